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
import net.minecraft.client.renderer.culling.Frustum;

/**
 * Draws the Spear of Longinus point down, getFallOffset() blocks above the entity while it falls
 * (0 once it has struck). The model is built with negative Y up and its prongs at y 0, so it is
 * flipped like a living entity and its prongs touch the ground at impact.
 */
public class LonginusSpearRenderer extends EntityRenderer<LonginusSpearEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/longinus_spear.png");
    private static final float SCALE = 5.0f;
    private final LonginusSpearModel model;

    public LonginusSpearRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new LonginusSpearModel(context.bakeLayer(LonginusSpearModel.LAYER_LOCATION));
    }

    @Override
    public boolean shouldRender(LonginusSpearEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // The spear hangs far above its own box while it falls, so it is never culled by it.
        return true;
    }

    @Override
    public void render(LonginusSpearEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        // A negative offset is clamped to 0, so the spear is never drawn below the entity.
        poseStack.translate(0.0, Math.max(0.0f, entity.getFallOffset()), 0.0);
        // A slow turn about the shaft while it hangs in the sky
        poseStack.mulPose(Axis.YP.rotationDegrees(entity.getSpearTick() * 2.0f));
        // Negating both X and Y turns the model upright without mirroring it, so faces keep their
        // winding. At scale 5, one model unit is 5/16 of a block.
        poseStack.scale(-SCALE, -SCALE, SCALE);

        // Cutout without culling draws both sides of each face and drops transparent texels
        // instead of blending them.
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        // Opaque white leaves the texture's colours as they are.
        model.renderToBuffer(poseStack, consumer, 15728880, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);

        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(LonginusSpearEntity entity) {
        return TEXTURE;
    }
}
