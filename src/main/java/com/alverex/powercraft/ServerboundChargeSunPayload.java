/*
 * Network payload carrying one boolean charging flag, identified as `powercraft:charge_sun`.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ServerboundChargeSunPayload(boolean charging) implements CustomPacketPayload {
    public static final Type<ServerboundChargeSunPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "charge_sun"));

    /**
     * The flag is encoded as a single byte, and `decode` passes it straight to the record
     * constructor.
     */
    public static final StreamCodec<ByteBuf, ServerboundChargeSunPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, ServerboundChargeSunPayload::charging,
                    ServerboundChargeSunPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
