// Stand-in, not Minecraft's code: see README.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/** The game's explosion resistance of each block, and whether it occludes (full blocks do). */
public final class Blocks {
    public static final Block AIR = new Block(Properties.of().noCollision());
    public static final Block STONE = solid(6.0F);
    public static final Block DIRT = solid(0.5F);
    public static final Block PINK_TULIP = new Block(Properties.of().noCollision().instabreak());
    public static final Block FIRE = new Block(Properties.of().noCollision().instabreak());
    public static final Block RESPAWN_ANCHOR = new RespawnAnchorBlock(Properties.of().explosionResistance(1200.0F));
    public static final Block OBSIDIAN = solid(1200.0F);
    public static final Block CRYING_OBSIDIAN = solid(1200.0F);
    public static final Block BEDROCK = solid(3600000.0F);
    public static final Block END_PORTAL_FRAME = solid(3600000.0F);
    public static final Block COMMAND_BLOCK = solid(3600000.0F);
    public static final Block REPEATING_COMMAND_BLOCK = solid(3600000.0F);
    public static final Block CHAIN_COMMAND_BLOCK = solid(3600000.0F);
    public static final Block BARRIER = new Block(Properties.of().explosionResistance(3600000.8F).noOcclusion());
    public static final Block ANVIL = solid(1200.0F);
    public static final Block CHIPPED_ANVIL = solid(1200.0F);
    public static final Block DAMAGED_ANVIL = solid(1200.0F);
    public static final Block ENCHANTING_TABLE = solid(1200.0F);
    public static final Block ENDER_CHEST = solid(600.0F);
    public static final Block NETHER_PORTAL = new Block(Properties.of().noCollision());
    public static final Block END_GATEWAY = new Block(Properties.of().explosionResistance(3600000.0F).noCollision());
    public static final Block PISTON_HEAD = solid(1.5F);
    public static final Block MOVING_PISTON = new Block(Properties.of().noOcclusion());

    /**
     * Blocks here are never registered or given an id, unlike Minecraft's, which each go into the
     * block registry.
     */
    private static Block solid(float explosionResistance) {
        return new Block(Properties.of().explosionResistance(explosionResistance));
    }
}
