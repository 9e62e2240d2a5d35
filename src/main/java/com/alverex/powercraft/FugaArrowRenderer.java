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
 * Draws Fuga's flame arrow along its flight, fully lit, its flame bulb flickering.
 */
public class FugaArrowRenderer extends EntityRenderer<FugaArrowEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/fuga_arrow.png");
    private final FugaArrowModel model;

    public FugaArrowRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new FugaArrowModel(context.bakeLayer(FugaArrowModel.LAYER_LOCATION));
    }

    @Override
    public void render(FugaArrowEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        // Projectile rotation: yaw is atan2(x, z) of the motion and pitch is positive upwards,
        // so the model's +Z ends up along the flight (as vanilla arrows are turned).
        poseStack.mulPose(Axis.YP.rotationDegrees(Mth.lerp(partialTick, entity.yRotO, entity.getYRot())));
        poseStack.mulPose(Axis.XP.rotationDegrees(-Mth.lerp(partialTick, entity.xRotO, entity.getXRot())));
        // The model is 28 units long, 1.75 blocks, so at 1.5× the arrow is about 2.6 blocks.
        poseStack.scale(1.5f, 1.5f, 1.5f);

        // A fractional age keeps the flicker smooth between ticks.
        model.setupAnim(entity.tickCount + partialTick);
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        // Full-bright light and a white tint draw the texture unshaded at any light level.
        model.renderToBuffer(poseStack, consumer, 15728880, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);

        // The pose is popped before super.render, so whatever the base renderer draws is not
        // rotated with the arrow.
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(FugaArrowEntity entity) {
        return TEXTURE;
    }
}
