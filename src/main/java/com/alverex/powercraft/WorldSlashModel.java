/*
 * Builds the World Slash mesh as one part named "slash", made of three boxes on a 128x32 texture,
 * and draws it with a translucent entity render type. WorldSlashRenderer bakes the layer from
 * createBodyLayer through LAYER_LOCATION and calls renderToBuffer after it has turned and scaled
 * the pose stack.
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
 * World Slash: a wide, thin cutting plane across X, with a thinner bright edge. The renderer turns
 * it to the flight direction.
 */
public class WorldSlashModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "world_slash"), "main");

    private final ModelPart root;

    public WorldSlashModel(ModelPart root) {
        super(RenderType::entityTranslucent);
        this.root = root;
        root.getChild("slash");
    }

    /**
     * Sizes in model pixels at 16 to a block: the middle box spans x -16 to 16 and the plates
     * reach out to -24 and 24, so the cut is 48 pixels, or 3 blocks, wide before the renderer
     * scales it.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();

        // The middle is widest; the two outer plates taper the cut towards its ends.
        parts.addOrReplaceChild("slash", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-16.0F, -1.0F, -1.0F, 32.0F, 2.0F, 2.0F)
                .texOffs(0, 4).addBox(-24.0F, -0.5F, -0.5F, 8.0F, 1.0F, 1.0F)
                .texOffs(0, 4).addBox(16.0F, -0.5F, -0.5F, 8.0F, 1.0F, 1.0F),
                PartPose.ZERO);

        // The middle box unwraps to 2*(32+2)=68 by 2+2=4 texels in rows 0 to 3, and each plate to
        // 18 by 2 texels from row 4, so everything fits on a 128x32 sheet; the two plates share
        // the same texels.
        return LayerDefinition.create(mesh, 128, 32);
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        // Drawing the root draws the slash child with all three boxes, tinted by the ARGB colour
        // passed in.
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
