/*
 * Registers the operator-only /turbo command, whose subcommands turn a player's Turbo state on or
 * off, flip it, or grant a pact. The toggle subcommand reads the current flag and hands off to
 * setTurboState. Both setTurboState and formPact change the player's attached TurboData and then
 * send a TurboSyncPayload with all seven of its fields to every connected player. Each handler
 * returns 1 when it applies a change and 0 when it refuses.
 */
package com.alverex.powercraft;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.network.PacketDistributor;

public class TurboCommand {

    /**
     * The bare "toggle" targets the sender through getPlayerOrException, so it fails when no
     * player runs it, such as from the console. Every other branch needs a target selector that
     * resolves to exactly one player.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("turbo")
                .requires(source -> source.hasPermission(2)) // Yalnızca OP seviyesi 2 ve üzeri yetkiliye izin verilir
                .then(Commands.literal("toggle")
                        .executes(ctx -> toggleTurbo(ctx.getSource(), ctx.getSource().getPlayerOrException()))
                        .then(Commands.argument("target", EntityArgument.player())
                                .executes(ctx -> toggleTurbo(ctx.getSource(), EntityArgument.getPlayer(ctx, "target")))))
                .then(Commands.literal("active")
                        .then(Commands.argument("target", EntityArgument.player())
                                .executes(ctx -> setTurboState(ctx.getSource(), EntityArgument.getPlayer(ctx, "target"), true))))
                .then(Commands.literal("inactive")
                        .then(Commands.argument("target", EntityArgument.player())
                                .executes(ctx -> setTurboState(ctx.getSource(), EntityArgument.getPlayer(ctx, "target"), false))))
                .then(Commands.literal("pact")
                        .then(Commands.argument("target", EntityArgument.player())
                                .executes(ctx -> formPact(ctx.getSource(), EntityArgument.getPlayer(ctx, "target"))))));
    }

    /**
     * Because this delegates to setTurboState, a flip that would turn Turbo on is still refused
     * when the player holds a different power.
     */
    private static int toggleTurbo(CommandSourceStack source, ServerPlayer player) {
        TurboData data = player.getData(PowerCraftMod.TURBO_DATA);
        boolean newState = !data.isActive();
        return setTurboState(source, player, newState);
    }

    /**
     * The other-power check only guards enabling, so disabling always goes through. Example: a
     * player holding another power, with active=true requested, gets the failure message and 0,
     * and nothing is changed or synced.
     */
    private static int setTurboState(CommandSourceStack source, ServerPlayer player, boolean active) {
        TurboData data = player.getData(PowerCraftMod.TURBO_DATA);
        
        // Etkinleştirilirken başka bir güç aktifse uyarı ver ve iptal et
        if (active && PowerManager.hasAnyPower(player) && PowerManager.getActivePower(player) != PowerType.TURBO) {
            String powerName = PowerManager.getActivePowerName(player);
            source.sendFailure(net.minecraft.network.chat.Component.literal("§c[Turbo Granny] " + player.getScoreboardName() + " zaten başka bir güce (" + powerName + ") sahip! İki güç aynı anda elde edilemez."));
            return 0;
        }
        
        data.setActive(active);
        // Tying the pact to the active flag means "inactive" also clears the pact. Key action 0 in
        // TurboPacketHandler needs active or pact, so after this the player can no longer turn
        // Turbo back on with the key.
        data.setPactFormed(active); // Pakt durumu aktiflik durumuyla aynı olur
        
        // Durum kapatılıyorsa verileri temizle
        if (!active) {
            // Only the day counter and the cooldowns are reset. The speed tier is kept across
            // deactivation.
            data.setCoexistenceDays(0);
            data.setDashCooldown(0);
            data.setClawCooldown(0);
            data.setRoarCooldown(0);
            
            // Basamak atlama yeteneğini (step height) geri normal haline getir
            AttributeInstance stepAttr = player.getAttribute(Attributes.STEP_HEIGHT);
            if (stepAttr != null) {
                // getAttribute can return null when the entity lacks the attribute, hence the
                // guard. 0.6 is the game's default step height.
                stepAttr.setBaseValue(0.6);
            }
        }

        // İstemciye ve tüm oyunculara ağ üzerinden eşitle
        PacketDistributor.sendToAllPlayers(new TurboSyncPayload(player.getUUID(), data.isActive(), data.getCoexistenceDays(), data.isPactFormed(), data.getSpeedLevel(), data.getDashCooldown(), data.getClawCooldown(), data.getRoarCooldown()));
        
        String stateStr = active ? "active" : "inactive";
        // Passing true also sends this feedback to other operators and to the server log.
        source.sendSuccess(() -> Component.literal("[Turbo Granny] Set status of " + player.getScoreboardName() + " to " + stateStr), true);
        return 1;
    }

    /**
     * Sets a 7-day counter and the pact but leaves the active flag unchanged. With the pact set,
     * key action 0 then lets the player transform themselves.
     */
    private static int formPact(CommandSourceStack source, ServerPlayer player) {
        TurboData data = player.getData(PowerCraftMod.TURBO_DATA);
        data.setCoexistenceDays(7);
        data.setPactFormed(true);
        
        PacketDistributor.sendToAllPlayers(new TurboSyncPayload(player.getUUID(), data.isActive(), data.getCoexistenceDays(), data.isPactFormed(), data.getSpeedLevel(), data.getDashCooldown(), data.getClawCooldown(), data.getRoarCooldown()));
        
        source.sendSuccess(() -> Component.literal("[Turbo Granny] Formed 7-day demon pact for " + player.getScoreboardName()), true);
        return 1;
    }
}
