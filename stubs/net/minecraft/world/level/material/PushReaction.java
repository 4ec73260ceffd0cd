// Stand-in, not Minecraft's code: see README.
package net.minecraft.world.level.material;

public enum PushReaction { NORMAL, DESTROY }
