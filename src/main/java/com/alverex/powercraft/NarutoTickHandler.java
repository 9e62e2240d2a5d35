/*
 * Applies a player's Naruto power state on the server. tick reads NarutoData from the player's
 * attachment, advances its cooldowns and stores it back, then applies, in order, the charging
 * visuals, the avatar buffs, water walking, wall climbing, the per-form buffs, the held Rasengan
 * and the tailed beast bomb charge. Timing inside tick keys off player.tickCount modulo small
 * periods and off counters held in NarutoData. A Rasengan ends through executeRasenganSlam, which
 * tick reaches when a running player touches an entity and onAttackEntity reaches on a melee hit.
 * onLivingDamage scales incoming damage for the avatar and cancels fall damage in form 2.
 */
package com.alverex.powercraft;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "powercraft")
public class NarutoTickHandler {

    /**
     * A null or dead player and inactive data return at once, so no cooldown advances in those
     * cases; the player must be on a server level, since serverLevel is used directly below.
     */
    public static void tick(ServerPlayer player) {
        if (player == null || !player.isAlive()) return;
        NarutoData data = player.getData(PowerCraftMod.NARUTO_DATA.get());
        if (!data.isActive()) return;

        data.tickCooldowns();
        // Stores the data back right after the cooldowns advance; the bomb-charge counters changed
        // further down are set on this same data object.
        player.setData(PowerCraftMod.NARUTO_DATA.get(), data);

        // Sync cooldowns every 0.5 seconds
        if (player.tickCount % 10 == 0) {
            // The sync runs every 10 ticks, twice a second at 20 ticks per second, so changes
            // between syncs reach the client only then or at an explicit sync such as the one at
            // bomb launch.
            ScrollOfSealsItem.syncNaruto(player, data);
        }

        ServerLevel level = player.serverLevel();
        double px = player.getX(), py = player.getY(), pz = player.getZ();

        // ══════════════════════════════════════════════
        // CHARGING CHAKRA PARTICLES & AURA
        // ══════════════════════════════════════════════
        if (data.isChargingChakra()) {
            // Slowness while charging
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 10, 1, false, false, false));

