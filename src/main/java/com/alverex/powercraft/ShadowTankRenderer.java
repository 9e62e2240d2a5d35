/*
 * Draws the shadow tank with a model baked from the model class's layer location and one fixed
 * texture for every instance, casting a 0.9-block ground shadow.
 */
package com.alverex.powercraft;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class ShadowTankRenderer extends MobRenderer<ShadowTankEntity, ShadowTankModel> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/shadow_tank.png");

    public ShadowTankRenderer(EntityRendererProvider.Context context) {
        super(context, new ShadowTankModel(context.bakeLayer(ShadowTankModel.LAYER_LOCATION)), 0.9f);
    }

    @Override
    public ResourceLocation getTextureLocation(ShadowTankEntity entity) {
        return TEXTURE;
    }
}
