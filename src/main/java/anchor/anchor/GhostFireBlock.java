package anchor.anchor;

import net.minecraft.world.level.block.Block;

/**
 * Stands where the predicted explosion leaves fire. It shows the game's fire model but, unlike
 * fire, never spreads, burns out or hurts.
 */
public class GhostFireBlock extends Block {

    public GhostFireBlock(Properties properties) {
        super(properties);
    }
}
