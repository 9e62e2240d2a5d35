/*
 * Draws the bomb entity with the energy orb model, centred on its box, pulsing in size and turning
 * about the vertical axis. Each frame derives one time value from the tick count plus the partial
 * tick and feeds it to both the pose and the model's spinTime, so all the motion stays smooth
 * between ticks.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the Tailed Beast Bomb as a large dark-purple energy orb, spinning and fully lit.
 */
public class BijuuBombRenderer extends EntityRenderer<BijuuBombEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/bijuu_bomb.png");
    private final EnergyOrbModel model;

    public BijuuBombRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new EnergyOrbModel(context.bakeLayer(EnergyOrbModel.LAYER_LOCATION));
    }

    @Override
    public void render(BijuuBombEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        float time = entity.tickCount + partialTick;
        // Centred on the bounding box rather than the feet
        poseStack.translate(0.0, entity.getBbHeight() * 0.5, 0.0);
        // A slow pulse of about ±8% around a 2.5 scale
        float scale = 2.5f + (float) Math.sin(time * 0.4f) * 0.2f;
        poseStack.scale(scale, scale, scale);
        // At 8 degrees per tick the orb makes a full turn every 45 ticks.
        poseStack.mulPose(Axis.YP.rotationDegrees(time * 8.0f));

        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(TEXTURE));
        // Set before renderToBuffer, since the model reads it while drawing.
        model.spinTime = time;
        // Drawn at full brightness whatever the light at its position, with the tint applied over
        // the texture.
        model.renderToBuffer(poseStack, consumer, 15728880, OverlayTexture.NO_OVERLAY, 0xFF4A0066);

        // Popped before the base render, so anything that render draws is not scaled or turned
        // with the orb.
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(BijuuBombEntity entity) {
        return TEXTURE;
    }
}
