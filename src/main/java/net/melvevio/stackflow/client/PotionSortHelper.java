/*
 * Builds comparable keys that order potion stacks. Only the item paths "potion", "splash_potion"
 * and "lingering_potion" get a real key; any other stack, or one where m_41619_() holds, gets
 * DEFAULT, which sorts after every real key. Keys compare by group (water 0, awkward 1, mundane 2,
 * thick 3, listed effects 10, other effects 20), then by position in EFFECT_ORDER, effect id,
 * container and variant.
 */
package net.melvevio.stackflow.client;

import java.util.List;
import java.util.Locale;

import net.minecraft.world.item.ItemStack;

final class PotionSortHelper {
    /**
     * An effect's index here is its effectRank. Effects not listed fall into group 20, and adding
     * one here moves it ahead of all of them.
     */
    private static final List<String> EFFECT_ORDER = List.of(
            "healing",
            "regeneration",
            "strength",
            "swiftness",
            "fire_resistance",
            "water_breathing",
            "night_vision",
            "invisibility",
            "leaping",
            "slow_falling",
            "turtle_master",
            "poison",
            "weakness",
            "harming",
            "slowness"
    );

    private PotionSortHelper() {
    }

    static PotionSortKey sortKey(ItemStack stack) {
        if (stack.m_41619_()) {
            return PotionSortKey.DEFAULT;
        }

        String itemPath = StackDataHelper.itemPath(stack);
        if (!isPotionContainer(itemPath)) {
            return PotionSortKey.DEFAULT;
        }

        // A stack with no tag or a blank "Potion" entry reads as "minecraft:water".
        String potionId = StackDataHelper.potionId(stack);
        String potionPath = pathPart(potionId);
        int containerRank = containerRank(itemPath);
        int variantRank = variantRank(potionPath);
        // Example: a splash potion with "minecraft:long_swiftness" gives path "long_swiftness",
        // container 1, variant 1 and effect "swiftness" at index 3, so the key is (10, 3,
        // "swiftness", 1, 1). Container compares before variant, so a plain long swiftness (0, 1)
        // comes before a splash swiftness (1, 0).
        String effectId = normalizeEffectId(potionPath);

        if ("water".equals(effectId)) {
            return new PotionSortKey(0, 0, effectId, containerRank, variantRank);
        }

        if ("awkward".equals(effectId)) {
            return new PotionSortKey(1, 0, effectId, containerRank, variantRank);
        }

        if ("mundane".equals(effectId)) {
            return new PotionSortKey(2, 0, effectId, containerRank, variantRank);
        }

        if ("thick".equals(effectId)) {
            return new PotionSortKey(3, 0, effectId, containerRank, variantRank);
        }

        int effectRank = EFFECT_ORDER.indexOf(effectId);
        if (effectRank >= 0) {
            return new PotionSortKey(10, effectRank, effectId, containerRank, variantRank);
        }

        // Unlisted effects all share effectRank 999, so among them the effect id alone sets the
        // order.
        return new PotionSortKey(20, 999, effectId, containerRank, variantRank);
    }

    private static boolean isPotionContainer(String itemPath) {
        return "potion".equals(itemPath)
                || "splash_potion".equals(itemPath)
                || "lingering_potion".equals(itemPath);
    }

    /**
     * With no colon, or with a colon as the last character, the whole id is lowercased and
     * returned; e.g. "Water" gives "water".
     */
    private static String pathPart(String namespacedId) {
        int separator = namespacedId.indexOf(':');
        if (separator < 0 || separator == namespacedId.length() - 1) {
            return namespacedId.toLowerCase(Locale.ROOT);
        }
        return namespacedId.substring(separator + 1).toLowerCase(Locale.ROOT);
    }

    private static int containerRank(String itemPath) {
        return switch (itemPath) {
            case "potion" -> 0;
            case "splash_potion" -> 1;
            case "lingering_potion" -> 2;
            default -> 999;
        };
    }

    /**
     * These prefixes must match the ones normalizeEffectId strips, or variants of one effect would
     * split apart.
     */
    private static int variantRank(String potionPath) {
        if (potionPath.startsWith("long_")) {
            return 1;
        }

        if (potionPath.startsWith("strong_")) {
            return 2;
        }

        return 0;
    }

    /**
     * Strips at most one prefix, so "long_strong_x" becomes "strong_x".
     */
    private static String normalizeEffectId(String potionPath) {
        if (potionPath.startsWith("long_")) {
            return potionPath.substring("long_".length());
        }

        if (potionPath.startsWith("strong_")) {
            return potionPath.substring("strong_".length());
        }

        return potionPath;
    }

    static final class PotionSortKey implements Comparable<PotionSortKey> {
        /**
         * Group 999 is above the largest real group, 20, so this key sorts after every potion key.
         */
        private static final PotionSortKey DEFAULT = new PotionSortKey(999, 999, "\uffff", 999, 999);

        private final int groupRank;
        private final int effectRank;
        private final String effectId;
        private final int containerRank;
        private final int variantRank;

        private PotionSortKey(int groupRank, int effectRank, String effectId, int containerRank, int variantRank) {
            this.groupRank = groupRank;
            this.effectRank = effectRank;
            this.effectId = effectId;
            this.containerRank = containerRank;
            this.variantRank = variantRank;
        }

        /**
         * Fields compare from most to least significant; the first field that differs decides the
         * result.
         */
        @Override
        public int compareTo(PotionSortKey other) {
            int result = Integer.compare(groupRank, other.groupRank);
            if (result != 0) {
                return result;
            }

            result = Integer.compare(effectRank, other.effectRank);
            if (result != 0) {
                return result;
            }

            result = effectId.compareTo(other.effectId);
            if (result != 0) {
                return result;
            }

            result = Integer.compare(containerRank, other.containerRank);
            if (result != 0) {
                return result;
            }

            return Integer.compare(variantRank, other.variantRank);
        }
    }
}
