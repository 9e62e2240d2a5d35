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
import net.minecraft.util.Mth;

/**
 * Draws the World Slash as a wide cutting plane across its flight, widening as it travels.
 */
public class WorldSlashRenderer extends EntityRenderer<WorldSlashEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/world_slash.png");
    private final WorldSlashModel model;

    public WorldSlashRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new WorldSlashModel(context.bakeLayer(WorldSlashModel.LAYER_LOCATION));
    }

    @Override
    public void render(WorldSlashEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        // Raises the pivot to the middle of the hitbox so the plane is centred on the entity.
        poseStack.translate(0.0, entity.getBbHeight() * 0.5, 0.0);
        // Projectile rotation: yaw is atan2(x, z) of the motion and pitch is positive upwards,
        // so the model's +Z ends up along the flight (as vanilla arrows are turned).
        poseStack.mulPose(Axis.YP.rotationDegrees(Mth.lerp(partialTick, entity.yRotO, entity.getYRot())));
        poseStack.mulPose(Axis.XP.rotationDegrees(-Mth.lerp(partialTick, entity.xRotO, entity.getXRot())));
        // The slash is 3 blocks wide at launch and widens to 9.
        float scale = Math.min(3.0f, 1.0f + (entity.tickCount + partialTick) * 0.1f);
        // Scaled on every axis, so the cut thickens as it widens. At tickCount 10 the scale is 2,
        // and 48 model pixels span 6 blocks.
        poseStack.scale(scale, scale, scale);

        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(TEXTURE));
        // 15728880 is packed full block and sky light, so the cut stays bright at night whatever
        // packedLight says. White with full alpha leaves the texture's colours unchanged.
        model.renderToBuffer(poseStack, consumer, 15728880, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);

        poseStack.popPose();
        // Called after popPose, so the name tag and other base drawing sit at the entity, not in
        // the rotated and scaled frame.
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(WorldSlashEntity entity) {
        return TEXTURE;
    }
}
