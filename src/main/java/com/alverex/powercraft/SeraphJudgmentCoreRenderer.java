/*
 * Draws the client-side visuals of a judgment core entity as a series of phase-dependent effects,
 * built by hand from textured quads. Each frame the render method reads the entity's phase, beam
 * radius and tick counter, and blends the tick with the partial tick into one smooth animation
 * time. It then picks the layers to submit: spinning rune disks below phase 4, nested pillar
 * cylinders while the radius exceeds 0.05, ribbons and rising rings in phase 2, a spinning disk in
 * phase 3, and a dome, shockwaves and geysers in phase 4. Helpers that translate or rotate wrap
 * those changes in push/pop pairs. Every vertex uses full-bright light and a translucent render
 * type.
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
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * Keeps no mutable state of its own; each frame's geometry is recomputed from the entity's phase,
 * radius and tick, so cores at different ticks render independently.
 */
public class SeraphJudgmentCoreRenderer extends EntityRenderer<SeraphJudgmentCoreEntity> {

    /**
     * Streaked texture used by the pillar cylinders, helix ribbons and blast dome; only the
     * cylinders scroll its V coordinate over time.
     */
    public static final ResourceLocation BEAM_TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/judgment_beam.png");
    /**
     * Texture for every flat disk: ground runes, rising rings, the phase 3 disk and the shockwave
     * rings.
     */
    public static final ResourceLocation RUNE_TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/judgment_rune.png");

    public SeraphJudgmentCoreRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Returning true skips the frustum test, so the geometry is submitted every frame even when
     * the entity's own bounding box is off screen.
     */
    @Override
    public boolean shouldRender(SeraphJudgmentCoreEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        return true; // The tall pillars must always render regardless of the player's view angle
    }

