/*
 * Draws a slowly spinning wheel model above a player's head, but only while that player's
 * client-side Sukuna data reports both active and Mahoraga active. Each frame the render method
 * looks the data up by UUID and anchors to the parent model's head, so the wheel follows head
 * turns and nods. It then offsets, scales, tilts and spins the pose and hands it to the wheel
 * model, so all motion comes from the pose stack.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class MahoragaWheelLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation WHEEL_TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/mahoraga_wheel.png");
    private final MahoragaWheelModel wheelModel;

    public MahoragaWheelLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent, ModelPart wheelPart) {
        super(parent);
        this.wheelModel = new MahoragaWheelModel(wheelPart);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        SukunaData data = ClientSukunaData.get(player.getUUID());

        // If either flag is false the method returns before pushPose, so there is nothing to pop.
        if (!data.isActive() || !data.isMahoragaActive()) {
            return;
        }

        poseStack.pushPose();
        
        // Attach to head
        ((PlayerModel<?>) this.getParentModel()).getHead().translateAndRotate(poseStack);
        
        // Move to top of head and shift slightly forward
        poseStack.translate(0.0, -0.76, 0.04); 
        poseStack.scale(0.72F, 0.72F, 0.72F);
        // Slow wheel rotation
        float speed = 0.04F;
        // At 0.04 radians per tick a full turn takes about 157 ticks. The modulo keeps the angle
        // between 0 and 2π for non-negative ages, so precision holds as ageInTicks grows.
        float rotation = (ageInTicks * speed) % (2.0F * (float)Math.PI);
        
        // Tilt the wheel, then spin it around its own axis
        poseStack.mulPose(Axis.XP.rotationDegrees(68.0F));
        poseStack.mulPose(Axis.ZP.rotation(rotation));
        
        // Back faces of the thin rim and spokes stay visible with no-cull. The spin is already in
        // the pose, so renderWheel receives 0 and adds no rotation of its own. 15728880 is the
        // packed light 0xF000F0.
        VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.entityCutoutNoCull(WHEEL_TEXTURE));
        
        // Render custom wheel model at full brightness
        wheelModel.renderWheel(poseStack, vertexConsumer, 15728880, OverlayTexture.NO_OVERLAY, 0.0f);
        
        poseStack.popPose();
    }
}
