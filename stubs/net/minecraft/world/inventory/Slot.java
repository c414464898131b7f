// Stand-in for the game's class (Minecraft 1.20.1): one container index at a GUI position.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final SimpleContainer container;
    private final int index;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(SimpleContainer container, int index, int x, int y) {
        this.container = container;
        this.index = index;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public ItemStack m_7993_() {
        return this.container.getItem(this.index);
    }

    public void set(ItemStack stack) {
        // Here empty stacks become EMPTY; the game's slot passes them on unchanged.
        this.container.setItem(this.index, stack.m_41619_() ? ItemStack.EMPTY : stack);
    }
}
