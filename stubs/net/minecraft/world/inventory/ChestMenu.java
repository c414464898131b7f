// Stand-in for the game's class (Minecraft 1.20.1): a chest of 1 to 6 rows.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class ChestMenu extends AbstractContainerMenu {
    private final int rows;

    public ChestMenu(int containerId, SimpleContainer chest, SimpleContainer playerInventory, int rows) {
        super(containerId, chest, playerInventory, 9, 8, 18, 103 + (rows - 4) * 18);
        this.rows = rows;
    }

    public int m_39265_() {
        return this.rows;
    }
}
