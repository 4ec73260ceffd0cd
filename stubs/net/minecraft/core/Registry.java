// Stand-in, not Minecraft's code: see README.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<Identifier, T> entries = new HashMap<>();

    /** Stores the value under its id; an id already taken is refused. */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        // Never frozen, unlike Minecraft's registries.
        if (registry.entries.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration for " + id);
        }
        return value;
    }

    public T getValue(Identifier id) {
        return entries.get(id);
    }
}
