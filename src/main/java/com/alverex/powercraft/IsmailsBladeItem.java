/*
 * Implements a netherite-tier sword that gives buffs while held, adds effects on each hit and has
 * two right-click abilities. Each of inventoryTick, hurtEnemy and use first asks PowerManager
 * whether the player holds a different power: if so, inventoryTick takes the blade out of the
 * hand, hurtEnemy cancels the hit and use refuses with a chat message. The first use that passes
 * the check sets the player's blade data active, sends it to that client and enables flight. The
 * same call then goes on to the sneak pull or the forward beam. Gameplay effects run only on the
 * logical server.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class IsmailsBladeItem extends SwordItem {

    public IsmailsBladeItem(Properties properties) {
        // The sword attribute helper adds 46 on top of the tier's own damage bonus, and its -2.0
        // speed modifier applies to the player's base speed of 4, giving 2 attacks per second.
        super(Tiers.NETHERITE, properties
                .attributes(SwordItem.createAttributes(Tiers.NETHERITE, 46, -2.0f))
                .rarity(Rarity.EPIC));
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        // The client side does nothing here, so effects and the removal below happen only once, on
        // the server.
        if (entity instanceof Player player && !level.isClientSide()) {
            // Reference equality matches only this exact stack in a hand slot, so a blade kept
            // elsewhere in the inventory gives no buffs and is not forced out.
            boolean isHolding = player.getMainHandItem() == stack || player.getOffhandItem() == stack;
            if (isHolding) {
                // Check if player already has any other PowerCraft power active
                if (PowerManager.hasAnyPowerExceptIsmailBlade(player)) {
                    // Move the Blade out of the hand into the inventory, or drop it if full. add
                    // runs while the blade still fills the hand, so it cannot pick the hand's own
                    // slot; it moves the blade out of this stack, which leaves it empty.
                    boolean stored = player.getInventory().add(stack);
                    // Whatever add left in the stack, the hand slot is cleared so the player is no
                    // longer holding the blade.
                    if (player.getMainHandItem() == stack) {
                        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                    } else if (player.getOffhandItem() == stack) {
                        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
                    }
                    // add returns false when the inventory had no room, and the stack is then
                    // thrown into the world instead.
                    if (!stored) {
                        player.drop(stack, false);
                    }

                    if (player instanceof ServerPlayer serverPlayer) {
                        serverPlayer.sendSystemMessage(Component.literal("§c§l[Kerem'in Kılıcı] §eBedeninde başka bir anime gücü (" + PowerManager.getActivePowerName(player) + ") varken bu göksel kılıcı eline alamazsın! Önce Şırınga ile arınmalısın."));
                    }
                    // Returning here means no buffs are applied on a tick where the blade was
                    // forced out.
                    return;
                }

                // Apply continuous combat synergy (on server, refreshed every tick while held)
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 40, 4, false, false, true)); // Strength V
                // Amplifiers count from zero, and each 40-tick duration lasts 2 seconds, so the
                // buffs run out that long after the blade leaves the hand.
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 3, false, false, true)); // Resistance IV
                player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 40, 2, false, false, true)); // Regeneration III
                player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 40, 1, false, false, true)); // Speed II
                player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 40, 0, false, false, true)); // Fire Resistance
                // Night Vision uses 220 ticks instead of 40, which keeps it above the last 10
                // seconds, when the effect starts to flicker.
                player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 220, 0, false, false, true)); // Night Vision
            }
        }
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Block hits if attacker is a player with another power
        if (attacker instanceof Player p) {
            // Returning false here skips the lightning, healing, execution, particles and the
            // parent class's handling for this hit.
            if (PowerManager.hasAnyPowerExceptIsmailBlade(p)) {
                return false;
            }
        }

        Level level = attacker.level();
        // A hit also reaches this method on the client, which skips everything below and returns
        // only the parent class's result.
        if (!level.isClientSide()) {
            // 1. Strike lightning 20% of the time at target's position
            if (level.random.nextFloat() < 0.20f) {
                LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
                if (bolt != null) {
                    bolt.moveTo(target.position());
                    level.addFreshEntity(bolt);
                }
            }

            // 2. Heal 15 health points on each attack
            attacker.heal(15.0f);

            // 3. Threshold execution: if target health is at or below 30%, auto strike down!
            if (target.getHealth() <= target.getMaxHealth() * 0.3f) {
                // This method runs after the blow has landed, so the check sees post-hit health: a
                // target with 20 max health qualifies at 6 or less (6 ≤ 20 × 0.3). Only server
                // players trigger the execution, which deals 9999 damage credited to that player.
                if (attacker instanceof ServerPlayer serverPlayer) {
                    // Strike massive Judgement Lightning!
                    LightningBolt executionBolt = EntityType.LIGHTNING_BOLT.create(level);
                    if (executionBolt != null) {
                        executionBolt.moveTo(target.position());
                        level.addFreshEntity(executionBolt);
                    }
                    // Instant pure death damage
                    target.hurt(level.damageSources().playerAttack(serverPlayer), 9999.0f);
                    
                    // Particles
                    if (level instanceof ServerLevel serverLevel) {
                        serverLevel.sendParticles(ParticleTypes.FLASH, target.getX(), target.getY() + 1, target.getZ(), 3, 0.4, 0.4, 0.4, 0);
                        serverLevel.sendParticles(ParticleTypes.END_ROD, target.getX(), target.getY() + 1, target.getZ(), 60, 1.5, 1.5, 1.5, 0.2);
                    }
                    // A null player argument sends the sound to everyone nearby, the attacker
                    // included.
                    level.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.8f, 1.5f);
                    
                    serverPlayer.sendSystemMessage(Component.literal("§6§l[KEREM'İN KILICI] §eKIYAMET KARARI! Düşmanın ruhu ilahi ışıkla yok edildi."));
                }
            }
            
            // Particles on every hit
            if (level instanceof ServerLevel serverLevel) {
                // These particles also follow an execution, since they come after that branch.
                serverLevel.sendParticles(ParticleTypes.DRAGON_BREATH, target.getX(), target.getY() + 1, target.getZ(), 30, 0.5, 0.5, 0.5, 0.1);
                serverLevel.sendParticles(ParticleTypes.FLAME, target.getX(), target.getY() + 1, target.getZ(), 40, 0.6, 0.6, 0.6, 0.2);
            }
        }
        // Defers to the sword's default hit handling for the return value and any built-in
        // effects.
        return super.hurtEnemy(stack, target, attacker);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // On the client this branch is skipped and the method falls to the final return.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            if (PowerManager.hasAnyPowerExceptIsmailBlade(serverPlayer)) {
                serverPlayer.sendSystemMessage(Component.literal("§c§l[Kerem'in Kılıcı] §eBedeninde başka bir anime gücü (" + PowerManager.getActivePowerName(serverPlayer) + ") varken bu göksel kılıcı kullanamazsın!"));
                return InteractionResultHolder.fail(stack);
            }

            IsmailsBladeData data = serverPlayer.getData(PowerCraftMod.ISMAILS_BLADE_DATA.get());
            // Activation happens only once per player: later uses find the data already active and
            // skip straight to the abilities below.
            if (data != null && !data.isActive()) {
                // Activate blade form!
                data.setActive(true);
                // This constructor sends the domain and eye cooldowns as 0, with the other fields
                // taken from the stored data.
                PacketDistributor.sendToPlayer(serverPlayer, new IsmailsBladeSyncPayload(serverPlayer.getUUID(), true, data.isPassiveBuffsActive(), data.isTruthSightActive(), data.isAwakenedForm(), data.getJudgmentCooldown()));
                
                // Grant flight powers
                serverPlayer.getAbilities().mayfly = true;
                // Setting mayfly alone changes only server state; onUpdateAbilities sends the new
                // abilities to the client so flight works there.
                serverPlayer.onUpdateAbilities();
                
                // Burst effects
                level.playSound(null, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 2.0f, 1.0f);
                level.playSound(null, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 1.5f, 1.2f);
                serverPlayer.sendSystemMessage(Component.literal("§6§l[KEREM'İN GÖKSEL KILICI] §eGöksel kılıcın ilahi gücünü kazandın! Artık uçabilir, kozmik güçleri kullanabilir ve kılıcı istediğin an çağırabilirsin."));
            }

            // The activation above does not return, so the very first use also fires one of these
            // abilities.
            if (serverPlayer.isShiftKeyDown()) {
                // Shift right-click: Universal Pull (Cekim)
                AABB pullBox = serverPlayer.getBoundingBox().inflate(25.0);
                
                // Pull ItemEntities
                List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, pullBox);
                for (ItemEntity item : items) {
                    // The offset is normalized to length 1 and scaled, so every item moves at 1.4
                    // blocks per tick toward the player, whether it lies 2 blocks away or 25.
                    Vec3 dir = serverPlayer.position().subtract(item.position()).normalize().scale(1.4);
                    item.setDeltaMovement(dir);
                    // hurtMarked makes the server send the new velocity to clients on the next
                    // tick; without it the pull would not show on the client.
                    item.hurtMarked = true;
                }
                
                // Pull Experience Orbs
                List<ExperienceOrb> orbs = level.getEntitiesOfClass(ExperienceOrb.class, pullBox);
                for (ExperienceOrb orb : orbs) {
                    Vec3 dir = serverPlayer.position().subtract(orb.position()).normalize().scale(1.4);
                    orb.setDeltaMovement(dir);
                    orb.hurtMarked = true;
                }
                
                // Pull Mobs/Entities
                List<LivingEntity> mobs = level.getEntitiesOfClass(LivingEntity.class, pullBox, other -> other != serverPlayer);
                // The filter leaves out the user, but any other living entity in the box, players
                // included, is pulled.
                for (LivingEntity mob : mobs) {
                    // The extra 0.2 upward lifts mobs off the ground so friction does not stop the
                    // pull at once.
                    Vec3 dir = serverPlayer.position().subtract(mob.position()).normalize().scale(1.6).add(0, 0.2, 0);
                    mob.setDeltaMovement(dir);
                    mob.hurtMarked = true;
                }
                
                if (level instanceof ServerLevel serverLevel) {
                    serverLevel.sendParticles(ParticleTypes.PORTAL, serverPlayer.getX(), serverPlayer.getY() + 1, serverPlayer.getZ(), 80, 2.0, 1.0, 2.0, 0.2);
                    serverLevel.sendParticles(ParticleTypes.END_ROD, serverPlayer.getX(), serverPlayer.getY() + 1, serverPlayer.getZ(), 40, 1.5, 1.0, 1.5, 0.1);
                }
                level.playSound(null, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.5f, 1.4f);
                serverPlayer.sendSystemMessage(Component.literal("§6§l[Kerem'in Kılıcı] §eEVRENSEL ÇEKİM! Etraftaki tüm eşyalar ve düşmanlar çekildi."));
                
                // Apply Cooldown (1.5 seconds)
                player.getCooldowns().addCooldown(this, 30);
                // The cooldown is keyed by the item itself, so it blocks every stack of this blade
                // for that player, not only this one.
                return InteractionResultHolder.sidedSuccess(stack, false);
            } else {
                // Normal right-click: Striking Sword Beam / Energy Slash
                Vec3 look = serverPlayer.getLookAngle();
                Vec3 start = serverPlayer.getEyePosition();
                
                // Hit mobs along a 30-block straight beam line
                for (int i = 1; i <= 30; i++) {
                    // The look vector has unit length, so i is the distance in blocks; sampling
                    // stops at 30, and no block collision is checked along the way.
                    Vec3 point = start.add(look.scale(i));
                    
                    if (level instanceof ServerLevel serverLevel) {
                        serverLevel.sendParticles(ParticleTypes.END_ROD, point.x, point.y, point.z, 5, 0.2, 0.2, 0.2, 0.05);
                        serverLevel.sendParticles(ParticleTypes.DRAGON_BREATH, point.x, point.y, point.z, 8, 0.3, 0.3, 0.3, 0.1);
                    }
                    
                    // Each box is 4 blocks wide around a point and the points are 1 block apart,
                    // so the boxes overlap. An entity near the line falls in several boxes and is
                    // hit again, but with equal damage those repeats come during its post-hit
                    // invulnerability and add nothing.
                    AABB box = new AABB(point.x - 2, point.y - 2, point.z - 2, point.x + 2, point.y + 2, point.z + 2);
                    List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, box, other -> other != serverPlayer);
                    for (LivingEntity e : targets) {
                        // Each hit deals 100 damage credited to the player and sets 200 ticks (10
                        // seconds) of burning.
                        e.hurt(level.damageSources().playerAttack(serverPlayer), 100.0f);
                        e.setRemainingFireTicks(200);
                    }
                }
                
                // Cool burst explosion at beam end
                Vec3 endPoint = start.add(look.scale(30));
                // ExplosionInteraction.NONE keeps the explosion from breaking blocks, and passing
                // the player as source credits its damage to them.
                level.explode(serverPlayer, endPoint.x, endPoint.y, endPoint.z, 3.5f, false, Level.ExplosionInteraction.NONE);
                
                // Grand sweeping push impulse
                serverPlayer.setDeltaMovement(look.scale(2.2));
                // The dash velocity is set on the server, so hurtMarked is needed to push it to
                // the player's client.
                serverPlayer.hurtMarked = true;
                
                level.playSound(null, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), SoundEvents.TRIDENT_RIPTIDE_3, SoundSource.PLAYERS, 0.8f, 1.4f);
                level.playSound(null, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.6f, 1.6f);
                
                // Apply Cooldown (4 seconds)
                player.getCooldowns().addCooldown(this, 80);
                return InteractionResultHolder.sidedSuccess(stack, false);
            }
        }
        // Reached on the client for every use, and on the server only when the player is not a
        // ServerPlayer.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true; // Enchanted shine
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The four lines appear in this order, and their text comes from the translation keys.
        tooltip.add(Component.translatable("item.powercraft.ismails_blade.title"));
        tooltip.add(Component.translatable("item.powercraft.ismails_blade.desc1"));
        tooltip.add(Component.translatable("item.powercraft.ismails_blade.desc2"));
        tooltip.add(Component.translatable("item.powercraft.ismails_blade.desc3"));
    }
}
