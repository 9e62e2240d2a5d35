package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the Kamehameha: the ball at the hands where the entity sits, and the beam along the
 * entity's look (it copies its owner's rotation every tick) for the 32 blocks the server damages.
 */
public class KamehamehaBeamRenderer extends EntityRenderer<KamehamehaEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/kamehameha_beam.png");
    /**
     * The model's beam is one block long, so this value is the Z scale. It has to match the
     * server's damage reach.
     */
    private static final float BEAM_LENGTH = 32.0f;
    private final KamehamehaBeamModel model;

    public KamehamehaBeamRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new KamehamehaBeamModel(context.bakeLayer(KamehamehaBeamModel.LAYER_LOCATION));
    }

    @Override
    public boolean shouldRender(KamehamehaEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // The beam reaches far past the entity's own box, so it is never culled by it.
        return true;
    }

    @Override
    public void render(KamehamehaEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Example: at time 2.5, grow is 0.5, so the ball, the thickness and the length are all at
        // half size.
        float time = entity.tickCount + partialTick;
        // Grows in over the first 5 ticks and then throbs a little.
        float grow = Math.min(1.0f, time / 5.0f);
        // The pulse swings between 0.92 and 1.08, with a period of about 7.9 ticks (2π / 0.8).
        float pulse = 1.0f + (float) Math.sin(time * 0.8f) * 0.08f;
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(TEXTURE));

        poseStack.pushPose();
        // Everything below is drawn in this aimed pose, so the model's +Z runs along the entity's
        // look.
        DeathBeamRenderer.aimAlong(poseStack, entity.getViewVector(partialTick));

        // Ball: 12 units wide, drawn 1.5 blocks across
        poseStack.pushPose();
        float ball = 2.0f * grow * pulse;
        poseStack.scale(ball, ball, ball);
        model.renderHead(poseStack, consumer, 15728880, OverlayTexture.NO_OVERLAY, 0xFF88DDFF);
        poseStack.popPose();

        // Beam: 8 units (half a block) thick; drawn 2 blocks thick and stretched to its length
        float width = 4.0f * grow * pulse;
        // This is applied after the ball's pose is popped, so only the beam stretches. The length
        // grows with the same factor as the width, so it reaches 32 blocks at tick 5.
        poseStack.scale(width, width, BEAM_LENGTH * grow);
        model.renderBeam(poseStack, consumer, 15728880, OverlayTexture.NO_OVERLAY, 0xDD66CCFF);

        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(KamehamehaEntity entity) {
        return TEXTURE;
    }
}
