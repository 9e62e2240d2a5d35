package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Draws Frieza's Death Beam from the entity along its owner's look for the 36 blocks the server
 * damages (DeathBeamEntity), fading out over the beam's short life.
 */
public class DeathBeamRenderer extends EntityRenderer<DeathBeamEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/death_beam.png");
    private static final float BEAM_LENGTH = 36.0f;
    private final DeathBeamModel model;

    public DeathBeamRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new DeathBeamModel(context.bakeLayer(DeathBeamModel.LAYER_LOCATION));
    }

    @Override
    public boolean shouldRender(DeathBeamEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // The beam reaches far past the entity's own box, so it is never culled by it.
        return true;
    }

    @Override
    public void render(DeathBeamEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Without an owner there is no direction to aim, so nothing is drawn, not even the
        // super.render extras.
        Entity owner = entity.getBeamOwner();
        if (owner == null) return;

        poseStack.pushPose();
        // Follows the owner's interpolated look each frame, not the entity's own rotation, so the
        // beam swings with the owner's view.
        aimAlong(poseStack, owner.getViewVector(partialTick));
        // The model beam is 2 units (1/8 block) thick and 1 block long; the visible radius is
        // about 0.55 blocks, so it is widened 8 times and stretched to the full length.
        float life = (entity.tickCount + partialTick) / (float) DeathBeamEntity.MAX_DURATION_TICKS;
        // Narrows as 1 − life², never below 0.8. At half life the width is 6, 0.75 blocks thick.
        // It clamps from life ≈ 0.95 on, including past the end of life.
        float width = 8.0f * Math.max(0.1f, 1.0f - life * life);
        // Only Z takes the beam length, so the shrinking width never shortens the beam.
        poseStack.scale(width, width, BEAM_LENGTH);

        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(TEXTURE));
        // Full-bright light. The tint's alpha byte is FF, so the fade shows in width, not opacity.
        model.renderToBuffer(poseStack, consumer, 15728880, OverlayTexture.NO_OVERLAY, 0xFFFF66DD);

        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /**
     * Turns the pose so that the model's +Z points along dir (same maths as
     * SymbioteHarvestArmRenderer).
     */
    static void aimAlong(PoseStack poseStack, Vec3 dir) {
        // atan2(x, z) turns +Z toward dir's horizontal part. For example, dir (1, 0, 0) gives 90
        // degrees, putting +Z onto +X.
        float yaw = (float) (Mth.atan2(dir.x, dir.z) * (180.0 / Math.PI));
        // Negated because a positive X rotation tips +Z downward, so dir straight up gives -90.
        float pitch = (float) -(Mth.atan2(dir.y, Math.sqrt(dir.x * dir.x + dir.z * dir.z)) * (180.0 / Math.PI));
        // Yaw is applied first, so the pitch tips the beam within the already turned frame.
        poseStack.mulPose(Axis.YP.rotationDegrees(yaw));
        poseStack.mulPose(Axis.XP.rotationDegrees(pitch));
    }

    @Override
    public ResourceLocation getTextureLocation(DeathBeamEntity entity) {
        return TEXTURE;
    }
}
