/*
 * Builds and draws a translucent arm model whose paw and claws are a child of the forearm. That
 * makes any pose applied to the forearm carry the paw with it. createBodyLayer defines the mesh,
 * the constructor keeps the baked root, and renderToBuffer draws the whole tree from that root in
 * one call.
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
 * Kurama's chakra arm reaching along +Z: forearm, paw and three claws.
 */
public class KuramaArmModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "kurama_arm"), "main");

    private final ModelPart root;

    public KuramaArmModel(ModelPart root) {
        super(RenderType::entityTranslucent);
        this.root = root;
        root.getChild("arm").getChild("paw");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();

        // The forearm spans z 0 to 24 with an 8 by 8 section centred on the axis. The paw, offset
        // to z 23, overlaps its last unit and ends at z 31. The claws start 6 units into the paw
        // and end at z 23 + 12 = 35.
        PartDefinition arm = parts.addOrReplaceChild("arm", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.0F, -4.0F, 0.0F, 8.0F, 8.0F, 24.0F),
                PartPose.ZERO);
        // The paw and claws hang off the forearm's far end.
        arm.addOrReplaceChild("paw", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-6.0F, -5.0F, 0.0F, 12.0F, 10.0F, 8.0F)
                .texOffs(40, 32).addBox(-5.0F, 3.0F, 6.0F, 2.0F, 2.0F, 6.0F)
                .texOffs(40, 32).addBox(-1.0F, 3.0F, 6.0F, 2.0F, 2.0F, 6.0F)
                .texOffs(40, 32).addBox(3.0F, 3.0F, 6.0F, 2.0F, 2.0F, 6.0F),
                PartPose.offset(0.0F, 0.0F, 23.0F));

        // The forearm's texture block is 2 × (24 + 8) = 64 wide and 24 + 8 = 32 tall, so the paw
        // starts at v 32. The paw is 2 × (8 + 12) = 40 wide, so the claws start at u 40.
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
