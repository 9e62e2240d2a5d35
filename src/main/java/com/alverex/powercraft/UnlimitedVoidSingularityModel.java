/*
 * Defines and animates a five-part translucent mesh whose pieces all sit on the model origin: a
 * cube core, a slightly larger cube halo, two thin square rings and four small cubes on the plus
 * and minus X and Z axes. createBodyLayer builds the layer definition, and the renderer bakes it
 * and passes the root part to the constructor, which looks each part up by name. The caller sets
 * spinTime before each renderToBuffer call, and every part's pulse or spin is computed from that
 * one value.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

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

public class UnlimitedVoidSingularityModel extends Model {

    /**
     * Key the renderer passes to bakeLayer to obtain the root part built by createBodyLayer.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("powercraft", "unlimited_void_singularity"),
            "main");

    private final ModelPart root;
    private final ModelPart core;
    private final ModelPart innerHalo;
    private final ModelPart ringPrimary;
    private final ModelPart ringSecondary;
    private final ModelPart satellites;

    /**
     * Animation clock in ticks, written by the renderer before each draw; at 0 the pulse is
     * exactly 1 and every spin angle is zero, leaving only the fixed tilts.
     */
    public float spinTime = 0.0F;

    /**
     * The child names here must match those given to addOrReplaceChild in createBodyLayer;
     * renaming one without the other breaks this lookup when the layer is baked into the model.
     */
    public UnlimitedVoidSingularityModel(ModelPart root) {
        super(RenderType::entityTranslucent);
        this.root = root;
        this.core = root.getChild("core");
        this.innerHalo = root.getChild("inner_halo");
        this.ringPrimary = root.getChild("ring_primary");
        this.ringSecondary = root.getChild("ring_secondary");
        this.satellites = root.getChild("satellites");
    }

    /**
     * Every part uses PartPose.ZERO, so the rotations in renderToBuffer turn each part about the
     * shared centre. The core spans -6 to 6 on each axis and the primary ring is 28 by 28 but only
     * 0.5 thick. The satellites are four 3-unit cubes placed 15 to 18 units out along each
     * horizontal axis, all sharing texture offset 48,0.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // Core singularity cube (center mass)
        partdefinition.addOrReplaceChild("core", CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(-6.0F, -6.0F, -6.0F, 12.0F, 12.0F, 12.0F),
                PartPose.ZERO);

        // Inner halo surrounding the core
        partdefinition.addOrReplaceChild("inner_halo", CubeListBuilder.create()
                .texOffs(0, 24)
                .addBox(-7.5F, -7.5F, -7.5F, 15.0F, 15.0F, 15.0F),
                PartPose.ZERO);

        // Outer orbiting accretion ring
        partdefinition.addOrReplaceChild("ring_primary", CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(-14.0F, -0.25F, -14.0F, 28.0F, 0.5F, 28.0F),
                PartPose.ZERO);

        // Smaller secondary accretion ring
        partdefinition.addOrReplaceChild("ring_secondary", CubeListBuilder.create()
                .texOffs(0, 28)
                .addBox(-11.0F, -0.25F, -11.0F, 22.0F, 0.5F, 22.0F),
                PartPose.ZERO);

        // Radial energy satellites / void wisps
        partdefinition.addOrReplaceChild("satellites", CubeListBuilder.create()
                .texOffs(48, 0)
                .addBox(15.0F, -1.5F, -1.5F, 3.0F, 3.0F, 3.0F)
                .texOffs(48, 0)
                .addBox(-18.0F, -1.5F, -1.5F, 3.0F, 3.0F, 3.0F)
                .texOffs(48, 0)
                .addBox(-1.5F, -1.5F, 15.0F, 3.0F, 3.0F, 3.0F)
                .texOffs(48, 0)
                .addBox(-1.5F, -1.5F, -18.0F, 3.0F, 3.0F, 3.0F),
                PartPose.ZERO);

        return LayerDefinition.create(meshdefinition, 64, 64);
    }

    /**
     * Each part is drawn between its own pushPose and popPose so its scale or rotations do not
     * carry into the next part. Only the core uses the caller's packedLight, and it replaces the
     * color argument with its own fixed value; the other four parts pass a fixed packed-light
     * constant instead.
     */
    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
        // Core singularity rendering
        poseStack.pushPose();
        // sin stays in -1..1, so the factor swings between 0.95 and 1.05 and completes one cycle
        // every 2π/0.08, about 78.5 ticks.
        float pulse = 1.0F + (float)Math.sin(spinTime * 0.08F) * 0.05F;
        poseStack.scale(pulse, pulse, pulse);
        core.render(poseStack, vertexConsumer, packedLight, packedOverlay, 0xFF0A0A16);
        poseStack.popPose();

        // Inner halo layer
        poseStack.pushPose();
        // The yaw turns -1.2 degrees per tick, giving -120 degrees at spinTime 100; the Z tilt
        // then wobbles up to 15 degrees either way with a period of about 126 ticks.
        poseStack.mulPose(Axis.YP.rotationDegrees(-spinTime * 1.2F));
        poseStack.mulPose(Axis.ZP.rotationDegrees((float)Math.sin(spinTime * 0.05F) * 15.0F));
        innerHalo.render(poseStack, vertexConsumer, 15728880, packedOverlay, color);
        poseStack.popPose();

        // Outer primary accretion disk
        poseStack.pushPose();
        // The fixed 25 degree tilt is multiplied in before the spin, so the Y rotation acts inside
        // the tilted frame and the ring turns within its slanted plane.
        poseStack.mulPose(Axis.XP.rotationDegrees(25.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(spinTime * 2.2F));
        ringPrimary.render(poseStack, vertexConsumer, 15728880, packedOverlay, color);
        poseStack.popPose();

        // Secondary opposite-spinning rings
        poseStack.pushPose();
        // Tilted the other way about Z and spun at a negative rate of 1.8 degrees per tick, so it
        // turns against the primary ring.
        poseStack.mulPose(Axis.ZP.rotationDegrees(-35.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(-spinTime * 1.8F));
        ringSecondary.render(poseStack, vertexConsumer, 15728880, packedOverlay, color);
        poseStack.popPose();

        // Void wisps / satellite particles
        poseStack.pushPose();
        // The order is the reverse of the rings: spinning first and tilting after makes the 15
        // degree tilted plane itself sweep around at 3 degrees per tick.
        poseStack.mulPose(Axis.YP.rotationDegrees(spinTime * 3.0F));
        poseStack.mulPose(Axis.XP.rotationDegrees(15.0F));
        satellites.render(poseStack, vertexConsumer, 15728880, packedOverlay, color);
        poseStack.popPose();
    }
}
