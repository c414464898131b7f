// Stand-in for the game's interface (Minecraft 1.20.1): only what the mod and the stand-in call.
package net.minecraft.core;

import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    class Reference<T> implements Holder<T> {
        private ResourceKey<T> key;
        private Set<TagKey<T>> tags = Set.of();

        public ResourceKey<T> m_205785_() {
            // An unbound key gives null here; the game's holder throws instead.
            return this.key;
        }

        public Stream<TagKey<T>> m_203616_() {
            return this.tags.stream();
        }

        public void bindKey(ResourceKey<T> key) {
            this.key = key;
        }

        public void bindTags(Set<TagKey<T>> tags) {
            this.tags = Set.copyOf(tags);
        }
    }
}
