// Stand-in for Forge's LivingExperienceDropEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingExperienceDropEvent extends LivingEvent {
    private final int experience;

    public LivingExperienceDropEvent(LivingEntity entity, int experience) {
        super(entity);
        this.experience = experience;
    }

    public int getDroppedExperience() { return experience; }
}
