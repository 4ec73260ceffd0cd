/*
 * Runs the mod outside the game: the stub loader creates the main and then the client entrypoints
 * named in fabric.mod.json, and a client-side level gets a stone floor, two dirt blocks, an
 * obsidian block and a charge-1 anchor. One main-hand use of the anchor is then fired through the
 * use-block callbacks. It prints how many placed blocks became ghost placeholders and whether the
 * obsidian stayed, then turns the anchor to air, fires one end-of-tick event and prints how many
 * placed positions hold their first state again.
 */
import java.util.HashMap;
import java.util.Map;

import anchor.anchor.ModBlocks;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RespawnAnchorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** Plays the game's part: loads the mod as Fabric does, then uses a charged anchor on a server. */
public class Example {
    public static void main(String[] args) {
        // No config folder is set, so the stub loader uses config under the run folder.
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);

        Minecraft client = Minecraft.getInstance();
        client.level = new Level(true, false);
        client.player = new Player();
        BlockPos anchor = new BlockPos(0, 64, 0);
        BlockPos obsidian = new BlockPos(1, 64, 0);
        Map<BlockPos, BlockState> placed = new HashMap<>();
        // The 7 by 7 stone cells at y 63 give 49 entries, and the dirt, dirt and obsidian below
        // make placed hold 52, the total both messages print.
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                placed.put(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
            }
        }
        placed.put(new BlockPos(-1, 64, 0), Blocks.DIRT.defaultBlockState());
        placed.put(new BlockPos(0, 64, 2), Blocks.DIRT.defaultBlockState());
        placed.put(obsidian, Blocks.OBSIDIAN.defaultBlockState());
        placed.forEach((pos, state) -> client.level.setBlock(pos, state, Block.UPDATE_ALL));
        // The anchor is set apart from the loop and is never put in placed, so neither count
        // includes it.
        client.level.setBlock(anchor, Blocks.RESPAWN_ANCHOR.defaultBlockState().setValue(RespawnAnchorBlock.CHARGE, 1), Block.UPDATE_ALL);

        UseBlockCallback.EVENT.invoker().interact(client.player, client.level, InteractionHand.MAIN_HAND, new BlockHitResult(anchor));
        long ghosts = placed.keySet().stream().filter(pos -> client.level.getBlockState(pos).is(ModBlocks.GHOST)).count();
        System.out.println(ghosts + " of " + placed.size() + " blocks became placeholders; the obsidian "
                + (client.level.getBlockState(obsidian).is(Blocks.OBSIDIAN) ? "stayed" : "did not stay"));

        // Air where the anchor stood plays the server's explosion; the tick that follows is when
        // the placeholders are expected to revert, and the next count compares each position with
        // its exact first state.
        client.level.setBlock(anchor, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        long back = placed.keySet().stream().filter(pos -> client.level.getBlockState(pos).equals(placed.get(pos))).count();
        System.out.println("The anchor is gone: " + back + " of " + placed.size() + " blocks are back");
    }
}
