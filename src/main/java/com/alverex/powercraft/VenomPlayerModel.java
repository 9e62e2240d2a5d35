package com.alverex.powercraft;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

/**
 * The Venom skin drawn over the player: the humanoid mesh slightly inflated and a tongue hanging
 * from the mouth, a child of the head.
 */
public class VenomPlayerModel extends HumanoidModel<AbstractClientPlayer> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "venom_player"), "main");

    private final ModelPart tongue;

    public VenomPlayerModel(ModelPart root) {
        super(root);
        // The name must match the one added under head in createBodyLayer.
        this.tongue = root.getChild("head").getChild("tongue");
    }

    public static LayerDefinition createBodyLayer() {
        // The 0.3 inflation draws the mesh just outside the player's own skin so it sits over it.
        MeshDefinition mesh = HumanoidModel.createMesh(new CubeDeformation(0.3F), 0.0F);

        // The tongue starts at the mouth on the front face of the head and reaches forward and down.
        mesh.getRoot().getChild("head").addOrReplaceChild("tongue", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-1.0F, 0.0F, -5.0F, 2.0F, 0.5F, 5.0F),
                PartPose.offsetAndRotation(0.0F, -1.5F, -4.2F, 0.5F, 0.0F, 0.0F));

        // The texture is 64×64, and the tongue's texture offset of 0,32 uses its lower half.
        return LayerDefinition.create(mesh, 64, 64);
    }

    /**
     * Lolls the tongue; age is the rendered player's age in ticks.
     */
    public void animateTongue(float ageInTicks) {
        // The 0.5 centre matches the pose's rest pitch, so the tongue swings between 0.25 and 0.75
        // radians without a jump; yaw swings ±0.15.
        tongue.xRot = 0.5F + (float) Math.sin(ageInTicks * 0.2F) * 0.25F;
        tongue.yRot = (float) Math.sin(ageInTicks * 0.13F) * 0.15F;
    }
}