    @Override
    public void render(SeraphJudgmentCoreEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        int phase = entity.getJudgmentPhase();
        float radius = entity.getBeamRadius();
        int coreTick = entity.getJudgmentTick();
        // Blending in the partial tick keeps rotation and scrolling smooth between game ticks;
        // every animated helper receives this value rather than the raw tick.
        float animTime = coreTick + partialTick;

        // Matched by the pop after the phase 4 block, so the pose is back to the caller's state
        // before super.render runs.
        poseStack.pushPose();

        // 1. Render intricate multi-layered rotating golden occult rune circles on the ground (Phases 0-3)
        if (phase < 4) {
            // Phase 4 draws the blast effects below instead of these runes.
            renderMultiLayerGroundRunes(poseStack, bufferSource, radius, animTime, phase);
        }

        // 2. Render the colossal light pillar beams
        if (radius > 0.05f) {
            // Pillars span 240 blocks by default; phases 1 and 4 only move the bottom edge, never
            // the top. A radius of 0.05 or less skips all pillar geometry, including the phase 2
            // and 3 extras nested in this block.
            float totalHeight = 240.0f; // Visual height
            float bottomY = 0.0f;
            float topY = totalHeight;
            float alphaMult = 1.0f;

            if (phase == 1) {
                // Beam descends vertically from 30th tick down to ground
                float descentProgress = Math.min(1.0f, Math.max(0.0f, (coreTick + partialTick - 30.0f) / 40.0f));
                // Descent progress is clamped to 0..1 over ticks 30 to 70: at tick 50 with partial
                // tick 0 it is (50 - 30) / 40 = 0.5, putting the bottom at 100; before tick 30 the
                // bottom hangs at 200, and from tick 70 it reaches 0.
                bottomY = (1.0f - descentProgress) * 200.0f;
            } else if (phase == 4) {
                // Beam extends below the ground and fades out after the 215th tick
                bottomY = -140.0f;
                // From tick 215 the pillars fade linearly over 35 ticks: at 232.5 the multiplier
                // is 1 - 17.5 / 35 = 0.5, and it clamps to 0 from tick 250 on.
                if (coreTick >= 215) {
                    alphaMult = Math.max(0.0f, 1.0f - (coreTick + partialTick - 215.0f) / 35.0f);
                }
            }

            poseStack.pushPose(); // saved for cylinder pillars
            // Nested concentric volumetric light cylinders with offset rotations
            renderBeamCylinder(poseStack, bufferSource, radius * 0.4f, bottomY, topY, animTime, 0.0f, 0xFFFFFFFF, alphaMult, 16); // Bright White Core
            // The three shells are 0.4, 0.75 and 1.15 times the radius, rotated 0, 45 and 90
            // degrees, and dim outward: the sheath's alpha byte 0x88 (136) times 0.5 gives 68
            // before alphaMult.
            renderBeamCylinder(poseStack, bufferSource, radius * 0.75f, bottomY, topY, animTime, 45.0f, 0xFFFFD700, 0.85f * alphaMult, 16); // Pure Gold Outer
            renderBeamCylinder(poseStack, bufferSource, radius * 1.15f, bottomY, topY, animTime, 90.0f, 0x8800E5FF, 0.5f * alphaMult, 16); // Soft translucent blending light sheath

            // Helical ribbons and ascending energy rings
            if (phase == 2) {
                // Ribbons are capped at 140 blocks, below the 240-block pillar top.
                renderHelicalRibbons(poseStack, bufferSource, radius * 1.25f, Math.min(totalHeight, 140.0f), animTime);
                renderAscendingEnergyRings(poseStack, bufferSource, radius, animTime);
            }

            // High-Tech Singularity Accretion Disk
            if (phase == 3) {
                renderSingularityAccretionDisk(poseStack, bufferSource, animTime);
            }
            poseStack.popPose(); // restores after rendering beams
        }

        // 3. Phase 4 (Terminal Explosion): Render Cataclysmic Blast Dome & Shockwaves
        if (phase == 4) {
            // The blast grows over ticks 160 to 200: at tick 180 progress is 0.5 and the dome
            // radius 24; it reaches the full 48 at tick 200 and stays there.
            float blastProgress = Math.min(1.0f, Math.max(0.0f, (coreTick + partialTick - 160.0f) / 40.0f));
            float domeRadius = blastProgress * 48.0f; // Massive blast radius expanding outwards up to 48 blocks

            // Only the dome's size follows the 48-block blast; the shockwaves and geysers scale
            // from the beam radius and use progress only for timing and fading.
            renderCataclysmicBlastDome(poseStack, bufferSource, domeRadius, blastProgress, animTime);
            renderExpandingGroundShockwaves(poseStack, bufferSource, radius, blastProgress, animTime);
            renderPerimeterLightGeysers(poseStack, bufferSource, radius, blastProgress, animTime);
        }

        poseStack.popPose();
        // Called after the final pop so the base renderer gets the caller's untouched pose.
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /**
     * Draws three stacked rune disks spinning at different rates and directions; they share one
     * buffer fetched once, since all use the same texture and render type.
     */
    private void renderMultiLayerGroundRunes(PoseStack poseStack, MultiBufferSource bufferSource, float beamRadius, float animTime, int phase) {
        poseStack.pushPose();
        poseStack.translate(0.0, 0.08, 0.0); // elevate a tiny bit above real ground to prevent Z-fighting flicker
        // Rotating 90 degrees about X turns the quad's local XY plane into the horizontal XZ
        // plane, so renderFlatQuad's square lies on the ground.
        poseStack.mulPose(Axis.XP.rotationDegrees(90.0f)); // orient flat on the ground!

        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(RUNE_TEXTURE));

        // Outer rotating magic layer
        poseStack.pushPose();
        // Angles grow linearly with animTime: 1.2 degrees per tick here, -2.2 for the middle layer
        // and 4.5 for the nucleus.
        poseStack.mulPose(Axis.ZP.rotationDegrees(animTime * 1.2f));
        // The outer disk is at least 14 blocks wide: a beam radius of 3 gives 9.6, raised to 14,
        // while a radius of 5 gives 16. The middle and inner disks are 65 and 35 percent of this.
        float outerScale = Math.max(14.0f, beamRadius * 3.2f);
        // Pulse oscillates between 0.7 and 1.0, so the outer alpha swings between 126 and 180 and
        // the middle between 154 and 220; the nucleus keeps a fixed alpha.
        float pulse = (float) Math.sin(animTime * 0.12f) * 0.15f + 0.85f;
        int outerAlpha = Math.round(180.0f * pulse);
        renderFlatQuad(poseStack, consumer, outerScale, (outerAlpha << 24) | 0xFFD700);
        poseStack.popPose();

        // Inner counter-rotating divine sequence layer
        poseStack.pushPose();
        poseStack.mulPose(Axis.ZP.rotationDegrees(-animTime * 2.2f));
        float midScale = outerScale * 0.65f;
        int midAlpha = Math.round(220.0f * pulse);
        renderFlatQuad(poseStack, consumer, midScale, (midAlpha << 24) | 0xFFF588);
        poseStack.popPose();

        // Pure White Calculating Nucleus layer
        poseStack.pushPose();
        poseStack.mulPose(Axis.ZP.rotationDegrees(animTime * 4.5f));
        float innerScale = outerScale * 0.35f;
        renderFlatQuad(poseStack, consumer, innerScale, 0xF5FFFFFF);
        poseStack.popPose();

        poseStack.popPose();
    }

