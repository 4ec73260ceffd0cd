// Stand-in, not Minecraft's code: see README.
package net.minecraft.world.item;

public record ItemStack(Item item) {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);

    public boolean is(Item item) {
        return this.item == item;
    }
}
