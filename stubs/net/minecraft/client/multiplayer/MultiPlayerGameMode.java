// Stand-in for the game's class (Minecraft 1.20.1): applies the player's clicks to the open menu.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    public void m_171799_(int containerId, int slotId, int button, ClickType type, Player player) {
        if (player.containerMenu != null && player.containerMenu.f_38840_ == containerId) {
            player.containerMenu.clicked(slotId, button, type);
        }
    }
}
