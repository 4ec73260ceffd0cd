// Stand-in, not Minecraft's code: see README.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
