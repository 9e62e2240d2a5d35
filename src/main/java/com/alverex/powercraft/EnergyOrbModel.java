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
 * Shared orb for the energy projectiles: an inner core and an outer shell that turn in opposite
 * directions. spinTime must be set by the caller before each render; the colour comes from the
 * caller's tint.
 */
public class EnergyOrbModel extends Model {
    /**
     * Layer key for the baked orb; the renderers bake it with this same location, so it must match
     * the registered layer definition.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "energy_orb"), "main");

    private final ModelPart root;
    private final ModelPart core;
    private final ModelPart shell;

    // Animation time driving the core and shell spin
    public float spinTime = 0.0f;

    /**
     * The baked root must have the "core" and "shell" children that createBodyLayer defines, or
     * the lookups below fail.
     */
    public EnergyOrbModel(ModelPart root) {
        super(RenderType::entityTranslucent);
        this.root = root;
        this.core = root.getChild("core");
        this.shell = root.getChild("shell");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();

        // Centred on the origin so the orb spins about its middle.
        parts.addOrReplaceChild("core", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F),
                PartPose.ZERO);
        parts.addOrReplaceChild("shell", CubeListBuilder.create()
                .texOffs(0, 12).addBox(-4.5F, -4.5F, -4.5F, 9.0F, 9.0F, 9.0F),
                PartPose.ZERO);

        // A 6-unit box needs 24x12 texels and a 9-unit box needs 36x18. Starting the shell at v 12
        // puts it at rows 12 to 29, inside the 64x32 sheet and clear of the core.
        return LayerDefinition.create(mesh, 64, 32);
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        // Angles are in radians. The shell turns the other way, more slowly, and also tips about
        // X, so the two layers keep drifting against each other.
        core.yRot = spinTime * 0.1f;
        shell.yRot = -spinTime * 0.06f;
        shell.xRot = spinTime * 0.04f;
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
