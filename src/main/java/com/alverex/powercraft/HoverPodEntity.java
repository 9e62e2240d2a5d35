package com.alverex.powercraft;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Rideable pod that flies toward where its player rider looks; with no player aboard it slows and
 * sinks. Nothing is saved to disk beyond the base entity state.
 */
public class HoverPodEntity extends Entity {

    private float deltaRotation;
    private double targetY;

    public HoverPodEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        // Marks the pod's space as occupied so blocks cannot be placed inside it.
        this.blocksBuilding = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {}

    @Override
    public boolean isPickable() { return !this.isRemoved(); }

    @Override
    public boolean canBeCollidedWith() { return true; }

    // ——— HASAR VE İTEMLEŞTİRME ———
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Any hit from a player, from any damage amount, turns the pod back into an item;
        // non-player damage is ignored and the pod never loses health.
        if (this.isInvulnerableTo(source)) {
            return false;
        }
        if (source.getEntity() instanceof Player player) {
            // The item drop runs only on the server, but true is returned on both sides so the hit
            // registers on the client too.
            if (!this.level().isClientSide()) {
                dropAsItem(player);
            }
            return true;
        }
        return false;
    }

    /**
     * Inventory first, ground second, then sound, particles and removal; discard comes last so the
     * position is still valid for the drop and effects.
     */
    private void dropAsItem(Player player) {
        // Item direkt envantere girsin, yer yoksa yere düşsün
        ItemStack podItem = new ItemStack(PowerCraftMod.HOVER_POD_ITEM.get());
        if (!player.getInventory().add(podItem)) {
            this.spawnAtLocation(podItem);
        }
        this.level().playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 1.0F, 1.2F);
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.POOF,
                    this.getX(), this.getY() + 0.5, this.getZ(), 15, 0.3, 0.3, 0.3, 0.05);
        }
        this.discard();
    }


    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // Sneak-click picks the pod up; a plain click mounts only when the seat is empty.
        if (player.isShiftKeyDown()) {
            if (!this.level().isClientSide()) {
                dropAsItem(player);
            }
            return InteractionResult.sidedSuccess(this.level().isClientSide());
        }
        if (!this.isVehicle()) {
            if (!this.level().isClientSide()) {
                player.startRiding(this);
            }
            return InteractionResult.sidedSuccess(this.level().isClientSide());
        }
        return super.interact(player, hand);
    }

    // ——— PROTEAN MOVEMENT (SÜRÜKLENME MOTORU) ———
    @Nullable
    public LivingEntity getControllingPassenger() {
        // Only the first passenger steers, and only a living one.
        Entity passenger = this.getFirstPassenger();
        return passenger instanceof LivingEntity living ? living : null;
    }

    @Override
    public void tick() {
        super.tick();

        LivingEntity controller = this.getControllingPassenger();

        // Only a player rider drives; any other rider falls into the unpowered branch below.
        if (controller instanceof Player player) {
            // 1. YÖN SABİTLEYİCİ:
            // Hangi yöne gittiğimizi; HoverPod ile kafamızın yönü aynı olacak.
            this.setYRot(player.getYRot());
            this.setYHeadRot(player.getYRot());
            // Pitch is scaled to 40%, e.g. a rider looking 50° down tilts the pod 20°.
            this.setXRot(player.getXRot() * 0.4F); // Kafayı aşağı yukarı hafif tutalım (%40 hassasiyet)

            // zza and xxa are the rider's movement inputs, read directly each tick instead of
            // accumulated, so velocity is replaced, not added.
            float forward = player.zza; // W/S Hızlanma / Geri Gitme
            float strafe  = player.xxa; // A/D Yana Kayma

            Vec3 look = player.getLookAngle();
            double speed = 0.55D; // Sabit hız

            // Bakılan yöne göre net ivme
            double mx = look.x * forward * speed;
            // Horizontal speed follows the look vector, so looking steeply up or down shrinks it:
            // at 60° pitch only half of 0.55 remains.
            double mz = look.z * forward * speed;

            // A/D Strafe (Yana Sürüklenme)
            if (strafe != 0) {
                // Perpendicular to the look direction in the horizontal plane; normalize fails to
                // a zero vector when looking straight up or down, so strafe then does nothing.
                // xxa is positive for A (left), so the right vector is taken away.
                Vec3 right = new Vec3(-look.z, 0, look.x).normalize();
                mx -= right.x * strafe * speed * 0.7D;
                mz -= right.z * strafe * speed * 0.7D;
            }

            // 2. YÜKSEKLİK MOTORU (Dynamic Altitude Anchor)
            double my = 0.0D;
            // Moving forward climbs or dives along the look angle at 95% of speed; hovering uses a
            // dead zone from -15° to 25° pitch where height holds steady.
            if (forward != 0) {
                // İleri/Geri giderken kafanı kaldırırsan yukarı, eğersen aşağı çıkar
                my = look.y * forward * (speed * 0.95D);
            } else {
                // Olduğun yerde dururken bakış açısı yüksekliği belirler (Space/Ctrl gibi davran)
                // Yukarı bakış eşiği geçilirse yükselir, aşağı bakış eşiği geçilirse alçalır.
                if (player.getXRot() < -15.0F) {
                    my = 0.38D; // Hafif yukarı itme
                } else if (player.getXRot() > 25.0F) {
                    my = -0.38D; // Hafif aşağı alçalma
                }
            }

            this.setDeltaMovement(mx, my, mz);

            // Ruhsal (Mavi) Alev Efekti
            if (this.level().isClientSide()) {
                // Particles spawn every tick while moving faster than 0.05 in any axis, otherwise
                // every second tick.
                if (Math.abs(mx) > 0.05 || Math.abs(mz) > 0.05 || Math.abs(my) > 0.05 || this.tickCount % 2 == 0) {
                    double px = this.getX() + (this.random.nextDouble() - 0.5) * 0.6;
                    double py = this.getY() - 0.1;
                    double pz = this.getZ() + (this.random.nextDouble() - 0.5) * 0.6;
                    this.level().addParticle(ParticleTypes.SOUL_FIRE_FLAME, px, py, pz, 0, -0.05D, 0);
                    this.level().addParticle(ParticleTypes.ELECTRIC_SPARK, px, py, pz, 0, -0.02D, 0);
                }
            }
        } else {
            // Pilot yokken asılı kalmasın, yere çakılsın (Sürtünme ve yerçekimi)
            Vec3 currentDelta = this.getDeltaMovement();
            // Without a pilot, horizontal speed keeps 70% per tick and the pod sinks 0.12 per tick
            // until it lands.
            double descent = this.onGround() ? 0.0D : -0.12D;
            this.setDeltaMovement(currentDelta.x * 0.7D, descent, currentDelta.z * 0.7D);
        }
        // Runs on both sides so the client predicts the rider's motion and the server confirms it.
        this.move(MoverType.SELF, this.getDeltaMovement());
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return new Vec3(0.0D, 0.4D, 0.0D);
    }

    @Override
    protected void positionRider(Entity passenger, Entity.MoveFunction callback) {
        if (this.hasPassenger(passenger)) {
            // Seat height matches the attachment point so the rider is not snapped between two
            // heights.
            double seatY = this.getY() + 0.4D;
            callback.accept(passenger, this.getX(), seatY, this.getZ());
            if (passenger instanceof LivingEntity living) {
                living.yBodyRot = this.getYRot();
            }
        }
    }

    @Override
    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        // Yaw plus 90° puts the rider 1.5 blocks to the pod's side, slightly raised so they do not
        // clip into the floor.
        double angle = Math.toRadians(this.getYRot() + 90.0F);
        return new Vec3(this.getX() + Math.cos(angle) * 1.5D, this.getY() + 0.1D, this.getZ() + Math.sin(angle) * 1.5D);
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }
}
