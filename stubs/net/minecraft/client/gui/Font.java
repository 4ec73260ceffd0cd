// Stand-in, not Minecraft's code: see README.
package net.minecraft.client.gui;

public class Font {
}
