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

/**
 * Draws the black hole growing over its life: the sphere of removed blocks grows from radius 3 to
 * 10 (BlackHoleEntity), so the model grows with it, its disk turning.
 */
public class BlackHoleRenderer extends EntityRenderer<BlackHoleEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/black_hole.png");
    private final BlackHoleModel model;

    public BlackHoleRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new BlackHoleModel(context.bakeLayer(BlackHoleModel.LAYER_LOCATION));
    }

    @Override
    public void render(BlackHoleEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        float time = entity.tickCount + partialTick;
        // The core is 10 units wide (0.625 blocks); scale 2 at spawn to 6 at the 140-tick blast.
        float scale = 2.0f + Math.min(time, 140.0f) / 140.0f * 4.0f;
        // Raised by half the box height, so the centred model grows about the entity's middle
        // instead of sinking into the ground.
        poseStack.translate(0.0, entity.getBbHeight() * 0.5, 0.0);
        // At 70 ticks the scale is 4, making the core 2.5 blocks and the disk 6 blocks across. The
        // min() holds scale 6 after tick 140.
        poseStack.scale(scale, scale, scale);
        // 10 degrees a tick, one turn every 36 ticks. Unlike the growth, the spin never stops.
        poseStack.mulPose(Axis.YP.rotationDegrees(time * 10.0f));

        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(TEXTURE));
        // Full-bright packed light and a white tint, so the texture shows unchanged.
        model.renderToBuffer(poseStack, consumer, 15728880, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);

        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(BlackHoleEntity entity) {
        return TEXTURE;
    }
}
