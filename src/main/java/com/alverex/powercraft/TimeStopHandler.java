/*
 * Runs timed time-stop effects on the server. activateTimeStop records the caster's UUID with a
 * tick count in a shared static map and plays the start effects. After each level tick,
 * onLevelTick goes through the map. For a caster in that level's dimension, it counts down by one
 * and freezes and debuffs every other living entity nearby. An entry is dropped once its count
 * reaches zero or its caster is offline or dead. The map is not saved, so active time stops do not
 * outlast a restart.
 */
package com.alverex.powercraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "powercraft")
public class TimeStopHandler {
    /**
     * Caster UUID mapped to the ticks left.
     */
    private static final Map<UUID, Integer> TIME_STOPPED_PLAYERS = new HashMap<>();

    public static void activateTimeStop(ServerPlayer caster, int durationTicks) {
        // Activating again while a time stop is running resets the count to durationTicks instead
        // of adding to it.
        TIME_STOPPED_PLAYERS.put(caster.getUUID(), durationTicks);

        Level level = caster.level();
        // Activation sounds
        level.playSound(null, caster.getX(), caster.getY(), caster.getZ(), SoundEvents.WITHER_SPAWN, SoundSource.PLAYERS, 1.5F, 1.8F);
        level.playSound(null, caster.getX(), caster.getY(), caster.getZ(), SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 2.0F, 0.5F);

        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.REVERSE_PORTAL,
                    caster.getX(), caster.getY() + 1.0, caster.getZ(),
                    100, 2.0, 2.0, 2.0, 0.2);
            serverLevel.sendParticles(ParticleTypes.END_ROD,
                    caster.getX(), caster.getY() + 1.0, caster.getZ(),
                    60, 3.0, 1.5, 3.0, 0.1);
        }
        caster.sendSystemMessage(Component.translatable("message.powercraft.timestop_activated"));
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // The event fires for every level, client ones included. Only server levels are handled,
        // and each one walks the whole map once per tick.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (TIME_STOPPED_PLAYERS.isEmpty()) return;

        TIME_STOPPED_PLAYERS.entrySet().removeIf(entry -> {
            UUID casterUUID = entry.getKey();
            ServerPlayer caster = level.getServer().getPlayerList().getPlayer(casterUUID);

            // A caster who is offline or dead is dropped without the end sound or message.
            if (caster == null || !caster.isAlive()) return true;

            // Only handle the caster while ticking the caster's own dimension
            if (!caster.level().dimension().equals(level.dimension())) return false;

            int remaining = entry.getValue() - 1;
            if (remaining <= 0) {
                level.playSound(null, caster.getX(), caster.getY(), caster.getZ(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.5F, 1.5F);
                caster.sendSystemMessage(Component.translatable("message.powercraft.timestop_ended"));
                return true;
            }

            // Freeze entities within 35 blocks of the caster's bounding box
            AABB range = caster.getBoundingBox().inflate(35.0);
            // The range is the caster's box grown by 35 blocks in every direction. Only the caster
            // is excluded, so other players are frozen too.
            List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, range, e -> e != caster);

            for (LivingEntity target : targets) {
                // Stop all movement every tick
                target.setDeltaMovement(Vec3.ZERO);
                // Marks the zeroed velocity to be sent to clients.
                target.hurtMarked = true;

                // Short effects, refreshed every tick while the time stop lasts
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 15, 255, false, false, false));
                // The 15-tick effects are renewed every tick, so they hold without a gap and run
                // out within 15 ticks of the end. Amplifier 255 is used for slowness and weakness.
                // The three false flags turn off the ambient style, the particles and the icon.
                target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 15, 255, false, false, false));
                target.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 15, 0, false, false, false));
                target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 15, 0, false, false, false));

                // Each target has roughly a one-in-three chance per tick of showing witch
                // particles at mid-height.
                if (level.random.nextInt(3) == 0) {
                    level.sendParticles(ParticleTypes.WITCH, target.getX(), target.getY() + target.getBbHeight() / 2.0, target.getZ(), 2, 0.2, 0.4, 0.2, 0.0);
                }
            }

            // The lowered count is written back only after the freeze has been applied for this
            // tick.
            entry.setValue(remaining);
            return false;
        });
    }
}
