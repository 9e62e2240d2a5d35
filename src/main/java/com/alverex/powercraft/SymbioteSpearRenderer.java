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
 * Draws the symbiote spear point first along its flight; the model spins it about its length.
 */
public class SymbioteSpearRenderer extends EntityRenderer<SymbioteSpearEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/symbiote_spear.png");
    private final SymbioteSpearModel model;

    public SymbioteSpearRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new SymbioteSpearModel(context.bakeLayer(SymbioteSpearModel.LAYER_LOCATION));
    }

    @Override
    public void render(SymbioteSpearEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        // Projectile rotation: yaw is atan2(x, z) of the motion and pitch is positive upwards,
        // so the model's +Z ends up along the flight (as vanilla arrows are turned).
        poseStack.mulPose(Axis.YP.rotationDegrees(Mth.lerp(partialTick, entity.yRotO, entity.getYRot())));
        // Negated because the pitch is positive upwards while a positive XP rotation tips +Z
        // downwards.
        poseStack.mulPose(Axis.XP.rotationDegrees(-Mth.lerp(partialTick, entity.xRotO, entity.getXRot())));

        // The spear has no limbs or head to aim, so only the time is passed in.
        model.setupAnim(entity, 0.0f, 0.0f, entity.tickCount + partialTick, 0.0f, 0.0f);
        // No culling, so faces are drawn from both sides as the spear spins.
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        // Uses the world light, so the spear darkens in shadow, unlike the full-bright orbs.
        model.renderToBuffer(poseStack, consumer, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);

        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(SymbioteSpearEntity entity) {
        return TEXTURE;
    }
}
