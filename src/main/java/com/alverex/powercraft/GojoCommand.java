/*
 * Registers the operator-only /gojo command, whose toggle, active and inactive branches all lead
 * into setGojoState. The toggle branch reads the player's GojoData attachment and flips its active
 * flag, while active and inactive set the flag directly for a named target. setGojoState refuses
 * to switch a player on while another power is active. When switching off it clears infinity and
 * the blue, red and purple cooldowns, then broadcasts the resulting state to every client in a
 * GojoSyncPayload and reports back to the command source.
 */
package com.alverex.powercraft;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

public class GojoCommand {
    /**
     * Permission level 2 limits every branch to operators, because the requires check sits on the
     * root literal and so covers all subcommands.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("gojo")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("toggle")
                                .executes(context -> {
                                    // Without a target the caller is used; a console or command
                                    // block source has no player, so getPlayerOrException fails
                                    // the command with an error instead of reaching toggleGojo.
                                    ServerPlayer player = context.getSource().getPlayerOrException();
                                    return toggleGojo(context.getSource(), player);
                                })
                                .then(Commands.argument("target", EntityArgument.player())
                                        .executes(context -> {
                                            ServerPlayer player = EntityArgument.getPlayer(context, "target");
                                            return toggleGojo(context.getSource(), player);
                                        })
                                )
                        )
                        .then(Commands.literal("active")
                                .then(Commands.argument("target", EntityArgument.player())
                                        .executes(context -> {
                                            ServerPlayer player = EntityArgument.getPlayer(context, "target");
                                            return setGojoState(context.getSource(), player, true);
                                        })
                                )
                        )
                        .then(Commands.literal("inactive")
                                .then(Commands.argument("target", EntityArgument.player())
                                        .executes(context -> {
                                            ServerPlayer player = EntityArgument.getPlayer(context, "target");
                                            return setGojoState(context.getSource(), player, false);
                                        })
                                )
                        )
        );
    }

    /**
     * Reads the current flag and asks for its opposite, so an inactive player gives
     * setGojoState(..., true); the conflict check there still applies, so a toggle on can fail and
     * leave the state unchanged.
     */
    private static int toggleGojo(CommandSourceStack source, ServerPlayer player) {
        GojoData data = player.getData(PowerCraftMod.GOJO_DATA);
        boolean newState = !data.isActive();
        return setGojoState(source, player, newState);
    }

    /**
     * Returns 1 on success and 0 when refused, which Brigadier reports as the command's result.
     */
    private static int setGojoState(CommandSourceStack source, ServerPlayer player, boolean active) {
        GojoData data = player.getData(PowerCraftMod.GOJO_DATA);

        // Only activation is checked; switching off always passes, as does switching on a player
        // with no power or whose active power is already GOJO.
        if (active && PowerManager.hasAnyPower(player) && PowerManager.getActivePower(player) != PowerType.GOJO) {
            String powerName = PowerManager.getActivePowerName(player);
            source.sendFailure(net.minecraft.network.chat.Component.literal(
                    "§c[Gojo] " + player.getScoreboardName() + " zaten başka bir güce (" + powerName + ") sahip! İki güç aynı anda elde edilemez."
            ));
            return 0;
        }

        data.setActive(active);
        if (!active) {
            // Reset infinity and ability cooldowns
            data.setInfinityActive(false);
            data.setBlueCooldown(0);
            data.setRedCooldown(0);
            data.setPurpleCooldown(0);
        }

        // Sent after the reset so clients receive the zeroed values; the domain cooldown is not
        // touched above and goes out as stored.
        net.neoforged.neoforge.network.PacketDistributor.sendToAllPlayers(
                new GojoSyncPayload(
                        player.getUUID(),
                        data.isActive(),
                        data.isInfinityActive(),
                        data.getBlueCooldown(),
                        data.getRedCooldown(),
                        data.getPurpleCooldown(),
                        data.getDomainCooldown()
                )
        );

        final String stateStr = active ? "active" : "inactive";
        source.sendSuccess(() -> net.minecraft.network.chat.Component.literal(
                "[Gojo] Set Gojo status of " + player.getScoreboardName() + " to " + stateStr
        ), true);
        return 1;
    }
}