            // Form 2 gets flame particles and every other form gets sparks plus soul fire; the
            // slowness above is level II for 10 ticks and is renewed each charging tick, so it
            // wears off about half a second after charging stops.
            boolean isKCM = data.getForm() == 2;
            // Four particles a tick, each at a random offset of up to ±0.8 blocks sideways and 0
            // to 1.8 blocks up; the velocity is the negated offset times 0.1, so they drift toward
            // the player, e.g. an ox of 0.6 gives an x speed of -0.06.
            for (int p = 0; p < 4; p++) {
                double ox = (player.getRandom().nextDouble() - 0.5) * 1.6;
                double oz = (player.getRandom().nextDouble() - 0.5) * 1.6;
                double oy = player.getRandom().nextDouble() * 1.8;
                
                if (isKCM) {
                    // Aggressive Crimson Flame (Kurama Charging)
                    level.sendParticles(ParticleTypes.FLAME, px + ox, py + oy, pz + oz, 1, -ox * 0.1, 0.05, -oz * 0.1, 0.02);
                } else {
                    // Electric / soul-fire charging
                    level.sendParticles(ParticleTypes.ELECTRIC_SPARK, px + ox, py + oy, pz + oz, 1, -ox * 0.1, 0.05, -oz * 0.1, 0.02);
                    level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, px + ox, py + oy, pz + oz, 1, -ox * 0.08, 0.04, -oz * 0.08, 0.01);
                }
            }
            
            if (player.tickCount % 10 == 0) {
                // A null player argument sends the sound to every nearby client, this player's
                // included; both sounds repeat every 10 charging ticks.
                level.playSound(null, px, py + 1.0, pz, SoundEvents.BEACON_AMBIENT, SoundSource.PLAYERS, 0.8f, 1.5f);
                level.playSound(null, px, py + 1.0, pz, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 0.6f, 1.8f);
            }
        }

        // ══════════════════════════════════════════════
        // KURAMA AVATAR
        // ══════════════════════════════════════════════
        if (data.isKuramaAvatarActive()) {
            // Heavy resistance and fire resistance
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 30, 3, false, false, false));
            // Every avatar effect lasts 30 ticks and is renewed each tick, so it holds while the
            // avatar is active and lapses within 1.5 seconds after; amplifier 3 is level IV.
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 30, 0, false, false, false));
            // Strength boost
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 30, 3, false, false, false));

            // Sprinting shakes the camera of nearby players and kicks up smoke
            if (player.isSprinting() && player.tickCount % 6 == 0) {
                // Runs on every 6th tick while sprinting, a little over three times a second,
                // centred on the player's position.
                com.alverex.powercraft.CameraShakeHandler.sendCameraShake(level, player.position(), 18.0, 5, 0.9f);
                level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, px, py + 0.1, pz, 6, 0.5, 0.1, 0.5, 0.03);
            }

            // Sound and flame burst when the avatar tick counter is at 1
            if (data.getKuramaAvatarTicks() == 1) {
                // This tests the counter's value, not a flag, so the burst fires only on the one
                // tick where getKuramaAvatarTicks returns exactly 1.
                level.playSound(null, px, py + 1.0, pz, SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 2.0f, 0.8f);
                level.sendParticles(ParticleTypes.FLAME, px, py + 1.5, pz, 50, 1.2, 1.5, 1.2, 0.1);
            }
        }

        // ══════════════════════════════════════════════
        // FORM BUFFS & PASSIVES
        // ══════════════════════════════════════════════
        net.minecraft.core.BlockPos currentPos = player.blockPosition();
        // Water is checked at the feet block and the block below, so a player standing just above
        // the surface still counts; the isInWaterOrBubble test below also covers bubble columns.
        boolean feetInWater = level.getFluidState(currentPos).is(net.minecraft.tags.FluidTags.WATER);
        boolean belowIsWater = level.getFluidState(currentPos.below()).is(net.minecraft.tags.FluidTags.WATER);

        // Holding sneak skips the whole block, which lets the player sink or dive; otherwise fall
        // distance is reset on each such tick so it cannot build up over water.
        if (!player.isShiftKeyDown() && (feetInWater || belowIsWater || player.isInWaterOrBubble())) {
            player.resetFallDistance();
            // Push the player up onto the water surface
            if (feetInWater && player.isInWaterOrBubble()) {
                net.minecraft.world.phys.Vec3 motion = player.getDeltaMovement();
                // Float up to stand on top of the water when not actively diving
                if (motion.y < 0.1) {
                    // Any vertical speed below 0.1, falling or slowly rising, becomes 0.15 upward
                    // with horizontal motion kept; a player already rising faster, e.g. at 0.3
                    // from a jump, is left alone.
                    player.setDeltaMovement(motion.x, 0.15, motion.z);
                }
            }
            // Water surface walking ripples while moving horizontally
            if (player.getDeltaMovement().horizontalDistanceSqr() > 0.005 && player.tickCount % 4 == 0) {
                // A squared horizontal speed of 0.005 is about 0.071 blocks per tick; above that,
                // splash ripples appear on every 4th tick.
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.SPLASH,
                        px, py + 0.05, pz, 2, 0.15, 0.02, 0.15, 0.02);
            }
        }

        // Push against wall to wall-climb / cling
        if (player.horizontalCollision && player.isSprinting()) {
            // The block checked is at head height one step in the facing direction, so a wall only
            // one block high at foot level does not start the climb.
            net.minecraft.core.BlockPos headPos = player.blockPosition().above().relative(player.getDirection());
            if (!level.getBlockState(headPos).isAir()) {
                net.minecraft.world.phys.Vec3 motion = player.getDeltaMovement();
                // Setting vertical speed to 0.32 on each tick of sprinting into the wall lifts the
                // player; hurtMarked makes the server send this motion to the client instead of
                // leaving the client's own prediction.
                player.setDeltaMovement(motion.x, 0.32, motion.z);
                player.hurtMarked = true;
                if (player.tickCount % 5 == 0) {
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.CLOUD, px, py, pz, 2, 0.2, 0.1, 0.2, 0.02);
                }
            }
        }

        // Only form values 0, 1 and 2 have cases; any other value gets no form buffs at all.
        switch (data.getForm()) {
            case 0 -> {
                // Slow hp regen
                if (player.getHealth() < player.getMaxHealth() && player.tickCount % 40 == 0) {
                    // Form 0 heals 1 health, half a heart, every 40 ticks, that is every two
                    // seconds while below max.
                    player.heal(1.0f);
                }
                // Amplifier 0 is level I; the 30-tick effects are renewed every tick, so they
                // never lapse while the form holds.
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 30, 0, false, false, false));
                player.addEffect(new MobEffectInstance(MobEffects.JUMP, 30, 0, false, false, false));
            }
            case 1 -> {
                // Sage Mode buffs
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 30, 1, false, false, false));
                // Amplifiers 1, 2, 2 and 1 give speed II, jump III, strength III and resistance
                // II.
                player.addEffect(new MobEffectInstance(MobEffects.JUMP, 30, 2, false, false, false));
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 30, 2, false, false, false));
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 30, 1, false, false, false));
                
                // Sage Senjutsu night vision
                player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 240, 0, false, false, false));

                // Senjutsu Sense: Highlight nearby hostile mobs every 1 second
                if (player.tickCount % 20 == 0) {
                    // The scan runs once a second over the player's box grown 32 blocks each way;
                    // the glow lasts 30 ticks, longer than the 20-tick gap, so living monsters in
                    // range glow without flicker.
                    net.minecraft.world.phys.AABB sensorBox = player.getBoundingBox().inflate(32.0);
                    java.util.List<net.minecraft.world.entity.monster.Monster> mobs = level.getEntitiesOfClass(
                            net.minecraft.world.entity.monster.Monster.class,
                            sensorBox,
                            net.minecraft.world.entity.LivingEntity::isAlive
                    );
                    for (net.minecraft.world.entity.monster.Monster mob : mobs) {
                        mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 30, 0, false, false, false));
                    }
                }

                // Green sage particles around the body
                if (player.tickCount % 3 == 0) {
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.HAPPY_VILLAGER,
                            px + (player.getRandom().nextDouble() - 0.5) * 0.8,
                            py + player.getRandom().nextDouble() * 1.5,
                            pz + (player.getRandom().nextDouble() - 0.5) * 0.8,
                            1, 0.0, 0.05, 0.0, 0.0);
                }
                // Form 1 heals 1.5 health every 20 ticks, 1.5 health per second while below max.
                if (player.getHealth() < player.getMaxHealth() && player.tickCount % 20 == 0) {
                    player.heal(1.5f);
                }
            }
            // Flame particles spawn every tick and glow particles every second tick; footsteps add
            // more only while sprinting on the ground.
            case 2 -> {
                // Fire aura particles
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME,
                        px + (player.getRandom().nextDouble() - 0.5) * 0.8,
                        py + player.getRandom().nextDouble() * 1.8,
                        pz + (player.getRandom().nextDouble() - 0.5) * 0.8,
                        3, 0.02, 0.06, 0.02, 0.02);
                
                if (player.tickCount % 2 == 0) {
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.GLOW,
                            px + (player.getRandom().nextDouble() - 0.5) * 0.7,
                            py + player.getRandom().nextDouble() * 1.6,
                            pz + (player.getRandom().nextDouble() - 0.5) * 0.7,
                            2, 0.0, 0.03, 0.0, 0.01);
                }

                // Fiery Footsteps
                if (player.isSprinting() && player.onGround()) {
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME,
                            px + (player.getRandom().nextDouble() - 0.5) * 0.3,
                            py + 0.05,
                            pz + (player.getRandom().nextDouble() - 0.5) * 0.3,
                            2, 0.0, 0.02, 0.0, 0.01);
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL_FIRE_FLAME,
                            px + (player.getRandom().nextDouble() - 0.5) * 0.2,
                            py + 0.05,
                            pz + (player.getRandom().nextDouble() - 0.5) * 0.2,
                            1, 0.0, 0.02, 0.0, 0.01);
                }

                // Amplifier 3 gives level IV speed, jump and strength, and amplifier 2 gives
                // resistance III; fire resistance lasts 40 ticks.
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 30, 3, false, false, false));
                player.addEffect(new MobEffectInstance(MobEffects.JUMP, 30, 3, false, false, false));
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 30, 3, false, false, false));
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 30, 2, false, false, false));
                player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 40, 0, false, false, false));
                
                // Form 2 heals 2 health every 12 ticks, about 3.3 health per second.
                if (player.getHealth() < player.getMaxHealth() && player.tickCount % 12 == 0) {
                    player.heal(2.0f);
                }
            }
        }

        // ══════════════════════════════════════════════
        // RASENGAN / RASENSHURIKEN PERSISTENT STATE
        // ══════════════════════════════════════════════
        if (data.isRasenganActive()) {
            // Extra boosting speed while Rasengan is held
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 20, 2, false, false, false));

            net.minecraft.world.phys.Vec3 look = player.getLookAngle();
            // The right vector is look crossed with straight up, e.g. looking along +z gives (-1,
            // 0, 0); looking straight up or down makes the product near zero, Vec3.normalize then
            // gives the zero vector, and the orb loses its sideways shift.
            net.minecraft.world.phys.Vec3 right = look.cross(new net.minecraft.world.phys.Vec3(0, 1, 0)).normalize();

            // Hand position in world space, half a block in front
            net.minecraft.world.phys.Vec3 handPos = player.position()
                    .add(0, 1.1, 0)
                    .add(look.scale(0.5))
                    .add(right.scale(0.35)); // Hold it on the right hand

            // Forms 1 and 2 have their own particle mixes; every other value, 0 included, uses the
            // classic mix.
            int form = data.getForm();
            if (form == 1) {
                // Senjutsu Rasen-Sphere: green/electric vortex
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.HAPPY_VILLAGER,
                    handPos.x, handPos.y, handPos.z, 2, 0.25, 0.25, 0.25, 0.05);
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK,
                    handPos.x, handPos.y, handPos.z, 3, 0.25, 0.25, 0.25, 0.08);
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL_FIRE_FLAME,
                    handPos.x, handPos.y, handPos.z, 2, 0.2, 0.2, 0.2, 0.03);
            } else if (form == 2) {
                // Rasenshuriken: fiery shifting grinding saw
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME,
                    handPos.x, handPos.y, handPos.z, 3, 0.2, 0.2, 0.2, 0.04);
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK,
                    handPos.x, handPos.y, handPos.z, 3, 0.3, 0.3, 0.3, 0.08);
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.SWEEP_ATTACK,
                    handPos.x, handPos.y, handPos.z, 1, 0.1, 0.1, 0.1, 0f);
            } else {
                // Classic Rasen-orb: standard spinning lightning / soul-fire vortex
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK,
                    handPos.x, handPos.y, handPos.z, 3, 0.18, 0.18, 0.18, 0.05);
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL_FIRE_FLAME,
                    handPos.x, handPos.y, handPos.z, 2, 0.15, 0.15, 0.15, 0.02);
            }

            // Rasengan sound on activation and every 45 ticks
            if (data.getRasenganActiveTicks() == 1 || player.tickCount % 45 == 0) {
                // Plays on the first active tick and whenever tickCount is a multiple of 45, so a
                // Rasengan held for 100 ticks sounds at its start plus two or three more times.
                level.playSound(null, handPos.x, handPos.y, handPos.z,
                        PowerCraftMod.NARUTO_RASENGAN.get(), net.minecraft.sounds.SoundSource.PLAYERS, 1.2f, 1.0f);
            }

            // Ram / Impact hitbox checking (if player is moving forward/sprinting)
            boolean isRunning = player.isSprinting() || player.getDeltaMovement().horizontalDistanceSqr() > 0.03;
            // Sprinting counts at any speed; otherwise a squared horizontal speed above 0.03,
            // about 0.17 blocks per tick, is needed.
            if (isRunning) {
                // Strike an entity in front of the player
                net.minecraft.world.phys.AABB hitBox = player.getBoundingBox()
                        .inflate(1.2, 0.5, 1.2)
                        .move(look.scale(0.8));
                
                // The box is the player's box widened by 1.2 sideways and 0.5 vertically, then
                // moved 0.8 along the look vector, which also moves it up or down when looking
                // steeply; the filter drops the player, shadow clones and anything the player is
                // riding.
                java.util.List<net.minecraft.world.entity.LivingEntity> targets = level.getEntitiesOfClass(
                        net.minecraft.world.entity.LivingEntity.class,
                        hitBox,
                        e -> e.isAlive() && !e.equals(player) && !(e instanceof NarutoShadowCloneEntity) && !e.hasPassenger(player)
                );

                if (!targets.isEmpty()) {
                    // Only the first listed entity takes the slam; others near it can still take
                    // the slam's area damage.
                    executeRasenganSlam(player, data, level, targets.get(0));
                }
            }
        }

        // ══════════════════════════════════════════════
        // BIJUU BOMB / TAILED BEAST BOMB CHARGING
        // ══════════════════════════════════════════════
        if (data.isBijuuBombCharging()) {
            // The counter is raised before any check, so the first charging tick has charge 1 and
            // the launch happens on the tick it reaches 35.
            int charge = data.getBijuuBombChargeTicks() + 1;
            data.setBijuuBombChargeTicks(charge);
            // Slowness IV for 10 ticks, renewed on every charging tick.
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 10, 3, false, false, false));

            net.minecraft.world.phys.Vec3 look = player.getLookAngle();
            // Position compressed energy ball 1.5 blocks in front of player's eyes
            net.minecraft.world.phys.Vec3 orbPos = player.getEyePosition().add(look.scale(1.5));

            // Particles drawn inward into the orb while charging
            for (int p = 0; p < 10; p++) {
                // Spawn particles on a sphere around the orb
                double theta = player.getRandom().nextDouble() * 2 * Math.PI;
                // phi spans -π/2 to π/2 and theta a full turn, so (rx, ry, rz) is a point on a
                // sphere of radius 1.8, e.g. phi 0 and theta 0 give (1.8, 0, 0).
                double phi = (player.getRandom().nextDouble() - 0.5) * Math.PI;
                double r = 1.8; // radius around the ball
                double rx = r * Math.cos(phi) * Math.cos(theta);
                double ry = r * Math.sin(phi);
                double rz = r * Math.cos(phi) * Math.sin(theta);

                net.minecraft.world.phys.Vec3 spawnPos = orbPos.add(rx, ry, rz);

                // Velocity pulling them back into the center
                double vx = (orbPos.x - spawnPos.x) * 0.16;
                // The pull is the vector back to the orb times 0.16, length 1.8 × 0.16 = 0.288;
                // with a particle count of 0, vanilla sends the offset values as a motion vector
                // scaled by the final 1.0 rather than as a spread.
                double vy = (orbPos.y - spawnPos.y) * 0.16;
                double vz = (orbPos.z - spawnPos.z) * 0.16;

                // Portal particles (chaotic, energy absorption / gravitation)
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.PORTAL,
                        spawnPos.x, spawnPos.y, spawnPos.z, 0, vx, vy, vz, 1.0);
                // Soul fire flame accents
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL_FIRE_FLAME,
                        spawnPos.x, spawnPos.y, spawnPos.z, 0, vx * 0.7, vy * 0.7, vz * 0.7, 1.0);
            }

            // Swirling energy inside the compressed orb core
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.DRAGON_BREATH,
                    orbPos.x, orbPos.y, orbPos.z, 2, 0.1, 0.1, 0.1, 0.01);
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.REVERSE_PORTAL,
                    orbPos.x, orbPos.y, orbPos.z, 3, 0.2, 0.2, 0.2, 0.02);

            // Charging sound increasing in pitch
            if (charge % 6 == 0) {
                // Pitch rises linearly from 0.8 toward 1.6 at charge 35, e.g. about 0.94 at charge
                // 6 and 1.49 at charge 30; the sound plays at charges 6, 12, 18, 24 and 30.
                float pitch = 0.8f + ((float) charge / 35.0f) * 0.8f;
                level.playSound(null, orbPos.x, orbPos.y, orbPos.z,
                        net.minecraft.sounds.SoundEvents.CONDUIT_ACTIVATE, net.minecraft.sounds.SoundSource.PLAYERS, 1.6f, pitch);
            }

            // Camera shake growing as charging progresses
            if (charge % 4 == 0) {
                // Intensity at charge 4 is about 0.97; the last shake in the charge falls at 32,
                // about 2.17, since 35 is not a multiple of 4.
                float intensity = 0.8f + ((float) charge / 35.0f) * 1.5f; // up to 2.3f at 35 ticks
                com.alverex.powercraft.CameraShakeHandler.sendCameraShake(
                        level, player.position(), 16.0, 4, intensity);
            }

            // Charge time finished (approx 1.75 seconds)
            if (charge >= 35) {
                // Clearing the flag and counter first means the next tick skips this block
                // entirely.
                data.setBijuuBombCharging(false);
                data.setBijuuBombChargeTicks(0);
                data.setBijuuBombCooldown(240); // 12-second cooldown

                // Construct and launch projectile
                BijuuBombEntity bomb = new BijuuBombEntity(level, player);
                bomb.setPos(orbPos.x, orbPos.y, orbPos.z);
                // Launch projectile with speed 2.5f
                bomb.shoot(look.x, look.y, look.z, 2.5F, 0.02F);
                // The bomb joins the world only here, after its position and velocity are set.
                level.addFreshEntity(bomb);

                // Launch effects
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.SONIC_BOOM,
                        orbPos.x, orbPos.y, orbPos.z, 1, 0.0, 0.0, 0.0, 0.0);
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.EXPLOSION_EMITTER,
                        orbPos.x, orbPos.y, orbPos.z, 2, 0.2, 0.2, 0.2, 0.0);
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.FLASH,
                        orbPos.x, orbPos.y, orbPos.z, 1, 0.0, 0.0, 0.0, 0.0);
                
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        net.minecraft.sounds.SoundEvents.WARDEN_SONIC_BOOM, net.minecraft.sounds.SoundSource.PLAYERS, 2.5f, 0.8f);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE.value(), net.minecraft.sounds.SoundSource.PLAYERS, 2.5f, 0.6f);

                // Camera shake and recoil knockback backward (pushing back + slight vertical lift)
                com.alverex.powercraft.CameraShakeHandler.sendCameraShake(
                        level, player.position(), 30.0, 25, 4.0f);
                // Replaces the player's motion outright with 1.2 opposite the look direction plus
                // 0.25 up; hurtMarked pushes that motion to the client.
                player.setDeltaMovement(look.scale(-1.2).add(0, 0.25, 0));
                player.hurtMarked = true;
                
                // Syncs at once so the client sees the ended charge and the new cooldown without
                // waiting for the 10-tick sync.
                ScrollOfSealsItem.syncNaruto(player, data);
            }
        }
    }

    /**
     * Returns without effect when no Rasengan is active, so a second call in the same tick does
     * nothing; otherwise it clears the Rasengan, sets the form's cooldown, hits and throws the
     * target, plays effects, deals 18 damage to nearby living entities, then stores and syncs the
     * data.
     */
    public static void executeRasenganSlam(net.minecraft.server.level.ServerPlayer player, NarutoData data, net.minecraft.server.level.ServerLevel level, net.minecraft.world.entity.LivingEntity target) {
        if (!data.isRasenganActive()) return;
        
        // Disengage Rasengan and set cooldown
        data.setRasenganActive(false);
        data.setRasenganActiveTicks(0);
        
        // Scaling cooldowns: Base 45 ticks, SSM 60 ticks, KCM 70 ticks
        int slamForm = data.getForm();
        // For example, form 1 gets 60 ticks, three seconds; any form other than 1 or 2 gets 45.
        data.setRasenganCooldown(slamForm == 2 ? 70 : (slamForm == 1 ? 60 : 45));

        // Scale hitting damage based on form: 32.0 / 50.0 / 65.0
        int form = data.getForm();
        float damage = form == 2 ? 65.0f : (form == 1 ? 50.0f : 32.0f);
        
        // Zeroing invulnerableTime lets this hit land even when the target took damage within its
        // invulnerability window.
        target.invulnerableTime = 0;
        target.hurt(player.damageSources().playerAttack(player), damage);
        
        // Huge vertical / horizontal launch flying knockback
        net.minecraft.world.phys.Vec3 look = player.getLookAngle();
        // The target's motion is replaced with 2.2 times the look vector plus 0.45 up, e.g.
        // looking level north gives (0, 0.45, -2.2); hurtMarked sends it to clients.
        net.minecraft.world.phys.Vec3 knock = look.scale(2.2).add(0, 0.45, 0);
        target.setDeltaMovement(knock);
        target.hurtMarked = true;

        // Impact effects at the target's center
        double tx = target.getX(), ty = target.getY() + target.getBbHeight() * 0.5, tz = target.getZ();
        level.sendParticles(net.minecraft.core.particles.ParticleTypes.SONIC_BOOM, tx, ty, tz, 1, 0.0, 0.0, 0.0, 0.0);
        level.sendParticles(net.minecraft.core.particles.ParticleTypes.EXPLOSION_EMITTER, tx, ty, tz, 2, 0.2, 0.2, 0.2, 0.0);
        
        level.sendParticles(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK, tx, ty, tz, 45, 1.2, 1.2, 1.2, 0.15);
        level.sendParticles(net.minecraft.core.particles.ParticleTypes.SWEEP_ATTACK, tx, ty, tz, 20, 1.0, 0.8, 1.0, 0.1);

        // Form-tailored explosion accents
        if (form == 1) {
            // Sage Rasen-impact: totem particles
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.TOTEM_OF_UNDYING,
                tx, ty, tz, 30, 0.8, 0.8, 0.8, 0.3);
        } else if (form == 2) {
            // Rasenshuriken heavy blast: fire wave
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME,
                tx, ty, tz, 35, 0.8, 0.8, 0.8, 0.2);
        }

        // Explosion, thunder and anvil impact sounds
        level.playSound(null, tx, ty, tz, net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE.value(), net.minecraft.sounds.SoundSource.PLAYERS, 2.5f, 1.3f);
        level.playSound(null, tx, ty, tz, net.minecraft.sounds.SoundEvents.LIGHTNING_BOLT_THUNDER, net.minecraft.sounds.SoundSource.PLAYERS, 2.0f, 1.7f);
        level.playSound(null, tx, ty, tz, net.minecraft.sounds.SoundEvents.ANVIL_LAND, net.minecraft.sounds.SoundSource.PLAYERS, 1.8f, 1.4f);

        // Camera shake on players in range
        float shake = form == 2 ? 4.0f : (form == 1 ? 3.5f : 2.5f);
        // Shake strength is 4.0 for form 2, 3.5 for form 1 and 2.5 otherwise, centred on the
        // target.
        com.alverex.powercraft.CameraShakeHandler.sendCameraShake(
                level, target.position(), 26.0, 20, shake);

        // Area of Effect damage for secondary entities
        net.minecraft.world.phys.AABB aoeBox = target.getBoundingBox().inflate(4.5);
        // The box is the target's box grown 4.5 blocks each way; the filter drops the main target
        // so it is not hit twice.
        java.util.List<net.minecraft.world.entity.LivingEntity> aoeTargets = level.getEntitiesOfClass(
                net.minecraft.world.entity.LivingEntity.class,
                aoeBox,
                e -> e.isAlive() && !e.equals(player) && !e.equals(target) && !(e instanceof NarutoShadowCloneEntity) && !e.hasPassenger(player)
        );

        for (net.minecraft.world.entity.LivingEntity aoe : aoeTargets) {
            aoe.invulnerableTime = 0;
            aoe.hurt(player.damageSources().playerAttack(player), 18.0f);
            // Each secondary entity is pushed away from the target at speed 1.2 plus 0.3 up; one
            // at exactly the target's position gets a zero direction from normalize and is only
            // lifted.
            aoe.setDeltaMovement(aoe.position().subtract(target.position()).normalize().scale(1.2).add(0, 0.3, 0));
            aoe.hurtMarked = true;
        }

        // Visual impact swing animation
        player.swing(net.minecraft.world.InteractionHand.MAIN_HAND, true);
        
        // Stores and syncs last, after the Rasengan flags and cooldown changed at the top.
        player.setData(PowerCraftMod.NARUTO_DATA.get(), data);
        ScrollOfSealsItem.syncNaruto(player, data);
    }

    /**
     * During the avatar, melee hits do the claw sweep and return, so a held Rasengan is not used;
     * a non-living target or a non-server level leaves the Rasengan held.
     */
    @SubscribeEvent
    public static void onAttackEntity(net.neoforged.neoforge.event.entity.player.AttackEntityEvent event) {
        if (!(event.getEntity() instanceof net.minecraft.server.level.ServerPlayer player)) return;
        NarutoData data = player.getData(PowerCraftMod.NARUTO_DATA.get());
        if (data == null || !data.isActive()) return;

        if (data.isKuramaAvatarActive()) {
            // Kurama's Claw Sweep
            if (player.level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                NarutoActionHandler.executeAvatarClawSweep(player, data, serverLevel);
            }
            return;
        }

        if (!data.isRasenganActive()) return;
        if (!(event.getTarget() instanceof net.minecraft.world.entity.LivingEntity target)) return;
        if (!(player.level() instanceof net.minecraft.server.level.ServerLevel serverLevel)) return;

        // Rasengan strike on the attacked entity
        executeRasenganSlam(player, data, serverLevel, target);
    }

    /**
     * The avatar multiplies damage by 0.1 first, e.g. 20 becomes 2; a fall hit in form 2 is then
     * set to 0 whatever the avatar did.
     */
    @SubscribeEvent
    public static void onLivingDamage(net.neoforged.neoforge.event.entity.living.LivingDamageEvent.Pre event) {
        if (!(event.getEntity() instanceof net.minecraft.server.level.ServerPlayer player)) return;
        NarutoData data = player.getData(PowerCraftMod.NARUTO_DATA.get());
        if (data == null || !data.isActive()) return;

        // Kurama Avatar Durability - Damage Reduction
        if (data.isKuramaAvatarActive()) {
            event.setNewDamage(event.getNewDamage() * 0.1f); // Takes only 10% damage!
        }

        // KCM No Fall Damage
        if (data.getForm() == 2 && event.getSource().is(net.minecraft.world.damagesource.DamageTypes.FALL)) {
            event.setNewDamage(0.0f);
        }
    }
}
