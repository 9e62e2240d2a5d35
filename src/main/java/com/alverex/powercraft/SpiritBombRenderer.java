/*
 * Renders a thrown Spirit Bomb each frame. It centres the bomb model on the entity's box, scales
 * it by power and spins it from the smoothed age. It then draws the bomb translucent and fully lit
 * before handing off to the base renderer.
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
 * Draws the thrown Spirit Bomb with the same model and texture the player layer holds overhead
 * (GokuPlayerLayer reads TEXTURE), sized by the bomb's power.
 */
public class SpiritBombRenderer extends EntityRenderer<SpiritBombEntity> {
    public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/spirit_bomb.png");
    private final SpiritBombModel<SpiritBombEntity> model;

    public SpiritBombRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new SpiritBombModel<>(context.bakeLayer(SpiritBombModel.LAYER_LOCATION));
    }

    @Override
    public void render(SpiritBombEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        float time = entity.tickCount + partialTick;
        poseStack.pushPose();
        // The model is centred on its origin, so lifting it by half the box height centres the
        // sphere on the entity.
        poseStack.translate(0.0, entity.getBbHeight() * 0.5, 0.0);
        // Power 1 (the default) gives 4.5, the size the charge reaches over the player's head.
        float scale = 1.2f + Math.max(0.0f, entity.getPower()) * 3.3f;
        // Power 0 or below clamps to 1.2; power 2 gives 1.2 + 6.6 = 7.8.
        poseStack.scale(scale, scale, scale);

        model.setupAnimDirect(time);
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(TEXTURE));
        // The fixed light value replaces packedLight so world light does not darken the bomb, and
        // the white colour leaves the texture untinted.
        model.renderToBuffer(poseStack, consumer, 15728880, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);

        // Popping before super.render keeps the translate and scale out of whatever the base
        // renderer draws.
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(SpiritBombEntity entity) {
        return TEXTURE;
    }
}
