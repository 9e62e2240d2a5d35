// Stand-in for the game's Creeper: only the members the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Walks to a player and swells while within 3 blocks; at full swell it explodes. */
public class Creeper extends Monster {
    private int swell;
    private int oldSwell;
    private int swellDir = -1;
    private final int maxSwell = 30;
    private final int explosionRadius = 3;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.0, false));
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public int getSwellDir() {
        return swellDir;
    }

    public void setSwellDir(int dir) {
        this.swellDir = dir;
    }

    public float getSwelling(float partialTick) {
        return Mth.lerp(partialTick, (float) oldSwell, (float) swell) / (maxSwell - 2);
    }

    @Override
    public void tick() {
        // Swelling runs only on the server, and the direction is set right here with no
        // line-of-sight check; the game's Creeper swells on both sides and leaves the direction to
        // its swell goal.
        if (isAlive() && !level().isClientSide()) {
            oldSwell = swell;
            LivingEntity target = getTarget();
            if (target != null && distanceToSqr(target) < 9.0) {
                swellDir = 1;
            } else if (target == null || distanceToSqr(target) > 49.0) {
                swellDir = -1;
            }
            swell = Math.max(0, swell + swellDir);
            if (swell >= maxSwell) {
                swell = maxSwell;
                explodeCreeper();
            }
        }
        super.tick();
    }

    private void explodeCreeper() {
        this.dead = true;
        level().explode(this, getX(), getY(), getZ(), explosionRadius, Level.ExplosionInteraction.MOB);
        discard();
    }

    @Override
    public boolean doHurtTarget(net.minecraft.world.entity.Entity target) {
        return true;
    }
}
