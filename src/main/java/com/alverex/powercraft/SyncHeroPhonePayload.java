/*
 * Network message carrying a player's hero phone state. STREAM_CODEC writes the fields in a fixed
 * order: a count-prefixed list of hero names, a count-prefixed map of name to VarInt cooldown, the
 * active hero string, and the remaining ticks as a VarInt. decode reads them back in exactly that
 * order, so any change to one side must be made to the other too. type returns TYPE so the payload
 * can be matched to this codec.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Hero Phone state: unlocked heroes, cooldowns, the active hero and its remaining ticks.
 */
public record SyncHeroPhonePayload(
        List<String> unlockedHeroes,
        Map<String, Integer> cooldowns,
        String activeHero,
        int remainingTicks
) implements CustomPacketPayload {

    /**
     * Wire identifier powercraft:sync_hero_phone.
     */
    public static final CustomPacketPayload.Type<SyncHeroPhonePayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "sync_hero_phone"));

    public static final StreamCodec<ByteBuf, SyncHeroPhonePayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public SyncHeroPhonePayload decode(ByteBuf buf) {
                    // Each collection is read by its count first; a count of zero leaves an empty
                    // list or map.
                    int unlockedCount = ByteBufCodecs.VAR_INT.decode(buf);
                    List<String> unlocked = new ArrayList<>();
                    for (int i = 0; i < unlockedCount; i++) {
                        unlocked.add(ByteBufCodecs.STRING_UTF8.decode(buf));
                    }

                    int cdCount = ByteBufCodecs.VAR_INT.decode(buf);
                    // A HashMap does not keep the sender's iteration order; if a key appears
                    // twice, the last value read wins.
                    Map<String, Integer> cdMap = new HashMap<>();
                    for (int i = 0; i < cdCount; i++) {
                        String key = ByteBufCodecs.STRING_UTF8.decode(buf);
                        int val = ByteBufCodecs.VAR_INT.decode(buf);
                        cdMap.put(key, val);
                    }

                    // No presence flag is written, so activeHero is always read back as a string.
                    String active = ByteBufCodecs.STRING_UTF8.decode(buf);
                    // VarInt takes 1 byte for values from 0 to 127 and 5 bytes for any negative
                    // value.
                    int ticks = ByteBufCodecs.VAR_INT.decode(buf);

                    return new SyncHeroPhonePayload(unlocked, cdMap, active, ticks);
                }

                @Override
                public void encode(ByteBuf buf, SyncHeroPhonePayload payload) {
                    // Example: heroes [a, b], cooldowns {a=40}, active a, 100 ticks are written as
                    // 2, a, b, 1, a, 40, a, 100. Each string carries its own VarInt length prefix.
                    ByteBufCodecs.VAR_INT.encode(buf, payload.unlockedHeroes().size());
                    for (String hero : payload.unlockedHeroes()) {
                        ByteBufCodecs.STRING_UTF8.encode(buf, hero);
                    }

                    ByteBufCodecs.VAR_INT.encode(buf, payload.cooldowns().size());
                    for (Map.Entry<String, Integer> entry : payload.cooldowns().entrySet()) {
                        ByteBufCodecs.STRING_UTF8.encode(buf, entry.getKey());
                        ByteBufCodecs.VAR_INT.encode(buf, entry.getValue());
                    }

                    ByteBufCodecs.STRING_UTF8.encode(buf, payload.activeHero());
                    ByteBufCodecs.VAR_INT.encode(buf, payload.remainingTicks());
                }
            };

    /**
     * The payload reports the shared TYPE constant, whose id is tied to this codec.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
