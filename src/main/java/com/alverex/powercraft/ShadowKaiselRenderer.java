/*
 * Client renderer that draws each ShadowKaiselEntity with ShadowKaiselModel, baked from its
 * registered layer, and one fixed texture under a shadow of radius 1.2.
 */
package com.alverex.powercraft;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * GÖLGE KAİSEL RENDERER
 * Texture: powercraft:textures/entity/shadow_kaisel.png
 */
public class ShadowKaiselRenderer extends MobRenderer<ShadowKaiselEntity, ShadowKaiselModel> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/shadow_kaisel.png");

    public ShadowKaiselRenderer(EntityRendererProvider.Context context) {
        super(context, new ShadowKaiselModel(context.bakeLayer(ShadowKaiselModel.LAYER_LOCATION)), 1.2f);
    }

    @Override
    public ResourceLocation getTextureLocation(ShadowKaiselEntity entity) {
        // Every instance shares the single static texture.
        return TEXTURE;
    }
}
