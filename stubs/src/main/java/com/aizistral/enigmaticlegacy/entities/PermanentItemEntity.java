// Stand-in for Enigmatic Legacy's PermanentItemEntity: an item kept for its owner.
package com.aizistral.enigmaticlegacy.entities;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PermanentItemEntity extends Entity {
    private final ItemStack item;
    private final UUID owner;

    public PermanentItemEntity(Level level, ItemStack item, UUID owner) {
        super(level);
        this.item = item;
        this.owner = owner;
    }

    public ItemStack getItem() { return item; }
    public UUID getOwnerId() { return owner; }
}
