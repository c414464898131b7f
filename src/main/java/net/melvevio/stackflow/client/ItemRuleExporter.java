/*
 * Builds a reference list of registry items in the "minecraft" namespace, except "air", sorted by
 * id. Each call writes it as pretty-printed JSON to two generated files, replacing what was there.
 * The same list also seeds a user-editable rules file, but only when that file does not exist yet.
 * exportIfNeeded runs these steps in order, and an IOException at any step stops the rest and is
 * logged. readRulesFile reads the rules file back.
 */
package net.melvevio.stackflow.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLPaths;
import net.melvevio.stackflow.StackFlowMod;

public final class ItemRuleExporter {
    /**
     * HTML escaping is off, so characters such as '<' or '=' in names and tags appear literally in
     * the files.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    private static final Path CONFIG_DIR = FMLPaths.CONFIGDIR.get().resolve("stackflow");
    private static final Path GENERATED_FILE = CONFIG_DIR.resolve("vanilla-items.generated.json");
    private static final Path VERSIONED_GENERATED_FILE = CONFIG_DIR.resolve("vanilla-items.generated.mc1.20.1.json");
    private static final Path RULES_FILE = CONFIG_DIR.resolve("item-sort-rules.json");

    private ItemRuleExporter() {
    }

    /**
     * The directory must exist before any writer opens. A failed generated-file write also skips
     * the rules file.
     */
    public static void exportIfNeeded() {
        try {
            Files.createDirectories(CONFIG_DIR);
            List<ItemEntry> items = collectVanillaItems();
            writeGeneratedFile(items);
            createRulesFileIfMissing(items);
        } catch (IOException exception) {
            StackFlowMod.LOGGER.error("Failed to export StackFlow item files", exception);
        }
    }

    private static List<ItemEntry> collectVanillaItems() {
        List<ItemEntry> entries = new ArrayList<>();

        for (Item item : BuiltInRegistries.f_257033_) {
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);

            // Skips ids whose namespace is not "minecraft", plus the one whose path is "air".
            if (id == null || !"minecraft".equals(id.m_135827_())) {
                continue;
            }

            if ("air".equals(id.m_135815_())) {
                continue;
            }

            // The per-stack flags below are read from this default stack, so they describe an item
            // with no extra data.
            ItemStack defaultStack = item.m_7968_();

            // creativeTabs, tab, family and weight start blank or zero, as slots for users to fill
            // in the rules file.
            entries.add(new ItemEntry(
                    id.toString(),
                    id.m_135827_(),
                    id.m_135815_(),
                    item.m_41466_().getString(),
                    item.getClass().getName(),
                    item.getMaxStackSize(defaultStack),
                    defaultStack.m_41753_(),
                    defaultStack.m_41763_(),
                    defaultStack.m_41768_(),
                    defaultStack.m_41614_(),
                    item.m_41475_(),
                    item.m_41460_(defaultStack).name(),
                    collectTags(item),
                    new ArrayList<>(),
                    "",
                    "",
                    0,
                    defaultAttributes()
            ));
        }

        // Plain string order on the full id, e.g. "minecraft:acacia_boat" before
        // "minecraft:apple", so repeated exports give the same file order.
        entries.sort(Comparator.comparing(ItemEntry::id));
        return entries;
    }

    private static void writeGeneratedFile(List<ItemEntry> items) throws IOException {
        ExportPayload payload = new ExportPayload(
                "Minecraft 1.20.1 vanilla item reference for StackFlow",
                "Generated automatically for the StackFlow 1.20.1 baseline. Safe to regenerate. Versioned copies can be kept later for 1.20.x support.",
                "1.20.1",
                items
        );

        // Files.newBufferedWriter truncates an existing file by default, so each export fully
        // replaces both copies.
        try (Writer writer = Files.newBufferedWriter(GENERATED_FILE)) {
            GSON.toJson(payload, writer);
        }

        // Same payload again; the two files differ only in name.
        try (Writer writer = Files.newBufferedWriter(VERSIONED_GENERATED_FILE)) {
            GSON.toJson(payload, writer);
        }
    }

    /**
     * Once the file exists it is never rewritten, even when the registry's item list changes.
     */
    private static void createRulesFileIfMissing(List<ItemEntry> items) throws IOException {
        if (Files.exists(RULES_FILE)) {
            return;
        }

        RulesPayload payload = new RulesPayload(
                "Edit this file to define your own sorting metrics. This file is not overwritten once created.",
                "Baseline: Minecraft 1.20.1. Examples: tab, family, weight, color, material, sort_key",
                "1.20.1",
                items
        );

        try (Writer writer = Files.newBufferedWriter(RULES_FILE)) {
            GSON.toJson(payload, writer);
        }
    }

    /**
     * Throws NoSuchFileException when the rules file is absent, and Gson returns null for an empty
     * file, so callers must handle both.
     */
    public static RulesPayload readRulesFile() throws IOException {
        try (Reader reader = Files.newBufferedReader(RULES_FILE)) {
            return GSON.fromJson(reader, RulesPayload.class);
        }
    }

    private static List<String> collectTags(Item item) {
        List<String> tags = new ArrayList<>();
        item.m_204114_().m_203616_().forEach(tagKey -> tags.add(tagKey.f_203868_().toString()));
        // Sorted so the tag order in the output does not depend on iteration order.
        tags.sort(String::compareTo);
        return tags;
    }

    private static Map<String, String> defaultAttributes() {
        // A new map per entry, so no two entries share one mutable map; insertion order sets the
        // key order in the JSON.
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("generatedForMinecraft", "1.20.1");
        attributes.put("versionSeries", "1.20.x");
        return attributes;
    }

    public record ExportPayload(String title, String note, String minecraftVersion, List<ItemEntry> items) {
    }

    public record RulesPayload(String title, String guidance, String minecraftVersion, List<ItemEntry> items) {
    }

    public record ItemEntry(
            String id,
            String namespace,
            String path,
            String name,
            String className,
            int maxStackSize,
            boolean stackable,
            boolean damageable,
            boolean damagedByDefault,
            boolean edible,
            boolean fireResistant,
            String rarity,
            List<String> tags,
            List<String> creativeTabs,
            String tab,
            String family,
            int weight,
            Map<String, String> attributes
    ) {
    }
}
