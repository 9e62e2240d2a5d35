package com.alverex.powercraft;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Venom's keys on the server: R1 B2 H3 X4 C5 G6 and the left click (9), as ClientAbilityDispatcher
 * and ClientCombatHandler send them. In Venom mode the skills spend symbiote energy; in host mode
 * they are free. The cooldowns are the maxima the Venom HUD bars are drawn against.
 */
public class VenomActionHandler {

    /** Ticks of fatigue left behind by leaving Venom mode; the next transform waits for them. */
    private static final int FATIGUE_TICKS = 100;
    /** Energy needed to transform, the same gate the client checks. */
    private static final float TRANSFORM_ENERGY = 10.0f;
    /** Ticks a pounce waits for its landing before it lapses without an impact. */
    private static final int POUNCE_TICKS = 30;

    /**
     * Runs once per key press. A dead or unbonded player gets nothing. Every known slot ends in a
     * sync even if the skill did not fire; an unknown slot returns before it.
     */
    public static void executeAction(ServerPlayer player, int slot) {
        if (player == null || !player.isAlive()) return;
        VenomData data = player.getData(PowerCraftMod.VENOM_DATA.get());
        if (!data.isActive()) return;
        ServerLevel level = player.serverLevel();
        boolean venom = data.isVenomMode();

        switch (slot) {
            case 1 -> {
                // Shift + R is the host's construction, which keeps its own cooldown and syncs.
                if (player.isShiftKeyDown()) {
                    if (!venom) VenomArmConstructionHandler.triggerConstruction(player, level, data);
                    // This return skips the sync below. In Venom mode, Shift + R does nothing.
                    return;
                }
                if (venom) tendrilSmash(player, level, data);
                else tendrilWhip(player, level, data);
            }
            case 2 -> {
                if (venom) apexPounce(player, level, data);
                else webGrapple(player, level, data);
            }
            case 3 -> {
                if (venom) symbioteRoar(player, level, data);
                else sonarRoar(player, level, data);
            }
            case 4 -> {
                if (venom) carnageBurst(player, level, data);
                else symbioteSpike(player, level, data);
            }
            case 5 -> {
                if (!venom) toggleToolMorph(player, level, data);
            }
            case 6 -> transform(player, level, data);
            case 9 -> {
                if (venom) devour(player, level, data);
            }
            default -> {
                return;
            }
        }
        SymbioteVialItem.syncVenom(player, data);
    }

