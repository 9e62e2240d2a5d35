package com.alverex.powercraft;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Hair-only overlay model on a 64x64 texture, rotated with the wearer's head.
 */
public class GokuHairModel<T extends LivingEntity> extends HierarchicalModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "goku_hair"), "main");
    private final ModelPart root;
    public final ModelPart head;

    public GokuHairModel(ModelPart root) {
        this.root = root;
        // The layer definition must keep a child named "head" or this lookup fails.
        this.head = root.getChild("head");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // ROOT HEAD WRAP: 64x64 UV mapping.
        // Uses a solid scalp plate at y=-8.2.
        PartDefinition head = partdefinition.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.0F, -8.2F, -4.0F, 8.0F, 2.2F, 8.0F, new CubeDeformation(0.08F)) // Hair Cap Outer Shell
                .texOffs(0, 11).addBox(-4.0F, -6.5F, 0.5F, 8.0F, 6.0F, 3.7F, new CubeDeformation(0.08F)) // Back Panel
                .texOffs(24, 0).addBox(-4.15F, -6.5F, -3.2F, 0.35F, 3.8F, 3.0F) // Left Forelock Draping
                .texOffs(24, 0).mirror().addBox(3.8F, -6.5F, -3.2F, 0.35F, 3.8F, 3.0F) // Right Forelock Draping
                .texOffs(24, 10).addBox(-3.8F, -8.2F, -4.25F, 1.8F, 2.2F, 0.4F) // Left frontal standing bang curl
                .texOffs(24, 10).addBox(-1.8F, -8.2F, -4.3F, 1.8F, 2.4F, 0.45F) // Central key bang spike
                .texOffs(24, 14).addBox(-1.4F, -5.8F, -4.25F, 1.2F, 1.0F, 0.4F) // Short center brow bang
                .texOffs(24, 10).mirror().addBox(0.2F, -8.2F, -4.25F, 1.6F, 2.0F, 0.45F) // Right frontal standing bang curl
                .texOffs(24, 14).mirror().addBox(2.0F, -8.2F, -4.25F, 1.8F, 1.8F, 0.4F), // Right bang tip topping tuft
                PartPose.offset(0.0F, 0.0F, 0.0F));

        // Flares/Wings: Multi-spiked sweeping side arches
        // --- LEFT SIDE ---
        // 1. Main heavy upper arch sweep
        head.addOrReplaceChild("left_curved_arch", CubeListBuilder.create()
                .texOffs(32, 0).addBox(-3.5F, -3.5F, -2.5F, 4.5F, 4.0F, 4.5F) // Structural root block (hides side of face)
                .texOffs(32, 0).addBox(-5.5F, -6.5F, -2.0F, 4.0F, 3.5F, 4.0F) // Mid-rise arch block
                .texOffs(32, 0).addBox(-7.2F, -9.2F, -1.5F, 3.2F, 3.2F, 3.2F) // Top-swept tuft root
                .texOffs(32, 10).addBox(-4.5F, -5.0F, 1.0F, 3.5F, 3.5F, 3.0F), // Rear-swept extension (flaring out the neck)
                PartPose.offsetAndRotation(-2.2F, -8.0F, -0.2F, -0.12F, -0.06F, 0.28F));

        // 2. Mid-upper spike
        head.addOrReplaceChild("left_wing_spike", CubeListBuilder.create()
                .texOffs(32, 20).addBox(-3.5F, -2.2F, -1.8F, 3.8F, 3.8F, 3.5F) // Root block
                .texOffs(32, 20).addBox(-6.8F, -1.6F, -1.3F, 3.5F, 2.8F, 2.6F), // Tapered tip
                PartPose.offsetAndRotation(-3.8F, -6.2F, 0.5F, -0.05F, 0.0F, 0.18F));

        // 3. Mid-lower spike
        head.addOrReplaceChild("left_lower_spike", CubeListBuilder.create()
                .texOffs(32, 28).addBox(-3.0F, -1.5F, -1.5F, 3.2F, 3.0F, 3.0F) // Root
                .texOffs(32, 28).addBox(-5.5F, -1.0F, -1.0F, 2.8F, 2.0F, 2.0F), // Tip
                PartPose.offsetAndRotation(-3.8F, -4.5F, 1.0F, 0.04F, 0.0F, 0.05F));

        // --- RIGHT SIDE ---
        // 1. Main upper sweeper
        head.addOrReplaceChild("right_top_spike", CubeListBuilder.create()
                .texOffs(32, 10).mirror().addBox(0.0F, -3.0F, -1.8F, 3.6F, 3.8F, 3.5F) // Root
                .texOffs(32, 10).mirror().addBox(3.2F, -2.4F, -1.3F, 3.2F, 2.8F, 2.6F), // Tip
                PartPose.offsetAndRotation(2.5F, -7.5F, -0.2F, -0.10F, 0.04F, -0.38F));

        // 2. Long horizontal mid-flare
        head.addOrReplaceChild("right_mid_horn", CubeListBuilder.create()
                .texOffs(32, 20).mirror().addBox(0.0F, -2.2F, -1.8F, 4.0F, 3.8F, 3.5F) // Root
                .texOffs(32, 20).mirror().addBox(3.6F, -1.8F, -1.4F, 3.5F, 3.0F, 2.8F) // Middle
                .texOffs(32, 20).mirror().addBox(6.8F, -1.2F, -1.0F, 2.8F, 2.0F, 2.0F), // Deep node tip
                PartPose.offsetAndRotation(3.6F, -6.0F, 0.3F, 0.02F, 0.05F, -0.10F));

        // 3. Low-hanging side flare
        head.addOrReplaceChild("right_lower_horn", CubeListBuilder.create()
                .texOffs(32, 28).mirror().addBox(0.0F, -1.5F, -1.5F, 3.0F, 3.0F, 2.8F) // Root
                .texOffs(32, 28).mirror().addBox(2.8F, -1.0F, -1.0F, 2.5F, 2.0F, 2.0F), // Tip
                PartPose.offsetAndRotation(3.6F, -4.5F, 0.8F, 0.05F, 0.0F, 0.02F));


        // --- CENTER CROWN & DYNAMIC GRAVITY HAIR ---
        // 1. THE CENTRAL SPIKY CROWN TUFT! (Pikluyor yukarı!)
        head.addOrReplaceChild("crown_spike", CubeListBuilder.create()
                .texOffs(32, 0).addBox(-2.0F, -3.5F, -1.5F, 4.0F, 3.8F, 3.5F) // Ana Sağrı Dibi
                .texOffs(32, 0).addBox(-1.5F, -6.0F, -1.0F, 3.0F, 2.8F, 2.5F), // Göğe Pikleşen Zirve!
                PartPose.offsetAndRotation(-0.5F, -8.0F, 1.2F, 0.25F, 0.0F, -0.04F));

        // 2. THE FLOWING GRAVITY TAIL WING! (Arkaya Doğru Dalgalanan Yelken Saç!)
        head.addOrReplaceChild("back_upper", CubeListBuilder.create()
                .texOffs(32, 38).addBox(-3.5F, -3.0F, 0.0F, 7.0F, 4.0F, 3.5F) // Sırt Tabanından Çıkış
                .texOffs(32, 38).addBox(-2.5F, -5.0F, 0.8F, 5.0F, 2.4F, 2.5F), // Sırt Üzeri Dalgalanma Tuftu
                PartPose.offsetAndRotation(0.0F, -6.5F, 3.2F, 0.30f, 0.0F, 0.0F));

        // Arkaya akan dökümlü bel/sırt altı sivri topuklu kuyruk
        head.addOrReplaceChild("back_lower", CubeListBuilder.create()
                .texOffs(32, 48).addBox(-3.0F, -1.8F, 0.0F, 6.0F, 3.2F, 2.8F), // Alt bel dökümlü gölge bloğu
                PartPose.offsetAndRotation(0.0F, -4.0F, 3.5F, 0.40f, 0.0F, 0.0F));

        // Size must match the hair texture, or UVs will stretch.
        return LayerDefinition.create(meshdefinition, 64, 64);
    }

    public ModelPart root() {
        return this.root;
    }

    /**
     * Only head yaw and pitch are applied; limb swing and age are unused, so the hair has no idle
     * motion.
     */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Converts the degree angles from the renderer to radians for ModelPart.
        head.yRot = netHeadYaw * ((float) Math.PI / 180F);
        head.xRot = headPitch * ((float) Math.PI / 180F);
    }
}
