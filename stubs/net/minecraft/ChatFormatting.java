// Stand-in, not Minecraft's code: see README.
package net.minecraft;

/**
 * Only GRAY here; Minecraft's enum has every color.
 */
public enum ChatFormatting { GRAY }
