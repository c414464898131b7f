// Stand-in for the game's abstract class (Minecraft 1.20.1): an enchantment known by its id.
package net.minecraft.world.item.enchantment;

public abstract class Enchantment {
    private final String id;

    protected Enchantment(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return this.id;
    }
}
