/*
 * Builds and animates a large floating winged figure. createBodyLayer defines a mesh on a 256x256
 * texture: a body carrying a head, a halo, two arms, a two-piece skirt and three pairs of wings.
 * The constructor looks up the baked parts by those same names. Every part hangs off body, so
 * moving body carries the whole figure. The renderer writes ageInTicks before each draw, and
 * renderToBuffer then runs setupAnim, which rebuilds the animated angles and body height from that
 * time value alone before rendering the root.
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

public class SeraphAngelModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "seraph_angel"), "main");
    
    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart halo;
    private final ModelPart leftArm;
    private final ModelPart rightArm;
    private final ModelPart skirtUpper;
    private final ModelPart skirtLower;
    private final ModelPart upperLeftWing;
    private final ModelPart upperRightWing;
    private final ModelPart midLeftWing;
    private final ModelPart midRightWing;
    private final ModelPart lowerLeftWing;
    private final ModelPart lowerRightWing;

    /**
     * Time in ticks, including the partial tick; renderToBuffer feeds it into setupAnim, so the
     * pose is rebuilt on every draw from whatever value is here.
     */
    public float ageInTicks = 0.0f;

    /**
     * Each name looked up here must match one given in createBodyLayer, and each lookup goes
     * through the part it was added to: head via body, halo via head, skirt_lower via skirt_upper.
     */
    public SeraphAngelModel(ModelPart root) {
        super(RenderType::entityTranslucentEmissive);
        this.root = root;
        this.body = root.getChild("body");
        this.head = body.getChild("head");
        this.halo = head.getChild("halo");
        this.leftArm = body.getChild("left_arm");
        this.rightArm = body.getChild("right_arm");
        this.skirtUpper = body.getChild("skirt_upper");
        this.skirtLower = skirtUpper.getChild("skirt_lower");
        this.upperLeftWing = body.getChild("upper_left_wing");
        this.upperRightWing = body.getChild("upper_right_wing");
        this.midLeftWing = body.getChild("mid_left_wing");
        this.midRightWing = body.getChild("mid_right_wing");
        this.lowerLeftWing = body.getChild("lower_left_wing");
        this.lowerRightWing = body.getChild("lower_right_wing");
    }

    /**
     * Box coordinates are model pixels relative to each part's pivot, with y growing downward, so
     * negative y builds upward. texOffs picks the texture corner for the following boxes, and
     * mirror() flips their UVs for the right-hand copies.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Upper Body (Armor/Torso)
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.0F, 0.0F, -2.5F, 8.0F, 12.0F, 5.0F) // Torso
                .texOffs(26, 0).addBox(-4.5F, -0.5F, -3.0F, 9.0F, 6.0F, 6.0F) // Chest armor/wing connections
                .texOffs(56, 0).addBox(-1.5F, 2.0F, -3.3F, 3.0F, 3.0F, 1.0F) // Crossed collar center
                // Shoulder Pieces
                .texOffs(64, 0).addBox(-7.5F, -1.0F, -3.0F, 3.0F, 4.0F, 6.0F)
                .texOffs(64, 0).mirror().addBox(4.5F, -1.0F, -3.0F, 3.0F, 4.0F, 6.0F)
                // Sword Scabbard
                .texOffs(0, 50).addBox(-2.5F, 0.5F, -2.8F, 5.0F, 22.0F, 0.5F),
                PartPose.offset(0.0F, -6.0F, 0.0F));

        // Head & Halo
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 17).addBox(-3.5F, -7.0F, -3.5F, 7.0F, 7.0F, 7.0F) // Classic blocky Minecraft head
                .texOffs(28, 17).addBox(-4.5F, -8.0F, -4.5F, 9.0F, 9.0F, 9.0F), // Helmet overlay
                PartPose.offset(0.0F, -0.5F, 0.0F));

        // The halo is a child of head, and head is a child of body, so the halo follows the body
        // bob; its pivot and -0.18 tilt are the rest values setupAnim swings around.
        head.addOrReplaceChild("halo", CubeListBuilder.create()
                // Outer Square Ring (10x10)
                .texOffs(0, 35).addBox(-5.0F, 0.0F, -6.0F, 10.0F, 0.8F, 1.0F) // Front
                .texOffs(0, 35).addBox(-5.0F, 0.0F, 5.0F, 10.0F, 0.8F, 1.0F)  // Back
                .texOffs(22, 35).addBox(-6.0F, 0.0F, -5.0F, 1.0F, 0.8F, 10.0F) // Left
                .texOffs(22, 35).addBox(5.0F, 0.0F, -5.0F, 1.0F, 0.8F, 10.0F)   // Right
                // Corner pieces
                .texOffs(44, 35).addBox(-5.5F, 0.0F, -5.5F, 1.5F, 0.8F, 1.5F)  // Front-Left
                .texOffs(44, 35).addBox(4.0F, 0.0F, -5.5F, 1.5F, 0.8F, 1.5F)    // Front-Right
                .texOffs(44, 35).addBox(-5.5F, 0.0F, 4.0F, 1.5F, 0.8F, 1.5F)   // Back-Left
                .texOffs(44, 35).addBox(4.0F, 0.0F, 4.0F, 1.5F, 0.8F, 1.5F)   // Back-Right
                // Central Diamond Points (North, South, West, East)
                .texOffs(50, 35).addBox(-0.5F, 0.0F, -8.0F, 1.0F, 0.8F, 2.0F) // North Point
                .texOffs(50, 35).addBox(-0.5F, 0.0F, 6.0F, 1.0F, 0.8F, 2.0F)  // South Point
                .texOffs(50, 35).addBox(-8.0F, 0.0F, -0.5F, 2.0F, 0.8F, 1.0F) // West Point
                .texOffs(50, 35).addBox(6.0F, 0.0F, -0.5F, 2.0F, 0.8F, 1.0F),   // East Point
                PartPose.offsetAndRotation(0.0F, -10.5F, 0.0F, -0.18F, 0.0F, 0.0F)); // Raised above the head and tilted

        // Arms - Classic blocky style with armor over arms and sword arm
        body.addOrReplaceChild("left_arm", CubeListBuilder.create()
                .texOffs(78, 17).addBox(-1.0F, -1.0F, -2.0F, 3.0F, 12.0F, 3.0F) // Arm
                .texOffs(90, 17).addBox(-1.5F, 4.0F, -2.5F, 4.0F, 5.0F, 4.0F)   // Forearm armor
                .texOffs(106, 17).addBox(-1.0F, 6.0F, 1.0F, 3.0F, 7.0F, 1.0F),  // Sword handle/pommel part
                PartPose.offsetAndRotation(5.5F, 1.5F, -0.5F, -0.75F, 0.35F, -0.15F));

        // Mirror of the left arm: the pivot x, yRot and zRot are negated and the boxes shifted one
        // pixel so they sit on the other side of the pivot.
        body.addOrReplaceChild("right_arm", CubeListBuilder.create()
                .texOffs(78, 17).mirror().addBox(-2.0F, -1.0F, -2.0F, 3.0F, 12.0F, 3.0F) // Arm
                .texOffs(90, 17).mirror().addBox(-2.5F, 4.0F, -2.5F, 4.0F, 5.0F, 4.0F)   // Forearm armor
                .texOffs(106, 17).mirror().addBox(-2.0F, 6.0F, 1.0F, 3.0F, 7.0F, 1.0F),  // Sword handle/pommel part
                PartPose.offsetAndRotation(-5.5F, 1.5F, -0.5F, -0.75F, -0.35F, 0.15F));

        // Skirt Upper Part
        PartDefinition skirtUpper = body.addOrReplaceChild("skirt_upper", CubeListBuilder.create()
                .texOffs(0, 75).addBox(-4.0F, 0.0F, -2.5F, 8.0F, 9.0F, 5.0F), // Upper skirt
                PartPose.offsetAndRotation(0.0F, 11.5F, 0.0F, 0.1F, 0.0F, 0.0F)); // Starts at the bottom of the body
        
        // Skirt Lower Part (rotates independently)
        skirtUpper.addOrReplaceChild("skirt_lower", CubeListBuilder.create()
                .texOffs(30, 75).addBox(-3.5F, 0.0F, -2.0F, 7.0F, 13.0F, 4.0F), // Lower skirt
                PartPose.offsetAndRotation(0.0F, 8.5F, 0.3F, 0.22F, 0.0F, 0.0F));

        // Wings - thin plates set behind the body
        body.addOrReplaceChild("upper_left_wing", CubeListBuilder.create()
                .texOffs(116, 0).addBox(0.0F, -22.0F, 0.0F, 14.0F, 24.0F, 0.8F),
                PartPose.offset(1.5F, -0.5F, 2.2F));

        // The box runs from -14 to 0 instead of 0 to 14, so the wing grows outward from a pivot on
        // the negative x side.
        body.addOrReplaceChild("upper_right_wing", CubeListBuilder.create()
                .texOffs(116, 0).mirror().addBox(-14.0F, -22.0F, 0.0F, 14.0F, 24.0F, 0.8F),
                PartPose.offset(-1.5F, -0.5F, 2.2F));

        // Mid wings
        body.addOrReplaceChild("mid_left_wing", CubeListBuilder.create()
                .texOffs(116, 26).addBox(0.0F, -4.0F, 0.0F, 16.0F, 14.0F, 0.8F),
                PartPose.offset(2.0F, 4.0F, 1.8F));

        body.addOrReplaceChild("mid_right_wing", CubeListBuilder.create()
                .texOffs(116, 26).mirror().addBox(-16.0F, -4.0F, 0.0F, 16.0F, 14.0F, 0.8F),
                PartPose.offset(-2.0F, 4.0F, 1.8F));

        // Lower wings
        body.addOrReplaceChild("lower_left_wing", CubeListBuilder.create()
                .texOffs(116, 42).addBox(0.0F, 0.0F, 0.0F, 10.0F, 18.0F, 0.8F),
                PartPose.offset(1.5F, 8.0F, 1.5F));

        body.addOrReplaceChild("lower_right_wing", CubeListBuilder.create()
                .texOffs(116, 42).mirror().addBox(-10.0F, 0.0F, 0.0F, 10.0F, 18.0F, 0.8F),
                PartPose.offset(-1.5F, 8.0F, 1.5F));

        // All texOffs values above are laid out against this 256 by 256 size.
        return LayerDefinition.create(mesh, 256, 256);
    }

    /**
     * Each term is a rest value plus a scaled sine of ageInTicks, so the same time always gives
     * the same pose. For the halo, body, skirt and arms, the rest value equals the pose built in
     * createBodyLayer.
     */
    public void setupAnim(float ageInTicks) {
        this.ageInTicks = ageInTicks;
        // Halo Rotation
        this.halo.yRot = ageInTicks * 0.03f;
        
        // yRot grows without bound at 0.03 rad per tick, about one turn per 209 ticks. xRot
        // wobbles between -0.22 and -0.14 around the built tilt.
        this.halo.xRot = -0.18f + Mth.sin(ageInTicks * 0.04f) * 0.04f;

        // Slow, majestic bobbing
        float bob = Mth.sin(ageInTicks * 0.06f) * 0.8f;
        // Sets an absolute y, not an offset: -6 is the built pivot, so the figure rides between
        // -6.8 and -5.2 pixels, about once per 105 ticks.
        this.body.y = -6.0f + bob;
        
        // Skirt Flowing Effect
        float clothWave = Mth.sin(ageInTicks * 0.08f) * 0.06f;
        this.skirtUpper.xRot = 0.1f + clothWave; 
        // Same rate as the upper skirt but 0.4 rad behind, which is 5 ticks at 0.08 rad per tick,
        // so the lower piece trails. Its rotation also adds to its parent's.
        this.skirtLower.xRot = 0.22f + Mth.sin(ageInTicks * 0.08f - 0.4f) * 0.08f;
        
        // Wing Flapping
        float flapPrimary = Mth.sin(ageInTicks * 0.10f);
        // flapCos runs a quarter cycle out of step with flapPrimary. flapSecondary runs at a
        // different rate, so the mid wings drift against the other wings.
        float flapCos = Mth.cos(ageInTicks * 0.10f);
        float flapSecondary = Mth.sin(ageInTicks * 0.14f);

        // Upper Wings - flared outwards slightly
        this.upperLeftWing.xRot = 0.12f;
        // yRot swings from 0.07 to 0.43 rad. At ageInTicks 0, flapPrimary is 0 and flapCos is 1,
        // giving yRot 0.25 and zRot -0.33.
        this.upperLeftWing.yRot = 0.25f + flapPrimary * 0.18f;
        this.upperLeftWing.zRot = -0.45f + flapCos * 0.12f;

        this.upperRightWing.xRot = 0.12f;
        // Each right wing takes the negated yRot and zRot of its left twin, so every pair moves as
        // mirror images.
        this.upperRightWing.yRot = -0.25f - flapPrimary * 0.18f;
        this.upperRightWing.zRot = 0.45f - flapCos * 0.12f;

        // Mid Wings
        this.midLeftWing.xRot = 0.22f;
        this.midLeftWing.yRot = 0.65f + flapSecondary * 0.20f;
        this.midLeftWing.zRot = -0.32f; 

        this.midRightWing.xRot = 0.22f;
        this.midRightWing.yRot = -0.65f - flapSecondary * 0.20f;
        this.midRightWing.zRot = 0.32f;

        // Lower Wings
        this.lowerLeftWing.xRot = 0.05f;
        // The lower wings follow flapPrimary in step with the upper pair, with a smaller swing of
        // 0.06 to 0.30 rad.
        this.lowerLeftWing.yRot = 0.18f + flapPrimary * 0.12f;
        this.lowerLeftWing.zRot = -0.12f;

        this.lowerRightWing.xRot = 0.05f;
        this.lowerRightWing.yRot = -0.18f - flapPrimary * 0.12f;
        this.lowerRightWing.zRot = 0.12f;

        // Arms - slight pulse around the raised pose
        float handPulse = Mth.sin(ageInTicks * 0.25f) * 0.04f;
        // Only xRot is set, so the yRot and zRot from createBodyLayer remain. Both arms share one
        // ±0.04 rad pulse with a period of about 25 ticks.
        this.leftArm.xRot = -0.75f + handPulse;
        this.rightArm.xRot = -0.75f + handPulse;
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
        // Re-poses every animated part just before drawing, so ageInTicks must be set first.
        setupAnim(ageInTicks);
        root.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
    }
}
