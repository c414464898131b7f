// Stand-in for the game's class (Minecraft 1.20.1): reads a stack's enchantments from its tag.
package net.minecraft.world.item.enchantment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    private static final Map<String, Enchantment> BY_ID = new HashMap<>();

    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
        // The game reads an enchanted book's StoredEnchantments instead; this stub doesn't.
        if (stack.m_41783_() != null) {
            stack.m_41783_().enchantments().forEach((id, level) ->
                    enchantments.put(BY_ID.computeIfAbsent(id, key -> new Enchantment(key) { }), level));
        }
        return enchantments;
    }
}
