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
 * Draws a symbiote spike bursting up out of the ground over its first 4 ticks. The model is built
 * with negative Y up, so it is flipped like a living entity.
 */
public class SymbioteSpikeRenderer extends EntityRenderer<SymbioteSpikeEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/symbiote_spike.png");
    private final SymbioteSpikeModel model;

    public SymbioteSpikeRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new SymbioteSpikeModel(context.bakeLayer(SymbioteSpikeModel.LAYER_LOCATION));
    }

    @Override
    public void render(SymbioteSpikeEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // rise goes from 0 at spawn to 1 at tick 4 and then stays at 1. At tick 2 it is 0.5.
        float rise = Math.min(1.0f, (entity.tickCount + partialTick) / 4.0f);
        poseStack.pushPose();
        // The entity id picks a yaw, so a row of spikes does not look copied.
        poseStack.mulPose(Axis.YP.rotationDegrees(entity.getId() * 53.0f));
        // Flipping both X and Y is a 180° turn about Z rather than a mirror, so faces keep their
        // winding. Only Y is scaled by rise, floored at 0.05 so the spike never collapses flat. At
        // full rise the 24-unit model stands 36 pixels tall.
        poseStack.scale(-1.5f, -1.5f * Math.max(0.05f, rise), 1.5f);

        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        model.renderToBuffer(poseStack, consumer, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);

        poseStack.popPose();
        // Called after popPose so the name tag is neither flipped nor scaled.
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(SymbioteSpikeEntity entity) {
        return TEXTURE;
    }
}