    /**
     * Builds an open tube of the given number of panels around local Y from minY to maxY, spinning
     * at 2.5 degrees per tick plus rotationOffset. The colour's alpha, scaled by alphaMult,
     * applies at the bottom edge only; the top edge always has alpha 0, giving a vertical fade.
     */
    private void renderBeamCylinder(PoseStack poseStack, MultiBufferSource bufferSource, float radius, float minY, float maxY, float animTime, float rotationOffset, int colorArgb, float alphaMult, int segments) {
        poseStack.pushPose();
        poseStack.mulPose(Axis.YP.rotationDegrees(animTime * 2.5f + rotationOffset));

        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(BEAM_TEXTURE));
        Matrix4f mat = poseStack.last().pose();

        double angleStep = 2.0 * Math.PI / segments;
        // Example: 0xFFFFD700 with alphaMult 0.85 gives 255 * 0.85 = 216.75, truncated to 216.
        int a = (int) (((colorArgb >> 24) & 0xFF) * alphaMult);
        int r = (colorArgb >> 16) & 0xFF;
        int g = (colorArgb >> 8) & 0xFF;
        int b = colorArgb & 0xFF;

        // Scrolling texture UV animation creating rushing upward/downward particle stream vibes
        float vScroll = -animTime * 0.14f;
        // Packed light with block and sky light both at 15, so the tube ignores world lighting.
        int light = 15728880;

