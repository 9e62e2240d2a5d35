/*
 * Draws a straw hat model on any player whose head slot holds a StrawHatItem, as an extra layer of
 * the player renderer. Each frame the hat model's head part takes its pose from the player model's
 * head, so the hat turns and tilts with it, and is then drawn with the hat texture.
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
import net.minecraft.world.entity.EquipmentSlot;

public class StrawHatPlayerLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/straw_hat.png");
    private final StrawHatModel<AbstractClientPlayer> hatModel;

    public StrawHatPlayerLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent, ModelPart hatPart) {
        super(parent);
        this.hatModel = new StrawHatModel<>(hatPart);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // An empty head slot yields an item that is not a StrawHatItem, so the layer draws nothing
        // in that case.
        boolean isWearingHat = player.getItemBySlot(EquipmentSlot.HEAD).getItem() instanceof StrawHatItem;
        if (!isWearingHat) return;

        poseStack.pushPose();

        // Copy the head pose from the player model
        this.hatModel.head.copyFrom(this.getParentModel().head);

        // The no-cull cutout type draws both sides of every face and discards fully transparent
        // texels.
        VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        // The overlay comes from the player's hurt and death state, so the hat flashes red along
        // with the body.
        this.hatModel.renderToBuffer(poseStack, vertexConsumer, packedLight, LivingEntityRenderer.getOverlayCoords(player, 0.0F));

        poseStack.popPose();
    }
}
