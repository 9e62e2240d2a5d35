/*
 * Draws a spinning wheel model above the boss's head while the synced phase 2 flag is set, as a
 * layer of the boss renderer. The wheel is placed through the head part's transform so it follows
 * the head, then lifted, shrunk, tilted and spun according to the entity's age.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class SukunaBossMahoragaLayer extends RenderLayer<SukunaBossEntity, SukunaBossModel> {
    private static final ResourceLocation WHEEL_TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/mahoraga_wheel.png");
    private final MahoragaWheelModel wheelModel;

    public SukunaBossMahoragaLayer(RenderLayerParent<SukunaBossEntity, SukunaBossModel> parent, ModelPart wheelPart) {
        super(parent);
        this.wheelModel = new MahoragaWheelModel(wheelPart);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, SukunaBossEntity entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!entity.isPhase2()) return;

        poseStack.pushPose();
        
        // Link wheel to head rotation tree
        this.getParentModel().root().getChild("head").translateAndRotate(poseStack);
        // These offsets are in the head's space after translateAndRotate, so the wheel keeps its
        // place as the head turns.
        poseStack.translate(0.0, -0.85, 0.12);
        poseStack.scale(0.85F, 0.85F, 0.85F);
        
        // Rotate the wheel continuously based on age ticks
        float rotation = (ageInTicks * 0.05F) % 6.2831855F;
        // The spin is 0.05 radians per tick, wrapped at one full turn, so a turn takes about 126
        // ticks; the fixed 38-degree X tilt is applied first, so the spin happens in the tilted
        // plane.
        poseStack.mulPose(Axis.XP.rotationDegrees(38.0F));
        poseStack.mulPose(Axis.ZP.rotation(rotation));

        VertexConsumer wheelConsumer = buffer.getBuffer(RenderType.entityCutoutNoCull(WHEEL_TEXTURE));
        // A fixed packed light instead of packedLight keeps the wheel's brightness independent of
        // its surroundings, no hurt overlay is applied, and opaque white leaves the texture
        // colours unchanged.
        this.wheelModel.renderToBuffer(poseStack, wheelConsumer, 15728880, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);

        poseStack.popPose();
    }
}
