/*
 * Draws the seraph model at 3.6 times scale, at full light and tinted only by the entity's alpha.
 * While the phase is 2 or 3 and a target other than BlockPos.ZERO is set, it also draws a spinning
 * golden ray. The ray runs from 6 blocks above the entity to 15 blocks above that target. The
 * model's time is the tick count plus the partial tick, written into the model before it renders.
 * The ray is drawn after the model's pose is popped, so the scale and flips do not reach it.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class SeraphAngelRenderer extends EntityRenderer<SeraphAngelEntity> {
    // Uses a 256x256 texture.
    public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/seraph_angel.png");
    private final SeraphAngelModel model;

    public SeraphAngelRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new SeraphAngelModel(context.bakeLayer(SeraphAngelModel.LAYER_LOCATION));
    }

    @Override
    public boolean shouldRender(SeraphAngelEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // Skips frustum culling entirely, so the model and a ray far outside the entity's box are
        // still drawn.
        return true;
    }

    @Override
    public void render(SeraphAngelEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        
        // Scale up to 3.6x
        float scale = 3.6f;
        poseStack.scale(scale, scale, scale);

        // Face the entity's yaw and flip the model upright
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0f - entityYaw));
        // Model space has y pointing down, so a half turn about X stands the figure upright.
        poseStack.mulPose(Axis.XP.rotationDegrees(180.0f));
        poseStack.mulPose(Axis.XP.rotationDegrees(8.0f)); // Slight forward tilt

        // Pass animation time to model
        model.ageInTicks = (float) entity.tickCount + partialTick;

        // Render main model translucent and emissive
        float alpha = entity.getAlpha();
        // Alpha 1.0 gives 255, so the color is 0xFFFFFFFF. Alpha 0.5 gives 128, so it is
        // 0x80FFFFFF. The RGB stays white, leaving texture colors unchanged.
        int alphaInt = Math.round(alpha * 255.0f);
        int color = (alphaInt << 24) | 0xFFFFFF; // Colorized using ARGB
        int fullBright = 0xF000F0; // Full brightness

        // The packedLight argument is not used; the model always gets full light.
        VertexConsumer vc = bufferSource.getBuffer(RenderType.entityTranslucentEmissive(TEXTURE));
        this.model.renderToBuffer(poseStack, vc, fullBright, OverlayTexture.NO_OVERLAY, color);

        // Popped before the ray, so the ray works in unscaled block units from the entity origin.
        poseStack.popPose();

        // Render channeling effect in phases 2 and 3
        if (entity.getPhase() >= 2 && entity.getPhase() < 4) {
            BlockPos target = entity.getTargetPos();
            if (target != null && !target.equals(BlockPos.ZERO)) {
                renderChannelingRay(entity, target, partialTick, poseStack, bufferSource);
            }
        }

        // Runs with the pose stack back in the state it was in on entry.
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    private void renderChannelingRay(SeraphAngelEntity entity, BlockPos target, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource) {
        poseStack.pushPose();

        // Beam starts 6 blocks above the entity origin
        double startX = 0.0;
        double startY = 6.0;
        double startZ = 0.0;

        // Beam ends 15 blocks above the center of the target block
        double targetX = target.getX() + 0.5 - entity.getX();
        // Offsets are taken from the entity position, matching the pose stack's frame. For
        // example, an entity at (0,64,0) and a target at (10,60,0) give (10.5, 11, 0.5).
        double targetY = target.getY() + 15.0 - entity.getY();
        double targetZ = target.getZ() + 0.5 - entity.getZ();

        double dx = targetX - startX;
        double dy = targetY - startY;
        double dz = targetZ - startZ;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);

        // Skips rays of half a block or less, which also keeps dist away from zero before asin
        // divides by it.
        if (dist <= 0.5) {
            poseStack.popPose();
            return;
        }

        poseStack.translate(startX, startY, startZ);

        float animTime = entity.tickCount + partialTick;

        // Compute rotation yaw and pitch towards target
        float yaw = (float) Math.toDegrees(Math.atan2(dx, dz));
        // After both turns the beam runs along local +Z for dist blocks. In the example above, dx
        // 10.5, dy 5 and dz 0.5 give yaw of about 87 degrees and pitch of about -25 degrees.
        float pitch = (float) Math.toDegrees(Math.asin(-dy / dist));

        poseStack.mulPose(Axis.YP.rotationDegrees(yaw));
        poseStack.mulPose(Axis.XP.rotationDegrees(pitch));

        // Translucent beam texture
        VertexConsumer vc = bufferSource.getBuffer(RenderType.entityTranslucent(SeraphJudgmentCoreRenderer.BEAM_TEXTURE));

        // V moves back 0.25 per tick, and each quad spans 0.2 of V per block, so the texture flows
        // along the ray.
        float vShift = -animTime * 0.25f;

        float beamSize = 0.55f;
        float coreSize = 0.25f;

        // The outer layer peaks at 190 of 255, while the core can reach full opacity.
        int alpha = Math.round(entity.getAlpha() * 190.0f);
        int coreAlpha = Math.round(entity.getAlpha() * 255.0f);
        int lightVal = 0xF000F0; // Max light=15 for both Block and Sky lightmaps

        // Draw 4 rotated pairs of quads with scrolling UVs
        for (int i = 0; i < 4; i++) {
            poseStack.pushPose();
            // Four quads 45 degrees apart form an eight-armed star in cross-section, spinning 6
            // degrees per tick around the beam axis.
            poseStack.mulPose(Axis.ZP.rotationDegrees(i * 45.0f + animTime * 6.0f));
            Matrix4f m = poseStack.last().pose();

            // Outer beam ring
            vc.addVertex(m, -beamSize, 0, 0).setColor(255, 215, 0, alpha).setUv(0.0f, vShift).setOverlay(OverlayTexture.NO_OVERLAY).setLight(lightVal).setNormal(0, 1, 0);
            vc.addVertex(m, beamSize, 0, 0).setColor(255, 215, 0, alpha).setUv(1.0f, vShift).setOverlay(OverlayTexture.NO_OVERLAY).setLight(lightVal).setNormal(0, 1, 0);
            // The outer quad is 1.1 blocks wide, gold at the start and pale yellow at the far end.
            // Its vertices go start-left, start-right, end-right, end-left.
            vc.addVertex(m, beamSize, 0, (float) dist).setColor(255, 255, 200, alpha).setUv(1.0f, vShift + (float) dist * 0.2f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(lightVal).setNormal(0, 1, 0);
            vc.addVertex(m, -beamSize, 0, (float) dist).setColor(255, 255, 200, alpha).setUv(0.0f, vShift + (float) dist * 0.2f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(lightVal).setNormal(0, 1, 0);

            // Inner beam ring
            vc.addVertex(m, -coreSize, 0, 0).setColor(255, 255, 255, coreAlpha).setUv(0.2f, vShift).setOverlay(OverlayTexture.NO_OVERLAY).setLight(lightVal).setNormal(0, 1, 0);
            // The core quad is 0.5 blocks wide and pure white, and it samples only the middle U
            // band from 0.2 to 0.8.
            vc.addVertex(m, coreSize, 0, 0).setColor(255, 255, 255, coreAlpha).setUv(0.8f, vShift).setOverlay(OverlayTexture.NO_OVERLAY).setLight(lightVal).setNormal(0, 1, 0);
            vc.addVertex(m, coreSize, 0, (float) dist).setColor(255, 255, 255, coreAlpha).setUv(0.8f, vShift + (float) dist * 0.2f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(lightVal).setNormal(0, 1, 0);
            vc.addVertex(m, -coreSize, 0, (float) dist).setColor(255, 255, 255, coreAlpha).setUv(0.2f, vShift + (float) dist * 0.2f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(lightVal).setNormal(0, 1, 0);

            poseStack.popPose();
        }

        poseStack.popPose();
    }

    @Override
    public ResourceLocation getTextureLocation(SeraphAngelEntity entity) {
        return TEXTURE;
    }
}
