/*
 * Applies the Saitama power to players on the server. Two game-bus listeners zero incoming damage
 * and cancel fall handling while the power is active. tick is a public entry point to call once
 * per player tick. For an active, living player it counts down the three ability cooldowns and
 * keeps buffs applied. It also emits serious-mode particles and broadcasts a SaitamaSyncPayload so
 * clients mirror the state.
 */
package com.alverex.powercraft;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "powercraft", bus = EventBusSubscriber.Bus.GAME)
public class SaitamaTickHandler {

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Pre event) {
        // Only server players are checked. The damage event still fires, but its damage is
        // replaced with 0 rather than the event being cancelled.
        if (event.getEntity() instanceof ServerPlayer player) {
            SaitamaData data = player.getData(PowerCraftMod.SAITAMA_DATA.get());
            if (data.isActive()) {
                event.setNewDamage(0.0F); // Saitama takes no damage
            }
        }
    }

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            SaitamaData data = player.getData(PowerCraftMod.SAITAMA_DATA.get());
            if (data.isActive()) {
                // Distance is zeroed and the event is cancelled, so no fall damage is applied.
                event.setDistance(0.0F);
                event.setCanceled(true);
            }
        }
    }

    public static void tick(ServerPlayer player) {
        // Null or dead players are skipped entirely, so cooldowns pause while a player is dead.
        if (player == null || !player.isAlive()) return;

        SaitamaData data = player.getData(PowerCraftMod.SAITAMA_DATA.get());
        if (data.isActive()) {
            tickSaitamaActive(player, data);
        }
    }

    private static void tickSaitamaActive(ServerPlayer player, SaitamaData data) {
        // Set when any cooldown moved this tick, which forces a sync below.
        boolean changed = false;

        // Cooldowns
        if (data.getConsecutiveCooldown() > 0) {
            // One tick per call: a cooldown of 60 reaches 0 after 60 calls, at which point it
            // stops changing.
            data.setConsecutiveCooldown(data.getConsecutiveCooldown() - 1);
            changed = true;
        }
        if (data.getSeriousPunchCooldown() > 0) {
            data.setSeriousPunchCooldown(data.getSeriousPunchCooldown() - 1);
            changed = true;
        }
        if (data.getTableFlipCooldown() > 0) {
            data.setTableFlipCooldown(data.getTableFlipCooldown() - 1);
            changed = true;
        }

        // Powerful potion buffs, refreshed every tick
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 40, 10, false, false));
        // Each effect lasts 40 ticks and is re-applied on every call, so it never runs out while
        // the power is active. Amplifiers are zero-based, e.g. 10 for strength is level 11. The
        // two false flags make the effects non-ambient and hide their particles.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 40, 2, false, false));
        player.addEffect(new MobEffectInstance(MobEffects.JUMP, 40, 2, false, false));
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 5, false, false));

        // Server Side visual emission (particles sent to all clients within visual range)
        if (player.tickCount % 10 == 0 && player.level() instanceof ServerLevel serverLevel) {
            // Runs only every 10th player tick, and only in serious mode.
            if (data.isSeriousMode()) {
                serverLevel.sendParticles(ParticleTypes.LAVA, player.getX(), player.getY() + 0.5, player.getZ(), 3, 0.2, 0.4, 0.2, 0.05);
                serverLevel.sendParticles(ParticleTypes.FLAME, player.getX(), player.getY() + 0.2, player.getZ(), 3, 0.3, 0.2, 0.3, 0.02);
            }
        }

        // Sync state updates every 10 ticks or while a cooldown is counting down
        if (player.tickCount % 10 == 0 || changed) {
            // With all cooldowns at 0, this sends every 10 ticks. While any cooldown counts down,
            // it sends every tick.
            PacketDistributor.sendToAllPlayers(new SaitamaSyncPayload(
                    player.getUUID(),
                    data.isActive(),
                    data.isSeriousMode(),
                    data.getConsecutiveCooldown(),
                    data.getSeriousPunchCooldown(),
                    data.getTableFlipCooldown()
            ));
        }
    }
}
