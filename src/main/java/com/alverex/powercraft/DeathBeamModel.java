/*
 * Builds the beam mesh: an outer 2x2 beam and a thinner 1x1 core, both running from z 0 to 16 so
 * the origin sits at the start. Both parts share the root's pose and are drawn together with no
 * animation of their own, so the renderer alone sets direction, width and length.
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
 * Death Beam: a thin beam one block (16 units) long along +Z with a bright tip at the start. The
 * renderer aims it and stretches it along Z to the beam length.
 */
public class DeathBeamModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "death_beam"), "main");

    private final ModelPart root;

    public DeathBeamModel(ModelPart root) {
        super(RenderType::entityTranslucent);
        this.root = root;
        // Both children are looked up only so that a missing part fails when the layer is baked.
        root.getChild("beam");
        root.getChild("core");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();

        // Starting at z 0 rather than centred means a Z scale stretches the beam forward from its
        // origin only.
        parts.addOrReplaceChild("beam", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-1.0F, -1.0F, 0.0F, 2.0F, 2.0F, 16.0F),
                PartPose.ZERO);
        // The core's texture starts at row 18 because the beam's box layout takes its depth plus
        // its height, 16 + 2 rows.
        parts.addOrReplaceChild("core", CubeListBuilder.create()
                .texOffs(0, 18).addBox(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 16.0F),
                PartPose.ZERO);

        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
