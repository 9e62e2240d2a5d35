/*
 * Defines a wandering mob that a player can befriend in three ways: by handing over sweets, by a
 * timed duel, or through the encounter used when it is spawned with the finger flag. Every path
 * ends in completeFriendship, which unlocks the hero in the player's phone data, syncs it and
 * hands over a phone if the player has none. The duel flag and challenger UUID live in synched
 * entity data. Countdowns live only on the server. The AI goals and setTarget switch behavior
 * based on that flag. The server-side tick drives the finger despawn timer and each duel tick's
 * checks, which end in a win, a cancel or periodic pushes on the challenger.
 */
package com.alverex.powercraft;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WanderingGojoEntity extends PathfinderMob {

    /**
     * Synched so that isInDuel reads the same on both sides; the AI goals and setTarget depend on
     * it.
     */
    private static final EntityDataAccessor<Boolean> IN_DUEL =
            SynchedEntityData.defineId(WanderingGojoEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Stored as a UUID and looked up again each tick through the server player list, so a
     * challenger who logs out resolves to null.
     */
    private static final EntityDataAccessor<Optional<UUID>> DUEL_CHALLENGER =
            SynchedEntityData.defineId(WanderingGojoEntity.class, EntityDataSerializers.OPTIONAL_UUID);

    /**
     * Set to 20 * 45 = 900 ticks (45 seconds at 20 ticks per second) and counted down in tick.
     */
    private int duelRemainingTicks = 0;
    private float preDuelHealth = 200.0f;
    private int infinityCooldown = 0;

    /**
     * Saved to NBT. It enables the despawn timer in tick and is passed to the dialogue screen.
     */
    private boolean spawnedFromFinger = false;
    /**
     * Persisted so that reloading the world does not restart the 300-second limit.
     */
    private int fingerEncounterTicks = 0;

    public WanderingGojoEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.setCustomName(Component.translatable("entity.powercraft.wandering_gojo")
                .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD));
        this.setCustomNameVisible(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(IN_DUEL, false);
        builder.define(DUEL_CHALLENGER, Optional.empty());
    }

    /**
     * The duel win threshold in tick is half of max health, which is 150 with these attributes.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 300.0)
                .add(Attributes.MOVEMENT_SPEED, 0.32)
                .add(Attributes.ATTACK_DAMAGE, 12.0)
                .add(Attributes.ARMOR, 20.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    /**
     * Melee runs only during a duel and strolling only outside one, so flipping IN_DUEL swaps
     * between the two behaviors.
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.25, false) {
            @Override
            public boolean canUse() {
                return isInDuel() && super.canUse();
            }
        });
        goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(this, 0.8) {
            @Override
            public boolean canUse() {
                return !isInDuel() && super.canUse();
            }
        });
        goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0f));
        goalSelector.addGoal(4, new RandomLookAroundGoal(this));
    }

    public boolean isInDuel() {
        return (Boolean) this.entityData.get(IN_DUEL);
    }

    public Optional<UUID> getChallengerUUID() {
        return this.entityData.get(DUEL_CHALLENGER);
    }

    @Override
    public void setTarget(LivingEntity target) {
        // Player targets are refused unless a duel is active. startDuel therefore sets IN_DUEL
        // before calling setTarget. Null and non-player targets pass through.
        if (target instanceof Player && !this.isInDuel()) return;
        super.setTarget(target);
    }

    public void setSpawnedFromFinger(boolean val) {
        this.spawnedFromFinger = val;
    }

    public boolean isSpawnedFromFinger() {
        return spawnedFromFinger;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("SpawnedFromFinger", this.spawnedFromFinger);
        tag.putInt("FingerEncounterTicks", this.fingerEncounterTicks);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.spawnedFromFinger = tag.getBoolean("SpawnedFromFinger");
        this.fingerEncounterTicks = tag.getInt("FingerEncounterTicks");
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Off-hand clicks are ignored. The client opens the dialogue with the entity id and the
        // finger flag, while the server only consumes the click.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;

        if (this.level().isClientSide) {
            // The dialogue screen is opened on the client side only
            HeroPhoneClientHandler.openGojoDialogueScreen(this.getId(), this.spawnedFromFinger);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.CONSUME;
    }

    /**
     * Already-friendly players get a message and keep their items. Otherwise one cake, honey
     * bottle or pumpkin pie is taken, or failing that 8 cookies.
     */
    public void handleSweetSubmission(ServerPlayer player) {
        HeroPhoneData data = player.getData(PowerCraftMod.HERO_PHONE_DATA);
        if (data.isHeroUnlocked("gojo")) {
            player.sendSystemMessage(Component.translatable("message.powercraft.gojo.already_friend"));
            return;
        }

        boolean consumed = false;
        // Only the main inventory list is scanned, and only the first matching stack in slot order
        // loses one item.
        for (int i = 0; i < player.getInventory().items.size(); i++) {
            ItemStack stack = player.getInventory().items.get(i);
            if (stack.is(Items.CAKE) || stack.is(Items.HONEY_BOTTLE) || stack.is(Items.PUMPKIN_PIE)) {
                stack.shrink(1);
                consumed = true;
                break;
            }
        }
        if (!consumed) {
            // Cookies are totalled first, so none are removed unless at least 8 exist. Example:
            // stacks of 5 and 6 give 11; all 5 are taken from the first stack and 3 from the
            // second, leaving 3.
            int cookieCount = 0;
            for (ItemStack stack : player.getInventory().items) {
                if (stack.is(Items.COOKIE)) cookieCount += stack.getCount();
            }
            if (cookieCount >= 8) {
                int toRemove = 8;
                for (ItemStack stack : player.getInventory().items) {
                    if (stack.is(Items.COOKIE)) {
                        int take = Math.min(toRemove, stack.getCount());
                        stack.shrink(take);
                        toRemove -= take;
                        if (toRemove <= 0) break;
                    }
                }
                consumed = true;
            }
        }

        if (!consumed) {
            player.sendSystemMessage(Component.translatable("message.powercraft.gojo.need_more_sweets"));
            return;
        }

        completeFriendship(player, "sweets");
    }

    public void startDuel(ServerPlayer player) {
        HeroPhoneData data = player.getData(PowerCraftMod.HERO_PHONE_DATA);
        if (data.isHeroUnlocked("gojo")) {
            player.sendSystemMessage(Component.translatable("message.powercraft.gojo.already_friend"));
            return;
        }
        if (this.isInDuel()) {
            player.sendSystemMessage(Component.translatable("message.powercraft.gojo.duel_busy"));
            return;
        }

        // The flag is set before setTarget(player), which the override would otherwise refuse.
        this.entityData.set(IN_DUEL, true);
        this.entityData.set(DUEL_CHALLENGER, Optional.of(player.getUUID()));
        this.duelRemainingTicks = 20 * 45;
        this.preDuelHealth = this.getHealth();

        this.setTarget(player);

        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.END_ROD, this.getX(), this.getY() + 1.0, this.getZ(), 30, 0.5, 0.8, 0.5, 0.1);
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.EVOKER_PREPARE_ATTACK, SoundSource.PLAYERS, 1.2f, 1.2f);
        }

        player.sendSystemMessage(Component.translatable("message.powercraft.gojo.duel_start"));
    }

    public void completeFingerEncounter(ServerPlayer player) {
        // Friendship is granted before the effects, and the entity is then removed.
        completeFriendship(player, "finger");
        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.PORTAL, this.getX(), this.getY() + 1.0, this.getZ(), 40, 0.5, 0.8, 0.5, 0.1);
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.2f, 1.2f);
        }
        this.discard();
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) return;

        // While not dueling, a finger-spawned instance counts ticks and vanishes if no player is
        // within 48 blocks or after 6000 ticks (300 seconds). Counting pauses during a duel.
        if (this.spawnedFromFinger && !this.isInDuel()) {
            fingerEncounterTicks++;
            Player nearest = this.level().getNearestPlayer(this, 48.0);
            if (nearest == null || fingerEncounterTicks > 20 * 300) {
                if (this.level() instanceof ServerLevel sl) {
                    sl.sendParticles(ParticleTypes.PORTAL, this.getX(), this.getY() + 1.0, this.getZ(), 30, 0.4, 0.8, 0.4, 0.1);
                    sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.2f, 1.2f);
                }
                this.discard();
                return;
            }
        }

        if (this.isInDuel()) {
            // Each duel tick runs in this order: count down, resolve the challenger, then check
            // cancel, mercy, the health win, the timeout win and finally the periodic forces.
            duelRemainingTicks--;
            Optional<UUID> challengerUuid = getChallengerUUID();
            ServerPlayer challenger = challengerUuid.map(uuid -> {
                Level currentLevel = this.level();
                if (currentLevel instanceof ServerLevel serverLevel) {
                    return serverLevel.getServer().getPlayerList().getPlayer(uuid);
                }
                return null;
            }).orElse(null);

            // Squared distance is compared with 32 * 32 = 1024, so leaving 32 blocks, dying or
            // going offline cancels the duel. cancelDuel skips the message when the challenger is
            // null.
            if (challenger == null || !challenger.isAlive() || this.distanceToSqr(challenger) > 32.0 * 32.0) {
                cancelDuel(challenger, "message.powercraft.gojo.duel_failed");
                return;
            }

            // Stopping once one more hit could kill keeps the duel from killing the challenger.
            // On hard, mob hits on players are scaled up by half again.
            float nextHit = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE);
            if (this.level().getDifficulty() == Difficulty.HARD) nextHit *= 1.5f;
            // Example: base attack 12 becomes 18 on hard, so a challenger at 18 health or less is
            // spared. On other difficulties the threshold is 12.
            if (challenger.getHealth() <= nextHit) {
                cancelDuel(challenger, "message.powercraft.gojo.duel_mercy");
                return;
            }

            // From full health, 150 health must be removed, and hurt halves each hit's amount
            // during a duel before armor applies.
            if (this.getHealth() <= this.getMaxHealth() * 0.5f) {
                winDuel(challenger);
                return;
            }

            // Outlasting the 45 seconds also counts as a win for the challenger.
            if (duelRemainingTicks <= 0) {
                winDuel(challenger);
                return;
            }

            // Runs every 80 ticks. dir points from the mob toward the challenger. On multiples of
            // 160 the negative scale pulls the challenger in; otherwise they are pushed away and
            // lifted. From 900, tick 880 pushes and tick 800 pulls.
            if (duelRemainingTicks % 80 == 0 && this.level() instanceof ServerLevel sl) {
                Vec3 dir = challenger.position().subtract(this.position()).normalize();
                if (duelRemainingTicks % 160 == 0) {
                    challenger.setDeltaMovement(challenger.getDeltaMovement().add(dir.scale(-0.5)));
                    sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, challenger.getX(), challenger.getY() + 1.0, challenger.getZ(), 15, 0.3, 0.3, 0.3, 0.05);
                } else {
                    challenger.setDeltaMovement(challenger.getDeltaMovement().add(dir.scale(0.8).add(0, 0.2, 0)));
                    sl.sendParticles(ParticleTypes.CRIMSON_SPORE, challenger.getX(), challenger.getY() + 1.0, challenger.getZ(), 20, 0.4, 0.4, 0.4, 0.05);
                }
                // Marks the velocity change so it is sent to the challenger's client.
                challenger.hurtMarked = true;
            }
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (this.isInDuel()) {
            amount *= 0.5f;
        }
        return super.hurt(source, amount);
    }

    private void winDuel(ServerPlayer player) {
        // Friendship comes first. The reset then clears the duel state and restores full health.
        completeFriendship(player, "duel");
        resetDuelState();
    }

    private void cancelDuel(ServerPlayer player, String reasonKey) {
        resetDuelState();
        if (player != null) {
            player.sendSystemMessage(Component.translatable(reasonKey));
        }
    }

    /**
     * Every duel end, whether a win or a cancel, goes through here, so the mob always finishes at
     * full health with no target.
     */
    private void resetDuelState() {
        this.entityData.set(IN_DUEL, false);
        this.entityData.set(DUEL_CHALLENGER, Optional.empty());
        this.duelRemainingTicks = 0;
        this.setTarget(null);
        this.setHealth(this.getMaxHealth());
    }

    /**
     * Unlocks the hero and syncs the phone data. A phone is given only if none is found in the
     * main inventory, and it is dropped at the player's feet when the inventory has no room. A
     * method string other than the three shown sends no method-specific message.
     */
    private void completeFriendship(ServerPlayer player, String method) {
        HeroPhoneData phoneData = player.getData(PowerCraftMod.HERO_PHONE_DATA);
        phoneData.unlockHero("gojo");

        HeroPhoneItem.syncPhoneData(player);

        boolean hasPhone = false;
        for (ItemStack s : player.getInventory().items) {
            if (s.getItem() instanceof HeroPhoneItem) {
                hasPhone = true;
                break;
            }
        }

        if (!hasPhone) {
            ItemStack phone = new ItemStack(PowerCraftMod.HERO_PHONE.get());
            if (!player.getInventory().add(phone)) {
                player.drop(phone, false);
            }
            player.sendSystemMessage(Component.translatable("message.powercraft.gojo.received_phone"));
        }

        if ("sweets".equals(method)) {
            player.sendSystemMessage(Component.translatable("message.powercraft.gojo.friend_sweets"));
        } else if ("duel".equals(method)) {
            player.sendSystemMessage(Component.translatable("message.powercraft.gojo.friend_duel"));
        } else if ("finger".equals(method)) {
            player.sendSystemMessage(Component.translatable("message.powercraft.gojo.friend_finger"));
        }

        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.END_ROD, this.getX(), this.getY() + 1.0, this.getZ(), 40, 0.4, 0.6, 0.4, 0.08);
            sl.sendParticles(ParticleTypes.GLOW, this.getX(), this.getY() + 1.2, this.getZ(), 25, 0.3, 0.5, 0.3, 0.05);
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.2f, 1.0f);
        }
    }
}
