/*
 * Tests the files the mod writes under config/stackflow. Each test first empties that folder, then
 * constructs one or more `Session`s and checks the files against the item registry, the bundled
 * classification resource and the sort results. The last test edits, breaks and unhashes the
 * classification copy to show which copy drives a group sort.
 */
package net.melvevio.stackflow;

import static net.melvevio.stackflow.Session.contents;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.melvevio.stackflow.client.ItemRuleExporter;
import net.minecraft.core.registries.BuiltInRegistries;

/** The files the mod keeps in the game directory's config/stackflow folder. */
class ConfigFilesTest {
    /**
     * Relative to the working directory, so the tests share the folder a session writes to.
     */
    private static final Path DIR = Path.of("config", "stackflow");
    private static final Path CLASSIFIED = DIR.resolve("vanilla-items-classified.json");

    @BeforeEach
    void startWithNoConfig() throws IOException {
        // Only the folder's direct entries are deleted; a non-empty subfolder would make
        // `Files.delete` throw.
        if (Files.exists(DIR)) {
            try (Stream<Path> files = Files.list(DIR)) {
                for (Path file : files.toList()) {
                    Files.delete(file);
                }
            }
        }
    }

    @Test
    void joiningAWorldWritesTheItemReferenceAndTheRulesFile() throws Exception {
        new Session();
        String generated = Files.readString(DIR.resolve("vanilla-items.generated.json"));
        // The unversioned reference and its versioned copy must match exactly.
        assertEquals(generated, Files.readString(DIR.resolve("vanilla-items.generated.mc1.20.1.json")));
        List<JsonObject> items = StreamSupport.stream(JsonParser.parseString(generated).getAsJsonObject().getAsJsonArray("items").spliterator(), false)
                .map(JsonElement::getAsJsonObject).toList();
        List<String> ids = items.stream().map(item -> item.get("id").getAsString()).toList();
        // Ids must already be in ascending order.
        assertEquals(ids.stream().sorted().toList(), ids);
        assertFalse(ids.contains("minecraft:air"));
        // Every registered item except air, whose absence is checked just above.
        assertEquals(StreamSupport.stream(BuiltInRegistries.f_257033_.spliterator(), false).count() - 1, ids.size());
        JsonObject oakLog = items.get(ids.indexOf("minecraft:oak_log"));
        assertTrue(oakLog.getAsJsonArray("tags").toString().contains("\"minecraft:logs\""), oakLog.toString());
        assertEquals(16, items.get(ids.indexOf("minecraft:ender_pearl")).get("maxStackSize").getAsInt());
        // The rules file lists as many items as the reference.
        assertEquals(ids.size(), ItemRuleExporter.readRulesFile().items().size());
    }

    @Test
    void theRulesFileIsNeverOverwrittenButTheReferenceIs() throws Exception {
        new Session();
        // Both files are overwritten before a second session: the rules keep the user's title,
        // while the reference is rewritten.
        Files.writeString(DIR.resolve("item-sort-rules.json"), "{\"title\":\"mine\"}");
        Files.writeString(DIR.resolve("vanilla-items.generated.json"), "{}");
        new Session();
        assertEquals("mine", ItemRuleExporter.readRulesFile().title());
        assertNotEquals("{}", Files.readString(DIR.resolve("vanilla-items.generated.json")));
    }

    @Test
    void theBundledClassificationIsCopiedWithItsHash() throws Exception {
        new Session();
        byte[] bundled;
        try (InputStream resource = ConfigFilesTest.class.getResourceAsStream("/stackflow/vanilla-items-classified.json")) {
            bundled = resource.readAllBytes();
        }
        assertArrayEquals(bundled, Files.readAllBytes(CLASSIFIED));
        // `HexFormat.of()` formats lower-case hex, so the hash file must hold the lower-case
        // SHA-256 of the bundled bytes.
        assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bundled)),
                Files.readString(DIR.resolve("vanilla-items-classified.sha256")));
    }

    @Test
    void editsToTheCopyDriveGroupSortUntilTheHashFileIsRemoved() throws Exception {
        new Session();
        // The edits need one item per line: the regex removes the apple entry together with the
        // whitespace before it, and the two replaces retag dirt and bone.
        String edited = Files.readString(CLASSIFIED)
                .replaceAll("\\s*\\{\"id\":\"minecraft:apple\"[^\\n]*", "")
                .replace("\"minecraft:dirt\",\"tab\":\"natural\"", "\"minecraft:dirt\",\"tab\":\"building\"")
                .replace("\"minecraft:bone\",\"tab\":\"mob_drops\"", "\"minecraft:bone\",\"tab\":\"custom\"");
        Files.writeString(CLASSIFIED, edited);
        String[] fill = {"open chest 3", "set 0 minecraft:apple 1", "set 1 minecraft:bone 1", "set 2 minecraft:oak_log 1",
                "set 3 minecraft:dirt 1", "set 4 minecraft:ender_pearl 1"};
        Session session = new Session(fill).run("key s");
        // With the edited copy in force, apple is no longer listed and lands last.
        assertEquals(List.of("dirt 1", "oak_log 1", "ender_pearl 1", "bone 1", "apple 1"), contents(0, 5), "unlisted apple falls into zz_modded");
        // Sorting leaves the edited copy untouched.
        assertEquals(edited, Files.readString(CLASSIFIED));
        Files.delete(DIR.resolve("vanilla-items-classified.sha256"));
        session.run("key s");
        // Once the hash file is gone, the same session sorts without the edits: dirt no longer
        // leads, and apple sits among the listed items.
        assertEquals(List.of("oak_log 1", "dirt 1", "apple 1", "bone 1", "ender_pearl 1"), contents(0, 5));
        Files.writeString(CLASSIFIED, "{\"items\":[{\"id\":");
        new Session(fill).run("key s");
        // Invalid JSON leaves every item unlisted, and they come out in id order.
        assertEquals(List.of("apple 1", "bone 1", "dirt 1", "ender_pearl 1", "oak_log 1"), contents(0, 5), "a broken copy sorts all as unlisted");
    }
}
