/*
 * Defines the static spike cluster: one tall stepped main spike and two thinner side spikes, all
 * children of the root on a 32x32 texture. Nothing animates it. SymbioteSpikeRenderer scales and
 * flips it, and renderToBuffer draws the whole root in one call.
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
 * A cluster of symbiote spikes rising from the ground. As in the mod's other models, negative Y
 * is up, so the renderer flips it.
 */
public class SymbioteSpikeModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "symbiote_spike"), "main");

    /**
     * This is the only part kept, and the cluster is always drawn whole.
     */
    private final ModelPart root;

    public SymbioteSpikeModel(ModelPart root) {
        super(RenderType::entityCutoutNoCull);
        this.root = root;
        root.getChild("main_spike");
        root.getChild("side_spike_a");
        root.getChild("side_spike_b");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();

        // A 4-wide base from y -12 to 0 is topped by a 2-wide tip from -24 to -12, so the spike
        // narrows halfway up.
        parts.addOrReplaceChild("main_spike", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-2.0F, -12.0F, -2.0F, 4.0F, 12.0F, 4.0F)
                .texOffs(16, 0).addBox(-1.0F, -24.0F, -1.0F, 2.0F, 12.0F, 2.0F),
                PartPose.ZERO);
        // The side spikes lean outwards from the main one.
        parts.addOrReplaceChild("side_spike_a", CubeListBuilder.create()
                .texOffs(0, 16).addBox(-1.0F, -14.0F, -1.0F, 2.0F, 14.0F, 2.0F),
                PartPose.offsetAndRotation(3.0F, 0.0F, 1.0F, 0.2F, 0.0F, 0.45F));
        // Mirrors side_spike_a, with the offset and both tilts negated so the two spikes lean to
        // opposite sides; both share the same texture region.
        parts.addOrReplaceChild("side_spike_b", CubeListBuilder.create()
                .texOffs(0, 16).addBox(-1.0F, -14.0F, -1.0F, 2.0F, 14.0F, 2.0F),
                PartPose.offsetAndRotation(-3.0F, 0.0F, -1.0F, -0.2F, 0.0F, -0.45F));

        // Each box's unwrap fits the 32x32 texture: the base fills 16x16 from the corner, the tip
        // 8x14 beside it, and the side spikes 8x16 below.
        return LayerDefinition.create(mesh, 32, 32);
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
