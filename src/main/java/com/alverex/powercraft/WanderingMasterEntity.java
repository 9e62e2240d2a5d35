package com.alverex.powercraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.horse.TraderLlama;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The Wandering Master, a travelling sage who comes with two trader llamas on leads
 * (WanderingMasterSpawner). He strolls about and, after a day, leaves again and takes his llamas
 * with him: trader llamas only leave on their own when led by a vanilla wandering trader.
 */
public class WanderingMasterEntity extends PathfinderMob {
    /**
     * One Minecraft day. The spawner waits at least 24000 ticks between visits and skips a visit
     * while a Master is still near, so he is gone by the next one.
     */
    private static final int STAY_TICKS = 24000;

    /**
     * Counts down once per server tick and is saved with the entity, so a reload resumes the stay
     * instead of restarting it.
     */
    private int despawnDelay = STAY_TICKS;

    public WanderingMasterEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // A translatable name is resolved on each client, so every player sees it in their own
        // language.
        this.setCustomName(Component.translatable("entity.powercraft.wandering_master")
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
        this.setCustomNameVisible(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take precedence when goals compete, so keeping afloat comes before
        // strolling and looking about.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Slow strolls, so the llamas on their leads can keep up.
        this.goalSelector.addGoal(1, new WaterAvoidingRandomStrollGoal(this, 0.5));
        this.goalSelector.addGoal(2, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(3, new RandomLookAroundGoal(this));
    }

    @Override
    public void tick() {
        super.tick();
        // The countdown and leaving run on the server only. The removed check skips entities
        // already discarded this tick.
        if (this.level().isClientSide || this.isRemoved()) return;

        // Pre-decrement: a saved value of 0 or less makes him leave on his first tick after
        // loading.
        if (--despawnDelay <= 0) {
            leave();
        }
    }

    /**
     * Goes in a swirl of cherry petals, together with every llama still on his lead.
     */
    private void leave() {
        if (this.level() instanceof ServerLevel sl) {
            // Collected first and discarded after, so the level's entity list is not changed
            // while it is walked.
            List<TraderLlama> llamas = new ArrayList<>();
            for (Entity entity : sl.getAllEntities()) {
                // Only llamas whose lead he holds go with him. Loose llamas and those led by
                // anyone else stay.
                if (entity instanceof TraderLlama llama && llama.getLeashHolder() == this) {
                    llamas.add(llama);
                }
            }
            for (TraderLlama llama : llamas) {
                llama.discard();
            }
            sl.sendParticles(ParticleTypes.CHERRY_LEAVES, this.getX(), this.getY() + 1.2, this.getZ(), 40, 0.5, 0.8, 0.5, 0.1);
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.NEUTRAL, 2.0f, 0.8f);
        }
        // Reached even outside a ServerLevel, so he is removed whether or not the effects could be
        // sent.
        this.discard();
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        compound.putInt("DespawnDelay", despawnDelay);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // Without the key the full STAY_TICKS stands, as for a newly spawned Master.
        if (compound.contains("DespawnDelay")) {
            this.despawnDelay = compound.getInt("DespawnDelay");
        }
    }
}
