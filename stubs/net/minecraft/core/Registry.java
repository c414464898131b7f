// Stand-in for the game's interface (Minecraft 1.20.1): only what the mod and the stand-in call.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceLocation m_7981_(T value);
}
