package com.alverex.powercraft;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the wandering master with its baked model and one fixed texture; the shadow radius is 0.5.
 */
public class WanderingMasterRenderer extends MobRenderer<WanderingMasterEntity, WanderingMasterModel> {
    /**
     * The PNG must be 64x64, the size WanderingMasterModel's layer declares.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/wandering_master.png");

    public WanderingMasterRenderer(EntityRendererProvider.Context context) {
        // bakeLayer needs a layer registered under LAYER_LOCATION before this renderer is built.
        super(context, new WanderingMasterModel(context.bakeLayer(WanderingMasterModel.LAYER_LOCATION)), 0.5F);
    }

    @Override
    public ResourceLocation getTextureLocation(WanderingMasterEntity entity) {
        return TEXTURE;
    }
}
