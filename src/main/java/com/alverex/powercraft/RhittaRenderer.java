package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws the thrown Rhitta as the Rhitta item itself, enlarged, turned to its yaw and spinning end
 * over end until it sticks in the ground.
 */
public class RhittaRenderer extends EntityRenderer<RhittaEntity> {
    public RhittaRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(RhittaEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        // Lifts the pivot to half the bounding-box height, so the spin turns about the middle of
        // the box instead of its base.
        poseStack.translate(0.0, entity.getBbHeight() * 0.5, 0.0);
        // Yaw is interpolated between the last and current tick to avoid jitter between ticks. The
        // -90 lines the item model up with the flight yaw.
        poseStack.mulPose(Axis.YP.rotationDegrees(Mth.lerp(partialTick, entity.yRotO, entity.getYRot()) - 90.0f));
        // Spins in flight and while recalled; stuck in the ground it stays still.
        if (!entity.isInGround()) {
            // At -40 degrees per tick the axe makes one full turn every 9 ticks.
            poseStack.mulPose(Axis.ZP.rotationDegrees((entity.tickCount + partialTick) * -40.0f));
        }
        poseStack.scale(2.0f, 2.0f, 2.0f);

        // A new default stack is built each frame, so the axe always draws as a plain Rhitta item.
        ItemStack stack = new ItemStack(PowerCraftMod.RHITTA.get());
        Minecraft.getInstance().getItemRenderer().renderStatic(stack, ItemDisplayContext.FIXED, packedLight, OverlayTexture.NO_OVERLAY,
                poseStack, bufferSource, entity.level(), entity.getId());

        poseStack.popPose();
        // Called after popPose, so the base rendering is not rotated or scaled with the axe.
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    @SuppressWarnings("deprecation")
    public ResourceLocation getTextureLocation(RhittaEntity entity) {
        // Items are drawn from the block atlas, as in the vanilla thrown-item renderer.
        return TextureAtlas.LOCATION_BLOCKS;
    }
}
