/*
 * Defines a throne's geometry on a 256x256 texture: a dais, seat, backrest, four wings and a halo.
 * The constructor fetches each part by the names createBodyLayer gives them. renderToBuffer
 * derives the wing and halo rotations from spinTime, then draws the parts one by one with a
 * translucent render type. Whatever renders the model must set spinTime before each draw, or the
 * pose stays fixed.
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

public class CelestialThroneModel extends Model {

    /**
     * Key for baking this model's layer; it must match the layer registered with createBodyLayer.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "celestial_throne"), "main");

    private final ModelPart root;
    private final ModelPart dais;
    private final ModelPart seat;
    private final ModelPart backrest;
    private final ModelPart upperWingLeft;
    private final ModelPart upperWingRight;
    private final ModelPart lowerWingLeft;
    private final ModelPart lowerWingRight;
    private final ModelPart halo;

    // Animation time driving the wing flap and halo spin
    public float spinTime = 0.0f;

    /**
     * Each name must equal a child created in createBodyLayer, or getChild fails when the model is
     * built.
     */
    public CelestialThroneModel(ModelPart root) {
        super(RenderType::entityTranslucent);
        this.root = root;
        this.dais = root.getChild("dais");
        this.seat = root.getChild("seat");
        this.backrest = root.getChild("backrest");
        this.upperWingLeft = root.getChild("upper_wing_left");
        this.upperWingRight = root.getChild("upper_wing_right");
        this.lowerWingLeft = root.getChild("lower_wing_left");
        this.lowerWingRight = root.getChild("lower_wing_right");
        this.halo = root.getChild("halo");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // DAIS (Base platform)
        partdefinition.addOrReplaceChild("dais", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-15.0F, -4.0F, -15.0F, 30.0F, 4.0F, 30.0F) // Base golden rim
                .texOffs(0, 32).addBox(-12.0F, -8.0F, -12.0F, 24.0F, 4.0F, 24.0F), // Inner marble recess
        PartPose.ZERO);

        // SEAT (Sitting elevation)
        partdefinition.addOrReplaceChild("seat", CubeListBuilder.create()
                .texOffs(0, 64).addBox(-9.0F, -14.0F, -9.0F, 18.0F, 6.0F, 18.0F) // Gold cushion matrix
                .texOffs(128, 0).addBox(-8.0F, -16.0F, -8.0F, 16.0F, 2.0F, 16.0F) // Cyan satin mat
                .texOffs(64, 64).addBox(-12.0F, -20.0F, -9.0F, 3.0F, 8.0F, 18.0F) // Left armrest gold cube
                .texOffs(64, 64).addBox(9.0F, -20.0F, -9.0F, 3.0F, 8.0F, 18.0F), // Right armrest gold cube
        PartPose.ZERO);

        // BACKREST (Majestic vertical soaring support)
        partdefinition.addOrReplaceChild("backrest", CubeListBuilder.create()
                .texOffs(0, 128).addBox(-9.0F, -50.0F, 5.0F, 18.0F, 36.0F, 4.0F) // Towering main spine
                .texOffs(128, 32).addBox(-7.0F, -46.0F, 3.5F, 14.0F, 30.0F, 2.0F) // Cyan holographic main sigil
                .texOffs(48, 128).addBox(-12.0F, -56.0F, 5.0F, 3.0F, 42.0F, 4.0F) // Left majestic side pillar
                .texOffs(48, 128).addBox(9.0F, -56.0F, 5.0F, 3.0F, 42.0F, 4.0F) // Right majestic side pillar
                .texOffs(64, 128).addBox(-7.0F, -62.0F, 5.5F, 14.0F, 12.0F, 3.0F), // Luminous sun-engraving crest
        PartPose.ZERO);

        // UPPER WINGS (Massive white feathers swept vertical)
        partdefinition.addOrReplaceChild("upper_wing_left", CubeListBuilder.create()
                .texOffs(128, 96).addBox(-30.0F, -14.0F, 0.0F, 30.0F, 24.0F, 2.0F),
        PartPose.offset(-8.0F, -38.0F, 8.0F));

        // The texture is mirrored so both upper wings share the region at 128,96. The box spans 0
        // to 30 from a pivot at x 8, so it extends outward, as the left one does with -30 to 0
        // from -8. Rotations turn about these pivots.
        partdefinition.addOrReplaceChild("upper_wing_right", CubeListBuilder.create()
                .texOffs(128, 96).mirror().addBox(0.0F, -14.0F, 0.0F, 30.0F, 24.0F, 2.0F),
        PartPose.offset(8.0F, -38.0F, 8.0F));

        // LOWER WINGS (Smaller focused wings)
        partdefinition.addOrReplaceChild("lower_wing_left", CubeListBuilder.create()
                .texOffs(128, 144).addBox(-24.0F, -6.0F, 0.0F, 24.0F, 18.0F, 2.0F),
        PartPose.offset(-6.0F, -26.0F, 7.5F));

        // Same mirrored pairing for the lower wings, which share the region at 128,144.
        partdefinition.addOrReplaceChild("lower_wing_right", CubeListBuilder.create()
                .texOffs(128, 144).mirror().addBox(0.0F, -6.0F, 0.0F, 24.0F, 18.0F, 2.0F),
        PartPose.offset(6.0F, -26.0F, 7.5F));

        // GLOWING HALO ABOVE CROWN
        partdefinition.addOrReplaceChild("halo", CubeListBuilder.create()
                .texOffs(128, 200).addBox(-12.0F, -0.5F, -12.0F, 24.0F, 1.0F, 24.0F)
                .texOffs(176, 200).addBox(-8.0F, -0.5F, -8.0F, 16.0F, 1.0F, 16.0F),
        PartPose.offset(0.0F, -66.0F, 7.0F));

        // All texOffs above, up to 176,200, must fit in this 256x256 sheet.
        return LayerDefinition.create(meshdefinition, 256, 256);
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        // Skeletal idle oscillation animations
        float wingFlap = (float)Math.sin(spinTime * 0.04f) * 0.08f;
        // Left and right use opposite signs so the pair opens and closes symmetrically.
        upperWingLeft.yRot = -0.35f + wingFlap;
        upperWingRight.yRot = 0.35f - wingFlap;
        upperWingLeft.zRot = 0.20f + (wingFlap * 0.5f);
        upperWingRight.zRot = -0.20f - (wingFlap * 0.5f);

        // The flap is applied here with the opposite sign and at 0.7 strength, so the lower wings
        // move against the upper ones. Example: a flap of 0.08 gives -0.306 on the left.
        lowerWingLeft.yRot = -0.25f - wingFlap * 0.7f;
        lowerWingRight.yRot = 0.25f + wingFlap * 0.7f;

        // Grows without bound and turns once every 2π/0.03 ≈ 209 units of spinTime.
        halo.yRot = spinTime * 0.03f; // Rotating holy halo
        // The tilt wobbles between 0.10 and 0.20 radians, at half the speed of the spin.
        halo.xRot = 0.15f + (float)Math.sin(spinTime * 0.02f) * 0.05f;

        // Render throne elements
        dais.render(poseStack, buffer, packedLight, packedOverlay, color);
        seat.render(poseStack, buffer, packedLight, packedOverlay, color);
        backrest.render(poseStack, buffer, packedLight, packedOverlay, color);
        upperWingLeft.render(poseStack, buffer, packedLight, packedOverlay, color);
        upperWingRight.render(poseStack, buffer, packedLight, packedOverlay, color);
        lowerWingLeft.render(poseStack, buffer, packedLight, packedOverlay, color);
        lowerWingRight.render(poseStack, buffer, packedLight, packedOverlay, color);
        halo.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
