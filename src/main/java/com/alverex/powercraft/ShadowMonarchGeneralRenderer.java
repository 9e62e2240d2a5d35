/*
 * Client renderer that draws every ShadowMonarchGeneralEntity with ShadowMonarchGeneralModel,
 * baked from its layer location, and one fixed texture.
 */
package com.alverex.powercraft;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * SHADOW MONARCH GENERAL RENDERER
 * Texture: powercraft:textures/entity/shadow_general.png
 */
public class ShadowMonarchGeneralRenderer extends MobRenderer<ShadowMonarchGeneralEntity, ShadowMonarchGeneralModel> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/shadow_general.png");

    public ShadowMonarchGeneralRenderer(EntityRendererProvider.Context ctx) {
        // The model is built once per renderer from the baked layer. 0.8f is the radius of the
        // ground shadow.
        super(ctx, new ShadowMonarchGeneralModel(
                ctx.bakeLayer(ShadowMonarchGeneralModel.LAYER_LOCATION)), 0.8f);
    }

    @Override
    public ResourceLocation getTextureLocation(ShadowMonarchGeneralEntity entity) {
        // All generals share this texture.
        return TEXTURE;
    }
}
