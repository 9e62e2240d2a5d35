package com.alverex.powercraft;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "powercraft")
public class EscanorTickHandler {
    private static final ResourceLocation MODIFIER_SCALE = ResourceLocation.fromNamespaceAndPath("powercraft", "escanor_scale");
    private static final ResourceLocation MODIFIER_MAX_HEALTH = ResourceLocation.fromNamespaceAndPath("powercraft", "escanor_max_health");
    private static final ResourceLocation MODIFIER_ATTACK_DAMAGE = ResourceLocation.fromNamespaceAndPath("powercraft", "escanor_attack_damage");
    private static final ResourceLocation MODIFIER_SPEED = ResourceLocation.fromNamespaceAndPath("powercraft", "escanor_speed");
    private static final ResourceLocation MODIFIER_ARMOR = ResourceLocation.fromNamespaceAndPath("powercraft", "escanor_armor");
    private static final ResourceLocation MODIFIER_JUMP = ResourceLocation.fromNamespaceAndPath("powercraft", "escanor_jump");
    private static final ResourceLocation MODIFIER_KNOCKBACK = ResourceLocation.fromNamespaceAndPath("powercraft", "escanor_knockback");

    public static void tick(ServerPlayer player) {
        if (player == null || !player.isAlive())
            return;

        EscanorData data = player.getData(PowerCraftMod.ESCANOR_DATA);
        // Only the chosen wielder may run the full effect. Anyone else with stale modifiers gets cleaned up.
        if (data.isActive() && data.isChosenWielder()) {
            tickEscanorActive(player, data);
        } else {
            tickEscanorInactive(player, data);
        }
    }

