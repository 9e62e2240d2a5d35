/*
 * Runs per-player mood reactions: tick counts a jealousy timer down and a hunger counter up. Once
 * the hunger counter passes a threshold, tick periodically drains food and deals starvation
 * damage, and every 100 player ticks it samples the dimension so it can react once to entering the
 * Nether or the End. The entity-interact handler starts the jealousy timer when a host with active
 * venom interacts with a tamable animal or a horse. Because the handler refuses while the timer is
 * above zero, the 600-tick timer also acts as its cooldown.
 */
package com.alverex.powercraft;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Ambient mood system: jealousy, hunger crisis and dimension reactions voiced through inner-voice messages.
 */
@EventBusSubscriber(modid = "powercraft")
public class VenomMoodEngine {



    /** Last sampled dimension for each player, keyed by player UUID. */
    private static final Map<UUID, ResourceKey<Level>> lastDimensions = new HashMap<>();
    private static int dimensionCheckTimer = 0;

    /**
     * Both counters live in data and move one step per call, so how often the caller invokes this
     * sets the real time scale.
     */
    public static void tick(ServerPlayer player, ServerLevel level, VenomData data) {
        if (player == null || !player.isAlive()) return;

        String hostName = player.getName().getString();

        // 1. Jealousy Ticker
        if (data.getJealousyTicks() > 0) {
            data.setJealousyTicks(data.getJealousyTicks() - 1);
        }

        // 2. Hunger Crisis
        int currentHunger = data.getHungerTicks() + 1;
        data.setHungerTicks(currentHunger);
        // The crisis begins once the counter reaches 72000 calls, and nothing in this method
        // lowers the counter again.
        if (currentHunger >= 72000) {
            // This is gated on the player's own tickCount, so the effects land once every 200
            // player ticks, not on every call.
            if (player.tickCount % 200 == 0) {
                player.getFoodData().addExhaustion(3.5f);
                // Damage, sound and message come only once food is at 2 or below; above that, the
                // extra exhaustion just wears food down.
                if (player.getFoodData().getFoodLevel() <= 2) {
                    float damage = 2.0f;
                    player.hurt(level.damageSources().starve(), damage);
                    level.playSound(null, player.getX(), player.getY(), player.getZ(),
                            SoundEvents.GENERIC_EAT, SoundSource.PLAYERS, 1.2f, 0.7f);
                    VenomTickHandler.sendInnerVoice(player, "message.powercraft.venom.hunger_crisis", hostName);
                }
            }
        }

        // The dimension check runs on every 100th player tick, so a change is noticed up to 100
        // ticks late.
        if (player.tickCount % 100 == 0) {
            checkDimensionReaction(player, level, hostName);
        }
    }

    private static void checkDimensionReaction(ServerPlayer player, ServerLevel level, String hostName) {
        ResourceKey<Level> currentDim = level.dimension();
        ResourceKey<Level> lastDimension = lastDimensions.get(player.getUUID());
        // The first sample only records the dimension, so a player seen for the first time gets no
        // reaction.
        if (lastDimension == null) { lastDimensions.put(player.getUUID(), currentDim); return; }
        // Any change updates the map, but only the Nether and the End produce a message; returning
        // to another dimension is recorded silently.
        if (!currentDim.equals(lastDimension)) {
            lastDimensions.put(player.getUUID(), currentDim);
            if (currentDim.equals(Level.NETHER)) {
                VenomTickHandler.sendInnerVoice(player, "message.powercraft.venom.react_nether", hostName);
            } else if (currentDim.equals(Level.END)) {
                VenomTickHandler.sendInnerVoice(player, "message.powercraft.venom.react_end", hostName);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerInteractEntity(PlayerInteractEvent.EntityInteract event) {
        // Only server-side players pass, so the client copy of this event does nothing.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        VenomData data = player.getData(PowerCraftMod.VENOM_DATA.get());
        if (!data.isActive()) return;
        // While the timer still runs, a new interaction neither restarts it nor repeats the
        // message.
        if (data.getJealousyTicks() > 0) return;

        if (event.getTarget() instanceof TamableAnimal
                || event.getTarget() instanceof AbstractHorse) {
            // tick lowers this by one per call, so no new jealousy can start for the next 600
            // calls.
            data.setJealousyTicks(600);
            VenomTickHandler.sendInnerVoice(player, "message.powercraft.venom.jealousy_pet", player.getName().getString());
            SymbioteVialItem.syncVenom(player, data);
        }
    }

}
