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
 * Draws Kurama's chakra arm reaching out along the entity's look (it copies its owner's rotation).
 * It shoots out over the 7 ticks before the slam lands and pulls back until the entity is
 * discarded at 14 (KuramaArmEntity).
 */
public class KuramaArmRenderer extends EntityRenderer<KuramaArmEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/kurama_arm.png");
    private final KuramaArmModel model;

    public KuramaArmRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new KuramaArmModel(context.bakeLayer(KuramaArmModel.LAYER_LOCATION));
    }

    @Override
    public void render(KuramaArmEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        float time = entity.tickCount + partialTick;
        // Reach rises from 0 to 1 over 7 ticks, then falls back and is held at 0.1 or above. For
        // example, time 10.5 gives 0.5. The 0.05 floor on the Z scale only matters at time 0,
        // where reach is 0 and the model would collapse flat.
        float reach = time <= 7.0f ? time / 7.0f : Math.max(0.1f, 1.0f - (time - 7.0f) / 7.0f);

        poseStack.pushPose();
        // The arm starts at the middle of the entity's box height.
        poseStack.translate(0.0, entity.getBbHeight() * 0.5, 0.0);
        DeathBeamRenderer.aimAlong(poseStack, entity.getViewVector(partialTick));
        // The model is 2 blocks long; at scale 3 it reaches 6 blocks at full extension.
        poseStack.scale(3.0f, 3.0f, 3.0f * Math.max(0.05f, reach));

        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(TEXTURE));
        // Full-bright light makes the chakra glow regardless of the world's light.
        model.renderToBuffer(poseStack, consumer, 15728880, OverlayTexture.NO_OVERLAY, 0xCCFF6A00);

        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(KuramaArmEntity entity) {
        return TEXTURE;
    }
}
