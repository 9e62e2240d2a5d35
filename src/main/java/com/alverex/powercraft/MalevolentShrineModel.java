/*
 * Defines and draws a large shrine built from stacked boxes: a tiered base, four corner pillars
 * with beams, side ribs, a horned skull in the middle and a layered roof topped by a spire.
 * createBodyLayer builds the whole tree once. The baked root is stored whole, and renderToBuffer
 * draws all of it, including the horns nested under the skull. The renderer bakes it through
 * LAYER_LOCATION and draws it twice per frame with different textures.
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

public class MalevolentShrineModel extends Model {
    /**
     * The renderer passes this key to bakeLayer, so it links createBodyLayer to the model the
     * renderer draws.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("powercraft", "malevolent_shrine"), "main");

    private final ModelPart root;

    /**
     * Keeps the whole baked root instead of picking out one child. The cutout no-cull render type
     * given to super matches the one the renderer uses for its base pass.
     */
    public MalevolentShrineModel(ModelPart root) {
        super(RenderType::entityCutoutNoCull);
        this.root = root;
    }

    /**
     * Y grows downward in model space, and each box is a corner plus a size in pixels. The base
     * tiers stack exactly: the foundation fills y -2 to 0, the steps -5 to -2 and the deck -7 to
     * -5. Each tier is narrower than the one below (32, 26, 21 wide). The corner posts stand on
     * the foundation's top at y -2, outside the steps.
     */
    public static LayerDefinition createBodyLayer() {
        // The corner pillars span y -28 to -6 at x and z ±7 to ±10, inside the deck's ±10.5 edge.
        // The main roof layer starts at y -28, exactly on the pillar tops. Above it, the roof
        // narrows from 36 to 27, 18, 10 and then a 4-wide pole. A 6-wide ring circles the pole at
        // y -52 to -50, and the cap tops out at y -60.
        MeshDefinition meshdefinition = new MeshDefinition();
        // The eye boxes start at z -9.2, 0.2 in front of the face block's front at -9, so they
        // show in front of it rather than inside it. The left horn's boxes are the right horn's
        // with X negated. For example, the base coil is -10 to -4 on the right and 4 to 10 on the
        // left, and mirror() flips their texture to match.
        PartDefinition partdefinition = meshdefinition.getRoot();

        // Texture width/height is 128 x 128

        // 1. Base
        partdefinition.addOrReplaceChild("base", CubeListBuilder.create()
                // Foundation
                .texOffs(0, 0).addBox(-16.0f, -2.0f, -16.0f, 32.0f, 2.0f, 32.0f)
                // Steps
                .texOffs(0, 0).addBox(-13.0f, -5.0f, -13.0f, 26.0f, 3.0f, 26.0f)
                // Deck
                .texOffs(0, 0).addBox(-10.5f, -7.0f, -10.5f, 21.0f, 2.0f, 21.0f)
                // Corner posts
                .texOffs(32, 32).addBox(-15.0f, -6.0f, -15.0f, 4.0f, 4.0f, 4.0f)
                .texOffs(32, 32).addBox(11.0f, -6.0f, -15.0f, 4.0f, 4.0f, 4.0f)
                .texOffs(32, 32).addBox(-15.0f, -6.0f, 11.0f, 4.0f, 4.0f, 4.0f)
                .texOffs(32, 32).addBox(11.0f, -6.0f, 11.0f, 4.0f, 4.0f, 4.0f),
                PartPose.ZERO);

        // 2. Main support pillars and beams
        partdefinition.addOrReplaceChild("pillars", CubeListBuilder.create()
                // Corner pillars
                .texOffs(0, 16).addBox(-10.0f, -28.0f, -10.0f, 3.0f, 22.0f, 3.0f)
                .texOffs(0, 16).addBox(7.0f, -28.0f, -10.0f, 3.0f, 22.0f, 3.0f)
                .texOffs(0, 16).addBox(-10.0f, -28.0f, 7.0f, 3.0f, 22.0f, 3.0f)
                .texOffs(0, 16).addBox(7.0f, -28.0f, 7.0f, 3.0f, 22.0f, 3.0f)
                // Beams
                .texOffs(0, 16).addBox(-11.0f, -27.0f, -10.5f, 22.0f, 2.5f, 2.0f)
                .texOffs(0, 16).addBox(-11.0f, -27.0f, 8.5f, 22.0f, 2.5f, 2.0f)
                .texOffs(0, 16).addBox(-10.5f, -27.0f, -11.0f, 2.0f, 2.5f, 22.0f)
                .texOffs(0, 16).addBox(8.5f, -27.0f, -11.0f, 2.0f, 2.5f, 22.0f)
                // Intermediate cross-beams
                .texOffs(0, 16).addBox(-10.5f, -17.0f, -10.5f, 21.0f, 1.5f, 1.5f)
                .texOffs(0, 16).addBox(-10.5f, -17.0f, 9.0f, 21.0f, 1.5f, 1.5f),
                PartPose.ZERO);

        // 3. Ribs
        partdefinition.addOrReplaceChild("ribs", CubeListBuilder.create()
                // Left side ribs
                .texOffs(48, 32).addBox(-9.5f, -23.0f, -5.0f, 1.5f, 14.0f, 1.5f)
                .texOffs(48, 32).addBox(-9.5f, -23.0f, 0.0f, 1.5f, 14.0f, 1.5f)
                .texOffs(48, 32).addBox(-9.5f, -23.0f, 5.0f, 1.5f, 14.0f, 1.5f)
                // Right side ribs
                .texOffs(48, 32).addBox(8.0f, -23.0f, -5.0f, 1.5f, 14.0f, 1.5f)
                .texOffs(48, 32).addBox(8.0f, -23.0f, 0.0f, 1.5f, 14.0f, 1.5f)
                .texOffs(48, 32).addBox(8.0f, -23.0f, 5.0f, 1.5f, 14.0f, 1.5f),
                PartPose.ZERO);

        // 4. Skull details
        PartDefinition skull = partdefinition.addOrReplaceChild("skull", CubeListBuilder.create()
                // Core bone mass
                .texOffs(32, 32).addBox(-5.0f, -18.0f, -4.0f, 10.0f, 9.0f, 9.0f)
                // Face socket area
                .texOffs(32, 32).addBox(-4.0f, -14.0f, -9.0f, 8.0f, 6.0f, 6.0f)
                // Jaw/Teeth
                .texOffs(48, 32).addBox(-3.5f, -8.5f, -8.5f, 7.0f, 2.0f, 2.0f)
                // Eyes
                .texOffs(48, 32).addBox(-3.5f, -16.0f, -9.2f, 2.5f, 2.5f, 1.0f)
                .texOffs(48, 32).addBox(1.0f, -16.0f, -9.2f, 2.5f, 2.5f, 1.0f),
                PartPose.ZERO);

        // Right horn
        skull.addOrReplaceChild("right_horn", CubeListBuilder.create()
                // Base coil
                .texOffs(48, 32).addBox(-10.0f, -21.0f, -2.0f, 6.0f, 3.5f, 3.5f)
                // Middle coil
                .texOffs(48, 32).addBox(-15.0f, -27.0f, -2.0f, 4.5f, 8.0f, 3.0f)
                // Top curve
                .texOffs(48, 32).addBox(-18.0f, -34.0f, -1.5f, 3.0f, 8.0f, 2.5f),
                PartPose.ZERO);

        // Left horn
        skull.addOrReplaceChild("left_horn", CubeListBuilder.create().mirror()
                // Base coil
                .texOffs(48, 32).addBox(4.0f, -21.0f, -2.0f, 6.0f, 3.5f, 3.5f)
                // Middle coil
                .texOffs(48, 32).addBox(10.5f, -27.0f, -2.0f, 4.5f, 8.0f, 3.0f)
                // Top curve
                .texOffs(48, 32).addBox(15.0f, -34.0f, -1.5f, 3.0f, 8.0f, 2.5f),
                PartPose.ZERO);

        // 5. Roof
        partdefinition.addOrReplaceChild("roof", CubeListBuilder.create()
                // Main roof layer
                .texOffs(0, 0).addBox(-18.0f, -31.0f, -18.0f, 36.0f, 3.0f, 36.0f)
                // Corner finials
                .texOffs(0, 0).addBox(-20.0f, -33.0f, -20.0f, 3.0f, 3.0f, 3.0f)
                .texOffs(0, 0).addBox(17.0f, -33.0f, -20.0f, 3.0f, 3.0f, 3.0f)
                .texOffs(0, 0).addBox(-20.0f, -33.0f, 17.0f, 3.0f, 3.0f, 3.0f)
                .texOffs(0, 0).addBox(17.0f, -33.0f, 17.0f, 3.0f, 3.0f, 3.0f)
                // Main cube infrastructure under the spire
                .texOffs(0, 0).addBox(-13.5f, -37.0f, -13.5f, 27.0f, 4.0f, 27.0f)
                // Spike base square
                .texOffs(0, 0).addBox(-15.0f, -38.5f, -15.0f, 2.5f, 2.5f, 2.5f)
                .texOffs(0, 0).addBox(12.5f, -38.5f, -15.0f, 2.5f, 2.5f, 2.5f)
                .texOffs(0, 0).addBox(-15.0f, -38.5f, 12.5f, 2.5f, 2.5f, 2.5f)
                .texOffs(0, 0).addBox(12.5f, -38.5f, 12.5f, 2.5f, 2.5f, 2.5f)
                // Spire
                .texOffs(0, 0).addBox(-9.0f, -42.0f, -9.0f, 18.0f, 4.0f, 18.0f)
                .texOffs(0, 0).addBox(-5.0f, -46.0f, -5.0f, 10.0f, 3.0f, 10.0f)
                .texOffs(0, 16).addBox(-2.0f, -56.0f, -2.0f, 4.0f, 10.0f, 4.0f)
                // Spire ring
                .texOffs(32, 32).addBox(-3.0f, -52.0f, -3.0f, 6.0f, 2.0f, 6.0f)
                // Finial cap
                .texOffs(48, 32).addBox(-1.5f, -60.0f, -1.5f, 3.0f, 4.0f, 3.0f),
                PartPose.ZERO);

        // The mesh is 60 pixels high. At the renderer's 2.8 scale that is 60 / 16 × 2.8 = 10.5
        // blocks, and the 32-pixel foundation is 5.6 blocks wide.
        return LayerDefinition.create(meshdefinition, 128, 128);
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        // Renders every top-level part and, through skull, both horns, into whatever buffer the
        // caller chooses.
        this.root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
