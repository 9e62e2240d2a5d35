/*
 * Draws a throwable projectile as a spinning, translucent orb model. Each renderer instance has
 * its own fixed scale and colour tint, so one class can serve several projectile types.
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
import net.minecraft.world.entity.projectile.ThrowableProjectile;

public class EnergyOrbRenderer<T extends ThrowableProjectile> extends EntityRenderer<T> {

    private static final ResourceLocation TEXTURE = ResourceLocation
            .fromNamespaceAndPath("powercraft", "textures/entity/energy_orb.png");

    private final EnergyOrbModel model;
    /**
     * Passed as-is as the colour argument of renderToBuffer.
     */
    private final int colorTint;
    private final float baseScale;

    public EnergyOrbRenderer(EntityRendererProvider.Context context, int colorTint, float baseScale) {
        super(context);
        this.model = new EnergyOrbModel(context.bakeLayer(EnergyOrbModel.LAYER_LOCATION));
        this.colorTint = colorTint;
        this.baseScale = baseScale;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
            int packedLight) {
        poseStack.pushPose();

        // Scale and dynamic rotation
        poseStack.scale(baseScale, baseScale, baseScale);
        // Adding partialTick makes the spin smooth between ticks. At 6° per tick, a full turn
        // about Y takes 60 ticks, and the half-speed X tilt takes 120 ticks.
        float rotateAngle = (entity.tickCount + partialTick) * 6.0f;
        poseStack.mulPose(Axis.YP.rotationDegrees(rotateAngle));
        poseStack.mulPose(Axis.XP.rotationDegrees(rotateAngle * 0.5f));

        VertexConsumer vertexConsumer = bufferSource.getBuffer(RenderType.entityTranslucent(TEXTURE));
        model.spinTime = entity.tickCount + partialTick;
        // 15728880 is the game's full-bright packed light value, so the orb ignores packedLight
        // and glows the same in darkness.
        model.renderToBuffer(poseStack, vertexConsumer, 15728880, OverlayTexture.NO_OVERLAY, colorTint);

        // The pose is popped before super.render so that the name tag and other base rendering are
        // not scaled or spun.
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return TEXTURE;
    }
}
