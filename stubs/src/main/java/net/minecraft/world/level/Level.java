// Stand-in for Minecraft's Level: its entities, game time and side.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class Level {
    public final boolean f_46443_;
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    protected Level(boolean clientSide) { f_46443_ = clientSide; }

    public long m_46467_() { return gameTime; }

    public void setGameTime(long time) { gameTime = time; }

    /** Adds an entity unless an EntityJoinLevelEvent listener cancels it. */
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities() { return entities; }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            // Tests only the entity's position point; Minecraft tests whether its bounding box
            // intersects the box.
            if (type.isInstance(e) && box.contains(e.m_20185_(), e.m_20186_(), e.m_20189_()) && predicate.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }
}
