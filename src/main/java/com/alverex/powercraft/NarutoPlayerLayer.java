package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws Naruto's looks from the synced ClientNarutoData of the rendered player: the Rasengan in
 * the right hand while it is armed, the Tailed Beast Bomb before the chest while it charges, the
 * sage scroll on the back in Sage Mode (form 1), the chakra tails in Kurama Chakra Mode (form 2),
 * and the whole Kurama avatar around the player while it is active (the tails are then part of it).
 */
public class NarutoPlayerLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation ORB_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/energy_orb.png");
    private static final ResourceLocation SCROLL_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/sage_scroll.png");
    // Full block and sky light, so the chakra glows the same in the dark.
    private static final int FULL_BRIGHT = 0xF000F0;
    // Avatar scale: the model spans about 25 units above and below its origin.
    private static final float AVATAR_SCALE = 3.0F;

    private final EnergyOrbModel orbModel;
    private final SageScrollModel scrollModel;
    private final KuramaTailsModel tailsModel;
    private final KuramaAvatarModel avatarModel;

    public NarutoPlayerLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent,
                             ModelPart energyOrbPart, ModelPart sageScrollPart,
                             ModelPart kuramaTailsPart, ModelPart kuramaAvatarPart) {
        super(parent);
        this.orbModel = new EnergyOrbModel(energyOrbPart);
        this.scrollModel = new SageScrollModel(sageScrollPart);
        this.tailsModel = new KuramaTailsModel(kuramaTailsPart);
        this.avatarModel = new KuramaAvatarModel(kuramaAvatarPart);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // The state is the client's copy of the sync payload, found by the rendered player's UUID,
        // so other players' powers are drawn too.
        NarutoData data = ClientNarutoData.get(player.getUUID());
        if (!data.isActive()) return;

        // The overlay carries the player's red hurt flash onto every piece drawn here.
        int overlay = LivingEntityRenderer.getOverlayCoords(player, 0.0F);
        int form = data.getForm();

        // --- Kurama avatar around the player ---
        if (data.isKuramaAvatarActive()) {
            // While the avatar is active the tails are skipped, even in form 2. The scroll and
            // orbs below are still drawn.
            poseStack.pushPose();
            // Layer space has y 0 at the neck and y 24 at the feet (Y points down). Lifting by
            // (25 * scale - 24) units puts the avatar's feet on the player's feet.
            poseStack.translate(0.0, -(25.0F * AVATAR_SCALE - 24.0F) / 16.0F, 0.0);
            // With scale 3 the lift is (75 - 24) / 16 = 3.1875 blocks. The translate comes before
            // the scale, so it is in unscaled units.
            poseStack.scale(AVATAR_SCALE, AVATAR_SCALE, AVATAR_SCALE);
            avatarModel.setupAnim(ageInTicks, player.getAttackAnim(partialTick), player.isSprinting(), netHeadYaw, headPitch);
            VertexConsumer avatarConsumer = buffer.getBuffer(RenderType.entityTranslucentEmissive(KuramaAvatarModel.TEXTURE));
            // The alpha of 0xCC makes the avatar about 80% opaque. FULL_BRIGHT ignores
            // packedLight.
            avatarModel.renderToBuffer(poseStack, avatarConsumer, FULL_BRIGHT, overlay, 0xCCFFFFFF);
            poseStack.popPose();
        } else if (form == 2) {
            // --- Chakra tails from the lower back (their pivot is in body space) ---
            poseStack.pushPose();
            // Following the body's transform makes the tails lean with the body whenever it bends.
            this.getParentModel().body.translateAndRotate(poseStack);
            tailsModel.setupAnim(ageInTicks, player.isSprinting());
            VertexConsumer tailConsumer = buffer.getBuffer(RenderType.entityTranslucentEmissive(KuramaTailsModel.TEXTURE));
            // The alpha of 0xDD makes the tails about 87% opaque.
            tailsModel.renderToBuffer(poseStack, tailConsumer, FULL_BRIGHT, overlay, 0xDDFFFFFF);
            poseStack.popPose();
        }

        // --- Sage scroll across the back ---
        if (form == 1) {
            poseStack.pushPose();
            this.getParentModel().body.translateAndRotate(poseStack);
            // Just behind the shoulder blades, tilted across the back
            poseStack.translate(0.0, 5.0F / 16.0F, 4.5F / 16.0F);
            poseStack.mulPose(Axis.ZP.rotationDegrees(20.0F));
            VertexConsumer scrollConsumer = buffer.getBuffer(RenderType.entityCutoutNoCull(SCROLL_TEXTURE));
            // The scroll takes the world light from packedLight, unlike the glowing chakra pieces.
            scrollModel.renderToBuffer(poseStack, scrollConsumer, packedLight, overlay, 0xFFFFFFFF);
            poseStack.popPose();
        }

        // One translucent buffer serves both orbs, which share this texture and model.
        VertexConsumer orbConsumer = buffer.getBuffer(RenderType.entityTranslucent(ORB_TEXTURE));

        // --- Rasengan held in the right hand (the mixin raises that arm while it is armed) ---
        if (data.isRasenganActive()) {
            poseStack.pushPose();
            this.getParentModel().rightArm.translateAndRotate(poseStack);
            // Just past the fingertips; the arm is 12 units long from its pivot 2 above the shoulder.
            poseStack.translate(-1.0F / 16.0F, 13.0F / 16.0F, 0.0);
            // Form 0 gives 0.9, form 1 gives 1.2 and form 2 gives 1.5.
            float scale = 0.9F + form * 0.3F;
            poseStack.scale(scale, scale, scale);
            // spinTime is set right before each draw because both orbs use the same model
            // instance. The Rasengan turns at 3 per tick and the bomb at 2.
            orbModel.spinTime = ageInTicks * 3.0F;
            // Form 2 has its own colour. Both colours are fully opaque (alpha 0xFF).
            int color = form == 2 ? 0xFFBFF4FF : 0xFF00AAFF;
            orbModel.renderToBuffer(poseStack, orbConsumer, FULL_BRIGHT, overlay, color);
            poseStack.popPose();
        }

        // --- Tailed Beast Bomb gathering between the raised hands ---
        if (data.isBijuuBombCharging()) {
            poseStack.pushPose();
            this.getParentModel().body.translateAndRotate(poseStack);
            // 1/16 down and 14/16 out in front of the body; the front of the model faces -Z.
            poseStack.translate(0.0, 1.0F / 16.0F, -14.0F / 16.0F);
            // Grows over the 35 ticks of charge before it is fired
            float scale = 0.3F + Math.min(35, data.getBijuuBombChargeTicks()) / 35.0F * 1.5F;
            poseStack.scale(scale, scale, scale);
            orbModel.spinTime = ageInTicks * 2.0F;
            orbModel.renderToBuffer(poseStack, orbConsumer, FULL_BRIGHT, overlay, 0xFF4A0066);
            poseStack.popPose();
        }
    }
}
