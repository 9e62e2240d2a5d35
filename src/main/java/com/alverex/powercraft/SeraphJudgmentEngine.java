/*
 * Runs a timed, server-side ability cast. `startJudgment` checks the caster and starts the full
 * cooldown. It then lifts the caster 2.5 blocks, spawns a core entity at the target and records an
 * `ActiveJudgment` in a shared map keyed by caster UUID. Each server level's post-tick advances
 * every cast in that dimension: it holds the caster in the air, counts ticks, spawns six angels at
 * tick 30, changes their phase at 70 and 140, fades and removes them by 160, and releases the
 * caster at 250. If the caster is gone, dead or in another dimension before tick 160, the cast is
 * cancelled, and a caster who is still alive gets the cooldown set to half. While a map entry
 * exists, `onCasterIncomingDamage` cancels all damage to that caster.
 */
package com.alverex.powercraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "powercraft")
public class SeraphJudgmentEngine {

    /**
     * Written into the blade data on each successful start; the tick loop's cancellation path sets
     * `COOLDOWN_TICKS / 2`, which is 3000 ticks.
     */
    public static final int COOLDOWN_TICKS = 6000; // 5 dakika
    /**
     * Equals the tick count at which `onLevelTick` releases the caster and drops the cast.
     */
    public static final int CAST_DURATION = 250;   // 12.5 saniye toplam

    /**
     * State of one cast. `startJudgment` creates it and sets `coreEntity`; `onLevelTick` advances
     * `ticksElapsed` once per tick of the cast's own dimension. `angels` holds the six spawned
     * entities from tick 30 until they are discarded at tick 160 or on cancel.
     */
    public static class ActiveJudgment {
        public final UUID casterUUID;
        public final ResourceKey<Level> dimension;
        public final BlockPos targetPos;
        public final Vec3 casterHoverPos;
        public int ticksElapsed = 0;
        public SeraphJudgmentCoreEntity coreEntity;
        public final List<SeraphAngelEntity> angels = new ArrayList<>();
        public boolean blastTriggered = false;

        public ActiveJudgment(UUID casterUUID, ResourceKey<Level> dimension, BlockPos targetPos, Vec3 casterHoverPos) {
            this.casterUUID = casterUUID;
            this.dimension = dimension;
            this.targetPos = targetPos;
            this.casterHoverPos = casterHoverPos;
        }
    }

    /**
     * Keyed by caster UUID, so a player has at most one cast at a time. Entries are removed only
     * through the iterator in `onLevelTick`.
     */
    private static final Map<UUID, ActiveJudgment> activeJudgments = new ConcurrentHashMap<>();

    /**
     * True from the moment `startJudgment` stores the entry until the tick loop removes it. This
     * is the window in which damage to the caster is cancelled.
     */
    public static boolean isCasterLocked(UUID playerUUID) {
        return activeJudgments.containsKey(playerUUID);
    }

