package com.alverex.powercraft;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The vial that holds the symbiote: using it bonds the symbiote to the player, as reaching out to
 * a loose symbiote does, and the vial is spent. It also owns the Venom sync.
 */
public class SymbioteVialItem extends Item {

    public SymbioteVialItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Bonding and spending the vial happen on the server only; the client just reports success
        // so the hand swings.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            // A refused bond keeps the vial and fails the use.
            if (!bond(serverPlayer)) return InteractionResultHolder.fail(stack);
            stack.consume(1, player);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    /**
     * Makes Venom the player's power. canAcquirePower refuses (with its own message and sound) a
     * player holding another power, and then false is returned.
     */
    public static boolean bond(ServerPlayer player) {
        if (!PowerManager.canAcquirePower(player, PowerType.VENOM)) return false;
        VenomData data = player.getData(PowerCraftMod.VENOM_DATA);
        // A player already bonded skips this but still gets the effects and a true result, so the
        // vial is spent all the same.
        if (!data.isActive()) {
            data.setActive(true);
            syncVenom(player, data);
        }
        player.serverLevel().sendParticles(ParticleTypes.SQUID_INK, player.getX(), player.getY() + 1.0, player.getZ(), 40, 0.4, 0.8, 0.4, 0.05);
        player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SLIME_SQUISH, SoundSource.PLAYERS, 1.2f, 0.6f);
        return true;
    }

    /**
     * Sends the player's Venom state to the player and to everyone tracking them, since other
     * clients draw this player's symbiote form from it. Field order follows VenomSyncPayload.
     */
    public static void syncVenom(ServerPlayer player, VenomData data) {
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, new VenomSyncPayload(
                player.getUUID(), data.isActive(), data.isVenomMode(), data.getEnergy(),
                data.isToolMorph(), data.getToolMorphCooldown(), data.getGrappleCooldown(),
                data.getSmashCooldown(), data.getPounceCooldown(), data.getRoarCooldown(),
                data.getUltimateCooldown(), data.getFatigueTicks(), data.getAutonomousShieldCooldown(),
                data.getBondStage(), data.getBondPoints()));
    }
}
