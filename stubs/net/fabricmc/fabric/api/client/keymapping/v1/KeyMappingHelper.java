// Stand-in, not Fabric's code: see README.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    /** The registered keys, which options made afterwards list beside the game's own. */
    public static final List<KeyMapping> MOD_KEYS = new ArrayList<>();

    public static KeyMapping registerKeyMapping(KeyMapping key) {
        MOD_KEYS.add(key);
        return key;
    }
}
