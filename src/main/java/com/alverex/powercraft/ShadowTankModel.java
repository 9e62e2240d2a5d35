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
 * The shadow tank: an inflated, heavily armoured knight with a tower shield and shoulder plates.
 * Built on the humanoid mesh, so the walk, attack and look poses come from HumanoidModel; the
 * extra pieces are children of the humanoid parts and use the free lower half of the 64x64
 * texture.
 */
public class ShadowTankModel extends HumanoidModel<ShadowTankEntity> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "shadow_tank"), "main");

    public ShadowTankModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // Inflates every humanoid box by 1 on each side, so the 8-wide body draws 10 wide on the
        // same UV.
        MeshDefinition mesh = HumanoidModel.createMesh(new CubeDeformation(1.0F), 0.0F);
        PartDefinition root = mesh.getRoot();

        // A child of the left arm, so it swings with that arm. The shield is 16 tall and 14 deep,
        // centred front to back on the arm.
        root.getChild("left_arm").addOrReplaceChild("shield", CubeListBuilder.create()
                .texOffs(0, 32).addBox(3.0F, -2.0F, -7.0F, 1.0F, 16.0F, 14.0F),
                PartPose.ZERO);
        // Fixed to the body, so they stay over the shoulders at x ±4 to ±9 while the arms move
        // beneath them.
        root.getChild("body").addOrReplaceChild("pauldrons", CubeListBuilder.create()
                .texOffs(32, 32).addBox(-9.0F, -1.5F, -3.0F, 5.0F, 3.0F, 6.0F)
                .texOffs(32, 32).addBox(4.0F, -1.5F, -3.0F, 5.0F, 3.0F, 6.0F),
                PartPose.ZERO);

        return LayerDefinition.create(mesh, 64, 64);
    }
}
