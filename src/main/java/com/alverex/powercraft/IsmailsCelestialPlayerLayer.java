/*
 * Client render layer that draws the halo on a player's head and the wings on the back. It draws
 * them for players whose synced blade data is active, or who hold the blade in either hand. The
 * static map keeps each player's wing-open progress, which moves toward 0 or 1 by at most 0.14 per
 * render call. The eased value drives both setupAnim and the wing scale.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class IsmailsCelestialPlayerLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/ismails_celestial.png");

    private final IsmailsCelestialModel model;
    /**
     * Static and keyed by UUID, so every instance of this layer shares one progress value per
     * player.
     */
    private static final Map<UUID, Float> WING_PROGRESS = new HashMap<>();

    public IsmailsCelestialPlayerLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent, ModelPart root) {
        super(parent);
        this.model = new IsmailsCelestialModel(root);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        Minecraft mc = Minecraft.getInstance();

        // The local player's own layer is skipped in first-person view.
        if (player == mc.player && mc.options.getCameraType().isFirstPerson())
            return;

        IsmailsBladeData data = ClientIsmailsBladeData.get(player.getUUID());
        boolean hasBladeItem = player.getMainHandItem().getItem() instanceof IsmailsBladeItem
                || player.getOffhandItem().getItem() instanceof IsmailsBladeItem;

        // Dropping the entry means the wings start fully folded the next time the conditions hold.
        if (data == null || (!data.isActive() && !hasBladeItem)) {
            WING_PROGRESS.remove(player.getUUID());
            return;
        }

        boolean isPassive = data.isPassiveBuffsActive(),
                isAwakened = data.isAwakenedForm();

        // Awakened counts as flying, so its wings open even on the ground.
        boolean isFlying = player.getAbilities().flying || isAwakened || player.isFallFlying();
        // Also opens the wings for a player in the air who has fallen more than 2.8 blocks.
        boolean isHighGliding = !player.onGround() && player.fallDistance > 2.8f;
        boolean shouldDeployWings = isFlying || isHighGliding;

        float currentProgress = WING_PROGRESS.getOrDefault(player.getUUID(), 0.0f);
        float targetProgress = shouldDeployWings ? 1.0f : 0.0f;
        // Starting from 0, the progress reaches 1 on the eighth call: seven steps give 0.98, and
        // the eighth is capped at 1.
        float newProgress = Mth.approach(currentProgress, targetProgress, 0.14f);
        WING_PROGRESS.put(player.getUUID(), newProgress);

        // A cutout, no-cull render type is used here instead of the model's own, so back faces of
        // the wings stay visible.
        VertexConsumer vc = buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        // 0xF000F0 is the maximum packed block and sky light, so both parts render full bright
        // whatever the surroundings.
        int fullBright = 0xF000F0;
        model.setupAnim(newProgress, isFlying, isAwakened, ageInTicks);

        if (isPassive || isAwakened || hasBladeItem) {
            poseStack.pushPose();
            // Following the head pose makes the halo turn with the head. A y of -0.66 moves it
            // upward in model space, and the halo is then tilted 10 degrees about X.
            this.getParentModel().head.translateAndRotate(poseStack);
            poseStack.translate(0, -0.66, 0);
            poseStack.mulPose(Axis.XP.rotationDegrees(-10.0f));
            poseStack.scale(1.0f, 1.0f, 1.0f);
            model.renderHalo(poseStack, vc, fullBright, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
            poseStack.popPose();
        }

        // Wings that are nearly folded are not drawn at all.
        if (newProgress > 0.01f) {
            poseStack.pushPose();
            this.getParentModel().body.translateAndRotate(poseStack);
            // Offset onto the player's back
            poseStack.translate(0, 0, 0.125);

            // The wings grow as they open. At progress 0.5 the scale is 0.4 + 0.3 = 0.7, and the
            // awakened form at full progress reaches 1.15.
            float baseScale = isAwakened ? 1.15f : 1.0f;
            float animScale = baseScale * (0.4f + 0.6f * newProgress);
            poseStack.scale(animScale, animScale, animScale);

            model.renderWings(poseStack, vc, fullBright, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
            poseStack.popPose();
        }
    }
}
