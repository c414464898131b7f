// Stand-in for the game's class (Minecraft 1.20.1): a player's inventory (hotbar 0-8, main 9-35) and
// open menu.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class Player {
    private final SimpleContainer inventory = new SimpleContainer(36);
    public AbstractContainerMenu containerMenu;

    public SimpleContainer getInventory() {
        return this.inventory;
    }
}
