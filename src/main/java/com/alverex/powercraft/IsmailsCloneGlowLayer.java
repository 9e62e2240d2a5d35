/*
 * Draws a second pass of the clone model with the glow texture. EyesLayer renders the parent's
 * model using the type that renderType returns, and the eyes render type draws it at full
 * brightness whatever the light.
 */
package com.alverex.powercraft;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

public class IsmailsCloneGlowLayer extends EyesLayer<IsmailsCloneEntity, IsmailsCloneModel> {

    // Parlak dokunun ışık saçmasını sağlayan özel RenderType
    private static final RenderType GLOW_RENDER_TYPE = RenderType.eyes(
            ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/ismails_clone_glow.png")
    );

    public IsmailsCloneGlowLayer(RenderLayerParent<IsmailsCloneEntity, IsmailsCloneModel> renderer) {
        super(renderer);
    }

    @Override
    public RenderType renderType() {
        return GLOW_RENDER_TYPE;
    }
}
