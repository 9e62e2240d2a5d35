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
 * Igris, the red commander: armoured knight with a plumed helm, a cape and a greatsword.
 * Built on the humanoid mesh, so the walk, attack and look poses come from HumanoidModel; the
 * extra pieces are children of the humanoid parts and use the free lower half of the 64x64
 * texture.
 */
public class ShadowIgrisModel extends HumanoidModel<ShadowIgrisEntity> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "shadow_igris"), "main");

    public ShadowIgrisModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // The standard humanoid parts. Every extra piece below hangs from one of them and moves
        // with its pose.
        MeshDefinition mesh = HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F);
        PartDefinition root = mesh.getRoot();

        // Plume on top of the helm
        root.getChild("head").addOrReplaceChild("plume", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-1.0F, -12.0F, -3.0F, 2.0F, 4.0F, 8.0F),
                PartPose.ZERO);
        // Cape hanging from the shoulders
        root.getChild("body").addOrReplaceChild("cape", CubeListBuilder.create()
                .texOffs(20, 32).addBox(-5.0F, 0.0F, 0.0F, 10.0F, 18.0F, 1.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 2.5F, 0.1F, 0.0F, 0.0F));
        // Greatsword held in the right hand, pointing forward
        root.getChild("right_arm").addOrReplaceChild("greatsword", CubeListBuilder.create()
                .texOffs(0, 52).addBox(-1.5F, 8.5F, -20.0F, 1.0F, 3.0F, 22.0F)
                .texOffs(44, 32).addBox(-2.5F, 8.0F, -1.0F, 3.0F, 4.0F, 1.0F),
                PartPose.ZERO);

        return LayerDefinition.create(mesh, 64, 64);
    }
}
