/*
 * Runs the server side of a player's rubber-fighter abilities. handleAction unpacks a client key
 * payload and passes its action number to executeAction. executeAction reads the player's
 * LuffyData attachment and returns early when that data is inactive or the chosen ability's
 * cooldown is positive; otherwise it sets cooldowns, timers and animation state, moves the player,
 * hurts and pushes nearby living entities, and plays sounds, particles and camera shake. Gear
 * Second, read per action through isGear2, raises reach, damage and speed and shortens most
 * cooldowns. Each branch that changes state ends with syncLuffy, which stores the data and
 * broadcasts it to the player and to everyone tracking them.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class LuffyPacketHandler {
    /**
     * Entry point for the key-action payload; an action number outside 1 to 6 matches no case in
     * the switch and so does nothing.
     */
    public static void handleAction(ServerPlayer player, ServerboundLuffyKeyActionPayload payload) {
        executeAction(player, payload.actionType());
    }

    /**
     * Each ability returns before touching state when its cooldown counter is positive, except the
     * rocket launch, which only needs an existing latch.
     */
    public static void executeAction(ServerPlayer player, int action) {
        LuffyData data = player.getData(PowerCraftMod.LUFFY_DATA.get());
        // Inactive data ignores every action, so no cooldown, movement, sound or sync happens at
        // all.
        if (!data.isActive()) return;

        ServerLevel level = player.serverLevel();

        switch (action) {
            case 1 -> { // GEAR TOGGLE
                // A positive toggle cooldown swallows the press; setting it to 20 before switching
                // blocks further toggles until the counter is back to zero.
                if (data.getGearToggleCooldown() > 0) return;
                data.setGearToggleCooldown(20);
                // With Gear Second on, the gear drops to 0 with a single quiet sound; otherwise
                // gear 1 is set with two activation sounds, three particle bursts and a camera
                // shake sent with 24.0, 10 and 0.4f.
                if (data.isGear2()) {
                    data.setGear(0);
                    level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.GENERIC_EXTINGUISH_FIRE, SoundSource.PLAYERS, 1.5f, 1.2f);
                } else {
                    data.setGear(1);
                    level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 2.0f, 1.2f);
                    level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WARDEN_HEARTBEAT, SoundSource.PLAYERS, 2.0f, 1.5f);
                    level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, player.getX(), player.getY() + 0.8, player.getZ(), 40, 0.4, 0.8, 0.4, 0.08);
                    level.sendParticles(ParticleTypes.POOF, player.getX(), player.getY() + 0.5, player.getZ(), 20, 0.3, 0.5, 0.3, 0.05);
                    level.sendParticles(ParticleTypes.FLAME, player.getX(), player.getY() + 0.5, player.getZ(), 15, 0.3, 0.5, 0.3, 0.05);
                    CameraShakeHandler.sendCameraShake(level, player.position(), 24.0, 10, 0.4f);
                }
                // Sync runs after either direction so clients see both the new gear and the new
                // toggle cooldown.
                syncLuffy(player, data);
            }
            case 2 -> { // GATLING GUN
                if (data.getGatlingCooldown() > 0) return;
                boolean g2 = data.isGear2();
                // Gear Second shortens both the animation (22 against 28 ticks) and the cooldown
                // (25 against 36); the active-tick counter and animation 1 get the same duration.
                int animDuration = g2 ? 22 : 28;
                data.setGatlingCooldown(g2 ? 25 : 36);
                data.setGatlingActiveTicks(animDuration);
                // No entity is hurt in this branch; it only sets the cooldown, the active-tick
                // counter and the animation, then plays sounds.
                data.triggerAnimation(1, animDuration);

                level.playSound(null, player.getX(), player.getY(), player.getZ(), PowerCraftMod.LUFFY_RUBBER_IMPACT.get(), SoundSource.PLAYERS, 2.2f, g2 ? 1.2f : 1.0f);
                if (g2) {
                    level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 0.8f, 1.8f);
                }
                syncLuffy(player, data);
            }
            case 3 -> { // GOMU GOMU NO ROCKET / KING KONG STOMP
                // Action 3 is a two-press move keyed on rocketLatched: the first press raycasts to
                // a block and stores an anchor, and the second launches the player toward it. The
                // rocket cooldown is checked only before latching, so a latched player can launch
                // at any time.
                boolean g2 = data.isGear2();
                if (!data.isRocketLatched()) {
                    // --- LATCH ONTO A SURFACE ---
                    if (data.getRocketCooldown() > 0) return;

                    Vec3 eyePos = player.getEyePosition();
                    Vec3 look = player.getLookAngle();
                    double maxDist = g2 ? 38.0 : 30.0;
                    Vec3 endPos = eyePos.add(look.scale(maxDist));
                    
                    // Ray from the eyes along the look vector, 38 blocks in Gear Second or 30
                    // otherwise, stopping at block collision shapes and passing through fluids;
                    // any result other than a miss becomes the anchor.
                    HitResult hit = level.clip(new ClipContext(eyePos, endPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
                    if (hit.getType() != HitResult.Type.MISS) {
                        data.setRocketLatched(true);
                        data.setAnchor(hit.getLocation().x, hit.getLocation().y, hit.getLocation().z);
                        data.setLatchTicks(120); // 6 seconds
                        
                        level.playSound(null, hit.getLocation().x, hit.getLocation().y, hit.getLocation().z, SoundEvents.ARROW_HIT, SoundSource.PLAYERS, 1.8f, 1.4f);
                        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.FISHING_BOBBER_RETRIEVE, SoundSource.PLAYERS, 1.5f, 0.8f);
                        level.sendParticles(ParticleTypes.POOF, hit.getLocation().x, hit.getLocation().y + 0.2, hit.getLocation().z, 5, 0.1, 0.1, 0.1, 0.02);
                        syncLuffy(player, data);
                    } else {
                        // A miss only plays a fail sound; no cooldown is spent and no sync is
                        // sent, so the player can retry at once.
                        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.DISPENSER_FAIL, SoundSource.PLAYERS, 0.8f, 1.6f);
                    }
                } else {
                    // --- LAUNCH TOWARDS THE ANCHOR ---
                    Vec3 anchor = new Vec3(data.getAnchorX(), data.getAnchorY(), data.getAnchorZ());
                    double dx = anchor.x - player.getX();
                    double dy = anchor.y - player.getY();
                    double dz = anchor.z - player.getZ();
                    // Distance is measured from the player's feet, not the eyes, to the anchor
                    // point.
                    double totalDist = Math.sqrt(dx * dx + dy * dy + dz * dz);

                    // Below 0.001 blocks the offset cannot be normalized, so the direction falls
                    // back to the look vector's horizontal parts with a fixed 0.5 upward part.
                    double nx = totalDist > 0.001 ? dx / totalDist : player.getLookAngle().x;
                    double ny = totalDist > 0.001 ? dy / totalDist : 0.5;
                    double nz = totalDist > 0.001 ? dz / totalDist : player.getLookAngle().z;

                    Vec3 dir = new Vec3(nx, ny, nz);

                    // Launch power grows with the stretch distance, clamped
                    double stretchFactor = Math.min(3.5, Math.max(1.2, totalDist / 6.5));
                    // The stretch factor is distance over 6.5, clamped to 1.2–3.5, so every anchor
                    // closer than 7.8 blocks gives the same power and growth stops beyond 22.75.
                    // At 13 blocks the factor is 2.0, giving basePower 2.5, or 3.2 in Gear Second.
                    double basePower = (g2 ? 1.6 : 1.25) * stretchFactor;

                    double launchVx = nx * basePower;
                    double launchVz = nz * basePower;
                    double launchVy;

                    // Vertical speed is chosen by height difference, and each band has a positive
                    // floor, so the player always rises. Example without Gear Second, with the
                    // anchor 9 blocks up and 15 away: basePower is 1.25 × 2.31 ≈ 2.88 and ny is
                    // 0.6, so launchVy = 3 × 0.58 + 0.6 × 2.88 × 0.4 + 0.25 ≈ 2.68.
                    if (dy > 1.0) {
                        // Anchor is above the player
                        launchVy = Math.max(0.75, Math.sqrt(dy) * 0.58 + ny * basePower * 0.4 + 0.25);
                        if (g2) launchVy *= 1.2;
                    } else if (dy > -2.0) {
                        // Anchor is level or slightly lower - higher stable arc
                        launchVy = Math.max(0.55, ny * basePower + 0.45);
                        if (g2) launchVy *= 1.15;
                    } else {
                        // Anchor is well below the player
                        launchVy = Math.max(0.35, ny * basePower * 0.6 + 0.2);
                    }

                    // Horizontal speed is the normalized direction times basePower; only the
                    // vertical part is replaced by the banded value.
                    player.setDeltaMovement(launchVx, launchVy, launchVz);
                    // Flags the velocity change so it is sent to the client; resetting
                    // fallDistance drops any fall damage built up before the launch.
                    player.hurtMarked = true;
                    player.fallDistance = 0.0f;

                    // Launch sounds
                    level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SLIME_JUMP, SoundSource.PLAYERS, 2.0f, 1.4f);
                    level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.TRIDENT_RIPTIDE_1.value(), SoundSource.PLAYERS, 2.0f, 1.2f);
                    if (g2) {
                        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.2f, 1.6f);
                    }

                    // Damage and knock back entities around the player
                    AABB impactArea = player.getBoundingBox().inflate(3.5);
                    // Everyone alive within 3.5 blocks of the player's box at launch, except the
                    // player, takes 20 damage (32 in Gear Second) and is pushed along the launch
                    // direction at 1.2 with 0.5 added lift.
                    List<LivingEntity> victims = level.getEntitiesOfClass(LivingEntity.class, impactArea, e -> e != player && e.isAlive());
                    for (LivingEntity v : victims) {
                        v.hurt(level.damageSources().playerAttack(player), g2 ? 32.0F : 20.0F);
                        v.setDeltaMovement(dir.scale(1.2).add(0, 0.5, 0));
                        v.hurtMarked = true;
                    }

                    // Clear latched state
                    data.setRocketLatched(false);
                    // The latch is cleared and the cooldown starts only on launch; the flight
                    // ticks and animation 2 both get 14.
                    data.setRocketCooldown(g2 ? 15 : 25);
                    data.setRocketFlightTicks(14);
                    data.triggerAnimation(2, 14);

                    CameraShakeHandler.sendCameraShake(level, player.position(), 18.0, 8, g2 ? 0.5f : 0.3f);
                    syncLuffy(player, data);
                }
            }
            case 4 -> { // RED HAWK PUNCH & BAZOOKA
                // Cooldown and animation are set before the gear branch, so both variants spend
                // them even when nothing is hit.
                if (data.getRedHawkCooldown() > 0) return;
                boolean g2 = data.isGear2();
                data.setRedHawkCooldown(g2 ? 60 : 40);
                data.triggerAnimation(3, 20); // Match Red Hawk animation timer

                Vec3 eyePos = player.getEyePosition();
                Vec3 look = player.getLookAngle();

                if (g2) {
                    // Lunge forward
                    player.setDeltaMovement(look.x * 1.5, 0.25, look.z * 1.5);
                    player.hurtMarked = true;

                    // Gear 2: fiery blast in front of the player
                    Vec3 blastCenter = eyePos.add(look.scale(4.0));
                    
                    level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, blastCenter.x, blastCenter.y, blastCenter.z, 1, 0, 0, 0, 0);
                    level.sendParticles(ParticleTypes.FLAME, blastCenter.x, blastCenter.y, blastCenter.z, 60, 1.0, 1.0, 1.0, 0.2);
                    level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, blastCenter.x, blastCenter.y, blastCenter.z, 30, 0.8, 0.8, 0.8, 0.15);
                    level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, blastCenter.x, blastCenter.y, blastCenter.z, 30, 1.0, 1.0, 1.0, 0.1);

                    level.playSound(null, blastCenter.x, blastCenter.y, blastCenter.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 2.5f, 1.0f);
                    level.playSound(null, blastCenter.x, blastCenter.y, blastCenter.z, SoundEvents.DRAGON_FIREBALL_EXPLODE, SoundSource.PLAYERS, 2.0f, 1.4f);

                    // Blast damage, fire and knockback
                    AABB blastBox = new AABB(blastCenter.x - 4.5, blastCenter.y - 3.0, blastCenter.z - 4.5,
                                             blastCenter.x + 4.5, blastCenter.y + 3.0, blastCenter.z + 4.5);
                    // The box spans 9 × 6 × 9 around the blast. Each target's hit immunity is
                    // cleared first so the 60 damage is not cut by a recent hit; the target is
                    // then set burning for 160 ticks and thrown along the look at 1.8 with 0.6
                    // lift.
                    List<LivingEntity> rocketVictims = level.getEntitiesOfClass(LivingEntity.class, blastBox, e -> e != player && e.isAlive());
                    for (LivingEntity v : rocketVictims) {
                        v.invulnerableTime = 0;
                        v.hurt(level.damageSources().playerAttack(player), 60.0F);
                        v.setRemainingFireTicks(160);
                        v.setDeltaMovement(look.scale(1.8).add(0, 0.6, 0));
                        v.hurtMarked = true;
                    }

                    // Heavy camera shake for the blast
                    CameraShakeHandler.sendCameraShake(level, blastCenter, 32.0, 18, 0.8f);
                } else {
                    // Baseline Bazooka for non-Gear Second
                    player.setDeltaMovement(look.x * 0.8, 0.2, look.z * 0.8);
                    player.hurtMarked = true;
                    Vec3 hitPos = eyePos.add(look.scale(3.5));

                    level.sendParticles(ParticleTypes.EXPLOSION, hitPos.x, hitPos.y, hitPos.z, 3, 0.5, 0.5, 0.5, 0.1);
                    level.playSound(null, hitPos.x, hitPos.y, hitPos.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.8f, 1.6f);
                    AABB bazookaBox = new AABB(hitPos.x - 3.0, hitPos.y - 2.0, hitPos.z - 3.0, hitPos.x + 3.0, hitPos.y + 2.0, hitPos.z + 3.0);
                    List<LivingEntity> blastVictims = level.getEntitiesOfClass(LivingEntity.class, bazookaBox, e -> e != player && e.isAlive());
                    for (LivingEntity v : blastVictims) {
                        v.hurt(level.damageSources().playerAttack(player), 30.0F);
                        v.setDeltaMovement(look.scale(2.4).add(0, 0.6, 0));
                        v.hurtMarked = true;
                    }
                    CameraShakeHandler.sendCameraShake(level, hitPos, 20.0, 10, 0.45f);
                }
                // A single sync after the gear branch covers both variants.
                syncLuffy(player, data);
            }
            case 5 -> { // HAKI BURST
                if (data.getHakiCooldown() > 0) return;
                boolean g2 = data.isGear2();
                // Haki cooldown is a flat 120 ticks in both gears; only the radius and damage
                // differ.
                data.setHakiCooldown(120);

                double radius = g2 ? 26.0 : 20.0;
                Vec3 pPos = player.position();

                // 1. Expanding rings of particles around the player
                for (double r = 3.0; r <= radius; r += 3.5) {
                    int points = (int)(r * 6);
                    for (int i = 0; i < points; i++) {
                        double angle = 2 * Math.PI * i / points;
                        double x = pPos.x + Math.cos(angle) * r;
                        double z = pPos.z + Math.sin(angle) * r;
                        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, x, pPos.y + 0.3, z, 1, 0.05, 0.1, 0.05, 0.02);
                        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, pPos.y + 0.5, z, 2, 0.1, 0.2, 0.1, 0.05);
                        level.sendParticles(ParticleTypes.WITCH, x, pPos.y + 0.2, z, 1, 0.05, 0.1, 0.05, 0.02);
                    }
                }
                level.sendParticles(ParticleTypes.FLASH, pPos.x, pPos.y + 1.2, pPos.z, 2, 0, 0, 0, 0);
                level.playSound(null, pPos.x, pPos.y, pPos.z, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 2.5f, 0.7f);
                level.playSound(null, pPos.x, pPos.y, pPos.z, SoundEvents.WARDEN_ROAR, SoundSource.PLAYERS, 1.5f, 1.6f);

                CameraShakeHandler.sendCameraShake(level, pPos, 40.0, 20, 0.9f);

                // 2. Damage and debuff every living entity within the radius
                AABB searchBox = new AABB(pPos.x - radius, pPos.y - 8, pPos.z - radius, pPos.x + radius, pPos.y + 8, pPos.z + radius);
                List<LivingEntity> mobs = level.getEntitiesOfClass(LivingEntity.class, searchBox, e -> e != player && e.isAlive());

                for (LivingEntity mob : mobs) {
                    double dist = mob.distanceTo(player);
                    if (dist > radius) continue;

                    mob.invulnerableTime = 0;
                    mob.hurt(level.damageSources().playerAttack(player), g2 ? 40.0F : 25.0F);

                    // Weak monsters get the full debuff mix, everything else a lighter one
                    if (mob instanceof Monster && mob.getMaxHealth() <= 35.0F) {
                        mob.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 120, 1, false, false)); // 6s Blindness
                        mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 160, 4, false, false)); // 8s Slowdown
                        mob.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 160, 4, false, false)); // 8s Weakness
                    } else {
                        mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 2, false, false)); // 4s Slowness
                        mob.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 80, 2, false, false)); // 4s Weakness
                    }
                }

                syncLuffy(player, data);
            }
            case 6 -> { // PISTOL
                if (data.getPistolCooldown() > 0) return;
                boolean g2 = data.isGear2();
                data.setPistolCooldown(g2 ? 15 : 25);
                data.triggerAnimation(4, 14); // Match punching arm animation

                Vec3 eyePos = player.getEyePosition();
                Vec3 look = player.getLookAngle();
                double maxDist = g2 ? 36.0 : 24.0;
                Vec3 endPos = eyePos.add(look.scale(maxDist));

                // 1. Particle trail along the stretched arm's path from the eyes
                for (double d = 1.0; d <= maxDist; d += 1.2) {
                    Vec3 armP = eyePos.add(look.scale(d));
                    level.sendParticles(ParticleTypes.CRIT, armP.x, armP.y, armP.z, 2, 0.05, 0.05, 0.05, 0.01);
                    if (g2) level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, armP.x, armP.y, armP.z, 1, 0.05, 0.05, 0.05, 0.02);
                }

                // 2. Hit entities whose bounding box contains their projection onto the look line
                AABB beamBox = new AABB(eyePos, endPos).inflate(1.2);
                List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, beamBox, e -> e != player && e.isAlive());

                for (LivingEntity target : targets) {
                    Vec3 toTarget = target.position().add(0, target.getBbHeight() / 2.0, 0).subtract(eyePos);
                    // Projects the target's mid-height onto the look line. The look is a unit
                    // vector, so dot is the distance along the line, and targets behind the eyes
                    // or past the reach are skipped.
                    double dot = toTarget.dot(look);
                    if (dot > 0 && dot <= maxDist) {
                        Vec3 proj = eyePos.add(look.scale(dot));
                        // A hit needs the nearest point on the line to lie inside the target's box
                        // grown by 0.6. Every candidate that passes is hit, so the punch goes
                        // through rows of entities, and an explosion particle marks each contact
                        // point.
                        if (target.getBoundingBox().inflate(0.6).contains(proj)) {
                            target.invulnerableTime = 0;
                            target.hurt(level.damageSources().playerAttack(player), g2 ? 50.0F : 32.0F);
                            target.setDeltaMovement(look.scale(g2 ? 2.2 : 1.5).add(0, 0.4, 0));
                            target.hurtMarked = true;
                            level.sendParticles(ParticleTypes.EXPLOSION, proj.x, proj.y, proj.z, 1, 0, 0, 0, 0);
                        }
                    }
                }

                // 3. Sounds
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SLIME_ATTACK, SoundSource.PLAYERS, 2.0f, g2 ? 1.6f : 1.2f);
                if (g2) {
                    level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.8f, 1.8f);
                }

                // The shake is centred on the player rather than on the hits, and it is stronger
                // in Gear Second.
                CameraShakeHandler.sendCameraShake(level, player.position(), 16.0, 8, g2 ? 0.6f : 0.35f);
                syncLuffy(player, data);
            }
        }
    }

    /**
     * Stores the data in the player's attachment before broadcasting, so the server copy and the
     * sent snapshot match. The arguments must follow LuffySyncPayload's component order. The
     * gatling active ticks, latch ticks and rocket flight ticks are not part of the payload.
     */
    public static void syncLuffy(ServerPlayer player, LuffyData data) {
        player.setData(PowerCraftMod.LUFFY_DATA.get(), data);
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player,
                new LuffySyncPayload(
                        player.getUUID(),
                        data.isActive(),
                        data.getGear(),
                        data.getPistolCooldown(),
                        data.getGatlingCooldown(),
                        data.getRocketCooldown(),
                        data.getRedHawkCooldown(),
                        data.getHakiCooldown(),
                        data.getGearToggleCooldown(),
                        data.getAnimType(),
                        data.getAnimTicks(),
                        data.isRocketLatched(),
                        data.getAnchorX(),
                        data.getAnchorY(),
                        data.getAnchorZ()
                )
        );
    }
}
