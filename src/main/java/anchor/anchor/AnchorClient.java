/*
 * Predicts on the client which blocks a respawn anchor explosion will break, before the server
 * reports the result. The use-block callback decides whether a click will set off an anchor. If it
 * will, predictExplosion casts a ray toward every block in a cube around the anchor and swaps each
 * block it predicts will break for a placeholder or fire state. For each swapped position,
 * predictedBlocks records the original state and the anchor that caused the swap. The end-of-tick
 * handler later picks the anchors whose prediction has ended and puts those originals back. Both
 * sides touch the shared maps only while holding restoreLock.
 */
package anchor.anchor;

import anchor.anchor.compat.Compat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RespawnAnchorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-side prediction of respawn anchor explosions.
 *
 * <p>Blocks the explosion is expected to destroy are locally replaced with a
 * placeholder (or fire), and restored once the anchor is gone on the client or,
 * with Fixed Delay enabled, once the configured delay has passed.</p>
 */
@Environment(EnvType.CLIENT)
public class AnchorClient implements ClientModInitializer {

    /**
     * Also used by AnchorConfig and ModBlocks for their warnings and errors.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("CobaltAnchor");
    /**
     * Holds a default instance until onInitializeClient replaces it with the loaded one. The
     * settings screen writes to its fields directly, so the handlers below always read the current
     * values.
     */
    public static AnchorConfig CONFIG = new AnchorConfig();

    private static final float ANCHOR_EXPLOSION_POWER = 5.0F;
    /**
     * The scan covers a cube 31 blocks on a side, centred on the anchor, which is 29,791 positions
     * per prediction.
     */
    private static final int CUBE_ITERATION_RADIUS = 15;
    /**
     * Serves both as the ray's sampling distance and as the multiplier applied to explosion
     * resistance, in the threshold and in the per-sample cost.
     */
    private static final float RAY_ATTENUATION_STEP = 0.3F;
    /**
     * Subtracted once per sample, but only after the sample point is more than
     * INNER_FULL_POWER_RADIUS from the centre.
     */
    private static final float RAY_ATTENUATION_BASE_PER_STEP = 0.225F;
    private static final float INNER_FULL_POWER_RADIUS = 1.5F;
    private static final float INITIAL_RAY_POWER = 3.5F;

    /**
     * One entry per position. When a later anchor predicts the same position, it takes the entry
     * over but keeps the first saved original. That lets the original be restored even when
     * several anchors overlap.
     */
    private final Map<BlockPos, PredictedBlockInfo> predictedBlocks = new ConcurrentHashMap<>();
    /**
     * Maps an anchor position to a wall-clock deadline in milliseconds. Entries are added only
     * when Fixed Delay is on at the moment of the click.
     */
    private final Map<BlockPos, Long> delayedReconciliation = new ConcurrentHashMap<>();
    /**
     * Held by predictExplosion while it writes entries and by the tick handler while it reads and
     * removes them. The two never interleave on the maps.
     */
    private final Object restoreLock = new Object();
    /**
     * Drives the one-in-three chance that an emptied position gets predicted fire.
     */
    private final RandomSource fireRandom = RandomSource.create();

    private KeyMapping settingsKey;
    private KeyMapping toggleKey;
    /**
     * Makes the keybind check run only on the first client tick.
     */
    private boolean keybindsChecked;

