// Stand-in, not Minecraft's code: see README.
package net.minecraft.world.attribute;

public final class EnvironmentAttributes {
    public static final EnvironmentAttribute<Boolean> RESPAWN_ANCHOR_WORKS = new EnvironmentAttribute<>("respawn_anchor_works");
}
