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
 * Kamehameha: a beam one block (16 units) long along +Z and a ball at the hands. The renderer
 * draws the ball once and the beam stretched along Z to the beam length.
 */
public class KamehamehaBeamModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "kamehameha_beam"), "main");

    private final ModelPart beam;
    private final ModelPart head;

    public KamehamehaBeamModel(ModelPart root) {
        // This factory is only the model's default render type; the renderers fetch their own
        // translucent buffer.
        super(RenderType::entityTranslucent);
        this.beam = root.getChild("beam");
        this.head = root.getChild("head");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();

        // The beam box runs from z 0 to z 16, so a Z scale stretches it forward from the hands and
        // never behind them.
        parts.addOrReplaceChild("beam", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.0F, -4.0F, 0.0F, 8.0F, 8.0F, 16.0F),
                PartPose.ZERO);
        // The ball is centred on the origin, so it covers the beam's starting end whatever the
        // beam's length.
        parts.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 24).addBox(-6.0F, -6.0F, -6.0F, 12.0F, 12.0F, 12.0F),
                PartPose.ZERO);

        // The beam's texture region is 48 by 24 pixels (2*(16+8) wide, 16+8 tall), which is why
        // the ball's region starts at v 24. The ball also takes 48 by 24 and ends at v 48, inside
        // the 64x64 sheet.
        return LayerDefinition.create(mesh, 64, 64);
    }

    /** Draws the beam only, so the caller can stretch it without stretching the ball. */
    public void renderBeam(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        beam.render(poseStack, buffer, packedLight, packedOverlay, color);
    }

    /** Draws the ball at the hands only. */
    public void renderHead(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        head.render(poseStack, buffer, packedLight, packedOverlay, color);
    }

    /**
     * Draws both parts under one pose. A Z scale applied here would stretch the ball too, which
     * the renderer avoids.
     */
    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        beam.render(poseStack, buffer, packedLight, packedOverlay, color);
        head.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
