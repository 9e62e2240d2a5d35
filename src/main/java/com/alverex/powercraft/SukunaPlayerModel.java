package com.alverex.powercraft;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Sukuna's form drawn over the player: the humanoid mesh slightly inflated, plus a second pair of
 * arms under the first, fixed to the body so they follow its pose.
 */
public class SukunaPlayerModel extends HumanoidModel<AbstractClientPlayer> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "sukuna_player"), "main");

    public SukunaPlayerModel(ModelPart root) {
        // The lower arms are children of the body, so HumanoidModel renders and moves them with it
        // without fields of their own.
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // Inflating by 0.25 draws the form just outside the player's own skin instead of in the
        // same plane.
        CubeDeformation inflate = new CubeDeformation(0.25F);
        // 0.0 is the y offset, so parts sit where the vanilla humanoid puts them.
        MeshDefinition mesh = HumanoidModel.createMesh(inflate, 0.0F);

        // Lower arms hang from the body at waist height; they use the free lower half of the
        // 64x64 texture.
        mesh.getRoot().getChild("body").addOrReplaceChild("lower_right_arm", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-3.0F, -2.0F, -2.0F, 4.0F, 10.0F, 4.0F, inflate),
                PartPose.offsetAndRotation(-5.0F, 8.0F, 0.0F, -0.3F, 0.0F, 0.25F));
        // Mirrors the right arm. The z rotations of ±0.25 flare both arms outwards and the -0.3 x
        // rotation tips them forward. Each 4x10x4 box takes 16x14 texels, so u 0 and u 16 sit side
        // by side without overlap.
        mesh.getRoot().getChild("body").addOrReplaceChild("lower_left_arm", CubeListBuilder.create()
                .texOffs(16, 32).addBox(-1.0F, -2.0F, -2.0F, 4.0F, 10.0F, 4.0F, inflate),
                PartPose.offsetAndRotation(5.0F, 8.0F, 0.0F, -0.3F, 0.0F, -0.25F));

        return LayerDefinition.create(mesh, 64, 64);
    }
}
