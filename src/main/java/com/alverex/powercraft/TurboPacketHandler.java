/*
 * Handles the Turbo network packets in both directions. handleSync stores each incoming
 * TurboSyncPayload in ClientTurboData on the client. handleKeyAction runs a client key press on
 * the server through executeAction, which reads the player's TurboData and applies an action
 * number: 0 transform, 1 dash, 2 claws, 3 roar, 4 speed cycle. When something changed, it
 * broadcasts a fresh snapshot to every player. Both handlers defer their work with enqueueWork so
 * it runs on the main game thread instead of the network thread.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.joml.Vector3f;

public class TurboPacketHandler {

    // İstemciye veri senkronizasyonunu gerçekleştir (Sync Payload)
    public static void handleSync(final TurboSyncPayload payload, final IPayloadContext context) {
        // The server sends every player's snapshot to everyone, so the UUID is passed along with
        // the fields to say whose state this is.
        context.enqueueWork(() -> {
            ClientTurboData.set(payload.playerUuid(), payload.active(), payload.coexistenceDays(), payload.pactFormed(), payload.speedLevel(), payload.dashCooldown(), payload.clawCooldown(), payload.roarCooldown());
        });
    }

    // İstemciden gelen tuş basımını sunucu tarafında yürüt (ServerboundTurboKeyActionPayload)
    public static void handleKeyAction(final ServerboundTurboKeyActionPayload payload, final IPayloadContext context) {
        context.enqueueWork(() -> {
            Player contextPlayer = context.player();
            // Only a ServerPlayer is handled, so if context.player() is any other player type the
            // key press is dropped.
            if (contextPlayer instanceof ServerPlayer player) {
                executeAction(player, payload.actionType());
            }
        });
    }

    // Sunucu tarafında aksiyon mantığını işle
    public static void executeAction(ServerPlayer player, int action) {
        TurboData data = player.getData(PowerCraftMod.TURBO_DATA);
        // This flag gates the broadcast at the end. It stays false when a press is rejected, for
        // example while a cooldown is running or Turbo is off, so no packet goes out.
        boolean changed = false;

        // A player with neither active nor a pact is silently ignored. Example: active=false and
        // pact=true becomes active=true, and the possession sound plays. Since the pact is set to
        // true in both directions, the key can always switch Turbo back on afterward.
        if (action == 0) { // Toggle Form / Dönüşüm onay
            if (data.isActive() || data.isPactFormed()) {
                boolean newState = !data.isActive();
                data.setActive(newState);
                data.setPactFormed(true);
                changed = true;
                player.sendSystemMessage(Component.translatable(newState ? "message.powercraft.turbo.demon_on" : "message.powercraft.turbo.demon_off"));
                
                if (newState) {
                    player.level().playSound(null, player.getX(), player.getY(), player.getZ(), PowerCraftMod.TURBO_POSSESSION_SOUND.get(), SoundSource.PLAYERS, 2.0f, 1.0f);
                }
            }
        } else if (action == 4) { // Cycle Speed / Hız kademesi değiştir
            if (data.isActive()) {
                // Cycles the tier 3→4→5→6→1. Any value of 6 or more wraps to 1, and anything else
                // just gains 1.
                int nextSpeed = data.getSpeedLevel() >= 6 ? 1 : data.getSpeedLevel() + 1;
                data.setSpeedLevel(nextSpeed);
                changed = true;
                // The translation key is built from the tier number, so keys speed_1 through
                // speed_6 are needed.
                net.minecraft.network.chat.Component speedComponent = net.minecraft.network.chat.Component.translatable("message.powercraft.turbo.speed_" + nextSpeed);
                player.sendSystemMessage(net.minecraft.network.chat.Component.translatable("message.powercraft.turbo.speed_tier", speedComponent));
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 1.0f, 1.5f);
            }
        } else if (data.isActive()) {
            if (action == 1) { // Shadow Dash
                if (data.getDashCooldown() <= 0) {
                    Vec3 look = player.getLookAngle();
                    // Bakış yönünde güçlü bir sıçrama
                    player.setDeltaMovement(look.x * 4.8, Math.max(0.5, look.y * 2.2), look.z * 4.8);
                    // Setting hurtMarked makes the server send the new velocity to the player's
                    // client. Without it, the client would keep its own motion and the dash would
                    // not happen.
                    player.hurtMarked = true;
                    data.setDashCooldown(200); // 10 sn cooldown
                    changed = true;
                    
                    if (player.level() instanceof ServerLevel serverLevel) {
                        serverLevel.sendParticles(ParticleTypes.EXPLOSION, player.getX(), player.getY(), player.getZ(), 3, 0.2, 0.2, 0.2, 0.1);
                        DustParticleOptions redDust = new DustParticleOptions(new Vector3f(1.0f, 0.0f, 0.0f), 2.5f);
                        serverLevel.sendParticles(redDust, player.getX(), player.getY(), player.getZ(), 30, 0.5, 0.5, 0.5, 0.2);
                    }
                    player.level().playSound(null, player.getX(), player.getY(), player.getZ(), PowerCraftMod.TURBO_DASH_SOUND.get(), SoundSource.PLAYERS, 2.0f, 1.0f);
                }
            } else if (action == 2) { // Demon Claws Slash
                if (data.getClawCooldown() <= 0) {
                    double reach = 4.5;
                    // The box is the player's bounding box grown 4.5 blocks on every axis, so
                    // reach is measured per axis and also covers targets behind or above. The
                    // player is excluded.
                    List<Entity> list = player.level().getEntities(player, player.getBoundingBox().inflate(reach));
                    float baseDamage = data.isPactFormed() ? 22.0f : 14.0f; // Paktı olanlar daha sert vursun!
                    for (Entity e : list) {
                        if (e instanceof LivingEntity target && target.isAlive()) {
                            // Every living entity in the box is hit, other players included. Each
                            // takes 22 damage with a pact or 14 without, then Wither III for 100
                            // ticks and Slowness IV for 60 ticks.
                            target.hurt(player.damageSources().mobAttack(player), baseDamage);
                            target.addEffect(new MobEffectInstance(MobEffects.WITHER, 100, 2));
                            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 3));
                        }
                    }
                    data.setClawCooldown(240); // 12 sn cooldown
                    changed = true; // Senkronizasyon paketi gönderilsin
                    if (player.level() instanceof ServerLevel serverLevel) {
                        DustParticleOptions redDust = new DustParticleOptions(new Vector3f(0.8f, 0.0f, 0.1f), 3.0f);
                        serverLevel.sendParticles(redDust, player.getX() + player.getLookAngle().x * 1.5, player.getY() + 1.2, player.getZ() + player.getLookAngle().z * 1.5, 25, 0.6, 0.6, 0.6, 0.1);
                    }
                    player.level().playSound(null, player.getX(), player.getY(), player.getZ(), PowerCraftMod.TURBO_CLAW_SOUND.get(), SoundSource.PLAYERS, 2.0f, 1.0f);
                }
            } else if (action == 3) { // Hellfire Roar
                if (data.getRoarCooldown() <= 0) {
                    Vec3 eyePos = player.getEyePosition();
                    Vec3 lookDir = player.getLookAngle();
                    ServerLevel serverLevel = (ServerLevel) player.level();
                    
                    // Bakış yönünde 18 bloklu bir menzil oluştur
                    for (int step = 1; step <= 18; step++) {
                        // Samples 18 points along the look direction, one block apart, starting at
                        // the player's eyes.
                        Vec3 ringPos = eyePos.add(lookDir.scale(step));
                        
                        // Her adımda halka patlama efekti
                        serverLevel.sendParticles(ParticleTypes.SONIC_BOOM, ringPos.x, ringPos.y, ringPos.z, 1, 0, 0, 0, 0);
                        
                        // Kızıl toz halkası ve ejderha nefesi
                        DustParticleOptions redRing = new DustParticleOptions(new Vector3f(1.0f, 0.1f, 0.2f), 2.2f);
                        serverLevel.sendParticles(redRing, ringPos.x, ringPos.y, ringPos.z, 8, 0.6, 0.6, 0.6, 0.05);
                        serverLevel.sendParticles(ParticleTypes.DRAGON_BREATH, ringPos.x, ringPos.y, ringPos.z, 4, 0.4, 0.4, 0.4, 0.02);
                        
                        // Bu halkadakilere menzil uygula
                        List<Entity> hitList = player.level().getEntities(player, new AABB(
                                ringPos.x - 2.5, ringPos.y - 2.5, ringPos.z - 2.5,
                                ringPos.x + 2.5, ringPos.y + 2.5, ringPos.z + 2.5));
                        
                        // Each 5-block box overlaps the boxes of neighboring steps, so an entity
                        // near the beam can be found at up to five consecutive steps. Its
                        // knockback, effects and damage are applied again at each of those steps.
                        for (Entity e : hitList) {
                            if (e != player && e instanceof LivingEntity target && target.isAlive()) {
                                // İtme ve hasar uygula
                                Vec3 knock = target.position().subtract(player.position()).normalize().scale(1.8).add(0, 0.4, 0);
                                target.setDeltaMovement(knock);
                                target.hurtMarked = true;
                                // Yavaşlatma ve Güçsüzlük ver
                                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 10, false, false));
                                target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 3));
                                target.hurt(player.damageSources().magic(), 14.0f);
                            }
                        }
                    }
                    
                    // The roar's cooldown is set only after all 18 steps have run.
                    data.setRoarCooldown(600); // 30 sn cooldown
                    changed = true;
                    player.level().playSound(null, player.getX(), player.getY(), player.getZ(), PowerCraftMod.TURBO_ROAR_SOUND.get(), SoundSource.PLAYERS, 2.0f, 1.0f);
                }
            }
        }

        // The full snapshot goes to every player, not just the one acting, so other clients can
        // track this player's Turbo state.
        if (changed) {
            PacketDistributor.sendToAllPlayers(new TurboSyncPayload(player.getUUID(), data.isActive(), data.getCoexistenceDays(), data.isPactFormed(), data.getSpeedLevel(), data.getDashCooldown(), data.getClawCooldown(), data.getRoarCooldown()));
        }
    }
}
