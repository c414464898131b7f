// Stand-in for the game's class (Minecraft 1.20.1): a registry in registration order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class DefaultedMappedRegistry<T> implements DefaultedRegistry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> idByValue = new IdentityHashMap<>();

    public T register(ResourceLocation id, T value) {
        this.byId.put(id, value);
        this.idByValue.put(value, id);
        return value;
    }

    public T get(ResourceLocation id) {
        // Unknown ids give null here, unlike the game, which returns its default entry, air.
        return this.byId.get(id);
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        return this.idByValue.get(value);
    }

    @Override
    public Iterator<T> iterator() {
        return this.byId.values().iterator();
    }
}
