/*
 * Draws the kidnapper with the standard player model (wide arms) and one fixed texture, adding a
 * held-item layer so the main-hand emerald shows.
 */
package com.alverex.powercraft;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class KidnapperRecepRenderer extends LivingEntityRenderer<KidnapperRecepEntity, PlayerModel<KidnapperRecepEntity>> {
    public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/chad_villager.png");

    public KidnapperRecepRenderer(EntityRendererProvider.Context context) {
        // The false flag picks the wide-arm player model; 0.5 is the shadow radius.
        super(context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER), false), 0.5f);
        this.addLayer(new ItemInHandLayer<>(this, context.getItemInHandRenderer()));
    }

    @Override
    public ResourceLocation getTextureLocation(KidnapperRecepEntity entity) {
        // Every instance uses the same texture.
        return TEXTURE;
    }
}
