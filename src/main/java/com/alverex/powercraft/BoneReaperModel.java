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
 * The bone reaper: a hooded skeleton with a scythe in the right hand.
 * Built on the humanoid mesh, so the walk, attack and look poses come from HumanoidModel; the
 * extra pieces are children of the humanoid parts and use the free lower half of the 64x64
 * texture.
 */
public class BoneReaperModel<T extends Mob> extends HumanoidModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "bone_reaper"), "main");

    public BoneReaperModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F);
        PartDefinition root = mesh.getRoot();

        // The same 8-unit box as the head, one unit taller and inflated 0.6 on every side, so the
        // hood covers the skull and reaches below it.
        root.getChild("head").addOrReplaceChild("hood", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 9.0F, 8.0F, new CubeDeformation(0.6F)),
                PartPose.ZERO);
        // Scythe: a long haft held upright with the blade across its top
        root.getChild("right_arm").addOrReplaceChild("scythe", CubeListBuilder.create()
                .texOffs(32, 32).addBox(-1.5F, -10.0F, -2.0F, 1.0F, 26.0F, 1.0F)
                .texOffs(36, 32).addBox(-1.5F, -10.0F, -14.0F, 1.0F, 3.0F, 12.0F),
                PartPose.offset(0.0F, 0.0F, -2.0F));

        // UV blocks: hood 32x17 at (0,32), haft 4x27 at (32,32), blade 26x15 at (36,32). The haft
        // ends on column 35, where the blade starts.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
