/*
 * Builds and animates a three-part dragon mesh chained head → body → tail, so each child moves
 * with its parent's pose. The constructor finds the body and tail by the names createBodyLayer
 * gives them. setupAnim writes rotations onto this shared instance, so it must be called with the
 * current age before each renderToBuffer.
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

/**
 * The Dragon Fist dragon, its head at the origin facing +Z and its body trailing along -Z.
 * setupAnim makes the body segments weave.
 */
public class RyukenDragonModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "ryuken_dragon"), "main");

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart tail;

    public RyukenDragonModel(ModelPart root) {
        super(RenderType::entityTranslucent);
        this.root = root;
        ModelPart head = root.getChild("head");
        this.body = head.getChild("body");
        this.tail = body.getChild("tail");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();

        PartDefinition head = parts.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-5.0F, -5.0F, -2.0F, 10.0F, 8.0F, 12.0F)
                .texOffs(44, 0).addBox(-4.0F, 3.0F, 0.0F, 8.0F, 2.0F, 10.0F)
                .texOffs(0, 20).addBox(-4.0F, -9.0F, -2.0F, 2.0F, 4.0F, 2.0F)
                .texOffs(0, 20).addBox(2.0F, -9.0F, -2.0F, 2.0F, 4.0F, 2.0F),
                PartPose.ZERO);
        // The body hangs from the head's pivot, 1 unit up and 2 back, and stretches 20 units
        // toward -Z.
        PartDefinition body = head.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 28).addBox(-3.5F, -3.5F, -20.0F, 7.0F, 7.0F, 20.0F),
                PartPose.offset(0.0F, -1.0F, -2.0F));
        // The tail pivots 19 units down the body, so its 20-long box overlaps the body's last unit
        // and no gap opens when the joint bends.
        body.addOrReplaceChild("tail", CubeListBuilder.create()
                .texOffs(0, 56).addBox(-2.0F, -2.0F, -20.0F, 4.0F, 4.0F, 20.0F),
                PartPose.offset(0.0F, 0.0F, -19.0F));

        return LayerDefinition.create(mesh, 128, 128);
    }

    /** Weaves the body; age is the entity age in ticks. */
    public void setupAnim(float age) {
        // The tail shares the 0.5 rate, so one sway takes about 12.6 ticks, but it lags 1 radian
        // and swings wider. At age 0 the body is straight and the tail sits near -0.34 rad.
        // Because the tail is the body's child, its yaw adds to the body's.
        body.yRot = (float) Math.sin(age * 0.5f) * 0.25f;
        tail.yRot = (float) Math.sin(age * 0.5f - 1.0f) * 0.4f;
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
