// Stand-in, not Minecraft's code: see README.
package net.minecraft.world.attribute;

import java.util.Map;

import net.minecraft.core.BlockPos;

/** The attribute values of one level, the same at every position. */
public final class EnvironmentAttributeReader {
    private final Map<EnvironmentAttribute<?>, Object> values;

    public EnvironmentAttributeReader(Map<EnvironmentAttribute<?>, Object> values) {
        this.values = values;
    }

    @SuppressWarnings("unchecked")
    public <V> V getValue(EnvironmentAttribute<V> attribute, BlockPos pos) {
        return (V) values.get(attribute);
    }
}
