/*
 * Runs a wandering, named mob that a player befriends either by handing over ten cooked meats or
 * by lasting through a timed sparring duel. Two synced values, IN_DUEL and DUEL_CHALLENGER, hold
 * the duel state: the goal overrides, setTarget and hurt all branch on IN_DUEL, and it is written
 * by startDuel and resetDuelState. Right-clicking only opens the dialogue screen on the client,
 * while handleFoodSubmission and startDuel are entered from elsewhere with a ServerPlayer. While a
 * duel runs, tick checks each tick whether to cancel it, end it in mercy or win it, and every 80
 * ticks makes a move. Both friendship routes end in completeFriendship, which records the unlock
 * in the player's hero phone data, syncs it and hands out a phone if the player has none.
 */
package com.alverex.powercraft;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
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

/**
 * Son Goku wandering the world (found with the Dragon Radar). Right-click opens his dialogue;
 * a feast of 10 cooked meats or a sparring duel (survive 45 seconds or bring him to half health)
 * makes him a friend: his number goes into the Hero Phone, and a phone is given if the player has
 * none. The sibling of WanderingGojoEntity.
 */
public class WanderingGokuEntity extends PathfinderMob {

    /**
     * Synced so that client and server agree on whether the duel-only goals and the damage halving
     * apply.
     */
    private static final EntityDataAccessor<Boolean> IN_DUEL =
            SynchedEntityData.defineId(WanderingGokuEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Optional<UUID>> DUEL_CHALLENGER =
            SynchedEntityData.defineId(WanderingGokuEntity.class, EntityDataSerializers.OPTIONAL_UUID);

    /**
     * The feast the dialogue screen asks for.
     */
    private static final int MEAT_NEEDED = 10;

    /**
     * Server-side countdown for the current duel, set to 900 when one starts and zeroed on reset;
     * it is not part of the synced data.
     */
    private int duelRemainingTicks = 0;

    public WanderingGokuEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.setCustomName(Component.translatable("entity.powercraft.wandering_goku")
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
        this.setCustomNameVisible(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(IN_DUEL, false);
        builder.define(DUEL_CHALLENGER, Optional.empty());
    }

    /**
     * The 300 health and 20 armour set how long the half-health duel win takes, and the 12 attack
     * damage is what the mercy check in tick reads.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 300.0)
                .add(Attributes.MOVEMENT_SPEED, 0.34)
                .add(Attributes.ATTACK_DAMAGE, 12.0)
                .add(Attributes.ARMOR, 20.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // Melee chasing is allowed only during a duel and strolling only outside one, so the two
        // never compete for movement.
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.3, false) {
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
        return this.entityData.get(IN_DUEL);
    }

    public Optional<UUID> getChallengerUUID() {
        return this.entityData.get(DUEL_CHALLENGER);
    }

    @Override
    public void setTarget(LivingEntity target) {
        // Players can only become targets during a duel, so outside one Goku ignores players that
        // hit him; other entities are still accepted.
        if (target instanceof Player && !this.isInDuel()) return;
        super.setTarget(target);
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Off-hand calls are passed on, so a single click runs the rest only once, from the main
        // hand.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;

        if (this.level().isClientSide) {
            // The dialogue screen is opened on the client side only
            HeroPhoneClientHandler.openGokuDialogueScreen(this.getId());
            return InteractionResult.SUCCESS;
        }
        // The server side opens nothing; friendship is only granted through the food and duel
        // methods below.
        return InteractionResult.CONSUME;
    }

    private static boolean isCookedMeat(ItemStack stack) {
        // The same five meats the dialogue screen counts.
        return stack.is(Items.COOKED_BEEF) || stack.is(Items.COOKED_PORKCHOP) || stack.is(Items.COOKED_MUTTON)
                || stack.is(Items.COOKED_CHICKEN) || stack.is(Items.COOKED_RABBIT);
    }

    public void handleFoodSubmission(ServerPlayer player) {
        HeroPhoneData data = player.getData(PowerCraftMod.HERO_PHONE_DATA);
        // Already-befriended players are turned away before anything else, so no meat is taken
        // from them.
        if (data.isHeroUnlocked("goku")) {
            player.sendSystemMessage(Component.translatable("message.powercraft.goku.already_friend"));
            return;
        }

        // Meats are counted across all slots before any are removed, so nothing is taken unless
        // the whole feast is there.
        int meatCount = 0;
        // Only the main inventory list is scanned, so meat held in the off-hand or armour slots
        // does not count toward the ten.
        for (ItemStack stack : player.getInventory().items) {
            if (isCookedMeat(stack)) meatCount += stack.getCount();
        }
        // A short count leaves the inventory untouched and only sends the need-more message.
        if (meatCount < MEAT_NEEDED) {
            player.sendSystemMessage(Component.translatable("message.powercraft.goku.need_more_food"));
            return;
        }

        int toRemove = MEAT_NEEDED;
        // Taken from slots in inventory order, e.g. stacks of 4 and 8 give up 4 then 6.
        for (ItemStack stack : player.getInventory().items) {
            if (isCookedMeat(stack)) {
                int take = Math.min(toRemove, stack.getCount());
                stack.shrink(take);
                toRemove -= take;
                // Stops once ten are taken; since the count above reached at least ten, this loop
                // always finds enough.
                if (toRemove <= 0) break;
            }
        }

        if (this.level() instanceof ServerLevel sl) {
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.GENERIC_EAT, SoundSource.NEUTRAL, 1.2f, 0.9f);
        }
        completeFriendship(player, "food");
    }

    public void startDuel(ServerPlayer player) {
        HeroPhoneData data = player.getData(PowerCraftMod.HERO_PHONE_DATA);
        if (data.isHeroUnlocked("goku")) {
            player.sendSystemMessage(Component.translatable("message.powercraft.goku.already_friend"));
            return;
        }
        // Only one challenger at a time: a second player gets the busy message while a duel runs.
        if (this.isInDuel()) {
            player.sendSystemMessage(Component.translatable("message.powercraft.goku.duel_busy"));
            return;
        }

        this.entityData.set(IN_DUEL, true);
        this.entityData.set(DUEL_CHALLENGER, Optional.of(player.getUUID()));
        // 45 seconds at 20 ticks per second, which is 900 ticks.
        this.duelRemainingTicks = 20 * 45;

        // Must come after IN_DUEL is set, since the setTarget override drops any player target
        // while no duel is running.
        this.setTarget(player);

        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.ELECTRIC_SPARK, this.getX(), this.getY() + 1.0, this.getZ(), 40, 0.5, 0.8, 0.5, 0.2);
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 1.2f, 1.2f);
        }

        player.sendSystemMessage(Component.translatable("message.powercraft.goku.duel_start"));
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) return;

        if (this.isInDuel()) {
            // Decremented before any check, so the timeout win at zero fires on the 900th tick of
            // the duel.
            duelRemainingTicks--;
            Optional<UUID> challengerUuid = getChallengerUUID();
            ServerPlayer challenger = challengerUuid.map(uuid -> {
                Level currentLevel = this.level();
                if (currentLevel instanceof ServerLevel serverLevel) {
                    return serverLevel.getServer().getPlayerList().getPlayer(uuid);
                }
                return null;
            }).orElse(null);

            // Distance is compared squared, so the duel fails once the challenger is more than 32
            // blocks away, has died or is no longer on the server.
            if (challenger == null || !challenger.isAlive() || this.distanceToSqr(challenger) > 32.0 * 32.0) {
                cancelDuel(challenger, "message.powercraft.goku.duel_failed");
                return;
            }

            // Stopping once one more hit could kill keeps the duel from killing the challenger.
            // On hard, mob hits on players are scaled up by half again.
            float nextHit = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE);
            if (this.level().getDifficulty() == Difficulty.HARD) nextHit *= 1.5f;
            // With the base 12 attack damage the duel stops once the challenger has 12 health or
            // less, or 18 on hard. This check runs before the win check, so on a tick where both
            // hold the duel ends in mercy, not friendship.
            if (challenger.getHealth() <= nextHit) {
                cancelDuel(challenger, "message.powercraft.goku.duel_mercy");
                return;
            }

            // Half of the 300 maximum health is 150, and the timer reaching zero also counts as a
            // win.
            if (this.getHealth() <= this.getMaxHealth() * 0.5f || duelRemainingTicks <= 0) {
                winDuel(challenger);
                return;
            }

            // Every 80 ticks one move: multiples of 160 are a ki push that throws the challenger
            // back, the others an instant transmission that puts Goku right behind him.
            if (duelRemainingTicks % 80 == 0 && this.level() instanceof ServerLevel sl) {
                // The counter starts at 900 and is decremented before this check, so the first
                // move comes at 880, which is not a multiple of 160 and teleports; 800 then
                // pushes, 720 teleports, and so on.
                if (duelRemainingTicks % 160 == 0) {
                    Vec3 dir = challenger.position().subtract(this.position()).normalize();
                    challenger.setDeltaMovement(challenger.getDeltaMovement().add(dir.x * 1.2, 0.4, dir.z * 1.2));
                    challenger.hurtMarked = true;
                    sl.sendParticles(ParticleTypes.EXPLOSION, challenger.getX(), challenger.getY() + 1.0, challenger.getZ(), 1, 0, 0, 0, 0);
                    sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 0.8f, 1.6f);
                } else {
                    // The look vector is flattened to its horizontal part and scaled by 1.5, so
                    // Goku lands about 1.5 blocks behind the challenger at the challenger's own
                    // height.
                    Vec3 behind = challenger.position().subtract(challenger.getLookAngle().multiply(1.5, 0, 1.5));
                    sl.sendParticles(ParticleTypes.ELECTRIC_SPARK, this.getX(), this.getY() + 1.0, this.getZ(), 15, 0.3, 0.6, 0.3, 0.1);
                    this.teleportTo(behind.x, challenger.getY(), behind.z);
                    sl.sendParticles(ParticleTypes.ELECTRIC_SPARK, this.getX(), this.getY() + 1.0, this.getZ(), 15, 0.3, 0.6, 0.3, 0.1);
                    sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.8f, 1.8f);
                }
            }
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (this.isInDuel()) {
            // Halved damage during a duel, as with Gojo: the half-health win takes about 300 raw
            // damage before armour.
            amount *= 0.5f;
        }
        return super.hurt(source, amount);
    }

    private void winDuel(ServerPlayer player) {
        completeFriendship(player, "duel");
        resetDuelState();
    }

    /**
     * The player may be null when the challenger has left the server, so the message is only sent
     * if they are still there.
     */
    private void cancelDuel(ServerPlayer player, String reasonKey) {
        resetDuelState();
        if (player != null) {
            player.sendSystemMessage(Component.translatable(reasonKey));
        }
    }

    private void resetDuelState() {
        this.entityData.set(IN_DUEL, false);
        this.entityData.set(DUEL_CHALLENGER, Optional.empty());
        this.duelRemainingTicks = 0;
        this.setTarget(null);
        // Both a win and a cancel heal Goku back to full, so each duel starts from 300 health.
        this.setHealth(this.getMaxHealth());
    }

    private void completeFriendship(ServerPlayer player, String method) {
        HeroPhoneData phoneData = player.getData(PowerCraftMod.HERO_PHONE_DATA);
        // The unlock is recorded before syncPhoneData is called for this player.
        phoneData.unlockHero("goku");

        HeroPhoneItem.syncPhoneData(player);

        boolean hasPhone = false;
        // Searches the main inventory list only; one match is enough to skip the gift.
        for (ItemStack s : player.getInventory().items) {
            if (s.getItem() instanceof HeroPhoneItem) {
                hasPhone = true;
                break;
            }
        }

        if (!hasPhone) {
            ItemStack phone = new ItemStack(PowerCraftMod.HERO_PHONE.get());
            // When the inventory has no room, the phone is dropped at the player rather than lost.
            if (!player.getInventory().add(phone)) {
                player.drop(phone, false);
            }
            player.sendSystemMessage(Component.translatable("message.powercraft.goku.received_phone"));
        }

        // The method string picks the closing message; any value other than food or duel sends
        // none.
        if ("food".equals(method)) {
            player.sendSystemMessage(Component.translatable("message.powercraft.goku.friend_food"));
        } else if ("duel".equals(method)) {
            player.sendSystemMessage(Component.translatable("message.powercraft.goku.friend_duel"));
        }

        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.END_ROD, this.getX(), this.getY() + 1.0, this.getZ(), 40, 0.4, 0.6, 0.4, 0.08);
            sl.sendParticles(ParticleTypes.ELECTRIC_SPARK, this.getX(), this.getY() + 1.2, this.getZ(), 25, 0.3, 0.5, 0.3, 0.05);
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.2f, 1.0f);
        }
    }
}
