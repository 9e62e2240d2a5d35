/*
 * Implements a gravity-free thrown spear that damages up to three living entities, each at most
 * once, while passing through them. It is removed on its third such hit, on any block hit, or
 * after 60 ticks. The shooter constructor places it just ahead of and above the shooter and fires
 * it along the look direction. hitTargets and pierceCount live only on this instance and are never
 * synced, and the client side of tick only emits trail particles. Damage is 28, or 38 when the
 * owning player's venom data reports venom mode.
 */
package com.alverex.powercraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class SymbioteSpearEntity extends ThrowableProjectile {

    /**
     * Holds the UUIDs of entities this spear has already damaged, so a target that overlaps it on
     * several ticks is hit only once.
     */
    private final Set<UUID> hitTargets = new HashSet<>();
    private int pierceCount = 0;

    public SymbioteSpearEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        // Without gravity the spear flies in a straight line for its whole 60-tick life.
        this.setNoGravity(true);
    }

    public SymbioteSpearEntity(Level level, LivingEntity shooter) {
        super(PowerCraftMod.SYMBIOTE_SPEAR.get(), shooter, level);
        this.setNoGravity(true);
        Vec3 look = shooter.getLookAngle();
        // Spawns 0.8 blocks ahead along the look direction and 1.2 blocks above the feet, plus
        // half the look's vertical part. Looking level along +Z, for example, it starts at (x,
        // y+1.2, z+0.8).
        this.setPos(shooter.getX() + look.x * 0.8, shooter.getY() + 1.2 + look.y * 0.5, shooter.getZ() + look.z * 0.8);
        // Flies at 2.6 blocks per tick with a small 0.1 spread.
        this.shoot(look.x, look.y, look.z, 2.6f, 0.1f);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // No sync
    }

    @Override
    public void tick() {
        // super.tick moves the spear and runs hit detection before the particles and expiry check
        // below.
        super.tick();

        if (level().isClientSide()) {
            Vec3 pos = position();
            // Ink particles appear every client tick, and soul flames on about 35% of ticks.
            level().addParticle(ParticleTypes.SQUID_INK, pos.x, pos.y, pos.z, 0, 0, 0);
            if (random.nextFloat() < 0.35f) {
                level().addParticle(ParticleTypes.SOUL_FIRE_FLAME, pos.x, pos.y, pos.z, 0, 0.02, 0);
            }
        }

        // Expiry is left to the server; 60 ticks is 3 seconds at 20 ticks per second.
        if (tickCount >= 60 && !level().isClientSide()) {
            discard();
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        Entity target = result.getEntity();
        Entity owner = getOwner();

        // The owner, non-living entities and targets hit before return early, before pierceCount
        // rises, so they do not use up a pierce.
        if (target == owner || !(target instanceof LivingEntity) || hitTargets.contains(target.getUUID())) {
            return;
        }

        hitTargets.add(target.getUUID());
        pierceCount++;

        Level lvl = level();
        float damage = 28.0f;
        // Boosted damage if venom mode is active
        if (owner instanceof Player p && p.getData(PowerCraftMod.VENOM_DATA.get()).isVenomMode()) {
            damage = 38.0f;
        }

        // Clear invulnerable time so hits register instantly
        target.invulnerableTime = 0;

        // When the owner is a player, the damage is credited to that player as a player attack;
        // otherwise it counts as generic magic damage.
        if (owner instanceof Player p) {
            target.hurt(lvl.damageSources().playerAttack(p), damage);
        } else {
            target.hurt(lvl.damageSources().magic(), damage);
        }

        // throw-back and force velocity
        Vec3 motion = getDeltaMovement().normalize().scale(1.4);
        target.setDeltaMovement(motion.x, 0.4, motion.z);
        target.hurtMarked = true;

        // A null player argument lets every nearby player hear the sound, the owner included.
        lvl.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.TRIDENT_HIT, SoundSource.PLAYERS, 2.0f, 0.8f);
        lvl.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.WARDEN_ATTACK_IMPACT, SoundSource.PLAYERS, 1.5f, 1.3f);

        if (lvl instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + 1.0, target.getZ(), 25, 0.3, 0.4, 0.3, 0.15);
            sl.sendParticles(ParticleTypes.SQUID_INK, target.getX(), target.getY() + 1.0, target.getZ(), 20, 0.3, 0.4, 0.3, 0.1);
        }

        // The third distinct living target ends the spear.
        if (pierceCount >= 3) {
            discard();
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        Level lvl = level();
        Vec3 hitPos = result.getLocation();
        lvl.playSound(null, hitPos.x, hitPos.y, hitPos.z, SoundEvents.TRIDENT_HIT_GROUND, SoundSource.PLAYERS, 1.8f, 0.7f);
        lvl.playSound(null, hitPos.x, hitPos.y, hitPos.z, SoundEvents.SLIME_BLOCK_PLACE, SoundSource.PLAYERS, 1.5f, 0.8f);

        if (lvl instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.SQUID_INK, hitPos.x, hitPos.y, hitPos.z, 30, 0.4, 0.4, 0.4, 0.1);
        }
        // Any block stops the spear at once, whatever its pierce count.
        discard();
    }
}
