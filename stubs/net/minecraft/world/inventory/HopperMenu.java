// Stand-in for the game's class (Minecraft 1.20.1): a hopper's 5 slots.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class HopperMenu extends AbstractContainerMenu {
    public HopperMenu(int containerId, SimpleContainer hopper, SimpleContainer playerInventory) {
        super(containerId, hopper, playerInventory, 5, 44, 20, 51);
    }
}
