// Stand-in for the game's class (Minecraft 1.20.1): a fixed number of item stacks.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer {
    private final NonNullList<ItemStack> items = new NonNullList<>();

    public SimpleContainer(int size) {
        for (int i = 0; i < size; i++) {
            this.items.add(ItemStack.EMPTY);
        }
    }

    public int getContainerSize() {
        return this.items.size();
    }

    public ItemStack getItem(int index) {
        // Out-of-range indexes throw here; the game returns an empty stack.
        return this.items.get(index);
    }

    public void setItem(int index, ItemStack stack) {
        this.items.set(index, stack);
    }
}
