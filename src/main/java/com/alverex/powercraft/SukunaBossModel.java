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
 * Sukuna as a boss: a humanoid with four arms. Every part hangs directly off the root, and the
 * Mahoraga layer finds the root's "head" child to place the wheel, so that name must stay.
 * Drawn with the 64x64 sukuna.png in the player skin layout, the lower arms in the free rows.
 */
public class SukunaBossModel extends HierarchicalModel<SukunaBossEntity> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "sukuna_boss"), "main");

    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart lowerRightArm;
    private final ModelPart lowerLeftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    public SukunaBossModel(ModelPart root) {
        this.root = root;
        // Each name must match a part in createBodyLayer. The body is not kept because it is never
        // posed.
        this.head = root.getChild("head");
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
        this.lowerRightArm = root.getChild("lower_right_arm");
        this.lowerLeftArm = root.getChild("lower_left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    /**
     * Same part positions as the vanilla humanoid: y 0 is the top of the body and 24 the feet.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();

        parts.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F),
                PartPose.ZERO);
        parts.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(16, 16).addBox(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F),
                PartPose.ZERO);
        parts.addOrReplaceChild("right_arm", CubeListBuilder.create()
                .texOffs(40, 16).addBox(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F),
                PartPose.offset(-5.0F, 2.0F, 0.0F));
        // The two upper arms use different texOffs because the player skin layout gives the left
        // arm its own region rather than mirroring the right.
        parts.addOrReplaceChild("left_arm", CubeListBuilder.create()
                .texOffs(32, 48).addBox(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F),
                PartPose.offset(5.0F, 2.0F, 0.0F));
        // The lower arms share the upper arms' x but pivot 6 units lower, at y 8. At 10 long they
        // are shorter than the 12-long upper arms.
        parts.addOrReplaceChild("lower_right_arm", CubeListBuilder.create()
                .texOffs(48, 32).addBox(-3.0F, -2.0F, -2.0F, 4.0F, 10.0F, 4.0F),
                PartPose.offset(-5.0F, 8.0F, 0.0F));
        parts.addOrReplaceChild("lower_left_arm", CubeListBuilder.create()
                .texOffs(48, 48).addBox(-1.0F, -2.0F, -2.0F, 4.0F, 10.0F, 4.0F),
                PartPose.offset(5.0F, 8.0F, 0.0F));
        // Legs pivot at the hip, y 12. Being 12 long they reach y 24, the feet.
        parts.addOrReplaceChild("right_leg", CubeListBuilder.create()
                .texOffs(0, 16).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F),
                PartPose.offset(-1.9F, 12.0F, 0.0F));
        parts.addOrReplaceChild("left_leg", CubeListBuilder.create()
                .texOffs(16, 48).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F),
                PartPose.offset(1.9F, 12.0F, 0.0F));

        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public ModelPart root() {
        return this.root;
    }

    @Override
    public void setupAnim(SukunaBossEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        head.xRot = headPitch * Mth.DEG_TO_RAD;

        // Vanilla humanoid walk: legs and arms swing in opposite phase.
        float swing = Mth.cos(limbSwing * 0.6662F) * limbSwingAmount;
        rightLeg.xRot = swing * 1.4F;
        leftLeg.xRot = -swing * 1.4F;
        rightArm.xRot = -swing;
        leftArm.xRot = swing;
        // The lower arms stay half raised and sway, ready to strike.
        lowerRightArm.xRot = -0.6F + Mth.sin(ageInTicks * 0.1F) * 0.1F;
        lowerLeftArm.xRot = -0.6F - Mth.sin(ageInTicks * 0.1F) * 0.1F;

        // The melee swing raises the upper right arm.
        if (this.attackTime > 0.0F) {
            // sin(attackTime × π) rises from 0 to 1 and back, so the arm goes from -2.0 through
            // -0.8 at mid-swing and back to -2.0.
            rightArm.xRot = -2.0F + Mth.sin(this.attackTime * Mth.PI) * 1.2F;
        }
    }
}
