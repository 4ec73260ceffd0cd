/*
 * Drives the mod for the tests as the game would. start points the stub loader at the test's
 * config folder and runs the main and then the client entrypoints; tick fires the
 * end-of-client-tick callbacks; use fires the use-block callbacks for a main-hand click on a
 * position; charged builds an anchor state with the given charge.
 */
package anchor.anchor;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RespawnAnchorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The game's part in the tests: starts the mod through fabric.mod.json, then ticks and clicks. */
final class Game {
    static final Minecraft client = Minecraft.getInstance();

    static void start(Path configDir) {
        FabricLoader loader = FabricLoader.getInstance();
        // Set before the entrypoints run, since the config is read while they start.
        loader.setConfigDir(configDir);
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    static void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    static InteractionResult use(BlockPos anchor) {
        return UseBlockCallback.EVENT.invoker().interact(client.player, client.level, InteractionHand.MAIN_HAND, new BlockHitResult(anchor));
    }

    static BlockState charged(int charge) {
        return Blocks.RESPAWN_ANCHOR.defaultBlockState().setValue(RespawnAnchorBlock.CHARGE, charge);
    }
}
