/*
 * Client-side renderer that draws ShadowIgrisEntity with ShadowIgrisModel and a single fixed
 * texture.
 */
package com.alverex.powercraft;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class ShadowIgrisRenderer extends MobRenderer<ShadowIgrisEntity, ShadowIgrisModel> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/shadow_igris.png");

    public ShadowIgrisRenderer(EntityRendererProvider.Context context) {
        // The model is built from the layer baked under LAYER_LOCATION; 0.6F is the radius of the
        // ground shadow.
        super(context, new ShadowIgrisModel(context.bakeLayer(ShadowIgrisModel.LAYER_LOCATION)), 0.6F);
    }

    @Override
    public ResourceLocation getTextureLocation(ShadowIgrisEntity entity) {
        // Every entity of this type shares this texture, whatever its state.
        return TEXTURE;
    }
}
