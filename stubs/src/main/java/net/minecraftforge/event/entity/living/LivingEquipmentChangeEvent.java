// Stand-in for Forge's LivingEquipmentChangeEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

/**
 * Unlike Forge's event, this stub keeps no equipment slot and no old or new stack.
 */
public class LivingEquipmentChangeEvent extends LivingEvent {
    public LivingEquipmentChangeEvent(LivingEntity entity) {
        super(entity);
    }
}
