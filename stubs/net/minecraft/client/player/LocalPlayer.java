// Stand-in for the game's class (Minecraft 1.20.1): the client's player.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
}
