/*
 * Draws the cruel sun projectile with a baked CruelSunModel. The model is scaled by the entity's
 * synced power and spun by time. Each frame pushes a pose, applies scale and then two rotations,
 * hands the interpolated tick time to the model and renders it with the fixed texture. It then
 * pops the pose before calling the base renderer.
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

public class CruelSunRenderer extends EntityRenderer<CruelSunEntity> {
    
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/cruel_sun.png");
    /**
     * One model instance is shared by every entity this renderer draws, so per-entity state such
     * as spinTime must be set right before each render call.
     */
    private final CruelSunModel model;
    
    public CruelSunRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new CruelSunModel(context.bakeLayer(CruelSunModel.LAYER_LOCATION));
    }
    
    @Override
    public void render(CruelSunEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The transforms pushed here are popped before super.render, so name tags and other base
        // rendering are not scaled or spun.
        poseStack.pushPose();
        
        // Scale based on power
        float power = entity.getPower();
        // Power 0 gives scale 0.4 and power 1 gives 3.2, which matches the growth of the entity's
        // particle spread.
        float scale = 0.4f + (power * 2.8f);
        poseStack.scale(scale, scale, scale);
        
        // Rotate the ball
        float rotateAngle = (entity.tickCount + partialTick) * 6.0f;
        poseStack.mulPose(Axis.YP.rotationDegrees(rotateAngle));
        poseStack.mulPose(Axis.XP.rotationDegrees(rotateAngle * 0.5f));
        
        // The cutout, no-cull render type draws faces from both sides, so the spinning ball shows
        // no holes when seen from inside or behind.
        VertexConsumer vertexConsumer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        
        // Pass spin time to model
        model.spinTime = entity.tickCount + partialTick;
        // 0xFFFFFFFF is opaque white, which leaves the texture colours untinted.
        model.renderToBuffer(poseStack, vertexConsumer, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
    
    @Override
    public ResourceLocation getTextureLocation(CruelSunEntity entity) {
        return TEXTURE;
    }
}
