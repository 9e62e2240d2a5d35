/*
 * Server-side rules for a player's shadow army state, kept in JinWooData and fetched from the
 * player with getData. The damage handler cancels hits that a shadow deals to a player or to
 * another shadow. The death handler turns a kill by a player whose state is active into one more
 * unit of a chosen shadow type, stored in a serialized count string, and then broadcasts the whole
 * state. tick is called per player: it counts down six cooldowns, sends the state to that player,
 * and every 10 ticks herds, guards and retargets shadow mobs within 60 blocks. isShadowEntity is
 * the shared test for what counts as a shadow.
 */
package com.alverex.powercraft;

import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "powercraft")
public class JinWooTickHandler {

    /**
     * Gölge orduları oyuncuya ve diğer gölgelere hasar veremez.
     */
    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        // The attacker is the source's causing entity, so for a projectile it is the owner. A
        // source with no entity, such as a fall, returns early below and is never cancelled.
        Entity attacker = event.getSource().getEntity();
        LivingEntity victim = event.getEntity();

        if (attacker == null || victim == null) return;

        // Saldıran bir gölge askeri mi?
        boolean isShadow = attacker instanceof LivingEntity livingAttacker && isShadowEntity(livingAttacker);
        // Shadow status here follows isShadowEntity, with the custom name text checked as well.
        if (attacker.getCustomName() != null) {
            String name = attacker.getCustomName().getString();
            // This check matches only "Gölge" and "KOMUTAN", a shorter list than isShadowEntity
            // uses, and it applies to any named entity, living or not.
            if (name.contains("Gölge") || name.contains("KOMUTAN")) isShadow = true;
        }
        
        // Oyuncu mu veya diğer gölge askerleri mi? (Dost kontrolü)
        boolean victimIsPlayer = victim instanceof ServerPlayer;
        // isShadowEntity also reads the victim's custom name ("Gölge", "KOMUTAN", ...).
        boolean victimIsShadow = isShadowEntity(victim);

