/*
 * Runs a client-side mode for choosing a block target. startTargeting refuses while the judgment
 * cooldown runs and otherwise turns the mode on. After that, each client tick ray-casts from the
 * player's eyes to update currentTargetPos, and the level render draws a spinning rune quad above
 * that block. A left click sends the position to the server in a
 * ServerboundJudgmentConfirmPayload, while a right click or Escape cancels. The two public static
 * fields are the state shared by all handlers, and each handler returns early while the mode is
 * off. renderHudOverlay draws the instruction panel during targeting.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Matrix4f;

@EventBusSubscriber(modid = "powercraft", value = Dist.CLIENT)
public class ClientJudgmentTargeting {
    private static final ResourceLocation RUNE_TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/judgment_rune.png");

    /**
     * Both fields are cleared together on confirm and on cancel, so a position is only present
     * while targeting.
     */
    public static boolean isTargetingActive = false;
    public static BlockPos currentTargetPos = null;

    public static void startTargeting() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        // Chat messages are in Turkish when the game language code starts with "tr", and in
        // English otherwise.
        boolean isTr = mc.options.languageCode.toLowerCase().startsWith("tr");

        var data = ClientIsmailsBladeData.get(mc.player.getUUID());
        if (data != null && data.getJudgmentCooldown() > 0) {
            // Converts ticks to seconds, rounding up at 20 ticks per second. For example, 1201
            // ticks gives (1201+19)/20 = 61 seconds, shown as 01:01.
            int secondsLeft = (data.getJudgmentCooldown() + 19) / 20;
            int minutes = secondsLeft / 60;
            int seconds = secondsLeft % 60;
            String msg = isTr 
                ? String.format("§6§l[Kıyamet Yargısı] §cBekleme süresi aktif! (%02d:%02d)", minutes, seconds)
                : String.format("§6§l[Seraph Judgment] §cCooldown active! (%02d:%02d)", minutes, seconds);
            mc.player.displayClientMessage(Component.literal(msg), true);
            return;
        }

        isTargetingActive = true;
        // Any old target is dropped, so nothing is drawn or confirmed until the next tick computes
        // one.
        currentTargetPos = null;
        mc.player.playSound(SoundEvents.BEACON_POWER_SELECT, 1.5f, 1.8f);
        mc.player.displayClientMessage(Component.literal(isTr ? "§6§l[Kıyamet Yargısı] §eHedefleme Modu Aktif! §a[Sol Tık: Onayla] §7| §c[Sağ Tık: İptal]" : "§6§l[Seraph Judgment] §eTargeting Mode Active! §a[Left Click: Confirm] §7| §c[Right Click: Cancel]"), true);
    }

    public static void cancelTargeting() {
        // Returning early avoids a second sound and message, for example when Escape follows a
        // right-click cancel.
        if (!isTargetingActive) return;
        isTargetingActive = false;
        currentTargetPos = null;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            boolean isTr = mc.options.languageCode.toLowerCase().startsWith("tr");
            mc.player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 1.0f, 0.8f);
            mc.player.displayClientMessage(Component.literal(isTr ? "§6§l[Kıyamet Yargısı] §cHedefleme iptal edildi." : "§6§l[Seraph Judgment] §cTargeting cancelled."), true);
        }
    }

    public static void confirmTargeting() {
        // A click made before the first tick has found a target is ignored, and the mode stays on.
        if (!isTargetingActive || currentTargetPos == null) return;
        
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // Send the chosen block position to the server
        PacketDistributor.sendToServer(new ServerboundJudgmentConfirmPayload(currentTargetPos));

        mc.player.playSound(SoundEvents.BEACON_ACTIVATE, 2.0f, 1.2f);
        // The mode ends right after sending, without waiting for any reply from the server.
        isTargetingActive = false;
        currentTargetPos = null;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (!isTargetingActive) return;

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Losing the player or level, for example after leaving the world, ends targeting.
        if (player == null || mc.level == null) {
            cancelTargeting();
            return;
        }

        // Cast a ray from the player to find where they are looking (up to 100 blocks)
        Vec3 eyePos = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        // The ray reaches 100 blocks along the look direction.
        Vec3 end = eyePos.add(look.scale(100.0));

        // Only collision shapes are hit and fluids are ignored, so aiming at water selects the
        // block beneath it.
        BlockHitResult hit = mc.level.clip(new ClipContext(
            eyePos, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player
        ));

        // When nothing is hit, the fallback keeps the ray end's x and z but drops y. For example,
        // with eyes at y 70 looking at the sky, the target lies 100 blocks out at y 50, raised to
        // the minimum build height if that is lower.
        if (hit.getType() == HitResult.Type.BLOCK) {
            currentTargetPos = hit.getBlockPos();
        } else {
            // No block hit: use the ray end, 20 blocks below eye height, clamped to the minimum build height
            currentTargetPos = BlockPos.containing(end.x, Math.max(mc.level.getMinBuildHeight(), eyePos.y - 20), end.z);
        }
    }

    @SubscribeEvent
    public static void onMouseInput(InputEvent.MouseButton.Pre event) {
        if (!isTargetingActive) return;

        Minecraft mc = Minecraft.getInstance();
        // While a screen is open, clicks are left alone so the GUI works.
        if (mc.screen != null) return; // Do not interrupt GUI

        if (event.getButton() == 0 && event.getAction() == 1) { // Sol Tık (LBM) Press
            confirmTargeting();
            // Cancelling the event keeps the click from also attacking or using an item.
            event.setCanceled(true);
        } else if (event.getButton() == 1 && event.getAction() == 1) { // Sağ Tık (RBM) Press
            cancelTargeting();
            // Cancelling here likewise keeps the right click from using an item or block.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        if (!isTargetingActive) return;

        // Unlike the mouse handler, this does not cancel the event, so the key press still reaches
        // other handlers.
        if (event.getKey() == 256 && event.getAction() == 1) { // Escape
            cancelTargeting();
        }
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The rune is drawn once per frame, at the stage after translucent blocks, and skipped at
        // every other stage.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        if (!isTargetingActive || currentTargetPos == null) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;

        Vec3 camPos = event.getCamera().getPosition();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource bufferSource = mc.renderBuffers().bufferSource();

        // The push/pop pair keeps these translations and rotations from leaking into later
        // rendering.
        poseStack.pushPose();

        // Render exactly on top of the targeted block
        poseStack.translate(
            currentTargetPos.getX() + 0.5 - camPos.x,
            currentTargetPos.getY() + 1.05 - camPos.y, // 1.05 blocks above the target block's base
            currentTargetPos.getZ() + 0.5 - camPos.z
        );

        // Spin animation
        float animTime = mc.player.tickCount + mc.getTimer().getGameTimeDeltaPartialTick(false);

        // Lay the rune flat, then spin it around its own axis
        poseStack.mulPose(Axis.XP.rotationDegrees(90f));
        // The spin is 2 degrees per tick, or 40 degrees per second, so a full turn takes 180 ticks
        // (9 seconds).
        poseStack.mulPose(Axis.ZP.rotationDegrees(animTime * 2.0f));

        // The quad is 64 blocks across, extending 32 from the centre in each direction.
        float diameter = 64.0F;
        float half = diameter * 0.5f;

        // Bright translucent texture
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.entityTranslucent(RUNE_TEXTURE));
        Matrix4f mat = poseStack.last().pose();

        int packedLight = 0xF000F0; // Fullbright (glow effect)

        // Pulsing alpha for a glowing oscillation
        float pulse = 0.75f + (float) Math.sin(animTime * 0.2f) * 0.2f;
        // The pulse swings between 0.55 and 0.95, so alpha runs between about 140 and 242, with a
        // period of 2π/0.2 ≈ 31 ticks.
        int alpha = Math.round(pulse * 255f);

        // Single textured quad
        consumer.addVertex(mat, -half, -half, 0.0F)
            .setColor(255, 230, 100, alpha)
            .setUv(0.0f, 0.0f)
            .setOverlay(OverlayTexture.NO_OVERLAY)
            .setLight(packedLight)
            .setNormal(0.0f, 0.0f, 1.0f);

        // The four corners go around the square in order, with UVs at the matching texture
        // corners, so the whole rune image covers the quad. The normal points along +Z of the
        // rotated frame.
        consumer.addVertex(mat, half, -half, 0.0F)
            .setColor(255, 230, 100, alpha)
            .setUv(1.0f, 0.0f)
            .setOverlay(OverlayTexture.NO_OVERLAY)
            .setLight(packedLight)
            .setNormal(0.0f, 0.0f, 1.0f);

        consumer.addVertex(mat, half, half, 0.0F)
            .setColor(255, 230, 100, alpha)
            .setUv(1.0f, 1.0f)
            .setOverlay(OverlayTexture.NO_OVERLAY)
            .setLight(packedLight)
            .setNormal(0.0f, 0.0f, 1.0f);

        consumer.addVertex(mat, -half, half, 0.0F)
            .setColor(255, 230, 100, alpha)
            .setUv(0.0f, 1.0f)
            .setOverlay(OverlayTexture.NO_OVERLAY)
            .setLight(packedLight)
            .setNormal(0.0f, 0.0f, 1.0f);

        poseStack.popPose();
    }

    /**
     * The panel is drawn only while targeting. Its text is fixed Turkish, unlike the chat
     * messages, which follow the language setting.
     */
    public static void renderHudOverlay(GuiGraphics gui, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        int screenW = mc.getWindow().getGuiScaledWidth();
        mc.getWindow().getGuiScaledHeight();

        if (isTargetingActive) {
            String title = "§6§l⚡ KIYAMET YARGISI: ALAN İŞARETLEME ⚡";
            String prompt = "§a§l[SOL TIK] §eKozmik Yargıyı Başlat   §7|   §c§l[SAĞ TIK] §eİptal";
            
            int titleW = mc.font.width(title);
            int promptW = mc.font.width(prompt);
            // The box is as wide as the longer line plus 24 pixels (12 per side), centred
            // horizontally, and 34 pixels tall, with the text lines at offsets 6 and 20.
            int maxW = Math.max(titleW, promptW) + 24;
            
            int boxX = (screenW - maxW) / 2;
            int boxY = 16;

            // Background panel
            gui.fill(boxX, boxY, boxX + maxW, boxY + 34, 0xDD0D0D14);
            gui.renderOutline(boxX, boxY, maxW, 34, 0xFFE5A823);

            // Text render
            gui.drawString(mc.font, title, (screenW - titleW) / 2, boxY + 6, 0xFFFFFF, false);
            gui.drawString(mc.font, prompt, (screenW - promptW) / 2, boxY + 20, 0xFFFFFF, false);
        }
    }
}
