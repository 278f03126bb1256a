// Stand-in for Forge's RenderNameTagEvent: DENY keeps the vanilla name tag from being drawn.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class RenderNameTagEvent extends Event {
    private final Entity entity;
    /**
     * Final here with no setter; Forge's event lets listeners replace the tag text with setContent
     * and keeps the original apart.
     */
    private final Component content;
    private final PoseStack poseStack;
    private final MultiBufferSource buffer;
    private final int packedLight;
    private final EntityRenderDispatcher dispatcher;
    private final Font font;

    public RenderNameTagEvent(Entity entity, Component content, PoseStack poseStack, MultiBufferSource buffer,
            int packedLight, EntityRenderDispatcher dispatcher, Font font) {
        this.entity = entity;
        this.content = content;
        this.poseStack = poseStack;
        this.buffer = buffer;
        this.packedLight = packedLight;
        this.dispatcher = dispatcher;
        this.font = font;
    }

    public Entity getEntity() { return entity; }
    public Component getContent() { return content; }
    public PoseStack getPoseStack() { return poseStack; }
    public MultiBufferSource getMultiBufferSource() { return buffer; }
    public int getPackedLight() { return packedLight; }
    public EntityRenderDispatcher getDispatcher() { return dispatcher; }
    public Font getFont() { return font; }
}
