/*
 * Tests the client-side prediction of a respawn anchor explosion on one shared layout: a stone
 * floor, dirt beside the anchor, obsidian above it with dirt behind, and stone ten blocks off.
 * Before each test, a fresh client-side level where anchors explode gets the layout and a charge-1
 * anchor, with fire prediction off, no integrated server and a fresh player. The tests click the
 * anchor through the use-block callbacks, play the server's part by setting blocks, tick, and
 * compare each laid-out position with its exact first state.
 */
package anchor.anchor;

import static anchor.anchor.Game.charged;
import static anchor.anchor.Game.client;
import static anchor.anchor.Game.tick;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PredictionTest {
    @TempDir
    static Path config;
    static final BlockPos ANCHOR = new BlockPos(0, 64, 0);
    static final BlockPos DIRT = new BlockPos(1, 64, 0);
    static final BlockPos OBSIDIAN = new BlockPos(0, 65, 0);
    static final BlockPos BEHIND_OBSIDIAN = new BlockPos(0, 66, 0);
    static final BlockPos OUT_OF_REACH = new BlockPos(0, 64, 10);
    /** A stone floor under the anchor, dirt beside it, obsidian on top with dirt above, stone out of reach. */
    static final Map<BlockPos, BlockState> PLACED = new HashMap<>();

    @BeforeAll
    static void startGame() {
        Game.start(config);
        // The 7 by 7 floor gives 49 entries and the five blocks below make 54; none is the anchor,
        // so the unchanged check never looks at it.
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                PLACED.put(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
            }
        }
        PLACED.put(DIRT, Blocks.DIRT.defaultBlockState());
        PLACED.put(new BlockPos(0, 64, -2), Blocks.DIRT.defaultBlockState());
        PLACED.put(OUT_OF_REACH, Blocks.STONE.defaultBlockState());
        PLACED.put(OBSIDIAN, Blocks.OBSIDIAN.defaultBlockState());
        PLACED.put(BEHIND_OBSIDIAN, Blocks.DIRT.defaultBlockState());
    }

    @BeforeEach
    void overworldOnAServer() {
        AnchorClient.CONFIG = new AnchorConfig();
        // Fire is placed at random, so only the fire test turns it on.
        AnchorClient.CONFIG.firePrediction = false;
        client.integratedServer = false;
        client.player = new Player();
        // The arguments are client side, anchors working and charge, so this is a client level
        // where a charge-1 anchor explodes.
        client.level = world(true, false, 1);
    }

    /** Ends any prediction left over: in an empty level every anchor reads as gone. */
    @AfterEach
    void clearPredictions() {
        AnchorClient.CONFIG = new AnchorConfig();
        client.level = new Level(true, false);
        tick();
    }

    @Test
    void usingAChargedAnchorPutsPlaceholdersWhereTheExplosionReachesButNotOnOrBehindObsidian() {
        assertEquals(InteractionResult.PASS, Game.use(ANCHOR));

        assertTrue(state(DIRT).is(ModBlocks.GHOST));
        assertTrue(state(ANCHOR.below()).is(ModBlocks.GHOST));
        assertTrue(state(OUT_OF_REACH).is(Blocks.STONE));
        // The anchor's own cell keeps the charged anchor; only the cells around it are replaced.
        assertEquals(charged(1), state(ANCHOR));
        assertTrue(state(OBSIDIAN).is(Blocks.OBSIDIAN));
        // The dirt above the obsidian stays too, since the obsidian stands between it and the
        // anchor.
        assertTrue(state(BEHIND_OBSIDIAN).is(Blocks.DIRT));
    }

    @Test
    void theAnchorTurningToAirOrFireRevertsThePredictedBlocksOnTheNextTick() {
        for (Block left : new Block[]{Blocks.AIR, Blocks.FIRE}) {
            // Called again by hand because the loop runs twice within one test and the before-each
            // set-up covers only the first pass.
            overworldOnAServer();
            Game.use(ANCHOR);
            client.level.setBlock(ANCHOR, left.defaultBlockState(), Block.UPDATE_ALL);
            tick();

            assertUnchanged("after the anchor turned to " + (left == Blocks.AIR ? "air" : "fire"));
        }
    }

    @Test
    void fixedDelayRevertsOnceTheDelayHasPassedWhileTheAnchorStays() throws InterruptedException {
        AnchorClient.CONFIG.fixedDelayEnabled = true;
        AnchorClient.CONFIG.fixedDelayMs = 300;
        Game.use(ANCHOR);
        // This tick comes before 300 ms pass while the anchor still stands, so the placeholders
        // are expected to stay.
        tick();
        assertTrue(state(DIRT).is(ModBlocks.GHOST));

        Thread.sleep(350);
        tick();
        assertUnchanged("after the delay");
        assertEquals(charged(1), state(ANCHOR));
    }

    @Test
    void eachMissingConditionLeavesTheLevelUnchanged() {
        // Each entry sets exactly one missing condition on top of a valid set-up; the map's order
        // is unspecified, which does no harm since each pass rebuilds the state.
        Map<String, Runnable> conditions = Map.of(
                "server side", () -> client.level = world(false, false, 1),
                "prediction off", () -> AnchorClient.CONFIG.enabled = false,
                "sneaking", () -> client.player.setShiftKeyDown(true),
                "glowstone in main hand", () -> client.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.GLOWSTONE)),
                "glowstone in off hand", () -> client.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.GLOWSTONE)),
                "no charge", () -> client.level = world(true, false, 0),
                "anchors work here", () -> client.level = world(true, true, 1),
                "integrated server", () -> client.integratedServer = true);
        conditions.forEach((condition, setUp) -> {
            overworldOnAServer();
            setUp.run();
            assertEquals(InteractionResult.PASS, Game.use(ANCHOR), condition);
            assertUnchanged(condition);
        });
    }

    @Test
    void pinkTulipPlaceholderSetting() {
        AnchorClient.CONFIG.usePinkTulip = true;
        Game.use(ANCHOR);

        assertTrue(state(DIRT).is(Blocks.PINK_TULIP));
    }

    @Test
    void aSecondClickKeepsTheFirstOriginals() {
        Game.use(ANCHOR);
        // The second click finds placeholders around the anchor; the revert is still expected to
        // restore the real blocks, not those placeholders.
        Game.use(ANCHOR);
        client.level.setBlock(ANCHOR, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        tick();

        assertUnchanged("after a second click");
    }

    @Test
    void overlappingAnchorsKeepTheRealOriginals() {
        // Two cells from the first anchor, so the areas the two explosions reach overlap and the
        // second click sees the first one's placeholders.
        BlockPos second = new BlockPos(-2, 64, 0);
        client.level.setBlock(second, charged(1), Block.UPDATE_ALL);
        Game.use(ANCHOR);
        Game.use(second);
        client.level.setBlock(ANCHOR, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        client.level.setBlock(second, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        tick();

        assertUnchanged("after two overlapping explosions");
    }

    @Test
    void aCellTheServerAlreadyChangedKeepsTheServersState() {
        Game.use(ANCHOR);
        // Plays a server that has already cleared the dirt before the anchor goes; the revert is
        // expected to leave that air, while the untouched floor cell still goes back to stone.
        client.level.setBlock(DIRT, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        client.level.setBlock(ANCHOR, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        tick();

        assertTrue(state(DIRT).isAir());
        assertTrue(state(ANCHOR.below()).is(Blocks.STONE));
    }

    /** Floor: obsidian for x < 0, then dirt that may be destroyed for z < 0, and barrier (no occlusion). */
    @Test
    void predictedFireOnlyStandsOnASurvivingFloorThatOccludes() {
        AnchorClient.CONFIG.firePrediction = true;
        int fires = 0;
        // Fire is drawn at random: over three explosions some is all but certain.
        for (int run = 0; run < 3; run++) {
            // Each run starts from a new empty level, so only this floor, ring and anchor are in
            // it.
            client.level = new Level(true, false);
            for (int x = -4; x <= 4; x++) {
                for (int z = -4; z <= 4; z++) {
                    // For x 2, z -1 this gives dirt; for x -1 and any z, obsidian; for x 2, z 0,
                    // barrier.
                    Block floor = x < 0 ? Blocks.OBSIDIAN : z < 0 ? Blocks.DIRT : Blocks.BARRIER;
                    client.level.setBlock(new BlockPos(x, 63, z), floor.defaultBlockState(), Block.UPDATE_ALL);
                    // A ring of dirt draws the rays over the floor.
                    if (Math.max(Math.abs(x), Math.abs(z)) == 3) {
                        // A max of |x| and |z| equal to 3 picks the 24 cells on the edge of the 7
                        // by 7 square, such as (3, 0) and (-3, 3).
                        client.level.setBlock(new BlockPos(x, 64, z), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
                    }
                }
            }
            client.level.setBlock(ANCHOR, charged(1), Block.UPDATE_ALL);
            Game.use(ANCHOR);

            for (int x = -4; x <= 4; x++) {
                for (int z = -4; z <= 4; z++) {
                    BlockPos pos = new BlockPos(x, 64, z);
                    if (state(pos).is(ModBlocks.GHOST_FIRE)) {
                        fires++;
                        BlockState floor = state(pos.below());
                        // Fire found over the barrier, or over dirt the explosion is predicted to
                        // destroy, fails here.
                        assertTrue(floor.canOcclude() && !floor.is(ModBlocks.GHOST), pos::toString);
                    }
                }
            }
            // Ends this run's prediction, so the next run starts with nothing pending.
            clearPredictions();
        }
        assertNotEquals(0, fires);
    }

    private static Level world(boolean clientSide, boolean anchorsWork, int charge) {
        Level level = new Level(clientSide, anchorsWork);
        PLACED.forEach((pos, state) -> level.setBlock(pos, state, Block.UPDATE_ALL));
        level.setBlock(ANCHOR, charged(charge), Block.UPDATE_ALL);
        return level;
    }

    private static BlockState state(BlockPos pos) {
        return client.level.getBlockState(pos);
    }

    private static void assertUnchanged(String context) {
        // Positions outside the layout, such as air cells that could hold fire, are not checked.
        PLACED.forEach((pos, placed) -> assertEquals(placed, state(pos), () -> context + " at " + pos));
    }
}
