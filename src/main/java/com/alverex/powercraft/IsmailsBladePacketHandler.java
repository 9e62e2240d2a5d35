/*
 * Turns a numbered key action sent by a client into a server-side power effect for the player who
 * sent it. The handler moves onto the game thread and only accepts senders that are server
 * players. executeAction then runs a gate check and an if-else chain on the action number, from 1
 * to 16; any other number does nothing. Toggles and cooldowns are read and written on the player's
 * attached IsmailsBladeData, and the changed values are pushed back to that player with
 * IsmailsBladeSyncPayload. Spawned entities, TimeStopHandler, DomainExpansionEngine,
 * SeraphJudgmentEngine and CameraShakeHandler take over the longer-running effects.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Stateless holder of static entry points; nothing is stored between calls, so each action reads
 * the world and the player's data fresh.
 */
public class IsmailsBladePacketHandler {

    /**
     * Network entry point for the serverbound key payload; it does no work itself but defers
     * everything to the game thread.
     */
    public static void handle(ServerboundIsmailsBladeKeyPayload payload, IPayloadContext context) {
        // The payload arrives on the network thread, and entities, inventories and the world must
        // be touched on the main thread, so the whole action is queued through enqueueWork.
        context.enqueueWork(() -> {
            Player sender = context.player();
            // Any other player type is ignored, because every branch below needs a ServerPlayer
            // for messages, levels and packets.
            if (sender instanceof ServerPlayer serverPlayer) {
                executeAction(serverPlayer, payload.actionId());
            }
        });
    }