        // Eğer kaynak gölge, hedef oyuncu veya başka bir gölge ise -> İPTAL!
        if (isShadow && (victimIsPlayer || victimIsShadow)) {
            // Only this two-sided case is cancelled. A shadow hitting a hostile mob, or a player
            // hitting a shadow, goes through untouched.
            event.setCanceled(true);
        }
    }

    /**
     * Runs for every living death, but continues only when the damage source entity is a
     * ServerPlayer whose state is active.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getSource().getEntity() instanceof ServerPlayer player) {
            JinWooData data = player.getData(PowerCraftMod.JINWOO_DATA.get());
            if (data.isActive()) {
                // Öldürülen varlığa göre gölge türü seçimi
                String shadowType = "infantry";
                String fancyType = "GÖLGE PİYADE";
                
                // The branches are tried in order and the first match wins, so the health tests
                // reach across types. A mob with 150 max health becomes "igris" even if a later
                // branch lists its type, a mob with 60 becomes "tank", and anything below 50 that
                // no branch names stays "infantry".
                if (event.getEntity().getType() == EntityType.WITHER_SKELETON || event.getEntity().getMaxHealth() >= 120.0f) {
                    shadowType = "igris";
                    fancyType = "KIZIL KOMUTAN IGRIS";
                } else if (event.getEntity().getType() == EntityType.IRON_GOLEM || event.getEntity().getType() == EntityType.WARDEN || event.getEntity().getType() == EntityType.RAVAGER || event.getEntity().getMaxHealth() >= 50.0f) {
                    shadowType = "tank";
                    fancyType = "GÖLGE TANK (DEMİR)";
                } else if (event.getEntity().getType() == EntityType.PHANTOM || event.getEntity().getType() == EntityType.ENDER_DRAGON || event.getEntity().getType() == EntityType.GHAST) {
                    shadowType = "kaisel";
                    fancyType = "EJDERHA KAISEL";
                } else if (event.getEntity().getType() == EntityType.WOLF || event.getEntity().getType() == EntityType.FOX || event.getEntity().getType() == EntityType.CAT) {
                    shadowType = "wolf";
                    fancyType = "GÖLGE KURT (FANG)";
                }

                // Recorded before the count update so the payload below carries the type from this
                // latest kill.
                data.setLastKilledEntityType(shadowType);
                
                String map = data.getShadowArmyCounts();
                Map<String, Integer> counts = JinWooPacketHandler.parseArmyMap(map);
                // On each kill the map is rebuilt from the stored string, bumped and written back.
                // A type not yet in the string starts at 0, so a first "wolf" kill stores 1, and a
                // "tank" count of 2 becomes 3.
                int currentCount = counts.getOrDefault(shadowType, 0);
                counts.put(shadowType, currentCount + 1);
                data.setShadowArmyCounts(JinWooPacketHandler.serializeArmyMap(counts));
                
                // The stock shown is the new count. After this message, the full state goes to all
                // players, not only the killer, unlike the per-tick sync, which targets only this
                // player.
                player.sendSystemMessage(Component.literal("§5§l[GÖLGE HÜKÜMDARI] §dRuh Özümsendi: §e§l" + fancyType + " §d(Stok: " + (currentCount + 1) + ")! [V] ile Çarkı Açabilirsin!"));

                // PACKET (Client-a bildir)
                PacketDistributor.sendToAllPlayers(new JinWooSyncPayload(
                    player.getUUID(), data.isActive(), data.getShadowSoldierCount(), data.isStealthActive(), data.isDaggerStored(),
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
    }

    /**
     * Null or dead players are skipped, so cooldowns pause while a player is dead. An inactive
     * state does nothing, not even a countdown.
     */
    public static void tick(ServerPlayer player) {
        if (player == null || !player.isAlive()) return;

        JinWooData data = player.getData(PowerCraftMod.JINWOO_DATA.get());
        
        if (data.isActive()) {
            tickJinWooActive(player, data);
        }
    }

    /**
     * Makes three tests in order: the IShadowMob marker, then a fixed set of shadow entity
     * classes, then a case-sensitive search of the custom name for any listed word. Null returns
     * false, which lets callers pass a missing target or attacker straight in.
     */
    public static boolean isShadowEntity(LivingEntity e) {
        if (e == null) return false;
        
        // Esnek (Evrensel) Kontrol: IShadowMob
        if (e instanceof IShadowMob) return true;
        
        // GELENEKSEL KONTROL (Yedek)
        if (e instanceof ShadowMonarchGeneralEntity || e instanceof ShadowIgrisEntity || 
            e instanceof ShadowTankEntity || e instanceof ShadowInfantryEntity || 
            e instanceof ShadowWolfEntity || e instanceof ShadowKaiselEntity) return true;
        
        if (e.getCustomName() != null) {
            String name = e.getCustomName().getString();
            // contains matches a word anywhere in the name, so any mob whose name holds one of
            // these, such as "TANK", is treated as a shadow by every check in this class.
            return name.contains("Gölge") || name.contains("GÖLGE") || name.contains("KOMUTAN") || 
                   name.contains("IGRIS") || name.contains("BELLION") || name.contains("TANK") || 
                   name.contains("KAISEL") || name.contains("KURT");
        }
        return false;
    }

    /**
     * Each positive cooldown drops by one per call and stops at zero, so a value of 40 reaches
     * zero after 40 calls. changed records whether any of them moved.
     */
    private static void tickJinWooActive(ServerPlayer player, JinWooData data) {
        boolean changed = false;
        if (data.getAriseCooldown() > 0) { data.setAriseCooldown(data.getAriseCooldown() - 1); changed = true; }
        if (data.getExchangeCooldown() > 0) { data.setExchangeCooldown(data.getExchangeCooldown() - 1); changed = true; }
        if (data.getDominatorCooldown() > 0) { data.setDominatorCooldown(data.getDominatorCooldown() - 1); changed = true; }
        if (data.getDomainCooldown() > 0) { data.setDomainCooldown(data.getDomainCooldown() - 1); changed = true; }
        if (data.getStealthCooldown() > 0) { data.setStealthCooldown(data.getStealthCooldown() - 1); changed = true; }
        if (data.getStoreCooldown() > 0) { data.setStoreCooldown(data.getStoreCooldown() - 1); changed = true; }
        
        // While any cooldown is counting down, the state is sent on every call so the client
        // display keeps up. Once all are zero, it falls back to every 10th tick.
        if (player.tickCount % 10 == 0 || changed) {
            PacketDistributor.sendToPlayer(player, new JinWooSyncPayload(
                player.getUUID(), data.isActive(), data.getShadowSoldierCount(), data.isStealthActive(), data.isDaggerStored(),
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

        // The heavier world scan and mob handling run only every 10th tick, on the same ticks as
        // the periodic sync above.
        if (player.tickCount % 10 == 0) {
            if (player.level() instanceof ServerLevel serverLevel) {
                // Gölge sis partikülü
                if (!data.isStealthActive()) {
                    // The trail is hidden while stealth is on.
                    serverLevel.sendParticles(ParticleTypes.WITCH, player.getX(), player.getY() + 0.5, player.getZ(), 2, 0.2, 0.4, 0.2, 0.02);
                }
                
                // Bölgedeki tüm gölge ordusunu bul (Maksimum 60 blok menzil)
                List<Mob> shadowMobs = serverLevel.getEntitiesOfClass(
                    Mob.class, 
                    player.getBoundingBox().inflate(60.0),
                    m -> m.isAlive() && isShadowEntity(m)
                );

                // inflate(60) grows the player's box 60 blocks in every direction, so the search
                // area is a box, not a sphere. Only Mob subclasses are found, since targeting
                // needs Mob.
                for (Mob mob : shadowMobs) {
                    // 1. Ruhsal Bağ: Despawn Engelleme
                    mob.setPersistenceRequired();

                    // 2. Mesafe Koruması: Oyuncudan 35 bloktan fazla uzaklaşırlarsa ışınla
                    if (mob.distanceToSqr(player) > 1225.0) {
                        // distanceToSqr gives squared distance, so 1225 means 35 blocks. Each
                        // offset is (0..1 − 0.5) × 6, so the mob lands within 3 blocks of the
                        // player on X and Z, at the player's Y.
                        double targetX = player.getX() + (mob.getRandom().nextDouble() - 0.5) * 6;
                        double targetZ = player.getZ() + (mob.getRandom().nextDouble() - 0.5) * 6;
                        mob.teleportTo(targetX, player.getY(), targetZ);
                        
                        // The position is read after teleportTo, so the particles mark the arrival
                        // point.
                        serverLevel.sendParticles(ParticleTypes.PORTAL, mob.getX(), mob.getY() + 1, mob.getZ(), 15, 0.3, 0.5, 0.3, 0.05);
                    }

                    // 3. Dost Ateşi (Friendly Fire) Engelleyici
                    if (isShadowEntity(mob.getLastHurtByMob()) || mob.getLastHurtByMob() instanceof ServerPlayer) {
                        // Clearing both memories keeps retaliation from picking the player or a
                        // fellow shadow back up after a stray hit.
                        mob.setLastHurtByMob(null);
                        mob.setLastHurtByPlayer(null);
                    }
                    
                    if (isShadowEntity(mob.getTarget()) || mob.getTarget() instanceof ServerPlayer) {
                        // isShadowEntity and instanceof both treat a null target as false, so a
                        // mob with no target is left alone here.
                        mob.setTarget(null);
                    }

                    // 4. Warden: öfkeyi temizle, kazma pozundan çıkar
                    if (mob instanceof Warden warden) {
                        // clearAnger is given only this player, so Warden anger toward other
                        // entities stays.
                        warden.clearAnger(player);
                        if (warden.getPose() == Pose.DIGGING) {
                            warden.setPose(Pose.STANDING);
                        }
                    }

                    // This runs after the target may have been cleared above, so a mob freed this
                    // tick gets a new target in the same tick.
                    if (mob.getTarget() == null || !mob.getTarget().isAlive()) {
                        List<LivingEntity> enemies = serverLevel.getEntitiesOfClass(
                            LivingEntity.class,
                            mob.getBoundingBox().inflate(24.0),
                            e -> e.isAlive() && e != player && e != mob && !isShadowEntity(e) && !(e instanceof Player)
                        );
                        if (!enemies.isEmpty()) {
                            // Takes the first entry of the list, not the nearest. The list comes
                            // from a 24-block box around the mob and leaves out the owner, the mob
                            // itself, other shadows and every player.
                            mob.setTarget(enemies.get(0));
                        }
                    }

                    // Efekt
                    serverLevel.sendParticles(ParticleTypes.DRAGON_BREATH, mob.getX(), mob.getY() + 0.8, mob.getZ(), 2, 0.2, 0.4, 0.2, 0.02);
                }
            }
        }
    }
}
