package anchor.anchor;

import net.minecraft.world.level.block.Block;

/**
 * The placeholder that stands where the predicted explosion is expected to leave fire. It shows
 * the game's own fire model.
 */
public class GhostFireBlock extends Block {

    /**
     * No overrides; all its behaviour comes from the properties passed in.
     */
    public GhostFireBlock(Properties properties) {
        super(properties);
    }
}
