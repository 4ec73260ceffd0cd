// Stand-in, not Minecraft's code: see README.
package net.minecraft.client;

import net.minecraft.client.gui.Gui;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The one client; the host sets its level, player, options and whether an integrated server runs. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Level level;
    public Player player;
    public Options options = new Options();
    public final Gui gui = new Gui(this);
    public boolean integratedServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * Here a flag; Minecraft checks its running server.
     */
    public boolean hasSingleplayerServer() {
        return integratedServer;
    }
}
