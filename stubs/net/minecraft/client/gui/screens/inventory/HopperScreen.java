// Stand-in for the game's class (Minecraft 1.20.1): a hopper's screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.HopperMenu;

public class HopperScreen extends AbstractContainerScreen<HopperMenu> {
    public HopperScreen(HopperMenu menu) {
        super(menu, 133);
    }
}
