/*
 * Draws a second copy of the player's body (torso, arms, legs, no head) in their own skin, posed
 * like the parent model, while the client-side Escanor data is active with positive power. During
 * charging it also raises the copy's right arm and draws a spinning sun above the player. The sun
 * grows with charge ticks. On the client it spawns fire-like particles around the player, whose
 * kind and count depend on power. The body pass is wrapped in its own push and pop, so the sun's
 * transforms start again from the layer's base pose.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

import org.joml.Vector3f;

public class MuscularOverlayLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation SUN_TEXTURE = ResourceLocation
            .fromNamespaceAndPath("powercraft", "textures/entity/cruel_sun.png");
    private final MuscularOverlayModel model;
    private final CruelSunModel sunModel;

    public MuscularOverlayLayer(
            RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent,
            ModelPart modelPart, ModelPart sunPart) {
        super(parent);
        this.model = new MuscularOverlayModel(modelPart);
        this.sunModel = new CruelSunModel(sunPart);
    }

    @Override
    public void render(
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            AbstractClientPlayer player,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch) {

        EscanorData data = ClientEscanorData.get(player.getUUID());
        // This check gates the whole method, including the particles, so a player who is inactive
        // or has zero or negative power gets no overlay, sun or particles.
        if (!data.isActive() || !(data.getPower() > 0.0F))
            return;

        poseStack.pushPose();

        // Apply player's skin texture
        var resource = player.getSkin().texture();
        VertexConsumer vertexConsumer = buffer.getBuffer(
                RenderType.entityCutoutNoCull(resource));

        // Sync parent layout state (swinging, walking animations, scaling, etc.)
        this.getParentModel().copyPropertiesTo(model);
        model.body.copyFrom(this.getParentModel().body);
        model.rightArm.copyFrom(this.getParentModel().rightArm);
        model.leftArm.copyFrom(this.getParentModel().leftArm);
        model.rightLeg.copyFrom(this.getParentModel().rightLeg);
        model.leftLeg.copyFrom(this.getParentModel().leftLeg);

        // Raise the overlay's right arm while charging
        if (data.isCharging()) {
            // Set after the copies so the parent's arm pose does not overwrite it. -3 radians is
            // about -172°, swinging the arm forward and up over the head.
            model.rightArm.xRot = -3.0f; // Arm raised up
            model.rightArm.yRot = 0.0f;
            model.rightArm.zRot = 0.0f;
        }

        // Render only the body parts (arms + legs + torso), not the head
        model.head.visible = false;
        // Every flag is set each frame because this one model instance is reused for every player
        // the layer draws.
        model.hat.visible = false;
        model.body.visible = true;
        model.leftArm.visible = true;
        model.rightArm.visible = true;
        model.leftLeg.visible = true;
        model.rightLeg.visible = true;

        model.renderToBuffer(poseStack, vertexConsumer, packedLight,
                LivingEntityRenderer.getOverlayCoords(player, 0.0F));

        poseStack.popPose();

        // Render floating Cruel Sun above the player when charging
        if (data.isCharging()) {
            poseStack.pushPose();
            // Sun grows with charge time (capped at 60 ticks) and is lifted further as it grows
            float chargeScale = 0.3f + ((float) Math.min(data.getChargeTicks(), 60) / 60.0f) * 1.7f;
            double yOffset = -1.5 - (chargeScale * 1.0);
            // The earlier pose was popped, so this offset is from the layer's base pose and the
            // sun does not follow the raised arm.
            poseStack.translate(-0.35, yOffset, 0.0);
            poseStack.scale(chargeScale, chargeScale, chargeScale);

            // Spinning dynamics
            float rotateAngle = ((float) player.tickCount + partialTick) * 6.0f;
            poseStack.mulPose(Axis.YP.rotationDegrees(rotateAngle));
            poseStack.mulPose(Axis.XP.rotationDegrees(rotateAngle * 0.5f));

            VertexConsumer sunConsumer = buffer.getBuffer(RenderType.entityCutoutNoCull(SUN_TEXTURE));
            // Uses the same tick-plus-partial time as the pose spin and is set right before the
            // sun is drawn.
            sunModel.spinTime = (float) player.tickCount + partialTick;
            sunModel.renderToBuffer(poseStack, sunConsumer, packedLight, OverlayTexture.NO_OVERLAY, 0xffffffff);
            poseStack.popPose();
        }

        // Spawn ambient fire particles when Escanor is active (unless in first-person and looking at self)
        if (data.isActive() && player.level().isClientSide) {
            // Skips the local player in first person, where the particles would form around the
            // camera.
            boolean isFirstPersonSelf = player == Minecraft.getInstance().player
                    && Minecraft.getInstance().options.getCameraType().isFirstPerson();
            if (!isFirstPersonSelf) {
                RandomSource random = player.getRandom();
                float power = data.getPower();
                if (power > 0) {
                    // The roll happens once per render call, so the 35% chance applies per frame,
                    // not per tick. Example: power 0.4 gives (int) 1.6 = 1 particle, and power 1.0
                    // gives (int) 2.5 = 2.
                    if (random.nextFloat() < 0.35f) {
                        int particleCount = (int) (1 + power * 1.5f);
                        for (int i = 0; i < particleCount; i++) {
                            double angle = random.nextDouble() * Math.PI * 2;
                            // Particles start on a circle of radius 0.75 × hitbox width around the
                            // player's center, at a random height up to 90% of the hitbox. They
                            // drift at most 0.01 sideways and 0.03 to 0.09 upward.
                            double radius = player.getBbWidth() * 0.75;
                            double px = player.getX() + Math.cos(angle) * radius;
                            double py = player.getY() + random.nextDouble() * player.getBbHeight() * 0.9;
                            double pz = player.getZ() + Math.sin(angle) * radius;
                            double vx = (random.nextDouble() - 0.5) * 0.02;
                            double vy = 0.03 + random.nextDouble() * 0.06;
                            double vz = (random.nextDouble() - 0.5) * 0.02;

                            // Power of exactly 0.5 falls in the soul fire band, and exactly 0.8
                            // falls in the dust band.
                            if (power < 0.5f) {
                                // Low power: regular flame
                                player.level().addParticle(ParticleTypes.FLAME, px, py, pz, vx, vy, vz);
                            } else if (power < 0.8f) {
                                // Medium power: soul fire flame
                                player.level().addParticle(ParticleTypes.SOUL_FIRE_FLAME, px, py, pz, vx, vy, vz);
                            } else {
                                // High power: dark red dust, growing with power
                                DustParticleOptions darkRedDust = new DustParticleOptions(
                                        new Vector3f(0.5f, 0.0f, 0.0f), 1.2f + power * 0.3f);
                                // Example: power 0.9 gives a dust size of 1.2 + 0.27 = 1.47.
                                player.level().addParticle(darkRedDust, px, py, pz, vx, vy, vz);

                                // Occasional slow-rising smoke
                                if (random.nextFloat() < 0.25f) {
                                    // Upward speed is vy × 0.3, from 0.009 to 0.027.
                                    player.level().addParticle(ParticleTypes.LARGE_SMOKE, px, py, pz, vx, vy * 0.3, vz);
                                }
                            }
                        }
                    }
                    // Occasional lava sparks at high power
                    if (power > 0.8f && random.nextFloat() < 0.03f) {
                        // This check runs whether or not the 35% roll passed. Lava appears within
                        // 0.4 blocks of the player's center on X and Z, just above the feet, with
                        // no initial velocity.
                        double lx = player.getX() + (random.nextDouble() - 0.5) * 0.8;
                        double lz = player.getZ() + (random.nextDouble() - 0.5) * 0.8;
                        player.level().addParticle(ParticleTypes.LAVA, lx, player.getY() + 0.05, lz, 0.0, 0.0, 0.0);
                    }
                }
            }
        }
    }
}
