/*
 * Builds Fuga's flame arrow model from three parts and draws them all at once. The renderer must
 * call setupAnim before renderToBuffer each frame, since only the flame's roll changes between
 * frames.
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
 * Fuga's flame arrow, pointing along +Z: shaft, head and a flame bulb at the tail.
 */
public class FugaArrowModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "fuga_arrow"), "main");

    private final ModelPart root;
    private final ModelPart flame;

    public FugaArrowModel(ModelPart root) {
        super(RenderType::entityCutoutNoCull);
        this.root = root;
        root.getChild("shaft");
        root.getChild("head");
        this.flame = root.getChild("flame");
    }

    /**
     * The shaft runs from z -10 to 10. The head and its crossbar sit from z 10 forward, and the
     * flame bulb covers z -14 to -6, overlapping the rear of the shaft.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();

        parts.addOrReplaceChild("shaft", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-0.5F, -0.5F, -10.0F, 1.0F, 1.0F, 20.0F),
                PartPose.ZERO);
        parts.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 22).addBox(-1.5F, -1.5F, 10.0F, 3.0F, 3.0F, 4.0F)
                .texOffs(16, 22).addBox(-3.0F, -0.5F, 10.0F, 6.0F, 1.0F, 2.0F),
                PartPose.ZERO);
        parts.addOrReplaceChild("flame", CubeListBuilder.create()
                .texOffs(0, 30).addBox(-2.5F, -2.5F, -14.0F, 5.0F, 5.0F, 8.0F),
                PartPose.ZERO);

        // The texture is 64x64; the head uses row 22 and the flame row 30.
        return LayerDefinition.create(mesh, 64, 64);
    }

    /** Sets the flicker of the flame bulb; age is the entity age in ticks. */
    public void setupAnim(float age) {
        // Rolls the bulb about the arrow's axis at 0.3 radians per tick, for example 3 radians at
        // age 10.
        flame.zRot = age * 0.3f;
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        // The root holds shaft, head and flame, so the flame's last zRot from setupAnim is applied
        // here.
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
