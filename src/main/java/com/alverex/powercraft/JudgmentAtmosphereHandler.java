package com.alverex.powercraft;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Yargı Atmosfer Yöneticisi.
 * 
 * Yakında bir yargı çekirdeği varken sis rengini yavaş yavaş mora kaydırır.
 * 
 * Phase 4'te çekirdek 160. tick'e ulaştığında kısa süreli bir beyaz ekran flaşı tetiklenir.
 */
@EventBusSubscriber(modid = "powercraft", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class JudgmentAtmosphereHandler {

    /**
     * Client-only static state shared by all cores; only the first core found drives it.
     */
    private static float transitionProgress = 0.0f; // 0 = normal sis, 1 = tam mor sis
    private static int flashTicks = 0;
    private static int lastCoreTick = -1;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        Level level = mc.level;
        if (player == null || level == null) {
            // Resets when there is no world, so a new world does not start with leftover purple
            // fog or a flash.
            transitionProgress = 0.0f;
            flashTicks = 0;
            return;
        }

        // Judgment Core var mı?
        List<SeraphJudgmentCoreEntity> cores =
            level.getEntitiesOfClass(SeraphJudgmentCoreEntity.class,
                player.getBoundingBox().inflate(128.0), Entity::isAlive);

        if (!cores.isEmpty()) {
            SeraphJudgmentCoreEntity core = cores.get(0);
            int t     = core.getJudgmentTick();
            int phase = core.getJudgmentPhase();

            // Renk (fog) geçiş yoğunluğunu tickli olarak artır
            if (transitionProgress < 1.0f) {
                // Rises 0.05 per tick, full after 20 ticks; it falls 0.06 per tick, so fading out
                // is slightly faster.
                transitionProgress = Math.min(1.0f, transitionProgress + 0.05f); // 20 tick / 1 saniyede doluyor
            }

            // Çarpma anında (Phase 4 — 160 tick) ekran flaşını tetikle
            if (phase == 4 && lastCoreTick < 160 && t >= 160) {
                flashTicks = 25; // 1.25 saniye beyaz flaş
            }
            lastCoreTick = t;

        } else {
            // Çekirdek yok (silinmiş veya oyuncu menzil dışına çıkmış) - renk geri döner
            transitionProgress = Math.max(0.0f, transitionProgress - 0.06f); // ~17 tick'te sıfıra iner
            // Reset so a later core that is already past 160 can still trigger its own flash.
            lastCoreTick = -1;
        }

        // Flaşın sönmesi (25 -> 0)
        if (flashTicks > 0) {
            flashTicks--;
        }
    }

    @SubscribeEvent
    public static void onComputeFogColor(ViewportEvent.ComputeFogColor event) {
        // Below 0.01 the tint would barely show, so the fog colour is left as is.
        if (transitionProgress <= 0.01f) return;

        float targetR = 0.42f;  // Mor
        float targetG = 0.18f;
        float targetB = 0.48f;

        float currentR = event.getRed();
        float currentG = event.getGreen();
        float currentB = event.getBlue();

        // Linear blend: at progress 0.5 a red of 0.8 becomes 0.8 + (0.42 - 0.8) * 0.5 = 0.61.
        float lerpR = currentR + (targetR - currentR) * transitionProgress;
        float lerpG = currentG + (targetG - currentG) * transitionProgress;
        float lerpB = currentB + (targetB - currentB) * transitionProgress;

        event.setRed(lerpR);
        event.setGreen(lerpG);
        event.setBlue(lerpB);
    }

    /**
     * Beyaz ekran flaşını çizer.
     */
    public static void renderFlashOverlay(GuiGraphics gui) {
        if (flashTicks <= 0) return;

        Minecraft mc = Minecraft.getInstance();
        int w = mc.getWindow().getGuiScaledWidth();
        int h = mc.getWindow().getGuiScaledHeight();

        // Kalan flaş oranı (1 -> 0)
        float progress = (float) flashTicks / 25.0f;
        // Squaring fades the flash fast at first: half the ticks left gives 25 percent opacity.
        float alpha = progress * progress; // kuadrat efekt
        
        // Alpha peaks at 240 of 255, so the screen is never fully opaque; at flashTicks 25 alpInt
        // is 240.
        int alpInt = Math.round(alpha * 240);
        // Beyaz flaş efekti
        int color = (alpInt << 24) | 0xFFFFFF;
        gui.fill(0, 0, w, h, color);
    }
}
