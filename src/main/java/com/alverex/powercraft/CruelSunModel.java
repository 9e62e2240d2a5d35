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
 * The Cruel Sun: a core cube inside two crossed flare plates. spinTime turns the flares and must be
 * set by the caller before each render.
 */
public class CruelSunModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "cruel_sun"), "main");

    private final ModelPart root;
    private final ModelPart core;
    private final ModelPart flares;

    // Animation time driving the flare spin
    public float spinTime = 0.0f;

    public CruelSunModel(ModelPart root) {
        // Cutout with no culling, so the one-unit-thin flare plates show their faces from both
        // sides.
        super(RenderType::entityCutoutNoCull);
        this.root = root;
        this.core = root.getChild("core");
        this.flares = root.getChild("flares");
    }

    /**
     * Centred on the origin, so callers can scale and spin the sun about its middle.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();

        // The 10x6x6 bar pokes 1 unit out of the 8-unit cube on each X side.
        parts.addOrReplaceChild("core", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.0F, -4.0F, -4.0F, 8.0F, 8.0F, 8.0F)
                .texOffs(0, 16).addBox(-5.0F, -3.0F, -3.0F, 10.0F, 6.0F, 6.0F),
                PartPose.ZERO);

        // Two flat plates crossed at right angles form the flares around the core.
        parts.addOrReplaceChild("flares", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-7.0F, -7.0F, -0.5F, 14.0F, 14.0F, 1.0F)
                .texOffs(32, 32).addBox(-0.5F, -7.0F, -7.0F, 1.0F, 14.0F, 14.0F),
                PartPose.ZERO);

        // UV blocks: cube 32x16 at (0,0), bar 32x12 at (0,16), flare plates 30x15 at (0,32) and
        // 30x28 at (32,32). The last plate ends on row 59.
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        // The flares turn against the caller's spin, so the surface seems to churn.
        flares.yRot = -spinTime * 0.08f;
        flares.zRot = spinTime * 0.05f;
        // The core turns once per about 314 ticks, against about 79 for the flares' yaw.
        core.yRot = spinTime * 0.02f;
        // Angles are set from spinTime, not added to, so the pose depends only on spinTime, and a
        // stale value freezes it.
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
