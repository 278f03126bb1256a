// Stand-in for Forge's LivingExperienceDropEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

/**
 * Unlike Forge's event, this stub keeps no attacking player and no experience amounts.
 */
public class LivingExperienceDropEvent extends LivingEvent {
    public LivingExperienceDropEvent(LivingEntity entity) {
        super(entity);
    }
}
