// Stand-in, not Minecraft's code: see README.
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item();
    public static final Item GLOWSTONE = new Item();
}
