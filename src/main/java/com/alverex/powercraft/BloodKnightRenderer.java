package com.alverex.powercraft;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

/**
 * Draws the blood knight with its baked model; the shadow radius is 0.6.
 * Generic over the entity class, since the type is built on an existing mob class; one fixed
 * texture for every instance.
 */
public class BloodKnightRenderer<T extends Mob> extends MobRenderer<T, BloodKnightModel<T>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/blood_knight.png");

    public BloodKnightRenderer(EntityRendererProvider.Context context) {
        // bakeLayer needs a layer registered under BloodKnightModel.LAYER_LOCATION. 0.6 is the
        // shadow radius in blocks.
        super(context, new BloodKnightModel<>(context.bakeLayer(BloodKnightModel.LAYER_LOCATION)), 0.6F);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return TEXTURE;
    }
}
