/*
 * Draws fading copies of living entities, colour 0,0,0, at points along the path they recently
 * moved through. onRenderLivingPre samples each entity's interpolated position and pose into a
 * history keyed by UUID as the entity renders, prunes that history by age and count, picks clone
 * points by distance and queues a GhostJob. onLevelStage, at RENDER_STAGE, replays each queued job
 * through the entity's own renderer and model, then empties the queue. The static frame counter
 * links the two handlers: a track survives only if the render handler stamped it during the frame
 * that the stage handler closes. Thresholds and alphas are read from AbyssClientConfig on every
 * use.
 */
package com.example.abyss.render;

import com.example.abyss.config.AbyssClientConfig;
import com.example.abyss.mixin.AbyssLivingEntityRendererAccessor;
import com.example.abyss.util.AbyssApostleTitle;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Keeps short-lived shadow clones behind prefixed Abyss Apostle living entities.
 *
 * <p>Positions and poses are sampled while the entity renders; the clones are drawn once per
 * frame after all entities.</p>
 */
@Mod.EventBusSubscriber(modid = "abyss", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class AbyssApostleTrailRenderer {

    private static final int MAX_CLONES = 24;
    private static final double MIN_CLONE_DIST = 0.06;
    private static final double MAX_CLONE_DIST = 3.4;
    private static final double MIN_CLONE_SEP = 0.01;
    private static final float KEEP_TICKS = 1.5F;
    private static final double SAMPLE_EPS = 0.04;
    private static final int MAX_POINTS = 32;
    private static final float ALPHA_FRESH = 0.60F;
    private static final float ALPHA_OLD = 0.05F;
    private static final float SILHOUETTE_RED = 0.0F;
    private static final float SILHOUETTE_GREEN = 0.0F;
    private static final float SILHOUETTE_BLUE = 0.0F;
    private static final int GHOST_BUFFER_CAPACITY = 1_048_576;
    private static final RenderLevelStageEvent.Stage RENDER_STAGE =
            RenderLevelStageEvent.Stage.AFTER_ENTITIES;

    /**
     * Per-entity sample histories; an entry is created on first sample and removed when the trail
     * is off, when the entity fails the checks in onRenderLivingPre, or when it was not stamped in
     * the current frame.
     */
    private static final Map<UUID, Track> TRACKS = new HashMap<>();
    /**
     * Filled by onRenderLivingPre during a frame and emptied by onLevelStage, so a job never
     * outlives the frame it was queued in.
     */
    private static final List<GhostJob> JOBS = new ArrayList<>();
    /**
     * Advanced only by onLevelStage at RENDER_STAGE; render events earlier in the same frame stamp
     * tracks with the value that the stage handler then compares against.
     */
    private static long frame = 0L;
    private static MultiBufferSource.BufferSource GHOST_SOURCE = null;

    private AbyssApostleTrailRenderer() {}

    /**
     * history holds samples oldest first, so expiry and the count cap both drop from the front;
     * seenFrame starts at -1 so a fresh track matches no frame until stamped.
     */
    private static final class Track {
        final ArrayDeque<TrailPoint> history = new ArrayDeque<>();
        long seenFrame = -1L;
    }

    /**
     * Snapshot taken at render time; now is the sampling clock used later to age each clone, and
     * packedLight is reused for every clone of that entity.
     */
    private static final class GhostJob {
        final LivingEntity entity;
        final LivingEntityRenderer<LivingEntity, ? extends EntityModel<LivingEntity>> renderer;
        final List<TrailPoint> clones;
        final double now;
        final int packedLight;

        GhostJob(
                LivingEntity entity,
                LivingEntityRenderer<LivingEntity, ? extends EntityModel<LivingEntity>> renderer,
                List<TrailPoint> clones,
                double now,
                int packedLight
        ) {
            this.entity = entity;
            this.renderer = renderer;
            this.clones = clones;
            this.now = now;
            this.packedLight = packedLight;
        }
    }

    /**
     * Immutable sample of an entity's interpolated position and the pose inputs the model needs to
     * be re-posed later.
     */
    private static final class TrailPoint {
        final double x;
        final double y;
        final double z;
        final double createdAt;
        final float bodyYaw;
        final float headYawDelta;
        final float headPitch;
        final float bob;
        final float limbSwing;
        final float limbSwingAmount;
        final float attack;
        final boolean riding;
        final boolean young;

        TrailPoint(
                double x,
                double y,
                double z,
                double createdAt,
                float bodyYaw,
                float headYawDelta,
                float headPitch,
                float bob,
                float limbSwing,
                float limbSwingAmount,
                float attack,
                boolean riding,
                boolean young
        ) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.createdAt = createdAt;
            this.bodyYaw = bodyYaw;
            this.headYawDelta = headYawDelta;
            this.headPitch = headPitch;
            this.bob = bob;
            this.limbSwing = limbSwing;
            this.limbSwingAmount = limbSwingAmount;
            this.attack = attack;
            this.riding = riding;
            this.young = young;
        }
    }

    @SubscribeEvent
    public static void onRenderLivingPre(
            RenderLivingEvent.Pre<LivingEntity, ? extends EntityModel<LivingEntity>> event
    ) {
        // A cancelled render adds no sample and no job, but the track is not stamped, so it is
        // pruned at the end of this frame.
        if (event.isCanceled()) return;

        LivingEntity entity = event.getEntity();
        UUID id = entity.m_20148_();
        if (!AbyssClientConfig.trailEnabled()) {
            TRACKS.remove(id);
            return;
        }
        if (!AbyssApostleTitle.isPrefixActive(entity) || !entity.m_6084_()
                || entity.m_20145_() || entity.m_5833_()) {
            TRACKS.remove(id);
            return;
        }

        float keepTicks = AbyssClientConfig.trailKeepTicks();
        double sampleEps = AbyssClientConfig.trailSampleEps();
        int maxPoints = AbyssClientConfig.trailMaxPoints();
        float partialTick = event.getPartialTick();
        // Fractional tick clock: game time from m_46467_ plus partialTick; createdAt and every age
        // are measured on it.
        double now = entity.m_9236_().m_46467_() + partialTick;
        Vec3 cur = renderOrigin(entity, partialTick);
        Track track = TRACKS.computeIfAbsent(id, k -> new Track());
        // Stamping here keeps the track alive through this frame's prune in onLevelStage.
        track.seenFrame = frame;

        ArrayDeque<TrailPoint> history = track.history;
        // Drops expired samples from the oldest end; e.g. with keepTicks 1.5 and now 100.2, a
        // sample at 98.6 (age 1.6) is dropped and the loop stops at one from 98.8 (age 1.4).
        while (!history.isEmpty() && now - history.peekFirst().createdAt > keepTicks) {
            history.pollFirst();
        }

        // A new sample is taken only after the entity has moved at least sampleEps; squared values
        // avoid a square root, e.g. eps 0.04 compares against 0.0016. A standing entity adds
        // nothing, so its trail ages out.
        TrailPoint tail = history.peekLast();
        if (tail == null || distanceSq(tail.x - cur.f_82479_, tail.y - cur.f_82480_,
                tail.z - cur.f_82481_) >= sampleEps * sampleEps) {
            history.addLast(recordPoint(entity, partialTick, now, cur));
            // Count cap applied after the add, evicting the oldest so the newest sample is always
            // kept.
            while (history.size() > maxPoints) {
                history.pollFirst();
            }
        }

        // No job is queued when no sample falls inside the clone distance window.
        List<TrailPoint> clones = pickClones(history, cur);
        if (clones.isEmpty()) return;

        JOBS.add(new GhostJob(entity, event.getRenderer(), clones, now, event.getPackedLight()));
    }

    /**
     * Ignores every other stage; when the trail is off it discards all state but still advances
     * frame so stamping stays consistent.
     */
    @SubscribeEvent
    public static void onLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RENDER_STAGE) return;
        if (!AbyssClientConfig.trailEnabled()) {
            JOBS.clear();
            TRACKS.clear();
            frame += 1L;
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        float partialTick = event.getPartialTick();
        Vec3 cam = event.getCamera().m_90583_();
        for (GhostJob job : JOBS) {
            if (!job.entity.m_6084_()) continue;
            drawGhosts(job, poseStack, cam, partialTick);
        }
        JOBS.clear();
        // Drop tracks of entities that were not rendered this frame.
        TRACKS.entrySet().removeIf(e -> e.getValue().seenFrame != frame);
        frame += 1L;
    }

    /**
     * Re-poses the shared model once per clone, applying the accessor rotation, mirror scale,
     * accessor scale and vertical offset in that order; each transform works in the space left by
     * the previous one, so the order must stay as is.
     */
    private static void drawGhosts(GhostJob job, PoseStack base, Vec3 origin, float partialTick) {
        LivingEntity entity = job.entity;
        LivingEntityRenderer<LivingEntity, ? extends EntityModel<LivingEntity>> renderer = job.renderer;
        EntityModel<LivingEntity> model = renderer.m_7200_();
        AbyssLivingEntityRendererAccessor access = (AbyssLivingEntityRendererAccessor) renderer;
        MultiBufferSource.BufferSource source = ghostSource();

        for (TrailPoint p : job.clones) {
            float alpha = ghostAlpha(p, job.now);
            // Samples aged to keepTicks or more get exactly trailAlphaOld from ghostAlpha and are
            // skipped here.
            if (alpha <= AbyssClientConfig.trailAlphaOld()) continue;

            // Each push is paired with the pop at the end of the iteration so transforms never
            // leak into the next clone or the caller's stack.
            base.m_85836_();
            // Places the clone relative to origin, the camera vector passed from onLevelStage,
            // using the stored sample position instead of the entity's current one.
            base.m_85837_(p.x - origin.f_82479_, p.y - origin.f_82480_, p.z - origin.f_82481_);
            access.abyss$setupRotations(entity, base, p.bob, p.bodyYaw, partialTick);
            base.m_85841_(-1.0F, -1.0F, 1.0F);
            access.abyss$scale(entity, base, partialTick);
            base.m_252880_(0.0F, -1.501F, 0.0F);
            // The renderer's model is shared, so these fields are overwritten with the sampled
            // values for every clone before animating.
            model.f_102608_ = p.attack;
            model.f_102609_ = p.riding;
            model.f_102610_ = p.young;
            model.m_6839_(entity, p.limbSwing, p.limbSwingAmount, partialTick);
            if (model instanceof HumanoidModel<?> humanoid) {
                humanoid.f_102818_ = 0.0F;
            }
            model.m_6973_(entity, p.limbSwing, p.limbSwingAmount, p.bob, p.headYawDelta, p.headPitch);

            // Uses the entity's own texture from m_5478_, so each clone keeps the shape of the
            // live model.
            VertexConsumer vertexConsumer = source.m_6299_(
                    RenderType.m_234338_(renderer.m_5478_(entity))
            );
            // Colour 0,0,0 with the computed alpha gives the silhouette; packedLight comes from
            // the frame the sample was queued.
            model.m_7695_(
                    base,
                    vertexConsumer,
                    job.packedLight,
                    OverlayTexture.f_118083_,
                    SILHOUETTE_RED,
                    SILHOUETTE_GREEN,
                    SILHOUETTE_BLUE,
                    alpha
            );
            base.m_85849_();
            // Called once per clone, after its pose is popped, on the shared source from
            // ghostSource.
            source.m_109911_();
        }
    }

    /**
     * Each axis blends the older position field with the current getter by partialTick, giving the
     * same point that samples and clone distances are measured from.
     */
    private static Vec3 renderOrigin(LivingEntity entity, float partialTick) {
        double x = Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_());
        double y = Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_());
        double z = Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_());
        return new Vec3(x, y, z);
    }

    /**
     * When riding a living vehicle the body yaw follows the vehicle, with the head offset clamped
     * to ±85; e.g. headYaw 100 over vehicle yaw 0 clamps to 85, bodyYaw becomes 15, then 85²
     * exceeds 2500 so 17 is added, giving bodyYaw 32 and headYawDelta 68.
     */
    private static TrailPoint recordPoint(LivingEntity entity, float partialTick, double now, Vec3 cur) {
        boolean shouldSit = entity.m_20159_()
                && entity.m_20202_() != null
                && entity.m_20202_().shouldRiderSit();
        float bodyYaw = Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_);
        float headYaw = Mth.m_14189_(partialTick, entity.f_20886_, entity.f_20885_);
        float headYawDelta = headYaw - bodyYaw;
        if (shouldSit && entity.m_20202_() instanceof LivingEntity livingVehicle) {
            bodyYaw = Mth.m_14189_(partialTick, livingVehicle.f_20884_, livingVehicle.f_20883_);
            headYawDelta = headYaw - bodyYaw;
            float yawDelta = Mth.m_14177_(headYawDelta);
            if (yawDelta < -85.0F) {
                yawDelta = -85.0F;
            } else if (yawDelta >= 85.0F) {
                yawDelta = 85.0F;
            }
            bodyYaw = headYaw - yawDelta;
            if (yawDelta * yawDelta > 2500.0F) {
                bodyYaw += yawDelta * 0.2F;
            }
            headYawDelta = headYaw - bodyYaw;
        }
        float headPitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());
        // Running tick count plus partialTick, passed to the model as its age-in-ticks input.
        float bob = entity.f_19797_ + partialTick;
        float attack = entity.m_21324_(partialTick);
        float limbSwing = 0.0F;
        float limbSwingAmount = 0.0F;
        // Sitting or failing m_6084_ records zero limb motion; when m_6162_ holds, limbSwing is
        // tripled, and limbSwingAmount is capped at 1.
        if (!shouldSit && entity.m_6084_()) {
            limbSwingAmount = entity.f_267362_.m_267711_(partialTick);
            limbSwing = entity.f_267362_.m_267590_(partialTick);
            if (entity.m_6162_()) {
                limbSwing *= 3.0F;
            }
            if (limbSwingAmount > 1.0F) {
                limbSwingAmount = 1.0F;
            }
        }
        return new TrailPoint(
                cur.f_82479_,
                cur.f_82480_,
                cur.f_82481_,
                now,
                bodyYaw,
                headYawDelta,
                headPitch,
                bob,
                limbSwing,
                limbSwingAmount,
                attack,
                shouldSit,
                entity.m_6162_()
        );
    }

    /**
     * Walks newest to oldest, keeping samples whose distance from cur lies within [minCloneDist,
     * maxCloneDist] and that sit at least minCloneSep from the previous pick, stopping at
     * maxClones; e.g. with 0.06, 3.4 and 0.01, samples at 0.05 and 3.5 are skipped, one at 0.5 is
     * kept.
     */
    private static List<TrailPoint> pickClones(ArrayDeque<TrailPoint> history, Vec3 cur) {
        List<TrailPoint> picks = new ArrayList<>();
        double minCloneDist = AbyssClientConfig.trailMinCloneDist();
        double maxCloneDist = AbyssClientConfig.trailMaxCloneDist();
        double minCloneSep = AbyssClientConfig.trailMinCloneSep();
        int maxClones = AbyssClientConfig.trailMaxClones();
        double minD2 = minCloneDist * minCloneDist;
        double maxD2 = maxCloneDist * maxCloneDist;
        double sep2 = minCloneSep * minCloneSep;
        // NaN marks that nothing has been picked yet, so the first in-range sample skips the
        // separation test; only px is checked.
        double px = Double.NaN;
        double py = 0.0;
        double pz = 0.0;

        // Newest points first; skip points too close to the entity, too far away, or too close to the last pick.
        Iterator<TrailPoint> it = history.descendingIterator();
        while (it.hasNext() && picks.size() < maxClones) {
            TrailPoint p = it.next();
            double dx = p.x - cur.f_82479_;
            double dy = p.y - cur.f_82480_;
            double dz = p.z - cur.f_82481_;
            double d2 = distanceSq(dx, dy, dz);
            if (d2 < minD2 || d2 > maxD2) continue;
            // Separation is measured only against the last pick, using offsets from cur, so the
            // difference of offsets equals the distance between the two samples.
            if (!Double.isNaN(px) && distanceSq(dx - px, dy - py, dz - pz) < sep2) continue;

            picks.add(p);
            px = dx;
            py = dy;
            pz = dz;
        }

        return picks;
    }

    /**
     * t is age over keepTicks clamped to [0,1], e.g. age 0.75 of 1.5 gives 0.5 and age 3 gives 1;
     * m_14179_ then moves from trailAlphaFresh toward trailAlphaOld by t.
     */
    private static float ghostAlpha(TrailPoint p, double now) {
        float age = (float) (now - p.createdAt);
        float t = Mth.m_14036_(age / AbyssClientConfig.trailKeepTicks(), 0.0F, 1.0F);
        return Mth.m_14179_(t, AbyssClientConfig.trailAlphaFresh(), AbyssClientConfig.trailAlphaOld());
    }

    /**
     * Squared distance; callers compare it with squared thresholds to avoid square roots.
     */
    private static double distanceSq(double dx, double dy, double dz) {
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Created on first draw with its own BufferBuilder of GHOST_BUFFER_CAPACITY and reused in
     * every later frame.
     */
    private static MultiBufferSource.BufferSource ghostSource() {
        if (GHOST_SOURCE == null) {
            GHOST_SOURCE = MultiBufferSource.m_109898_(new BufferBuilder(GHOST_BUFFER_CAPACITY));
        }
        return GHOST_SOURCE;
    }
}
