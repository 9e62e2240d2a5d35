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
 * The shadow clone: the humanoid body with a forehead protector tied round the head.
 * Built on the humanoid mesh, so the walk, attack and look poses come from HumanoidModel; the
 * extra pieces are children of the humanoid parts and use the free lower half of the 64x64
 * texture.
 */
public class NarutoShadowCloneModel extends HumanoidModel<NarutoShadowCloneEntity> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "naruto_shadow_clone"), "main");

    public NarutoShadowCloneModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F);
        // The band is a child of the head, so it turns and tilts with it. The 0.3 inflation sets
        // it just off the head's surface.
        PartDefinition root = mesh.getRoot();

        // Band round the forehead with its two loose ends hanging at the back
        root.getChild("head").addOrReplaceChild("headband", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-4.0F, -7.0F, -4.0F, 8.0F, 2.0F, 8.0F, new CubeDeformation(0.3F))
                .texOffs(32, 32).addBox(-1.0F, -6.5F, 4.0F, 2.0F, 1.0F, 4.0F),
                PartPose.ZERO);

        // UV example: the 8x2x8 band takes 2*(8+8)=32 by 8+2=10 pixels from (0,32), and the 2x1x4
        // ends take 2*(2+4)=12 by 4+1=5 from (32,32). So the boxes do not overlap, and both stay
        // in the lower half.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
