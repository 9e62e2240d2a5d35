/*
 * Builds and draws the 3D mesh of the thrown spear. createBodyLayer describes a shaft box along Z,
 * with a two-box head and four fins attached as its children, on a 64x64 texture. The caller bakes
 * that definition into the root part that the constructor receives. Each frame, setupAnim spins
 * the root around Z from the entity's age, and renderToBuffer draws the root together with every
 * child under it.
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

/**
 * Model of the thrown symbiote spear: a long shaft with a two-part spearhead and four fins.
 */
public class SymbioteSpearModel extends EntityModel<SymbioteSpearEntity> {
    /**
     * Key powercraft:symbiote_spear, layer main, under which the definition from createBodyLayer
     * is looked up when the model is baked.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("powercraft", "symbiote_spear"), "main"
    );

    /**
     * Baked root part; setupAnim writes its rotation and renderToBuffer draws from it.
     */
    private final ModelPart root;

    public SymbioteSpearModel(ModelPart root) {
        this.root = root;
    }

    /**
     * Units are model pixels. The shaft runs from Z -14 to 14, the head base from 14 to 24 and the
     * tip from 24 to 32, so the spear is 46 long and points toward +Z. Every child uses a zero
     * pose, so it shares the shaft's origin.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // Shaft laid along the Z axis
        PartDefinition shaft = partdefinition.addOrReplaceChild("shaft",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-1.5F, -1.5F, -14.0F, 3.0F, 3.0F, 28.0F), // Shaft
                PartPose.ZERO);

        // Spearhead at the front end of the shaft
        shaft.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(0, 32).addBox(-2.5F, -2.5F, 14.0F, 5.0F, 5.0F, 10.0F) // Spearhead base
                        .texOffs(20, 32).addBox(-1.0F, -1.0F, 24.0F, 2.0F, 2.0F, 8.0F), // Long slender tip
                PartPose.ZERO);

        // Four fins around the shaft, a quarter turn apart
        shaft.addOrReplaceChild("fin1", CubeListBuilder.create().texOffs(36, 0).addBox(-0.5F, 2.0F, 6.0F, 1.0F, 4.0F, 8.0F), PartPose.rotation(0.0F, 0.0F, 0.0F));
        // Each fin is the same box, 2 to 6 above the axis and Z 6 to 14, so it sits behind the
        // head. Rotating it about Z by pi/2, pi and 3pi/2 radians places the copies a quarter turn
        // apart. All fins reuse the texture region at offset 36,0.
        shaft.addOrReplaceChild("fin2", CubeListBuilder.create().texOffs(36, 0).addBox(-0.5F, 2.0F, 6.0F, 1.0F, 4.0F, 8.0F), PartPose.rotation(0.0F, 0.0F, 1.5707964F));
        shaft.addOrReplaceChild("fin3", CubeListBuilder.create().texOffs(36, 0).addBox(-0.5F, 2.0F, 6.0F, 1.0F, 4.0F, 8.0F), PartPose.rotation(0.0F, 0.0F, 3.1415927F));
        shaft.addOrReplaceChild("fin4", CubeListBuilder.create().texOffs(36, 0).addBox(-0.5F, 2.0F, 6.0F, 1.0F, 4.0F, 8.0F), PartPose.rotation(0.0F, 0.0F, 4.712389F));

        // Every texOffs used above (0,0; 0,32; 20,32; 36,0) must fit inside this 64x64 texture.
        return LayerDefinition.create(meshdefinition, 64, 64);
    }

    /**
     * Only ageInTicks is read. The angle is in radians, so at 20 ticks it is 7, about 1.1 turns
     * per second.
     */
    @Override
    public void setupAnim(SymbioteSpearEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Spin the spear around its length based on its age
        root.zRot = ageInTicks * 0.35F;
    }

    /**
     * Draws the whole part tree, with the caller's pose, light, overlay and color passed through
     * unchanged.
     */
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
