/*
 * Defines the spear's geometry as one mesh of four named parts (shaft, prongs, wings and core) and
 * draws it. createBodyLayer builds the mesh against a 128 by 128 texture. The constructor takes
 * the baked root and looks up each child by those same names, so renaming a part in one place
 * without the other makes the lookup fail. Rendering goes through the root, which draws every
 * child in a single call.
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
 * Procedural 3D Longinus - Sacred Spear of Judgement.
 *
 * Built from a 128x128 texture atlas: shaft, prongs, wings and core parts.
 */
public class LonginusSpearModel extends Model {

    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "longinus_spear"), "main");

    private final ModelPart root;
    private final ModelPart shaft;
    private final ModelPart prongs;
    private final ModelPart wings;
    private final ModelPart core;

    public LonginusSpearModel(ModelPart root) {
        // Cutout discards transparent texels, and no-cull draws back faces, so thin boxes such as
        // the 1-deep wing tips stay visible from both sides.
        super(RenderType::entityCutoutNoCull);
        this.root = root;
        this.shaft = root.getChild("shaft");
        this.prongs = root.getChild("prongs");
        this.wings = root.getChild("wings");
        this.core = root.getChild("core");
    }

    /**
     * Every part uses PartPose.ZERO, so all box coordinates below share one space around the model
     * origin.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The shaft boxes span y from -78 to -5. The 60-tall main shaft ends at -70, where the
        // 8-tall crystal sits directly on it, and the sub-pillars run from -65 and -45 down to -15
        // and -5.
        PartDefinition parts = mesh.getRoot();

        // 1) MAIN SHAFT + ornate sub-pillars (texOffs 0,0 region)
        parts.addOrReplaceChild("shaft",
                CubeListBuilder.create()
                        // Main shaft, 60 tall x 3 wide x 3 deep
                        .texOffs(0, 0)
                        .addBox(-1.5F, -70.0F, -1.5F, 3.0F, 60.0F, 3.0F)
                        // 4 ornate sub-pillars (2x2, 50 or 40 tall) hugging the main shaft
                        .texOffs(16, 0).addBox(-3.5F, -65.0F, -2.5F, 2.0F, 50.0F, 2.0F)
                        .texOffs(16, 16).addBox(1.5F, -45.0F, 0.5F, 2.0F, 40.0F, 2.0F)
                        .texOffs(24, 0).addBox(1.5F, -65.0F, 0.5F, 2.0F, 50.0F, 2.0F)
                        .texOffs(24, 16).addBox(-3.5F, -45.0F, -2.5F, 2.0F, 40.0F, 2.0F)
                        // Capping crystal block (starts at atlas (0,64))
                        .texOffs(0, 64).addBox(-2.0F, -78.0F, -2.0F, 4.0F, 8.0F, 4.0F),
                PartPose.ZERO);

        // 2) PRONGS (the three downward/side spikes)
        parts.addOrReplaceChild("prongs",
                CubeListBuilder.create()
                        // Left prong
                        .texOffs(64, 0).addBox(-5.0F, -24.0F, -1.0F, 3.0F, 16.0F, 2.0F)
                        .texOffs(64, 20).addBox(-3.5F, -8.0F, -0.5F, 2.5F, 8.0F, 1.0F)
                        // Right prong
                        .texOffs(76, 0).addBox(2.0F, -24.0F, -1.0F, 3.0F, 16.0F, 2.0F)
                        .texOffs(76, 20).addBox(1.0F, -8.0F, -0.5F, 2.5F, 8.0F, 1.0F)
                        // Center prong
                        .texOffs(88, 0).addBox(-0.5F, -14.0F, -0.5F, 1.0F, 14.0F, 1.0F),
                PartPose.ZERO);

        // 3) WINGS
        parts.addOrReplaceChild("wings",
                CubeListBuilder.create()
                        .texOffs(64, 34).addBox(-14.0F, -30.0F, -1.0F, 10.0F, 6.0F, 2.0F)
                        .texOffs(64, 44).addBox(-18.0F, -34.0F, -0.5F, 6.0F, 8.0F, 1.0F)
                        .texOffs(64, 34).addBox(4.0F, -30.0F, -1.0F, 10.0F, 6.0F, 2.0F)
                        .texOffs(64, 44).addBox(12.0F, -34.0F, -0.5F, 6.0F, 8.0F, 1.0F),
                PartPose.ZERO);

        // 4) CORE (center block)
        parts.addOrReplaceChild("core",
                CubeListBuilder.create()
                        .texOffs(0, 96).addBox(-2.5F, -28.0F, -2.5F, 5.0F, 7.0F, 5.0F),
                PartPose.ZERO);

        // These dimensions must match the texture the texOffs were laid out on. The two wing sides
        // reuse offsets 64,34 and 64,44, so both sides sample the same texture area.
        return LayerDefinition.create(mesh, 128, 128);
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        // Drawing the root draws all four children with the same light, overlay and color.
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
