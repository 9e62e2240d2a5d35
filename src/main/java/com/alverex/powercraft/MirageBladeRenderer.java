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
 * Draws a Mirage Blade as a translucent blue summoned sword, tip first along its flight. It reuses
 * the celestial sword's geometry with its own texture.
 */
public class MirageBladeRenderer extends EntityRenderer<MirageBladeEntity> {
    /**
     * Bound directly in render(), and also returned by getTextureLocation.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/mirage_blade.png");
    private final CelestialSwordModel model;

    public MirageBladeRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new CelestialSwordModel(context.bakeLayer(CelestialSwordModel.LAYER_LOCATION));
    }

    @Override
    public void render(MirageBladeEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        // Projectile rotation: yaw is atan2(x, z) of the motion and pitch is positive upwards,
        // so the model's +Z ends up along the flight (as vanilla arrows are turned).
        poseStack.mulPose(Axis.YP.rotationDegrees(Mth.lerp(partialTick, entity.yRotO, entity.getYRot())));
        // Pitch is negated because a positive turn about X swings the model's +Z downward, while
        // the entity's pitch is positive upward.
        poseStack.mulPose(Axis.XP.rotationDegrees(-Mth.lerp(partialTick, entity.xRotO, entity.getXRot())));
        // The sword's tip points along +Y in the model; a quarter turn about X brings it to +Z.
        poseStack.mulPose(Axis.XP.rotationDegrees(90.0f));
        // Draws the celestial sword model at half its size.
        poseStack.scale(0.5f, 0.5f, 0.5f);

        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(TEXTURE));
        // 15728880 is 0xF000F0, full block and sky light, so the blade glows whatever packedLight
        // is. The colour is ARGB, and its alpha of 0xCC leaves it about 80% opaque.
        model.renderToBuffer(poseStack, consumer, 15728880, OverlayTexture.NO_OVERLAY, 0xCC66CCFF);

        poseStack.popPose();
        // Called after popPose, so the base rendering works on the unrotated, unscaled stack.
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(MirageBladeEntity entity) {
        return TEXTURE;
    }
}
