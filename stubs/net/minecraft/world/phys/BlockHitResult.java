// Stand-in, not Minecraft's code: see README.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/** Where the player's click landed. */
public record BlockHitResult(BlockPos pos) {
    public BlockPos getBlockPos() {
        return pos;
    }
}
