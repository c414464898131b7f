// Stand-in for the game's class (Minecraft 1.20.1): only what the mod and the stand-in call.
package net.minecraft.resources;

public class ResourceKey<T> {
    private final ResourceLocation location;

    public ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation m_135782_() {
        return this.location;
    }
}
