// Stand-in, not Minecraft's code: see README.
package net.minecraft.world.level.block;

public enum SoundType { GRASS, WOOL }
