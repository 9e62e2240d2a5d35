/*
 * Defines the clone's jointed shape and animates it. createBodyLayer builds a part tree of head
 * with halo, body with a three-segment tail and four wings, and two arms on a 64x64 texture, and
 * the constructor looks those parts up by the same names. setupAnim then resets every part each
 * frame and sets rotations from ageInTicks and the head angles, switching to a tilted,
 * faster-flapping, sword-swinging pose while the entity is charging or has a target. Parts nested
 * under head or body inherit their parent's rotation, so the halo follows the head and the wings
 * and tail follow the body's tilt.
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

public class IsmailsCloneModel extends HierarchicalModel<IsmailsCloneEntity> {
    /**
     * The renderer bakes its parts from this location, so the definition from createBodyLayer has
     * to be available under it.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "ismails_clone"), "main");

    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart halo;
    private final ModelPart body;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart tailUpper;
    private final ModelPart tailMid;
    private final ModelPart tailLower;
    private final ModelPart upperRightWing;
    private final ModelPart upperLeftWing;
    private final ModelPart lowerRightWing;
    private final ModelPart lowerLeftWing;

    /**
     * Each getChild name must match a name given in createBodyLayer, and nested parts are reached
     * through their parent, so a renamed or moved part makes construction fail.
     */
    public IsmailsCloneModel(ModelPart root) {
        this.root = root;
        this.head = root.getChild("head");
        this.halo = head.getChild("halo");
        this.body = root.getChild("body");
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
        this.tailUpper = body.getChild("tail_upper");
        this.tailMid = tailUpper.getChild("tail_mid");
        this.tailLower = tailMid.getChild("tail_lower");
        this.upperRightWing = body.getChild("upper_right_wing");
        this.upperLeftWing = body.getChild("upper_left_wing");
        this.lowerRightWing = body.getChild("lower_right_wing");
        this.lowerLeftWing = body.getChild("lower_left_wing");
    }

    // Modeli insansı ve kanatlı bir ilahi (Vex) formunda tasarlayan geometri yapısı
    public static LayerDefinition createBodyLayer() {
        // Coordinates are in model pixels of 1/16 block: addBox takes a corner and then width,
        // height and depth, and PartPose.offset places each pivot relative to the parent. mirror()
        // flips the texture of the boxes that follow it, so left and right copies share one UV
        // region.
        MeshDefinition meshDefinition = new MeshDefinition();
        PartDefinition partDefinition = meshDefinition.getRoot();

        // Baş
        PartDefinition head = partDefinition.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-3.5F, -7.0F, -3.5F, 7.0F, 7.0F, 7.0F) // Dar kafa (insansı proporsiyonel)
                        .texOffs(28, 0).addBox(-4.0F, -9.0F, -4.0F, 8.0F, 3.0F, 8.0F) // Alın üst kısmı
                        .texOffs(52, 0).addBox(-5.5F, -8.0F, -1.0F, 2.0F, 4.0F, 2.0F) // Sivri kulak (Sol)
                        .texOffs(52, 0).mirror().addBox(3.5F, -8.0F, -1.0F, 2.0F, 4.0F, 2.0F) // Sivri kulak (Sağ)
                , PartPose.offset(0.0F, -2.0F, 0.0F));

        // Havada Dönen Parlak Altın Nimbus / Taç Şeridi (Başın üzerinde)
        head.addOrReplaceChild("halo",
                CubeListBuilder.create()
                        .texOffs(0, 32).addBox(-5.0F, 0.0F, -5.0F, 10.0F, 1.0F, 1.0F)
                        .texOffs(0, 32).addBox(-5.0F, 0.0F, 4.0F, 10.0F, 1.0F, 1.0F)
                        .texOffs(22, 32).addBox(4.0F, 0.0F, -4.0F, 1.0F, 1.0F, 8.0F)
                        .texOffs(22, 32).addBox(-5.0F, 0.0F, -4.0F, 1.0F, 1.0F, 8.0F)
                , PartPose.offset(0.0F, -11.0F, 0.0F));

        // Gövde
        PartDefinition body = partDefinition.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(0, 15).addBox(-4.0F, 0.0F, -2.5F, 8.0F, 10.0F, 5.0F) // Normal/ince alt gövde
                        .texOffs(26, 15).addBox(-4.5F, -0.5F, -3.0F, 9.0F, 5.0F, 6.0F) // Göğüs kafesi
                        .texOffs(48, 15).addBox(-7.0F, -1.0F, -2.5F, 3.0F, 3.0F, 5.0F) // Sivri ince omuzlar sol
                        .texOffs(48, 15).mirror().addBox(4.0F, -1.0F, -2.5F, 3.0F, 3.0F, 5.0F) // Sivri ince omuz sağ
                , PartPose.offset(0.0F, -2.0F, 0.0F));

        // Üç segmentli kuyruk
        PartDefinition tailUpper = body.addOrReplaceChild("tail_upper",
                CubeListBuilder.create()
                        .texOffs(0, 35).addBox(-3.0F, 0.0F, -2.0F, 6.0F, 6.0F, 4.0F)
                , PartPose.offset(0.0F, 10.0F, 0.0F));

        // Each tail segment pivots 5.5 pixels down a parent box that is 6 tall, so neighbouring
        // segments overlap by 0.5 pixel and leave no gap when bent.
        PartDefinition tailMid = tailUpper.addOrReplaceChild("tail_mid",
                CubeListBuilder.create()
                        .texOffs(20, 35).addBox(-2.0F, 0.0F, -1.5F, 4.0F, 6.0F, 3.0F)
                , PartPose.offset(0.0F, 5.5F, 0.5F));

        // Being a child of tail_mid, this segment adds its own bend on top of the two above it, so
        // the tip swings furthest.
        tailMid.addOrReplaceChild("tail_lower",
                CubeListBuilder.create()
                        .texOffs(34, 35).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 6.0F, 2.0F)
                , PartPose.offset(0.0F, 5.5F, 0.5F));

        // Sağ Kol (kılıç ışınıyla)
        partDefinition.addOrReplaceChild("right_arm",
                CubeListBuilder.create()
                        .texOffs(44, 28).addBox(-3.0F, -1.5F, -1.5F, 3.0F, 11.0F, 3.0F) // İnce kol
                        .texOffs(0, 48).addBox(-2.0F, 8.0F, -3.0F, 1.0F, 2.0F, 6.0F) // Kabza
                        .texOffs(0, 56).addBox(-3.0F, 7.0F, -4.0F, 3.0F, 4.0F, 1.0F) // Siper
                        .texOffs(14, 48).addBox(-1.5F, 7.5F, -20.0F, 0.5F, 1.5F, 18.0F) // Öne uzayan parlak phantom kılıç ışını
                , PartPose.offset(-4.5F, 0.0F, 0.0F));

        // Sol Kol
        partDefinition.addOrReplaceChild("left_arm",
                CubeListBuilder.create()
                        .texOffs(44, 28).mirror().addBox(0.0F, -1.5F, -1.5F, 3.0F, 11.0F, 3.0F)
                , PartPose.offset(4.5F, 0.0F, 0.0F));

        // Sağ Üst Büyük Kanat
        body.addOrReplaceChild("upper_right_wing",
                CubeListBuilder.create()
                        .texOffs(0, 54).addBox(-14.0F, -8.0F, 0.0F, 14.0F, 10.0F, 0.5F) // Yüzey plakası
                , PartPose.offset(-1.5F, 2.0F, 2.5F));

        // Sol Üst Büyük Kanat
        body.addOrReplaceChild("upper_left_wing",
                CubeListBuilder.create()
                        .texOffs(0, 54).mirror().addBox(0.0F, -8.0F, 0.0F, 14.0F, 10.0F, 0.5F)
                , PartPose.offset(1.5F, 2.0F, 2.5F));

        // Sağ Alt Küçük Kanat
        body.addOrReplaceChild("lower_right_wing",
                CubeListBuilder.create()
                        .texOffs(28, 54).addBox(-10.0F, -2.0F, 0.0F, 10.0F, 8.0F, 0.5F) // Yüzey plakası
                , PartPose.offset(-1.0F, 6.0F, 2.5F));

        // Sol Alt Küçük Kanat
        body.addOrReplaceChild("lower_left_wing",
                CubeListBuilder.create()
                        .texOffs(28, 54).mirror().addBox(0.0F, -2.0F, 0.0F, 10.0F, 8.0F, 0.5F)
                , PartPose.offset(1.0F, 6.0F, 2.5F));

        // The texOffs values are measured against this 64 by 64 texture size.
        return LayerDefinition.create(meshDefinition, 64, 64);
    }

    @Override
    public ModelPart root() {
        return this.root;
    }

    @Override
    public void setupAnim(IsmailsCloneEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Resetting first stops rotations from the previous frame from carrying over on any axis
        // that the code below does not set.
        this.root().getAllParts().forEach(ModelPart::resetPose);

        // Baş/Görünüş Yönleri
        this.head.yRot = netHeadYaw * ((float) Math.PI / 180F);
        // The head angles arrive in degrees and parts take radians; for example, a 90-degree yaw
        // becomes about 1.571.
        this.head.xRot = headPitch * ((float) Math.PI / 180F);
        // At 0.06 radians per tick, the halo makes a full turn about every 105 ticks.
        this.halo.yRot = ageInTicks * 0.06F; // Taç yavaşça döner
        this.halo.xRot = Mth.sin(ageInTicks * 0.05F) * 0.08F;

        // Either condition selects the attack pose, so a known target is enough even when the
        // charging flag is false.
        boolean isCharging = entity.isCharging() || entity.getTarget() != null;

        // 1. Vücut Hareketleri (Havada hafif aşağı/ileri bakış duruşu)
        if (isCharging) {
            // Charging leans the body forward about 0.4 radians (roughly 23 degrees) with a small
            // bob, compared with 0.1 when calm.
            this.body.xRot = 0.4F + Mth.sin(ageInTicks * 0.15F) * 0.05F; // Saldırırken daha öne eğik süzülür
        } else {
            this.body.xRot = 0.1F + Mth.sin(ageInTicks * 0.08F) * 0.04F; // Sakin uçuş duruşu
        }

        // 2. Kuyruk Hareketleri (Doğal süzülme ve savrulma)
        float tailWave = Mth.sin(ageInTicks * 0.12F) * 0.12F;
        this.tailUpper.xRot = 0.25F + tailWave;

        // Each lower segment uses the same 0.12 frequency but lags by 0.5 radian more and swings
        // wider, so the wave travels down the tail and grows toward the tip.
        float midWave = Mth.sin(ageInTicks * 0.12F - 0.5F) * 0.15F;
        this.tailMid.xRot = 0.3F + midWave;
        this.tailLower.xRot = 0.35F + Mth.sin(ageInTicks * 0.12F - 1.0F) * 0.2F;

        // A slower side sway, also phase-shifted, adds a sideways wiggle on top of the
        // front-to-back wave.
        this.tailMid.zRot = Mth.cos(ageInTicks * 0.08F) * 0.08F;
        this.tailLower.zRot = Mth.cos(ageInTicks * 0.08F - 0.5F) * 0.12F;

        // 3. Kanat Çırpışları (Saldırırken daha hızlı)
        float wingSpeed = isCharging ? 0.45F : 0.25F;
        // A speed of 0.45 gives a flap period of about 14 ticks, compared with about 25 ticks at
        // 0.25; the lower wings trail the upper ones by 0.4 radian.
        float wingWaveUpper = Mth.sin(ageInTicks * wingSpeed) * 0.25F;
        float wingWaveLower = Mth.sin(ageInTicks * wingSpeed - 0.4F) * 0.2F;

        // The right and left values are exact negatives, so the wings flap as a mirrored pair
        // around a slightly spread rest angle.
        this.upperRightWing.yRot = -0.30F - wingWaveUpper;
        this.upperLeftWing.yRot = 0.30F + wingWaveUpper;

        this.lowerRightWing.yRot = -0.20F - wingWaveLower;
        this.lowerLeftWing.yRot = 0.20F + wingWaveLower;

        // A small roll that counters the flap adds twist to the upper wings only.
        this.upperRightWing.zRot = -0.15F + wingWaveUpper * 0.3F;
        this.upperLeftWing.zRot = 0.15F - wingWaveUpper * 0.3F;

        // 4. Kollar (Saldırı anında savurma, normalde durgun)
        if (isCharging) {
            // The swing period is about 21 ticks; the right arm's xRot moves between -1.8 and
            // -0.6, sweeping the sword beam from raised to forward.
            float slashCycle = Mth.sin(ageInTicks * 0.3F);
            this.rightArm.xRot = -1.2F + slashCycle * 0.6F; // Saldırı sırasında savurma hareketi
            this.rightArm.yRot = -0.3F + slashCycle * 0.2F;
            this.rightArm.zRot = 0.2F;

            this.leftArm.xRot = -0.6F - Mth.cos(ageInTicks * 0.15F) * 0.1F;
            this.leftArm.yRot = 0.4F;
            this.leftArm.zRot = -0.3F;
        } else {
            // At rest, the arms only drift by 0.05 radians on a slow 0.06 cycle.
            this.rightArm.xRot = -0.65F + Mth.sin(ageInTicks * 0.06F) * 0.05F;
            this.rightArm.yRot = -0.2F;
            this.rightArm.zRot = 0.15F;

            this.leftArm.xRot = -0.30F + Mth.cos(ageInTicks * 0.06F) * 0.05F;
            this.leftArm.yRot = 0.2F;
            this.leftArm.zRot = -0.15F;
        }
    }
}
