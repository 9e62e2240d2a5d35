/*
 * Network payload with three ints: combo step, attack type and a target entity id. Its handler
 * queues work on the game thread and, when the sender is a server player, forwards the three
 * values to `CustomCombatHandler` as received.
 */
package com.alverex.powercraft;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ServerboundComboAttackPayload(int comboStep, int attackType, int targetEntityId) implements CustomPacketPayload {
    public static final Type<ServerboundComboAttackPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "combo_attack_payload"));

    /**
     * Each field is a fixed four-byte int, so every packet body is 12 bytes whatever the values.
     * Fields are written and read in the order listed.
     */
    public static final StreamCodec<FriendlyByteBuf, ServerboundComboAttackPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, ServerboundComboAttackPayload::comboStep,
                    ByteBufCodecs.INT, ServerboundComboAttackPayload::attackType,
                    ByteBufCodecs.INT, ServerboundComboAttackPayload::targetEntityId,
                    ServerboundComboAttackPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * `enqueueWork` defers the call from the network thread to the main server thread. A sender
     * that is not a `ServerPlayer` causes nothing to run.
     */
    public static void handle(ServerboundComboAttackPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer serverPlayer) {
                CustomCombatHandler.handleServerComboAttack(serverPlayer, payload.comboStep(), payload.attackType(), payload.targetEntityId());
            }
        });
    }
}
