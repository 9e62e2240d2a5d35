/*
 * Draws each dragon by centring the pose on the entity, aiming it along the view vector and
 * growing it in over its first ticks. It then poses the one shared RyukenDragonModel for the
 * current time and draws it translucent and full-bright.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the Dragon Fist dragon facing along the entity's look (it copies its owner's rotation
 * while pinned ahead of the player), golden, weaving and fully lit.
 */
public class RyukenDragonRenderer extends EntityRenderer<RyukenDragonEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/ryuken_dragon.png");
    private final RyukenDragonModel model;

    public RyukenDragonRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new RyukenDragonModel(context.bakeLayer(RyukenDragonModel.LAYER_LOCATION));
    }

    @Override
    public void render(RyukenDragonEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Adding the partial tick keeps the weave and the growth smooth between game ticks.
        float time = entity.tickCount + partialTick;
        poseStack.pushPose();
        // Lifting to mid-height first makes the aim rotate about the middle of the hitbox rather
        // than its feet.
        poseStack.translate(0.0, entity.getBbHeight() * 0.5, 0.0);
        DeathBeamRenderer.aimAlong(poseStack, entity.getViewVector(partialTick));
        // Bursts out over the first 5 ticks
        float scale = 2.5f * Math.min(1.0f, 0.3f + time / 5.0f);
        poseStack.scale(scale, scale, scale);

        model.setupAnim(time);
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(TEXTURE));
        // 15728880 is the packed full-bright light value, so the world's light level is ignored.
        // The colour is ARGB with alpha 0xEE, so the translucent type lets a little show through.
        model.renderToBuffer(poseStack, consumer, 15728880, OverlayTexture.NO_OVERLAY, 0xEEFFCC33);

        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(RyukenDragonEntity entity) {
        return TEXTURE;
    }
}
