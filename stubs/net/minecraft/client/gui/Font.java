// Stand-in, not Minecraft's code: see README.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;
}
