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
import net.minecraft.util.Mth;

/**
 * Draws the domain's throne: the model is built with negative Y up, so it is flipped like a
 * living entity, turned to the entity's yaw and drawn translucent at full brightness. spinTime
 * drives the wings and halo.
 */
public class CelestialThroneRenderer extends EntityRenderer<CelestialThroneEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/celestial_throne.png");
    private final CelestialThroneModel model;

    public CelestialThroneRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new CelestialThroneModel(context.bakeLayer(CelestialThroneModel.LAYER_LOCATION));
    }

    @Override
    public void render(CelestialThroneEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // No offset: after the flip, the model's negative-Y parts rise from the entity's feet.
        poseStack.pushPose();
        // Interpolated between last and current tick yaw, so turning looks smooth at any frame
        // rate.
        float yaw = Mth.lerp(partialTick, entity.yRotO, entity.getYRot());
        // 180 minus yaw, as living entity renderers use, turns the model's front to the entity's
        // facing.
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0f - yaw));
        // Both axes negated, so the winding stays the same and faces are not culled inside out.
        poseStack.scale(-1.5f, -1.5f, 1.5f);

        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(TEXTURE));
        // Set before each draw, because one model instance serves every throne.
        model.spinTime = entity.tickCount + partialTick;
        // Full-bright packed light and a white tint, so the throne glows the same by day or night.
        model.renderToBuffer(poseStack, consumer, 15728880, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);

        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(CelestialThroneEntity entity) {
        return TEXTURE;
    }
}
