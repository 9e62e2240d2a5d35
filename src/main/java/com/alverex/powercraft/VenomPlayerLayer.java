package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;

/**
 * RenderLayer that draws the Venom skin overlay on the player avatar while the venom progress is above 0.01.
 * - Below 0.98: the skin fades in translucently with the progress; from 0.98 it is rendered opaque.
 * - Above 0.4: glowing eyes fade in.
 * - Above 0.7: tendrils are drawn from the player's back (unless tool-morphed or hidden in the HUD config).
 * With no progress, back tendrils and the right-arm claw can still be rendered.
 */
public class VenomPlayerLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation VENOM_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/venom.png");
    private static final ResourceLocation VENOM_EYES_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/venom_eyes.png");

    private final VenomPlayerModel playerModel;
    private final VenomTendrilModel tendrilModel;

    public VenomPlayerLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent,
                             ModelPart playerModelPart, ModelPart tendrilModelPart) {
        super(parent);
        this.playerModel = new VenomPlayerModel(playerModelPart);
        this.tendrilModel = new VenomTendrilModel(tendrilModelPart);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Client-side state keyed by the rendered player's UUID, so other players' overlays follow
        // their own synced data.
        VenomData data = ClientVenomData.get(player.getUUID());
        if (!data.isActive()) return;

        float progress = ClientVenomData.getProgress(player.getUUID());
        if (progress > 0.01f) {
            poseStack.pushPose();

            // Copy player model limb positions and rotations onto Venom skin layer surface
            this.getParentModel().copyPropertiesTo(playerModel);
            playerModel.head.copyFrom(this.getParentModel().head);
            playerModel.hat.copyFrom(this.getParentModel().hat);
            playerModel.body.copyFrom(this.getParentModel().body);
            playerModel.rightArm.copyFrom(this.getParentModel().rightArm);
            playerModel.leftArm.copyFrom(this.getParentModel().leftArm);
            playerModel.rightLeg.copyFrom(this.getParentModel().rightLeg);
            playerModel.leftLeg.copyFrom(this.getParentModel().leftLeg);

            // Make all parts visible for the skin layer overlay
            playerModel.head.visible = true;
            playerModel.body.visible = true;
            playerModel.rightArm.visible = true;
            playerModel.leftArm.visible = true;
            playerModel.rightLeg.visible = true;
            playerModel.leftLeg.visible = true;
            // Hide the hat layer
            playerModel.hat.visible = false;

            // Animate the tongue
            playerModel.animateTongue(ageInTicks);

            int overlay = LivingEntityRenderer.getOverlayCoords(player, 0.0f);
            
            // 1. Render Venom Skin Overlay:
            // Below 0.98 the alpha follows the progress (at least 10); from 0.98 the skin is opaque.
            if (progress < 0.98f) {
                // Floor of 10 keeps the skin faintly visible just above the 0.01 threshold; e.g.
                // progress 0.5 gives alpha 127.
                int alpha = Math.max(10, Math.min(255, (int)(progress * 255)));
                // Alpha sits in the top byte with white RGB, so the texture colours are not
                // tinted.
                int color = (alpha << 24) | 0xFFFFFF;
                VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.entityTranslucentCull(VENOM_TEXTURE));
                playerModel.renderToBuffer(poseStack, vertexConsumer, packedLight, overlay, color);
            } else {
                // Fully opaque, no translucency
                VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.entityCutoutNoCull(VENOM_TEXTURE));
                playerModel.renderToBuffer(poseStack, vertexConsumer, packedLight, overlay, 0xFFFFFFFF);
            }

            // 2. Render Glowing Eyes:
            // Active between 0.4 and 1.0, brightening towards 255 alpha
            if (progress > 0.4f) {
                // Remaps 0.4..1.0 onto 0..255; e.g. progress 0.7 gives (0.3 / 0.6) × 255 = 127.
                int eyeAlpha = Math.max(10, Math.min(255, (int)(((progress - 0.4f) / 0.6f) * 255)));
                int eyeColor = (eyeAlpha << 24) | 0xFFFFFF;
                VertexConsumer eyeConsumer = buffer.getBuffer(RenderType.eyes(VENOM_EYES_TEXTURE));
                // 0xF000F0 is full block and sky light, so the eyes render at full brightness even
                // in darkness.
                playerModel.renderToBuffer(poseStack, eyeConsumer, 0xF000F0, overlay, eyeColor);
            }

            // Popped before the tendrils so their body transform starts from the layer's base
            // pose, not the skin's.
            poseStack.popPose();

            // 3. Render Tendril models from the spine once progress passes 0.7
            if (progress > 0.7f && !data.isToolMorph() && ClientHudConfig.isVenomHostTendrilsVisible()) {
                poseStack.pushPose();
                // Translate to upper back (spine) using the parent's body rotation
                this.getParentModel().body.translateAndRotate(poseStack);
                // Larger swing amplitude while transformed
                tendrilModel.setupAnim(ageInTicks, 1.6f);
                VertexConsumer tendrilConsumer = buffer.getBuffer(RenderType.entityCutoutNoCull(VenomTendrilModel.TEXTURE));
                tendrilModel.renderToBuffer(poseStack, tendrilConsumer, packedLight, overlay, 0xFFFFFFFF);
                poseStack.popPose();
            }
        } else {
            // Render back tendrils even when the skin transformation progress is 0
            if (ClientHudConfig.isVenomHostTendrilsVisible() && !data.isToolMorph()) {
                poseStack.pushPose();
                this.getParentModel().body.translateAndRotate(poseStack);
                tendrilModel.setupAnim(ageInTicks, 1.0f);
                VertexConsumer tendrilConsumer = buffer.getBuffer(RenderType.entityCutoutNoCull(VenomTendrilModel.TEXTURE));
                tendrilModel.renderToBuffer(poseStack, tendrilConsumer, packedLight, LivingEntityRenderer.getOverlayCoords(player, 0.0f), 0xFFFFFFFF);
                poseStack.popPose();
            }

            // Render the opaque clawed right hand for the Symbiote host
            if (player.isLocalPlayer() && HandMorphRenderer.isHostClawActive()) {
                poseStack.pushPose();
                this.getParentModel().copyPropertiesTo(playerModel);
                // ONLY copy and render the right arm for the claw - preserve the other arm
                playerModel.rightArm.copyFrom(this.getParentModel().rightArm);
                int overlay = LivingEntityRenderer.getOverlayCoords(player, 0.0f);
                VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.entityCutoutNoCull(VENOM_TEXTURE));
                playerModel.rightArm.render(poseStack, vertexConsumer, packedLight, overlay);
                poseStack.popPose();
            }
        }
    }
}
