/*
 * Dispatches each server-side player tick to the handler of the player's selected power, then runs
 * the parts that apply to every player. These are the blade tick, removal of leftover Escanor and
 * Turbo effects for players without those powers, and hero phone upkeep. The phone upkeep decays
 * cooldowns and tracks the summoned companion by UUID in the player's current level. Every 20
 * ticks it also syncs phone data and checks for the one-time Gojo encounter.
 */
package com.alverex.powercraft;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "powercraft")
public class UnifiedPowerTickHandler {

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Client-side player ticks are ignored.
        if (event.getEntity() instanceof ServerPlayer player) {
            PowerType activePower = PowerManager.getActivePower(player);
            switch (activePower) {
                case LUFFY -> LuffyTickHandler.tick(player);
                case NARUTO -> NarutoTickHandler.tick(player);
                case VENOM -> VenomTickHandler.tick(player);
                case GOKU -> GokuTickHandler.tick(player);
                case VERGIL -> VergilTickHandler.tick(player);
                case SUKUNA -> SukunaTickHandler.tick(player);
                case GOJO -> GojoTickHandler.tick(player);
                case TURBO -> TurboTickHandler.tick(player);
                case ESCANOR -> EscanorTickHandler.tick(player);
                case JINWOO -> JinWooTickHandler.tick(player);
                case RIMURU -> RimuruTickHandler.tick(player);
                case SAITAMA -> SaitamaTickHandler.tick(player);
                default -> {
                    // Other powers have no tick handler
                }
            }

            // Blade ticking runs regardless of the selected power
            IsmailsBladeTickHandler.tick(player);

            // Remove leftover Escanor / Turbo effects when those powers are not selected
            if (activePower != PowerType.ESCANOR) {
                EscanorTickHandler.ensureCleanedUp(player);
            }
            if (activePower != PowerType.TURBO) {
                TurboTickHandler.ensureCleanedUp(player);
            }

            // --- SUMMONER ENGINE TICKING ---
            HeroPhoneData phoneData = player.getData(PowerCraftMod.HERO_PHONE_DATA);
            // Decay cooldowns server-side
            phoneData.tickCooldowns();

            // Update active companion duration if active
            UUID compUuid = phoneData.getActiveCompanionUuid();
            // The lookup searches only the player's current level, so a companion in another
            // dimension or in unloaded chunks counts as gone and is cleared.
            if (compUuid != null && player.level() instanceof ServerLevel sl) {
                Entity checkEntity = sl.getEntity(compUuid);
                if (checkEntity instanceof SummonedGokuEntity goku && goku.isAlive()) {
                    phoneData.setActiveTicksRemaining(goku.getRemainingLifetime());
                    phoneData.setActiveHero("goku");
                } else if (checkEntity instanceof SummonedGojoEntity gojo && gojo.isAlive()) {
                    phoneData.setActiveTicksRemaining(gojo.getRemainingLifetime());
                    phoneData.setActiveHero("gojo");
                } else {
                    // Expired or dead
                    phoneData.setActiveHero("");
                    phoneData.setActiveTicksRemaining(0);
                    phoneData.setActiveCompanionUuid(null);
                    // The client is synced right away, so it drops the companion without waiting
                    // for the 20-tick sync.
                    HeroPhoneItem.syncPhoneData(player);
                }
            }

            // Every 20 ticks, sync client phone data while cooldowns or a companion are active
            if (player.tickCount % 20 == 0) {
                // This syncs only while a cooldown, timer or hero is still set; the sync sent when
                // the last one cleared already told the client.
                if (!phoneData.getHeroCooldowns().isEmpty() || phoneData.getActiveTicksRemaining() > 0 || !phoneData.getActiveHero().isEmpty()) {
                    HeroPhoneItem.syncPhoneData(player);
                }

                // Automatically trigger Gojo encounter if Sukuna Finger is detected in player inventory, and not yet triggered!
                if (!phoneData.hasEncounteredGojo() && player.isAlive()) {
                    boolean hasFinger = false;
                    // Only the main inventory list is scanned, so a finger in the offhand or armor
                    // slots does not count.
                    for (ItemStack stack : player.getInventory().items) {
                        if (stack.getItem() instanceof SukunasFingerItem) {
                            hasFinger = true;
                            break;
                        }
                    }
                    if (hasFinger) {
                        // The flag is set before triggering, so the encounter starts only once
                        // even if the finger stays in the inventory.
                        phoneData.setEncounteredGojo(true);
                        GojoEncounterHandler.triggerSukunaFingerEncounter(player);
                    }
                }
            }
        }
    }
}
