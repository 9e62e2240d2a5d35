/*
 * Builds and animates a large four-limbed avatar with a chest, a neck and head, two-segment arms
 * and legs, and nine three-segment tails fanned out from the waist. createBodyLayer defines the
 * part tree and its cubes. The constructor looks up parts in the baked tree by the same child
 * names, so the names in both places must match or the lookup breaks. setupAnim overwrites
 * rotations and the chest height on every call, using the same TAIL_YAW and TAIL_PITCH arrays the
 * layer was built with. renderToBuffer then draws the whole tree from the root.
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

public class KuramaAvatarModel extends Model {
    /**
     * Identifies this model's layer; the ModelPart given to the constructor is expected to be the
     * baked form of createBodyLayer's definition registered under this key.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("powercraft", "kurama_avatar"), "main");

    public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "powercraft", "textures/entity/kurama_avatar.png");

    private final ModelPart root;
    private final ModelPart chest;
    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    // 9 tails arranged in a fan
    private final ModelPart[] tails = new ModelPart[9];
    /**
     * Index i names the same tail in all three arrays: tails[i] is the base segment, tailMids[i]
     * its child and tailTips[i] the child of that.
     */
    private final ModelPart[] tailMids = new ModelPart[9];
    private final ModelPart[] tailTips = new ModelPart[9];

    // Fixed base angles for the fan spread (in degrees, converted to radians)
    private static final float[] TAIL_YAW = {
            (float) Math.toRadians(-72),
            (float) Math.toRadians(-54),
            (float) Math.toRadians(-36),
            (float) Math.toRadians(-18),
            (float) Math.toRadians(0),
            (float) Math.toRadians(18),
            (float) Math.toRadians(36),
            (float) Math.toRadians(54),
            (float) Math.toRadians(72)
    };

    /**
     * The pitch offsets are symmetric around the centre tail (index 4): the centre gets the
     * smallest offset (-6°) and the outermost pair the largest (-28°).
     */
    private static final float[] TAIL_PITCH = {
            (float) Math.toRadians(-28),
            (float) Math.toRadians(-22),
            (float) Math.toRadians(-16),
            (float) Math.toRadians(-10),
            (float) Math.toRadians(-6),
            (float) Math.toRadians(-10),
            (float) Math.toRadians(-16),
            (float) Math.toRadians(-22),
            (float) Math.toRadians(-28)
    };

    public KuramaAvatarModel(ModelPart root) {
        // The render type is built per texture from this factory, so the model is drawn
        // translucent and emissive.
        super(RenderType::entityTranslucentEmissive);
        this.root = root;
        this.chest = root.getChild("chest");
        // The head hangs under neck, which hangs under chest, so it inherits the neck's tilt and
        // the chest's hovering offset.
        this.head = chest.getChild("neck").getChild("head");
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");

        // The tails are children of waist, so they also follow the chest bob; the child names
        // tail_0 to tail_8 must match the loop in createBodyLayer.
        ModelPart waist = chest.getChild("waist");
        for (int i = 0; i < 9; i++) {
            tails[i] = waist.getChild("tail_" + i);
            tailMids[i] = tails[i].getChild("mid");
            tailTips[i] = tailMids[i].getChild("tip");
        }
    }

    /**
     * The chest, waist, neck, head and tails form one subtree under chest. The arms and legs are
     * direct children of root, so changing chest.y in setupAnim moves the torso and tails but not
     * the limbs.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition chest = root.addOrReplaceChild("chest",
                CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox(-9.0F, -18.0F, -8.0F, 18.0F, 18.0F, 16.0F)
                        .texOffs(0, 66)
                        .addBox(-10.5F, -16.0F, -7.0F, 21.0F, 14.0F, 14.0F),
                PartPose.offset(0.0F, 8.0F, 0.0F));

        // The waist box spans z 0 to 14 from an offset of z=4, so in chest space it reaches from
        // z=4 to z=18.
        PartDefinition waist = chest.addOrReplaceChild("waist",
                CubeListBuilder.create()
                        .texOffs(0, 36)
                        .addBox(-7.0F, -14.0F, 0.0F, 14.0F, 14.0F, 14.0F),
                PartPose.offset(0.0F, 0.0F, 4.0F));

        // The fixed 0.22 rad x-rotation tilts the neck, and with it the head, relative to the
        // chest.
        PartDefinition neck = chest.addOrReplaceChild("neck",
                CubeListBuilder.create()
                        .texOffs(72, 0)
                        .addBox(-5.0F, -8.0F, -6.0F, 10.0F, 10.0F, 10.0F),
                PartPose.offsetAndRotation(0.0F, -14.0F, -6.0F, 0.22F, 0.0F, 0.0F));

        PartDefinition head = neck.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(72, 22).addBox(-6.0F, -10.0F, -10.0F, 12.0F, 10.0F, 11.0F)
                        .texOffs(72, 45).addBox(-4.0F, -5.0F, -19.0F, 8.0F, 5.0F, 9.0F)
                        .texOffs(72, 61).addBox(-3.5F, 0.0F, -18.0F, 7.0F, 3.0F, 8.0F),
                PartPose.offset(0.0F, -7.0F, -5.0F));

        head.addOrReplaceChild("left_ear",
                CubeListBuilder.create().texOffs(116, 0).addBox(-1.5F, -15.0F, -2.0F, 3.0F, 15.0F, 4.0F),
                PartPose.offsetAndRotation(4.5F, -9.0F, -4.0F, -0.32F, 0.0F, 0.22F));
        // The ears share texture offset 116,0; mirror() flips that region for this side, and the
        // zRot sign is reversed so the two ears lean apart symmetrically.
        head.addOrReplaceChild("right_ear",
                CubeListBuilder.create().texOffs(116, 0).mirror()
                        .addBox(-1.5F, -15.0F, -2.0F, 3.0F, 15.0F, 4.0F),
                PartPose.offsetAndRotation(-4.5F, -9.0F, -4.0F, -0.32F, 0.0F, -0.22F));

        // Each arm and leg is a two-part chain. The lower part (forearm or shank) is offset down
        // the upper box's length, and setupAnim never rotates it, so it keeps its defined pose.
        PartDefinition leftArm = root.addOrReplaceChild("left_arm",
                CubeListBuilder.create()
                        .texOffs(132, 0).addBox(-3.0F, -2.0F, -3.0F, 6.0F, 14.0F, 6.0F),
                PartPose.offset(-11.5F, -4.0F, -5.0F));
        leftArm.addOrReplaceChild("forearm",
                CubeListBuilder.create()
                        .texOffs(132, 22).addBox(-2.5F, 0.0F, -2.5F, 5.0F, 14.0F, 5.0F)
                        .texOffs(132, 43).addBox(-3.5F, 12.0F, -5.5F, 7.0F, 4.0F, 8.0F)
                        .texOffs(132, 57).addBox(-3.5F, 14.0F, -9.0F, 7.0F, 2.0F, 4.0F),
                PartPose.offset(0.0F, 12.0F, 0.0F));

        PartDefinition rightArm = root.addOrReplaceChild("right_arm",
                CubeListBuilder.create()
                        .texOffs(132, 0).mirror().addBox(-3.0F, -2.0F, -3.0F, 6.0F, 14.0F, 6.0F),
                PartPose.offset(11.5F, -4.0F, -5.0F));
        rightArm.addOrReplaceChild("forearm",
                CubeListBuilder.create()
                        .texOffs(132, 22).mirror().addBox(-2.5F, 0.0F, -2.5F, 5.0F, 14.0F, 5.0F)
                        .texOffs(132, 43).mirror().addBox(-3.5F, 12.0F, -5.5F, 7.0F, 4.0F, 8.0F)
                        .texOffs(132, 57).mirror().addBox(-3.5F, 14.0F, -9.0F, 7.0F, 2.0F, 4.0F),
                PartPose.offset(0.0F, 12.0F, 0.0F));

        PartDefinition leftLeg = root.addOrReplaceChild("left_leg",
                CubeListBuilder.create()
                        .texOffs(160, 0).addBox(-3.5F, 0.0F, -4.0F, 7.0F, 13.0F, 8.0F),
                PartPose.offset(-9.5F, 2.0F, 8.0F));
        leftLeg.addOrReplaceChild("shank",
                CubeListBuilder.create()
                        .texOffs(160, 23).addBox(-2.5F, 0.0F, -2.5F, 5.0F, 13.0F, 5.0F)
                        .texOffs(160, 43).addBox(-3.5F, 11.0F, -5.0F, 7.0F, 3.5F, 7.0F)
                        .texOffs(160, 56).addBox(-3.5F, 12.5F, -8.0F, 7.0F, 2.0F, 3.0F),
                PartPose.offsetAndRotation(0.0F, 11.0F, 2.0F, 0.15F, 0.0F, 0.0F));

        PartDefinition rightLeg = root.addOrReplaceChild("right_leg",
                CubeListBuilder.create()
                        .texOffs(160, 0).mirror().addBox(-3.5F, 0.0F, -4.0F, 7.0F, 13.0F, 8.0F),
                PartPose.offset(9.5F, 2.0F, 8.0F));
        rightLeg.addOrReplaceChild("shank",
                CubeListBuilder.create()
                        .texOffs(160, 23).mirror().addBox(-2.5F, 0.0F, -2.5F, 5.0F, 13.0F, 5.0F)
                        .texOffs(160, 43).mirror().addBox(-3.5F, 11.0F, -5.0F, 7.0F, 3.5F, 7.0F)
                        .texOffs(160, 56).mirror().addBox(-3.5F, 12.5F, -8.0F, 7.0F, 2.0F, 3.0F),
                PartPose.offsetAndRotation(0.0F, 11.0F, 2.0F, 0.15F, 0.0F, 0.0F));

        // 9 tails arranged in a fan formation spreading from waist (y=-6)
        for (int i = 0; i < 9; i++) {
            // Each base sits at the same pivot near the rear of the waist; only TAIL_PITCH[i] and
            // TAIL_YAW[i] tell the nine tails apart.
            PartDefinition base = waist.addOrReplaceChild("tail_" + i,
                    CubeListBuilder.create().texOffs(190, 0)
                            .addBox(-2.0F, -2.0F, 0.0F, 4.0F, 4.0F, 12.0F),
                    PartPose.offsetAndRotation(0.0F, -6.0F, 13.0F,
                            TAIL_PITCH[i], TAIL_YAW[i], 0.0F));
            // Each child is placed one unit short of its parent's box end (base length 12 with mid
            // at z=11, mid length 14 with tip at z=13). The segments therefore overlap slightly,
            // and each child's rotation adds to its parent's, which curls the tail.
            PartDefinition mid = base.addOrReplaceChild("mid",
                    CubeListBuilder.create().texOffs(190, 18)
                            .addBox(-2.5F, -2.5F, 0.0F, 5.0F, 5.0F, 14.0F),
                    PartPose.offsetAndRotation(0.0F, 0.0F, 11.0F, -0.2F, 0.0F, 0.0F));
            mid.addOrReplaceChild("tip",
                    CubeListBuilder.create().texOffs(190, 39)
                            .addBox(-1.5F, -1.5F, 0.0F, 3.0F, 3.0F, 12.0F),
                    PartPose.offsetAndRotation(0.0F, 0.0F, 13.0F, -0.28F, 0.0F, 0.0F));
        }

        // All texOffs above, the highest being 190,39, lie inside this 256x256 texture.
        return LayerDefinition.create(mesh, 256, 256);
    }

    /**
     * Call this before each render, since it replaces the rotations stored on the parts. Head
     * angles arrive in degrees and are converted and damped: netHeadYaw 40 gives 40·π/180·0.45 ≈
     * 0.314 rad.
     */
    public void setupAnim(float ageInTicks, float swipeProgress, boolean isSprinting,
                          float netHeadYaw, float headPitch) {

        head.yRot = netHeadYaw * ((float) Math.PI / 180F) * 0.45F;
        head.xRot = headPitch * ((float) Math.PI / 180F) * 0.3F;

        // Attack swipe
        if (swipeProgress > 0.0F) {
            // sin(p·π) rises from 0 to 1 at p=0.5 and falls back to 0 at p=1. At p=0.5 the right
            // arm reaches xRot -1.9, yRot -0.9 and zRot -0.5.
            float swing = Mth.sin(swipeProgress * (float) Math.PI);
            rightArm.xRot = -0.6F - swing * 1.3F;
            rightArm.yRot = -swing * 0.9F;
            rightArm.zRot = -swing * 0.5F;
        } else {
            // When not swiping, the arm idles between 0.08 and 0.16 rad. The left arm uses cos of
            // the same argument, so the two arms stay a quarter period apart.
            rightArm.xRot = 0.12F + Mth.sin(ageInTicks * 0.08F) * 0.04F;
            rightArm.yRot = 0.0F;
            rightArm.zRot = 0.0F;
        }
        leftArm.xRot = 0.12F + Mth.cos(ageInTicks * 0.08F) * 0.04F;

        // Gentle hovering bob
        chest.y = 8.0F + Mth.sin(ageInTicks * 0.06F) * 0.3F;

        // Sprinting adds 0.35 rad to every tail base's pitch on top of its fan angle.
        float sprintDrag = isSprinting ? 0.35F : 0.0F;

        // Animate each tail with gentle idle sway
        for (int i = 0; i < 9; i++) {
            // Each tail is 0.52 rad further along the wave than the previous one, so tail 8 leads
            // tail 0 by 4.16 rad.
            float phase = i * 0.52F; // stagger tail waves
            float sway = Mth.sin(ageInTicks * 0.11F + phase);
            float flutter = Mth.cos(ageInTicks * 0.15F + phase);

            // Neighbouring fan yaws are 18° (≈0.314 rad) apart, and two sways can differ by at
            // most 0.16 rad. The gap stays at least 0.154 rad, so adjacent tails never swap order.
            tails[i].yRot = TAIL_YAW[i] + sway * 0.08F;
            tails[i].xRot = TAIL_PITCH[i] + flutter * 0.1F + sprintDrag;

            // The rest values -0.2 and -0.28 are the same angles the layer defines for mid and
            // tip, so the oscillation is centred on the built pose.
            tailMids[i].xRot = -0.2F + Mth.sin(ageInTicks * 0.12F + phase + 0.3F) * 0.1F;
            tailMids[i].yRot = Mth.cos(ageInTicks * 0.11F + phase) * 0.06F;

            tailTips[i].xRot = -0.28F + Mth.sin(ageInTicks * 0.18F + phase + 0.6F) * 0.12F;
            tailTips[i].yRot = Mth.cos(ageInTicks * 0.16F + phase + 0.3F) * 0.08F;
        }
    }

    public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer,
                               int packedLight, int packedOverlay, int color) {
        // Everything is drawn through root, so every child part is rendered with the same light,
        // overlay and colour.
        root.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
    }
}
