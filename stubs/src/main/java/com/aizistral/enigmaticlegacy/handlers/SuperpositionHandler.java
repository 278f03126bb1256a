// Stand-in for Enigmatic Legacy's SuperpositionHandler: curios, the cursed and worthy states, the gaze and the Insignia plate.
package com.aizistral.enigmaticlegacy.handlers;

import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public final class SuperpositionHandler {
    /** Curio slots of each entity. */
    public static final Map<LivingEntity, List<ItemStack>> CURIOS = new WeakHashMap<>();
    /** Players who bore the curses long enough to be worthy. */
    public static final Set<UUID> WORTHY = new HashSet<>();

    private SuperpositionHandler() {}

    public static void equipCurio(LivingEntity entity, ItemStack stack) {
        CURIOS.computeIfAbsent(entity, e -> new ArrayList<>()).add(stack);
    }

    public static ItemStack getCurioStack(LivingEntity entity, Item item) {
        return CURIOS.getOrDefault(entity, List.of()).stream().filter(s -> s.m_150930_(item)).findFirst().orElse(null);
    }

    public static boolean hasCurio(LivingEntity entity, Item item) { return getCurioStack(entity, item) != null; }

    public static boolean isTheCursedOne(Player player) { return hasCurio(player, EnigmaticItems.CURSED_RING); }

    /**
     * Worthiness here is only membership in WORTHY; the library derives it from the share of time
     * the curses were borne.
     */
    public static boolean isTheWorthyOne(Player player) { return isTheCursedOne(player) && WORTHY.contains(player.m_20148_()); }

    /** Living entities within {@code radius} of the player's look ray, up to {@code distance} blocks. */
    public static List<LivingEntity> getObservedEntities(Player player, Level level, float radius, int distance, boolean stopWhenFound) {
        double yaw = Math.toRadians(player.m_146908_()), pitch = Math.toRadians(player.m_146909_());
        double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
        // Eye height is fixed at 1.62 here, so a crouching or swimming player's ray starts higher
        // than Minecraft's real eye position.
        double ex = player.m_20185_(), ey = player.m_20186_() + 1.62, ez = player.m_20189_();
        AABB box = new AABB(ex, ey, ez, ex, ey, ez).m_82400_(distance + radius);
        List<LivingEntity> seen = new ArrayList<>();
        for (LivingEntity e : level.m_45976_(LivingEntity.class, box)) {
            double px = e.m_20185_() - ex, py = e.m_20186_() + e.m_20206_() / 2 - ey, pz = e.m_20189_() - ez;
            double along = px * dx + py * dy + pz * dz;
            double off2 = px * px + py * py + pz * pz - along * along;
            if (e != player && along > 0 && along <= distance && off2 <= radius * radius) {
                seen.add(e);
                if (stopWhenFound) break;
            }
        }
        return seen;
    }

    /** Draws the alias plate over the entity. */
    public static void renderInsigniaNameplate(Entity entity, Component name, PoseStack stack, MultiBufferSource buffer,
            int packedLight, EntityRenderDispatcher dispatcher, Font font) {
        stack.m_85836_();
        stack.m_85837_(0, entity.m_278726_(), 0);
        font.m_272077_(name, -font.m_92852_(name) / 2.0F, 0, -1, false, stack.m_85850_().m_252922_(), buffer,
                Font.DisplayMode.NORMAL, 0, packedLight);
        stack.m_85849_();
    }
}
