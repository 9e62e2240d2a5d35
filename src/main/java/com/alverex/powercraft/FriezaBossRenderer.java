package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws Frieza with his baked model. Phase 2 swaps to the second texture and draws him a little
 * larger, as SukunaBossRenderer does for its second phase.
 */
public class FriezaBossRenderer extends MobRenderer<FriezaBossEntity, FriezaBossModel> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/frieza_boss.png");
    private static final ResourceLocation TEXTURE_PHASE_2 = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/frieza_boss_phase2.png");

    public FriezaBossRenderer(EntityRendererProvider.Context context) {
        super(context, new FriezaBossModel(context.bakeLayer(FriezaBossModel.LAYER_LOCATION)), 0.5F);
    }

    @Override
    protected void scale(FriezaBossEntity entity, PoseStack poseStack, float partialTickTime) {
        // This only scales the drawn model. The hitbox and the 0.5 shadow radius stay the same in
        // both phases.
        float scale = entity.isPhase2() ? 1.15F : 1.0F;
        poseStack.scale(scale, scale, scale);
    }

    @Override
    public ResourceLocation getTextureLocation(FriezaBossEntity entity) {
        return entity.isPhase2() ? TEXTURE_PHASE_2 : TEXTURE;
    }
}
