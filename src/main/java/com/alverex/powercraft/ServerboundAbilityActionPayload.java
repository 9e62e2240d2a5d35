/*
 * Network payload carrying a single skill slot number, identified as `powercraft:ability_action`.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ServerboundAbilityActionPayload(int skillSlot) implements CustomPacketPayload {
    public static final Type<ServerboundAbilityActionPayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "ability_action"));

    /**
     * A VarInt takes one byte for values 0 to 127 and grows with magnitude; a negative slot takes
     * five bytes.
     */
    public static final StreamCodec<ByteBuf, ServerboundAbilityActionPayload> STREAM_CODEC =
        StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ServerboundAbilityActionPayload::skillSlot,
            ServerboundAbilityActionPayload::new
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
