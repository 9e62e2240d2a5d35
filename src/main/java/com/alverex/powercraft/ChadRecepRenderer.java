/*
 * Renders ChadRecepEntity with the player model, a 0.5 shadow radius, one fixed texture for every
 * instance, and a layer that draws held items.
 */
package com.alverex.powercraft;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class ChadRecepRenderer extends LivingEntityRenderer<ChadRecepEntity, PlayerModel<ChadRecepEntity>> {
    public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/chad_villager.png");

    public ChadRecepRenderer(EntityRendererProvider.Context context) {
        // The false flag selects the wide-arm player model rather than the slim one. The item
        // layer draws whatever the entity holds in its hands.
        super(context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER), false), 0.5f);
        this.addLayer(new ItemInHandLayer(this, context.getItemInHandRenderer()));
    }

    @Override
    public ResourceLocation getTextureLocation(ChadRecepEntity entity) {
        return TEXTURE;
    }
}
