/*
 * Defines and poses a mesh of four two-segment tendrils that is drawn as one unit. createBodyLayer
 * builds parts named tendril_0 to tendril_3, each with a child named tip, and the constructor
 * looks them up by exactly those names, so the two must change together. setupAnim rewrites every
 * rotation on each call from the base arrays plus time-driven sine offsets, and renderToBuffer
 * then draws the whole root with the given light, overlay and colour.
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
 * Four symbiote tendrils growing out of the upper back, each of two segments. Drawn in the body's
 * space (y 0 at the neck, +Z behind the back) by VenomPlayerLayer.
 */
public class VenomTendrilModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "venom_tendril"), "main");

    public static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/venom_tendril.png");

    // Base spread of the four tendrils: two high and two low, fanned left and right.
    private static final float[] BASE_YAW = {-0.6F, 0.6F, -0.9F, 0.9F};
    /**
     * Indexed by tendril number, so entries 0 and 1 are the upper pair tilted up and entries 2 and
     * 3 the lower pair tilted down; both arrays must keep four entries to match the loops that
     * read them.
     */
    private static final float[] BASE_PITCH = {-0.5F, -0.5F, 0.2F, 0.2F};

    private final ModelPart root;
    private final ModelPart[] tendrils = new ModelPart[4];
    private final ModelPart[] tips = new ModelPart[4];

    public VenomTendrilModel(ModelPart root) {
        super(RenderType::entityCutoutNoCull);
        this.root = root;
        for (int i = 0; i < 4; i++) {
            this.tendrils[i] = root.getChild("tendril_" + i);
            this.tips[i] = tendrils[i].getChild("tip");
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();

        for (int i = 0; i < 4; i++) {
            // Upper pair at the shoulder blades, lower pair at mid-back.
            float y = i < 2 ? 3.0F : 7.0F;
            // Even indices sit left at -2 and odd ones right at 2, which lines up with the
            // negative yaw given to indices 0 and 2.
            float x = (i % 2 == 0) ? -2.0F : 2.0F;
            PartDefinition base = parts.addOrReplaceChild("tendril_" + i, CubeListBuilder.create()
                    .texOffs(0, 0).addBox(-1.0F, -1.0F, 0.0F, 2.0F, 2.0F, 10.0F),
                    PartPose.offsetAndRotation(x, y, 2.0F, BASE_PITCH[i], BASE_YAW[i], 0.0F));
            // The tip sits 9.5 along the base's Z, half a unit inside the base's 10-long end, so
            // the two segments overlap at the joint and bend together as parent and child.
            base.addOrReplaceChild("tip", CubeListBuilder.create()
                    .texOffs(0, 12).addBox(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 10.0F),
                    PartPose.offset(0.0F, 0.0F, 9.5F));
        }

        return LayerDefinition.create(mesh, 32, 32);
    }

    /**
     * Sways the tendrils; amplitude scales the swing (1 at rest, larger while transformed).
     */
    public void setupAnim(float ageInTicks, float amplitude) {
        for (int i = 0; i < 4; i++) {
            float phase = i * 1.3F;
            tendrils[i].yRot = BASE_YAW[i] + (float) Math.sin(ageInTicks * 0.1F + phase) * 0.15F * amplitude;
            tendrils[i].xRot = BASE_PITCH[i] + (float) Math.cos(ageInTicks * 0.08F + phase) * 0.1F * amplitude;
            // The tip angle is relative to its base, so it curls on top of the base's sway; at
            // amplitude 1 it swings within plus or minus 0.35 radians.
            tips[i].xRot = (float) Math.sin(ageInTicks * 0.15F + phase + 0.8F) * 0.35F * amplitude;
        }
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
