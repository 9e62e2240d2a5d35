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
 * Black hole: a dark core cube inside a flat accretion disk. The renderer spins and scales it.
 */
public class BlackHoleModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "black_hole"), "main");

    private final ModelPart root;

    public BlackHoleModel(ModelPart root) {
        // This render type is only what renderType() returns. BlackHoleRenderer gets its own
        // buffer.
        super(RenderType::entityTranslucent);
        this.root = root;
        // Looked up so a missing part fails when the layer is baked, not when it is drawn.
        root.getChild("core");
        root.getChild("disk");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();

        // Centred on the origin. The 24-unit disk reaches 7 units past the core on each side and
        // is tilted 0.2 radians, about 11 degrees.
        parts.addOrReplaceChild("core", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-5.0F, -5.0F, -5.0F, 10.0F, 10.0F, 10.0F),
                PartPose.ZERO);
        // The disk is tilted a little so it reads as a ring from the side too.
        parts.addOrReplaceChild("disk", CubeListBuilder.create()
                .texOffs(0, 20).addBox(-12.0F, -0.5F, -12.0F, 24.0F, 1.0F, 24.0F),
                PartPose.rotation(0.2F, 0.0F, 0.0F));

        // UV blocks: the core's 10-unit cube takes 40x20 at (0,0), and the disk takes 96x25 at
        // (0,20), ending on row 44 of the 64.
        return LayerDefinition.create(mesh, 128, 64);
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        // Drawing root draws both core and disk with the same light and tint.
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
