/*
 * Player render layer that draws hair and a growing, spinning spirit bomb held above the head,
 * driven by client-side state looked up by the player's UUID. Nothing is drawn while that state is
 * inactive. Hair and bomb are gated by separate flags, so either one, both or neither may appear.
 * Each part pushes and pops the pose stack, so the bomb's translate and scale never reach the hair
 * or later layers.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;

public class GokuPlayerLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation HAIR_BASE =
            ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/goku_hair_base.png");

    private static final ResourceLocation HAIR_SSJ =
            ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/goku_hair_ssj.png");

    private static final ResourceLocation HAIR_UI =
            ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/goku_hair_ui.png");

    /**
     * Both models are built once in the constructor and reused every frame.
     */
    private final GokuHairModel<AbstractClientPlayer> hairModel;
    private final SpiritBombModel<SpiritBombEntity> spiritBombModel;

    public GokuPlayerLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent,
                           ModelPart hairPart,
                           ModelPart spiritBombPart) {
        super(parent);
        this.hairModel = new GokuHairModel<>(hairPart);
        this.spiritBombModel = new SpiritBombModel<>(spiritBombPart);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {

        // The lookup runs every frame, so changes to the client state show on the next render.
        GokuData data = ClientGokuData.get(player.getUUID());

        if (!data.isActive()) {
            return;
        }

        // --- Render 3D Head Hair ---
        if (data.isRenderHair()) {
            poseStack.pushPose();

            // Same form mapping as the summoned hero: 1 is SSJ, 2 is UI, and anything else is
            // base.
            ResourceLocation hairTexture = switch (data.getForm()) {
                case 1 -> HAIR_SSJ;
                case 2 -> HAIR_UI;
                default -> HAIR_BASE;
            };

            // The hair copies the player model's head transform, so it tracks the head's turn and
            // tilt.
            hairModel.head.copyFrom(this.getParentModel().head);

            VertexConsumer vertexConsumer =
                    buffer.getBuffer(RenderType.entityCutoutNoCull(hairTexture));

            hairModel.renderToBuffer(poseStack, vertexConsumer, packedLight,
                    LivingEntityRenderer.getOverlayCoords(player, 0.0F));

            poseStack.popPose();
        }

        // --- Render Massive Spirit Bomb Held Overhead ---
        if (data.isChargingSpiritBomb()) {
            poseStack.pushPose();

            // Scale grows by 0.026 per tick and stops at 1.2 + 3.3 = 4.5 once charge reaches about
            // 127 ticks. For example, 50 ticks gives 1.2 + 1.3 = 2.5, which lifts the bomb to -2.6
            // - 2.5 × 1.05 = -5.225.
            int chargeTicks = data.getSpiritBombChargeTicks();

            // Calculate growth from the charge time
            float baseScale = 1.2F + Math.min(3.3F, chargeTicks * 0.026F);

            // Lift and scale it over the head
            float elevation = -2.6F - baseScale * 1.05F;
            // Negative Y points up in layer space, because the living renderer flips the model
            // vertically. The translate comes before the scale, so the lift is in unscaled units.
            poseStack.translate(0.0, elevation, 0.0);
            poseStack.scale(baseScale, baseScale, baseScale);

            // Spin the bomb
            float spin = (float) player.tickCount + partialTick;

            // Adding partialTick to tickCount makes the spin advance smoothly between ticks
            // instead of in whole-tick steps.
            spiritBombModel.setupAnimDirect(spin);

            // The translucent render type blends the texture's alpha with what lies behind the
            // bomb.
            VertexConsumer consumer =
                    buffer.getBuffer(RenderType.entityTranslucent(SpiritBombRenderer.TEXTURE));

            // The packed light value sets both block and sky light to full, so the bomb looks the
            // same in any lighting. The final colour is opaque white, so no tint is applied.
            int fullBright = 0xF000F0;
            spiritBombModel.renderToBuffer(
                    poseStack,
                    consumer,
                    fullBright,
                    LivingEntityRenderer.getOverlayCoords(player, 0.0f),
                    0xFFFFFFFF
            );

            poseStack.popPose();
        }
    }
}
