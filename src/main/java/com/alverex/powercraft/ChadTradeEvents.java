/*
 * Adds one extra trade to the cartographer's master tier. The trade runs when a villager's offers
 * are generated on a server level. It looks for the nearest structure in the powercraft
 * chad_citadel structure tag and, if one is found, sells a gold, bold named map marked with a red
 * X for 18 emeralds plus a compass. If no structure is found, or the level is not a server level,
 * the listing returns null instead of an offer.
 */
package com.alverex.powercraft;

import java.util.List;
import java.util.Optional;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.saveddata.maps.MapDecorationTypes;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

@EventBusSubscriber(modid = "powercraft")
public class ChadTradeEvents {

    @SubscribeEvent
    public static void onVillagerTrades(VillagerTradesEvent event) {
        // Only the cartographer's trade table is changed; other professions pass through
        // untouched.
        if (event.getType() == VillagerProfession.CARTOGRAPHER) {
            Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();

            // Add a citadel treasure map to the master-level (level 5) trades
            List<VillagerTrades.ItemListing> masterTrades = trades.get(5);

            // The lambda runs when a villager generates offers, not when this event fires. That
            // means the structure search happens at the trading villager's own position.
            masterTrades.add((trader, random) -> {
                if (trader.level() instanceof ServerLevel serverLevel) {
                    // The search is centred on the villager with a radius argument of 100. The
                    // true flag skips structures that have already been found, so a new map tends
                    // to point at a citadel nobody has reached yet.
                    BlockPos structurePos = serverLevel.findNearestMapStructure(
                            TagKey.create(Registries.STRUCTURE, ResourceLocation.fromNamespaceAndPath("powercraft", "has_structure/chad_citadel")),
                            trader.blockPosition(),
                            100,
                            true
                    );

                    if (structurePos != null) {
                        // The map is centred on the structure at scale 2, with both
                        // position-tracking flags on, so the holder's marker keeps showing even
                        // when they are off the map.
                        ItemStack mapStack = MapItem.create(serverLevel, structurePos.getX(), structurePos.getZ(), (byte) 2, true, true);
                        // The map is filled with a biome preview, as explorer maps are, so it
                        // shows terrain before anyone visits the area.
                        MapItem.renderBiomePreviewMap(serverLevel, mapStack);
                        // The red X is stored under the "+" decoration id at the structure's
                        // position.
                        MapItemSavedData.addTargetDecoration(mapStack, structurePos, "+", MapDecorationTypes.RED_X);
                        mapStack.set(DataComponents.CUSTOM_NAME, Component.translatable("item.powercraft.citadel_map")
                                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));

                        // High-value Master Trade offer:
                        return new MerchantOffer(
                                new ItemCost(Items.EMERALD, 18),
                                Optional.of(new ItemCost(Items.COMPASS, 1)),
                                mapStack,
                                8, // limits uses to 8 times
                                15, // xp
                                0.05f // price multiplier
                        );
                    }
                }
                // Reached when the level is not a server level or no citadel was found, so this
                // tier gains no citadel-map offer in that case.
                return null;
            });
        }
    }
}
