// Stand-in for the game's class (Minecraft 1.20.1): a shulker box's 27 slots.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class ShulkerBoxMenu extends AbstractContainerMenu {
    public ShulkerBoxMenu(int containerId, SimpleContainer box, SimpleContainer playerInventory) {
        super(containerId, box, playerInventory, 9, 8, 18, 84);
    }
}
