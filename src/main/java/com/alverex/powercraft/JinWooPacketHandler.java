/*
 * Runs the server side of a set of shadow-summoning abilities and the client side of their state
 * sync. Key presses reach handleKeyAction as an action id, and wheel picks reach
 * handleSummonMobFromWheel as a unit key. Both read the player's JinWooData attachment and act
 * only while it is active. They change cooldowns and army stock, then broadcast a full
 * JinWooSyncPayload snapshot to every player. handleSync receives that snapshot on clients and
 * stores it in ClientJinWooData, keyed by player UUID. Army stock is kept as a
 * "key=count;key=count" string, so each change is parsed with parseArmyMap, edited as a map, and
 * written back with serializeArmyMap.
 */
package com.alverex.powercraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Holds only static handlers; persistent state lives in the player's JinWooData attachment on the
 * server and in ClientJinWooData on clients.
 */
public class JinWooPacketHandler {
    
    /**
     * Client-side receiver; enqueueWork defers the store to the main game thread, so the map write
     * does not happen on the network thread.
     */
    public static void handleSync(final JinWooSyncPayload payload, final IPayloadContext context) {
        context.enqueueWork(() -> {
            // Replaces the whole record for that UUID with a new JinWooData. The argument order
            // must match the JinWooData constructor and mirror the field order used when the
            // payload is built below.
            ClientJinWooData.set(payload.playerUuid(), new JinWooData(
                payload.active(),
                payload.shadowSoldierCount(),
                payload.stealthActive(),
                payload.daggerStored(),
                payload.lastKilledEntityType(),
                payload.shadowArmyCounts(),
                payload.ariseCooldown(),
                payload.exchangeCooldown(),
                payload.dominatorCooldown(),
                payload.domainCooldown(),
                payload.stealthCooldown(),
                payload.storeCooldown()
            ));
        });
    }

