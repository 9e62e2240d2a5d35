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
 * The blood knight: a knight with a crested helm, a cape and a long sword.
 * Built on the humanoid mesh, so the walk, attack and look poses come from HumanoidModel; the
 * extra pieces are children of the humanoid parts and use the free lower half of the 64x64
 * texture.
 */
public class BloodKnightModel<T extends Mob> extends HumanoidModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "blood_knight"), "main");

    public BloodKnightModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F);
        PartDefinition root = mesh.getRoot();

        // The crest spans y -11 to -8, so it stands 3 units on the 8-unit head. It spans z -5 to
        // 5, one unit past the head at front and back.
        root.getChild("head").addOrReplaceChild("helm_crest", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-0.5F, -11.0F, -5.0F, 1.0F, 3.0F, 10.0F),
                PartPose.ZERO);
        // The body box spans z -2 to 2, so the cape hangs 0.5 units behind the back. It is 18
        // units long against the body's 12 and tilted 0.1 radians.
        root.getChild("body").addOrReplaceChild("cape", CubeListBuilder.create()
                .texOffs(22, 32).addBox(-5.0F, 0.0F, 0.0F, 10.0F, 18.0F, 1.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 2.5F, 0.1F, 0.0F, 0.0F));
        // The blade runs 16 units, one block, forward at y 9 to 11, near the bottom of the 12-unit
        // arm. It follows the right arm's pose.
        root.getChild("right_arm").addOrReplaceChild("sword", CubeListBuilder.create()
                .texOffs(0, 46).addBox(-1.5F, 9.0F, -16.0F, 1.0F, 2.0F, 16.0F),
                PartPose.ZERO);

        // The sword's 34x18 UV block at (0,46) ends on row 63, so a longer blade needs a taller
        // texture.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