    /**
     * Dispatches one action number to its effect. Callers must be on the server thread. Each
     * branch sets up its own locals, and a branch that returns early only skips the rest of that
     * branch.
     */
    public static void executeAction(ServerPlayer player, int action) {
        // This check comes first, so a player holding another power gets the refusal message even
        // if they hold no blade power at all.
        if (PowerManager.hasAnyPowerExceptIsmailBlade(player)) {
            player.sendSystemMessage(Component.literal("§c§l[Doruk'un Kılıcı] §eBedeninde başka bir anime gücü varken bu kılıcı kullanamazsın!"));
            return;
        }
        // Without the blade's power or the blade in hand the keys act on nothing.
        if (!PowerManager.hasAnyPower(player)) return;

        if (action == 1) {
            // Throw the blade, stow it in the shadow pouch, or recall it to hand
            Level level = player.level();
            // Both hands are checked; if both hold the blade, the main hand wins in each branch
            // below.
            boolean holdingMain = player.getMainHandItem().getItem() instanceof IsmailsBladeItem;
            boolean holdingOff = player.getOffhandItem().getItem() instanceof IsmailsBladeItem;

            if (holdingMain || holdingOff) {
                // Sneaking chooses stowing over throwing. In both cases the hand stack is replaced
                // with EMPTY, and this branch does not place that stack anywhere else.
                if (player.isShiftKeyDown()) {
                    // 1. Send Back to Shadow Pouch!
                    if (holdingMain) {
                        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                    } else {
                        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
                    }
                    if (level instanceof ServerLevel serverLevel) {
                        serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 60, 0.5, 1.0, 0.5, 0.2);
                        serverLevel.sendParticles(ParticleTypes.DRAGON_BREATH, player.getX(), player.getY() + 1.0, player.getZ(), 40, 0.5, 1.0, 0.5, 0.1);
                    }
                    level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.5f, 0.8f);
                    player.sendSystemMessage(Component.literal("§6§l[Kozmik Boyut] §eDoruk'un Göksel Kılıcı gölge cep boyutuna gönderildi!"));
                } else {
                    // 2. Normal Cast!
                    if (holdingMain) {
                        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                    } else {
                        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
                    }

                    // The projectile gets the level and the player as its owner, which is what the
                    // recall search below filters on through getOwner.
                    IsmailsBladeEntity projectile = new IsmailsBladeEntity(level, player);
                    Vec3 look = player.getLookAngle();
                    // Speed 2.2 along the look vector with inaccuracy 1.0, so the throw spreads
                    // slightly from the exact aim.
                    projectile.shoot(look.x, look.y, look.z, 2.2f, 1.0f);
                    level.addFreshEntity(projectile);

                    level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.TRIDENT_THROW.value(), SoundSource.PLAYERS, 1.5f, 0.8f);
                }
            } else {
                // Not holding blade in hand
                // 1. Check if a blade is flying (Summon & Catch)
                List<IsmailsBladeEntity> flyingBlades = level.getEntitiesOfClass(IsmailsBladeEntity.class, player.getBoundingBox().inflate(120.0), e -> e.getOwner() == player && !e.isEphemeral());
                // The search covers 120 blocks around the player and skips ephemeral blades, so
                // only thrown blades are recalled. If any are found, all of them are set returning
                // and nothing is drawn from the pouch.
                if (!flyingBlades.isEmpty()) {
                    for (IsmailsBladeEntity blade : flyingBlades) {
                        blade.setReturning(true);
                    }
                    level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.TRIDENT_RETURN, SoundSource.PLAYERS, 1.5f, 1.2f);
                } else {
                    // 2. Draw from Shadow Pouch (Summon to Hand)
                    ItemStack existingBlade = ItemStack.EMPTY;
                    int foundSlot = -1;
                    // Scans every inventory slot in index order and stops at the first non-empty
                    // blade stack. foundSlot stays -1 when none exists.
                    for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                        ItemStack invStack = player.getInventory().getItem(i);
                        if (!invStack.isEmpty() && invStack.getItem() instanceof IsmailsBladeItem) {
                            existingBlade = invStack;
                            foundSlot = i;
                            break;
                        }
                    }

                    // The current main-hand stack must be captured before setItemInHand overwrites
                    // it. Otherwise the item held there would be lost instead of moved back into
                    // the inventory.
                    ItemStack previousMain = player.getMainHandItem();
                    // The slot is emptied before the same stack goes into the hand, so the blade
                    // is never present in two places. The hand does not hold a blade in this
                    // branch, so foundSlot can never be the selected hotbar slot.
                    if (foundSlot != -1 && !existingBlade.isEmpty()) {
                        player.getInventory().removeItemNoUpdate(foundSlot);
                        player.setItemInHand(InteractionHand.MAIN_HAND, existingBlade);
                    } else {
                        // With no blade anywhere in the inventory, a fresh default blade is
                        // created, so a recall always ends with a blade in hand.
                        player.setItemInHand(InteractionHand.MAIN_HAND, PowerCraftMod.ISMAILS_BLADE.get().getDefaultInstance());
                    }
                    // placeItemBackInInventory adds the old main-hand item to free space and drops
                    // it at the player if the inventory is full.
                    if (!previousMain.isEmpty()) {
                        player.getInventory().placeItemBackInInventory(previousMain);
                    }

                    if (level instanceof ServerLevel serverLevel) {
                        serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getEyeY(), player.getZ(), 80, 0.8, 0.8, 0.8, 0.3);
                        serverLevel.sendParticles(ParticleTypes.FLASH, player.getX(), player.getEyeY(), player.getZ(), 3, 0.2, 0.2, 0.2, 0.0);
                        serverLevel.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getEyeY(), player.getZ(), 50, 0.5, 0.5, 0.5, 0.1);
                    }
                    level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 2.0f, 0.6f);
                    level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.5f, 1.4f);
                    player.sendSystemMessage(Component.literal("§6§l[İlahi Çağrı] §eDoruk'un Göksel Kılıcı gölge boyutundan eline çağırıldı!"));
                }
            }

        } else if (action == 2) {
            // 2. Time stop
            TimeStopHandler.activateTimeStop(player, 240);
            
            // Camera shake is sent only when the level is a ServerLevel, which it always is for a
            // ServerPlayer, but the pattern match also gives the typed reference.
            if (player.level() instanceof ServerLevel serverLevel) {
                CameraShakeHandler.sendCameraShake(serverLevel, player.position(), 50.0, 20, 2.5f);
            }

        } else if (action == 3) {
            // 3. Piercing beam along the look direction, ending in an explosion
            Level level = player.level();
            // Look is a unit vector, so look.scale(i) steps exactly i blocks from the eyes. The
            // beam samples 30 points, 1 to 30 blocks out.
            Vec3 look = player.getLookAngle();
            Vec3 start = player.getEyePosition();
            
            if (level instanceof ServerLevel serverLevel) {
                CameraShakeHandler.sendCameraShake(serverLevel, player.position(), 50.0, 25, 3.0f);
            }
            
            for (int i = 1; i <= 30; i++) {
                Vec3 point = start.add(look.scale(i));
                if (level instanceof ServerLevel serverLevel) {
                    serverLevel.sendParticles(ParticleTypes.END_ROD, point.x, point.y, point.z, 5, 0.2, 0.2, 0.2, 0.05);
                    serverLevel.sendParticles(ParticleTypes.DRAGON_BREATH, point.x, point.y, point.z, 8, 0.3, 0.3, 0.3, 0.1);
                }
                
                // Each sample gets a 4-block cube. Consecutive cubes overlap by 3 blocks, so one
                // entity can be caught by several samples, each of which calls hurt again, subject
                // to the game's normal post-hit invulnerability.
                AABB box = new AABB(point.x - 2.0, point.y - 2.0, point.z - 2.0, point.x + 2.0, point.y + 2.0, point.z + 2.0);
                List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, box, e -> e != player);
                for (LivingEntity e : targets) {
                    // 100 damage per hit, credited to the player, plus 200 ticks of fire.
                    e.hurt(level.damageSources().playerAttack(player), 100.0f);
                    e.setRemainingFireTicks(200);
                }
            }
            
            // The explosion sits at the last sample point, 30 blocks out.
            // ExplosionInteraction.NONE with fire false means it damages entities but breaks and
            // ignites no blocks.
            Vec3 endPoint = start.add(look.scale(30.0));
            level.explode(player, endPoint.x, endPoint.y, endPoint.z, 3.5f, false, Level.ExplosionInteraction.NONE);
            // The caster is launched along the look direction at 2.2 blocks per tick. hurtMarked
            // flags the player so the new motion is sent to the client; without it the server-side
            // velocity change would not reach the player.
            player.setDeltaMovement(look.scale(2.2));
            player.hurtMarked = true;
            
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.TRIDENT_RIPTIDE_3, SoundSource.PLAYERS, 0.8f, 1.4f);

        } else if (action == 4) {
            // 4. Domain expansion, guarded by a cooldown
            IsmailsBladeData data = player.getData(PowerCraftMod.ISMAILS_BLADE_DATA.get());
            // The attached data is null-checked, and when it is null the action silently does
            // nothing.
            if (data != null) {
                if (data.getDomainCooldown() > 0) {
                    // Converts remaining ticks to whole seconds, rounding up: 1800 ticks gives
                    // (1800+19)/20 = 90, and 21 ticks gives 40/20 = 2, so any leftover tick shows
                    // at least 1s.
                    int sec = (data.getDomainCooldown() + 19) / 20;
                    player.sendSystemMessage(Component.literal("§c§l[Cennetin Taht Odası] §eAlan Genişletmesi beklemede: " + sec + "s"));
                    return;
                }
                // Even with no cooldown, a second domain is refused while one is still registered
                // for this player's UUID, and no cooldown is spent.
                if (DomainExpansionEngine.hasActiveDomain(player.getUUID())) {
                    player.sendSystemMessage(Component.literal("§c§l[Cennetin Taht Odası] §eZaten aktif bir alan genişletmen var!"));
                    return;
                }
                
                // Set cooldown to 90 seconds (1800 ticks)
                data.setDomainCooldown(1800);
                // The new cooldown is synced before the domain starts, so the client sees 1800 at
                // once. This call uses the eight-argument form that carries the domain and eye
                // cooldowns.
                PacketDistributor.sendToPlayer(player, new IsmailsBladeSyncPayload(
                    player.getUUID(), data.isActive(), data.isPassiveBuffsActive(), data.isTruthSightActive(), data.isAwakenedForm(), data.getJudgmentCooldown(), data.getDomainCooldown(), data.getEyeCooldown()));
                
                // The domain is started only after both guards pass and the cooldown is set, so a
                // refused attempt never starts it.
                DomainExpansionEngine.startDomain(player, DomainExpansionEngine.DomainType.ISMAIL_CELESTIAL_THRONE);
            }
            
        } else if (action == 5) {
            // 5. Lightning on every nearby target, or on a ring around the player
            Level level = player.level();
            if (level instanceof ServerLevel serverLevel) {
                CameraShakeHandler.sendCameraShake(serverLevel, player.position(), 70.0, 40, 4.0f);
                
                // Targets are any living non-caster entities within 30 blocks of the player's
                // bounding box. That includes this player's own clones and other players.
                AABB searchBox = player.getBoundingBox().inflate(30.0);
                List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, searchBox, e -> e != player && e.isAlive());
                
                // At least 10 strikes happen. Example: with 3 targets, strikes 0 to 2 hit the
                // targets and strikes 3 to 9 land on a ring. With 15 targets, all 15 are struck
                // and no ring strike happens.
                int count = Math.max(10, targets.size());
                for (int i = 0; i < count; i++) {
                    Vec3 targetPos;
                    // Index i first walks the target list. Only indices past its end fall back to
                    // ring positions.
                    if (i < targets.size()) {
                        targetPos = targets.get(i).position();
                    } else {
                        // Ring slots are fixed fractions of a full turn by i/10. For i=3 the angle
                        // is 0.6π, and the point is 12 blocks from the player at the player's own
                        // height.
                        double offsetAngle = ((double) i / 10.0) * Math.PI * 2;
                        targetPos = player.position().add(Math.cos(offsetAngle) * 12.0, 0.0, Math.sin(offsetAngle) * 12.0);
                    }
                    
                    // EntityType.create can return null, so the bolt is added only when it exists.
                    // The damage below is applied either way.
                    LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
                    if (bolt != null) {
                        bolt.moveTo(targetPos);
                        level.addFreshEntity(bolt);
                    }
                    
                    serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER, targetPos.x, targetPos.y + 1.0, targetPos.z, 3, 0.5, 0.5, 0.5, 0.0);
                    serverLevel.sendParticles(ParticleTypes.END_ROD, targetPos.x, targetPos.y + 1.0, targetPos.z, 50, 1.5, 2.0, 1.5, 0.2);
                    
                    // Each strike hurts everything within a 6-block cube of its point for 180.
                    // Entities close together can sit in several cubes and be hit once per strike.
                    AABB hitArea = new AABB(targetPos.subtract(3, 3, 3), targetPos.add(3, 3, 3));
                    List<LivingEntity> hitEnemies = level.getEntitiesOfClass(LivingEntity.class, hitArea, e -> e != player);
                    for (LivingEntity e : hitEnemies) {
                        e.hurt(level.damageSources().playerAttack(player), 180.0f);
                    }
                }
                
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.2f, 0.8f);
            }

        } else if (action == 6) {
            // 6. Teleport 30 blocks along the look direction
            Level level = player.level();
            Vec3 look = player.getLookAngle();
            Vec3 oldPos = player.position();
            double dist = 30.0;
            // Starts at the full 30 blocks and backs off in 0.5-block steps until the player's
            // bounding box, moved by that offset, collides with nothing. That is at most 60 steps.
            // If nothing fits, dist reaches 0 and the player stays in place.
            while (dist > 0.0 && !level.noCollision(player, player.getBoundingBox().move(look.scale(dist)))) {
                dist -= 0.5;
            }
            // Computed from the feet position with the same offset that was tested, so the
            // destination is the first clear spot found.
            Vec3 targetPos = oldPos.add(look.scale(dist));
            
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.SONIC_BOOM, oldPos.x, oldPos.y + 1.0, oldPos.z, 2, 0.2, 0.2, 0.2, 0.0);
                serverLevel.sendParticles(ParticleTypes.END_ROD, oldPos.x, oldPos.y + 1.0, oldPos.z, 40, 1.0, 1.0, 1.0, 0.1);
                serverLevel.sendParticles(ParticleTypes.PORTAL, oldPos.x, oldPos.y + 1.0, oldPos.z, 60, 1.0, 1.0, 1.0, 0.2);
                
                // Departure particles are sent before the teleport and arrival particles after it.
                // The teleport itself only happens inside this ServerLevel branch, while the sound
                // below plays at targetPos in every case.
                player.teleportTo(targetPos.x, targetPos.y, targetPos.z);
                
                serverLevel.sendParticles(ParticleTypes.EXPLOSION, targetPos.x, targetPos.y + 1.0, targetPos.z, 3, 0.4, 0.4, 0.4, 0.0);
                serverLevel.sendParticles(ParticleTypes.DRAGON_BREATH, targetPos.x, targetPos.y + 1.0, targetPos.z, 50, 1.2, 1.2, 1.2, 0.1);
                
                CameraShakeHandler.sendCameraShake(serverLevel, targetPos, 35.0, 15, 2.2f);
            }
            level.playSound(null, targetPos.x, targetPos.y, targetPos.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.8f, 1.2f);

        } else if (action == 7) {
            // 7. Buffların Açılıp Kapanması
            IsmailsBladeData data = player.getData(PowerCraftMod.ISMAILS_BLADE_DATA.get());
            if (data != null) {
                // The flag is flipped and stored before syncing, so the payload carries the new
                // state and the client stays in step with the server.
                boolean newState = !data.isPassiveBuffsActive();
                data.setPassiveBuffsActive(newState);
                // This sync uses the six-argument form of the payload.
                PacketDistributor.sendToPlayer(player, new IsmailsBladeSyncPayload(
                        player.getUUID(), data.isActive(), newState, data.isTruthSightActive(), data.isAwakenedForm(), data.getJudgmentCooldown()));
                
                // Turning the buffs off removes all six listed effects outright, whatever their
                // source, including ones that potions or other powers applied.
                if (!newState) {
                    player.removeEffect(MobEffects.MOVEMENT_SPEED);
                    player.removeEffect(MobEffects.DAMAGE_RESISTANCE);
                    player.removeEffect(MobEffects.DAMAGE_BOOST);
                    player.removeEffect(MobEffects.REGENERATION);
                    player.removeEffect(MobEffects.FIRE_RESISTANCE);
                    player.removeEffect(MobEffects.NIGHT_VISION);
                    player.sendSystemMessage(Component.literal("§6§l[Doruk'un Gücü] §cİlahi Pasif Etkiler (Kuvvet, Yenilenme, Hız, Direnç) KAPATILDI!"));
                } else {
                    player.sendSystemMessage(Component.literal("§6§l[Doruk'un Gücü] §aİlahi Pasif Etkiler (Kuvvet, Yenilenme, Hız, Direnç) AÇILDI!"));
                }
            }

        } else if (action == 8) {
            // 8. Blast around the player that damages and pushes enemies away
            Level level = player.level();
            if (level instanceof ServerLevel serverLevel) {
                Vec3 center = player.position();
                CameraShakeHandler.sendCameraShake(serverLevel, center, 80.0, 50, 5.0f);
                
                serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER, center.x, center.y + 1.0, center.z, 10, 2.0, 2.0, 2.0, 0.0);
                serverLevel.sendParticles(ParticleTypes.FLASH, center.x, center.y + 1.0, center.z, 5, 1.0, 1.0, 1.0, 0.0);
                serverLevel.sendParticles(ParticleTypes.END_ROD, center.x, center.y + 1.0, center.z, 150, 4.0, 4.0, 4.0, 0.4);
                serverLevel.sendParticles(ParticleTypes.DRAGON_BREATH, center.x, center.y + 1.0, center.z, 120, 5.0, 3.0, 5.0, 0.3);

                AABB hitArea = player.getBoundingBox().inflate(20.0);
                List<LivingEntity> enemies = level.getEntitiesOfClass(LivingEntity.class, hitArea, e -> e != player);
                for (LivingEntity e : enemies) {
                    e.hurt(level.damageSources().playerAttack(player), 300.0f);
                    Vec3 blastPush = e.position().subtract(center).normalize().scale(3.5).add(0, 0.8, 0);
                    e.setDeltaMovement(blastPush);
                    e.hurtMarked = true;
                }
                
                level.playSound(null, center.x, center.y, center.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 2.5f, 0.6f);
            }

        } else if (action == 9) {
            // 9. Tanrısal Hakikat Görüşü: toggles glowing on nearby entities and night vision
            IsmailsBladeData data = player.getData(PowerCraftMod.ISMAILS_BLADE_DATA.get());
            if (data != null) {
                // Same flip, store and sync order as the buff toggle, with the new value in the
                // truth-sight slot.
                boolean newState = !data.isTruthSightActive();
                data.setTruthSightActive(newState);
                PacketDistributor.sendToPlayer(player, new IsmailsBladeSyncPayload(
                        player.getUUID(), data.isActive(), data.isPassiveBuffsActive(), newState, data.isAwakenedForm(), data.getJudgmentCooldown()));
                
                Level level = player.level();
                if (level instanceof ServerLevel serverLevel) {
                    // Glowing and night vision last 200 ticks and are applied once here, to
                    // entities that are alive within 60 blocks at the moment of toggling.
                    if (newState) {
                        AABB searchBox = player.getBoundingBox().inflate(60.0);
                        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, searchBox, e -> e != player && e.isAlive());
                        for (LivingEntity target : targets) {
                            target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 200, 0, false, false));
                        }
                        player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 200, 0, false, false));
                        serverLevel.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getEyeY(), player.getZ(), 40, 1.0, 0.5, 1.0, 0.1);
                        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 1.8f, 1.6f);
                        player.sendSystemMessage(Component.literal("§6§l[Doruk'un Gücü] §aTANRISAL HAKİKAT GÖRÜŞÜ AÇILDI!"));
                    } else {
                        // Switching off searches the area again and removes glowing from whatever
                        // is in range now, from any source. Entities that have moved out of range
                        // keep it until it runs out.
                        AABB searchBox = player.getBoundingBox().inflate(60.0);
                        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, searchBox, e -> e != player && e.isAlive());
                        for (LivingEntity target : targets) {
                            target.removeEffect(MobEffects.GLOWING);
                        }
                        player.removeEffect(MobEffects.NIGHT_VISION);
                        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 1.5f, 1.2f);
                        player.sendSystemMessage(Component.literal("§6§l[Doruk'un Gücü] §cTANRISAL HAKİKAT GÖRÜŞÜ KAPATILDI!"));
                    }
                }
            }

        } else if (action == 10) {
            // 10. Summon shadow clones, or dismiss them if they already exist
            Level level = player.level();
            if (level instanceof ServerLevel serverLevel) {
                AABB cloneSearch = player.getBoundingBox().inflate(120.0); // Scan to dismiss clones within 120 blocks
                // Only living clones whose owner UUID matches this player count, so other players'
                // clones are never dismissed.
                List<IsmailsCloneEntity> existingClones = level.getEntitiesOfClass(IsmailsCloneEntity.class, cloneSearch, c -> c.isAlive() && player.getUUID().equals(c.getOwnerUUID()));
                
                // The action is a toggle. If any own clone is found, all of them are discarded and
                // the branch returns, so dismissing never spawns, damages or strikes anything.
                if (!existingClones.isEmpty()) {
                    // Clones already exist! Dismiss them back into cosmos!
                    for (IsmailsCloneEntity clone : existingClones) {
                        serverLevel.sendParticles(ParticleTypes.END_ROD, clone.getX(), clone.getY() + 0.5, clone.getZ(), 30, 0.4, 0.5, 0.4, 0.1);
                        serverLevel.sendParticles(ParticleTypes.FLASH, clone.getX(), clone.getY() + 0.5, clone.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
                        clone.discard();
                    }
                    level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 1.8f, 1.2f);
                    player.sendSystemMessage(Component.literal("§6§l[Doruk'un Gücü] §cKOZMİK GÖLGE İKİZLERİ GERİ KALDIRILDI! Tüm klonlar dağıldı."));
                    return;
                }

                Vec3 pos = player.position();
                AABB scanArea = player.getBoundingBox().inflate(30.0);
                // Collected before spawning, and clones are excluded, so new and existing clones
                // are neither targeted nor hit below.
                List<LivingEntity> enemies = level.getEntitiesOfClass(LivingEntity.class, scanArea, e -> e != player && e.isAlive() && !(e instanceof IsmailsCloneEntity));
                
                // Spawn 3 clones
                for (int i = 0; i < 3; i++) {
                    // Three clones at angles 0, 2π/3 and 4π/3, 2.5 blocks from the player, each
                    // facing its angle in degrees (0°, 120°, 240°).
                    double angle = ((double) i / 3.0) * Math.PI * 2;
                    double cx = pos.x + Math.cos(angle) * 2.5;
                    double cz = pos.z + Math.sin(angle) * 2.5;
                    IsmailsCloneEntity clone = PowerCraftMod.ISMAILS_CLONE.get().create(level);
                    if (clone != null) {
                        clone.moveTo(cx, pos.y + 0.5, cz, (float) Math.toDegrees(angle), 0.0f);
                        clone.setOwner(player);
                        
                        if (!enemies.isEmpty()) {
                            // Targets are handed out round-robin. With 2 enemies the clones get
                            // enemies 0, 1, 0; with 5 enemies only the first three are assigned.
                            LivingEntity targetEnemy = enemies.get(i % enemies.size());
                            clone.setTarget(targetEnemy);
                        }
                        
                        level.addFreshEntity(clone);
                        serverLevel.sendParticles(ParticleTypes.END_ROD, cx, pos.y + 1.0, cz, 40, 0.5, 1.0, 0.5, 0.1);
                        serverLevel.sendParticles(ParticleTypes.DRAGON_BREATH, cx, pos.y + 1.0, cz, 30, 0.5, 1.0, 0.5, 0.2);
                    }
                }
                
                // Damage and strike with lightning every enemy within 30 blocks
                for (LivingEntity enemy : enemies) {
                    // Every enemy collected earlier takes 120 damage and a bolt at its position,
                    // whether or not a clone targeted it.
                    enemy.hurt(level.damageSources().playerAttack(player), 120.0f);
                    LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
                    if (bolt != null) {
                        bolt.moveTo(enemy.position());
                        level.addFreshEntity(bolt);
                    }
                }

                level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.PLAYERS, 2.0f, 1.2f);
                player.sendSystemMessage(Component.literal("§6§l[Doruk'un Gücü] §eKOZMİK GÖLGE İKİZLERİ ÇAĞIRILDI! (Tekrar kullanarak istediğin an geri kaldırabilirsin)"));
            }

        } else if (action == 11) {
            // 11. Uyanış Modu toggle
            IsmailsBladeData data = player.getData(PowerCraftMod.ISMAILS_BLADE_DATA.get());
            if (data != null) {
                // Flip, store and sync again, with the new value in the awakened-form slot. The
                // feedback that follows runs only in a ServerLevel.
                boolean newState = !data.isAwakenedForm();
                data.setAwakenedForm(newState);

                // Sync with client
                PacketDistributor.sendToPlayer(player,
                        new IsmailsBladeSyncPayload(player.getUUID(), data.isActive(),
                                data.isPassiveBuffsActive(), data.isTruthSightActive(), newState, data.getJudgmentCooldown()));

                Level level = player.level();
                if (level instanceof ServerLevel serverLevel) {
                    if (newState) {
                        // Entering Final Form
                        CameraShakeHandler.sendCameraShake(serverLevel, player.position(), 80.0, 40, 4.5f);
                        
                        serverLevel.sendParticles(ParticleTypes.FLASH,
                                player.getX(), player.getY() + 1.0, player.getZ(), 5, 0.5, 0.5, 0.5, 0.0);
                        serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
                                player.getX(), player.getY() + 1.0, player.getZ(), 8, 1.5, 1.5, 1.5, 0.0);
                        serverLevel.sendParticles(ParticleTypes.END_ROD,
                                player.getX(), player.getY() + 1.0, player.getZ(), 120, 3.0, 3.0, 3.0, 0.3);
                        
                        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                                SoundEvents.WITHER_SPAWN, SoundSource.PLAYERS, 2.0f, 1.5f);
                        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                                SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 2.0f, 0.8f);
                        
                        player.sendSystemMessage(Component.literal("§6§l[DORUK'UN UYANIŞ MODU] §eMUTLAK TANRI FORMU AÇILDI! Her savurmada kozmik hilal dalgaları fırlatılır."));
                    } else {
                        // Exiting Final Form
                        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                                SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 1.5f, 1.0f);
                        player.sendSystemMessage(Component.literal("§6§l[Doruk'un Gücü] §cUyanış Modu KAPATILDI."));
                    }
                }
            }

        } else if (action == 12) {
            // 12. Judgement cut on a zone 12 blocks ahead of the player
            Level level = player.level();
            if (level instanceof ServerLevel serverLevel) {
                Vec3 look = player.getLookAngle();
                // The zone center is 12 blocks along the look vector from the feet, not the eyes,
                // so looking down puts it below ground level.
                Vec3 center = player.position().add(look.scale(12.0)); // Range center close to player

                CameraShakeHandler.sendCameraShake(serverLevel, center, 60.0, 40, 4.0f);

                // Audio Synchronization of Slashes!
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 2.5f, 1.8f); // Draw
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.TRIDENT_THROW.value(), SoundSource.PLAYERS, 2.0f, 0.6f); // Swing

                // Hold entities in place with heavy slowness and jump boost
                AABB cutZone = new AABB(center.subtract(16, 16, 16), center.add(16, 16, 16));
                // The 32-block cube around the center is captured once here. The same list is
                // reused by the queued task, so entities entering later are not hit.
                List<LivingEntity> trappedEnemies = level.getEntitiesOfClass(LivingEntity.class, cutZone, e -> e != player && e.isAlive());

                for (LivingEntity e : trappedEnemies) {
                    // For 40 ticks, slowness at amplifier 255 and jump boost at amplifier 200 hold
                    // the trapped entities nearly still.
                    e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 255, false, false));
                    e.addEffect(new MobEffectInstance(MobEffects.JUMP, 40, 200, false, false)); // Simulates suspension
                }

                // Spawn BEAUTIFUL 3D PARTICLES: Space fissures, tearing lines and jutting tearing Void rays!
                for (int i = 0; i < 100; i++) {
                    // angleA spins around the vertical axis and angleB is an elevation in [-π/2,
                    // π/2). Together they place 100 random points around the center.
                    double angleA = level.random.nextDouble() * Math.PI * 2;
                    double angleB = (level.random.nextDouble() - 0.5) * Math.PI;
                    // x and z each draw their own random radius between 4 and 14, and y uses 4 to
                    // 10 blocks. The points therefore form an uneven shell rather than a sphere.
                    double rx = center.x + Math.cos(angleA) * Math.cos(angleB) * (4.0 + level.random.nextDouble() * 10.0);
                    double ry = center.y + Math.sin(angleB) * (4.0 + level.random.nextDouble() * 6.0);
                    double rz = center.z + Math.sin(angleA) * Math.cos(angleB) * (4.0 + level.random.nextDouble() * 10.0);

                    serverLevel.sendParticles(ParticleTypes.SONIC_BOOM, rx, ry, rz, 1, 0.1, 0.1, 0.1, 0.0);
                    serverLevel.sendParticles(ParticleTypes.SWEEP_ATTACK, rx, ry, rz, 2, 0.8, 0.8, 0.8, 0.2);
                    serverLevel.sendParticles(ParticleTypes.END_ROD, rx, ry, rz, 3, 0.5, 0.5, 0.5, 0.3);
                }

                // Queue the slashing damage, breaking sound and upward launch as a server task
                player.server.execute(() -> {
                    level.playSound(null, center.x, center.y, center.z, SoundEvents.ITEM_BREAK, SoundSource.PLAYERS, 2.5f, 0.5f);
                    level.playSound(null, center.x, center.y, center.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 2.0f, 0.7f);
                    
                    serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER, center.x, center.y + 1.0, center.z, 8, 2.0, 2.0, 2.0, 0.0);

                    // Every captured entity takes 350 damage and is set moving straight up at 1.2.
                    // hurtMarked pushes that motion to clients.
                    for (LivingEntity e : trappedEnemies) {
                        e.hurt(level.damageSources().playerAttack(player), 350.0f); // Heavy damage
                        e.setDeltaMovement(0.0, 1.2, 0.0); // Thrusts upward
                        e.hurtMarked = true;
                    }
                });
                
                player.sendSystemMessage(Component.literal("§6§l[BOYUT KESEN UZAY BÖLME] §eJUDGMENT CUT END! 100 Uzay Kesiği Düşmanları Dilimledi!"));
            }

        } else if (action == 13) {
            // 13. Yerçekimi Tekilliği: launch a black hole
            Level level = player.level();
            // Guards spawning to the server side only. The black hole is shot from 3 blocks in
            // front of the eyes at speed 1.2 with almost no inaccuracy.
            if (!level.isClientSide()) {
                BlackHoleEntity hole = new BlackHoleEntity(level, player);
                Vec3 look = player.getLookAngle();
                Vec3 spawnPos = player.getEyePosition().add(look.scale(3.0));
                hole.setPos(spawnPos.x, spawnPos.y, spawnPos.z);
                hole.shoot(look.x, look.y, look.z, 1.2f, 0.1f);
                level.addFreshEntity(hole);

                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.WITHER_SPAWN, SoundSource.PLAYERS, 2.0f, 0.5f);

                player.sendSystemMessage(Component.literal("§6§l[YERÇEKİMİ TEKİLLİĞİ] §e3D KARA DELİK! Fırlatıldı: Blokları parçalayarak varlıkları etrafında döndürüyor!"));
            }

        } else if (action == 14) {
            // 14. Bin Kılıç Kapısı: volley of blades from portals behind the player
            Level level = player.level();
            if (level instanceof ServerLevel serverLevel) {
                Vec3 playerPos = player.position();
                Vec3 look = player.getLookAngle();
                // A horizontal vector at right angles to the look direction. When looking straight
                // up or down, look.x and look.z are zero, and Vec3.normalize returns a zero
                // vector, so the sideways spread disappears.
                Vec3 right = new Vec3(-look.z, 0, look.x).normalize();
                Vec3 up = new Vec3(0, 1, 0);

                // Every blade aims at this single point 35 blocks ahead of the eyes, so the volley
                // converges there.
                Vec3 targetPoint = player.getEyePosition().add(look.scale(35.0));

                CameraShakeHandler.sendCameraShake(serverLevel, playerPos, 70.0, 50, 4.0f);

                // Synchronized Sound Coordination
                level.playSound(null, playerPos.x, playerPos.y, playerPos.z,
                        SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 2.5f, 1.2f); // Gate OPEN
                level.playSound(null, playerPos.x, playerPos.y, playerPos.z,
                        SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 2.0f, 0.6f); // Sword Summon

                player.sendSystemMessage(Component.literal("§6§l[BİN KILIÇ KAPISI] §eGATE OF DORUK! 50 Altın Portaldan Göksel Kılıç Bombardımanı Başladı!"));

                // Spawn 50 blades from randomly placed portals
                for (int i = 0; i < 50; i++) {
                    // Each portal gets random offsets: sideways in [-8, 8), height in [2, 12), and
                    // depth in [-8, 8), which is scaled down to [-1.6, 1.6) below.
                    double offsetX = (level.random.nextDouble() - 0.5) * 16.0; // Horizontal offset
                    double offsetY = 2.0 + (level.random.nextDouble() * 10.0); // Vertical offset
                    double offsetZ = (level.random.nextDouble() - 0.5) * 16.0; // Depth offset

                    // Portals sit 4 blocks behind the player's feet along the look vector, then
                    // shifted sideways, up and by the reduced depth.
                    Vec3 portalPos = playerPos.subtract(look.scale(4.0)).add(right.scale(offsetX)).add(up.scale(offsetY)).add(look.scale(offsetZ * 0.2));

                    // Beautiful Gate blooms
                    serverLevel.sendParticles(ParticleTypes.END_ROD, portalPos.x, portalPos.y, portalPos.z, 20, 0.4, 0.4, 0.4, 0.2);
                    serverLevel.sendParticles(ParticleTypes.FLASH, portalPos.x, portalPos.y, portalPos.z, 1, 0.0, 0.0, 0.0, 0.0);

                    // The third constructor argument creates the blade in the form the recall
                    // search skips through isEphemeral, so these volley blades are never pulled
                    // back by action 1.
                    IsmailsBladeEntity projectile = new IsmailsBladeEntity(level, player, true);
                    projectile.setPos(portalPos.x, portalPos.y, portalPos.z);

                    // Each blade's direction runs from its own portal to the shared target point.
                    // It is fired at speed 3.5 with inaccuracy 2.0.
                    Vec3 bladeDir = targetPoint.subtract(portalPos).normalize();
                    projectile.shoot(bladeDir.x, bladeDir.y, bladeDir.z, 3.5f, 2.0f);
                    level.addFreshEntity(projectile);
                }

                level.playSound(null, playerPos.x, playerPos.y, playerPos.z, SoundEvents.TRIDENT_THROW.value(), SoundSource.PLAYERS, 2.0f, 1.4f);
            }

        } else if (action == 15) {
            // 15. Judgment at the point 30 blocks ahead
            Vec3 look = player.getLookAngle();
            // BlockPos.containing floors the point 30 blocks from the eyes. No collision check is
            // made, so the target may be in air or inside terrain.
            BlockPos target = BlockPos.containing(player.getEyePosition().add(look.scale(30.0)));
            SeraphJudgmentEngine.startJudgment(player, target);

        } else if (action == 16) {
            // 16. Longinus'un Mızrağı
            IsmailsBladeData data = player.getData(PowerCraftMod.ISMAILS_BLADE_DATA.get());
            if (data != null) {
                // Same ceiling conversion as the domain cooldown: 1200 ticks shows 60s.
                if (data.getEyeCooldown() > 0) {
                    int secondsLeft = (data.getEyeCooldown() + 19) / 20;
                    player.sendSystemMessage(Component.literal("§6§l[Longinus'un Mızrağı] §cBekleme süresi aktif! Kalan süre: " + secondsLeft + "s"));
                } else {
                    // Trigger cooldown of 60 seconds (1200 ticks)
                    data.setEyeCooldown(1200);
                    // The cooldown is set and synced before the trace and spawn. Once this branch
                    // is entered, the cooldown applies even though the spear spawn happens
                    // afterward.
                    PacketDistributor.sendToPlayer(player, new IsmailsBladeSyncPayload(
                            player.getUUID(), data.isActive(), data.isPassiveBuffsActive(), data.isTruthSightActive(), data.isAwakenedForm(), data.getJudgmentCooldown(), data.getDomainCooldown(), data.getEyeCooldown()));
                            
                    ServerLevel level = player.serverLevel();
                    
                    // Trace target location
                    Vec3 eyePos = player.getEyePosition();
                    Vec3 look = player.getLookAngle();
                    // The ray runs 64 blocks from the eyes against block collision shapes and
                    // ignores fluids.
                    Vec3 reach = eyePos.add(look.scale(64.0));
                    
                    HitResult hit = level.clip(new ClipContext(
                        eyePos,
                        reach,
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE,
                        player));
                        
                    BlockPos target;
                    // A block hit targets that block's position. A miss (the ray found no collider
                    // within 64 blocks) falls back to the heightmap below.
                    if (hit.getType() == HitResult.Type.BLOCK) {
                        target = ((BlockHitResult) hit).getBlockPos();
                    } else {
                        // Fallback: calculate offset point forward+lowered to terrain height level
                        Vec3 forwardPos = eyePos.add(look.scale(35.0));
                        // Takes the point 35 blocks ahead of the eyes, floors x and z, and asks
                        // the MOTION_BLOCKING heightmap for that column's height. The spear then
                        // lands at terrain level even when aimed at the sky.
                        int groundY = level.getHeight(Heightmap.Types.MOTION_BLOCKING,
                                                     (int) Math.floor(forwardPos.x), (int) Math.floor(forwardPos.z));
                        target = new BlockPos(((int) Math.floor(forwardPos.x)), groundY, ((int) Math.floor(forwardPos.z)));
                    }
                    
                    // Spawn the Spear Entity
                    LonginusSpearEntity spear = new LonginusSpearEntity(
                        PowerCraftMod.LONGINUS_SPEAR.get(), level);
                    // Centers the spear on the target block in x and z and lifts it 0.05 above the
                    // block's Y. The owner is stored by UUID.
                    spear.setPos(target.getX() + 0.5, target.getY() + 0.05, target.getZ() + 0.5);
                    spear.setOwnerUUID(player.getUUID());
                    level.addFreshEntity(spear);
                    
                    // Swing player hand
                    player.swing(InteractionHand.MAIN_HAND, true);
                    player.sendSystemMessage(Component.literal("§6§l[DORUK'UN KILICI] §eLONGINUS'UN MIZRAĞI ÇAĞRILDI! Gökler yarılıyor..."));
                    
                    // Auditory sound triggers
                    level.playSound(null, player.getX(), player.getY(), player.getZ(),
                            SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 3.0f, 1.8f);
                    level.playSound(null, target.getX(), target.getY(), target.getZ(),
                            SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 4.0f, 1.6f);
                            
                    // Thunderclap 40 blocks above the target
                    level.playSound(null, target.getX(), target.getY() + 40, target.getZ(),
                            SoundEvents.TRIDENT_THUNDER.value(), SoundSource.WEATHER, 6.0f, 0.7f);
                }
            }
        }
    }
}
