/*
 * Draws the projectile on the client from tickCount plus partialTick, so the spin stays smooth
 * between ticks. It draws an orb scaled 1.6 and then two crossed blades at 0.8, all into one
 * translucent buffer with one texture.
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

/**
 * Draws the Rasenshuriken: a bright chakra orb with two crossed wind blades spinning flat around
 * it. The blades reuse the World Slash geometry, the orb the shared energy orb.
 */
public class RasenshurikenRenderer extends EntityRenderer<RasenshurikenEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/rasenshuriken.png");
    private final EnergyOrbModel orbModel;
    private final WorldSlashModel bladeModel;

    public RasenshurikenRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.orbModel = new EnergyOrbModel(context.bakeLayer(EnergyOrbModel.LAYER_LOCATION));
        this.bladeModel = new WorldSlashModel(context.bakeLayer(WorldSlashModel.LAYER_LOCATION));
    }

    @Override
    public void render(RasenshurikenEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        float time = entity.tickCount + partialTick;
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(TEXTURE));

        poseStack.pushPose();
        // Lifts the origin by half the hitbox height so the orb and blades centre on the entity
        // rather than its feet.
        poseStack.translate(0.0, entity.getBbHeight() * 0.5, 0.0);

        // The inner push and pop keep the orb's 1.6 scale from reaching the blades.
        poseStack.pushPose();
        poseStack.scale(1.6f, 1.6f, 1.6f);
        // spinTime is set before every draw because this one model instance serves each
        // Rasenshuriken the renderer draws.
        orbModel.spinTime = time;
        orbModel.renderToBuffer(poseStack, consumer, 15728880, OverlayTexture.NO_OVERLAY, 0xFFBFF4FF);
        poseStack.popPose();

        // Two blades a quarter turn apart, spinning fast in the horizontal plane
        poseStack.mulPose(Axis.YP.rotationDegrees(time * 40.0f));
        // At 40 degrees per tick the blades turn once every 9 ticks; this 0.8 scale applies after
        // the rotation and carries to both blades.
        poseStack.scale(0.8f, 0.8f, 0.8f);
        bladeModel.renderToBuffer(poseStack, consumer, 15728880, OverlayTexture.NO_OVERLAY, 0xDDFFFFFF);
        // This rotates on top of the first blade's pose, so the second blade sits a quarter turn
        // from it and spins with it.
        poseStack.mulPose(Axis.YP.rotationDegrees(90.0f));
        bladeModel.renderToBuffer(poseStack, consumer, 15728880, OverlayTexture.NO_OVERLAY, 0xDDFFFFFF);

        // Restores the pose before super.render so the parent's drawing is not lifted, scaled or
        // rotated.
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(RasenshurikenEntity entity) {
        return TEXTURE;
    }
}
