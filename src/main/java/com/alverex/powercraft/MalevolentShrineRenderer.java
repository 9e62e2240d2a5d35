/*
 * Renders the shrine entity by orienting its model by the entity's yaw, flipping it upright and
 * scaling it up. The same geometry is drawn in two passes: once with the base texture under world
 * light, then with a glow texture in an emissive render type at full light. The base renderer runs
 * afterwards with the original pose.
 */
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

public class MalevolentShrineRenderer extends EntityRenderer<MalevolentShrineEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/malevolent_shrine.png");
    private static final ResourceLocation GLOW_TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/malevolent_shrine_glow.png");
    private final MalevolentShrineModel model;

    public MalevolentShrineRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new MalevolentShrineModel(context.bakeLayer(MalevolentShrineModel.LAYER_LOCATION));
    }

    @Override
    public void render(MalevolentShrineEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();

        // Standard Entity flip because we map model as a Y-down system
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0f - entityYaw));
        // The yaw turn is applied first, then a half turn about X flips the Y-down model upright.
        // The model's y 0 floor sits at the entity origin and the spire rises above it.
        poseStack.mulPose(Axis.XP.rotationDegrees(180.0f));
        
        // Scale up the structure
        float scale = 2.8f;
        poseStack.scale(scale, scale, scale);

        // Render model parts
        VertexConsumer baseConsumer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        this.model.renderToBuffer(poseStack, baseConsumer, packedLight, OverlayTexture.NO_OVERLAY, 0xffffffff);

        // Render glowing parts at full brightness
        VertexConsumer glowConsumer = bufferSource.getBuffer(RenderType.eyes(GLOW_TEXTURE));
        // Same mesh as the base pass, so the glow texture must line up with the base texture's UV
        // layout. 0xF000F0 is full packed light, so glowing pixels stay bright in darkness.
        this.model.renderToBuffer(poseStack, glowConsumer, 0xf000f0, OverlayTexture.NO_OVERLAY, 0xffffffff);

        poseStack.popPose();

        // Called after popPose, so the base entity rendering, such as a name tag, uses the
        // unflipped, unscaled pose.
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(MalevolentShrineEntity entity) {
        // Reports only the base texture; the glow texture is chosen inside render.
        return TEXTURE;
    }
}
