package com.alverex.powercraft;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws a shadow clone with its baked humanoid model and one fixed texture; the shadow radius is
 * 0.5, as for a player.
 */
public class NarutoShadowCloneRenderer extends MobRenderer<NarutoShadowCloneEntity, NarutoShadowCloneModel> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/naruto_shadow_clone.png");

    public NarutoShadowCloneRenderer(EntityRendererProvider.Context context) {
        // 0.5F is the shadow radius. Every clone is drawn with the same texture, whoever its owner
        // is.
        super(context, new NarutoShadowCloneModel(context.bakeLayer(NarutoShadowCloneModel.LAYER_LOCATION)), 0.5F);
    }

    @Override
    public ResourceLocation getTextureLocation(NarutoShadowCloneEntity entity) {
        return TEXTURE;
    }
}
