/*
 * Static helpers the sorting code uses to read an item stack's registry id, path, lower-cased
 * display name, potion id and enchantment weight, and to compare two stacks. Stacks where
 * m_41619_() holds give neutral values: a null key, "" ids, or a weight of 0.
 */
package net.melvevio.stackflow.client;

import java.util.Locale;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

final class StackDataHelper {
    private StackDataHelper() {
    }

    static ResourceLocation itemKey(Item item) {
        return item.m_204114_().m_205785_().m_135782_();
    }

    /**
     * Returns null for stacks where m_41619_() holds; itemId and itemPath turn that into "".
     */
    static ResourceLocation itemKey(ItemStack stack) {
        if (stack.m_41619_()) {
            return null;
        }

        return itemKey(stack.m_41720_());
    }

    static String itemId(ItemStack stack) {
        ResourceLocation key = itemKey(stack);
        return key == null ? "" : key.toString();
    }

    static String itemPath(ItemStack stack) {
        ResourceLocation key = itemKey(stack);
        return key == null ? "" : key.m_135815_();
    }

    static String normalizedDisplayName(ItemStack stack) {
        if (stack.m_41619_()) {
            return "\uFFFF";
        }

        // Locale.ROOT keeps the lowercasing the same on every system locale.
        return stack.m_41786_().getString().trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Falls back to "minecraft:water" when there is no tag or the "Potion" string is blank.
     */
    static String potionId(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return "minecraft:water";
        }

        String potionId = tag.m_128461_("Potion");
        return potionId.isBlank() ? "minecraft:water" : potionId;
    }

    static int enchantmentSortWeight(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41793_()) {
            return 0;
        }

        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);
        int totalLevels = enchantments.values().stream().mapToInt(Integer::intValue).sum();
        // Total levels dominate, and the count only breaks ties: levels 3 and 1 give 4*100+2 =
        // 402, while a single level 5 gives 501.
        return totalLevels * 100 + enchantments.size();
    }

    static boolean sameItemData(ItemStack left, ItemStack right) {
        if (left.m_41619_() || right.m_41619_()) {
            // If either stack is empty, they match only when both are.
            return left.m_41619_() && right.m_41619_();
        }

        return ItemStack.m_150942_(left, right);
    }

    /**
     * Also requires equal m_41613_() values.
     */
    static boolean sameItemDataAndCount(ItemStack left, ItemStack right) {
        return sameItemData(left, right) && left.m_41613_() == right.m_41613_();
    }
}