    private static void tickEscanorActive(ServerPlayer player, EscanorData data) {
        // Ensure only one Rhitta exists in inventory
        enforceSingleRhittaInInventory(player);
        
        // 0. Calculate target power target based on time and Sky Access
        float targetPower = 0.0f;
        boolean canSeeSky = hasSunAccess(player);
        long time = player.level().getDayTime() % 24000;

        // Only charge during day (0 to 12000 ticks)
        if (canSeeSky && time >= 0 && time < 12000) {
            // Day time is taken modulo 24000, so 0 to 11999 is day. The plateau 5500..6500 gives
            // full target; either side is linear, e.g. time 2750 gives 0.5 and time 8750 gives
            // (12000-8750)/5500 ≈ 0.59.
            if (time >= 5500 && time <= 6500) {
                // THE ONE MODE: full target power around noon
                targetPower = 1.0f;
            } else if (time < 5500) {
                // Rise during the morning up to noon
                targetPower = (float) time / 5500.0f;
            } else {
                // Fall back to zero between noon and dusk
                targetPower = (float) (12000 - time) / 5500.0f;
                // Only reached for 6500 < time < 12000, where the ratio stays above zero; the
                // clamp keeps the target from ever going negative.
                targetPower = Math.max(0.0f, targetPower);
            }
        }

        // Step the current power towards the target power
        float currentPower = data.getPower();
        if (currentPower < targetPower) {
            // Charging: faster near The One (enough speed to reach 1.0 within The One window)
            float riseRate = (targetPower >= 1.0f) ? 0.02f : 0.002f;
            // Clamped to the target so the power never overshoots; discharge below is half the
            // slow rise rate, 0.001 per tick, so falling from 1.0 to 0 takes 1000 ticks.
            currentPower = Math.min(targetPower, currentPower + riseRate);
        } else if (currentPower > targetPower) {
            // Slow discharge
            currentPower = Math.max(targetPower, currentPower - 0.001f);
        }

        data.setPower(currentPower);

        // Round power to 5% increments for 20-step progressive upgrades
        float steppedPower = Math.round(currentPower * 20.0f) / 20.0f;

        // 1. Update Attributes smoothly with Power and 20-stepped Size
        double coarseScale = 0.0f;
        // Scale uses steppedPower, not raw power, so size changes line up with the 5% attribute
        // steps.
        if (steppedPower >= 0.7f) {
            coarseScale = 0.5f; // +0.5 scale
        } else if (steppedPower >= 0.3f) {
            coarseScale = 0.25f; // +0.25 scale
        }
        updateModifier(player, Attributes.SCALE, MODIFIER_SCALE, coarseScale, AttributeModifier.Operation.ADD_VALUE);
        updateModifier(player, Attributes.MAX_HEALTH, MODIFIER_MAX_HEALTH, steppedPower * 40.0f,
                AttributeModifier.Operation.ADD_VALUE); // up to +40 health
        updateModifier(player, Attributes.ATTACK_DAMAGE, MODIFIER_ATTACK_DAMAGE, steppedPower * 14.0f,
                AttributeModifier.Operation.ADD_VALUE); // up to +14 damage
        updateModifier(player, Attributes.MOVEMENT_SPEED, MODIFIER_SPEED, steppedPower * 0.15f,
                AttributeModifier.Operation.ADD_VALUE); // up to +0.15 speed
        updateModifier(player, Attributes.ARMOR, MODIFIER_ARMOR, steppedPower * 20.0f,
                AttributeModifier.Operation.ADD_VALUE); // up to +20 armor
        updateModifier(player, Attributes.JUMP_STRENGTH, MODIFIER_JUMP, steppedPower * 0.7f,
                AttributeModifier.Operation.ADD_VALUE); // up to +0.7 jump strength
        updateModifier(player, Attributes.KNOCKBACK_RESISTANCE, MODIFIER_KNOCKBACK, steppedPower * 0.6f,
                AttributeModifier.Operation.ADD_VALUE); // up to +60% knockback resist

        // 2. Natural Effects (Fire Resistance, Regeneration)
        // Apply based on current power
        if (currentPower > 0.1f) {
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 100, 0, false, false, false));
        }
        if (currentPower > 0.5f) {
            int regenLevel = (currentPower > 0.8f) ? 1 : 0;
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, regenLevel, false, false, false));
        }

        // The One logic: when power >= 0.95, grant immunities and sync THE ONE so armor/weapon override.
        if (currentPower >= 0.95f) {
            // The latch makes the Resistance effect and the immediate sync fire once per entry
            // into The One, not on every tick above 0.95.
            if (!data.isTheOneActive()) {
                data.setTheOneActive(true);
                // Resistance V for one minute
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 1200, 4, false, false, true));
                // Immediate sync so client updates models/particles
                PacketDistributor.sendToAllPlayers(
                        new EscanorSyncPayload(player.getUUID(),
                                true, currentPower, data.isCharging(), data.getChargeTicks()));
            }
        } else if (data.isTheOneActive()) {
            // Clearing the latch lets a later rise past 0.95 grant Resistance and sync again.
            data.setTheOneActive(false);
        }

        // 3. UPGRADED: Area Denial - Ignite nearby enemies (Heat Aura)
        // Aura range grows while The One is active
        if (currentPower >= 0.8f) {
            // The aura runs at 0.8 and above but hits only on ticks divisible by 10, limiting
            // entity queries and damage to twice a second.
            if (player.tickCount % 10 == 0) { // Every 0.5 seconds
                double auraRadius = (currentPower >= 0.95f) ? 5.0 : 3.0; // Bigger aura during The One
                List<LivingEntity> nearbyEntities = player.level().getEntitiesOfClass(LivingEntity.class,
                        player.getBoundingBox().inflate(auraRadius),
                        e -> e != player && e.isAlive());

                // Burn time scales with power: 0.8 gives 68 ticks and 1.0 gives 80 ticks.
                int igniteTicks = (int) (20 + currentPower * 60);
                for (LivingEntity nearby : nearbyEntities) {
                    nearby.igniteForTicks(igniteTicks);
                    // Add a tiny bit of burning damage
                    nearby.hurt(player.damageSources().onFire(), 0.5f + currentPower);
                }
            }
        }

        // 3.5 Scorching Heat Aura: evaporate water and snow, melt ice
        if (currentPower >= 0.8f && player.tickCount % 4 == 0) {
            Level level = player.level();
            if (!level.isClientSide) {
                BlockPos playerPos = player.blockPosition();
                // Offsets -2..2 on x and z and -1..1 on y give 5×5×3 = 75 blocks checked every 4
                // ticks.
                int radius = 2; // 5x3x5 area around player
                for (int x = -radius; x <= radius; x++) {
                    for (int y = -1; y <= 1; y++) {
                        for (int z = -radius; z <= radius; z++) {
                            BlockPos pos = playerPos.offset(x, y, z);
                            BlockState state = level.getBlockState(pos);
                            // The fluid-state check also catches waterlogged blocks; those are
                            // replaced with air as well, not just drained.
                            boolean isWater = state.is(Blocks.WATER) || (!state.getFluidState().isEmpty() && state.getFluidState().is(net.minecraft.world.level.material.Fluids.WATER));
                            boolean isIce = state.is(Blocks.ICE) || state.is(Blocks.FROSTED_ICE) || state.is(Blocks.PACKED_ICE) || state.is(Blocks.BLUE_ICE);
                            boolean isSnow = state.is(Blocks.SNOW) || state.is(Blocks.SNOW_BLOCK);

                            if (isWater) {
                                level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState()); // Evaporates
                                if (level instanceof ServerLevel serverLevel) {
                                    serverLevel.sendParticles(ParticleTypes.SMOKE,
                                        pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                                        4, 0.1, 0.1, 0.1, 0.01);
                                }
                                // Occasional sizzle sound at the block
                                if (level.random.nextFloat() < 0.12f) {
                                    level.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.5f, 2.6f + (level.random.nextFloat() - level.random.nextFloat()) * 0.8f);
                                }
                            } else if (isIce) {
                                // Ice becomes water here and is then evaporated by a later pass,
                                // because the water branch matches on a following tick.
                                level.setBlockAndUpdate(pos, Blocks.WATER.defaultBlockState());
                                if (level instanceof ServerLevel serverLevel) {
                                    serverLevel.sendParticles(ParticleTypes.SMOKE,
                                        pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                                        2, 0.05, 0.05, 0.05, 0.01);
                                }
                            } else if (isSnow) {
                                level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
                                if (level instanceof ServerLevel serverLevel) {
                                    serverLevel.sendParticles(ParticleTypes.SMOKE,
                                        pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                                        2, 0.05, 0.05, 0.05, 0.01);
                                }
                            }
                        }
                    }
                }
            }
        }

        // 4. Power Drain during night (Cosmic Departure)
        // Drain is handled by the smooth transition above. Minor debuffs at night.
        if (currentPower == 0.0f && time >= 13000 && time <= 23000) {
            // Night debuffs apply only once power has fully reached zero; in the first part of the
            // night slow discharge may still keep power above zero.
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 1, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 0, false, false, false));
        }

        // 5. GOD SPEAR CHARGING STATE
        if (data.isCharging()) {
            // Charge ticks climb without bound while charging; they are reset to zero only by
            // cleanup.
            data.setChargeTicks(data.getChargeTicks() + 1);
            // Slow down player slightly while charging to make it a "commitment"
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 5, 4, false, false, false));
            // Sync charge state every 2 ticks for faster responsiveness
            if (player.tickCount % 2 == 0) {
                PacketDistributor.sendToAllPlayers(new EscanorSyncPayload(player.getUUID(),
                        true, currentPower, true, data.getChargeTicks()));
            }
        } else {
            // Periodically sync base state to keep "isActive" accurate even when power is 0
            // Every 10 ticks is enough and less laggy than every tick
            if (player.tickCount % 10 == 0) {
                // Non-charging sync sends chargeTicks as 0, so clients drop any charge display
                // within 10 ticks.
                PacketDistributor.sendToAllPlayers(new EscanorSyncPayload(player.getUUID(),
                        true, currentPower, false, 0));
            }
        }

        // --- RHITTA RECALL (Right-Click with Fist) ---
        if (data.isRecallingRhitta()) {
            data.setRecallTicks(data.getRecallTicks() + 1);
            int ticks = data.getRecallTicks();

            // 40 seconds = 800 ticks
            if (ticks >= 800) {
                // Done! Give item back to player's inventory
                ItemStack newRhitta = new ItemStack(PowerCraftMod.RHITTA.get());
                // When the inventory is full the new Rhitta is dropped at the player, so the item
                // is never lost.
                if (!player.getInventory().add(newRhitta)) {
                    player.spawnAtLocation(newRhitta);
                }

                // Discard the old entity copy if it was thrown
                if (data.hasThrownRhitta()) {
                    UUID uuid = data.getThrownRhittaUuid();
                    String dimStr = data.getThrownRhittaDim();
                    double rx = data.getThrownRhittaX();
                    double rz = data.getThrownRhittaZ();
                    if (uuid != null && dimStr != null && !dimStr.isEmpty()) {
                        try {
                            ResourceLocation dimLoc = ResourceLocation.parse(dimStr);
                            ResourceKey<Level> dimKey = ResourceKey.create(Registries.DIMENSION, dimLoc);
                            ServerLevel targetLevel = player.server.getLevel(dimKey);
                            if (targetLevel != null) {
                                // Force chunk load so the entity can be found and removed
                                int chunkX = (int) Math.floor(rx) >> 4;
                                int chunkZ = (int) Math.floor(rz) >> 4;
                                // Passing true loads or generates the chunk up to FULL so
                                // getEntity can find the thrown entity.
                                targetLevel.getChunkSource().getChunk(chunkX, chunkZ, ChunkStatus.FULL, true);
                                Entity entity = targetLevel.getEntity(uuid);
                                if (entity != null)
                                    entity.discard();
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                // Reset state
                data.setRecallingRhitta(false);
                // Position and dimension of the thrown copy are left as they are; only the flag
                // and UUID are cleared, and hasThrownRhitta gates every later use.
                data.setRecallTicks(0);
                data.setHasThrownRhitta(false);
                data.setThrownRhittaUuid(null);

                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 1.0F, 1.0F);
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.5F, 1.5F);
            } else {
                // ONLINE: force-load the Rhitta chunk every 10 ticks to prevent despawning
                if (ticks % 10 == 0 && data.hasThrownRhitta()) {
                    UUID uuid = data.getThrownRhittaUuid();
                    String dimStr = data.getThrownRhittaDim();
                    double rx = data.getThrownRhittaX();
                    double rz = data.getThrownRhittaZ();
                    if (uuid != null && dimStr != null && !dimStr.isEmpty()) {
                        try {
                            ResourceLocation dimLoc = ResourceLocation.parse(dimStr);
                            ResourceKey<Level> dimKey = ResourceKey.create(Registries.DIMENSION, dimLoc);
                            ServerLevel targetLevel = player.server.getLevel(dimKey);
                            if (targetLevel != null) {
                                // Force the chunk to stay loaded
                                int chunkX = (int) Math.floor(rx) >> 4;
                                int chunkZ = (int) Math.floor(rz) >> 4;
                                targetLevel.getChunkSource().getChunk(chunkX, chunkZ, ChunkStatus.FULL, true);

                                Entity entity = targetLevel.getEntity(uuid);
                                // Only a RhittaEntity is marked and pulled closer; any other
                                // entity with this UUID is left alone.
                                if (entity instanceof RhittaEntity rhitta) {
                                    // Mark Rhitta as in recall state so item handler is disabled (prevents
                                    // duplication)
                                    rhitta.setRecalling(true);

                                    double dist = player.position().distanceTo(rhitta.position());
                                    // If more than 100 blocks away (or in wrong dimension), bring it 35 blocks in
                                    // front of player
                                    if (player.level() != targetLevel || dist > 100.0) {
                                        Vec3 lookDir = player.getLookAngle();
                                        // The target point is 35 blocks along the look direction
                                        // and 5 blocks up.
                                        Vec3 closerPos = player.position().add(lookDir.scale(35.0)).add(0, 5.0, 0);
                                        // Use overloaded signature: level, x, y, z, relatives, yRot, xRot
                                        rhitta.teleportTo(player.serverLevel(), closerPos.x, closerPos.y, closerPos.z,
                                                Set.of(), rhitta.getYRot(), rhitta.getXRot());
                                        // The stored position and dimension are updated so later
                                        // chunk loads target the new spot.
                                        data.setThrownRhittaX(closerPos.x);
                                        data.setThrownRhittaY(closerPos.y);
                                        data.setThrownRhittaZ(closerPos.z);
                                        data.setThrownRhittaDim(player.level().dimension().location().toString());
                                        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                                                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.6F, 1.0F);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the full cleanup only when the Escanor jump modifier is still present.
     */
    public static void ensureCleanedUp(ServerPlayer player) {
        if (player == null)
            return;
        // Only run the full cleanup when at least one Escanor-only modifier is present.
        var jumpInst = player.getAttribute(Attributes.JUMP_STRENGTH);
        // The jump modifier is used as the marker for "Escanor modifiers present"; without it no
        // cleanup or sync happens.
        if (jumpInst == null || jumpInst.getModifier(MODIFIER_JUMP) == null)
            return;
        cleanup(player);
    }

    /** Removes every Escanor modifier and resets the power state. */
    public static void cleanup(ServerPlayer player) {
        if (player == null)
            return;
        removeModifier(player, Attributes.SCALE, MODIFIER_SCALE);
        removeModifier(player, Attributes.MAX_HEALTH, MODIFIER_MAX_HEALTH);
        removeModifier(player, Attributes.ATTACK_DAMAGE, MODIFIER_ATTACK_DAMAGE);
        removeModifier(player, Attributes.MOVEMENT_SPEED, MODIFIER_SPEED);
        removeModifier(player, Attributes.ARMOR, MODIFIER_ARMOR);
        removeModifier(player, Attributes.JUMP_STRENGTH, MODIFIER_JUMP);
        removeModifier(player, Attributes.KNOCKBACK_RESISTANCE, MODIFIER_KNOCKBACK);
        EscanorData data = player.getData(PowerCraftMod.ESCANOR_DATA);
        // The reset and sync happen only when there is state to clear, so calling cleanup every
        // tick while inactive does not flood clients with packets.
        if (data != null && (data.getPower() > 0f || data.isCharging() || data.isTheOneActive())) {
            data.setPower(0f);
            data.setCharging(false);
            data.setChargeTicks(0);
            data.setTheOneActive(false);
            // Tell clients the Escanor state is cleared.
            PacketDistributor.sendToAllPlayers(
                    new EscanorSyncPayload(player.getUUID(), false, 0f, false, 0));
        }
    }

    private static void tickEscanorInactive(ServerPlayer player, EscanorData data) {
        cleanup(player);
    }

    private static void updateModifier(ServerPlayer player, Holder<Attribute> attribute, ResourceLocation id,
            double value, AttributeModifier.Operation op) {
        var instance = player.getAttribute(attribute);
        if (instance != null) {
            AttributeModifier existing = instance.getModifier(id);
            // A tolerance of 0.0001 avoids re-adding a modifier because of float rounding between
            // ticks.
            if (existing != null && Math.abs(existing.amount() - value) < 0.0001) {
                return;
            }

            // A value of zero removes the modifier rather than storing a zero modifier.
            if (value != 0.0) {
                float oldMax = player.getMaxHealth();
                instance.addOrReplacePermanentModifier(new AttributeModifier(id, value, op));
                // Max Health: add the gained maximum to current health
                if (attribute.equals(Attributes.MAX_HEALTH)) {
                    float newMax = player.getMaxHealth();
                    if (newMax > oldMax) {
                        // Only gains in max health are added to current health, so a rise from 20
                        // to 30 heals 10; a fall is left for the game to clamp.
                        player.setHealth(player.getHealth() + (newMax - oldMax));
                    }
                }
            } else if (existing != null) {
                float oldMax = player.getMaxHealth();
                instance.removeModifier(id);
                // Max Health: add any gained maximum to current health
                if (attribute.equals(Attributes.MAX_HEALTH)) {
                    float newMax = player.getMaxHealth();
                    if (newMax > oldMax) {
                        player.setHealth(player.getHealth() + (newMax - oldMax));
                    }
                }
            }
        }
    }

    private static void removeModifier(ServerPlayer player, Holder<Attribute> attribute, ResourceLocation id) {
        var instance = player.getAttribute(attribute);
        if (instance != null && instance.getModifier(id) != null) {
            float oldMax = player.getMaxHealth();
            instance.removeModifier(id);
            // Removing a positive max health modifier lowers the max, so this branch normally does
            // nothing; current health is clamped down by the game.
            if (attribute.equals(Attributes.MAX_HEALTH)) {
                float newMax = player.getMaxHealth();
                if (newMax > oldMax) {
                    player.setHealth(player.getHealth() + (newMax - oldMax));
                }
            }
        }
    }

    private static boolean hasSunAccess(ServerPlayer player) {
        Level level = player.level();
        // Scanning starts half a block above eye height, so the block the head is in is not
        // counted.
        BlockPos eyePos = BlockPos.containing(player.getX(), player.getEyeY() + 0.5, player.getZ());

        // Scan upwards for opaque blocks
        int maxY = level.getMaxBuildHeight();
        // Reaching build height without an occluding block counts as sky access.
        for (BlockPos pos = eyePos; pos.getY() < maxY; pos = pos.above()) {
            BlockState state = level.getBlockState(pos);
            if (state.isAir())
                continue;

            // Check if block is see-through
            if (state.propagatesSkylightDown(level, pos))
                continue;

            // Non-glowing blocks that occlude block the sun
            if (state.getLightEmission() <= 0 && state.canOcclude()) {
                return false;
            }
        }
        return true;
    }

    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        // Cancelling the toss and adding a copy back keeps Rhitta from being dropped; a full
        // inventory leaves the copy out.
        if (event.getEntity().getItem().is(PowerCraftMod.RHITTA.get())) {
            event.setCanceled(true);
            event.getPlayer().getInventory().add(event.getEntity().getItem().copy());
        }
    }

    // Remove extra Rhitta items from inventory
    private static void enforceSingleRhittaInInventory(ServerPlayer player) {
        // The first Rhitta in slot order is kept and every later one is cleared, whatever its
        // stack size.
        int rhittaCount = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(PowerCraftMod.RHITTA.get())) {
                rhittaCount++;
                if (rhittaCount > 1) {
                    // Remove extra Rhitta items
                    player.getInventory().setItem(i, ItemStack.EMPTY);
                }
            }
        }
    }
}
