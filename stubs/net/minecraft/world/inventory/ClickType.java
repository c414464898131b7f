// Stand-in for the game's enum (Minecraft 1.20.1): the click kinds the mod and the screen send.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP,
    QUICK_MOVE,
    SWAP,
    THROW
}
