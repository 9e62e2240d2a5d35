/*
 * Defines and draws a square gear with a center hub and eight outward spokes. createBodyLayer
 * builds the mesh with a part named "wheel" and the spokes as its children. The constructor keeps
 * that child from the baked root. renderWheel sets the part's Z rotation before each draw, so the
 * spokes turn with the rim.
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

public class MahoragaWheelModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("powercraft", "mahoraga_wheel"), "main");

    private final ModelPart wheel;

    public MahoragaWheelModel(ModelPart root) {
        super(RenderType::entityTranslucent);
        // The name must match the one used in createBodyLayer, or the lookup fails.
        this.wheel = root.getChild("wheel");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        // Units are model pixels, 1/16 block. The rim is an 18-pixel square frame 1.5 thick. The
        // top and bottom strips span the full width, while the side strips cover only y -7.5 to
        // 7.5, so no corner is drawn twice.
        PartDefinition partdefinition = meshdefinition.getRoot();

        // Build wheel model directly
        PartDefinition wheel = partdefinition.addOrReplaceChild("wheel", CubeListBuilder.create()
                // Center
                .texOffs(0, 0).addBox(-2.5f, -2.5f, -1.0f, 5.0f, 5.0f, 2.0f)
                // Core inner
                .texOffs(14, 0).addBox(-1.5f, -1.5f, -1.5f, 3.0f, 3.0f, 3.0f)
                // Outer rim sides (4 strips for a square wheel/gear)
                .texOffs(0, 16).addBox(-9.0f, -9.0f, -0.5f, 18.0f, 1.5f, 1.0f) // top
                .texOffs(0, 16).addBox(-9.0f, 7.5f, -0.5f, 18.0f, 1.5f, 1.0f) // bottom
                .texOffs(0, 19).addBox(-9.0f, -7.5f, -0.5f, 1.5f, 15.0f, 1.0f) // left
                .texOffs(0, 19).addBox(7.5f, -7.5f, -0.5f, 1.5f, 15.0f, 1.0f), // right
                PartPose.ZERO);

        // Eight spokes radiating from the center past the rim
        for (int i = 0; i < 8; i++) {
            // i·π/4 gives 0°, 45°, up to 315°, evenly spaced. Each spoke's handle runs from the
            // center to y -8 and its grip from -8.5 to -12, beyond the rim's outer edge at 9. The
            // part pose swings that upward spoke around Z.
            float angle = (float) (i * Math.PI / 4.0f);
            // Each index gives a unique name, so addOrReplaceChild adds eight children rather than
            // replacing one. As children of wheel they inherit its zRot.
            wheel.addOrReplaceChild("spoke_" + i, CubeListBuilder.create()
                    // Main handle
                    .texOffs(24, 16).addBox(-0.75f, -8.0f, -0.5f, 1.5f, 8.0f, 1.0f)
                    // Top handle grip
                    .texOffs(32, 16).addBox(-1.0f, -12.0f, -0.75f, 2.0f, 3.5f, 1.5f),
                    PartPose.rotation(0.0f, 0.0f, angle));
        }

        // All texOffs values above are measured against this 64 by 64 texture.
        return LayerDefinition.create(meshdefinition, 64, 64);
    }

    public void renderWheel(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float rotationAngle) {
        // zRot stays on the part after this call, so a later renderToBuffer draws at the last
        // angle set here.
        this.wheel.zRot = rotationAngle;
        this.wheel.render(poseStack, buffer, packedLight, packedOverlay);
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        this.wheel.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
