package anchor.anchor;

import net.minecraft.world.level.block.Block;

/**
 * The invisible placeholder that stands where the predicted explosion destroys a block. Its model
 * has no elements, so it draws nothing.
 */
public class GhostBlock extends Block {

    /**
     * No overrides: it acts as a plain block with these properties.
     */
    public GhostBlock(Properties properties) {
        super(properties);
    }
}
