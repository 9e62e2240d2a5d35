package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * Draws Luffy's two stretched rubber arms while Rocket is latched: each arm is a long box from a
 * shoulder to the latched anchor, textured with the arm strip of the player's own skin. The
 * vanilla arms are hidden meanwhile (mixin/PlayerModelAnimationMixin), so these replace them.
 * Called once per player per frame from ClientRenderEvents at AFTER_ENTITIES.
 */
public class LuffyRubberArmRenderer {
    // Half the arm's thickness in blocks: 4 skin pixels wide, like the model arm.
    private static final float HALF_WIDTH = 0.125f;
    // The right arm's outer face in the 64x64 skin: u 40..44, v 20..32.
    private static final float U0 = 40.0f / 64.0f;
    private static final float U1 = 44.0f / 64.0f;
    private static final float V0 = 20.0f / 64.0f;
    private static final float V1 = 32.0f / 64.0f;

    public static void render(RenderLevelStageEvent event, AbstractClientPlayer player, LuffyData data) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        // The local player's own arms are not drawn in first person, where they would fill the view.
        if (player == mc.player && mc.options.getCameraType().isFirstPerson()) return;

        // Positions and body yaw are interpolated with this fraction so the arms stay attached
        // between ticks. rotLerp takes the short way across the 360-degree wrap.
        float partialTick = mc.getTimer().getGameTimeDeltaPartialTick(false);
        Vec3 camPos = event.getCamera().getPosition();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource bufferSource = mc.renderBuffers().bufferSource();

        double px = Mth.lerp(partialTick, player.xo, player.getX());
        double py = Mth.lerp(partialTick, player.yo, player.getY());
        double pz = Mth.lerp(partialTick, player.zo, player.getZ());
        double rad = Math.toRadians(Mth.rotLerp(partialTick, player.yBodyRotO, player.yBodyRot));
        // The player's right side for body yaw 0 (facing +Z) is -X.
        double rightX = -Math.cos(rad);
        // Check at yaw 90, facing -X: right becomes (0, -1), that is -Z.
        double rightZ = -Math.sin(rad);
        // The shoulder drops 0.25 blocks while crouching.
        double shoulderY = py + (player.isCrouching() ? 1.15 : 1.40);
        Vec3 anchor = new Vec3(data.getAnchorX(), data.getAnchorY(), data.getAnchorZ());

        RenderType renderType = RenderType.entityCutoutNoCull(player.getSkin().texture());
        VertexConsumer consumer = bufferSource.getBuffer(renderType);
        // Both arms take the light at the player's block, even where the anchor is far away in
        // darker blocks.
        int light = LevelRenderer.getLightColor(mc.level, player.blockPosition());

        poseStack.pushPose();
        // Vertices are given in world coordinates, so the pose is moved by minus the camera
        // position to put them in view space.
        poseStack.translate(-camPos.x, -camPos.y, -camPos.z);
        Matrix4f mat = poseStack.last().pose();
        for (int side = -1; side <= 1; side += 2) {
            // side 1 is the right arm, -1 the left; the hands grip the anchor a little apart.
            Vec3 shoulder = new Vec3(px + rightX * 0.37 * side, shoulderY, pz + rightZ * 0.37 * side);
            // The shoulders sit 0.37 blocks out to each side, and the hands 0.15 either side of
            // the anchor, 0.3 apart.
            Vec3 hand = anchor.add(rightX * 0.15 * side, 0.0, rightZ * 0.15 * side);
            drawArm(consumer, mat, shoulder, hand, light);
        }
        poseStack.popPose();

        // Flushes this skin's arms at once rather than leaving them queued in the shared buffer
        // source.
        bufferSource.endBatch(renderType);
    }

    /**
     * One long square box from a to b: four side faces, each using the arm strip of the skin.
     */
    private static void drawArm(VertexConsumer consumer, Matrix4f mat, Vec3 a, Vec3 b, int light) {
        Vec3 dir = b.subtract(a);
        // Ends closer than 0.01 blocks draw nothing; this also keeps the zero vector out of
        // normalize.
        if (dir.lengthSqr() < 1.0E-4) return;
        dir = dir.normalize();
        // Any axis not parallel to the arm gives a frame around it.
        Vec3 ref = Math.abs(dir.y) > 0.95 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        // side and up are perpendicular to the arm and to each other, each HALF_WIDTH long, so the
        // box is 0.25 blocks square.
        Vec3 side = dir.cross(ref).normalize().scale(HALF_WIDTH);
        Vec3 up = side.cross(dir).normalize().scale(HALF_WIDTH);

        // The four long edges of the box, going round the arm
        Vec3[] corners = {side.add(up), side.subtract(up), side.scale(-1).subtract(up), side.scale(-1).add(up)};
        for (int i = 0; i < 4; i++) {
            Vec3 c0 = corners[i];
            Vec3 c1 = corners[(i + 1) % 4];
            // The sum of two neighbouring corners points out through the middle of their face.
            Vec3 normal = c0.add(c1).normalize();
            // The whole length maps to v 20..32, so the skin strip stretches with the arm rather
            // than repeating.
            vertex(consumer, mat, a.add(c0), U0, V0, light, normal);
            vertex(consumer, mat, b.add(c0), U0, V1, light, normal);
            vertex(consumer, mat, b.add(c1), U1, V1, light, normal);
            vertex(consumer, mat, a.add(c1), U1, V0, light, normal);
        }
    }

    private static void vertex(VertexConsumer consumer, Matrix4f mat, Vec3 pos, float u, float v, int light, Vec3 normal) {
        consumer.addVertex(mat, (float) pos.x, (float) pos.y, (float) pos.z)
                .setColor(255, 255, 255, 255)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal((float) normal.x, (float) normal.y, (float) normal.z);
    }
}
