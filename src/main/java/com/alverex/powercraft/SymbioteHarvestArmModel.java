/*
 * Builds and animates a chained arm mesh made of three tapering segments and a blade at the tip,
 * and poses it from the entity's mode and chop counter. createBodyLayer creates the part tree, and
 * the constructor later looks up those parts by name, so the child names and their nesting must
 * match in both places. Each part is a child of the one before it, so a rotation on an earlier
 * segment carries every later part with it. setupAnim uses this to send a ripple down the arm, and
 * renderToBuffer draws the whole chain from the root.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

public class SymbioteHarvestArmModel extends EntityModel<SymbioteHarvestArmEntity> {
    /**
     * SymbioteHarvestArmRenderer bakes its model from this location.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("powercraft", "symbiote_harvest_arm"), "main");

    private final ModelPart root;
    private final ModelPart segment1;
    private final ModelPart segment2;
    private final ModelPart segment3;
    private final ModelPart blade;

    /**
     * Each getChild call runs on the part found before it, following the nesting that
     * createBodyLayer sets up (segment1 inside root, down to blade inside segment3).
     */
    public SymbioteHarvestArmModel(ModelPart root) {
        this.root = root;
        this.segment1 = root.getChild("segment1");
        this.segment2 = segment1.getChild("segment2");
        this.segment3 = segment2.getChild("segment3");
        this.blade = segment3.getChild("blade");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // Each child is offset 0.5 units short of its parent's length, so neighbouring segments
        // overlap slightly. Traced along Z: 9.5 + 9.5 + 8 puts the end of segment3 at 27 model
        // units, about 1.69 blocks at 16 units per block, before the renderer stretches it.
        PartDefinition root = mesh.getRoot();

        // Segment 1: Anchored at Player. Base core
        PartDefinition seg1 = root.addOrReplaceChild("segment1", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.9F, -0.9F, 0.0F, 1.8F, 1.8F, 10.0F) // core
                .texOffs(0, 14).addBox(-0.5F, -1.8F, 2.0F, 1.0F, 1.0F, 6.0F),
                PartPose.ZERO);

        // Segment 2: Mid-base
        PartDefinition seg2 = seg1.addOrReplaceChild("segment2", CubeListBuilder.create()
                .texOffs(24, 0).addBox(-0.7F, -0.7F, 0.0F, 1.4F, 1.4F, 10.0F),
                PartPose.offset(0.0F, 0.0F, 9.5F));

        // Segment 3: Mid-tip (slimmed down)
        PartDefinition seg3 = seg2.addOrReplaceChild("segment3", CubeListBuilder.create()
                .texOffs(24, 14).addBox(-0.55F, -0.55F, 0.0F, 1.1F, 1.1F, 8.0F),
                PartPose.offset(0.0F, 0.0F, 9.5F));

        // Blade piece: attached to segment3, leaf-like harvesting scythe blade
        seg3.addOrReplaceChild("blade", CubeListBuilder.create()
                // Main leaf blade
                .texOffs(42, 0).addBox(-0.4F, -3.5F, 1.0F, 0.8F, 4.5F, 3.5F)
                // Harvesting scythe curve/serration
                .texOffs(42, 12).addBox(-0.25F, -5.0F, 2.5F, 0.5F, 2.0F, 2.0F),
                PartPose.offset(0.0F, 0.0F, 7.5F)); // offset to the tip

        // The 64x64 texture must cover every texOffs region used above; the highest starts are at
        // 42 across and 14 down.
        return LayerDefinition.create(mesh, 64, 64);
    }

    /**
     * Rotations set on a ModelPart persist, and the renderer reuses one model instance across
     * frames. Each branch therefore assigns every rotation it relies on, rather than leaving
     * values from the other branch in place.
     */
    @Override
    public void setupAnim(SymbioteHarvestArmEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        
        // Modes 3 and 4 skip the chop cycle entirely and use only a small idle sway.
        int mode = entity.getMode();
        if (mode == 3 || mode == 4) {
            // Under Control: Keep arm calm with only a slight tension sway
            float hover = (float) Math.sin(ageInTicks * 0.8f) * 0.02f;
            // The hover amplitude is 0.02 rad with a period of 2π/0.8, about 7.9 ticks. segment3
            // and blade are zeroed so a pose left over from chopping does not stay frozen.
            segment1.xRot = hover;
            segment1.yRot = hover * 0.5f;
            segment2.xRot = -hover * 0.5f;
            segment3.xRot = 0.0f;
            blade.xRot = 0.0f;
            return;
        }

        // Chop animation: Subtle impact and retraction while operating
        int chopTicks = entity.getChopTicks();
        // t sweeps from 0 up to 5/6 and wraps every 6 ticks. For example, chopTicks 7 gives t =
        // 1/6, so pulse = sin(π/3)·0.45 ≈ 0.39.
        float t = (chopTicks % 6) / 6.0f; // Chop cycle repeats every 6 ticks
        float pulse = (float) Math.sin(t * Math.PI * 2.0f) * 0.45f;

        // A slower background sway runs alongside the chop: ±0.06 rad over about 18 ticks
        // (2π/0.35).
        float secondFloat = (float) Math.sin(ageInTicks * 0.35f) * 0.06f;

        // Apply hierarchical rotations with slight delay and ripple effects
        segment1.xRot = pulse * 0.12f + secondFloat;
        segment1.yRot = secondFloat * 0.5f;
        segment2.xRot = pulse * 0.28f - secondFloat;
        segment3.xRot = pulse * 0.55f;
        blade.xRot = pulse * 0.75f;
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        // Rendering the root draws every child part beneath it.
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
