// Stand-in, not Minecraft's code: see README.
package net.minecraft.world.level.block.state.properties;

public record Property<T>(String name) {
}
