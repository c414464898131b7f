// Stand-in for the game's record (Minecraft 1.20.1): only what the mod and the stand-in call.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation f_203868_) {
}
