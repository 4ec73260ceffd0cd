/*
 * Checks the mod's start as a whole, in a fixed order, with a config file that sets only the
 * delay. The first test checks the registered blocks, the merged config, the two keys and their
 * addition on the first tick to options made before the mod loaded, and that a used anchor leaves
 * a ghost. The second test runs the block registration again, which is expected to fail, leave
 * both blocks null and make the prediction use pink tulips instead.
 */
package anchor.anchor;

import static anchor.anchor.Game.client;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The order matters: the second test leaves the blocks null, which would break the first.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ModLoadTest {
    @TempDir
    static Path config;

    /** The client, and so its options, exist before the mod loads: they lack its keys. */
    @BeforeAll
    static void startGame() throws IOException {
        // Written before the start, since the config is read while the entrypoints run.
        Files.writeString(config.resolve("cobaltanchor.json"), "{\"fixedDelayMs\": 300}");
        Game.start(config);
    }

    @Test
    @Order(1)
    void entrypointsRegisterBlocksKeysAndCallbacksAndReadTheConfig() {
        assertSame(ModBlocks.GHOST, BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("anchor", "ghost")));
        assertSame(ModBlocks.GHOST_FIRE, BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("anchor", "ghost_fire")));
        assertTrue(ModBlocks.GHOST instanceof GhostBlock && ModBlocks.GHOST_FIRE instanceof GhostFireBlock);

        // Fields missing from the file keep their defaults.
        AnchorConfig cfg = AnchorClient.CONFIG;
        assertEquals(300, cfg.fixedDelayMs);
        assertTrue(cfg.enabled && cfg.firePrediction && !cfg.usePinkTulip && !cfg.fixedDelayEnabled);

        // A fresh Options copies every key registered so far, so it lists the mod's keys; -1 is
        // the stub's value for an unbound key.
        KeyMapping[] registered = new Options().keyMappings;
        assertEquals(Map.of("key.anchor.opensettings", 79, "key.anchor.toggle", -1),
                Arrays.stream(registered).collect(Collectors.toMap(KeyMapping::getName, KeyMapping::getDefaultKey)));
        // The first tick adds the keys to the options that lack them.
        assertEquals(0, client.options.keyMappings.length);
        Game.tick();
        // Compares the keys entry by entry, so a different array holding the same keys passes.
        assertArrayEquals(registered, client.options.keyMappings);

        assertEquals(ModBlocks.GHOST, placeholderBesideUsedAnchor());
    }

    @Test
    @Order(2)
    void failedBlockRegistrationLeavesBothNullAndFallsBackToPinkTulips() {
        new ModBlocks().onInitialize();

        assertNull(ModBlocks.GHOST);
        assertNull(ModBlocks.GHOST_FIRE);
        assertEquals(Blocks.PINK_TULIP, placeholderBesideUsedAnchor());
    }

    /** Uses a charged anchor beside dirt, then removes the anchor as the server would. */
    private static Block placeholderBesideUsedAnchor() {
        client.level = new Level(true, false);
        client.player = new Player();
        BlockPos anchor = new BlockPos(0, 64, 0);
        BlockPos dirt = new BlockPos(1, 64, 0);
        client.level.setBlock(anchor, Game.charged(1), Block.UPDATE_ALL);
        client.level.setBlock(dirt, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);

        assertEquals(InteractionResult.PASS, Game.use(anchor));
        // Read before the anchor is removed, since the tick that follows is expected to revert the
        // placeholder.
        Block placeholder = client.level.getBlockState(dirt).getBlock();
        client.level.setBlock(anchor, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        Game.tick();
        return placeholder;
    }
}
