/*
 * Gravity-free projectile that ignores all collisions and lives for 140 ticks, slowing to a near
 * stop shortly after launch. The client only draws swirling particles. Each server tick it turns a
 * growing sphere of blocks around it into air, launching some outer-shell blocks as floating
 * falling blocks. It then pulls every falling block and every living entity other than the owner
 * within 28 blocks into an upward spiral toward its centre, damaging the entities, and every 12
 * ticks calls lightning onto one of them. At tick 140 it hits every trapped entity for 450 damage,
 * launches them upward, removes the debris and discards itself.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class BlackHoleEntity extends ThrowableProjectile {

    public BlackHoleEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        this.setNoGravity(true); 
    }

    public BlackHoleEntity(Level level, LivingEntity shooter) {
        super(PowerCraftMod.BLACK_HOLE_ENTITY.get(), shooter, level);
        this.setNoGravity(true);
    }

    /**
     * Zero gravity here and the setNoGravity calls keep the projectile from falling.
     */
    protected double getDefaultGravity() {
        return 0.0D;
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    /**
     * With these three handlers empty, collisions never stop or end the projectile; only the
     * tick-140 collapse removes it.
     */
    @Override
    protected void onHit(HitResult result) {}

    @Override
    protected void onHitBlock(BlockHitResult result) {}

    @Override
    protected void onHitEntity(EntityHitResult result) {}

    @Override
    public void tick() {
        super.tick();
        
        this.setNoGravity(true);
        // Speed shrinks by 0.6 each tick; after 5 ticks it is 0.6^5 ≈ 0.078 of the launch speed,
        // so the hole settles close to where it was thrown.
        this.setDeltaMovement(this.getDeltaMovement().scale(0.6));

        Level level = this.level();
        // The centre is taken after the parent tick has moved the entity, so effects follow its
        // current position.
        Vec3 center = this.position();

        if (level.isClientSide()) {
            for (int i = 0; i < 30; i++) {
                double a = this.random.nextDouble() * Math.PI * 2;
                double r = 1.0 + this.random.nextDouble() * 10.0; // Spawns particles at a random distance around the core
                double px = center.x + Math.cos(a) * r;
                // Vertical offset lies within ±3.5 blocks of the centre.
                double py = center.y + (this.random.nextDouble() - 0.5) * 7.0;
                double pz = center.z + Math.sin(a) * r;
                // Each portal particle starts with velocity equal to half its offset toward the
                // centre, so it moves inward.
                level.addParticle(ParticleTypes.PORTAL, px, py, pz, (center.x - px) * 0.5, (center.y - py) * 0.5, (center.z - pz) * 0.5);
                level.addParticle(ParticleTypes.DRAGON_BREATH, px, py, pz, 0.0, 0.08, 0.0);
            }
        } else {
            if (level instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                // 1. EXPANDING SPHERICAL VACUUM (Vaporize blocks + Hollow core)
                BlockPos corePos = this.blockPosition();
                // The radius starts at 3 and grows by 1 every 8 ticks, reaching the cap of 10 at
                // tick 56 (3 + 56/8).
                int currentRadius = Math.min(10, 3 + this.tickCount / 8); // Swells up to 10 blocks!

                // The cube scan filtered by distSq ≤ r² yields a sphere; at radius 10 that is 21³
                // = 9261 positions checked each tick.
                for (int x = -currentRadius; x <= currentRadius; ++x) {
                    for (int y = -currentRadius; y <= currentRadius; ++y) {
                        for (int z = -currentRadius; z <= currentRadius; ++z) {
                            int distSq = x * x + y * y + z * z;
                            if (distSq <= currentRadius * currentRadius) {
                                BlockPos targetPos = corePos.offset(x, y, z);
                                BlockState state = level.getBlockState(targetPos);
                                // Air is skipped and bedrock is kept; any other block becomes air.
                                if (!state.isAir() && !state.is(Blocks.BEDROCK)) {
                                    level.setBlockAndUpdate(targetPos, Blocks.AIR.defaultBlockState());
                                    // Only blocks in the outer two-block shell may become debris,
                                    // with a 25% chance each; at radius 10 that means distSq from
                                    // 64 to 100. Inner blocks simply vanish.
                                    if (distSq >= (currentRadius - 2) * (currentRadius - 2) && this.random.nextFloat() < 0.25f) {
                                        net.minecraft.world.entity.item.FallingBlockEntity falling = 
                                            net.minecraft.world.entity.item.FallingBlockEntity.fall(level, targetPos, state);
                                        // The block state was captured before the position was set
                                        // to air, so the debris keeps the original block.
                                        falling.setNoGravity(true);
                                        falling.dropItem = false;
                                        falling.time = 1;
                                        
                                        Vec3 fPos = falling.position();
                                        Vec3 dirToCenter = center.subtract(fPos);
                                        // Distance is clamped to at least 0.5 so the 20/dist pull
                                        // stays finite for blocks at the centre.
                                        double dist = Math.max(0.5, dirToCenter.length());
                                        Vec3 normDir = dirToCenter.normalize();
                                        // (-z, 0.4, x) is horizontally perpendicular to the inward
                                        // direction, which gives the debris a circular sweep plus
                                        // lift.
                                        Vec3 tangent = new Vec3(-normDir.z, 0.4, normDir.x).scale(1.6);
                                        // The inward pull is 20/dist capped at 3, e.g. 2.0 at 10
                                        // blocks; the cap applies below about 6.7 blocks.
                                        Vec3 inward = normDir.scale(Math.min(3.0, 20.0 / dist));
                                        falling.setDeltaMovement(tangent.add(inward));
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // 2. CONTINUOUS COSMIC ORBIT & CRUSH (Blocks & Mobs)
            net.minecraft.world.phys.AABB gravityBox = this.getBoundingBox().inflate(28.0D);
            // This section runs on every server tick and scans the bounding box grown by 28 blocks
            // on each axis, so it also catches falling blocks that were not made by this hole.
            List<net.minecraft.world.entity.item.FallingBlockEntity> debrisBlocks = 
                level.getEntitiesOfClass(net.minecraft.world.entity.item.FallingBlockEntity.class, gravityBox, e -> e.isAlive());
            for (net.minecraft.world.entity.item.FallingBlockEntity block : debrisBlocks) {
                block.setNoGravity(true);
                // The block's tick counter is reset every tick while it stays in range.
                block.time = 1;
                Vec3 bPos = block.position();
                Vec3 dirToCenter = center.subtract(bPos);
                double dist = dirToCenter.length();
                // Blocks within 0.6 of the centre keep their current velocity.
                if (dist > 0.6) {
                    Vec3 normDir = dirToCenter.normalize();
                    Vec3 tangent = new Vec3(-normDir.z, 0.4, normDir.x).scale(1.8);
                    // Pull strength is 24/(dist + 0.5) capped at 3; a block 11.5 away gets 24/12 =
                    // 2.
                    Vec3 inwardForce = normDir.scale(Math.min(3.0, 24.0 / (dist + 0.5)));
                    block.setDeltaMovement(tangent.add(inwardForce));
                }
            }

            // Every living entity in the box is caught, players included, except the owner.
            List<LivingEntity> trappedEntities = level.getEntitiesOfClass(LivingEntity.class, gravityBox, e -> e != this.getOwner() && e.isAlive());
            for (LivingEntity entity : trappedEntities) {
                Vec3 ePos = entity.position();
                Vec3 dirToCenter = center.subtract(ePos);
                double dist = dirToCenter.length();
                // Entities within 0.5 of the centre are neither moved nor damaged this tick, but
                // they stay in the list used for lightning and the collapse.
                if (dist > 0.5) {
                    Vec3 normDir = dirToCenter.normalize();
                    // CONTINUOUS CRUSHING FORCE: orbital pull spins them tangentially, catapulting upwards!
                    Vec3 tangent = new Vec3(-normDir.z, 0.55, normDir.x).scale(2.0);
                    // 26/(dist + 0.5) reaches the 3.5 cap at distances up to about 6.9 blocks.
                    Vec3 inwardForce = normDir.scale(Math.min(3.5, 26.0 / (dist + 0.5)));
                    Vec3 totalVelocity = tangent.add(inwardForce);
                    
                    entity.setDeltaMovement(totalVelocity);
                    entity.hurtMarked = true;
                    entity.hurt(level.damageSources().magic(), 20.0F); // Continuous spatial tearing damage
                }
            }

            // 3. RANDOM LIGHTNING STRIKES (Every 0.6 seconds, strikes a trapped mob)
            if (this.tickCount % 12 == 0 && !trappedEntities.isEmpty() && level instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                // Strikes fall on ticks divisible by 12 (0, 12, 24, …), each on one entity chosen
                // at random from this tick's list.
                LivingEntity randomTarget = trappedEntities.get(this.random.nextInt(trappedEntities.size()));
                net.minecraft.world.entity.LightningBolt bolt = net.minecraft.world.entity.EntityType.LIGHTNING_BOLT.create(level);
                // create can return null, and the bolt is only spawned when it does not.
                if (bolt != null) {
                    bolt.moveTo(randomTarget.position());
                    level.addFreshEntity(bolt);
                }
            }

            // Ominous ambient wither growls
            if (this.tickCount % 10 == 0) {
                // Plays every 10 ticks at low pitch.
                level.playSound(null, center.x, center.y, center.z, net.minecraft.sounds.SoundEvents.WITHER_AMBIENT, net.minecraft.sounds.SoundSource.PLAYERS, 2.2f, 0.5f);
            }

            // 4. GODLY CASCADE COLLAPSE EXPLOSION (at tick 140)
            if (this.tickCount >= 140) {
                // Collapse happens at tick 140; the discard below ends the entity, so this runs
                // only once.
                if (level instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                    // ENORMOUS SCREEN-SHAKE (100.0 range, 80 tick duration, 6.5 power scale)
                    com.alverex.powercraft.CameraShakeHandler.sendCameraShake(serverLevel, center, 100.0, 80, 6.5f);

                    serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.EXPLOSION_EMITTER, center.x, center.y + 1.0, center.z, 15, 3.0, 3.0, 3.0, 0.0);
                    serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.SONIC_BOOM, center.x, center.y + 1.0, center.z, 10, 0.5, 0.5, 0.5, 0.0);
                    serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.END_ROD, center.x, center.y + 1.0, center.z, 300, 6.0, 6.0, 6.0, 0.8);
                    
                    // The final damage is credited as a player attack when the owner is a player,
                    // and is plain magic damage otherwise.
                    net.minecraft.world.entity.player.Player ownerPlayer = this.getOwner() instanceof net.minecraft.world.entity.player.Player p ? p : null;
                    net.minecraft.world.damagesource.DamageSource dmgSource = ownerPlayer != null 
                        ? level.damageSources().playerAttack(ownerPlayer) 
                        : level.damageSources().magic();

                    // Devastating final damage payload (450.0 damage on collapse!)
                    for (LivingEntity entity : trappedEntities) {
                        entity.hurt(dmgSource, 450.0F);
                        // Velocity is replaced, not added to, so every trapped entity is launched
                        // straight up at 2.8.
                        entity.setDeltaMovement(0.0, 2.8, 0.0);
                        entity.hurtMarked = true;
                    }

                    // Remove all debris instantly
                    for (net.minecraft.world.entity.item.FallingBlockEntity block : debrisBlocks) {
                        // Every falling block found in the box this tick is removed, not only ones
                        // this hole created.
                        block.discard();
                    }
                    level.playSound(null, center.x, center.y, center.z, net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE.value(), net.minecraft.sounds.SoundSource.PLAYERS, 4.0f, 0.4f);
                }
                // The discard sits outside the ServerLevel check, so the entity is removed at tick
                // 140 even if that check fails.
                this.discard();
            }
        }
    }
}
