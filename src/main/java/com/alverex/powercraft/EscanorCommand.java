/*
 * Registers the operator command /escanor, which has three subcommands. toggle and setpower change
 * the player's Escanor attachment and then broadcast an EscanorSyncPayload to every client so the
 * client-side copies match the server. spawnevent places a scripted lightning strike, explosion
 * and Fallen Angel block in front of the caller, then announces it server-wide. Each handler
 * returns 1 on success and 0 on failure, the Brigadier result count.
 */
package com.alverex.powercraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class EscanorCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Permission level 2 is checked once at the root, so it applies to every subcommand.
        dispatcher.register(Commands.literal("escanor")
                .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("toggle")
                                .executes(context -> {
                                    // With no target, the command acts on the caller.
                                    // getPlayerOrException makes it fail when run from the console
                                    // or a command block that is not a player.
                                    ServerPlayer player = context.getSource().getPlayerOrException();
                                    return toggleEscanor(context.getSource(), player);
                                })
                                .then(Commands.argument("target", EntityArgument.player())
                                        .executes(context -> {
                                            ServerPlayer player = EntityArgument.getPlayer(context, "target");
                                            return toggleEscanor(context.getSource(), player);
                                        }))
                        )
                        .then(Commands.literal("setpower")
                                .then(Commands.argument("target", EntityArgument.player())
                                        .then(Commands.argument("power", FloatArgumentType.floatArg(0.0F, 1.0F))
                                                .executes(context -> {
                                                    ServerPlayer player = EntityArgument.getPlayer(context, "target");
                                                    float power = FloatArgumentType.getFloat(context, "power");
                                                    return setPower(context.getSource(), player, power);
                                                }))
                                )
                        )
                .then(Commands.literal("spawnevent")
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            return triggerMaelEvent(context.getSource(), player);
                        }))
        );
    }

    private static int toggleEscanor(CommandSourceStack source, ServerPlayer player) {
        EscanorData data = player.getData(PowerCraftMod.ESCANOR_DATA);
        boolean newState = !data.isActive();
        
        // Only one power may be held at a time
        if (newState && PowerManager.hasAnyPower(player) && PowerManager.getActivePower(player) != PowerType.ESCANOR) {
            String powerName = PowerManager.getActivePowerName(player);
            source.sendFailure(Component.literal("§c[Escanor] " + player.getScoreboardName() + " zaten başka bir güce (" + powerName + ") sahip! İki güç aynı anda elde edilemez."));
            return 0;
        }
        
        data.setActive(newState);
        // The chosen-wielder flag always follows the new active state.
        data.setChosenWielder(newState); // Save chosen wielder state
        // Disabling also drops power to zero and returns the player's size attribute to 1.0 at
        // once.
        if (!newState) {
            data.setPower(0.0f);
            // Restore normal scale instantly
            player.getAttribute(Attributes.SCALE).setBaseValue(1.0);
        }

        // This goes to all players, not just the target, so every client sees the same state.
        PacketDistributor.sendToAllPlayers(new EscanorSyncPayload(player.getUUID(), data.isActive(), data.getPower(), data.isCharging(), data.getChargeTicks()));

        // The true flag also echoes the success message to other operators.
        source.sendSuccess(() -> Component.literal("Escanor ability for " + player.getScoreboardName() + " is now: " + (newState ? "ENABLED" : "DISABLED")), true);
        return 1;
    }

    private static int setPower(CommandSourceStack source, ServerPlayer player, float power) {
        EscanorData data = player.getData(PowerCraftMod.ESCANOR_DATA);
        
        // Power can only be set while the ability is on, so an inactive player never carries a
        // non-zero power set through this command.
        if (!data.isActive()) {
            source.sendFailure(Component.literal("Player " + player.getScoreboardName() + " does not have Escanor ability active!"));
            return 0;
        }

        data.setPower(power);
        PacketDistributor.sendToAllPlayers(new EscanorSyncPayload(player.getUUID(), data.isActive(), data.getPower(), data.isCharging(), data.getChargeTicks()));

        source.sendSuccess(() -> Component.literal("Escanor power for " + player.getScoreboardName() + " set to " + power), true);
        return 1;
    }

    private static int triggerMaelEvent(CommandSourceStack source, ServerPlayer player) {
        Level level = player.level();
        // The event lands four blocks ahead in the direction the player faces, at the player's
        // block height.
        BlockPos pos = player.blockPosition().relative(player.getDirection(), 4);

        // 1. Simulate lightning strike
        LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(level);
        if (lightning != null) {
            lightning.moveTo(Vec3.atBottomCenterOf(pos));
            level.addFreshEntity(lightning);
        }

        // 2. Trigger explosion destroying blocks (power 3.0F)
        level.explode(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 3.0f, true, Level.ExplosionInteraction.BLOCK);

        // 3. Spawn Fallen Angel Block exactly where the lightning struck
        level.setBlockAndUpdate(pos, PowerCraftMod.FALLEN_ANGEL_BLOCK.get().defaultBlockState());

        // 4. Broadcast the Mael intro message
        if (level.getServer() != null) {
            Component message = Component.translatable("message.powercraft.escanor.mael_fall");
            level.getServer().getPlayerList().broadcastSystemMessage(message, false);
        }

        source.sendSuccess(() -> Component.literal("Triggered Fallen Angel Mael event at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()), true);
        return 1;
    }
}
