// Stand-in for Minecraft's Player: inventory, cooldowns, experience, game mode and Forge's display name.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class Player extends LivingEntity {
    public int f_36078_;
    public int f_36079_;
    public float f_36080_;
    private final String name;
    private final Inventory inventory = new Inventory();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private Component displayName;
    public boolean creative, spectator;

    public Player(Level level, String name) {
        super(level);
        this.name = name;
    }

    public Component m_7755_() { return Component.m_237113_(name); }
    public Inventory m_150109_() { return inventory; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public boolean m_7500_() { return creative; }
    @Override public boolean m_5833_() { return spectator; }

    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        // Spawns at the player's feet with no throw motion and ignores traceItem; Minecraft drops
        // from eye height and tosses the item forward.
        ItemEntity entity = new ItemEntity(m_9236_(), stack);
        entity.m_6034_(m_20185_(), m_20186_(), m_20189_());
        m_9236_().m_7967_(entity);
        return entity;
    }

    /** The name as PlayerEvent.NameFormat listeners made it, cached until refreshed. */
    @Override public Component m_5446_() {
        if (displayName == null) {
            PlayerEvent.NameFormat event = new PlayerEvent.NameFormat(this, m_7755_());
            MinecraftForge.EVENT_BUS.post(event);
            displayName = event.getDisplayname();
        }
        return displayName;
    }

    public void refreshDisplayName() { displayName = null; }
}
