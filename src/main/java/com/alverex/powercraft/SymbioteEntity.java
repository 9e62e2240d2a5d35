package com.alverex.powercraft;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A loose symbiote: a small black blob that creeps about looking for a host. A player who reaches
 * out to it (right-click) and holds no other power is bonded: Venom becomes his power and the blob
 * is gone into him.
 */
public class SymbioteEntity extends PathfinderMob {

    public SymbioteEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // 16 health, slow speed and a 16-block follow range for a small creeping mob.
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 16.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    @Override
    protected void registerGoals() {
        // FloatGoal comes first so swimming wins over strolling and the blob does not sink.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.goalSelector.addGoal(2, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(3, new RandomLookAroundGoal(this));
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // The interaction fires once per hand, so only the main hand is answered to bond once per
        // click.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        // The client reports success for the swing, while the bond itself is decided only on the
        // server.
        if (this.level().isClientSide) return InteractionResult.SUCCESS;

        // The blob is removed only when bond reports that it took. Otherwise it stays in the
        // world.
        if (player instanceof ServerPlayer serverPlayer && SymbioteVialItem.bond(serverPlayer)) {
            this.discard();
        }
        // CONSUME even when the bond fails, so the click is not passed on to the held item.
        return InteractionResult.CONSUME;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // A drip of black ooze now and then.
        if (this.level().isClientSide && this.random.nextFloat() < 0.1f) {
            this.level().addParticle(ParticleTypes.SQUID_INK, this.getRandomX(0.3), this.getY() + 0.2, this.getRandomZ(0.3), 0, 0, 0);
        }
    }
}
