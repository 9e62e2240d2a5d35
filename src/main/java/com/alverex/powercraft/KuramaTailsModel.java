/*
 * Builds and animates a standalone set of six tails with no body, each a three-segment chain
 * rising from one shared pivot. The chains are fanned by per-tail yaw, pitch and roll arrays. The
 * constructor finds parts by the child names createBodyLayer gives them. setupAnim overwrites
 * every tail's rotations from time and sprint state before renderToBuffer draws the tree from the
 * root.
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
import net.minecraft.util.Mth;

public class KuramaTailsModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("powercraft", "kurama_tails"), "main");

    public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "powercraft", "textures/entity/kurama_tails.png");

    private final ModelPart root;
    /**
     * Index i refers to the same tail in tails, midSegments and tipSegments.
     */
    private final ModelPart[] tails = new ModelPart[6];
    private final ModelPart[] midSegments = new ModelPart[6];
    private final ModelPart[] tipSegments = new ModelPart[6];

    // Base rotations for the fan spread
    private static final float[] BASE_YAW = {
            (float) Math.toRadians(-55),
            (float) Math.toRadians(-33),
            (float) Math.toRadians(-11),
            (float) Math.toRadians(11),
            (float) Math.toRadians(33),
            (float) Math.toRadians(55)
    };

    private static final float[] BASE_PITCH = {
            (float) Math.toRadians(-28),
            (float) Math.toRadians(-16),
            (float) Math.toRadians(-8),
            (float) Math.toRadians(-8),
            (float) Math.toRadians(-16),
            (float) Math.toRadians(-28)
    };

    /**
     * The roll is antisymmetric around the middle, from -20° at index 0 to +20° at index 5, so the
     * two halves of the fan lean outward in opposite directions.
     */
    private static final float[] BASE_ROLL = {
            (float) Math.toRadians(-20),
            (float) Math.toRadians(-10),
            (float) Math.toRadians(-3),
            (float) Math.toRadians(3),
            (float) Math.toRadians(10),
            (float) Math.toRadians(20)
    };

    public KuramaTailsModel(ModelPart root) {
        super(RenderType::entityTranslucentEmissive);
        this.root = root;
        for (int i = 0; i < 6; i++) {
            // The lookups rely on the names tail_0 to tail_5, mid and tip created in
            // createBodyLayer.
            this.tails[i] = root.getChild("tail_" + i);
            this.midSegments[i] = tails[i].getChild("mid");
            this.tipSegments[i] = midSegments[i].getChild("tip");
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        for (int i = 0; i < 6; i++) {
            // All six bases share the pivot (0, 10, 2) and differ only in their rotation from the
            // three base arrays.
            PartDefinition base = root.addOrReplaceChild("tail_" + i,
                    CubeListBuilder.create().texOffs(0, 0)
                            .addBox(-1.5F, -1.5F, 0.0F, 3.0F, 3.0F, 8.0F),
                    PartPose.offsetAndRotation(0.0F, 10.0F, 2.0F,
                            BASE_PITCH[i], BASE_YAW[i], BASE_ROLL[i]));
            
            // mid starts at z=7.5 inside the 8-long base box, and tip at z=9.5 inside the 10-long
            // mid box, so each joint overlaps by half a unit.
            PartDefinition mid = base.addOrReplaceChild("mid",
                    CubeListBuilder.create().texOffs(0, 16)
                            .addBox(-2.0F, -2.0F, 0.0F, 4.0F, 4.0F, 10.0F),
                    PartPose.offsetAndRotation(0.0F, 0.0F, 7.5F, -0.25F, 0.0F, 0.0F));
            
            mid.addOrReplaceChild("tip",
                    CubeListBuilder.create().texOffs(0, 36)
                            .addBox(-1.0F, -1.0F, 0.0F, 2.0F, 2.0F, 8.0F),
                    PartPose.offsetAndRotation(0.0F, 0.0F, 9.5F, -0.35F, 0.0F, 0.0F));
        }
        // The texture offsets 0,0 to 0,36 all fit within this 64x64 texture.
        return LayerDefinition.create(mesh, 64, 64);
    }

    /**
     * Each call replaces all segment rotations, so it should run before each render. Sprinting
     * adds 0.35 rad to every base pitch.
     */
    public void setupAnim(float ageInTicks, boolean isSprinting) {
        float sprintDrag = isSprinting ? 0.35F : 0.0F;
        
        for (int i = 0; i < 6; i++) {
            // Tails are staggered by 0.7 rad, so tail 5 runs 3.5 rad ahead of tail 0.
            float phase = i * 0.7F;
            float sway = Mth.sin(ageInTicks * 0.12F + phase);
            float flutter = Mth.cos(ageInTicks * 0.18F + phase);
            
            tails[i].yRot = BASE_YAW[i] + sway * 0.08F;
            tails[i].xRot = BASE_PITCH[i] + flutter * 0.1F + sprintDrag;
            // Yaw and roll share the same sway value, so each tail's side swing and lean move in
            // step.
            tails[i].zRot = BASE_ROLL[i] + sway * 0.06F;
            
            // The oscillations centre on the built rest angles of -0.25 and -0.35, matching the
            // layer pose.
            midSegments[i].xRot = -0.25F + Mth.sin(ageInTicks * 0.15F + phase + 0.4F) * 0.12F;
            midSegments[i].yRot = Mth.cos(ageInTicks * 0.14F + phase) * 0.08F;

            tipSegments[i].xRot = -0.35F + Mth.sin(ageInTicks * 0.22F + phase + 0.8F) * 0.15F;
            tipSegments[i].yRot = Mth.cos(ageInTicks * 0.2F + phase + 0.5F) * 0.1F;
        }
    }

    public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer,
                               int packedLight, int packedOverlay, int color) {
        root.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
    }
}
