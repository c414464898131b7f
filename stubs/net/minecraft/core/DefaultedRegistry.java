// Stand-in for the game's interface (Minecraft 1.20.1): only what the mod and the stand-in call.
package net.minecraft.core;

public interface DefaultedRegistry<T> extends Registry<T> {
}
