/*
 * Renders the symbiote with SymbioteModel, baked from that model's layer location, a fixed texture
 * and a shadow of radius 0.4.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class SymbioteRenderer extends MobRenderer<SymbioteEntity, SymbioteModel> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/symbiote.png");

    public SymbioteRenderer(EntityRendererProvider.Context context) {
        super(context, new SymbioteModel(context.bakeLayer(SymbioteModel.LAYER_LOCATION)), 0.4f);
    }

    @Override
    protected void scale(SymbioteEntity entity, PoseStack poseStack, float partialTickTime) {
        // A unit scale leaves the pose unchanged, so the final size comes from whatever
        // super.scale applies.
        poseStack.scale(1.0f, 1.0f, 1.0f);
        super.scale(entity, poseStack, partialTickTime);
    }

    @Override
    public ResourceLocation getTextureLocation(SymbioteEntity entity) {
        return TEXTURE;
    }
}
