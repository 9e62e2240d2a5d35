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
 * The wandering master: an old traveller with a wide hat, a beard and a walking staff.
 * Built on the humanoid mesh, so the walk, attack and look poses come from HumanoidModel; the
 * extra pieces are children of the humanoid parts and use the free lower half of the 64x64
 * texture.
 */
public class WanderingMasterModel extends HumanoidModel<WanderingMasterEntity> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "wandering_master"), "main");

    public WanderingMasterModel(ModelPart root) {
        super(root);
    }

    /**
     * The extra pieces are children of head and right arm, so they follow the humanoid poses.
     */
    public static LayerDefinition createBodyLayer() {
        // Plain humanoid parts with no inflation; their UVs stay within the top 32 rows.
        MeshDefinition mesh = HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F);
        PartDefinition root = mesh.getRoot();

        // Wide travelling hat with a low crown
        root.getChild("head").addOrReplaceChild("wide_hat", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-7.0F, -9.0F, -7.0F, 14.0F, 1.0F, 14.0F)
                .texOffs(0, 47).addBox(-3.5F, -12.0F, -3.5F, 7.0F, 3.0F, 7.0F),
                PartPose.ZERO);
        // The beard's front is at z -4.5, half a pixel before the head's face at -4, and it hangs
        // 6 pixels below the chin. UV blocks: brim 56x15 from (0,32), crown 28x10 from (0,47),
        // beard 14x7 from (28,47).
        root.getChild("head").addOrReplaceChild("beard", CubeListBuilder.create()
                .texOffs(28, 47).addBox(-3.0F, 0.0F, -4.5F, 6.0F, 6.0F, 1.0F),
                PartPose.ZERO);
        // Walking staff held upright in the right hand
        root.getChild("right_arm").addOrReplaceChild("staff", CubeListBuilder.create()
                .texOffs(56, 32).addBox(-1.5F, -4.0F, -2.0F, 1.0F, 24.0F, 1.0F),
                PartPose.offset(0.0F, 0.0F, -1.0F));

        // Must match the 64x64 PNG. The staff's 4x25 UV block at (56,32) reaches column 59 and row
        // 56.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
