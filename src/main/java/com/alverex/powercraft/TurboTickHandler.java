/*
 * Runs the Turbo power on the server. A level-tick listener picks possession targets and advances
 * pact days. tick, called once per player tick, handles the near-death save and then either
 * applies the active buffs or strips them. A new host is chosen only when no online player already
 * has a formed pact or active Turbo. TurboData holds each player's flags, counters and cooldowns,
 * and every change clients need is pushed to all players as a TurboSyncPayload. The speed and
 * step-height modifiers are keyed by two fixed IDs, so cleanup and ensureCleanedUp can find and
 * remove them.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;

@EventBusSubscriber(modid = "powercraft")
public class TurboTickHandler {
    /**
     * Using one fixed ID per attribute lets tickTurboActive replace its own modifier in place and
     * lets cleanup remove it without touching any other modifier on that attribute.
     */
    public static final ResourceLocation TURBO_SPEED_ID = ResourceLocation.fromNamespaceAndPath("powercraft", "turbo_speed");
    public static final ResourceLocation TURBO_STEP_ID = ResourceLocation.fromNamespaceAndPath("powercraft", "turbo_step");
    
    // Last game days on which the midnight possession and dawn checks ran
    private static long lastMidnightPossessionDay = -1;
    /**
     * Both fields are static and shared by every level, so whichever level first reaches a window
     * on a given day claims it. They start at -1, so the first window after the class loads always
     * runs, and they live only in memory.
     */
    private static long lastDawnDay = -1;

    /**
     * Fires after each level's tick, and anything that is not a ServerLevel is ignored.
     */
    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (event.getLevel() instanceof ServerLevel level) {
            // Example: a getDayTime of 186050 gives day 7 and timeOfDay 18050, which is inside the
            // 18000-18099 possession window and passes day % 7 == 0.
            long day = level.getDayTime() / 24000L;
            long timeOfDay = level.getDayTime() % 24000L;

            // 1. Possession Logic (Midnight Every 7 Game Days)
            // Checks if current day count is a multiple of 7, and if the time of day is just past midnight (18000).
            if (ServerEventConfig.isTurboPossessionEnabled() && day % 7 == 0 && timeOfDay >= 18000 && timeOfDay < 18100 && lastMidnightPossessionDay != day) {
                // The day is recorded before any other work, so the rest of the 100-tick window on
                // the same day skips this block even when nobody ends up chosen.
                lastMidnightPossessionDay = day;
                
                List<ServerPlayer> players = level.getServer().getPlayerList().getPlayers();
                // Any online player with a formed pact or active Turbo blocks a new possession on
                // this day.
                boolean existingTurboFound = false;
                
                // Check if anyone is already possessed
                for (ServerPlayer sp : players) {
                    TurboData td = sp.getData(PowerCraftMod.TURBO_DATA);
                    if (td != null && (td.isPactFormed() || td.isActive())) {
                        existingTurboFound = true;
                        break;
                    }
                }
                
                // If nobody is online, or every player's PowerManager.hasAnyPower check is true,
                // nothing happens and this day's chance is still used up.
                if (!existingTurboFound && !players.isEmpty()) {
                    // Filter eligible players (no other powers active)
                    List<ServerPlayer> eligiblePlayers = players.stream()
                        .filter(p -> !PowerManager.hasAnyPower(p))
                        .toList();
                        
                    if (!eligiblePlayers.isEmpty()) {
                        // Pick random eligible player
                        ServerPlayer targetPlayer = eligiblePlayers.get(level.random.nextInt(eligiblePlayers.size()));
                        TurboData tdata = targetPlayer.getData(PowerCraftMod.TURBO_DATA);
                        if (tdata != null) {
                            tdata.setActive(true);
                            tdata.setPactFormed(true);
                            // The counter restarts at 0, so the dawn check below counts seven days
                            // from this possession.
                            tdata.setCoexistenceDays(0);
                            
                            // Notify the player
                            targetPlayer.sendSystemMessage(Component.translatable("message.powercraft.turbo.possessed"));
                            level.playSound(null, targetPlayer.getX(), targetPlayer.getY(), targetPlayer.getZ(), 
                                    PowerCraftMod.TURBO_POSSESSION_SOUND.get(), SoundSource.PLAYERS, 2.0F, 1.0F);
                                    
                            // Payload fields follow the order used in tickTurboActive: UUID,
                            // active, coexistence days, pact formed, speed level, then the dash,
                            // claw and roar cooldowns.
                            PacketDistributor.sendToAllPlayers(new TurboSyncPayload(
                                    targetPlayer.getUUID(), true, 0, true, tdata.getSpeedLevel(), tdata.getDashCooldown(), tdata.getClawCooldown(), tdata.getRoarCooldown()));
                        }
                    }
                }
            }

            // 2. Daily Meter Dawn Evaluation (Sunrise every game day)
            if (timeOfDay >= 0 && timeOfDay < 100 && lastDawnDay != day) {
                // This runs in the first 100 ticks of each day, and the guard limits it to one
                // increment per day, day 0 included since the field starts at -1.
                lastDawnDay = day;
                
                for (ServerPlayer sp : level.getServer().getPlayerList().getPlayers()) {
                    TurboData tdata = sp.getData(PowerCraftMod.TURBO_DATA);
                    if (tdata != null && tdata.isPactFormed()) {
                        int days = tdata.getCoexistenceDays();
                        days++;
                        tdata.setCoexistenceDays(days);
                        
                        // Days keep counting past 7, but only the step to exactly 7 gets the
                        // completion message. For example, 6 becomes 7 and completes, while 8 and
                        // later only sync.
                        if (days < 7) {
                            sp.sendSystemMessage(Component.translatable("message.powercraft.turbo.pact_progress", days));
                            level.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                                    SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.8F, 1.2F);
                        } else if (days == 7) {
                            sp.sendSystemMessage(Component.translatable("message.powercraft.turbo.pact_completed"));
                            level.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                                    SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.PLAYERS, 1.5F, 1.0F);
                        }
                        
                        // This is sent at every dawn for each pact holder, including after day 7,
                        // so clients see the new count.
                        PacketDistributor.sendToAllPlayers(new TurboSyncPayload(
                                sp.getUUID(), tdata.isActive(), days, true, tdata.getSpeedLevel(), tdata.getDashCooldown(), tdata.getClawCooldown(), tdata.getRoarCooldown()));
                    }
                }
            }
        }
    }

    public static void tick(ServerPlayer player) {
        // Called from UnifiedPowerTickHandler on each player tick while TURBO is the selected
        // power, and dead players are skipped entirely.
        if (player == null || !player.isAlive()) return;
        TurboData data = player.getData(PowerCraftMod.TURBO_DATA);
        if (data == null) return;

        // Near-Death Pact Forming / Survival Possession
        if ((Object) player instanceof ServerPlayer serverPlayer) {
            // A formed pact with Turbo inactive and health in (0, 4] switches Turbo on and heals
            // 16; for example, a player at 3 health heals toward 19, capped by max health. Once
            // active is true this branch no longer matches.
            if (data.isPactFormed() && !data.isActive() && player.getHealth() <= 4.0f && player.isAlive() && player.getHealth() > 0.0f) {
                // Survive death by triggering form!
                data.setActive(true);
                player.heal(16.0f); // restore 8 hearts!
                player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 2));
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 100, 2));
                player.sendSystemMessage(Component.translatable("message.powercraft.turbo.death_save"));
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        PowerCraftMod.TURBO_POSSESSION_SOUND.get(), SoundSource.PLAYERS, 1.8F, 1.0F);
                
                PacketDistributor.sendToAllPlayers(new TurboSyncPayload(player.getUUID(), true, data.getCoexistenceDays(), true, data.getSpeedLevel(), data.getDashCooldown(), data.getClawCooldown(), data.getRoarCooldown()));
            }
        }

        // Every tick either reapplies the active effects or removes the modifiers, so clearing the
        // active flag takes effect on the next tick.
        if (data.isActive()) {
            tickTurboActive(player, data);
        } else {
            cleanup(player);
        }
    }

    /**
     * This is a cheap per-tick check that does work only while the Turbo speed modifier is still
     * present. That modifier is added in the same pass as the step modifier.
     */
    public static void ensureCleanedUp(ServerPlayer player) {
        if (player == null) return;
        AttributeInstance speedAttr = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speedAttr != null && speedAttr.hasModifier(TURBO_SPEED_ID)) {
            cleanup(player);
        }
    }

    /**
     * Each removal checks for presence first, so calls after the first change nothing except
     * resetting the step base again.
     */
    public static void cleanup(ServerPlayer player) {
        if (player == null) return;
        AttributeInstance speedAttr = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speedAttr != null && speedAttr.hasModifier(TURBO_SPEED_ID)) {
            speedAttr.removeModifier(TURBO_SPEED_ID);
        }
        AttributeInstance stepAttr = player.getAttribute(Attributes.STEP_HEIGHT);
        if (stepAttr != null) {
            if (stepAttr.hasModifier(TURBO_STEP_ID)) {
                stepAttr.removeModifier(TURBO_STEP_ID);
            }
            // This runs whenever the attribute exists, even with no Turbo modifier present, so the
            // player's base step height becomes 0.6.
            stepAttr.setBaseValue(0.6);
        }
    }

    private static void tickTurboActive(Player player, TurboData data) {
        if (player instanceof ServerPlayer serverPlayer) {
            // Each cooldown drops by one per call, which is once per player tick, and stops at 0;
            // for example, a dash cooldown of 40 reaches 0 after 40 ticks.
            boolean cooldownChanged = false;
            if (data.getDashCooldown() > 0) {
                data.setDashCooldown(data.getDashCooldown() - 1);
                cooldownChanged = true;
            }
            if (data.getClawCooldown() > 0) {
                data.setClawCooldown(data.getClawCooldown() - 1);
                cooldownChanged = true;
            }
            if (data.getRoarCooldown() > 0) {
                data.setRoarCooldown(data.getRoarCooldown() - 1);
                cooldownChanged = true;
            }
            
            // Sync to all clients every 10 ticks or whenever a cooldown changed
            if (player.tickCount % 10 == 0 || cooldownChanged) {
                // While any cooldown is above 0, this sends on every tick. After all cooldowns
                // reach 0, the 10-tick sync keeps clients current.
                PacketDistributor.sendToAllPlayers(new TurboSyncPayload(
                        player.getUUID(), 
                        data.isActive(), 
                        data.getCoexistenceDays(), 
                        data.isPactFormed(), 
                        data.getSpeedLevel(), 
                        data.getDashCooldown(), 
                        data.getClawCooldown(), 
                        data.getRoarCooldown()));
            }
        }

        if (player instanceof ServerPlayer serverPlayer) {
            // 1. Dynamic velocities based on Turbo speed level
            AttributeInstance speedAttr = serverPlayer.getAttribute(Attributes.MOVEMENT_SPEED);
            if (speedAttr != null) {
                // The bonus is added to movement speed with ADD_VALUE, and levels outside 1-6 fall
                // back to the level 3 amount of 0.80.
                double extraSpeed = switch(data.getSpeedLevel()) {
                    case 1 -> 0.20;
                    case 2 -> 0.45;
                    case 3 -> 0.80;
                    case 4 -> 1.30;
                    case 5 -> 1.90;
                    case 6 -> 2.70;
                    default -> 0.80;
                };
                
                AttributeModifier speedMod = speedAttr.getModifier(TURBO_SPEED_ID);
                // The modifier is replaced only when it is missing or its amount differs, so a
                // level change swaps it and steady ticks leave it alone. The exact comparison
                // holds because the amount comes from the same literals on every tick.
                if (speedMod == null || speedMod.amount() != extraSpeed) {
                    speedAttr.removeModifier(TURBO_SPEED_ID);
                    // Transient modifiers are not saved with the player, so after a reload the
                    // next active tick adds it again.
                    speedAttr.addTransientModifier(new AttributeModifier(TURBO_SPEED_ID, extraSpeed, AttributeModifier.Operation.ADD_VALUE));
                }
            }
            
            // 2. Dynamic step heights based on Turbo speed level
            AttributeInstance stepAttr = serverPlayer.getAttribute(Attributes.STEP_HEIGHT);
            if (stepAttr != null) {
                // This is added on top of the base step height; with the 0.6 base that cleanup
                // sets, level 1 gives 1.6 blocks and level 6 gives 4.0.
                double extraStep = switch(data.getSpeedLevel()) {
                    case 1 -> 1.0;
                    case 2 -> 1.4;
                    case 3 -> 1.9;
                    case 4 -> 2.4;
                    case 5 -> 2.9;
                    case 6 -> 3.4;
                    default -> 1.9;
                };
                
                AttributeModifier stepMod = stepAttr.getModifier(TURBO_STEP_ID);
                if (stepMod == null || stepMod.amount() != extraStep) {
                    stepAttr.removeModifier(TURBO_STEP_ID);
                    stepAttr.addTransientModifier(new AttributeModifier(TURBO_STEP_ID, extraStep, AttributeModifier.Operation.ADD_VALUE));
                }
            }
        }

        // 2. Unlimited saturation (always full hunger)
        player.addEffect(new MobEffectInstance(MobEffects.SATURATION, 25, 0, false, false, false));
        // The 25-tick saturation effect above is re-added on every tick so it never lapses, and
        // exhaustion is cleared each tick as well.
        player.getFoodData().setExhaustion(0.0f);
        
        // 3. Permanent & Restrained Oxygen Underwater
        Level level = player.level();
        BlockPos feetPos = player.blockPosition();
        BlockPos belowPos = feetPos.below();
        boolean feetIsWater = level.getFluidState(feetPos).is(FluidTags.WATER);
        boolean belowIsWater = level.getFluidState(belowPos).is(FluidTags.WATER);
        // Counting water in the block below also covers standing on, or just above, a water
        // surface.
        boolean inWater = player.isInWater() || feetIsWater || belowIsWater;
        
        if (inWater) {
            // Fall distance is cleared on every tick spent in water.
            player.resetFallDistance();
            player.setAirSupply(player.getMaxAirSupply());
            player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 25, 2, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 25, 0, false, false, false));
            
            // Gentle lift in water unless sneaking
            if (!player.isShiftKeyDown() && (feetIsWater || player.isInWaterOrBubble())) {
                Vec3 motion = player.getDeltaMovement();
                // Any downward speed, or upward speed below 0.1, is replaced with 0.16 upward, so
                // the player rises; sneaking skips this, which allows sinking.
                if (motion.y < 0.1) {
                    // Just a tiny bit of lift for buoyancy
                    player.setDeltaMovement(motion.x, 0.16, motion.z);
                }
            }
            
            // Sprinting swimming makes a splash wake
            if (player.isSprinting() && player.level() instanceof ServerLevel sLevel && player.tickCount % 2 == 0) {
                // Two splash particles are sent every other tick, within 0.3 blocks horizontally
                // of the player's feet.
                sLevel.sendParticles(ParticleTypes.SPLASH, 
                        player.getX() + (player.getRandom().nextDouble() - 0.5) * 0.6, 
                        player.getY() + 0.05, 
                        player.getZ() + (player.getRandom().nextDouble() - 0.5) * 0.6, 
                        2, 0.1, 0.15, 0.1, 0.05);
            }
        }
        
        // 4. Sonic Boom & Vibrant Red Aura Visual when sprinting at speed level 3+
        if (player.isSprinting() && player.level() instanceof ServerLevel serverLevel && data.getSpeedLevel() >= 3) {
            // Shown on every tick while sprinting at speed level 3 or above; the sonic boom below
            // needs level 5 or above and fires every fifth tick.
            DustParticleOptions redTrail = new DustParticleOptions(new Vector3f(1.0f, 0.1f, 0.2f), 1.8f);
            serverLevel.sendParticles(redTrail, player.getX(), player.getY() + 0.5, player.getZ(), 
                    4, 0.2, 0.4, 0.2, 0.05);
            
            // High speeds eject Sonic Booms
            if (data.getSpeedLevel() >= 5 && player.tickCount % 5 == 0) {
                serverLevel.sendParticles(ParticleTypes.SONIC_BOOM, 
                        player.getX(), player.getY() + 1.0, player.getZ(), 
                        1, 0.0, 0.0, 0.0, 0.0);
            }
        }
        
        // 5. Colliding Crushing Impact (Knockback + Sonic Damage when sprinting into mobs)
        if (player.level() instanceof ServerLevel serverLevel) {
            if (player.isSprinting() && player.tickCount % 3 == 0) {
                // getEntities with the player as the first argument leaves the player out, and the
                // box reaches 2.2 blocks beyond the hitbox on each side.
                List<Entity> mobs = serverLevel.getEntities(player, player.getBoundingBox().inflate(2.2));
                for (Entity e : mobs) {
                    if (e != player && e instanceof LivingEntity target && target.isAlive()) {
                        // The push points from the player to the target, with length 1.6 plus 0.3
                        // upward; for example, a target 2 blocks east gets (1.6, 0.3, 0).
                        Vec3 push = target.position().subtract(player.position()).normalize().scale(1.6).add(0.0, 0.3, 0.0);
                        target.setDeltaMovement(push);
                        // Setting hurtMarked makes the server send the new velocity to clients.
                        target.hurtMarked = true;
                        // The hit deals 8 damage every third tick while the target stays in range,
                        // subject to its own invulnerability frames.
                        target.hurt(player.damageSources().mobAttack(player), 8.0f); // 4 Hearts impact damage
                        
                        serverLevel.sendParticles(ParticleTypes.SONIC_BOOM, 
                                target.getX(), target.getY() + 1.0, target.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
                        serverLevel.sendParticles(ParticleTypes.CRIT, 
                                target.getX(), target.getY() + 1.0, target.getZ(), 8, 0.2, 0.2, 0.2, 0.1);
                    }
                }
            }
        }

        // 6. Apply Pact Combat bonuses if Pact is formed
        if (data.isPactFormed()) {
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 20, 1, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 20, 0, false, false));
        }
        
        // 7. Emergency HP Retreat
        if (player.getHealth() <= 6.0f && player.getFoodData().getFoodLevel() > 4) {
            // Each trigger costs 4 food; for example, health 5 and food 10 leave food 6 and heal
            // 14, toward 19. It can trigger again on later ticks while health is at most 6 and
            // food stays above 4.
            player.getFoodData().setFoodLevel(player.getFoodData().getFoodLevel() - 4);
            player.heal(14.0f); // restores 7 hearts
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 100, 2));
            player.sendSystemMessage(Component.translatable("message.powercraft.turbo.vitality_save"));
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.EVOKER_PREPARE_ATTACK, SoundSource.PLAYERS, 1.5F, 1.4F);
        }
        
        // 8. Red aura & ground trail particles
        if (player.level() instanceof ServerLevel serverLevel) {
            // Red dust around the player every other tick
            if (player.tickCount % 2 == 0) {
                // A random point within 0.4 blocks horizontally and 0.2 to 1.2 blocks above the
                // feet.
                double px = player.getX() + (player.getRandom().nextDouble() - 0.5) * 0.8;
                double py = player.getY() + 0.2 + player.getRandom().nextDouble() * 1.0;
                double pz = player.getZ() + (player.getRandom().nextDouble() - 0.5) * 0.8;
                
                // Vibrant Crimson Red Sparkles
                DustParticleOptions redDust = new DustParticleOptions(new Vector3f(0.85f, 0.0f, 0.15f), 1.4f);
                serverLevel.sendParticles(redDust, px, py, pz, 1, 0.01, 0.02, 0.01, 0.01);
            }
            
            // Flame & red spark trail while sprinting
            if (player.isSprinting()) {
                // Two sparks and two flames are sent per tick near the feet. The sparks' x and z
                // spread scales with the player's horizontal motion.
                for (int i = 0; i < 2; i++) {
                    double lx = player.getX() + (player.getRandom().nextDouble() - 0.5) * 0.4;
                    double ly = player.getY() + 0.1; // At ground level
                    double lz = player.getZ() + (player.getRandom().nextDouble() - 0.5) * 0.4;
                    
                    // Vibrant Red sparks flying backward
                    DustParticleOptions brightRed = new DustParticleOptions(new Vector3f(1.0f, 0.1f, 0.0f), 1.8f);
                    serverLevel.sendParticles(brightRed, lx, ly, lz, 1, -player.getDeltaMovement().x * 0.4, 0.04, -player.getDeltaMovement().z * 0.4, 0.05);
                    
                    // Flame trailing behind
                    serverLevel.sendParticles(ParticleTypes.FLAME, lx, ly, lz, 1, 0.0, 0.04, 0.0, 0.01);
                }
            }
        }
    }
}
