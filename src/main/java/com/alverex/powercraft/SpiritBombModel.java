/*
 * Holds the Spirit Bomb mesh, a 16-unit core cube inside a 20-unit glow cube on a 128x64 texture,
 * and spins both from a single time value. setupAnimDirect does the work; setupAnim just forwards
 * the entity's age to it. renderToBuffer then draws the root with whatever rotations were set
 * last.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * The Spirit Bomb: a core and a glow shell centred on the origin, turning in opposite
 * directions. setupAnimDirect lets callers without an entity (the player layer) drive the spin.
 */
public class SpiritBombModel<T extends Entity> extends EntityModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "spirit_bomb"), "main");

    private final ModelPart root;
    private final ModelPart core;
    private final ModelPart glow;

    public SpiritBombModel(ModelPart root) {
        // Translucent is only the model's default render type; SpiritBombRenderer and
        // SupernovaRenderer fetch their own translucent buffer instead.
        super(RenderType::entityTranslucent);
        this.root = root;
        this.core = root.getChild("core");
        this.glow = root.getChild("glow");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();

        parts.addOrReplaceChild("core", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-8.0F, -8.0F, -8.0F, 16.0F, 16.0F, 16.0F),
                PartPose.ZERO);
        parts.addOrReplaceChild("glow", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-10.0F, -10.0F, -10.0F, 20.0F, 20.0F, 20.0F),
                PartPose.ZERO);

        return LayerDefinition.create(mesh, 128, 64);
    }

    /**
     * Sets the spin from a time in ticks (partial ticks included).
     */
    public void setupAnimDirect(float time) {
        // Rates are radians per tick. At time 20 the core has turned 1.0 rad in yaw and 0.4 in
        // pitch, while the glow has turned -0.6, the opposite way. Glow pitch is never set and
        // stays 0.
        core.yRot = time * 0.05f;
        core.xRot = time * 0.02f;
        glow.yRot = -time * 0.03f;
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Only the age is used; the limb, yaw and pitch inputs are ignored.
        setupAnimDirect(ageInTicks);
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        // Call setupAnimDirect or setupAnim first, otherwise the previous frame's spin is drawn.
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
