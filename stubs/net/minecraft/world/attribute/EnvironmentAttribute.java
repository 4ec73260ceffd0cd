// Stand-in, not Minecraft's code: see README.
package net.minecraft.world.attribute;

public record EnvironmentAttribute<V>(String name) {
}
