/*
 * Client-side renderer that draws ShadowInfantryEntity with ShadowInfantryModel and one fixed
 * texture.
 */
package com.alverex.powercraft;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class ShadowInfantryRenderer extends MobRenderer<ShadowInfantryEntity, ShadowInfantryModel> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/shadow_infantry.png");

    public ShadowInfantryRenderer(EntityRendererProvider.Context context) {
        // The model comes from the layer baked under LAYER_LOCATION; 0.5F sets the radius of the
        // shadow under the mob.
        super(context, new ShadowInfantryModel(context.bakeLayer(ShadowInfantryModel.LAYER_LOCATION)), 0.5F);
    }

    @Override
    public ResourceLocation getTextureLocation(ShadowInfantryEntity entity) {
        // Returns the same texture for every instance, whatever its state.
        return TEXTURE;
    }
}
