/*
 * Renders the hover pod on the client: the model is baked once in the constructor, then each frame
 * it is posed, animated and drawn with the pod texture. The pose stack is popped before the
 * superclass render, so the flip and turn never reach what the base renderer draws.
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
import net.minecraft.util.Mth;

/**
 * Draws the hover pod. Its model is built like a mob's (negative Y up, y 24 at the feet), so the
 * pose is flipped and lifted the way LivingEntityRenderer does it, and turned to the pod's yaw.
 */
public class HoverPodRenderer extends EntityRenderer<HoverPodEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/hover_pod.png");
    private final HoverPodModel model;

    public HoverPodRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new HoverPodModel(context.bakeLayer(HoverPodModel.LAYER_LOCATION));
        this.shadowRadius = 0.8f;
    }

    @Override
    public void render(HoverPodEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        // Blends last tick's yaw into the current one so turning looks smooth between ticks, e.g.
        // yRotO 80, yaw 90 and partialTick 0.5 give 85.
        float yaw = Mth.lerp(partialTick, entity.yRotO, entity.getYRot());
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0f - yaw));
        poseStack.scale(-1.0f, -1.0f, 1.0f);
        // Model y 24 is 1.5 blocks, so after the flip this shift brings the model's feet to the
        // entity's position.
        poseStack.translate(0.0, -1.501, 0.0);

        // Only the age is passed, as ticks plus partialTick, so any animation runs smoothly
        // between ticks.
        model.setupAnim(entity, 0.0f, 0.0f, entity.tickCount + partialTick, 0.0f, 0.0f);
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        // The all-ones colour draws the texture untinted and fully opaque.
        model.renderToBuffer(poseStack, consumer, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);

        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(HoverPodEntity entity) {
        return TEXTURE;
    }
}
