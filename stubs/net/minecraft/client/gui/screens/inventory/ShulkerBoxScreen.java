// Stand-in for the game's class (Minecraft 1.20.1): a shulker box's screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.ShulkerBoxMenu;

public class ShulkerBoxScreen extends AbstractContainerScreen<ShulkerBoxMenu> {
    public ShulkerBoxScreen(ShulkerBoxMenu menu) {
        super(menu, 166);
    }
}
