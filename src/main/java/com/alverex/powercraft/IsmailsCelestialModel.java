/*
 * Client-side model for a halo and a pair of wings. createBodyLayer builds the mesh, and the
 * constructor looks up its named children from the baked root. setupAnim writes the halo and wing
 * rotations, which the render methods then draw. The halo and wings can be drawn apart so that a
 * caller can place each under its own pose, while renderToBuffer draws the whole root at once.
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

public class IsmailsCelestialModel extends Model {
    /**
     * Layer key made from the powercraft namespace, the ismails_celestial path and the layer name
     * main.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "ismails_celestial"), "main");

    private final ModelPart root;
    private final ModelPart halo;
    private final ModelPart rightWing;
    private final ModelPart leftWing;

    /**
     * The child names must match those created in createBodyLayer, or getChild throws. The
     * render-type function given to super is only what Model reports; the render methods here use
     * whatever VertexConsumer the caller passes.
     */
    public IsmailsCelestialModel(ModelPart root) {
        super(RenderType::entityTranslucentEmissive);
        this.root = root;
        this.halo = root.getChild("halo");
        this.rightWing = root.getChild("right_wing");
        this.leftWing = root.getChild("left_wing");
    }

    /**
     * Sizes and offsets are in model pixels (1/16 block). The halo lies flat at y 0. It has four
     * 7-long edge bars near ±4.1, four 1x1 corner blocks at ±3.5 and four 1x1 points at ±5 on the
     * axes, which together form an eight-sided ring. Pieces facing each other reuse the same UV
     * offset.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // --- HALO (Radiant Octagonal Crown) ---
        root.addOrReplaceChild("halo", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-3.5f, 0.0f, -4.5f, 7.0f, 0.6f, 0.8f)
                .texOffs(0, 32).addBox(-3.5f, 0.0f, 3.7f, 7.0f, 0.6f, 0.8f)
                .texOffs(16, 32).addBox(-4.5f, 0.0f, -3.5f, 0.8f, 0.6f, 7.0f)
                .texOffs(16, 32).addBox(3.7f, 0.0f, -3.5f, 0.8f, 0.6f, 7.0f)
                .texOffs(32, 32).addBox(-4.0f, 0.0f, -4.0f, 1.0f, 0.6f, 1.0f)
                .texOffs(32, 32).addBox(3.0f, 0.0f, -4.0f, 1.0f, 0.6f, 1.0f)
                .texOffs(32, 32).addBox(-4.0f, 0.0f, 3.0f, 1.0f, 0.6f, 1.0f)
                .texOffs(32, 32).addBox(3.0f, 0.0f, 3.0f, 1.0f, 0.6f, 1.0f)
                .texOffs(38, 32).addBox(-0.5f, 0.0f, -5.5f, 1.0f, 0.6f, 1.0f)
                .texOffs(38, 32).addBox(-0.5f, 0.0f, 4.5f, 1.0f, 0.6f, 1.0f)
                .texOffs(38, 32).addBox(-5.5f, 0.0f, -0.5f, 1.0f, 0.6f, 1.0f)
                .texOffs(38, 32).addBox(4.5f, 0.0f, -0.5f, 1.0f, 0.6f, 1.0f),
                PartPose.ZERO);

        // --- SCAPULAR-ANCHORED WINGS ---
        // Right Wing (mirrored UVs)
        PartDefinition rightWing = root.addOrReplaceChild("right_wing", CubeListBuilder.create(),
                PartPose.offset(-1.5f, 2.8f, 0.0f));

        // The right wing grows toward -x. The spine hangs from the wing pivot, and the upper arm
        // spans x -8 to 0, ending where the forearm is pivoted. mirror() flips the UVs so the
        // shared texture regions read correctly on this side.
        rightWing.addOrReplaceChild("bone", CubeListBuilder.create()
                .texOffs(0, 0).mirror().addBox(-1.0f, -0.5f, -0.5f, 2.0f, 5.0f, 1.0f) // Scapular Spine
                .texOffs(6, 0).mirror().addBox(-8.0f, -2.5f, -0.5f, 8.0f, 2.2f, 1.0f), // Upper Arm
                PartPose.ZERO);

        // Pivoted at the end of the upper arm and tilted 0.15 rad about z.
        rightWing.addOrReplaceChild("bone_forearm", CubeListBuilder.create()
                        .texOffs(16, 0).mirror().addBox(-7.0f, -1.0f, -0.4f, 7.0f, 1.8f, 0.8f), // Forearm
                PartPose.offsetAndRotation(-8.0f, -1.8f, 0.0f, 0.0f, 0.0f, 0.15f));

        // Feathers spread fan-like from the wrist
        rightWing.addOrReplaceChild("feather_1", CubeListBuilder.create()
                        .texOffs(30, 0).mirror().addBox(-1.5f, 0.0f, 0.0f, 3.0f, 20.0f, 0.6f), // Longest (Furthest Out)
                PartPose.offsetAndRotation(-13.5f, -2.0f, 0.0f, 0.0f, 0.0f, 0.28f));

        rightWing.addOrReplaceChild("feather_2", CubeListBuilder.create()
                        .texOffs(38, 0).mirror().addBox(-1.5f, 0.0f, 0.1f, 3.0f, 18.0f, 0.6f),
                PartPose.offsetAndRotation(-11.0f, -2.5f, 0.1f, 0.0f, 0.0f, 0.16f));

        rightWing.addOrReplaceChild("feather_3", CubeListBuilder.create()
                        .texOffs(46, 0).mirror().addBox(-1.5f, 0.0f, 0.2f, 3.0f, 15.0f, 0.6f),
                PartPose.offsetAndRotation(-8.2f, -2.8f, 0.2f, 0.0f, 0.0f, 0.04f));

        rightWing.addOrReplaceChild("feather_4", CubeListBuilder.create()
                        .texOffs(54, 0).mirror().addBox(-1.5f, 0.0f, 0.3f, 3.0f, 12.0f, 0.6f),
                PartPose.offsetAndRotation(-5.5f, -2.4f, 0.3f, 0.0f, 0.0f, -0.1f));

        rightWing.addOrReplaceChild("feather_5", CubeListBuilder.create()
                        .texOffs(62, 0).mirror().addBox(-1.5f, 0.0f, 0.4f, 3.0f, 9.0f, 0.6f), // Closest to body (Shortest)
                PartPose.offsetAndRotation(-3.0f, -1.2f, 0.4f, 0.0f, 0.0f, -0.22f));

        // Left Wing
        PartDefinition leftWing = root.addOrReplaceChild("left_wing", CubeListBuilder.create(),
                PartPose.offset(1.5f, 2.8f, 0.0f));

        leftWing.addOrReplaceChild("bone", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-1.0f, -0.5f, -0.5f, 2.0f, 5.0f, 1.0f) // Scapular Spine
                .texOffs(6, 0).addBox(0.0f, -2.5f, -0.5f, 8.0f, 2.2f, 1.0f), // Upper Arm
                PartPose.ZERO);

        leftWing.addOrReplaceChild("bone_forearm", CubeListBuilder.create()
                        .texOffs(16, 0).addBox(0.0f, -1.0f, -0.4f, 7.0f, 1.8f, 0.8f), // Forearm
                PartPose.offsetAndRotation(8.0f, -1.8f, 0.0f, 0.0f, 0.0f, -0.15f));

        // Feathers spread fan-like from the wrist
        leftWing.addOrReplaceChild("feather_1", CubeListBuilder.create()
                        .texOffs(30, 0).addBox(-1.5f, 0.0f, 0.0f, 3.0f, 20.0f, 0.6f), // Longest (Furthest Out)
                PartPose.offsetAndRotation(13.5f, -2.0f, 0.0f, 0.0f, 0.0f, -0.28f));

        leftWing.addOrReplaceChild("feather_2", CubeListBuilder.create()
                        .texOffs(38, 0).addBox(-1.5f, 0.0f, 0.1f, 3.0f, 18.0f, 0.6f),
                PartPose.offsetAndRotation(11.0f, -2.5f, 0.1f, 0.0f, 0.0f, -0.16f));

        leftWing.addOrReplaceChild("feather_3", CubeListBuilder.create()
                        .texOffs(46, 0).addBox(-1.5f, 0.0f, 0.2f, 3.0f, 15.0f, 0.6f),
                PartPose.offsetAndRotation(8.2f, -2.8f, 0.2f, 0.0f, 0.0f, -0.04f));

        leftWing.addOrReplaceChild("feather_4", CubeListBuilder.create()
                        .texOffs(54, 0).addBox(-1.5f, 0.0f, 0.3f, 3.0f, 12.0f, 0.6f),
                PartPose.offsetAndRotation(5.5f, -2.4f, 0.3f, 0.0f, 0.0f, 0.1f));

        leftWing.addOrReplaceChild("feather_5", CubeListBuilder.create()
                        .texOffs(62, 0).addBox(-1.5f, 0.0f, 0.4f, 3.0f, 9.0f, 0.6f), // Closest to body (Shortest)
                PartPose.offsetAndRotation(3.0f, -1.2f, 0.4f, 0.0f, 0.0f, 0.22f));

        // The texture is 128x128; the highest UV offsets used, (62,0) and (38,32), fall inside it.
        return LayerDefinition.create(mesh, 128, 128);
    }

    /**
     * openProgress is used as a 0-to-1 blend between folded and open poses. The halo's yaw grows
     * with age, and its pitch wobbles by ±0.04 rad.
     */
    public void setupAnim(float openProgress, boolean isFlying, boolean isAwakened, float ageInTicks) {
        // Halo — slow sacred rotation
        halo.yRot = ageInTicks * 0.03f;
        halo.xRot = (float) Math.sin(ageInTicks * 0.04f) * 0.04f;

        // The flap amplitude is multiplied by openProgress, so folded wings hold still. The
        // awakened form flaps 1.5 times faster.
        float flapSpeed = isAwakened ? 0.3f : 0.2f;
        float flap = (float) Math.sin(ageInTicks * flapSpeed) * openProgress;
        float flapCos = (float) Math.cos(ageInTicks * flapSpeed) * openProgress;

        // Folded rest (pressed against body)
        float closedX = 0.2f;
        float closedY = 0.0f;
        float closedZ = 0.18f;

        // Open angle
        float openX = 0.22f;
        float openY = -0.34f;
        float openZ = 0.82f;

        // Linear blend between poses. At openProgress 0.5 the result is curX 0.21, curY -0.17 and
        // curZ 0.5.
        float curX = closedX + (openX - closedX) * openProgress;
        float curY = closedY + (openY - closedY) * openProgress;
        float curZ = closedZ + (openZ - closedZ) * openProgress;

        // Example: when fully open with sin at its peak, the right wing's zRot is 0.82 + 0.14 =
        // 0.96 and the left wing's is -0.96.
        rightWing.xRot = curX + flapCos * 0.04f;
        rightWing.yRot = curY - flap * 0.06f;
        rightWing.zRot = curZ + flap * 0.14f;

        // Left wing mirrors the right one
        leftWing.xRot = curX + flapCos * 0.04f;
        // Yaw and roll are negated to mirror across the body; pitch stays the same on both sides.
        leftWing.yRot = -curY + flap * 0.06f;
        leftWing.zRot = -curZ - flap * 0.14f;
    }

    /**
     * Draws only the halo, using whatever rotations the last setupAnim call left.
     */
    public void renderHalo(PoseStack poseStack, VertexConsumer vc, int packedLight, int packedOverlay, int color) {
        halo.render(poseStack, vc, packedLight, packedOverlay, color);
    }

    /**
     * Draws both wing groups with their children under the caller's current pose.
     */
    public void renderWings(PoseStack poseStack, VertexConsumer vc, int packedLight, int packedOverlay, int color) {
        rightWing.render(poseStack, vc, packedLight, packedOverlay, color);
        leftWing.render(poseStack, vc, packedLight, packedOverlay, color);
    }

    /**
     * Draws the root, which means the halo and both wings under one shared pose.
     */
    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
        root.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
    }
}
