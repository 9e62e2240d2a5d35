package com.alverex.powercraft;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * The shadow infantry knight: a helmeted soldier with a dagger in each hand.
 * Built on the humanoid mesh, so the walk, attack and look poses come from HumanoidModel; the
 * extra pieces are children of the humanoid parts and use the free lower half of the 64x64
 * texture.
 */
public class ShadowInfantryModel extends HumanoidModel<ShadowInfantryEntity> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "shadow_infantry"), "main");

    public ShadowInfantryModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F);
        PartDefinition root = mesh.getRoot();

        // Same box as the head inflated by 0.5, so it covers the head on every side, with its own
        // texture at (0,32).
        root.getChild("head").addOrReplaceChild("helmet", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)),
                PartPose.ZERO);
        // One dagger per hand, pointing forward
        root.getChild("right_arm").addOrReplaceChild("right_dagger", CubeListBuilder.create()
                .texOffs(32, 32).addBox(-1.5F, 9.0F, -8.0F, 1.0F, 1.0F, 8.0F),
                PartPose.ZERO);
        root.getChild("left_arm").addOrReplaceChild("left_dagger", CubeListBuilder.create()
                .texOffs(32, 32).addBox(0.5F, 9.0F, -8.0F, 1.0F, 1.0F, 8.0F),
                PartPose.ZERO);

        return LayerDefinition.create(mesh, 64, 64);
    }
}
