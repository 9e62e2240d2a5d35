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
import net.minecraft.client.renderer.culling.Frustum;

/**
 * Draws the Eye of God EYE_HEIGHT_OFFSET blocks above the entity: a white eyeball EYE_SCALE blocks
 * across with a red iris below it that opens with getIrisOpenness(), and, while getBeamWidth() is
 * above 0, a beam of that width down to the ground. The eye reuses the energy orb, the beam the
 * Death Beam's geometry.
 */
public class EyeOfGodRenderer extends EntityRenderer<EyeOfGodEntity> {
    private static final ResourceLocation EYE_TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/eye_of_god.png");
    private static final ResourceLocation BEAM_TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/eye_of_god_beam.png");
    /**
     * One orb model draws both the eyeball and the iris, so spinTime has to be set again before
     * each of the two draws.
     */
    private final EnergyOrbModel eyeModel;
    private final DeathBeamModel beamModel;

    public EyeOfGodRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.eyeModel = new EnergyOrbModel(context.bakeLayer(EnergyOrbModel.LAYER_LOCATION));
        this.beamModel = new DeathBeamModel(context.bakeLayer(DeathBeamModel.LAYER_LOCATION));
    }

    @Override
    public boolean shouldRender(EyeOfGodEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // The eye hangs far above its own box, so it is never culled by it.
        return true;
    }

    @Override
    public void render(EyeOfGodEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Adding partialTick interpolates between ticks, so the spin stays smooth at any frame
        // rate.
        float time = entity.getEyeTick() + partialTick;

        poseStack.pushPose();
        // Everything below is placed relative to the eye's centre. The pop at the end undoes this
        // offset before super.render.
        poseStack.translate(0.0, EyeOfGodEntity.EYE_HEIGHT_OFFSET, 0.0);

        // The orb's shell is 9 units wide, so 16/9 of EYE_SCALE makes the eye that many blocks.
        VertexConsumer eyeConsumer = bufferSource.getBuffer(RenderType.entityTranslucent(EYE_TEXTURE));
        poseStack.pushPose();
        float eye = EyeOfGodEntity.EYE_SCALE * 16.0f / 9.0f;
        // The height is squashed to 60%, which flattens the eyeball.
        poseStack.scale(eye, eye * 0.6f, eye);
        eyeModel.spinTime = time * 0.2f;
        // 15728880 is full-bright packed light, so the eye glows whatever the light at the entity
        // is.
        eyeModel.renderToBuffer(poseStack, eyeConsumer, 15728880, OverlayTexture.NO_OVERLAY, 0xEEFFFFFF);
        poseStack.popPose();

        // The iris sits at the underside, looking down, its size following the openness.
        float openness = Math.max(0.0f, Math.min(1.0f, entity.getIrisOpenness()));
        if (openness > 0.0f) {
            poseStack.pushPose();
            // The eyeball is 0.6 × EYE_SCALE blocks tall, so its underside is 0.3 × EYE_SCALE
            // below the centre. The iris is centred there.
            poseStack.translate(0.0, -EyeOfGodEntity.EYE_SCALE * 0.3f, 0.0);
            // At full openness the iris is half as wide as the eyeball; at openness 0.5 it is a
            // quarter as wide.
            float iris = EyeOfGodEntity.EYE_SCALE * 0.5f * openness * 16.0f / 9.0f;
            poseStack.scale(iris, iris * 0.3f, iris);
            // The iris spins five times as fast as the eyeball, which uses time × 0.2.
            eyeModel.spinTime = time;
            eyeModel.renderToBuffer(poseStack, eyeConsumer, 15728880, OverlayTexture.NO_OVERLAY, 0xFFFF1A1A);
            poseStack.popPose();
        }

        // Beam straight down to the entity's feet; the model beam is 1/8 block thick and 1 long.
        float beamWidth = entity.getBeamWidth();
        if (beamWidth > 0.0f) {
            poseStack.pushPose();
            // A 90° turn about X maps +Z to -Y, so the Z scale below stretches the beam downwards.
            poseStack.mulPose(Axis.XP.rotationDegrees(90.0f));
            // With the model 1/8 block thick, a beamWidth of 0.5 scales it by 8, giving a beam 1
            // block across.
            float thickness = beamWidth * 2.0f * 8.0f;
            // A model length of 1 scaled by EYE_HEIGHT_OFFSET reaches exactly from the eye down to
            // the entity's origin.
            poseStack.scale(thickness, thickness, EyeOfGodEntity.EYE_HEIGHT_OFFSET);
            VertexConsumer beamConsumer = bufferSource.getBuffer(RenderType.entityTranslucent(BEAM_TEXTURE));
            beamModel.renderToBuffer(poseStack, beamConsumer, 15728880, OverlayTexture.NO_OVERLAY, 0xCCFFE680);
            poseStack.popPose();
        }

        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(EyeOfGodEntity entity) {
        return EYE_TEXTURE;
    }
}
