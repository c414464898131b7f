// Stand-in for the game's class (Minecraft 1.20.1): an item, a count, a damage value and a tag.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private int damage;
    private CompoundTag tag;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() {
        return this.item == Items.AIR || this.count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.AIR : this.item;
    }

    public Component m_41786_() {
        // Custom names are ignored here; the game shows a stack's display name when one is set.
        return this.item.m_41466_();
    }

    public CompoundTag m_41783_() {
        return this.tag;
    }

    public CompoundTag getOrCreateTag() {
        if (this.tag == null) {
            this.tag = new CompoundTag();
        }
        return this.tag;
    }

    public boolean m_41793_() {
        return this.tag != null && this.tag.hasEnchantments();
    }

    public int m_41613_() {
        return m_41619_() ? 0 : this.count;
    }

    public int m_41741_() {
        return this.item.getMaxStackSize(this);
    }

    public ItemStack m_41777_() {
        if (m_41619_()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(this.item, this.count);
        copy.damage = this.damage;
        copy.tag = this.tag == null ? null : this.tag.copy();
        return copy;
    }

    public void m_41769_(int amount) {
        this.count += amount;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && a.damage == b.damage && Objects.equals(a.tag, b.tag);
    }

    public boolean m_41753_() {
        return m_41741_() > 1 && !m_41768_();
    }

    public boolean m_41763_() {
        // The game also treats a stack tagged Unbreakable as not damageable.
        return this.item.maxDamage() > 0;
    }

    public boolean m_41768_() {
        return m_41763_() && this.damage > 0;
    }

    public boolean m_41614_() {
        return this.item.edible();
    }
}
