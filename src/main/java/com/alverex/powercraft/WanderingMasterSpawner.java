/*
 * Runs one server-wide timer on every server tick. When the timer runs out and master events are
 * enabled, it tries to place a WanderingMasterEntity with two leashed trader llamas on solid
 * ground 22 to 32 blocks from a random overworld player. onServerTick owns the timer and the
 * placement checks, then hands off to spawnMasterWithCompanions, which builds the group, plays the
 * arrival particles and sounds and sends the chat notice. That method is public and takes a
 * nullable player that decides between a local and a broadcast message. The countdown is a single
 * static field shared by the whole server.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.horse.TraderLlama;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Registered on the game event bus, so the static onServerTick below is called each server tick
 * without manual registration.
 */
@EventBusSubscriber(modid = "powercraft", bus = EventBusSubscriber.Bus.GAME)
public class WanderingMasterSpawner {

    // Ticks until the next spawn attempt; the first attempt comes after 12000 ticks (10 minutes).
    private static int spawnCountdown = 12000; 

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        ServerLevel level = server.getLevel(Level.OVERWORLD);
        // With no overworld loaded, the countdown is not advanced at all.
        if (level == null) return;

        // Decrease the spawn timer
        spawnCountdown--;

        // The counter keeps going below zero while events are disabled, so once they are turned
        // back on the very next tick attempts a spawn.
        if (spawnCountdown > 0) return;
        // With the automatic world events off, the Master waits at the end of his countdown.
        if (!ServerEventConfig.isMasterEventsEnabled()) return;

        // Reset timer for next spawn (between 20 and 30 minutes)
        spawnCountdown = 24000 + level.random.nextInt(12000);

        List<ServerPlayer> players = level.players();
        // The timer has already been reset, so a tick with no players uses up this attempt. The
        // next try then comes after 24000 to 35999 ticks, since nextInt(12000) yields 0 to 11999.
        if (players.isEmpty()) return;

        // Pick a random player to spawn near
        ServerPlayer player = players.get(level.random.nextInt(players.size()));

        // If a Master is already active near this player, abort the spawn
        AABB searchArea = player.getBoundingBox().inflate(250.0D);
        // Inflating the player's box by 250 on each side searches a region about 500 blocks wide.
        List<WanderingMasterEntity> nearby = level.getEntitiesOfClass(
                WanderingMasterEntity.class,
                searchArea
        );
        // Any master found there cancels this attempt, even one far from the chosen spawn point.
        if (!nearby.isEmpty()) return;

        // Spawn slightly outside the player's immediate view
        double angle = player.getRandom().nextDouble() * Math.PI * 2.0D;
        // The angle is uniform and the distance runs from 22 up to just under 32, so the target
        // lies on a ring around the player; for example, angle 0 and dist 22 put it 22 blocks
        // along +X.
        double dist  = 22.0D + player.getRandom().nextDouble() * 10.0D;

        int targetX = (int) (player.getX() + Math.cos(angle) * dist);
        int targetZ = (int) (player.getZ() + Math.sin(angle) * dist);
        // The heightmap gives the first Y above the highest motion-blocking block that is not
        // leaves, which is where feet would stand.
        int targetY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, targetX, targetZ);

        BlockPos spawnPos = new BlockPos(targetX, targetY, targetZ);
        // An empty column reports the bottom of the world, and the block under the feet must be
        // solid; either failure drops the attempt until the next countdown.
        if (spawnPos.getY() <= level.getMinBuildHeight()) return;
        if (!level.getBlockState(spawnPos.below()).isSolid()) return;

        // Pass the player so the spawn message is appropriately invoked
        spawnMasterWithCompanions(level, spawnPos, player);
    }

    /**
     * Builds the group at the centre of spawnPos and returns the master, or returns null if the
     * entity type could not create one, in which case no llamas, effects or message follow.
     */
    public static WanderingMasterEntity spawnMasterWithCompanions(ServerLevel level, BlockPos spawnPos, ServerPlayer player) {
        WanderingMasterEntity master = PowerCraftMod.WANDERING_MASTER.get().create(level);
        if (master == null) return null;

        master.moveTo(
                spawnPos.getX() + 0.5D,
                spawnPos.getY(),
                spawnPos.getZ() + 0.5D,
                level.random.nextFloat() * 360.0F,
                0.0F
        );
        // finalizeSpawn runs with MobSpawnType.EVENT before addFreshEntity, so the master is
        // initialised before it enters the world.
        master.finalizeSpawn(
                level,
                level.getCurrentDifficultyAt(spawnPos),
                net.minecraft.world.entity.MobSpawnType.EVENT,
                null
        );
        level.addFreshEntity(master);

        // Spawn two trader llamas with the exact same facing as the master
        for (int i = 0; i < 2; i++) {
            TraderLlama llama = EntityType.TRADER_LLAMA.create(level);
            if (llama != null) {
                // The llamas sit on opposite diagonals from the master's centre, the first at +1.4
                // X and +1.0 Z and the second at -1.4 X and -1.0 Z; a null create just skips that
                // llama.
                double ox = (i == 0) ? 1.4D : -1.4D;
                double oz = (i == 0) ? 1.0D : -1.0D;
                llama.moveTo(
                        spawnPos.getX() + 0.5D + ox,
                        spawnPos.getY(),
                        spawnPos.getZ() + 0.5D + oz,
                        master.getYRot(),
                        0.0F
                );
                llama.finalizeSpawn(
                        level,
                        level.getCurrentDifficultyAt(spawnPos),
                        net.minecraft.world.entity.MobSpawnType.EVENT,
                        null
                );
                // The master is already in the level when each llama is leashed to it, and the
                // true flag sends the leash update to clients.
                llama.setLeashedTo(master, true);
                level.addFreshEntity(llama);
            }
        }

        // Cherry blossom spring bloom burst — signature arrival effect
        level.sendParticles(
                ParticleTypes.CHERRY_LEAVES,
                master.getX(), master.getY() + 1.2D, master.getZ(),
                40, 0.5D, 0.8D, 0.5D, 0.1D
        );
        level.sendParticles(
                ParticleTypes.CAMPFIRE_COSY_SMOKE,
                master.getX(), master.getY() + 0.5D, master.getZ(),
                20, 0.3D, 0.5D, 0.3D, 0.04D
        );

        // A null player argument plays the sound for every nearby player, including the one the
        // group spawned near.
        level.playSound(
                null,
                master.getX(), master.getY(), master.getZ(),
                SoundEvents.WANDERING_TRADER_REAPPEARED,
                SoundSource.NEUTRAL,
                1.8F, 1.0F
        );
        level.playSound(
                null,
                master.getX(), master.getY(), master.getZ(),
                SoundEvents.AMETHYST_BLOCK_CHIME,
                SoundSource.NEUTRAL,
                2.0F, 1.0F
        );

        // Broadcast or local message
        if (player != null) {
            // onServerTick always passes its chosen player, so the broadcast branch serves callers
            // that pass null.
            player.sendSystemMessage(Component.translatable("message.powercraft.wandering_master.spawn_local"));
        } else {
            level.getServer().getPlayerList().broadcastSystemMessage(
                    Component.translatable("message.powercraft.wandering_master.spawn_global"),
                    false
            );
        }

        return master;
    }
}