    /**
     * The transient timers of the skills, once a tick from VenomTickHandler: a pounce strikes where
     * it lands.
     */
    public static void tickSkills(ServerPlayer player, ServerLevel level, VenomData data) {
        int pounce = data.getPounceActiveTicks();
        if (pounce <= 0) return;
        // Counts down from POUNCE_TICKS. Fall damage is cancelled on every tick the pounce lasts.
        data.setPounceActiveTicks(pounce - 1);
        player.fallDistance = 0.0F;
        // The first ticks leave the ground, so a landing only counts once the leap is under way.
        if (pounce < POUNCE_TICKS - 2 && player.onGround()) {
            // Zeroing the timer makes the impact happen once. A pounce that never lands lapses
            // when the timer runs out.
            data.setPounceActiveTicks(0);
            for (LivingEntity target : livingAround(player, player.position(), 3.0)) {
                target.hurt(level.damageSources().playerAttack(player), 16.0F);
                // A target exactly at the player's position gets only the upward push, since
                // normalizing a zero vector gives zero.
                target.setDeltaMovement(target.position().subtract(player.position()).normalize().scale(1.2).add(0, 0.5, 0));
                // Marks the changed motion so it is sent to the client.
                target.hurtMarked = true;
            }
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WARDEN_ATTACK_IMPACT, SoundSource.PLAYERS, 1.6F, 0.8F);
            level.sendParticles(ParticleTypes.SQUID_INK, player.getX(), player.getY() + 0.2, player.getZ(), 30, 1.2, 0.2, 1.2, 0.05);
        }
    }

    /** True when the skill is off cooldown and the energy covers its cost, which is then spent. */
    private static boolean ready(VenomData data, int cooldown, float energy) {
        // Energy is spent only when both checks pass, so a skill on cooldown costs nothing. The
        // caller sets the cooldown afterwards.
        if (cooldown > 0 || data.getEnergy() < energy) return false;
        data.consumeEnergy(energy);
        return true;
    }

    // G: into Venom mode with enough energy and no fatigue; back to the host leaves fatigue.
    private static void transform(ServerPlayer player, ServerLevel level, VenomData data) {
        if (data.isVenomMode()) {
            data.setVenomMode(false);
            data.setFatigueTicks(FATIGUE_TICKS);
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_BREATH, SoundSource.PLAYERS, 1.0F, 0.8F);
            return;
        }
        // Fatigue blocks the transform here, and it also blocks energy regeneration in
        // VenomTickHandler.
        if (data.getFatigueTicks() > 0 || data.getEnergy() < TRANSFORM_ENERGY) return;
        data.setVenomMode(true);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SLIME_SQUISH, SoundSource.PLAYERS, 1.5F, 0.5F);
        level.sendParticles(ParticleTypes.SQUID_INK, player.getX(), player.getY() + 1.0, player.getZ(), 60, 0.4, 0.9, 0.4, 0.05);
    }

    // R (Venom): the tendrils slam the ground in front, hurting and lifting everything there.
    private static void tendrilSmash(ServerPlayer player, ServerLevel level, VenomData data) {
        if (!ready(data, data.getSmashCooldown(), 10.0f)) return;
        data.setSmashCooldown(60);
        // The look is flattened, so the strike point is 2.5 blocks ahead horizontally at any
        // pitch. Looking straight up or down leaves a zero vector, which puts the point at the
        // player's own feet.
        Vec3 ahead = player.position().add(player.getLookAngle().multiply(1, 0, 1).normalize().scale(2.5));
        for (LivingEntity target : livingAround(player, ahead, 3.0)) {
            target.hurt(level.damageSources().playerAttack(player), 18.0F);
            // Horizontal motion is kept and only the vertical speed is replaced.
            target.setDeltaMovement(target.getDeltaMovement().x, 0.8, target.getDeltaMovement().z);
            target.hurtMarked = true;
        }
        level.playSound(null, ahead.x, ahead.y, ahead.z, SoundEvents.WARDEN_ATTACK_IMPACT, SoundSource.PLAYERS, 1.8F, 0.7F);
        level.sendParticles(ParticleTypes.SQUID_INK, ahead.x, ahead.y + 0.2, ahead.z, 40, 1.5, 0.2, 1.5, 0.05);
    }

    // R (host): one whip arm lashes the nearest target in front.
    private static void tendrilWhip(ServerPlayer player, ServerLevel level, VenomData data) {
        // Host skills cost no energy. This one shares the smash cooldown, so switching modes does
        // not clear it.
        if (data.getSmashCooldown() > 0) return;
        LivingEntity target = targetInFront(player, 8.0);
        if (target == null) return;
        level.addFreshEntity(new SymbioteHarvestArmEntity(level, player, target, 1));
        // The cooldown is set only once a target was found. A whip with no target is free.
        data.setSmashCooldown(40);
    }

    // B (Venom): a leap along the look; the landing strikes (tickSkills).
    private static void apexPounce(ServerPlayer player, ServerLevel level, VenomData data) {
        if (!ready(data, data.getPounceCooldown(), 8.0f)) return;
        data.setPounceCooldown(70);
        Vec3 look = player.getLookAngle();
        // Vertical speed is at least 0.6, so looking down still leaps upward.
        player.setDeltaMovement(look.x * 1.6, Math.max(0.6, look.y * 1.6), look.z * 1.6);
        player.hurtMarked = true;
        data.setPounceActiveTicks(POUNCE_TICKS);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SLIME_JUMP, SoundSource.PLAYERS, 1.5F, 0.6F);
    }

    // B (host): a web line to the block in sight, up to 24 blocks; the grapple arm pulls the host.
    private static void webGrapple(ServerPlayer player, ServerLevel level, VenomData data) {
        if (data.getGrappleCooldown() > 0) return;
        Vec3 eye = player.getEyePosition();
        BlockHitResult hit = level.clip(new ClipContext(eye, eye.add(player.getLookAngle().scale(24.0)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // With no block within 24 blocks nothing happens and no cooldown starts.
        if (hit.getType() != HitResult.Type.BLOCK) return;
        level.addFreshEntity(new SymbioteHarvestArmEntity(level, player, hit.getBlockPos(), SymbioteHarvestArmEntity.MODE_GRAPPLE));
        data.setGrappleCooldown(40);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SLIME_ATTACK, SoundSource.PLAYERS, 1.2F, 1.2F);
    }

    // H (Venom): a roar that hurts, throws back, weakens and slows everything within 8 blocks.
    private static void symbioteRoar(ServerPlayer player, ServerLevel level, VenomData data) {
        if (!ready(data, data.getRoarCooldown(), 15.0f)) return;
        // The roar cooldown is shared with the host's sonar.
        data.setRoarCooldown(160);
        for (LivingEntity target : livingAround(player, player.position(), 8.0)) {
            target.hurt(level.damageSources().playerAttack(player), 8.0F);
            // Amplifier 1 is Weakness II for 100 ticks (5 seconds); the slowness below is level
            // III.
            target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 1));
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 2));
            target.setDeltaMovement(target.position().subtract(player.position()).normalize().scale(1.2).add(0, 0.4, 0));
            target.hurtMarked = true;
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WARDEN_ROAR, SoundSource.PLAYERS, 2.0F, 0.9F);
    }

    // H (host): a sonar pulse that makes everything alive within 24 blocks glow.
    private static void sonarRoar(ServerPlayer player, ServerLevel level, VenomData data) {
        if (data.getRoarCooldown() > 0) return;
        data.setRoarCooldown(160);
        for (LivingEntity target : livingAround(player, player.position(), 24.0)) {
            target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 200, 0));
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.PLAYERS, 1.5F, 1.4F);
    }

    // X (Venom): five symbiote spears in a fan along the look.
    private static void carnageBurst(ServerPlayer player, ServerLevel level, VenomData data) {
        if (!ready(data, data.getUltimateCooldown(), 35.0f)) return;
        // The 400-tick cooldown is shared with the host's spike line.
        data.setUltimateCooldown(400);
        Vec3 look = player.getLookAngle();
        for (int i = -2; i <= 2; i++) {
            SymbioteSpearEntity spear = new SymbioteSpearEntity(level, player);
            // Values of i from -2 to 2 at 12 degrees each give spears at -24, -12, 0, 12 and 24
            // degrees about the vertical axis.
            Vec3 dir = look.yRot((float) Math.toRadians(i * 12));
            spear.shoot(dir.x, dir.y, dir.z, 2.6f, 0.1f);
            level.addFreshEntity(spear);
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 1.5F, 1.2F);
    }

    // X (host): a line of spikes erupting from the ground along the facing.
    private static void symbioteSpike(ServerPlayer player, ServerLevel level, VenomData data) {
        if (data.getUltimateCooldown() > 0) return;
        data.setUltimateCooldown(400);
        // The spikes stand at 1.5, 3, 4.5, 6 and 7.5 blocks, all at the player's feet height
        // whatever the ground does.
        Vec3 step = player.getLookAngle().multiply(1, 0, 1).normalize().scale(1.5);
        for (int i = 1; i <= 5; i++) {
            Vec3 at = player.position().add(step.scale(i));
            level.addFreshEntity(new SymbioteSpikeEntity(level, player, at.x, player.getY(), at.z, 20.0F));
        }
    }

    // C (host): tool morph on or off; off calls the harvest arms back.
    private static void toggleToolMorph(ServerPlayer player, ServerLevel level, VenomData data) {
        if (data.getToolMorphCooldown() > 0) return;
        data.setToolMorph(!data.isToolMorph());
        // The 20-tick cooldown stops the toggle from flipping back and forth on repeated presses.
        data.setToolMorphCooldown(20);
        if (!data.isToolMorph()) VenomToolMorphHandler.stopAndRetract(player, level);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SLIME_BLOCK_STEP, SoundSource.PLAYERS, 1.0F, 1.2F);
    }

    // Left click (Venom): a bite at the target in reach; a kill feeds the symbiote and the host.
    private static void devour(ServerPlayer player, ServerLevel level, VenomData data) {
        // The bite has no cooldown and costs no energy.
        LivingEntity target = targetInFront(player, 4.0);
        if (target == null) return;
        target.hurt(level.damageSources().playerAttack(player), 12.0F);
        // livingAround only returns living targets, so a dead target here means this bite killed
        // it. A hit that is refused leaves it alive and feeds nothing.
        if (!target.isAlive()) {
            player.heal(6.0F);
            data.addEnergy(20.0f);
            data.setHungerTicks(0);
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.GENERIC_EAT, SoundSource.PLAYERS, 1.5F, 0.6F);
        }
        level.sendParticles(ParticleTypes.SQUID_INK, target.getX(), target.getY() + 1.0, target.getZ(), 20, 0.3, 0.4, 0.3, 0.05);
    }

    /**
     * The box is a cube of side 2 × radius, which the filter trims to a sphere. The player and
     * dead entities are excluded.
     */
    private static List<LivingEntity> livingAround(ServerPlayer player, Vec3 center, double radius) {
        return player.serverLevel().getEntitiesOfClass(LivingEntity.class, new AABB(center, center).inflate(radius),
                e -> e != player && e.isAlive() && e.distanceToSqr(center) <= radius * radius);
    }

    /** The nearest living entity within range whose middle lies within about 35 degrees of the look. */
    private static LivingEntity targetInFront(ServerPlayer player, double range) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        return livingAround(player, player.position(), range).stream()
                .filter(e -> e.position().add(0, e.getBbHeight() / 2, 0).subtract(eye).normalize().dot(look) > 0.82)
                .min(Comparator.comparingDouble(player::distanceToSqr)).orElse(null);
    }
}
