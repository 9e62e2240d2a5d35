/*
 * Renders the villager entity with the vanilla villager model and base skin, adding layers for
 * worn head items and the liberated-only clothing.
 */
package com.alverex.powercraft;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.CustomHeadLayer;
import net.minecraft.resources.ResourceLocation;

public class SlaveVillagerRenderer extends MobRenderer<SlaveVillagerEntity, VillagerModel<SlaveVillagerEntity>> {

    /**
     * Every instance uses this one skin; profession looks come only from the clothes layer.
     */
    public static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/villager/villager.png");

    public SlaveVillagerRenderer(EntityRendererProvider.Context context) {
        // Shadow radius 0.5 blocks.
        super(context, new VillagerModel<>(context.bakeLayer(ModelLayers.VILLAGER)), 0.5f);
        
        // Minecraft'ın kendi dahili Custom Kafa Katmanı
        this.addLayer(new CustomHeadLayer<>(this, context.getModelSet(), context.getItemInHandRenderer()));
        // Layers render in the order they are added, so the clothes and badge are drawn after the
        // head-item layer.
        this.addLayer(new SlaveVillagerClothesLayer(this));
    }

    @Override
    public ResourceLocation getTextureLocation(SlaveVillagerEntity entity) {
        return TEXTURE;
    }
}
