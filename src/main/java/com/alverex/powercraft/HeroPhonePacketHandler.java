/*
 * Handles phone actions on the server. handleAction reads the player's attached HeroPhoneData.
 * Action type 1 checks unlock and cooldown, dismisses any current companion, then spawns a
 * summoned Goku or Gojo in front of the player. Action type 2 only dismisses. The spawn and
 * dismiss helpers write the active hero, remaining ticks and companion UUID into that data, then
 * call HeroPhoneItem.syncPhoneData so the client sees the change. Dismissal runs before spawning,
 * so the UUID left recorded is the new companion's.
 */
package com.alverex.powercraft;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class HeroPhonePacketHandler {
    /**
     * Handles incoming HeroPhone action requests from client.
     */
    public static void handleAction(ServerPlayer player, HeroPhoneActionPayload payload) {
        // Returning on a client-side level keeps entity spawning and data edits on the server
        // only.
        if (player == null || player.level().isClientSide) return;

        HeroPhoneData data = player.getData(PowerCraftMod.HERO_PHONE_DATA);
        // Lowercasing lets "Goku" and "goku" both match the ids below; a null id becomes "", which
        // matches neither spawn branch.
        String heroId = payload.heroId() != null ? payload.heroId().toLowerCase() : "";

        // Action 1: summon
        if (payload.actionType() == 1) {
            // Check if hero is unlocked
            if (!data.isHeroUnlocked(heroId)) {
                player.sendSystemMessage(Component.translatable("message.powercraft.phone.not_unlocked"));
                return;
            }

            // Check if hero is on cooldown
            int cd = data.getHeroCooldown(heroId);
            if (cd > 0) {
                // The cooldown is in ticks and integer division truncates, so 39 ticks reports 1
                // second and anything from 1 to 19 ticks reports 0.
                int sec = cd / 20;
                player.sendSystemMessage(Component.translatable("message.powercraft.phone.cooldown_active", sec));
                return;
            }

            // Dismiss currently active companion if any
            dismissActiveCompanion(player, data);

            // Spawn requested companion
            if ("goku".equals(heroId)) {
                spawnGokuCompanion(player, data);
            } else if ("gojo".equals(heroId)) {
                spawnGojoCompanion(player, data);
            }
        } else if (payload.actionType() == 2) {
            // Action 2: dismiss
            dismissActiveCompanion(player, data);
        }
    }

    private static void spawnGojoCompanion(ServerPlayer player, HeroPhoneData data) {
        if (!(player.level() instanceof ServerLevel sl)) return;

        // Check if another wandering Gojo is nearby (within 48 blocks)
        List<WanderingGojoEntity> nearbyWandering = sl.getEntitiesOfClass(
                WanderingGojoEntity.class, player.getBoundingBox().inflate(48.0));
        // Any wandering Gojo in the box, 48 blocks out from the player's box on every side,
        // refuses the summon; by this point dismissActiveCompanion has already cleared the data.
        if (!nearbyWandering.isEmpty()) {
            player.sendSystemMessage(Component.translatable("message.powercraft.gojo.already_nearby"));
            return;
        }

        // Determine spawn position (2.5 blocks in front)
        Vec3 look = player.getLookAngle();
        // Only the horizontal look components are used and Y stays at the player's feet; for
        // example look x=0.6, z=0.8 places the spawn 1.5 blocks along X and 2.0 along Z, while
        // looking straight up puts it almost on the player.
        double spawnX = player.getX() + look.x * 2.5;
        double spawnY = player.getY();
        double spawnZ = player.getZ() + look.z * 2.5;

        SummonedGojoEntity gojo = new SummonedGojoEntity(PowerCraftMod.SUMMONED_GOJO.get(), sl);
        gojo.moveTo(spawnX, spawnY, spawnZ, player.getYRot(), 0.0f);
        gojo.setOwner(player);
        // The entity is added to the level before the arrival effect plays.
        sl.addFreshEntity(gojo);
        gojo.playArrivalEffect();

        // Update data: Gojo is active for 120s
        data.setActiveHero("gojo");
        data.setActiveTicksRemaining(2400); // 120 seconds
        // Storing the UUID lets dismissActiveCompanion find this exact entity later through
        // ServerLevel.getEntity.
        data.setActiveCompanionUuid(gojo.getUUID());
        
        // Sync to client
        HeroPhoneItem.syncPhoneData(player);

        player.sendSystemMessage(Component.translatable("message.powercraft.gojo.arrived"));
    }

    /**
     * Same steps as spawnGojoCompanion, with the Goku entity types, registry entry, hero id and
     * message keys.
     */
    private static void spawnGokuCompanion(ServerPlayer player, HeroPhoneData data) {
        if (!(player.level() instanceof ServerLevel sl)) return;

        // Check if another wandering Goku is nearby (within 48 blocks)
        List<WanderingGokuEntity> nearbyWandering = sl.getEntitiesOfClass(
                WanderingGokuEntity.class, player.getBoundingBox().inflate(48.0));
        if (!nearbyWandering.isEmpty()) {
            player.sendSystemMessage(Component.translatable("message.powercraft.goku.already_nearby"));
            return;
        }

        // Determine spawn position (2.5 blocks in front)
        Vec3 look = player.getLookAngle();
        double spawnX = player.getX() + look.x * 2.5;
        double spawnY = player.getY();
        double spawnZ = player.getZ() + look.z * 2.5;

        SummonedGokuEntity goku = new SummonedGokuEntity(PowerCraftMod.SUMMONED_GOKU.get(), sl);
        goku.moveTo(spawnX, spawnY, spawnZ, player.getYRot(), 0.0f);
        goku.setOwner(player);
        sl.addFreshEntity(goku);
        goku.playArrivalEffect();

        // Update data: Goku is active for 120s
        data.setActiveHero("goku");
        data.setActiveTicksRemaining(2400); // 120 seconds
        data.setActiveCompanionUuid(goku.getUUID());
        
        // Sync to client
        HeroPhoneItem.syncPhoneData(player);

        player.sendSystemMessage(Component.translatable("message.powercraft.goku.arrived"));
    }

    /**
     * Dismissal has two passes: first the tracked UUID, then a sweep for any summoned companion
     * owned by this player. After both passes, the tracked state is cleared.
     */
    private static void dismissActiveCompanion(ServerPlayer player, HeroPhoneData data) {
        UUID compUuid = data.getActiveCompanionUuid();
        if (player.level() instanceof ServerLevel sl) {
            // Directly dismiss the tracked active companion entity
            if (compUuid != null) {
                // The lookup only finds an entity currently loaded in this level; when it returns
                // null, only the ownership sweep below can still reach the companion.
                Entity entity = sl.getEntity(compUuid);
                if (entity instanceof SummonedGokuEntity goku && goku.isAlive()) {
                    goku.departWithLoreQuote();
                } else if (entity instanceof SummonedGojoEntity gojo && gojo.isAlive()) {
                    gojo.departWithLoreQuote();
                }
            }
            
            // Double check for any orphaned companions matching this player
            List<SummonedGokuEntity> gokus = sl.getEntitiesOfClass(
                    SummonedGokuEntity.class,
                    player.getBoundingBox().inflate(64.0),
                    candidate -> candidate.getOwnerUUID().isPresent() && candidate.getOwnerUUID().get().equals(player.getUUID())
            );
            // The sweep uses a box 64 blocks out on each side and matches by owner UUID, so
            // companions whose UUID was never recorded are also sent away.
            for (SummonedGokuEntity g : gokus) {
                g.departWithLoreQuote();
            }

            List<SummonedGojoEntity> gojos = sl.getEntitiesOfClass(
                    SummonedGojoEntity.class,
                    player.getBoundingBox().inflate(64.0),
                    candidate -> candidate.getOwnerUUID().isPresent() && candidate.getOwnerUUID().get().equals(player.getUUID())
            );
            for (SummonedGojoEntity g : gojos) {
                g.departWithLoreQuote();
            }
        }

        // Reset data
        data.setActiveHero("");
        // These resets run even when the level is not a ServerLevel, so the data is always cleared
        // and synced.
        data.setActiveTicksRemaining(0);
        data.setActiveCompanionUuid(null);

        // Sync to client
        HeroPhoneItem.syncPhoneData(player);
    }
}
