// Stand-in for Minecraft's EntityRenderer: render posts Forge's RenderNameTagEvent, then draws the name tag as vanilla does.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher f_114476_;
    private final Font font;

    protected EntityRenderer(EntityRenderDispatcher dispatcher, Font font) {
        this.f_114476_ = dispatcher;
        this.font = font;
    }

    public Font m_114481_() { return font; }

    public abstract ResourceLocation m_5478_(T entity);

    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
        RenderNameTagEvent event = new RenderNameTagEvent(entity, entity.m_5446_(), poseStack, buffer, light, f_114476_, font);
        MinecraftForge.EVENT_BUS.post(event);
        // Draws unless the result is DENY, skipping the shouldShowName check Minecraft applies
        // when the result is DEFAULT.
        if (event.getResult() != Event.Result.DENY) m_7649_(entity, event.getContent(), poseStack, buffer, light);
    }

    protected void m_7649_(T entity, Component name, PoseStack poseStack, MultiBufferSource buffer, int light) {
        // No distance cut-off, height offset, camera rotation or scaling here, unlike Minecraft.
        poseStack.m_85836_();
        boolean visible = !entity.m_20163_();
        float x = -font.m_92852_(name) / 2.0F;
        font.m_272077_(name, x, 0, 0x20FFFFFF, false, poseStack.m_85850_().m_252922_(), buffer,
                visible ? Font.DisplayMode.SEE_THROUGH : Font.DisplayMode.NORMAL, 0x40000000, light);
        if (visible) {
            font.m_272077_(name, x, 0, -1, false, poseStack.m_85850_().m_252922_(), buffer, Font.DisplayMode.NORMAL, 0, light);
        }
        poseStack.m_85849_();
    }
}
