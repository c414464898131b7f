/*
 * Turns an item id into the metadata used for sorting, reading it from a JSON file in the game's
 * config folder. Before each load, a bundled resource is copied over that file when the file is
 * absent or when the bundled bytes' SHA-256 differs from the hash in a sidecar file. The loaded
 * map sits in a static cache: metadataFor fills it on first use, and reload replaces it. Ids
 * without an entry get fallback values instead of an error.
 */
package net.melvevio.stackflow.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLPaths;
import net.melvevio.stackflow.StackFlowMod;

public final class ItemClassificationDatabase {
    private static final Gson GSON = new GsonBuilder().create();
    private static final String DEFAULT_RESOURCE = "/stackflow/vanilla-items-classified.json";
    private static final Path CLASSIFIED_FILE = FMLPaths.CONFIGDIR.get().resolve("stackflow").resolve("vanilla-items-classified.json");
    private static final Path CLASSIFIED_HASH_FILE = FMLPaths.CONFIGDIR.get().resolve("stackflow").resolve("vanilla-items-classified.sha256");

    /**
     * Replaced as a whole by reload or by the lazy load, never changed in place; it stays empty
     * until a load finds at least one valid entry.
     */
    private static Map<String, ClassifiedItem> cache = new HashMap<>();

    private ItemClassificationDatabase() {
    }

    /**
     * Runs the bundled-file sync again as well, so a changed bundled resource takes effect here.
     */
    public static void reload() {
        cache = load();
    }

    public static SortMetadata metadataFor(ItemStack stack) {
        // A load that yields no items leaves the cache empty, so every later call loads again,
        // including the file sync.
        if (cache.isEmpty()) {
            cache = load();
        }

        // Stacks where m_41619_() holds get a placeholder with a blank id and Integer.MAX_VALUE
        // priority, without looking up the cache.
        if (stack.m_41619_()) {
            return new SortMetadata("", "~~~~", "~~~~", Integer.MAX_VALUE, "~~~~", "~~~~", List.of());
        }

        String id = StackDataHelper.itemId(stack);
        ClassifiedItem item = cache.get(id);

        // Unclassified ids get tab "zz_modded", family "zz_misc", the largest priority, and their
        // own id as sortKey.
        if (item == null) {
            return new SortMetadata(
                    id,
                    "zz_modded",
                    "zz_misc",
                    Integer.MAX_VALUE,
                    StackDataHelper.normalizedDisplayName(stack),
                    id,
                    List.of()
            );
        }

        // Null or blank tab, family and sortKey become "zz_misc"; sortPriority is 0 when the JSON
        // omits it, because Gson leaves the int field at its default.
        return new SortMetadata(
                item.id,
                safe(item.tab),
                safe(item.family),
                item.sortPriority,
                StackDataHelper.normalizedDisplayName(stack),
                safe(item.sortKey),
                item.tags == null ? List.of() : List.copyOf(item.tags)
        );
    }

    /**
     * Returns an empty map when the file is absent, holds no items list, or fails to read or
     * parse, because parsing finishes before any entry is added.
     */
    private static Map<String, ClassifiedItem> load() {
        Map<String, ClassifiedItem> itemsById = new LinkedHashMap<>();
        ensureDefaultFileExists();

        // The file can still be absent here if the bundled resource was missing or the sync threw.
        if (!Files.exists(CLASSIFIED_FILE)) {
            return itemsById;
        }

        try (Reader reader = Files.newBufferedReader(CLASSIFIED_FILE)) {
            ClassifiedPayload payload = GSON.fromJson(reader, ClassifiedPayload.class);

            if (payload == null || payload.items == null) {
                return itemsById;
            }

            for (ClassifiedItem item : payload.items) {
                if (item != null && item.id != null && !item.id.isBlank()) {
                    // For a repeated id the later entry wins, but LinkedHashMap keeps the slot of
                    // the first insertion.
                    itemsById.put(item.id, item);
                }
            }
        } catch (IOException | JsonParseException exception) {
            StackFlowMod.LOGGER.error("Failed to read {}", CLASSIFIED_FILE, exception);
        }

        return itemsById;
    }

    /**
     * IO failures are only logged, so load still goes on and reads whatever file exists.
     */
    private static void ensureDefaultFileExists() {
        try {
            Files.createDirectories(CLASSIFIED_FILE.getParent());

            byte[] bundledBytes = readBundledResource();
            if (bundledBytes == null) {
                return;
            }

            String bundledHash = sha256(bundledBytes);
            String currentHash = readCurrentHash();

            // On the first run there is no hash file, so currentHash is "", which never equals a
            // hex digest, and both files are written. A user edit to the JSON leaves the sidecar
            // hash alone, so the edit survives until the bundled bytes change.
            if (!Files.exists(CLASSIFIED_FILE) || !bundledHash.equals(currentHash)) {
                Files.write(CLASSIFIED_FILE, bundledBytes);
                // The hash is written after the data, so if this write fails the next run copies
                // the data again.
                Files.writeString(CLASSIFIED_HASH_FILE, bundledHash);
            }
        } catch (IOException exception) {
            StackFlowMod.LOGGER.error("Failed to sync default classification file {}", CLASSIFIED_FILE, exception);
        }
    }

    /**
     * Returns null when the resource is absent on the classpath; the caller treats that as nothing
     * to sync.
     */
    private static byte[] readBundledResource() throws IOException {
        try (InputStream inputStream = ItemClassificationDatabase.class.getResourceAsStream(DEFAULT_RESOURCE)) {
            if (inputStream == null) {
                StackFlowMod.LOGGER.warn("Missing bundled classification resource {}", DEFAULT_RESOURCE);
                return null;
            }
            return inputStream.readAllBytes();
        }
    }

    private static String readCurrentHash() throws IOException {
        if (!Files.exists(CLASSIFIED_HASH_FILE)) {
            return "";
        }

        return Files.readString(CLASSIFIED_HASH_FILE).trim();
    }

    private static String sha256(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Lowercase hex, the same form that gets stored in the sidecar file and compared by
            // equals.
            return HexFormat.of().formatHex(digest.digest(data));
        } catch (NoSuchAlgorithmException exception) {
            throw new IllegalStateException("Missing SHA-256 support", exception);
        }
    }

    private static String safe(String value) {
        return value == null || value.isBlank() ? "zz_misc" : value;
    }

    public record SortMetadata(
            String id,
            String tab,
            String family,
            int sortPriority,
            String name,
            String sortKey,
            List<String> tags
    ) {
    }

    private static final class ClassifiedPayload {
        private List<ClassifiedItem> items;
    }

    /**
     * Gson fills these by field name, and any field missing from the JSON stays null or 0.
     */
    private static final class ClassifiedItem {
        private String id;
        private String tab;
        private String family;
        private int sortPriority;
        private String sortKey;
        private List<String> tags;
    }
}