    /**
     * Returns false with a chat message if the caster holds another power, is on cooldown or is
     * already casting, and silently without the blade's power or the blade in hand, or without
     * blade data. On success the full cooldown starts right away, before any effect plays.
     */
    public static boolean startJudgment(ServerPlayer player, BlockPos targetPos) {
        // Exclusivity check
        if (PowerManager.hasAnyPowerExceptIsmailBlade(player)) {
            player.sendSystemMessage(Component.literal("§c§l[Kerem'in Kılıcı] §eBedeninde başka bir anime gücü varken bu nihai yeteneği kullanamazsın!"));
            return false;
        }
        if (!PowerManager.hasAnyPower(player)) return false;

        IsmailsBladeData data = player.getData(PowerCraftMod.ISMAILS_BLADE_DATA.get());
        if (data == null) return false;

        // Check cooldown
        if (data.getJudgmentCooldown() > 0) {
            // Rounds ticks up to whole seconds before splitting into minutes and seconds. For
            // example, 6000 ticks gives 6019 / 20 = 300, shown as 05:00; 21 ticks gives 40 / 20 =
            // 2, shown as 00:02; 1 tick shows 00:01.
            int secondsLeft = (data.getJudgmentCooldown() + 19) / 20;
            int minutes = secondsLeft / 60;
            int seconds = secondsLeft % 60;
            player.sendSystemMessage(Component.literal(String.format("§6§l[Kıyamet Yargısı] §cBekleme süresi aktif! Kalan süre: %02d:%02d", minutes, seconds)));
            return false;
        }

        // Check if player is already running a judgment cast
        if (activeJudgments.containsKey(player.getUUID())) {
            player.sendSystemMessage(Component.literal("§c§l[Kıyamet Yargısı] §eZaten aktif bir yargı ayini gerçekleştiriyorsun!"));
            return false;
        }

        ServerLevel level = player.serverLevel();

        // Set 5-minute cooldown
        data.setJudgmentCooldown(COOLDOWN_TICKS);
        // Sends the new cooldown value to the caster's client together with the other blade flags.
        PacketDistributor.sendToPlayer(player, new IsmailsBladeSyncPayload(
            player.getUUID(), data.isActive(), data.isPassiveBuffsActive(), 
            data.isTruthSightActive(), data.isAwakenedForm(), data.getJudgmentCooldown()));

        // Teleport & freeze caster
        Vec3 hoverPos = player.position().add(0, 2.5, 0);
        player.teleportTo(hoverPos.x, hoverPos.y, hoverPos.z);
        // Velocity is zeroed and `hurtMarked` is set so the client receives the stopped motion
        // right after the teleport.
        player.setDeltaMovement(Vec3.ZERO);
        player.hurtMarked = true;

        ActiveJudgment judgment = new ActiveJudgment(player.getUUID(), level.dimension(), targetPos, hoverPos);

        // Spawn core at target pos
        SeraphJudgmentCoreEntity core = new SeraphJudgmentCoreEntity(PowerCraftMod.SERAPH_JUDGMENT_CORE.get(), level);
        // Centres the core on the target block in x and z, with its base at the block's y.
        core.setPos(targetPos.getX() + 0.5, targetPos.getY(), targetPos.getZ() + 0.5);
        core.setOwnerUUID(player.getUUID());
        level.addFreshEntity(core);
        judgment.coreEntity = core;

        // From here on `isCasterLocked` is true for this player, so damage is cancelled even
        // before the first tick runs.
        activeJudgments.put(player.getUUID(), judgment);

        // Opening voice at the caster and omen at the target
        level.playSound(null, player.getX(), player.getY(), player.getZ(), PowerCraftMod.JUDGMENT_VOICE.get(), SoundSource.PLAYERS, 5.0f, 1.0f);
        level.playSound(null, targetPos.getX(), targetPos.getY(), targetPos.getZ(), PowerCraftMod.JUDGMENT_OMEN.get(), SoundSource.PLAYERS, 10.0f, 1.0f);

        return true;
    }

