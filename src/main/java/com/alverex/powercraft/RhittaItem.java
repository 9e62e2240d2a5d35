package com.alverex.powercraft;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Rhitta, Escanor's divine axe: a heavy, slow weapon whose combos run through ClientCombatHandler.
 * Right-click throws it as a RhittaEntity, recorded in EscanorData so the recall can bring it
 * back. Only the chosen wielder with the sun's power (above 0.1) can lift it for a throw.
 */
public class RhittaItem extends SwordItem {

    /**
     * Netherite tier plus 16 bonus damage; the -3.0 attack speed leaves the player's base 4.0 at
     * 1.0, one full swing per second. Fire resistance keeps the dropped item from burning in lava
     * or fire.
     */
    public RhittaItem() {
        super(
            Tiers.NETHERITE,
            new Item.Properties()
                .attributes(SwordItem.createAttributes(Tiers.NETHERITE, 16, -3.0F))
                .rarity(Rarity.EPIC)
                .fireResistant()
        );
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server throws and records the axe. The client falls through to the final
        // return, so the hand still swings at once.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            EscanorData data = serverPlayer.getData(PowerCraftMod.ESCANOR_DATA);
            // The same gate as the recall and the heavy slam.
            if (!data.isActive() || !data.isChosenWielder() || data.getPower() <= 0.1f) {
                serverPlayer.sendSystemMessage(Component.translatable("message.powercraft.rhitta.too_heavy"));
                return InteractionResultHolder.fail(stack);
            }

            // The entity is created with the player as its owner, before the hand is emptied.
            RhittaEntity thrown = new RhittaEntity(level, serverPlayer);
            Vec3 look = serverPlayer.getLookAngle();
            // Heavy: slower than a trident.
            thrown.shoot(look.x, look.y, look.z, 1.6f, 0.5f);
            level.addFreshEntity(thrown);

            // The axe leaves the hand; the one Rhitta now lives in the world until picked up or
            // recalled.
            serverPlayer.setItemInHand(hand, ItemStack.EMPTY);
            // These fields are written in one step from the new entity. The position is where the
            // axe spawned, not where it will land.
            data.setHasThrownRhitta(true);
            data.setThrownRhittaUuid(thrown.getUUID());
            data.setThrownRhittaDim(level.dimension().location().toString());
            data.setThrownRhittaX(thrown.getX());
            data.setThrownRhittaY(thrown.getY());
            data.setThrownRhittaZ(thrown.getZ());

            level.playSound(null, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(),
                    SoundEvents.TRIDENT_THROW.value(), SoundSource.PLAYERS, 1.5f, 0.5f);
            // EMPTY matches the hand that was just cleared. With false, sidedSuccess gives CONSUME
            // on the server.
            return InteractionResultHolder.sidedSuccess(ItemStack.EMPTY, false);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
