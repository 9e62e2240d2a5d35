package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Per-tick Luffy work while the power is selected: the timers in LuffyData, the Gatling barrage
 * that the Gatling action only starts, the rocket flight, the Gear Second steam, and the sync.
 */
public class LuffyTickHandler {

    public static void tick(ServerPlayer player) {
        if (player == null || !player.isAlive()) return;
        LuffyData data = player.getData(PowerCraftMod.LUFFY_DATA.get());
        if (!data.isActive()) return;

        // This is read before tickCooldowns, which can end the latch, so a latch that expires this
        // tick is caught below.
        boolean wasLatched = data.isRocketLatched();
        data.tickCooldowns();
        ServerLevel level = player.serverLevel();

        // Gatling: while the barrage runs, every other tick a punch lands on everything in front
        if (data.isGatlingActive() && data.getGatlingActiveTicks() % 2 == 0) {
            // That is 10 punches a second while the barrage runs.
            gatlingPunch(player, level, data.isGear2());
        }

        // A rocket launch ends wherever it lands, so the flight itself never counts as a fall
        if (data.isRocketFlying()) {
            // This is reset every tick of the flight, so no fall distance piles up while flying.
            player.fallDistance = 0.0F;
        }

        // Gear Second: the pumped blood steams off the body
        if (data.isGear2() && data.getSteamTicks() % 4 == 0) {
            // Steam comes every 4th steam tick, 5 puffs of 2 clouds a second.
            level.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY() + 1.0, player.getZ(), 2, 0.3, 0.5, 0.3, 0.01);
        }

        // The client draws the rubber arm while latched, so an expired latch is sent at once;
        // otherwise the timers are resent once a second.
        if ((wasLatched && !data.isRocketLatched()) || player.tickCount % 20 == 0) {
            // The tickCount % 20 check uses the player's own tick count.
            LuffyPacketHandler.syncLuffy(player, data);
        }
    }

    /**
     * One Gatling punch: 4 damage (6 in Gear Second) to each living entity in a box 3 blocks in
     * front of the eyes. Invulnerability frames are cleared so the rapid hits all land.
     */
    private static void gatlingPunch(ServerPlayer player, ServerLevel level, boolean gear2) {
        Vec3 look = player.getLookAngle();
        Vec3 center = player.getEyePosition().add(look.scale(3.0));
        // The box is 4 by 3 by 4 blocks, centred 3 blocks along the look. Looking level, it covers
        // 1 to 5 blocks ahead.
        AABB box = new AABB(center.x - 2.0, center.y - 1.5, center.z - 2.0, center.x + 2.0, center.y + 1.5, center.z + 2.0);
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, box, e -> e != player && e.isAlive());
        for (LivingEntity target : targets) {
            // Without this reset, the invulnerability left by the previous punch would swallow the
            // next one.
            target.invulnerableTime = 0;
            target.hurt(level.damageSources().playerAttack(player), gear2 ? 6.0F : 4.0F);
            // The shove follows the full look, so punches aimed up or down also lift or press the
            // target.
            target.setDeltaMovement(target.getDeltaMovement().add(look.scale(0.15)));
            target.hurtMarked = true;
        }
        level.sendParticles(ParticleTypes.CRIT, center.x, center.y, center.z, 4, 0.8, 0.6, 0.8, 0.1);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_ATTACK_STRONG, SoundSource.PLAYERS, 0.8F, gear2 ? 1.6F : 1.3F);
    }
}
