// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

public final class Items {
    public static final Item f_42418_ = new Item(new Item.Properties());

    private Items() {}
}
