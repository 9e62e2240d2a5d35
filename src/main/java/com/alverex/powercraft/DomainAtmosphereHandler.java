/*
 * Client-side fog and particle effects for the local player while a domain is active, either one
 * the player is using or one whose entity is nearby. Each client tick, detectActiveDomain picks
 * one domain and, as a side effect, stores its fog target colour in targetR/G/B. onClientTick then
 * moves transitionProgress up or down and spawns particles. The two fog events read these same
 * static fields during rendering and blend the vanilla fog toward the target by
 * transitionProgress. Because of this, the fog look always lags one tick behind detection and
 * fades smoothly in and out.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(modid = "powercraft", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class DomainAtmosphereHandler {

    public enum DomainType {
        NONE,
        SUKUNA_SHRINE,
        GOJO_VOID,
        JINWOO_MONARCH,
        ISMAIL_CELESTIAL
    }

    /**
     * Stays on the last detected domain while the effect fades out, so particles and fog keep that
     * domain's look until progress reaches zero.
     */
    private static DomainType currentDomain = DomainType.NONE;
    /**
     * Blend factor kept between 0 and 1. It is shared by the tick handler and both fog handlers.
     */
    private static float transitionProgress = 0f;
    
    /**
     * These are not reset when no domain is detected, so a fade-out blends toward the colour of
     * the last domain.
     */
    private static float targetR = 0f;
    private static float targetG = 0f;
    private static float targetB = 0f;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        Level level = mc.level;
        // Without a world, for example on the title screen, the state is cleared at once with no
        // fade.
        if (player == null || level == null) {
            currentDomain = DomainType.NONE;
            transitionProgress = 0f;
            return;
        }

        DomainType detected = detectActiveDomain(player, level);
        
        if (detected != DomainType.NONE) {
            currentDomain = detected;
            // Rising by 0.08 per tick, progress goes from 0 to the 1.0 cap in 13 ticks. If the
            // detected domain switches directly to another one, currentDomain changes at once and
            // progress carries on from where it was.
            transitionProgress = Math.min(1.0f, transitionProgress + 0.08f); 
        } else {
            // Falling by 0.1 per tick, a full effect fades out in about ten ticks.
            transitionProgress = Math.max(0.0f, transitionProgress - 0.1f); 
            if (transitionProgress <= 0.0f) {
                currentDomain = DomainType.NONE;
            }
        }

        // Starting from 0, progress first passes 0.15 on the second tick (0.16). After that,
        // particles spawn on every even tickCount.
        if (transitionProgress > 0.15f && player.tickCount % 2 == 0) {
            spawnDomainAmbientParticles(player, level, currentDomain);
        }
    }

    /**
     * The checks run in a fixed order and the first match wins, so Sukuna outranks the void,
     * Jin-Woo and Ismail. Every entity search uses the player's box grown by 36 blocks on each
     * side.
     */
    private static DomainType detectActiveDomain(LocalPlayer player, Level level) {
        SukunaData sukuna = ClientSukunaData.get(player.getUUID());
        if (sukuna != null && sukuna.isActive() && sukuna.isDomainActive()) {
            setDomainTargets(0.52f, 0.08f, 0.12f);
            return DomainType.SUKUNA_SHRINE;
        }
        List<MalevolentShrineEntity> shrines = level.getEntitiesOfClass(MalevolentShrineEntity.class, player.getBoundingBox().inflate(36.0));
        if (!shrines.isEmpty()) {
            setDomainTargets(0.52f, 0.08f, 0.12f);
            return DomainType.SUKUNA_SHRINE;
        }

        List<UnlimitedVoidSingularityEntity> singularities = level.getEntitiesOfClass(UnlimitedVoidSingularityEntity.class, player.getBoundingBox().inflate(36.0), Entity::isAlive);
        if (!singularities.isEmpty()) {
            setDomainTargets(0.008f, 0.008f, 0.020f);
            return DomainType.GOJO_VOID;
        }

        JinWooData jinwoo = ClientJinWooData.get(player.getUUID());
        // The domain's buffs last 300 of its 400 cooldown ticks, so a cooldown above 100 is a
        // sign the domain is in use, not that it is idle.
        if (jinwoo != null && jinwoo.isActive() && (jinwoo.isStealthActive() || jinwoo.getDomainCooldown() > 100)) {
            setDomainTargets(0.180f, 0.060f, 0.280f);
            return DomainType.JINWOO_MONARCH;
        }

        List<CelestialThroneEntity> thrones = level.getEntitiesOfClass(CelestialThroneEntity.class, player.getBoundingBox().inflate(36.0), Entity::isAlive);
        if (!thrones.isEmpty()) {
            setDomainTargets(0.580f, 0.450f, 0.120f);
            return DomainType.ISMAIL_CELESTIAL;
        }

        IsmailsBladeData ismail = ClientIsmailsBladeData.get(player.getUUID());
        if (ismail != null && ismail.isActive() && (ismail.isTruthSightActive() || ismail.isAwakenedForm())) {
            setDomainTargets(0.450f, 0.350f, 0.100f);
            return DomainType.ISMAIL_CELESTIAL;
        }

        return DomainType.NONE;
    }

    private static void setDomainTargets(float r, float g, float b) {
        targetR = r;
        targetG = g;
        targetB = b;
    }

    /**
     * The spot is random within ±10 blocks horizontally and 0–8 blocks above the player's feet.
     * Both particles of a domain appear at the same spot.
     */
    private static void spawnDomainAmbientParticles(LocalPlayer player, Level level, DomainType type) {
        double px = player.getX() + (player.getRandom().nextDouble() - 0.5) * 20.0;
        double py = player.getY() + player.getRandom().nextDouble() * 8.0;
        double pz = player.getZ() + (player.getRandom().nextDouble() - 0.5) * 20.0;

        switch (type) {
            case SUKUNA_SHRINE:
                level.addParticle(ParticleTypes.SOUL_FIRE_FLAME, px, py, pz, 0.0, 0.03, 0.0);
                level.addParticle(ParticleTypes.CRIMSON_SPORE, px, py, pz, 0.0, 0.01, 0.0);
                break;
            case GOJO_VOID:
                level.addParticle(ParticleTypes.END_ROD, px, py, pz, 0.0, 0.01, 0.0);
                level.addParticle(ParticleTypes.ENCHANTED_HIT, px, py, pz, 0.0, 0.02, 0.0);
                // Combined with the even-tick gate in onClientTick, GLOW appears on every second
                // spawn call.
                if (player.tickCount % 4 == 0) {
                    level.addParticle(ParticleTypes.GLOW, px, py, pz, 0.0, 0.01, 0.0);
                }
                break;
            case JINWOO_MONARCH:
                level.addParticle(ParticleTypes.WITCH, px, py, pz, 0.0, 0.02, 0.0);
                level.addParticle(ParticleTypes.DRAGON_BREATH, px, py, pz, 0.0, 0.01, 0.0);
                break;
            case ISMAIL_CELESTIAL:
                level.addParticle(ParticleTypes.END_ROD, px, py, pz, 0.0, 0.02, 0.0);
                level.addParticle(ParticleTypes.ELECTRIC_SPARK, px, py, pz, 0.0, 0.03, 0.0);
                break;
            default:
                break;
        }
    }

    @SubscribeEvent
    public static void onComputeFogColor(ViewportEvent.ComputeFogColor event) {
        // When the blend is negligible the vanilla colour is left untouched.
        if (transitionProgress <= 0.005f) return;

        float currentR = event.getRed();
        float currentG = event.getGreen();
        float currentB = event.getBlue();
        
        // This is a linear blend. For example, a vanilla red of 0.7, a target of 0.52 and progress
        // 0.5 give 0.7 + (0.52 − 0.7) × 0.5 = 0.61.
        event.setRed(currentR + (targetR - currentR) * transitionProgress);
        event.setGreen(currentG + (targetG - currentG) * transitionProgress);
        event.setBlue(currentB + (targetB - currentB) * transitionProgress);
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        // Only the void domain changes fog distance. The other domains change only the colour.
        if (transitionProgress <= 0.05f) return;

        if (currentDomain == DomainType.GOJO_VOID) {
            float start = event.getNearPlaneDistance();
            float end = event.getFarPlaneDistance();

            float targetNear = 16.0f;
            float targetFar = 22.0f;

            // The near plane moves toward 16 blocks and the far plane toward 22 blocks by the same
            // blend factor. NeoForge applies changed fog distances only when the event is
            // cancelled.
            event.setNearPlaneDistance(start + (targetNear - start) * transitionProgress);
            event.setFarPlaneDistance(end + (targetFar - end) * transitionProgress);
            event.setCanceled(true);
        }
    }
}
