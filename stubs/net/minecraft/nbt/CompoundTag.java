// Stand-in for the game's class (Minecraft 1.20.1): a stack's tag, kept as named values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public String m_128461_(String key) {
        return this.values.get(key) instanceof String value ? value : "";
    }

    public void putString(String key, String value) {
        this.values.put(key, value);
    }

    /** Enchantment ids to levels, in the order given. */
    @SuppressWarnings("unchecked")
    public Map<String, Integer> enchantments() {
        // The game stores "Enchantments" as a list of compounds holding "id" and "lvl", not as a
        // map.
        return (Map<String, Integer>) this.values.getOrDefault("Enchantments", Map.of());
    }

    @SuppressWarnings("unchecked")
    public void putEnchantment(String id, int level) {
        ((Map<String, Integer>) this.values.computeIfAbsent("Enchantments", key -> new LinkedHashMap<String, Integer>())).put(id, level);
    }

    public boolean hasEnchantments() {
        return !enchantments().isEmpty();
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        this.values.forEach((key, value) -> copy.values.put(key, value instanceof Map<?, ?> map ? new LinkedHashMap<>(map) : value));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tag.values.equals(this.values);
    }

    @Override
    public int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public String toString() {
        return this.values.toString();
    }
}
