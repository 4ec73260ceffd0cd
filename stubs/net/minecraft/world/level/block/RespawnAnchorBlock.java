// Stand-in, not Minecraft's code: see README.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class RespawnAnchorBlock extends Block {
    /** 0 to 4 glowstone charges. */
    public static final Property<Integer> CHARGE = new Property<>("charge");

    public RespawnAnchorBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(CHARGE, 0));
    }
}
