/*
 * Builds the hover pod's cube mesh on a 128x128 texture and gently bobs it in flight.
 * createBodyLayer defines one "base" part, offset 24 units down, holding stacked plates; a
 * backrest, two armrests and a front console are attached as its children with zero poses, so they
 * move whenever base moves. The constructor looks up that same "base" part in the baked root so
 * setupAnim can shift it. Each frame, setupAnim first resets base.y to 24 and then adds a sine
 * offset only when the entity carries a rider or is off the ground.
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

public class HoverPodModel extends HierarchicalModel<HoverPodEntity> {

    /**
     * Layer id built from namespace "powercraft", path "hover_pod" and layer "main"; registering
     * the layer and baking it for rendering have to use this same location to find the mesh.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "hover_pod"), "main");

    private final ModelPart root;
    private final ModelPart base; // Animasyon uygulayacağımız ana plaka

    public HoverPodModel(ModelPart root) {
        this.root = root;
        // The name "base" must match the one used in createBodyLayer; renaming only one side makes
        // this lookup fail.
        this.base  = root.getChild("base");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshDefinition = new MeshDefinition();
        PartDefinition partDefinition = meshDefinition.getRoot();

        // Ana Plaka
        PartDefinition base = partDefinition.addOrReplaceChild("base",
                CubeListBuilder.create()
                        // Taban (12x12)
                        .texOffs(0, 0).addBox(-6f, -2f, -6f, 12f, 2f, 12f)
                        // Orta katman (18x18)
                        .texOffs(0, 14).addBox(-9f, -6f, -9f, 18f, 4f, 18f)
                        // Geniş üst katman (22x22)
                        .texOffs(0, 36).addBox(-11f, -13f, -11f, 22f, 7f, 22f)
                        .texOffs(0, 65).addBox(-7f, -7f, -5f, 14f, 3f, 11f),
                PartPose.offset(0f, 24f, 0f));

        // Pilot koltuğu sırtlığı
        base.addOrReplaceChild("backrest", CubeListBuilder.create()
                .texOffs(0, 79).addBox(-8f, -25f, 7f, 16f, 14f, 4f)
                // Başlık
                .texOffs(40, 79).addBox(-6f, -28f, 7.5f, 12f, 3f, 3f),
                PartPose.ZERO);

        // Sağ kolçak
        base.addOrReplaceChild("right_armrest",CubeListBuilder.create()
                .texOffs(0, 97).addBox(-12f, -16f, -7f, 3f, 4f, 14f),
                PartPose.ZERO);

        // Sol kolçak
        base.addOrReplaceChild("left_armrest",CubeListBuilder.create()
                .texOffs(34, 97).addBox(9f, -16f, -7f, 3f, 4f, 14f),
                PartPose.ZERO);

        // Ön konsol
        base.addOrReplaceChild("front_console",CubeListBuilder.create()
                .texOffs(0, 115).addBox(-7f, -15f, -11f, 14f, 4f, 3f)
                .texOffs(34, 115).addBox(-4f, -17f, -9.5f, 8f, 2f, 2f),
                PartPose.ZERO);

        // Toplam Geometri: 128 U x 128 V
        return LayerDefinition.create(meshDefinition, 128, 128);
    }

    @Override
    public ModelPart root() {
        return this.root;
    }

    @Override
    public void setupAnim(HoverPodEntity entity, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // Hafif yukarı aşağı yalpalanma (Floating feel)
        this.base.y = 24.0f;
        // Because base.y was just reset to 24, a pod resting empty on the ground snaps back to
        // rest instead of keeping its last bob offset.
        if (entity.isVehicle() || !entity.onGround()) {
            // Amplitude is 0.8 units and the period is 2π/0.1, about 63 ticks; at ageInTicks 15.7,
            // sin(1.57) is about 1, so base.y is about 24.8.
            this.base.y = 24.0f + (float)Math.sin(ageInTicks * 0.1f) * 0.8f;
        }
    }
}
