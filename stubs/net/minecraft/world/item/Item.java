// Stand-in for the game's class (Minecraft 1.20.1): an item's fixed properties.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;

public class Item {
    private final Holder.Reference<Item> builtInRegistryHolder = new Holder.Reference<>();
    private final String name;
    private int maxStackSize = 64;
    private int maxDamage;
    private boolean edible;
    private boolean fireResistant;
    private Rarity rarity = Rarity.COMMON;

    public Item(String name) {
        this.name = name;
    }

    public Item stacksTo(int maxStackSize) {
        this.maxStackSize = maxStackSize;
        return this;
    }

    public Item durability(int maxDamage) {
        this.maxDamage = maxDamage;
        return stacksTo(1);
    }

    public Item food() {
        this.edible = true;
        return this;
    }

    public Item fireResistant() {
        this.fireResistant = true;
        return this;
    }

    public Item rarity(Rarity rarity) {
        this.rarity = rarity;
        return this;
    }

    public int maxDamage() {
        return this.maxDamage;
    }

    public boolean edible() {
        return this.edible;
    }

    public Holder.Reference<Item> m_204114_() {
        return this.builtInRegistryHolder;
    }

    public Component m_41466_() {
        // The game's description is translatable, not literal.
        return Component.m_237113_(this.name);
    }

    public int getMaxStackSize(ItemStack stack) {
        return this.maxStackSize;
    }

    public ItemStack m_7968_() {
        return new ItemStack(this, 1);
    }

    public boolean m_41475_() {
        return this.fireResistant;
    }

    public Rarity m_41460_(ItemStack stack) {
        // Ignores the stack; the game raises an enchanted stack's rarity, common or uncommon to
        // rare, rare to epic.
        return this.rarity;
    }
}
