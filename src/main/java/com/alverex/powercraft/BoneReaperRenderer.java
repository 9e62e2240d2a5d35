package com.alverex.powercraft;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

/**
 * Draws the bone reaper with its baked model; the shadow radius is 0.5.
 * Generic over the entity class, since the type is built on an existing mob class; one fixed
 * texture for every instance.
 */
public class BoneReaperRenderer<T extends Mob> extends MobRenderer<T, BoneReaperModel<T>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/bone_reaper.png");

    public BoneReaperRenderer(EntityRendererProvider.Context context) {
        // bakeLayer needs a layer registered under BoneReaperModel.LAYER_LOCATION. 0.5 is the
        // shadow radius in blocks.
        super(context, new BoneReaperModel<>(context.bakeLayer(BoneReaperModel.LAYER_LOCATION)), 0.5F);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return TEXTURE;
    }
}
