/*
 * Builds a flying-dragon mesh from one body part, with the head, tail and both wings as its
 * children, so moving the body carries everything. setupAnim turns the head by half the look
 * angles and drives the wing flap and tail sway from the age in ticks. HierarchicalModel draws the
 * tree through root().
 */
package com.alverex.powercraft;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Kaisel, the shadow dragon: a long body with a horned head, a tail and two wings that flap with
 * the entity's age.
 */
public class ShadowKaiselModel extends HierarchicalModel<ShadowKaiselEntity> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "shadow_kaisel"), "main");

    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart tail;
    private final ModelPart rightWing;
    private final ModelPart leftWing;

    /**
     * These names must match createBodyLayer; getChild throws if a name is missing.
     */
    public ShadowKaiselModel(ModelPart root) {
        this.root = root;
        ModelPart body = root.getChild("body");
        this.head = body.getChild("head");
        this.tail = body.getChild("tail");
        this.rightWing = body.getChild("right_wing");
        this.leftWing = body.getChild("left_wing");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();

        // The body sits 16 units down the model's Y axis, where Y grows downward. Its 24-long box
        // spans Z -12 to 12, so the head pivot lands on the front face and the tail pivot on the
        // back.
        PartDefinition body = parts.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-5.0F, -4.0F, -12.0F, 10.0F, 8.0F, 24.0F),
                PartPose.offset(0.0F, 16.0F, 0.0F));
        body.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-4.0F, -4.0F, -12.0F, 8.0F, 7.0F, 12.0F)
                .texOffs(40, 32).addBox(-4.0F, -8.0F, -3.0F, 2.0F, 4.0F, 2.0F)
                .texOffs(40, 32).addBox(2.0F, -8.0F, -3.0F, 2.0F, 4.0F, 2.0F),
                PartPose.offset(0.0F, -2.0F, -12.0F));
        body.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(0, 52).addBox(-2.0F, -2.0F, 0.0F, 4.0F, 4.0F, 24.0F),
                PartPose.offset(0.0F, 0.0F, 12.0F));
        // Each wing pivots on the body's side at X ±5 and the plate runs 28 units outward, so zRot
        // swings it about its root.
        body.addOrReplaceChild("right_wing", CubeListBuilder.create()
                .texOffs(64, 0).addBox(-28.0F, -0.5F, -8.0F, 28.0F, 1.0F, 16.0F),
                PartPose.offset(-5.0F, -3.0F, -2.0F));
        body.addOrReplaceChild("left_wing", CubeListBuilder.create()
                .texOffs(64, 20).addBox(0.0F, -0.5F, -8.0F, 28.0F, 1.0F, 16.0F),
                PartPose.offset(5.0F, -3.0F, -2.0F));

        return LayerDefinition.create(mesh, 128, 128);
    }

    @Override
    public ModelPart root() {
        return this.root;
    }

    @Override
    public void setupAnim(ShadowKaiselEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Half the look angles, in radians: a 40° head yaw gives about 0.35 rad.
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD * 0.5F;
        head.xRot = headPitch * Mth.DEG_TO_RAD * 0.5F;
        // Wings flap in mirror image; the tail trails a little behind the beat.
        float flap = Mth.sin(ageInTicks * 0.25F) * 0.6F;
        rightWing.zRot = flap;
        leftWing.zRot = -flap;
        // The tail's amplitude is 0.15 rad, about 9°, so it only bobs slightly.
        tail.xRot = Mth.sin(ageInTicks * 0.25F - 1.0F) * 0.15F;
    }
}