    /**
     * Runs one ability per action id from 1 to 7; any other id matches no case, so nothing happens
     * and nothing is synced. Branches that alter data set changed, which triggers one broadcast at
     * the end; branches that return early skip it.
     */
    public static void handleKeyAction(final ServerPlayer player, final int actionId) {
        JinWooData data = player.getData(PowerCraftMod.JINWOO_DATA.get());
        // Every ability, including the read-only status menu, is ignored while the power is
        // inactive.
        if (!data.isActive()) return;

        // sendParticles is only available on ServerLevel, hence the cast.
        ServerLevel level = (ServerLevel) player.level();
        // Collects whether any branch altered data, so at most one sync packet is sent per key
        // press.
        boolean changed = false;

        switch (actionId) {
            case 1: // Evrensel Arise
                int ariseCooldown = data.getAriseCooldown();
                // Arise is refused while its cooldown is positive; the early return sends no sync.
                if (ariseCooldown > 0) return;

                // Edits to this map are kept only once it is serialized back into data.
                Map<String, Integer> armyMap = parseArmyMap(data.getShadowArmyCounts());

                // Sneaking always summons Igris, whatever the last kill type is.
                if (player.isShiftKeyDown()) {
                    // Komutan İgris Çağır (Shift basılıyken)
                    int igrisStock = armyMap.getOrDefault("igris", 0);
                    // With no Igris stock, the player gets a message and the method returns
                    // without a sync; the cooldown stays at zero, so a retry is possible at once.
                    if (igrisStock <= 0) {
                        player.sendSystemMessage(Component.translatable("message.powercraft.jinwoo.out_of_stock_igris"));
                        data.setAriseCooldown(0);
                        return;
                    }

                    // If create returns null, no stock is spent, no cooldown starts and no sync is
                    // sent.
                    ShadowIgrisEntity igris = PowerCraftMod.SHADOW_IGRIS.get().create(level);
                    if (igris != null) {
                        igris.setOwnerUUID(player.getUUID());
                        // Spawns 2.5 blocks ahead using only the horizontal look components.
                        // Looking level along +X gives an offset of (2.5, 0, 0); pitched 60° up,
                        // the x component is 0.5, so the offset shrinks to 1.25. Y stays at the
                        // player's feet.
                        igris.setPos(player.getX() + (player.getLookAngle().x * 2.5), player.getY(), player.getZ() + (player.getLookAngle().z * 2.5));
                        level.addFreshEntity(igris);

                        // Example: "igris=1" becomes "igris=0". The zero entry stays in the map,
                        // so later lookups read 0 rather than falling back to the default army.
                        armyMap.put("igris", igrisStock - 1);
                        data.setShadowArmyCounts(serializeArmyMap(armyMap));
                        // Counts deployed soldiers; recall (action 6) resets it to zero.
                        data.setShadowSoldierCount(data.getShadowSoldierCount() + 1);
                        // The 80 cooldown starts only after a successful spawn, so failed attempts
                        // never start it.
                        data.setAriseCooldown(80);
                        changed = true;

                        // A null player argument plays the sound for all nearby players, the
                        // caster included.
                        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 1.2f, 0.8f);
                        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, igris.getX(), igris.getY() + 1.0, igris.getZ(), 50, 0.5, 1.0, 0.5, 0.2);
                        level.sendParticles(ParticleTypes.DRAGON_BREATH, igris.getX(), igris.getY() + 1.0, igris.getZ(), 40, 0.5, 1.0, 0.5, 0.1);
                        // The message argument is the remaining Igris stock.
                        player.sendSystemMessage(Component.translatable("message.powercraft.jinwoo.commander_spawned", igrisStock - 1));
                    }
                } else {
                    // Normal Arise
                    String targetType = data.getLastKilledEntityType();
                    // With no recorded kill, or "none" in any letter case, stock is taken from
                    // infantry.
                    if (targetType == null || targetType.isEmpty() || targetType.equalsIgnoreCase("none")) {
                        targetType = "infantry";
                    }

                    // The raw type string is the key, so a kill type with no entry in the map
                    // reads as 0 and is rejected here.
                    int currentStock = armyMap.getOrDefault(targetType, 0);
                    if (currentStock <= 0) {
                        player.sendSystemMessage(Component.translatable("message.powercraft.jinwoo.out_of_stock_type", targetType.toUpperCase()));
                        data.setAriseCooldown(0);
                        return;
                    }

                    // Known keys map to their shadow types. "infantry" and any other key reach the
                    // default branch, so an unlisted key with positive stock spawns infantry but
                    // decrements its own entry.
                    LivingEntity shadowEntity = switch (targetType) {
                        case "igris" -> PowerCraftMod.SHADOW_IGRIS.get().create(level);
                        case "general" -> PowerCraftMod.SHADOW_GENERAL.get().create(level);
                        case "tank" -> PowerCraftMod.SHADOW_TANK.get().create(level);
                        case "wolf" -> PowerCraftMod.SHADOW_WOLF.get().create(level);
                        case "kaisel" -> PowerCraftMod.SHADOW_KAISEL.get().create(level);
                        default -> PowerCraftMod.SHADOW_INFANTRY.get().create(level);
                    };

                    if (shadowEntity != null) {
                        shadowEntity.setPos(player.getX() + (player.getLookAngle().x * 2.5), player.getY(), player.getZ() + (player.getLookAngle().z * 2.5));
                        
                        // Only Mob subclasses support persistence and targeting; persistence stops
                        // the summon from despawning naturally.
                        if (shadowEntity instanceof Mob mob) {
                            mob.setPersistenceRequired();
                            
                            // Yakındaki ilk düşmanı hedef al
                            List<LivingEntity> nearby = level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(16), e -> e != player && e != shadowEntity && (e.getCustomName() == null || !e.getCustomName().getString().contains("Gölge")) && e.isAlive());
                            // The target is the first list entry in a 16-block inflated box, which
                            // is a cube, not a sphere. An entry must be alive, must not be the
                            // caster or the new summon, and must not have a custom name containing
                            // "Gölge". List order, not distance, decides which one is chosen.
                            if (!nearby.isEmpty()) {
                                mob.setTarget(nearby.get(0));
                            }
                        }

                        // Ownership is set before addFreshEntity, so the entity joins the world
                        // already owned.
                        if (shadowEntity instanceof IShadowMob shadowMob) {
                            shadowMob.setOwnerUUID(player.getUUID());
                        }
                        
                        // Stock, soldier count and cooldown change only after the entity has been
                        // added.
                        level.addFreshEntity(shadowEntity);

                        armyMap.put(targetType, currentStock - 1);
                        data.setShadowArmyCounts(serializeArmyMap(armyMap));
                        data.setShadowSoldierCount(data.getShadowSoldierCount() + 1);
                        data.setAriseCooldown(80);
                        changed = true;

                        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WITHER_DEATH, SoundSource.PLAYERS, 0.9f, 1.4f);
                        level.sendParticles(ParticleTypes.DRAGON_BREATH, shadowEntity.getX(), shadowEntity.getY() + 1.0, shadowEntity.getZ(), 40, 0.4, 0.8, 0.4, 0.1);
                        // The message shows the spawned type's description and the remaining stock
                        // of that key.
                        player.sendSystemMessage(Component.translatable("message.powercraft.jinwoo.shadow_spawned", shadowEntity.getType().getDescription().getString(), currentStock - 1));
                    }
                }
                break;

            case 2: // Fırlatma
                int dominatorCooldown = data.getDominatorCooldown();
                // Fires only when the cooldown is zero or below; otherwise the press does nothing
                // and nothing is synced.
                if (dominatorCooldown <= 0) {
                    data.setDominatorCooldown(120);
                    changed = true;
                    
                    player.getEyePosition();
                    // A unit vector, so the scale below sets launch speed directly.
                    Vec3 look = player.getLookAngle();
                    
                    // Çevredeki 10 blok içindeki varlıklara etki et
                    List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(10), e -> e != player && e.isAlive());
                    
                    // Hits every living entity in a cube reaching 10 blocks past the player's box,
                    // including the player's own shadows and other players.
                    for (LivingEntity target : targets) {
                        // Hedefi yukarı fırlat + bakış yönüne doğru iter
                        target.setDeltaMovement(look.scale(2.5).add(0, 1.2, 0));
                        // Flags the entity so the server sends the new velocity to clients;
                        // without it the launch may not show on clients.
                        target.hurtMarked = true;
                        // Levitation III (amplifier 2) for 30 ticks, about 1.5 seconds.
                        target.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 30, 2));
                        level.sendParticles(ParticleTypes.WITCH, target.getX(), target.getY() + 1.0, target.getZ(), 20, 0.3, 0.5, 0.3, 0.1);
                    }
                    
                    level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.PLAYERS, 0.8f, 1.6f);
                    player.sendSystemMessage(Component.translatable("message.powercraft.jinwoo.dominators_touch"));
                }
                break;

            case 3: // Kral Alanı
                int domainCooldown = data.getDomainCooldown();
                // Domain uses the longest cooldown here, 400, and is skipped without a sync while
                // the cooldown is positive.
                if (domainCooldown <= 0) {
                    data.setDomainCooldown(400);
                    changed = true;

                    // Güçlendirici etkiler
                    player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 300, 3));
                    // Each buff lasts 300 ticks, which is 15 seconds. Amplifier 3 gives level IV
                    // Resistance and Strength; Speed amplifier 2 gives level III.
                    player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 300, 3));
                    player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 300, 2)); // hız artışı

                    // Alandaki gölgeleri güçlendir
                    List<LivingEntity> nearby = level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(15), e -> e != player && e.isAlive());
                    // Only IShadowMob entities are buffed, and owner is not checked, so any shadow
                    // within the 15-block cube qualifies.
                    for (LivingEntity e : nearby) {
                        if (e instanceof IShadowMob) {
                            // Shadows get Strength V and Speed IV for the same 15 seconds.
                            e.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 300, 4));
                            e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 300, 3));
                            level.sendParticles(ParticleTypes.DRAGON_BREATH, e.getX(), e.getY() + 1.0, e.getZ(), 30, 0.5, 0.8, 0.5, 0.1);
                        }
                    }

                    level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.END_PORTAL_SPAWN, SoundSource.PLAYERS, 1.2f, 0.7f);
                    level.sendParticles(ParticleTypes.FLASH, player.getX(), player.getY() + 1.0, player.getZ(), 2, 0, 0, 0, 0);
                    player.sendSystemMessage(Component.translatable("message.powercraft.jinwoo.monarch_domain"));
                }
                break;

            case 4: // Gizlenme
                // The toggle follows the actual Invisibility effect, not the stealthActive flag,
                // so invisibility from any source counts as active stealth and is cancelled.
                boolean currentlyHasInvisibility = player.hasEffect(MobEffects.INVISIBILITY);
                if (currentlyHasInvisibility) {
                    // İptal
                    player.removeEffect(MobEffects.INVISIBILITY);
                    data.setStealthActive(false);
                    // Cancelling ignores the current cooldown and overwrites it. Activating sets
                    // 160; cancelling right after drops it to 20, so reactivation comes much
                    // sooner.
                    data.setStealthCooldown(20); // kısa anti-spam
                    changed = true;
                    player.sendSystemMessage(Component.translatable("message.powercraft.jinwoo.stealth_off"));
                } else {
                    // Aktif et
                    int stealthCooldown = data.getStealthCooldown();
                    if (stealthCooldown <= 0) {
                        data.setStealthCooldown(160);
                        data.setStealthActive(true);
                        changed = true;
                        // 300 ticks at amplifier 0, not ambient, particles hidden, icon shown.
                        player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 300, 0, false, false, true));
                        player.sendSystemMessage(Component.translatable("message.powercraft.jinwoo.stealth_on"));
                        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PHANTOM_SWOOP, SoundSource.PLAYERS, 1.0f, 1.8f);
                    }
                }
                break;

            case 5: // Hançer Sakla / Çıkar
                int storeCooldown = data.getStoreCooldown();
                if (storeCooldown <= 0) {
                    // The 30 cooldown is set before the branch, so storing and retrieving share
                    // it.
                    data.setStoreCooldown(30); // kısa cooldown
                    changed = true;
                    
                    ItemStack mainHand = player.getMainHandItem();
                    // Storing only checks the main hand; a dagger in the off hand or inventory is
                    // retrieved instead.
                    if (mainHand.is(PowerCraftMod.MONARCH_DAGGER.get())) {
                        // Hançeri el aleti olmaktan çıkarıp kaydet
                        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                        data.setDaggerStored(true);
                        player.sendSystemMessage(Component.translatable("message.powercraft.jinwoo.dagger_stored"));
                        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.5f);
                    } else {
                        // Kayıtlı/envanterdeki hançeri çıkar
                        int dagIdx = -1;
                        // Scans every slot of the player's inventory container; the first dagger
                        // found wins.
                        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                            if (player.getInventory().getItem(i).is(PowerCraftMod.MONARCH_DAGGER.get())) {
                                dagIdx = i;
                                break;
                            }
                        }
                        
                        if (dagIdx != -1) {
                            ItemStack existingDagger = player.getInventory().getItem(dagIdx);
                            // Swap: the dagger moves to the main hand, and the former main-hand
                            // stack goes into the dagger's old slot.
                            player.getInventory().setItem(dagIdx, mainHand);
                            player.setItemInHand(InteractionHand.MAIN_HAND, existingDagger);
                        } else {
                            // With no dagger anywhere, a new default dagger is made, so components
                            // of the previously stored stack are not restored. The displaced
                            // main-hand item goes back through placeItemBackInInventory.
                            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(PowerCraftMod.MONARCH_DAGGER.get()));
                            if (!mainHand.isEmpty()) {
                                player.getInventory().placeItemBackInInventory(mainHand);
                            }
                        }
                        
                        // Cleared on every retrieval, even if it was already false.
                        data.setDaggerStored(false);
                        player.sendSystemMessage(Component.translatable("message.powercraft.jinwoo.dagger_retrieved"));
                        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 1.2f, 0.6f);
                        level.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 30, 0.4, 0.6, 0.4, 0.1);
                    }
                }
                break;

            case 6: // Gölgeleri Geri Çağır / Recall All
                // Collects living entities in a cube reaching 150 blocks past the player's box.
                // Only IShadowMob entities whose owner is this player or unset pass the filter.
                List<LivingEntity> shadows = level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(150), 
                    e -> e != player && e.isAlive() && (
                        (e instanceof IShadowMob shadowMob && (shadowMob.getOwnerUUID() == null || shadowMob.getOwnerUUID().equals(player.getUUID())))
                    )
                );

                // Recalled units go back into stock.
                Map<String, Integer> currentArmy = parseArmyMap(data.getShadowArmyCounts());
                
                for (LivingEntity s : shadows) {
                    String unitKey = "infantry";
                    if (s instanceof IShadowMob shadowMob) {
                        // Every collected entity is an IShadowMob, so its own unit key decides
                        // where it is counted.
                        unitKey = shadowMob.getShadowUnitKey();
                    } else if (s instanceof ShadowMonarchGeneralEntity) unitKey = "general";
                    else if (s instanceof ShadowIgrisEntity) unitKey = "igris";
                    else if (s instanceof ShadowTankEntity) unitKey = "tank";
                    else if (s instanceof ShadowWolfEntity) unitKey = "wolf";
                    else if (s instanceof ShadowKaiselEntity) unitKey = "kaisel";
                    else {
                        // Diğerlerinin birimi özel isimlerinden belirlenir
                        String nameStr = s.getCustomName().getString();
                        if (nameStr.contains("BELLION") || nameStr.contains("GENERAL")) unitKey = "general";
                        else if (nameStr.contains("IGRIS") || nameStr.contains("KIZIL")) unitKey = "igris";
                        else if (nameStr.contains("TANK") || nameStr.contains("DEMİR")) unitKey = "tank";
                        else if (nameStr.contains("FANG") || nameStr.contains("KURT")) unitKey = "wolf";
                        else if (nameStr.contains("KAISEL") || nameStr.contains("EJDERHA")) unitKey = "kaisel";
                    }

                    // Example: "wolf=0" plus two recalled wolves gives wolf=2; a key missing from
                    // the map starts from 0.
                    currentArmy.put(unitKey, currentArmy.getOrDefault(unitKey, 0) + 1);
                    
                    level.sendParticles(ParticleTypes.DRAGON_BREATH, s.getX(), s.getY() + 1.0, s.getZ(), 30, 0.4, 0.6, 0.4, 0.1);
                    // discard removes the entity without a death, so it leaves no drops.
                    s.discard();
                }

                data.setShadowArmyCounts(serializeArmyMap(currentArmy));
                // Set to 0 no matter how many shadows were found.
                data.setShadowSoldierCount(0);
                // Set even when no shadow was found, so a recall always syncs.
                changed = true;
                
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.2f);
                player.sendSystemMessage(Component.translatable("message.powercraft.recall_all"));
                break;
                
            case 7: // Durum Menüsü Göster
                // Read-only status menu; changed stays false, so nothing is synced.
                player.sendSystemMessage(Component.translatable("message.powercraft.jinwoo.menu_header"));
                // Shows the last-kill type in upper case.
                player.sendSystemMessage(Component.translatable("message.powercraft.jinwoo.menu_1", data.getLastKilledEntityType().toUpperCase()));
                player.sendSystemMessage(Component.translatable("message.powercraft.jinwoo.menu_2"));
                player.sendSystemMessage(Component.translatable("message.powercraft.jinwoo.menu_3", data.getShadowSoldierCount()));
                player.sendSystemMessage(Component.translatable("message.powercraft.jinwoo.menu_footer"));
                break;
        }

        if (changed) {
            // Broadcast to all players, not only the caster, so every client holds this player's
            // state.
            PacketDistributor.sendToAllPlayers(new JinWooSyncPayload(
                player.getUUID(),
                data.isActive(),
                data.getShadowSoldierCount(),
                data.isStealthActive(),
                data.isDaggerStored(),
                data.getLastKilledEntityType(),
                data.getShadowArmyCounts(),
                data.getAriseCooldown(),
                data.getExchangeCooldown(),
                data.getDominatorCooldown(),
                data.getDomainCooldown(),
                data.getStealthCooldown(),
                data.getStoreCooldown()
            ));
        }
    }

    /**
     * Spawns one unit of the given stock key. Unlike Arise, no cooldown is checked or set. The
     * snapshot is broadcast whenever the stock check passes.
     */
    public static void handleSummonMobFromWheel(final ServerPlayer player, final String mobTypeStr) {
        JinWooData data = player.getData(PowerCraftMod.JINWOO_DATA.get());
        if (!data.isActive()) return;

        ServerLevel level = player.serverLevel();
        
        // Ordu mevcut mu diye kontrol et
        Map<String, Integer> armyMap = parseArmyMap(data.getShadowArmyCounts());
        // The key must already be in the map with a positive count; an absent key reads as 0.
        int currentStock = armyMap.getOrDefault(mobTypeStr, 0);
        
        if (currentStock <= 0) {
            player.sendSystemMessage(Component.translatable("message.powercraft.jinwoo.out_of_stock_type", mobTypeStr.toUpperCase()));
            return;
        }

        // Stoğu güncelle
        armyMap.put(mobTypeStr, currentStock - 1);
        // Written back before the entity is created.
        data.setShadowArmyCounts(serializeArmyMap(armyMap));

        // Uygun Gölge Yaratığını Oluştur
        Entity shadowEntity = null;
        // The six fixed keys map to the shadow types; any other key is read as a registry name.
        switch (mobTypeStr) {
            case "igris" -> shadowEntity = com.alverex.powercraft.PowerCraftMod.SHADOW_IGRIS.get().create(level);
            case "general" -> shadowEntity = com.alverex.powercraft.PowerCraftMod.SHADOW_GENERAL.get().create(level);
            case "tank" -> shadowEntity = com.alverex.powercraft.PowerCraftMod.SHADOW_TANK.get().create(level);
            case "infantry" -> shadowEntity = com.alverex.powercraft.PowerCraftMod.SHADOW_INFANTRY.get().create(level);
            case "wolf" -> shadowEntity = com.alverex.powercraft.PowerCraftMod.SHADOW_WOLF.get().create(level);
            case "kaisel" -> shadowEntity = com.alverex.powercraft.PowerCraftMod.SHADOW_KAISEL.get().create(level);
            default -> {
                // Diğer türleri kayıt adından oluştur; geçersiz adda piyade kullan
                ResourceLocation loc = ResourceLocation.tryParse(mobTypeStr);
                EntityType<?> type = loc != null ? BuiltInRegistries.ENTITY_TYPE.get(loc) : com.alverex.powercraft.PowerCraftMod.SHADOW_INFANTRY.get();
                shadowEntity = type.create(level);
            }
        }

        // A null result or a non-living entity fails this test, so nothing is spawned and the
        // soldier count stays unchanged.
        if (shadowEntity instanceof LivingEntity shadowLiving) {
            // Oyuncunun önünde konumlandır
            double px = player.getX() + (player.getLookAngle().x * 2.5);
            double py = player.getY();
            double pz = player.getZ() + (player.getLookAngle().z * 2.5);
            shadowLiving.setPos(px, py, pz);

            if (shadowLiving instanceof Mob mob) {
                mob.setPersistenceRequired();
                
                // Warden ayakta başlasın
                if (mob instanceof Warden warden) {
                    // Wardens are put in the standing pose at spawn.
                    warden.setPose(Pose.STANDING);
                }
                
                // Yakındaki ilk düşmanı hedef al
                List<LivingEntity> nearby = level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(16), e -> e != player && e != shadowLiving && (e.getCustomName() == null || !e.getCustomName().getString().contains("Gölge")) && e.isAlive());
                // Uses the same target rule as Arise: the first qualifying entry in the 16-block
                // cube.
                if (!nearby.isEmpty()) {
                    mob.setTarget(nearby.get(0));
                }
            }

            // Only IShadowMob entities record an owner; other registry types spawn without one.
            if (shadowLiving instanceof IShadowMob shadowMob) {
                shadowMob.setOwnerUUID(player.getUUID());
            }

            level.addFreshEntity(shadowLiving);

            // Counted only when a living entity was actually added.
            data.setShadowSoldierCount(data.getShadowSoldierCount() + 1);
            
            // Efektler
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WITHER_DEATH, SoundSource.PLAYERS, 0.9f, 1.4f);
            player.sendSystemMessage(Component.translatable("message.powercraft.jinwoo.shadow_spawned", shadowLiving.getType().getDescription().getString(), currentStock - 1));
        }

        // Same full snapshot, in the same field order, as in handleKeyAction.
        PacketDistributor.sendToAllPlayers(new JinWooSyncPayload(
            player.getUUID(),
            data.isActive(),
            data.getShadowSoldierCount(),
            data.isStealthActive(),
            data.isDaggerStored(),
            data.getLastKilledEntityType(),
            data.getShadowArmyCounts(),
            data.getAriseCooldown(),
            data.getExchangeCooldown(),
            data.getDominatorCooldown(),
            data.getDomainCooldown(),
            data.getStealthCooldown(),
            data.getStoreCooldown()
        ));
    }

    /**
     * Parses "key=count;key=count" into a fresh mutable map. Null or empty input gives the default
     * army instead: general 1, igris 1, tank 1, infantry 3, wolf 2, kaisel 1, nine units in all.
     */
    public static Map<String, Integer> parseArmyMap(String raw) {
        Map<String, Integer> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            // Varsayılan başlangıç ordusu
            map.put("general", 1);
            map.put("igris", 1);
            map.put("tank", 1);
            map.put("infantry", 3);
            map.put("wolf", 2);
            map.put("kaisel", 1);
            return map;
        }
        // Example: "igris=0;wolf=2" gives {igris=0, wolf=2}; segments without '=' are skipped.
        String[] parts = raw.split(";");
        for (String p : parts) {
            if (p.contains("=")) {
                // "wolf=" splits into one element, so kv[1] throws and the catch drops that
                // segment; "wolf=x" fails parseInt the same way. A repeated key keeps its last
                // value.
                String[] kv = p.split("=");
                try {
                    map.put(kv[0], Integer.parseInt(kv[1]));
                } catch (Exception e) {
                    // ignore parse error
                }
            }
        }
        return map;
    }

    /**
     * Joins entries as key=value separated by ";". HashMap order is unspecified, so segment order
     * varies, which parseArmyMap does not depend on. An empty map gives "", which parseArmyMap
     * reads back as the default army.
     */
    public static String serializeArmyMap(Map<String, Integer> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            if (sb.length() > 0) sb.append(";");
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }
}
