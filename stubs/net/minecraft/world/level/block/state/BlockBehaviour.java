// Stand-in, not Minecraft's code: see README.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.PushReaction;

public abstract class BlockBehaviour {
    protected final float explosionResistance;
    protected final boolean canOcclude;

    protected BlockBehaviour(Properties properties) {
        this.explosionResistance = properties.explosionResistance;
        this.canOcclude = properties.canOcclude;
    }

    /** Only what explosions and the fire floor check read is kept: nothing else is simulated, and the registry names the block. */
    public static class Properties {
        private float explosionResistance;
        private boolean canOcclude = true;

        public static Properties of() {
            return new Properties();
        }

        /**
         * The key is dropped in this stub, while Minecraft's keeps it, and building a block
         * without one fails.
         */
        public Properties setId(ResourceKey<Block> id) {
            return this;
        }

        public Properties explosionResistance(float resistance) {
            this.explosionResistance = Math.max(0.0F, resistance);
            return this;
        }

        public Properties instabreak() {
            return explosionResistance(0.0F);
        }

        /**
         * This only turns off occlusion, while Minecraft's also removes collision.
         */
        public Properties noCollision() {
            return noOcclusion();
        }

        public Properties noOcclusion() {
            this.canOcclude = false;
            return this;
        }

        public Properties sound(SoundType sound) {
            return this;
        }

        public Properties pushReaction(PushReaction reaction) {
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> light) {
            return this;
        }
    }
}
