/*
 * Defines and draws one static mesh: an 18-unit scroll along X, made of a 16-long 4x4 tube with a
 * 1-wide 5x5 cap at each end. It has no animation, so where it appears comes wholly from the
 * PoseStack the caller supplies.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * The large sage scroll worn across the back, lying along X with a cap at each end. Drawn in the
 * body's space by NarutoPlayerLayer.
 */
public class SageScrollModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "sage_scroll"), "main");

    private final ModelPart root;

    public SageScrollModel(ModelPart root) {
        // entityCutoutNoCull keeps back faces and cuts out transparent texels.
        super(RenderType::entityCutoutNoCull);
        this.root = root;
        root.getChild("scroll");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();

        // Both caps use texOffs(0, 8), so they share one region of the 64x32 texture.
        parts.addOrReplaceChild("scroll", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-8.0F, -2.0F, -2.0F, 16.0F, 4.0F, 4.0F)
                .texOffs(0, 8).addBox(-9.0F, -2.5F, -2.5F, 1.0F, 5.0F, 5.0F)
                .texOffs(0, 8).addBox(8.0F, -2.5F, -2.5F, 1.0F, 5.0F, 5.0F),
                PartPose.ZERO);

        return LayerDefinition.create(mesh, 64, 32);
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        // With PartPose.ZERO, the root is drawn at the caller's origin.
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
