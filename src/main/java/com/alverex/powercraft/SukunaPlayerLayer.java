/*
 * Draws a second player model with the Sukuna skin over a player, but only while that player's
 * client-side Sukuna data reports an active rampage. On each frame the layer copies the parent
 * model's current pose into its own model and pins the arm offsets. It then renders with the
 * player's light and hurt overlay, so the extra model follows every animation of the base body.
 */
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

public class SukunaPlayerLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    // Sukuna's skin texture
    private static final ResourceLocation SUKUNA_SKIN = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/sukuna.png");
    /**
     * Built once from the given model root and reused on every frame; its part poses are
     * overwritten on each render call.
     */
    private final SukunaPlayerModel model;

    public SukunaPlayerLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer, ModelPart root) {
        super(renderer);
        this.model = new SukunaPlayerModel(root);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player, 
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        
        // Only render while the player's rampage is active
        SukunaData data = ClientSukunaData.get(player.getUUID());
        // Returning before pushPose means nothing is pushed for players without a rampage, so this
        // early exit needs no matching pop.
        if (!data.isRampageActive()) return;

        poseStack.pushPose();
        
        // Match the position and rotation of the player's normal body parts
        this.getParentModel().copyPropertiesTo(this.model);
        
        // Copy each body part's pose individually
        this.model.head.copyFrom(this.getParentModel().head);
        this.model.hat.copyFrom(this.getParentModel().hat);
        this.model.body.copyFrom(this.getParentModel().body);
        this.model.rightArm.copyFrom(this.getParentModel().rightArm);
        this.model.leftArm.copyFrom(this.getParentModel().leftArm);
        this.model.rightLeg.copyFrom(this.getParentModel().rightLeg);
        this.model.leftLeg.copyFrom(this.getParentModel().leftLeg);
        
        // Fixed horizontal offsets for the arms
        this.model.rightArm.x = -5.0F;
        // These must follow the copyFrom calls above, which would otherwise replace them; only x
        // is overridden, so the copied y, z and rotations stay as they were.
        this.model.leftArm.x = 5.0F;

        // Cutout drops fully transparent texels and no-cull also draws back faces, so thin or
        // inward-facing parts of the skin stay visible.
        VertexConsumer consumer = buffer.getBuffer(RenderType.entityCutoutNoCull(SUKUNA_SKIN));
        // A white-flash amount of 0 means only the red hurt tint from the player's state can tint
        // the model.
        this.model.renderToBuffer(poseStack, consumer, packedLight, LivingEntityRenderer.getOverlayCoords(player, 0.0F));

        poseStack.popPose();
    }
}
