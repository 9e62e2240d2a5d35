/*
 * Renders the Supernova with the Spirit Bomb model and layer but its own texture. The ball is
 * centred on the entity's box, scaled to pulse around 4 and spun by the shared setupAnimDirect. It
 * is drawn translucent at full light with an orange tint.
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
import net.minecraft.world.entity.Entity;

/**
 * Draws Frieza's Supernova as a huge burning orange ball on the Spirit Bomb's sphere, pulsing and
 * fully lit. Generic over the entity class, since no class is named for the type.
 */
public class SupernovaRenderer<T extends Entity> extends EntityRenderer<T> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/supernova.png");
    /**
     * This is a separate model instance, so its spin state never mixes with SpiritBombRenderer's
     * model.
     */
    private final SpiritBombModel<T> model;

    public SupernovaRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new SpiritBombModel<>(context.bakeLayer(SpiritBombModel.LAYER_LOCATION));
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        float time = entity.tickCount + partialTick;
        poseStack.pushPose();
        poseStack.translate(0.0, entity.getBbHeight() * 0.5, 0.0);
        // The pulse ranges from 3.7 to 4.3, a full cycle every 2π/0.3 ≈ 21 ticks; time includes
        // partialTick so the pulse stays smooth.
        float scale = 4.0f + (float) Math.sin(time * 0.3f) * 0.3f;
        poseStack.scale(scale, scale, scale);

        model.setupAnimDirect(time);
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(TEXTURE));
        // The colour is ARGB: opaque and multiplied into the texture to give the orange cast,
        // while the fixed light value ignores world light.
        model.renderToBuffer(poseStack, consumer, 15728880, OverlayTexture.NO_OVERLAY, 0xFFFF8833);

        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return TEXTURE;
    }
}
