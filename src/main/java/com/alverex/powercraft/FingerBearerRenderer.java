package com.alverex.powercraft;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

/**
 * Draws the finger bearer with its baked model; the shadow radius is 0.6.
 * Generic over the entity class, since the type is built on an existing mob class; one fixed
 * texture for every instance.
 */
public class FingerBearerRenderer<T extends Mob> extends MobRenderer<T, FingerBearerModel<T>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/finger_bearer.png");

    public FingerBearerRenderer(EntityRendererProvider.Context context) {
        // The baked model is wrapped once here and shared by every entity this renderer draws.
        super(context, new FingerBearerModel<>(context.bakeLayer(FingerBearerModel.LAYER_LOCATION)), 0.6F);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return TEXTURE;
    }
}