        // Each panel spans angleStep radians, 22.5 degrees with 16 segments, and U runs from 0 to
        // 1 once around the tube.
        for (int i = 0; i < segments; i++) {
            double a1 = i * angleStep;
            double a2 = (i + 1) * angleStep;

            float x1 = (float) (Math.cos(a1) * radius);
            float z1 = (float) (Math.sin(a1) * radius);
            float x2 = (float) (Math.cos(a2) * radius);
            float z2 = (float) (Math.sin(a2) * radius);

            float u1 = (float) i / segments;
            float u2 = (float) (i + 1) / segments;

            // Double-sided panels to ensure cylinder is visible from any angle (performed in single pushPose matrix call)
            // Front face quad
            consumer.addVertex(mat, x1, minY, z1).setColor(r, g, b, a).setUv(u1, vScroll + 8.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0.0f, 1.0f, 0.0f);
            // V runs from vScroll + 8 at the bottom to vScroll at the top, so a wrapping texture
            // repeats eight times up the height, and the shrinking vScroll slides it each frame.
            consumer.addVertex(mat, x2, minY, z2).setColor(r, g, b, a).setUv(u2, vScroll + 8.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0.0f, 1.0f, 0.0f);
            consumer.addVertex(mat, x2, maxY, z2).setColor(r, g, b, 0).setUv(u2, vScroll).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0.0f, 1.0f, 0.0f); // fade to zero alpha at the top to emulate light falloff
            consumer.addVertex(mat, x1, maxY, z1).setColor(r, g, b, 0).setUv(u1, vScroll).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0.0f, 1.0f, 0.0f);

            // Back face quad
            consumer.addVertex(mat, x2, minY, z2).setColor(r, g, b, a).setUv(u2, vScroll + 8.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0.0f, 1.0f, 0.0f);
            // The same corners in reverse winding form a second face, so each panel shows from
            // inside and outside the tube whatever face culling the render type applies.
            consumer.addVertex(mat, x1, minY, z1).setColor(r, g, b, a).setUv(u1, vScroll + 8.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0.0f, 1.0f, 0.0f);
            consumer.addVertex(mat, x1, maxY, z1).setColor(r, g, b, 0).setUv(u1, vScroll).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0.0f, 1.0f, 0.0f);
            consumer.addVertex(mat, x2, maxY, z2).setColor(r, g, b, 0).setUv(u2, vScroll).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0.0f, 1.0f, 0.0f);
        }

        poseStack.popPose();
    }

    /**
     * Renders four interlocking golden helical coils twisting up the cylinder beam.
     */
    private void renderHelicalRibbons(PoseStack poseStack, MultiBufferSource bufferSource, float helixRadius, float height, float animTime) {
        // No pose transform is applied here, so the coils use the matrix current at the call and
        // wind around the entity's vertical axis.
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(BEAM_TEXTURE));
        Matrix4f mat = poseStack.last().pose();
        int light = 15728880;
        int points = 32;
        // With the capped height of 140 and 32 points each step is 4.375 blocks; the loop draws 31
        // segments per strand, reaching y = 135.625.
        float dy = height / points;

        for (int strand = 0; strand < 4; strand++) {
            // Strands are a quarter turn apart, 90 degrees each.
            float strandOffset = strand * ((float) Math.PI / 2.0f);
            // Render strand quads spirally (performed as direct quad segments in the context matrix)
            for (int i = 0; i < points - 1; i++) {
                float y1 = i * dy;
                float y2 = (i + 1) * dy;
                // The angle advances 0.12 radians per block of height plus 0.2 radians per tick,
                // so the coils twist with height and also turn over time.
                float angle1 = y1 * 0.12f + animTime * 0.2f + strandOffset;
                float angle2 = y2 * 0.12f + animTime * 0.2f + strandOffset;

                float x1 = (float) Math.cos(angle1) * helixRadius;
                float z1 = (float) Math.sin(angle1) * helixRadius;
                float x2 = (float) Math.cos(angle2) * helixRadius;
                float z2 = (float) Math.sin(angle2) * helixRadius;

                // The quad is widened along local X only, 1.2 blocks in total, wherever on the
                // circle the strand lies.
                float ribbonW = 0.6f;
                consumer.addVertex(mat, x1 - ribbonW, y1, z1).setColor(255, 235, 120, 220).setUv(0, 0).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0.0f, 1.0f, 0.0f);
                consumer.addVertex(mat, x1 + ribbonW, y1, z1).setColor(255, 235, 120, 220).setUv(1, 0).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0.0f, 1.0f, 0.0f);
                consumer.addVertex(mat, x2 + ribbonW, y2, z2).setColor(255, 255, 200, 220).setUv(1, 1).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0.0f, 1.0f, 0.0f);
                consumer.addVertex(mat, x2 - ribbonW, y2, z2).setColor(255, 255, 200, 220).setUv(0, 1).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0.0f, 1.0f, 0.0f);
            }
        }
    }

    /**
     * Renders light rings floating upward through the beam.
     */
    private void renderAscendingEnergyRings(PoseStack poseStack, MultiBufferSource bufferSource, float beamRadius, float animTime) {
        // Five rings offset by 0.2 of a cycle are evenly spaced along the rise; one cycle lasts 25
        // ticks, since progress gains 0.04 per tick.
        for (int i = 0; i < 5; i++) {
            // At progress 0.5 a ring sits at y 45, its width is 1.2 times 1.5 times the beam
            // radius, and its alpha is about 105; at the top it wraps back to the bottom fully
            // faded.
            float progress = ((animTime * 0.04f) + (i * 0.2f)) % 1.0f;
            float ringY = progress * 90.0f;
            float ringScale = beamRadius * 1.5f * (1.0f + progress * 0.4f);

            poseStack.pushPose();
            poseStack.translate(0.0f, ringY, 0.0f);
            poseStack.mulPose(Axis.XP.rotationDegrees(90.0f));
            poseStack.mulPose(Axis.ZP.rotationDegrees(animTime * 3.5f + i * 36.0f));

            VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(RUNE_TEXTURE));
            int alpha = (int) (210.0f * (1.0f - progress));
            renderFlatQuad(poseStack, consumer, ringScale, (alpha << 24) | 0xFFD700);
            poseStack.popPose();
        }
    }

    /**
     * Renders the swirling, glowing ultra-bright accretion disk at the base singularity during Phase 3.
     */
    private void renderSingularityAccretionDisk(PoseStack poseStack, MultiBufferSource bufferSource, float animTime) {
        // A single bright quad 3.8 blocks wide, raised 1.2 blocks and spun at 18 degrees per tick,
        // much faster than the ground runes.
        poseStack.pushPose();
        poseStack.translate(0.0, 1.2, 0.0); // elevate singularity slightly up from floor plane
        poseStack.mulPose(Axis.XP.rotationDegrees(90.0f)); // flat ground plane orientation!
        poseStack.mulPose(Axis.ZP.rotationDegrees(animTime * 18.0f));

        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(RUNE_TEXTURE));
        renderFlatQuad(poseStack, consumer, 3.8f, 0xEEFFFFFF); // Brilliant white accretion nucleus
        poseStack.popPose();
    }

    /**
     * Renders an expanding, high-brightness translucent sphere to create an explosion dome.
     */
    private void renderCataclysmicBlastDome(PoseStack poseStack, MultiBufferSource bufferSource, float maxRadius, float blastProgress, float animTime) {
        // Builds a hemisphere from 8 latitude bands of 20 quads each, from latitude 0 at the
        // ground to 90 degrees at the pole, with its height squashed to 0.85 of the radius.
        poseStack.pushPose();
        poseStack.translate(0.0, 0.2, 0.0); // slight lift above ground
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(BEAM_TEXTURE));
        Matrix4f mat = poseStack.last().pose();

        float currentR = maxRadius;
        // Alpha falls with the square of progress: 0.75 at the start, 0.5625 at progress 0.5 (body
        // 90, rim 143), and 0 at full size.
        float alpha = (1.0f - blastProgress * blastProgress) * 0.75f; // Fades out rapidly as it expands
        int aBody = Math.round(alpha * 160.0f);
        int aRim = Math.round(alpha * 255.0f);
        int light = 15728880;

        int lats = 8;
        int lons = 20;
        for (int i = 0; i < lats; i++) {
            double lat0 = Math.PI * 0.5 * ((double) i / lats);
            double lat1 = Math.PI * 0.5 * ((double) (i + 1) / lats);

            float y0 = (float) Math.sin(lat0) * currentR * 0.85f;
            float y1 = (float) Math.sin(lat1) * currentR * 0.85f;
            float r0 = (float) Math.cos(lat0) * currentR;
            float r1 = (float) Math.cos(lat1) * currentR;

            // The ground ring takes the brighter rim alpha and the pole edge fades to 0, so the
            // dome has a bright base edge that fades upward; the edges between bands use the body
            // alpha.
            int a0 = (i == 0) ? aRim : aBody;
            int a1 = (i + 1 == lats) ? 0 : aBody;

            for (int j = 0; j < lons; j++) {
                double lon0 = Math.PI * 2.0 * ((double) j / lons);
                double lon1 = Math.PI * 2.0 * ((double) (j + 1) / lons);

                float x00 = (float) Math.cos(lon0) * r0, z00 = (float) Math.sin(lon0) * r0;
                float x01 = (float) Math.cos(lon1) * r0, z01 = (float) Math.sin(lon1) * r0;
                float x10 = (float) Math.cos(lon0) * r1, z10 = (float) Math.sin(lon0) * r1;
                float x11 = (float) Math.cos(lon1) * r1, z11 = (float) Math.sin(lon1) * r1;

                consumer.addVertex(mat, x00, y0, z00).setColor(255, 240, 180, a0).setUv(0, 0).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0.0f, 1.0f, 0.0f);
                consumer.addVertex(mat, x01, y0, z01).setColor(255, 240, 180, a0).setUv(1, 0).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0.0f, 1.0f, 0.0f);
                consumer.addVertex(mat, x11, y1, z11).setColor(255, 255, 230, a1).setUv(1, 1).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0.0f, 1.0f, 0.0f);
                consumer.addVertex(mat, x10, y1, z10).setColor(255, 255, 230, a1).setUv(0, 1).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0.0f, 1.0f, 0.0f);
            }
        }
        poseStack.popPose();
    }

    /**
     * Expanding concentric shockwave floor rings during Phase 4.
     */
    private void renderExpandingGroundShockwaves(PoseStack poseStack, MultiBufferSource bufferSource, float maxRadius, float blastProgress, float animTime) {
        poseStack.pushPose();
        poseStack.translate(0.0, 0.15, 0.0);
        poseStack.mulPose(Axis.XP.rotationDegrees(90.0f));

        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(RUNE_TEXTURE));

        // Three rings start at progress 0, 0.18 and 0.36, each rescaled to its own 0..1 span; a
        // ring at exactly 0 or 1 is skipped, so none shows before it starts or once the blast
        // completes.
        for (int i = 0; i < 3; i++) {
            float waveDelay = i * 0.18f;
            // Example at blast progress 0.5 for ring 1: (0.5 - 0.18) / 0.82 is about 0.39, giving
            // a width of about 0.86 times maxRadius and alpha round(0.61 * 220) = 134.
            float waveP = Math.max(0.0f, Math.min(1.0f, (blastProgress - waveDelay) / (1.0f - waveDelay)));
            if (waveP <= 0.0f || waveP >= 1.0f) continue;

            float waveRadius = maxRadius * 2.2f * waveP;
            int alpha = Math.round((1.0f - waveP) * 220.0f);

            poseStack.pushPose();
            // Alternate rings spin in opposite directions at 3 degrees per tick.
            poseStack.mulPose(Axis.ZP.rotationDegrees(animTime * (i % 2 == 0 ? 3.0f : -3.0f)));
            renderFlatQuad(poseStack, consumer, waveRadius, (alpha << 24) | 0xFFFFFF);
            poseStack.popPose();
        }
        poseStack.popPose();
    }

    /**
     * Live vertical explosion lights firing around the perimeter during final explosion seconds.
     */
    private void renderPerimeterLightGeysers(PoseStack poseStack, MultiBufferSource bufferSource, float maxRadius, float blastProgress, float animTime) {
        // Geysers disappear once progress passes 0.85, while their height and alpha are still
        // above 0.
        if (blastProgress > 0.85f) return;
        float alpha = (1.0f - blastProgress) * 0.9f;
        int a = Math.round(alpha * 240.0f);
        // At progress 0.5 each geyser is 80 blocks tall with alpha round(0.45 * 240) = 108.
        float geyserHeight = (1.0f - blastProgress) * 160.0f;
        // Eight geysers sit 45 degrees apart on a circle of 0.85 times the radius passed in.
        float orbitR = maxRadius * 0.85f;

        for (int i = 0; i < 8; i++) {
            double angle = (i / 8.0) * Math.PI * 2.0;
            float gx = (float) Math.cos(angle) * orbitR;
            float gz = (float) Math.sin(angle) * orbitR;

            poseStack.pushPose();
            poseStack.translate(gx, 0.0, gz);
            // Each geyser is an 8-segment tube of radius 1.2 rising from ground level; the fade is
            // already in the colour's alpha byte, so alphaMult is 1.
            renderBeamCylinder(poseStack, bufferSource, 1.2f, 0.0f, geyserHeight, animTime, i * 45.0f, (a << 24) | 0xFFDD44, 1.0f, 8);
            poseStack.popPose();
        }
    }

    /**
     * Emits one square of side size centred on the local origin in the XY plane, facing +Z, with
     * the texture stretched once across it; callers rotate the pose to lay it flat and supply the
     * consumer.
     */
    private void renderFlatQuad(PoseStack poseStack, VertexConsumer consumer, float size, int argb) {
        Matrix4f mat = poseStack.last().pose();
        // Channels are masked out of the ARGB int, so an alpha of 128 or more shifted into the top
        // byte, which makes the int negative, still unpacks correctly.
        int a = (argb >> 24) & 0xFF;
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        int light = 15728880;
        float half = size * 0.5f;

        // Front face
        consumer.addVertex(mat, -half, -half, 0.0f).setColor(r, g, b, a).setUv(0, 0).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0.0f, 0.0f, 1.0f);
        consumer.addVertex(mat, half, -half, 0.0f).setColor(r, g, b, a).setUv(1, 0).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0.0f, 0.0f, 1.0f);
        consumer.addVertex(mat, half, half, 0.0f).setColor(r, g, b, a).setUv(1, 1).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0.0f, 0.0f, 1.0f);
        consumer.addVertex(mat, -half, half, 0.0f).setColor(r, g, b, a).setUv(0, 1).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0.0f, 0.0f, 1.0f);
    }

    @Override
    public ResourceLocation getTextureLocation(SeraphJudgmentCoreEntity entity) {
        // Every draw in this renderer names its texture directly when it fetches a buffer, beyond
        // this returned value.
        return BEAM_TEXTURE;
    }
}
