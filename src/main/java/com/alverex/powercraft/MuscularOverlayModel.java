package com.alverex.powercraft;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Escanor's bulked-up body: the humanoid mesh inflated so it wraps the normal player model. It is
 * drawn with the player's own skin, so the UV layout is the player skin's (64x64).
 */
public class MuscularOverlayModel extends HumanoidModel<AbstractClientPlayer> {
    /**
     * Must be the same location the layer definition is registered and baked under.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "muscular_overlay"), "main");

    public MuscularOverlayModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // 0.6 units of inflation on every side makes the overlay visibly larger than the body.
        MeshDefinition mesh = HumanoidModel.createMesh(new CubeDeformation(0.6F), 0.0F);
        // 64x64 must match the player skin this is drawn with, or the UVs land on the wrong
        // pixels. The 0.0F y offset keeps every pivot where the player model has it, so the
        // inflated parts line up with the body.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
