/*
 * Draws each sword from the baked model. It flips the model 180 degrees about X so the blade
 * points down, turns it by a fixed yaw taken from the entity id, and scales it by 1.4. It draws at
 * full brightness, whatever the world light.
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

public class CelestialSwordRenderer extends EntityRenderer<CelestialSwordEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/celestial_sword.png");
    private final CelestialSwordModel model;

    public CelestialSwordRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new CelestialSwordModel(context.bakeLayer(CelestialSwordModel.LAYER_LOCATION));
    }

    @Override
    public void render(CelestialSwordEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        poseStack.mulPose(Axis.XP.rotationDegrees(180.0F));

        // Fixed yaw per sword, derived from the entity id
        float angle = (entity.getId() * 45.0f) % 360.0f;
        poseStack.mulPose(Axis.YP.rotationDegrees(angle));

        // Majestic scale expansion
        float scale = 1.4f;
        poseStack.scale(scale, scale, scale);

        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        // 15728880 is the packed value for full block and sky light, so the passed packedLight is
        // ignored. The white color applies no tint.
        model.renderToBuffer(poseStack, consumer, 15728880, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);

        poseStack.popPose();
        // Called after popPose so the base renderer works with the unrotated, unscaled pose.
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(CelestialSwordEntity entity) { return TEXTURE; }
}
