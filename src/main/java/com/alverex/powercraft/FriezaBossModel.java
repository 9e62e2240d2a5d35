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
 * Frieza: a slim humanoid with a domed head and a long tail.
 * Built on the humanoid mesh, so the walk, attack and look poses come from HumanoidModel; the
 * extra pieces are children of the humanoid parts and use the free lower half of the 64x64
 * texture.
 */
public class FriezaBossModel extends HumanoidModel<FriezaBossEntity> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "frieza_boss"), "main");

    public FriezaBossModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F);
        PartDefinition root = mesh.getRoot();

        // The dome spans y -10 to -8, just above the 8-unit head, and is 1 unit narrower per side.
        // It uses texels 0..27 by 32..40, and the tail starts at u 28.
        root.getChild("head").addOrReplaceChild("dome", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-3.5F, -10.0F, -3.5F, 7.0F, 2.0F, 7.0F),
                PartPose.ZERO);
        // The tail leaves the lower back and curls down behind the legs.
        root.getChild("body").addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(28, 32).addBox(-1.0F, -1.0F, 0.0F, 2.0F, 2.0F, 14.0F),
                PartPose.offsetAndRotation(0.0F, 11.0F, 2.0F, 0.7F, 0.0F, 0.0F));

        return LayerDefinition.create(mesh, 64, 64);
    }
}