    @SubscribeEvent
    public static void onLevelTick(net.neoforged.neoforge.event.tick.LevelTickEvent.Post event) {
        Level levelParam = event.getLevel();
        // Client levels are ignored; all cast logic and entity changes happen on server levels.
        if (!(levelParam instanceof ServerLevel level)) return;

        // Runs on every server level tick, whether or not any cast is active.
        CraterRestorationData.get(level).tick(level);

        if (activeJudgments.isEmpty()) return;

        Iterator<Map.Entry<UUID, ActiveJudgment>> it = activeJudgments.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, ActiveJudgment> entry = it.next();
            ActiveJudgment j = entry.getValue();

            // Each level only advances casts that started in its own dimension, so a cast gains
            // exactly one tick per tick of that level.
            if (!j.dimension.equals(level.dimension())) continue;

            ServerPlayer player = level.getServer().getPlayerList().getPlayer(j.casterUUID);
            if (player == null || !player.isAlive() || !player.level().dimension().equals(j.dimension)) {
                // If caster disconnects, dies or changes dimension, cancel the judgment unless it already reached tick 160
                if (j.ticksElapsed < 160) {
                    cancelJudgment(level, j, "§c§l[Kıyamet Yargısı] §eAyin yarıda kesildi! Bekleme süresinin yarısı iade edildi.");
                    if (player != null && player.isAlive()) {
                        // Refund cooldown to half (3000 ticks = 2.5 min)
                        IsmailsBladeData data = player.getData(PowerCraftMod.ISMAILS_BLADE_DATA.get());
                        if (data != null) {
                            // Sets the cooldown to 3000 ticks no matter how much had already run
                            // down. An offline caster keeps the full value set at start.
                            data.setJudgmentCooldown(COOLDOWN_TICKS / 2);
                            PacketDistributor.sendToPlayer(player, new IsmailsBladeSyncPayload(
                                player.getUUID(), data.isActive(), data.isPassiveBuffsActive(), 
                                data.isTruthSightActive(), data.isAwakenedForm(), data.getJudgmentCooldown()));
                        }
                    }
                }
                // Removing through the iterator lets the loop carry on with the remaining entries
                // in the same pass.
                it.remove();
                continue;
            }

            // Keep caster floating in place
            player.setDeltaMovement(Vec3.ZERO);
            player.hurtMarked = true;
            player.fallDistance = 0;
            player.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 10, 0, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 10, 5, false, false, false));

            // Particle trails around casting player
            if (level.random.nextFloat() < 0.4f) {
                level.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0, player.getZ(), 2, 0.3, 0.5, 0.3, 0.02);
                level.sendParticles(ParticleTypes.GLOW, player.getX(), player.getY() + 1.0, player.getZ(), 1, 0.2, 0.2, 0.2, 0.0);
            }

            // The increment comes before the phase checks, so the first tick of a cast is tick 1
            // and every milestone compares the new value.
            j.ticksElapsed++;

            // 1. Spawn angels at tick 30
            if (j.ticksElapsed == 30) {
                spawnAngels(level, j);
                // Angel chant sound
                level.playSound(null, j.targetPos.getX(), j.targetPos.getY() + 16.0, j.targetPos.getZ(), PowerCraftMod.JUDGMENT_ANGELS.get(), SoundSource.PLAYERS, 12.0f, 1.0f);
            }

            // 2. Phase 2: Angels charge energy at tick 70
            if (j.ticksElapsed == 70) {
                for (SeraphAngelEntity angel : j.angels) {
                    angel.setPhase(2);
                }
                // Energy charge sound
                level.playSound(null, j.targetPos.getX(), j.targetPos.getY() + 20.0, j.targetPos.getZ(), PowerCraftMod.JUDGMENT_CHARGE.get(), SoundSource.PLAYERS, 12.0f, 1.0f);
            }

            // 3. Phase 3: Angels descend toward core at tick 140
            if (j.ticksElapsed == 140) {
                for (SeraphAngelEntity angel : j.angels) {
                    angel.setPhase(3);
                }
                // Descend/collapsing sound
                level.playSound(null, j.targetPos.getX(), j.targetPos.getY(), j.targetPos.getZ(), PowerCraftMod.JUDGMENT_COLLAPSE.get(), SoundSource.PLAYERS, 12.0f, 1.0f);
            }

            // 4. Angels fade out (Tick 140 to 160)
            if (j.ticksElapsed >= 140 && j.ticksElapsed < 160) {
                // Scales opacity linearly down to zero over 20 ticks: tick 140 gives 1.0, tick 150
                // gives 0.5 and tick 159 gives 0.05. At 160 the angels are discarded.
                float alpha = (160 - j.ticksElapsed) / 20.0f;
                for (SeraphAngelEntity angel : j.angels) {
                    angel.setAlpha(alpha);
                }
            }

            // 5. Despawn angels at tick 160
            if (j.ticksElapsed == 160) {
                for (SeraphAngelEntity angel : j.angels) {
                    level.sendParticles(ParticleTypes.FLASH, angel.getX(), angel.getY() + 5.0, angel.getZ(), 2, 0.0, 0.0, 0.0, 0.0);
                    level.sendParticles(ParticleTypes.END_ROD, angel.getX(), angel.getY() + 5.0, angel.getZ(), 40, 2.0, 3.0, 2.0, 0.2);
                    angel.discard();
                }
                // Emptying the list means later phase updates and a cancel no longer touch these
                // entities.
                j.angels.clear();
            }

            // 6. Release caster at tick 250
            if (j.ticksElapsed >= 250) {
                player.removeEffect(MobEffects.LEVITATION);
                it.remove();
            }
        }
    }

    /**
     * Places six angels evenly on a circle of radius 18 around the target block's centre, 16
     * blocks above it, at 60° steps. For i=0 the position is (x+18.5, z+0.5); for i=1 it is about
     * (x+9.5, z+16.09). Each angel gets the target, the caster as owner, phase 1 and full opacity.
     * Each is added to `j.angels` so the later phases reach it.
     */
    private static void spawnAngels(ServerLevel level, ActiveJudgment j) {
        BlockPos center = j.targetPos;
        double angelRadius = 18.0;
        double angelHeight = center.getY() + 16.0;

        for (int i = 0; i < 6; i++) {
            double angle = ((double) i / 6.0) * Math.PI * 2.0;
            double ax = center.getX() + 0.5 + Math.cos(angle) * angelRadius;
            double az = center.getZ() + 0.5 + Math.sin(angle) * angelRadius;

            SeraphAngelEntity angel = new SeraphAngelEntity(PowerCraftMod.SERAPH_ANGEL.get(), level);
            angel.setPos(ax, angelHeight, az);
            angel.setTargetPos(center);
            angel.setOwnerUUID(j.casterUUID);
            angel.setPhase(1);
            angel.setAlpha(1.0f);
            level.addFreshEntity(angel);
            j.angels.add(angel);

            // Summon flash at start
            level.sendParticles(ParticleTypes.FLASH, ax, angelHeight + 5.0, az, 1, 0, 0, 0, 0);
            level.sendParticles(ParticleTypes.END_ROD, ax, angelHeight + 5.0, az, 60, 2.0, 4.0, 2.0, 0.15);
        }
    }

    /**
     * Removes the core and any living angels and tells the caster why, if the caster is online. It
     * does not remove the map entry; the caller does that through its iterator.
     */
    private static void cancelJudgment(ServerLevel level, ActiveJudgment j, String reason) {
        if (j.coreEntity != null && j.coreEntity.isAlive()) {
            j.coreEntity.discard();
        }
        for (SeraphAngelEntity angel : j.angels) {
            if (angel.isAlive()) {
                level.sendParticles(ParticleTypes.POOF, angel.getX(), angel.getY() + 5.0, angel.getZ(), 30, 1.0, 2.0, 1.0, 0.1);
                angel.discard();
            }
        }
        j.angels.clear();

        ServerPlayer player = level.getServer().getPlayerList().getPlayer(j.casterUUID);
        if (player != null) {
            // Also ends the hover at once instead of waiting for the 10-tick effect to run out.
            player.removeEffect(MobEffects.LEVITATION);
            player.sendSystemMessage(Component.literal(reason));
        }
    }

    /**
     * Prevents caster from taking damage while a judgment cast is active.
     */
    @SubscribeEvent
    public static void onCasterIncomingDamage(net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent event) {
        // Applies only to server players listed in the active map; every damage source is
        // cancelled while the cast is running.
        if (event.getEntity() instanceof ServerPlayer player) {
            if (isCasterLocked(player.getUUID())) {
                event.setCanceled(true);
            }
        }
    }
}
