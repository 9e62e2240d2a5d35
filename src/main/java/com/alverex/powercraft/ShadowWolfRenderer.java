/*
 * Draws the shadow wolf with a model baked from its own layer location, one fixed texture for
 * every wolf, and a 0.6-block ground shadow.
 */
package com.alverex.powercraft;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class ShadowWolfRenderer extends MobRenderer<ShadowWolfEntity, ShadowWolfModel> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/shadow_wolf.png");

    public ShadowWolfRenderer(EntityRendererProvider.Context context) {
        super(context, new ShadowWolfModel(context.bakeLayer(ShadowWolfModel.LAYER_LOCATION)), 0.6f);
    }

    @Override
    public ResourceLocation getTextureLocation(ShadowWolfEntity entity) {
        return TEXTURE;
    }
}
