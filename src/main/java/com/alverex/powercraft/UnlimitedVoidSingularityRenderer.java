/*
 * Draws the singularity entity with a model baked once per renderer instance. Each frame it scales
 * the pose, gives the model a tick-based clock, and draws it translucently with one fixed texture.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class UnlimitedVoidSingularityRenderer extends EntityRenderer<UnlimitedVoidSingularityEntity> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/unlimited_void_singularity.png");
    private final UnlimitedVoidSingularityModel model;

    public UnlimitedVoidSingularityRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new UnlimitedVoidSingularityModel(context.bakeLayer(UnlimitedVoidSingularityModel.LAYER_LOCATION));
    }

    @Override
    public void render(UnlimitedVoidSingularityEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();

        // Enlarge the model
        float scale = 3.2F;
        poseStack.scale(scale, scale, scale);

        // Adding the partial tick keeps the animation smooth between game ticks; for example, tick
        // 100 at partial 0.5 gives 100.5. It must be set before renderToBuffer reads it.
        model.spinTime = entity.tickCount + partialTick;

        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(TEXTURE));
        // Model units are sixteenths of a block, so after the 3.2 scale the 12-unit core is 2.4
        // blocks wide. A fixed packed light is used in place of the entity's packedLight.
        model.renderToBuffer(poseStack, consumer, 15728880, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);

        // The pose is popped before super.render so the base renderer works on the unscaled stack.
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(UnlimitedVoidSingularityEntity entity) {
        return TEXTURE;
    }
}