    @Override
    public void onInitializeClient() {
        // Loaded before the handlers are registered, so the first click already sees saved
        // settings. If no file exists, load also writes one with the defaults.
        CONFIG = AnchorConfig.load();
        settingsKey = Compat.registerSettingsKey();
        toggleKey = Compat.registerToggleKey();
        Compat.registerRenderLayers();

        // Every path returns PASS, so the vanilla interaction always goes ahead; the prediction is
        // purely a side effect.
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (!world.isClientSide()) {
                return InteractionResult.PASS;
            }

            BlockPos anchorPos = hitResult.getBlockPos();
            BlockState anchorState = world.getBlockState(anchorPos);

            if (anchorState.is(Blocks.RESPAWN_ANCHOR)) {
                // Glowstone in either the used hand or the off-hand counts as charging, so no
                // prediction is made.
                boolean isCharging = player.getItemInHand(hand).is(Items.GLOWSTONE)
                        || player.getOffhandItem().is(Items.GLOWSTONE);
                // An empty anchor (charge 0) cannot explode.
                boolean hasCharges = anchorState.getValue(RespawnAnchorBlock.CHARGE) > 0;
                boolean canExplodeInDimension = Compat.anchorExplodesInDimension(world, anchorPos);
                // Skip prediction entirely when connected to an integrated server.
                boolean isNotSingleplayer = !Minecraft.getInstance().hasSingleplayerServer();

                boolean shouldExplode = CONFIG.enabled
                        && !player.isShiftKeyDown()
                        && !isCharging
                        && hasCharges
                        && canExplodeInDimension
                        && isNotSingleplayer;

                if (shouldExplode) {
                    LOGGER.info("Anchor explosion conditions met. Predicting custom explosion at {}.", anchorPos);
                    predictExplosion(world, anchorPos);
                    if (CONFIG.fixedDelayEnabled) {
                        // Default example: with 60 ms configured, the deadline is the click time
                        // plus 60. Another click on the same anchor replaces the earlier deadline.
                        delayedReconciliation.put(anchorPos, System.currentTimeMillis() + CONFIG.fixedDelayMs);
                    }
                }
            }
            return InteractionResult.PASS;
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Check once that the anchor keybinds are in the options keybind list.
            if (!keybindsChecked) {
                // The flag is set before the check runs, so it is never retried, even if the
                // options were not ready.
                keybindsChecked = true;
                ensureKeybindsInOptions(client);
            }

            // Both loops drain every press queued since the last tick, not just one.
            while (settingsKey.consumeClick()) {
                Compat.setScreen(client, new AnchorSettingsScreen(Compat.currentScreen(client)));
            }
            while (toggleKey.consumeClick()) {
                CONFIG.enabled = !CONFIG.enabled;
                // A toggle from the key is saved at once, unlike settings-screen changes, which
                // are saved when the screen closes.
                CONFIG.save();
                Compat.sendActionBar(client, Component.translatable(
                        CONFIG.enabled ? "anchor.toggle.enabled" : "anchor.toggle.disabled"));
            }

            // Keybinds are still handled without a world; reconciliation needs one to read block
            // states.
            if (client.level == null) {
                return;
            }

            Set<BlockPos> explodedAnchorsThisTick = new HashSet<>();

            synchronized (restoreLock) {
                // Collects the distinct anchors that still own at least one entry. An anchor whose
                // positions were all taken over by a later anchor drops out here.
                Set<BlockPos> uniqueTriggeringAnchors = new HashSet<>();
                predictedBlocks.values().forEach(info -> uniqueTriggeringAnchors.add(info.triggeringAnchorPos()));

                for (BlockPos anchorPos : uniqueTriggeringAnchors) {
                    long currentTime = System.currentTimeMillis();

                    if (CONFIG.fixedDelayEnabled) {
                        Long scheduledTime = delayedReconciliation.get(anchorPos);
                        if (scheduledTime != null && currentTime >= scheduledTime) {
                            explodedAnchorsThisTick.add(anchorPos);
                            delayedReconciliation.remove(anchorPos);
                        }
                        // With Fixed Delay on, the anchor check below is skipped entirely, and blocks
                        // revert only when the deadline passes.
                        continue;
                    }

                    if (!client.level.getBlockState(anchorPos).is(Blocks.RESPAWN_ANCHOR)) {
                        // The anchor we predicted is gone -> the server confirmed the explosion.
                        explodedAnchorsThisTick.add(anchorPos);
                    }
                }
            }

            if (!explodedAnchorsThisTick.isEmpty()) {
                LOGGER.info("Server confirmed explosion for {} anchor(s). Reverting predicted blocks.", explodedAnchorsThisTick.size());
                synchronized (restoreLock) {
                    // Removes every entry belonging to a finished anchor, whether or not its block
                    // was restored, so each entry is handled at most once.
                    predictedBlocks.entrySet().removeIf(entry -> {
                        if (explodedAnchorsThisTick.contains(entry.getValue().triggeringAnchorPos())) {
                            BlockPos predictedBlockPos = entry.getKey();
                            BlockState currentClientState = client.level.getBlockState(predictedBlockPos);

                            // Restores only if the position still shows the state that was placed.
                            // If the server has already sent a different block there, that block
                            // is left in place.
                            boolean stillOurs = entry.getValue().isFire()
                                    ? isPredictedFireState(currentClientState)
                                    : isPlaceholderState(currentClientState);

                            if (stillOurs) {
                                client.level.setBlock(predictedBlockPos, entry.getValue().originalState(), Block.UPDATE_ALL);
                            }
                            return true;
                        }
                        return false;
                    });
                }
            }
        });
    }

    /**
     * Adds the anchor keybinds to {@code options.keyMappings} through reflection
     * if they are missing from it.
     */
    private void ensureKeybindsInOptions(Minecraft client) {
        // Returns without a retry, since keybindsChecked is already set.
        if (client.options == null) {
            return;
        }

        List<KeyMapping> missing = new ArrayList<>();
        // contains on this list view compares with equals, which finds the registered objects
        // themselves.
        List<KeyMapping> present = Arrays.asList(client.options.keyMappings);
        for (KeyMapping key : new KeyMapping[]{settingsKey, toggleKey}) {
            if (key != null && !present.contains(key)) {
                missing.add(key);
            }
        }

        if (missing.isEmpty()) {
            LOGGER.info("Anchor keybinds present in options ({} mappings total).", client.options.keyMappings.length);
            return;
        }

        LOGGER.warn("{} anchor keybind(s) missing from the options list; injecting them directly.", missing.size());
        try {
            KeyMapping[] old = client.options.keyMappings;
            // Copies the existing mappings and appends the missing ones after them. For example,
            // 200 existing plus 2 missing gives 202 entries.
            KeyMapping[] merged = new KeyMapping[old.length + missing.size()];
            System.arraycopy(old, 0, merged, 0, old.length);
            for (int i = 0; i < missing.size(); i++) {
                merged[old.length + i] = missing.get(i);
            }

            // Any exception or error during lookup or assignment is caught below and logged, and
            // the array is left as it was.
            Field field = client.options.getClass().getField("keyMappings");
            field.setAccessible(true);
            field.set(client.options, merged);

            LOGGER.info("Anchor keybinds injected into the options list.");
        } catch (Throwable t) {
            LOGGER.warn("Could not inject anchor keybinds into the options list", t);
        }
    }


    /**
     * Falls back to the pink tulip when the config asks for it or when the ghost block failed to
     * register.
     */
    private static BlockState placeholderState() {
        if (CONFIG.usePinkTulip || ModBlocks.GHOST == null) {
            return Blocks.PINK_TULIP.defaultBlockState();
        }
        return ModBlocks.GHOST.defaultBlockState();
    }

    /**
     * Accepts both placeholders, so entries stay restorable even if the placeholder setting
     * changes between prediction and reconciliation.
     */
    private static boolean isPlaceholderState(BlockState state) {
        return state.is(Blocks.PINK_TULIP)
                || (ModBlocks.GHOST != null && state.is(ModBlocks.GHOST));
    }

    /**
     * fireState and isPredictedFireState branch on the same null check, so the state placed as
     * fire is always the one recognised as fire later.
     */
    private static BlockState fireState() {
        return ModBlocks.GHOST_FIRE != null
                ? ModBlocks.GHOST_FIRE.defaultBlockState()
                : Blocks.FIRE.defaultBlockState();
    }

    private static boolean isPredictedFireState(BlockState state) {
        return ModBlocks.GHOST_FIRE != null
                ? state.is(ModBlocks.GHOST_FIRE)
                : state.is(Blocks.FIRE);
    }

    private static boolean isIndestructible(BlockState state) {
        return INDESTRUCTIBLE_BLOCKS.contains(state.getBlock());
    }

    /**
     * Casts one ray from the anchor's centre toward each non-air target in the cube and samples it
     * every 0.3 blocks. Each sample may mark the block it lands in as destroyed and then drains
     * power. blocksToDestroy collects the breaks, and affectedPositions collects every sampled
     * cell the ray reached with power left, which become the fire candidates.
     */
    private void predictExplosion(Level world, BlockPos centerPos) {
        if (!world.isClientSide()) return;

        Set<BlockPos> blocksToDestroy = new HashSet<>();
        Set<BlockPos> affectedPositions = new HashSet<>();
        Vec3 explosionCenterVec = Vec3.atCenterOf(centerPos);

        for (int x = -CUBE_ITERATION_RADIUS; x <= CUBE_ITERATION_RADIUS; x++) {
            for (int y = -CUBE_ITERATION_RADIUS; y <= CUBE_ITERATION_RADIUS; y++) {
                for (int z = -CUBE_ITERATION_RADIUS; z <= CUBE_ITERATION_RADIUS; z++) {
                    BlockPos currentBlockInRadius = centerPos.offset(x, y, z);
                    BlockState currentBlockState = world.getBlockState(currentBlockInRadius);

                    // Air, the anchor itself and indestructible blocks are never targets. They can
                    // still be sampled as cells along other rays.
                    if (currentBlockState.isAir() || currentBlockInRadius.equals(centerPos) || isIndestructible(currentBlockState)) {
                        continue;
                    }

                    Vec3 targetBlockCenter = Vec3.atCenterOf(currentBlockInRadius);
                    Vec3 direction = targetBlockCenter.subtract(explosionCenterVec).normalize();
                    double distanceToTarget = explosionCenterVec.distanceTo(targetBlockCenter);

                    float currentRayPower = INITIAL_RAY_POWER;

                    // Sampling stops short of the target's centre; the target itself is judged
                    // afterwards with whatever power remains.
                    for (float step = 0.0f; step < distanceToTarget; step += RAY_ATTENUATION_STEP) {
                        Vec3 currentRayPos = explosionCenterVec.add(direction.scale(step));
                        BlockPos blockRayIsCurrentlyIn = BlockPos.containing(currentRayPos);

                        // The anchor's own cell neither absorbs power nor gets marked.
                        if (blockRayIsCurrentlyIn.equals(centerPos)) continue;

                        BlockState intermediateState = world.getBlockState(blockRayIsCurrentlyIn);
                        if (!intermediateState.isAir()) {
                            // Power is compared before it is reduced, so a block with resistance 0
                            // is destroyed whenever any power remains. Indestructible blocks are never
                            // destroyed, but they still absorb power by their resistance.
                            if (!isIndestructible(intermediateState)
                                    && currentRayPower > intermediateState.getBlock().getExplosionResistance() * RAY_ATTENUATION_STEP) {
                                blocksToDestroy.add(blockRayIsCurrentlyIn);
                            }
                            // Worked example for a block of resistance 6. The threshold is 1.8. A
                            // fresh ray at 3.5 passes it and is then reduced by 1.89, to 1.61. A
                            // second sample in the same block fails the check and drops the power
                            // to -0.28, which ends the ray.
                            currentRayPower -= (intermediateState.getBlock().getExplosionResistance() + RAY_ATTENUATION_STEP) * RAY_ATTENUATION_STEP;
                        }

                        double distanceFromOriginToRayPoint = explosionCenterVec.distanceTo(currentRayPos);
                        if (distanceFromOriginToRayPoint > INNER_FULL_POWER_RADIUS) {
                            currentRayPower -= RAY_ATTENUATION_BASE_PER_STEP;
                        }

                        // The break comes before the add, so a cell where power runs out is not a
                        // fire candidate.
                        if (currentRayPower <= 0) break;
                        affectedPositions.add(blockRayIsCurrentlyIn);
                    }

                    // The target is compared against its own threshold without being charged its
                    // cost, so reaching it with enough power is sufficient.
                    if (currentRayPower > currentBlockState.getBlock().getExplosionResistance() * RAY_ATTENUATION_STEP) {
                        blocksToDestroy.add(currentBlockInRadius);
                        affectedPositions.add(currentBlockInRadius);
                    }
                }
            }
        }

        LOGGER.info("Custom prediction complete. Found {} blocks to destroy.", blocksToDestroy.size());
        // Nothing broken means no placeholders and no fire either.
        if (blocksToDestroy.isEmpty()) return;

        Set<BlockPos> firePositions = new HashSet<>();
        if (CONFIG.firePrediction) {
            for (BlockPos pos : affectedPositions) {
                boolean becomesAir = blocksToDestroy.contains(pos) || world.getBlockState(pos).isAir();
                // Only cells that end up air are candidates. The random draw is made only for
                // those, and it passes one time in three.
                if (!becomesAir || fireRandom.nextInt(3) != 0) continue;
                BlockPos below = pos.below();
                // Fire is predicted only on top of a block that is not itself breaking and that
                // can occlude.
                if (blocksToDestroy.contains(below)) continue;
                if (world.getBlockState(below).canOcclude()) {
                    firePositions.add(pos);
                }
            }
        }

        synchronized (restoreLock) {
            for (BlockPos posToBreak : blocksToDestroy) {
                PredictedBlockInfo existing = predictedBlocks.get(posToBreak);
                // Skips positions this same anchor already claimed. A repeat click therefore never
                // records the placeholder as the original state.
                if (existing != null && existing.triggeringAnchorPos().equals(centerPos)) continue;
                BlockState originalState = existing != null ? existing.originalState() : world.getBlockState(posToBreak);
                // Removing destroyed positions here leaves firePositions with only cells that were
                // already air, which the next loop handles.
                boolean fire = firePositions.remove(posToBreak);
                // If another anchor already claimed this position, its saved original is kept and
                // the entry moves to this anchor.
                predictedBlocks.put(posToBreak, new PredictedBlockInfo(originalState, centerPos, fire));
                world.setBlock(posToBreak, fire ? fireState() : placeholderState(), Block.UPDATE_ALL);
            }
            for (BlockPos firePos : firePositions) {
                PredictedBlockInfo existing = predictedBlocks.get(firePos);
                if (existing != null && existing.triggeringAnchorPos().equals(centerPos)) continue;
                // For these cells the saved original is normally air, unless another anchor's
                // entry already supplied one.
                BlockState originalState = existing != null ? existing.originalState() : world.getBlockState(firePos);
                predictedBlocks.put(firePos, new PredictedBlockInfo(originalState, centerPos, true));
                world.setBlock(firePos, fireState(), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * Indestructible blocks are never replaced, but along a ray they still absorb power according
     * to their resistance.
     */
    private static final Set<Block> INDESTRUCTIBLE_BLOCKS = Set.of(
            Blocks.OBSIDIAN, Blocks.CRYING_OBSIDIAN, Blocks.BEDROCK,
            Blocks.END_PORTAL_FRAME, Blocks.COMMAND_BLOCK,
            Blocks.REPEATING_COMMAND_BLOCK, Blocks.CHAIN_COMMAND_BLOCK,
            Blocks.BARRIER, Blocks.ANVIL, Blocks.CHIPPED_ANVIL,
            Blocks.DAMAGED_ANVIL, Blocks.ENCHANTING_TABLE, Blocks.ENDER_CHEST,
            Blocks.NETHER_PORTAL, Blocks.END_GATEWAY,
            Blocks.PISTON_HEAD, Blocks.MOVING_PISTON
    );

    /**
     * Groups the state to restore, the anchor whose reconciliation ends the prediction, and
     * whether fire rather than a placeholder was placed.
     */
    @Environment(EnvType.CLIENT)
    private record PredictedBlockInfo(BlockState originalState, BlockPos triggeringAnchorPos, boolean isFire) {}
}
