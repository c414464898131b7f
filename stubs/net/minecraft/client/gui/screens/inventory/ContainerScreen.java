// Stand-in for the game's class (Minecraft 1.20.1): a chest's screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.ChestMenu;

public class ContainerScreen extends AbstractContainerScreen<ChestMenu> {
    public ContainerScreen(ChestMenu menu) {
        super(menu, 114 + menu.m_39265_() * 18);
    }
}
