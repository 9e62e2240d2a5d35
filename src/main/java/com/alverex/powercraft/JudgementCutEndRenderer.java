package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws Judgement Cut End: a faint translucent cube of getCubeSize() blocks around the entity
 * with cuts flashing across it. The cube reuses the energy orb's shell, the cuts the World Slash
 * geometry.
 */
public class JudgementCutEndRenderer extends EntityRenderer<JudgementCutEndEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/judgement_cut_end.png");
    private final EnergyOrbModel cubeModel;
    private final WorldSlashModel cutModel;

    public JudgementCutEndRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.cubeModel = new EnergyOrbModel(context.bakeLayer(EnergyOrbModel.LAYER_LOCATION));
        this.cutModel = new WorldSlashModel(context.bakeLayer(WorldSlashModel.LAYER_LOCATION));
    }

    @Override
    public void render(JudgementCutEndEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        float time = entity.tickCount + partialTick;
        // The cube is at least one block across, even if the entity reports zero or less.
        float size = Math.max(1.0f, entity.getCubeSize());
        // One translucent buffer serves both the cube and the cuts.
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(TEXTURE));

        poseStack.pushPose();
        // Centres the drawing on the middle of the entity's box.
        poseStack.translate(0.0, entity.getBbHeight() * 0.5, 0.0);

        // The orb's outer shell is 9 units wide, so 16/9 of the size makes it size blocks across.
        poseStack.pushPose();
        // For example, size 3 gives a scale of 5.33, and the 9-unit shell becomes 3 blocks.
        float cube = size * 16.0f / 9.0f;
        poseStack.scale(cube, cube, cube);
        // A spin time of 0 keeps the shell still.
        cubeModel.spinTime = 0.0f;
        // Drawn full-bright at alpha 0x40, about a quarter opaque.
        cubeModel.renderToBuffer(poseStack, consumer, 15728880, OverlayTexture.NO_OVERLAY, 0x4066CCFF);
        poseStack.popPose();

        // Four cuts that jump to new angles every 2 ticks
        int step = entity.tickCount / 2;
        // The cuts grow with the cube, so size 6 draws them at twice the size that 3 does.
        float cutScale = size / 3.0f;
        for (int i = 0; i < 4; i++) {
            poseStack.pushPose();
            // The i terms keep the four cuts at different angles within one step.
            poseStack.mulPose(Axis.YP.rotationDegrees((step * 71 + i * 97) % 360));
            poseStack.mulPose(Axis.ZP.rotationDegrees((step * 43 + i * 59) % 180));
            poseStack.scale(cutScale, cutScale, cutScale);
            cutModel.renderToBuffer(poseStack, consumer, 15728880, OverlayTexture.NO_OVERLAY, 0xEEFFFFFF);
            poseStack.popPose();
        }
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(JudgementCutEndEntity entity) {
        return TEXTURE;
    }
}
