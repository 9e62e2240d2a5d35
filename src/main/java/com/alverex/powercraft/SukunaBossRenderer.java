/*
 * Renders the boss with its model and texture, scaled up by 15 percent, or by 25 percent in phase
 * 2, with the Mahoraga wheel layer attached.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class SukunaBossRenderer extends MobRenderer<SukunaBossEntity, SukunaBossModel> {
    private static final ResourceLocation SUKUNA_TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/sukuna.png");

    public SukunaBossRenderer(EntityRendererProvider.Context context) {
        // 0.6 is the shadow radius.
        super(context, new SukunaBossModel(context.bakeLayer(SukunaBossModel.LAYER_LOCATION)), 0.6F);
        // Mahoraga wheel layer, shown in phase 2
        this.addLayer(new SukunaBossMahoragaLayer(this, context.bakeLayer(MahoragaWheelModel.LAYER_LOCATION)));
    }

    @Override
    public void render(SukunaBossEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The push and pop keep the scale from leaking into later renders that share the stack.
        poseStack.pushPose();
        
        // Render larger than normal, more so in phase 2
        float scale = entity.isPhase2() ? 1.25F : 1.15F;
        // The scale is applied before the model is drawn, so it also covers the wheel layer.
        poseStack.scale(scale, scale, scale);
        
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        poseStack.popPose();
    }

    @Override
    public ResourceLocation getTextureLocation(SukunaBossEntity entity) {
        // One texture is used for both phases.
        return SUKUNA_TEXTURE;
    }
}
