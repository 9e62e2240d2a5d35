/*
 * A mob that picks an adult, unmounted villager within 32 blocks, walks up to it, and once closer
 * than 3 blocks spawns a boat and seats both in it. Its goal and its tick share the target, the
 * boat and kidnapStage: the goal sets stage 1 on capture, and tick sets stage 2 whenever the mob
 * rides a boat, then steers it away from the village centre. Taking damage turns on a sprint flag
 * that speeds the boat up. The escape ends after 200 riding ticks or 40 blocks from the centre,
 * removing boat, villager and mob. Dying instead frees the villager, removes the boat and drops
 * emeralds.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class KidnapperRecepEntity extends PathfinderMob {

    /**
     * Chosen by the goal and reused while alive; die and the escape path also read it.
     */
    private Villager targetVillager;
    private Boat boat;
    /**
     * Stays null unless setVillageCenter is called; then the boat steers by the look angle and
     * only the 200-tick limit ends the escape.
     */
    private BlockPos villageCenter;
    
    /**
     * Moves from 0 to 1 in the goal and to 2 in tick; it is never lowered in this class.
     */
    private int kidnapStage = 0; // 0 = locating, 1 = captured, 2 = escaping
    /**
     * Counts ticks spent riding a boat, checked against the 200-tick limit.
     */
    private int escapeTicks = 0;
    /**
     * Set on the first damaging hit and never cleared in this class, so the faster escape lasts
     * for the rest of the mob's life.
     */
    private boolean isHostageSprint = false;

    public KidnapperRecepEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Name, visibility and the held emerald are applied on every construction, not only on
        // natural spawn.
        this.setCustomName(Component.translatable("entity.powercraft.chad_recep").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
        this.setCustomNameVisible(true);
        this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.EMERALD));
    }

    /**
     * 100 health, 0.38 speed and 40 follow range, registered for this type elsewhere.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 100.0)
                .add(Attributes.MOVEMENT_SPEED, 0.38D)
                .add(Attributes.FOLLOW_RANGE, 40.0);
    }

    /**
     * Needed for the away-from-village steering and for the 40-block escape distance.
     */
    public void setVillageCenter(BlockPos pos) {
        this.villageCenter = pos;
    }

    @Override
    protected void registerGoals() {
        // Floating sits at a lower priority number than the kidnap goal, so it wins when the two
        // conflict.
        this.goalSelector.addGoal(1, new FloatGoal(this));
        this.goalSelector.addGoal(2, new KidnapVillagerGoal(this));
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Reacts only when super.hurt reports the damage took effect.
        boolean flag = super.hurt(source, amount);
        if (flag) {
            isHostageSprint = true;
            if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.ANGRY_VILLAGER, getX(), getY() + 1.2, getZ(), 8, 0.4, 0.4, 0.4, 0.05);
                serverLevel.sendParticles(ParticleTypes.CRIT, getX(), getY() + 1.0, getZ(), 10, 0.3, 0.3, 0.3, 0.1);
                serverLevel.playSound(null, getX(), getY(), getZ(), SoundEvents.VILLAGER_NO, SoundSource.HOSTILE, 1.4f, 1.3f);
            }
        }
        return flag;
    }

    @Override
    public void die(DamageSource damageSource) {
        super.die(damageSource);
        if (!this.level().isClientSide && this.level() instanceof ServerLevel serverLevel) {
            if (this.targetVillager != null && this.targetVillager.isAlive()) {
                // The villager is dismounted before the boat is discarded so it is left standing
                // at its own position.
                this.targetVillager.stopRiding();
                serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, targetVillager.getX(), targetVillager.getY() + 1.0, targetVillager.getZ(), 20, 0.5, 0.5, 0.5, 0.05);
                serverLevel.playSound(null, targetVillager.getX(), targetVillager.getY(), targetVillager.getZ(), SoundEvents.VILLAGER_YES, SoundSource.NEUTRAL, 1.2f, 1.0f);
            }
            if (this.boat != null && this.boat.isAlive()) {
                this.boat.discard();
            }
            // nextInt(5) yields 0 to 4, so 4 to 8 emeralds drop.
            this.spawnAtLocation(new ItemStack(Items.EMERALD, 4 + this.random.nextInt(5)));
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.level().isClientSide && this.level() instanceof ServerLevel serverLevel) {
            // Any boat counts, including one the mob boarded by other means, and the stage is
            // forced to 2 each tick.
            if (this.isPassenger() && this.getVehicle() instanceof Boat b) {
                this.boat = b;
                this.kidnapStage = 2; // Escaping!
                
                // Drive the boat directly away from the village center
                Vec3 forwardDir;
                if (this.villageCenter != null) {
                    Vec3 targetPos = Vec3.atCenterOf(this.villageCenter);
                    // Points from the village centre to the mob; it is normalized in 3D, so a
                    // height difference shrinks the x and z parts used for speed.
                    forwardDir = this.position().subtract(targetPos).normalize();
                } else {
                    forwardDir = this.getLookAngle();
                }
                
                double escapeSpeed = isHostageSprint ? 0.85 : 0.45;
                // Horizontal velocity is replaced each tick while the boat's own vertical motion
                // is kept.
                b.setDeltaMovement(forwardDir.x * escapeSpeed, b.getDeltaMovement().y, forwardDir.z * escapeSpeed);
                
                // While sprinting, 10 splash particles plus smoke every second tick; otherwise 4
                // splashes every fourth tick.
                if (this.tickCount % (isHostageSprint ? 2 : 4) == 0) {
                    serverLevel.sendParticles(ParticleTypes.SPLASH, b.getX(), b.getY() + 0.2, b.getZ(), isHostageSprint ? 10 : 4, 0.4, 0.1, 0.4, 0.08);
                    if (isHostageSprint) {
                        serverLevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, b.getX(), b.getY() + 0.2, b.getZ(), 2, 0.2, 0.1, 0.2, 0.02);
                    }
                }

                escapeTicks++;
                // 1600 is 40 squared, so the escape ends beyond 40 blocks from the centre or after
                // more than 200 riding ticks.
                if (escapeTicks > 200 || (villageCenter != null && this.distanceToSqr(Vec3.atCenterOf(villageCenter)) > 1600.0)) {
                    // Escaped successfully! Vanish in smoke
                    serverLevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, b.getX(), b.getY() + 0.5, b.getZ(), 20, 0.5, 0.5, 0.5, 0.05);
                    serverLevel.playSound(null, b.getX(), b.getY(), b.getZ(), SoundEvents.CHICKEN_EGG, SoundSource.NEUTRAL, 1.0f, 0.5f);
                    // The villager is removed only if it is still riding something; otherwise it
                    // stays in the world.
                    if (this.targetVillager != null && this.targetVillager.isPassenger()) {
                        this.targetVillager.discard();
                    }
                    b.discard();
                    this.discard();
                }
            }
        }
    }

    /**
     * Drives stages 0 and 1: picking a villager and the capture that hands control to the boat
     * logic in tick.
     */
    static class KidnapVillagerGoal extends Goal {
        private final KidnapperRecepEntity recep;

        public KidnapVillagerGoal(KidnapperRecepEntity recep) {
            this.recep = recep;
        }

        @Override
        public boolean canUse() {
            // Once escaping, the goal stops running and no new villager is chosen.
            if (recep.kidnapStage >= 2) return false;
            if (recep.targetVillager != null && recep.targetVillager.isAlive()) return true;
            
            // Scans a box grown 32 blocks around the mob; the first villager in the list is taken,
            // with no sorting by distance.
            List<Villager> villagers = recep.level().getEntitiesOfClass(Villager.class, recep.getBoundingBox().inflate(32.0), v -> !v.isBaby() && !v.isPassenger());
            if (!villagers.isEmpty()) {
                recep.targetVillager = villagers.get(0);
                return true;
            }
            return false;
        }

        @Override
        public void tick() {
            if (recep.targetVillager == null || !recep.targetVillager.isAlive()) return;

            // In stage 1 this tick does nothing; the mob's own tick advances to stage 2 once it
            // rides the boat.
            if (recep.kidnapStage == 0) {
                // Dash towards the target villager
                recep.getNavigation().moveTo(recep.targetVillager, 1.0D);
                
                // A squared distance under 9.0 means the villager is closer than 3 blocks.
                if (recep.distanceToSqr(recep.targetVillager) < 9.0) {
                    // Capture villager!
                    recep.getLookControl().setLookAt(recep.targetVillager, 30, 30);
                    Level level = recep.level();
                    
                    // The boat is spawned at the villager and added to the level before either
                    // entity mounts it, with the villager boarding first.
                    Boat boat = new Boat(EntityType.BOAT, level);
                    boat.setPos(recep.targetVillager.getX(), recep.targetVillager.getY(), recep.targetVillager.getZ());
                    level.addFreshEntity(boat);
                    
                    recep.targetVillager.startRiding(boat);
                    recep.startRiding(boat);
                    recep.boat = boat;
                    recep.kidnapStage = 1;
                    
                    level.playSound(null, boat.getX(), boat.getY(), boat.getZ(), SoundEvents.WOOD_PLACE, SoundSource.PLAYERS, 1.2f, 1.0f);
                }
            }
        }
    }
}
