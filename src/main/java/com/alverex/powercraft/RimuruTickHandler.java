/*
 * Server-side game logic for the Rimuru power, driven by game events and by a per-player tick
 * method. Kills by an active player unlock the victim's form and broadcast the new state; incoming
 * damage is halved in slime form; hits made in certain forms apply status effects. Each tick for
 * an active player, it counts down cooldowns, periodically syncs state to all clients, applies the
 * current form's buffs, step height and scale, stops same-kind mobs from targeting the player, and
 * emits particles. All handlers read and change the player's RimuruData attachment in place.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "powercraft", bus = EventBusSubscriber.Bus.GAME)
public class RimuruTickHandler {

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Only kills credited to a server player with an active power count; the attachment is
        // fetched from the player and changed in place.
        if (event.getSource().getEntity() instanceof ServerPlayer player) {
            RimuruData data = player.getData(PowerCraftMod.RIMURU_DATA.get());
            if (data.isActive()) {
                EntityType<?> killedType = event.getEntity().getType();
                ResourceLocation loc = BuiltInRegistries.ENTITY_TYPE.getKey(killedType);
                if (loc != null) {
                    // Only the path of the registry key is kept, so minecraft:cave_spider unlocks
                    // "cave_spider" and the namespace is dropped.
                    String formKey = loc.getPath();
                    // This check lets the feedback fire once per new form; kills of an already
                    // unlocked kind do nothing.
                    if (!data.hasForm(formKey)) {
                        data.unlockForm(formKey);
                        // Chat confirmation naming the form in upper case; the section-sign
                        // sequences are Minecraft formatting codes.
                        player.sendSystemMessage(Component.literal("§b§l[Raphael Analiz] §aBüyük Bilge nesneyi analiz etti! §e§l" + formKey.toUpperCase() + " §aformu ve yetenekleri özümsendi!"));
                        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.PLAYERS, 1.2F, 1.4F);
                        if (player.level() instanceof ServerLevel serverLevel) {
                            serverLevel.sendParticles(ParticleTypes.ENCHANT, player.getX(), player.getY() + 1.2D, player.getZ(), 30, 0.6D, 0.6D, 0.6D, 0.2D);
                            serverLevel.sendParticles(ParticleTypes.FLASH, player.getX(), player.getY() + 1.0D, player.getZ(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
                        }
                        // Broadcast so every client learns the new unlocked list right away rather
                        // than at the next periodic sync.
                        PacketDistributor.sendToAllPlayers(new RimuruSyncPayload(
                                player.getUUID(), data.isActive(), data.isSageActive(),
                                data.getGluttonyCooldown(), data.getBlackFlameCooldown(), data.getMegiddoCooldown(),
                                data.getCurrentForm(), data.getUnlockedForms()
                        ));
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingIncomingDamageEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            RimuruData data = player.getData(PowerCraftMod.RIMURU_DATA.get());
            // The form comparison ignores case here, so "Slime" also qualifies.
            if (data.isActive() && data.getCurrentForm().equalsIgnoreCase("slime")) {
                if (!event.getSource().is(DamageTypes.MAGIC) && !event.getSource().is(DamageTypes.FELL_OUT_OF_WORLD)) {
                    // Halves everything except magic and void damage, so 8 becomes 4; the squish
                    // sound plays each time the reduction applies.
                    event.setAmount(event.getAmount() * 0.5F);
                    player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SLIME_SQUISH, SoundSource.PLAYERS, 1.0F, 1.5F);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerAttack(LivingDamageEvent.Post event) {
        // Runs after damage has been dealt, for hits credited to a server player.
        if (event.getSource().getEntity() instanceof ServerPlayer player && (Object) event.getEntity() instanceof LivingEntity victim) {
            RimuruData data = player.getData(PowerCraftMod.RIMURU_DATA.get());
            if (data.isActive()) {
                String form = data.getCurrentForm().toLowerCase();
                // Substring matching, checked in order: any form name containing "spider"
                // (cave_spider too) gives Poison II for 100 ticks, "wither" or "zombie" gives
                // Wither II, and "warden" gives Slowness III for 60 ticks. Amplifiers count from
                // zero, so 1 means level II.
                if (form.contains("spider")) {
                    victim.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 1));
                } else if (form.contains("wither") || form.contains("zombie")) {
                    victim.addEffect(new MobEffectInstance(MobEffects.WITHER, 100, 1));
                } else if (form.contains("warden")) {
                    victim.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 2));
                }
            }
        }
    }

    /**
     * Skips null, dead and inactive players; all other work happens in tickRimuruActive.
     */
    public static void tick(ServerPlayer player) {
        if (player == null || !player.isAlive()) return;
        RimuruData data = player.getData(PowerCraftMod.RIMURU_DATA.get());

        if (data.isActive()) {
            tickRimuruActive(player, data);
        }
    }

    private static void tickRimuruActive(ServerPlayer player, RimuruData data) {
        boolean cooldownChanged = false;
        // Each counter drops by one per call and stops at zero, since it is only decremented while
        // positive; for example, 40 reaches 0 after 40 calls.
        if (data.getGluttonyCooldown() > 0) {
            data.setGluttonyCooldown(data.getGluttonyCooldown() - 1);
            cooldownChanged = true;
        }
        if (data.getBlackFlameCooldown() > 0) {
            data.setBlackFlameCooldown(data.getBlackFlameCooldown() - 1);
            cooldownChanged = true;
        }
        if (data.getMegiddoCooldown() > 0) {
            data.setMegiddoCooldown(data.getMegiddoCooldown() - 1);
            cooldownChanged = true;
        }

        // State is broadcast every tenth tick, and also on every call while any cooldown is still
        // counting down, so clients see each cooldown step.
        if (player.tickCount % 10 == 0 || cooldownChanged) {
            PacketDistributor.sendToAllPlayers(new RimuruSyncPayload(
                    player.getUUID(), data.isActive(), data.isSageActive(),
                    data.getGluttonyCooldown(), data.getBlackFlameCooldown(), data.getMegiddoCooldown(),
                    data.getCurrentForm(), data.getUnlockedForms()
            ));
        }

        // The lowercased form picks the buffs; "human" and any form without its own case fall to
        // default.
        String form = data.getCurrentForm().toLowerCase();
        switch (form) {
            case "spider": {
                // Effects last 25 ticks and are reapplied on each call, so they stay active while
                // the form is held and run out shortly after it changes; the three false flags
                // mark the effect as non-ambient and hide its particles and icon.
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 25, 1, false, false, false));
                // Resetting fall distance every tick keeps it from building up over a long fall.
                player.resetFallDistance();
                AttributeInstance stepAttr = player.getAttribute(Attributes.STEP_HEIGHT);
                if (stepAttr != null) stepAttr.setBaseValue(1.2D);
                break;
            }
            case "blaze": {
                player.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 25, 0, false, false, false));
                player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 25, 0, false, false, false));
                player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 25, 0, false, false, false));
                player.clearFire();
                break;
            }
            case "enderman": {
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 25, 1, false, false, false));
                player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 300, 0, false, false, false));
                AttributeInstance stepAttr = player.getAttribute(Attributes.STEP_HEIGHT);
                if (stepAttr != null) stepAttr.setBaseValue(1.5D);
                break;
            }
            case "warden": {
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 25, 2, false, false, false));
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 25, 2, false, false, false));
                player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 300, 0, false, false, false));
                AttributeInstance stepAttr = player.getAttribute(Attributes.STEP_HEIGHT);
                if (stepAttr != null) stepAttr.setBaseValue(1.5D);
                break;
            }
            case "slime": {
                player.addEffect(new MobEffectInstance(MobEffects.JUMP, 25, 3, false, false, false));
                player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 25, 0, false, false, false));
                player.resetFallDistance();
                break;
            }
            case "creeper": {
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 25, 1, false, false, false));
                player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 25, 0, false, false, false));
                player.resetFallDistance();
                break;
            }
            case "zombie":
            case "skeleton": {
                player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 300, 0, false, false, false));
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 25, 0, false, false, false));
                break;
            }
            // The default branch (human and unlisted forms) restores the vanilla step height of
            // 0.6 unless the player's TurboData is active; the slime, blaze, creeper, zombie and
            // skeleton cases leave step height untouched.
            default: {
                TurboData turboData = player.getData(PowerCraftMod.TURBO_DATA.get());
                if (turboData == null || !turboData.isActive()) {
                    AttributeInstance stepAttr = player.getAttribute(Attributes.STEP_HEIGHT);
                    if (stepAttr != null && stepAttr.getBaseValue() != 0.6D) {
                        stepAttr.setBaseValue(0.6D);
                    }
                }
                break;
            }
        }

        AttributeInstance scaleAttr = player.getAttribute(Attributes.SCALE);
        if (scaleAttr != null) {
            // Scale is rewritten every tick: half size for slime, 0.9 for creeper, 1.4 for warden,
            // and 1.0 for everything else including human.
            double targetScale = switch (form) {
                case "slime" -> 0.5D;
                case "creeper" -> 0.9D;
                case "warden" -> 1.4D;
                default -> 1.0D;
            };
            scaleAttr.setBaseValue(targetScale);
        }

        // Nearby mobs of the same kind as the current form stop targeting the player
        if (!form.equals("human") && player.tickCount % 10 == 0 && player.level() instanceof ServerLevel serverLevel) {
            // Runs every tenth tick for non-human forms, over the player's bounding box grown by
            // 12 blocks each way.
            List<Entity> nearby = serverLevel.getEntities(player, player.getBoundingBox().inflate(12.0D));
            for (Entity entity : nearby) {
                if (entity instanceof Mob mobTarget) {
                    String mobTypeStr = entity.getType().toShortString().toLowerCase();
                    // Matching uses the type's path as a substring, so spider form also calms cave
                    // spiders; creeper form additionally covers any Creeper subclass. Only mobs
                    // currently targeting this player have their target cleared.
                    if (mobTypeStr.contains(form) || (form.equals("creeper") && mobTarget instanceof Creeper)) {
                        if (mobTarget.getTarget() == player) {
                            mobTarget.setTarget(null);
                        }
                    }
                }
            }
        }

        if (data.isSageActive()) {
            // The second toggle adds Regeneration II and night vision, plus enchant particles
            // every fourth tick.
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 25, 1, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 300, 0, false, false, false));
            if (player.level() instanceof ServerLevel serverLevel && player.tickCount % 4 == 0) {
                serverLevel.sendParticles(ParticleTypes.ENCHANT, player.getX(), player.getY() + 1.2D, player.getZ(),
                        3, 0.4D, 0.4D, 0.4D, 0.1D);
            }
        }

        if (player.level() instanceof ServerLevel serverLevel && player.tickCount % 2 == 0) {
            // Every second tick, one glow particle spawns at a random point within 0.4 blocks
            // horizontally and 0.2 to 1.2 blocks above the feet.
            double px = player.getX() + (player.getRandom().nextDouble() - 0.5D) * 0.8D;
            double py = player.getY() + 0.2D + player.getRandom().nextDouble() * 1.0D;
            double pz = player.getZ() + (player.getRandom().nextDouble() - 0.5D) * 0.8D;
            serverLevel.sendParticles(
                    ParticleTypes.GLOW,
                    px, py, pz,
                    1,
                    0.01D, 0.02D, 0.01D,
                    0.01D
            );
        }
    }
}
