// Stand-in, not Minecraft's code: see README.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;

public class Options {
    /** Holds the keys registered before these options were made. */
    public final KeyMapping[] keyMappings = KeyMappingHelper.MOD_KEYS.toArray(new KeyMapping[0]);
}
