package anchor.anchor;

import anchor.anchor.compat.Compat;

import net.fabricmc.api.ModInitializer;
import net.minecraft.world.level.block.Block;

/**
 * Registers the placeholder blocks used for explosion prediction.
 *
 * <ul>
 *   <li>{@link #GHOST} - placeholder used for destroyed blocks.</li>
 *   <li>{@link #GHOST_FIRE} - placeholder used for predicted fire.</li>
 * </ul>
 *
 * <p>Both stay {@code null} if registration fails.</p>
 */
public class ModBlocks implements ModInitializer {

    public static Block GHOST;

    public static Block GHOST_FIRE;

    @Override
    public void onInitialize() {
        // If the first registration throws, the second is never attempted. Both fields are reset
        // below so they are either both set or both null.
        try {
            GHOST = Compat.registerBlock("ghost", GhostBlock::new, Compat.ghostProperties());
            GHOST_FIRE = Compat.registerBlock("ghost_fire", GhostFireBlock::new, Compat.ghostFireProperties());
        } catch (Throwable t) {
            // Fall back to vanilla blocks so prediction still works in a degraded form.
            AnchorClient.LOGGER.error("Failed to register client placeholder blocks, falling back to pink tulips", t);
            // Resetting to null matters because GHOST may already be assigned when GHOST_FIRE
            // fails, and the placeholder checks test each field for null.
            GHOST = null;
            GHOST_FIRE = null;
        }
    }
}
