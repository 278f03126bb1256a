// Stand-in for Forge's ItemTooltipEvent.
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.eventbus.api.Event;

public class ItemTooltipEvent extends Event {
    private final Player player;
    private final List<Component> toolTip;

    /**
     * The stack and flags are dropped here, while Forge's event keeps them for getItemStack and
     * getFlags.
     */
    public ItemTooltipEvent(ItemStack stack, Player player, List<Component> toolTip, TooltipFlag flags) {
        this.player = player;
        this.toolTip = toolTip;
    }

    public Player getEntity() { return player; }
    public List<Component> getToolTip() { return toolTip; }
}
