/*
 * Builds the shadow wolf's mesh and poses it each frame. createBodyLayer lays out the body, head,
 * tail and four legs on a 64x64 texture. The constructor looks up the animated parts by those
 * names, and setupAnim turns the head, swings the legs in diagonal pairs and wags the tail. The
 * body is never stored or moved.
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
 * The shadow wolf: a lean four-legged body with a snouted head and a tail. y 24 is the ground.
 */
public class ShadowWolfModel extends HierarchicalModel<ShadowWolfEntity> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "shadow_wolf"), "main");

    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart tail;
    private final ModelPart rightFrontLeg;
    private final ModelPart leftFrontLeg;
    private final ModelPart rightHindLeg;
    private final ModelPart leftHindLeg;

    public ShadowWolfModel(ModelPart root) {
        this.root = root;
        // Each name must match one given in createBodyLayer.
        this.head = root.getChild("head");
        this.tail = root.getChild("tail");
        this.rightFrontLeg = root.getChild("right_front_leg");
        this.leftFrontLeg = root.getChild("left_front_leg");
        this.rightHindLeg = root.getChild("right_hind_leg");
        this.leftHindLeg = root.getChild("left_hind_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();

        // The body spans z -9 to 9, so the head pivots at its front end and the tail at its back.
        parts.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.0F, -3.0F, -9.0F, 8.0F, 7.0F, 18.0F),
                PartPose.offset(0.0F, 13.0F, 0.0F));
        // Head block, a snout reaching forward to z -10, and two ears above the head's top; both
        // ears reuse one texture region.
        parts.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 26).addBox(-3.5F, -3.5F, -6.0F, 7.0F, 7.0F, 6.0F)
                .texOffs(26, 26).addBox(-2.0F, 0.0F, -10.0F, 4.0F, 3.0F, 4.0F)
                .texOffs(42, 26).addBox(-3.0F, -6.0F, -2.0F, 2.0F, 3.0F, 1.0F)
                .texOffs(42, 26).addBox(1.0F, -6.0F, -2.0F, 2.0F, 3.0F, 1.0F),
                PartPose.offset(0.0F, 11.0F, -9.0F));
        // Tipped 0.9 rad about X so the tail trails behind; setupAnim only sets yRot, so this tilt
        // stays.
        parts.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(0, 40).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 10.0F, 2.0F),
                PartPose.offsetAndRotation(0.0F, 11.0F, 9.0F, 0.9F, 0.0F, 0.0F));
        // One cube list serves all four legs, which differ only in offset; each hangs 8 units from
        // y 16, so its foot meets the ground at y 24.
        CubeListBuilder leg = CubeListBuilder.create().texOffs(8, 40).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 8.0F, 2.0F);
        parts.addOrReplaceChild("right_front_leg", leg, PartPose.offset(-2.5F, 16.0F, -7.0F));
        parts.addOrReplaceChild("left_front_leg", leg, PartPose.offset(2.5F, 16.0F, -7.0F));
        parts.addOrReplaceChild("right_hind_leg", leg, PartPose.offset(-2.5F, 16.0F, 7.0F));
        parts.addOrReplaceChild("left_hind_leg", leg, PartPose.offset(2.5F, 16.0F, 7.0F));

        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public ModelPart root() {
        return this.root;
    }

    @Override
    public void setupAnim(ShadowWolfEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot = headPitch * Mth.DEG_TO_RAD;
        // Diagonal leg pairs move together, as in a trot.
        float swing = Mth.cos(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
        // Example: amount 0.5 at limbSwing 0 gives swing 1·1.4·0.5 = 0.7 rad, so this pair goes to
        // 0.7 and the other pair to -0.7; standing still (amount 0) keeps all legs at 0.
        rightFrontLeg.xRot = swing;
        leftHindLeg.xRot = swing;
        leftFrontLeg.xRot = -swing;
        rightHindLeg.xRot = -swing;
        // Driven by age alone, so it wags even while standing: ±0.3 rad, one cycle every 2π/0.2 ≈
        // 31 ticks.
        tail.yRot = Mth.sin(ageInTicks * 0.2F) * 0.3F;
    }
}
