// Stand-in, not Minecraft's code: see README.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.attribute.EnvironmentAttributeReader;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A block state per position, air where none was set. */
public class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final boolean clientSide;
    private final EnvironmentAttributeReader attributes;

    /** respawnAnchorWorks: false for an overworld-like level, true for a nether-like one. */
    public Level(boolean clientSide, boolean respawnAnchorWorks) {
        this.clientSide = clientSide;
        this.attributes = new EnvironmentAttributeReader(Map.of(EnvironmentAttributes.RESPAWN_ANCHOR_WORKS, respawnAnchorWorks));
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public EnvironmentAttributeReader environmentAttributes() {
        return attributes;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and true always returned, unlike Minecraft, which gives false when
        // nothing changed.
        blocks.put(pos, state);
        return true;
    }
}
