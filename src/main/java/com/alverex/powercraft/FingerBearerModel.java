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
import net.minecraft.world.entity.Mob;

/**
 * The finger bearer: a hunched cursed spirit with an oversized head and long claws.
 * Built on the humanoid mesh, so the walk, attack and look poses come from HumanoidModel; the
 * extra pieces are children of the humanoid parts and use the free lower half of the 64x64
 * texture.
 */
public class FingerBearerModel<T extends Mob> extends HumanoidModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "finger_bearer"), "main");

    public FingerBearerModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // The standard humanoid mesh provides the "head", "right_arm" and "left_arm" parts that
        // the pieces below attach to.
        MeshDefinition mesh = HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F);
        PartDefinition root = mesh.getRoot();

        // The skull spans y -12 to -4 and x -6 to 6, so it caps the head and stands 2 units past
        // it on every side. It uses texels 0..47 by 32..51.
        root.getChild("head").addOrReplaceChild("skull", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-6.0F, -12.0F, -6.0F, 12.0F, 8.0F, 12.0F),
                PartPose.ZERO);
        // The arm box ends at y 10, so the claws hang 6 units below the hand. Both claws reuse the
        // same 4x7 patch at (48, 32), beside the skull's texels.
        root.getChild("right_arm").addOrReplaceChild("right_claws", CubeListBuilder.create()
                .texOffs(48, 32).addBox(-3.0F, 10.0F, -2.0F, 1.0F, 6.0F, 1.0F)
                .texOffs(48, 32).addBox(-1.0F, 10.0F, -2.0F, 1.0F, 6.0F, 1.0F),
                PartPose.ZERO);
        root.getChild("left_arm").addOrReplaceChild("left_claws", CubeListBuilder.create()
                .texOffs(48, 32).addBox(0.0F, 10.0F, -2.0F, 1.0F, 6.0F, 1.0F)
                .texOffs(48, 32).addBox(2.0F, 10.0F, -2.0F, 1.0F, 6.0F, 1.0F),
                PartPose.ZERO);

        return LayerDefinition.create(mesh, 64, 64);
    }
}
