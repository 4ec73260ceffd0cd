package anchor.anchor.compat;

/**
 * Small wrappers around the Minecraft and Fabric APIs that the rest of the mod calls,
 * kept in one place so call sites don't touch those APIs directly.
 */
public final class Compat {
    private Compat() {}

    /**
     * Registers the block under its id and hands the matching registry key to
     * Properties.setId before the factory builds the block.
     */
    public static net.minecraft.world.level.block.Block registerBlock(String path,
            java.util.function.Function<net.minecraft.world.level.block.state.BlockBehaviour.Properties,
                    net.minecraft.world.level.block.Block> factory,
            net.minecraft.world.level.block.state.BlockBehaviour.Properties properties) {
        net.minecraft.resources.Identifier id =
                net.minecraft.resources.Identifier.fromNamespaceAndPath("anchor", path);
        // The key must match the id used for registration; setId has to run before factory.apply
        // because the block reads its id from the properties while being constructed.
        net.minecraft.resources.ResourceKey<net.minecraft.world.level.block.Block> key =
                net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.BLOCK, id);
        return net.minecraft.core.Registry.register(net.minecraft.core.registries.BuiltInRegistries.BLOCK,
                id, factory.apply(properties.setId(key)));
    }

    /** Custom key mapping category shared by this mod's keys. */
    private static final net.minecraft.client.KeyMapping.Category KEY_CATEGORY =
            net.minecraft.client.KeyMapping.Category
                    .register(net.minecraft.resources.Identifier.fromNamespaceAndPath("anchor", "anchor"));

    public static net.minecraft.client.KeyMapping registerSettingsKey() {
        return net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper.registerKeyMapping(
                new net.minecraft.client.KeyMapping("key.anchor.opensettings",
                        org.lwjgl.glfw.GLFW.GLFW_KEY_O, KEY_CATEGORY));
    }

    public static net.minecraft.client.KeyMapping registerToggleKey() {
        // Unbound by default.
        return net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper.registerKeyMapping(
                new net.minecraft.client.KeyMapping("key.anchor.toggle", org.lwjgl.glfw.GLFW.GLFW_KEY_UNKNOWN, KEY_CATEGORY));
    }

    public static void sendActionBar(net.minecraft.client.Minecraft client,
            net.minecraft.network.chat.Component message) {
        // No player exists on the title screen or while joining a world, so the message is dropped
        // rather than throwing.
        if (client.player != null) client.player.sendOverlayMessage(message);
    }

    /**
     * Kept so callers have one place to hook render layer setup; it currently does nothing.
     */
    public static void registerRenderLayers() {
        // Nothing to register.
    }

    public static boolean anchorExplodesInDimension(net.minecraft.world.level.Level world,
            net.minecraft.core.BlockPos pos) {
        // The attribute says whether anchors work at pos, so the result is its negation: true
        // where anchors do not work and would explode on use.
        return !world.environmentAttributes()
                .getValue(net.minecraft.world.attribute.EnvironmentAttributes.RESPAWN_ANCHOR_WORKS, pos);
    }

    /**
     * Ghost block properties: no collision, instant break, no occlusion, and destroyed
     * when pushed by a piston.
     */
    public static net.minecraft.world.level.block.state.BlockBehaviour.Properties ghostProperties() {
        return net.minecraft.world.level.block.state.BlockBehaviour.Properties.of()
                .noCollision().instabreak().noOcclusion().sound(net.minecraft.world.level.block.SoundType.GRASS)
                .pushReaction(net.minecraft.world.level.material.PushReaction.DESTROY);
    }

    /**
     * Same as ghostProperties but with wool sound and light level 15.
     */
    public static net.minecraft.world.level.block.state.BlockBehaviour.Properties ghostFireProperties() {
        return net.minecraft.world.level.block.state.BlockBehaviour.Properties.of()
                .noCollision().instabreak().noOcclusion().sound(net.minecraft.world.level.block.SoundType.WOOL)
                .lightLevel(state -> 15)
                .pushReaction(net.minecraft.world.level.material.PushReaction.DESTROY);
    }

    public static net.minecraft.client.gui.screens.Screen currentScreen(net.minecraft.client.Minecraft client) {
        // Returns null when no screen is open.
        return client.gui.screen();
    }

    public static void setScreen(net.minecraft.client.Minecraft client,
            net.minecraft.client.gui.screens.Screen screen) {
        client.gui.setScreen(screen);
    }
}
