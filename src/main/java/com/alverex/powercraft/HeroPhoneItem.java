/*
 * Single-stack phone item. On the client, using it opens the phone screen; on the server, it sends
 * the player's phone data in a sync payload. The tooltip adds three translated lines in fixed
 * colors.
 */
package com.alverex.powercraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class HeroPhoneItem extends Item {

    public HeroPhoneItem() {
        super(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // The client branch returns before the sync, so only the server sends data; both sides
        // report success.
        if (level.isClientSide) {
            HeroPhoneClientHandler.openHeroPhoneScreen();
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }

        if (player instanceof ServerPlayer sp) {
            syncPhoneData(sp);
        }

        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    /**
     * The unlocked set is copied into a list, while the cooldown map and scalar values are passed
     * as read. The encounter flag and companion UUID are not included in the sync.
     */
    public static void syncPhoneData(ServerPlayer player) {
        HeroPhoneData data = player.getData(PowerCraftMod.HERO_PHONE_DATA);
        PacketDistributor.sendToPlayer(player, new SyncHeroPhonePayload(
                new ArrayList<>(data.getUnlockedHeroes()),
                data.getHeroCooldowns(),
                data.getActiveHero(),
                data.getActiveTicksRemaining()));
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        tooltipComponents.add(Component.translatable("item.powercraft.hero_phone.desc1").withStyle(ChatFormatting.GOLD));
        tooltipComponents.add(Component.translatable("item.powercraft.hero_phone.desc2").withStyle(ChatFormatting.GRAY));
        tooltipComponents.add(Component.translatable("item.powercraft.hero_phone.desc3").withStyle(ChatFormatting.DARK_GRAY));
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }
}
