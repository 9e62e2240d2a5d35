/*
 * Renders the clone: the constructor bakes the model from its layer location with a 0.4-block
 * shadow and adds the glow layer, and render shifts the whole model up and down to make it hover
 * before drawing it with the base texture and then the glow pass.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class IsmailsCloneRenderer extends MobRenderer<IsmailsCloneEntity, IsmailsCloneModel> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/ismails_clone.png");

    public IsmailsCloneRenderer(EntityRendererProvider.Context context) {
        super(context, new IsmailsCloneModel(context.bakeLayer(IsmailsCloneModel.LAYER_LOCATION)), 0.4F);
        this.addLayer(new IsmailsCloneGlowLayer(this));
    }

    @Override
    public void render(IsmailsCloneEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();

        // Havada süzülme efekti için hafif yukarı-aşağı salınım
        float hoverOffset = (float) Math.sin((entity.tickCount + partialTicks) * 0.12F) * 0.12F;
        poseStack.translate(0.0D, hoverOffset - 0.15D, 0.0D);

        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        // Popping the pose stack undoes the hover shift, so it does not leak into whatever is
        // rendered next.
        poseStack.popPose();
    }

    @Override
    public ResourceLocation getTextureLocation(IsmailsCloneEntity entity) {
        return TEXTURE;
    }
}
