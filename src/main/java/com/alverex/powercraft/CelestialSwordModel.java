/*
 * Builds the sword's geometry as one 128x128-textured layer with four parts: blade, crossguard,
 * hilt and pommel. All are placed at PartPose.ZERO, so each box sits directly in root space. The
 * boxes stack along negative Y, from the tip at 0 up to the pommel top at -74, so the renderer
 * flips the model to point it down. Rendering goes through the root part, which draws every child.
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

public class CelestialSwordModel extends Model {
    /**
     * The renderer passes this key to bakeLayer. It must match the layer registered with
     * createBodyLayer, or baking cannot find the parts.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "celestial_sword"), "main");

    private final ModelPart root;

    public CelestialSwordModel(ModelPart root) {
        // Render type factory stored by Model. CelestialSwordRenderer fetches its own
        // entityCutoutNoCull buffer and hands that in.
        super(RenderType::entityCutoutNoCull);
        this.root = root;
    }

    /**
     * The Y ranges run as follows: tip 0 to -8, blade -8 to -44, crossguard -44 to -54, hilt -50
     * to -64 (overlapping the guard), and pommel -64 to -74.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        partdefinition.addOrReplaceChild("blade", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-2.0F, -8.0F, -1.0F, 4.0F, 8.0F, 2.0F) // Blade tip
                .texOffs(0, 10).addBox(-3.5F, -44.0F, -1.0F, 7.0F, 36.0F, 2.0F) // Wide blade
                .texOffs(18, 10).addBox(-1.0F, -44.0F, -1.5F, 2.0F, 36.0F, 3.0F), // Central divine ridge
        PartPose.ZERO);

        partdefinition.addOrReplaceChild("crossguard", CubeListBuilder.create()
                .texOffs(32, 0).addBox(-4.0F, -48.0F, -2.5F, 8.0F, 4.0F, 5.0F) // Central blade bridge
                .texOffs(32, 10).addBox(-14.0F, -49.0F, -1.5F, 10.0F, 3.0F, 3.0F) // Left blade arm
                .texOffs(32, 10).addBox(4.0F, -49.0F, -1.5F, 10.0F, 3.0F, 3.0F) // Right blade arm
                .texOffs(32, 18).addBox(-16.0F, -54.0F, -1.5F, 3.0F, 6.0F, 3.0F) // Left flared wing
                .texOffs(32, 18).addBox(13.0F, -54.0F, -1.5F, 3.0F, 6.0F, 3.0F), // Right flared wing
        PartPose.ZERO);

        partdefinition.addOrReplaceChild("hilt", CubeListBuilder.create()
                .texOffs(48, 28).addBox(-1.5F, -64.0F, -1.5F, 3.0F, 14.0F, 3.0F), // Majestic wrapped hilt
        PartPose.ZERO);

        partdefinition.addOrReplaceChild("pommel", CubeListBuilder.create()
                .texOffs(64, 0).addBox(-4.0F, -74.0F, -1.5F, 8.0F, 10.0F, 3.0F) // Sapphire pommel gem
                .texOffs(86, 0).addBox(-1.5F, -71.0F, -2.0F, 3.0F, 4.0F, 4.0F), // Gold flawless socket
        PartPose.ZERO);

        // Every texOffs above must fit inside this 128x128 texture size.
        return LayerDefinition.create(meshdefinition, 128, 128);
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        // Rendering the root draws each child part with the same light, overlay and color.
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
