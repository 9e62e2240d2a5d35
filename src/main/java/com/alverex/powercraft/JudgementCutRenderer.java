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
 * Draws a Judgement Cut as a knot of three thin blue cuts crossing at the entity, each at its own
 * angle and turning slowly. The cuts reuse the World Slash geometry.
 */
public class JudgementCutRenderer extends EntityRenderer<JudgementCutEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/judgement_cut.png");
    private final WorldSlashModel model;

    public JudgementCutRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new WorldSlashModel(context.bakeLayer(WorldSlashModel.LAYER_LOCATION));
    }

    @Override
    public void render(JudgementCutEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Adding partialTick keeps the spin smooth between ticks. At 3 degrees per tick the knot
        // turns once every 120 ticks.
        float time = entity.tickCount + partialTick;
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(TEXTURE));

        poseStack.pushPose();
        poseStack.translate(0.0, entity.getBbHeight() * 0.5, 0.0);
        // The entity id seeds the base angle, so neighbouring cuts do not line up.
        poseStack.mulPose(Axis.YP.rotationDegrees(entity.getId() * 37.0f + time * 3.0f));
        // Cut i is tilted 20, 80 and 140 degrees about Z and 0, 35 and 70 degrees about X, so no
        // two lie in the same plane.
        for (int i = 0; i < 3; i++) {
            poseStack.pushPose();
            poseStack.mulPose(Axis.ZP.rotationDegrees(i * 60.0f + 20.0f));
            poseStack.mulPose(Axis.XP.rotationDegrees(i * 35.0f));
            poseStack.scale(0.9f, 0.9f, 0.9f);
            // 15728880 is full-bright packed light, so the cuts glow the same in darkness.
            model.renderToBuffer(poseStack, consumer, 15728880, OverlayTexture.NO_OVERLAY, 0xEE99E6FF);
            poseStack.popPose();
        }
        // The pose is popped before super.render so the base renderer draws with the entity's own
        // pose, not the spun one.
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(JudgementCutEntity entity) {
        return TEXTURE;
    }
}
