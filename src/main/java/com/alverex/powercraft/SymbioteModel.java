/*
 * Defines the symbiote's blob mesh, a body made of two overlapping boxes with four tendrils on
 * top, and animates it as idle motion driven only by ageInTicks. The constructor looks up the
 * parts by the names createBodyLayer gives them. Because the tendrils are children of body, the
 * body's breathing scale carries into them as well. setupAnim ignores movement and head angles,
 * and each tendril sways on its own pair of frequencies so no two move in step.
 */
package com.alverex.powercraft;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class SymbioteModel extends HierarchicalModel<SymbioteEntity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("powercraft", "symbiote"), "main");

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart tendril1;
    private final ModelPart tendril2;
    private final ModelPart tendril3;
    private final ModelPart tendril4;

    public SymbioteModel(ModelPart root) {
        this.root = root;
        this.body = root.getChild("body");
        this.tendril1 = body.getChild("tendril1");
        this.tendril2 = body.getChild("tendril2");
        this.tendril3 = body.getChild("tendril3");
        this.tendril4 = body.getChild("tendril4");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The texture rows follow from box sizes. The 12×7×12 box uses a UV strip 48 wide and 7+12
        // = 19 tall, so the next box starts at row 19. The 11×8×11 box is also 19 tall, so the
        // tendrils start at row 38. CubeDeformation 0.2 grows the second box by 0.2 on each face.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-6.0F, -7.0F, -6.0F, 12.0F, 7.0F, 12.0F)
                .texOffs(0, 19).addBox(-5.5F, -8.0F, -5.5F, 11.0F, 8.0F, 11.0F, new CubeDeformation(0.2F)),
                PartPose.offset(0.0F, 24.0F, 0.0F));

        // Each tendril pivots at -6.5, near the top of the body, and its box extends upward from
        // that pivot, so rotations swing it from its base. The four sit near the corners, and each
        // 2×2 box takes 8 texture columns, giving x offsets 0, 8, 16 and 24.
        body.addOrReplaceChild("tendril1", CubeListBuilder.create()
                .texOffs(0, 38).addBox(-1.0F, -8.0F, -1.0F, 2.0F, 8.0F, 2.0F),
                PartPose.offset(-3.5F, -6.5F, -3.5F));

        body.addOrReplaceChild("tendril2", CubeListBuilder.create()
                .texOffs(8, 38).addBox(-1.0F, -10.0F, -1.0F, 2.0F, 10.0F, 2.0F),
                PartPose.offset(3.5F, -6.5F, -3.0F));

        body.addOrReplaceChild("tendril3", CubeListBuilder.create()
                .texOffs(16, 38).addBox(-1.0F, -9.0F, -1.0F, 2.0F, 9.0F, 2.0F),
                PartPose.offset(-3.0F, -6.5F, 3.5F));

        body.addOrReplaceChild("tendril4", CubeListBuilder.create()
                .texOffs(24, 38).addBox(-1.0F, -7.0F, -1.0F, 2.0F, 7.0F, 2.0F),
                PartPose.offset(3.5F, -6.5F, 3.5F));

        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(SymbioteEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        float breathingSpeed = 0.1f;
        float breathingScale = 0.05f;
        // breath ranges over ±0.05 with a period of 2π/0.1, about 63 ticks.
        float breath = Mth.sin(ageInTicks * breathingSpeed) * breathingScale;

        // Height swells by breath while width and depth shrink by half as much; at breath 0.05
        // that gives y 1.05 and x, z 0.975. Scaling happens about the body's pivot at y 24, its
        // base, so the body squashes and stretches from the ground up.
        body.yScale = 1.0f + breath;
        body.xScale = 1.0f - breath * 0.5f;
        body.zScale = 1.0f - breath * 0.5f;

        // Tendril angles stay within 0.35 rad, and the frequencies between 0.11 and 0.16 keep the
        // four out of phase.
        tendril1.zRot = Mth.sin(ageInTicks * 0.12f) * 0.3f;
        tendril1.xRot = Mth.cos(ageInTicks * 0.15f) * 0.25f;

        tendril2.zRot = -Mth.cos(ageInTicks * 0.14f) * 0.35f;
        tendril2.xRot = Mth.sin(ageInTicks * 0.11f) * 0.3f;

        tendril3.zRot = Mth.cos(ageInTicks * 0.13f) * 0.3f;
        tendril3.xRot = -Mth.sin(ageInTicks * 0.16f) * 0.25f;

        tendril4.zRot = -Mth.sin(ageInTicks * 0.15f) * 0.25f;
        tendril4.xRot = -Mth.cos(ageInTicks * 0.12f) * 0.3f;
    }

    @Override
    public ModelPart root() {
        return root;
    }
}
