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
 * Bellion, the grand general: a horned knight with two wings on the back.
 * Built on the humanoid mesh, so the walk, attack and look poses come from HumanoidModel; the
 * extra pieces are children of the humanoid parts and use the free lower half of the 64x64
 * texture.
 */
public class ShadowMonarchGeneralModel extends HumanoidModel<ShadowMonarchGeneralEntity> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "shadow_general"), "main");

    public ShadowMonarchGeneralModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F);
        PartDefinition root = mesh.getRoot();

        // The horns span y -12 to -7, overlapping the head's top at -8 by one so no gap shows. At
        // x ±3 to ±5 they stick one unit past the head's sides.
        root.getChild("head").addOrReplaceChild("horns", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-5.0F, -12.0F, -1.0F, 2.0F, 5.0F, 2.0F)
                .texOffs(0, 32).addBox(3.0F, -12.0F, -1.0F, 2.0F, 5.0F, 2.0F),
                PartPose.ZERO);
        // The wings are thin plates angled back from the shoulder blades.
        root.getChild("body").addOrReplaceChild("right_wing", CubeListBuilder.create()
                .texOffs(8, 32).addBox(-16.0F, -4.0F, 0.0F, 16.0F, 14.0F, 1.0F),
                PartPose.offsetAndRotation(-1.0F, 2.0F, 2.0F, 0.0F, 0.5F, 0.0F));
        // Each 16×14×1 box takes a 34×15 UV block. Rows 32 and 48 keep the two blocks from
        // overlapping.
        root.getChild("body").addOrReplaceChild("left_wing", CubeListBuilder.create()
                .texOffs(8, 48).addBox(0.0F, -4.0F, 0.0F, 16.0F, 14.0F, 1.0F),
                PartPose.offsetAndRotation(1.0F, 2.0F, 2.0F, 0.0F, -0.5F, 0.0F));

        return LayerDefinition.create(mesh, 64, 64);
    }
}
