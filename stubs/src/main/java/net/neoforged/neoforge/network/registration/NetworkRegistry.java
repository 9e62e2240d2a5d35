// Stand-in for the game's NetworkRegistry: only the members the mod calls.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * The table of registered payloads (filled when the host posts RegisterPayloadHandlersEvent on the
 * mod bus) and the integrated server that PacketDistributor delivers to (set by the host).
 */
public final class NetworkRegistry {
    private static final Map<ResourceLocation, Entry<?>> PAYLOADS = new LinkedHashMap<>();
    private static MinecraftServer server;

    private NetworkRegistry() {
    }

    /** One registered payload type. */
    public record Entry<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version,
            boolean toServer, boolean toClient) {
    }

    static synchronized <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version,
            boolean toServer, boolean toClient) {
        if (PAYLOADS.containsKey(type.id())) {
            throw new IllegalStateException("Duplicate payload registration for " + type.id());
        }
        PAYLOADS.put(type.id(), new Entry<>(type, codec, handler, version, toServer, toClient));
    }

    /** The registration of this payload id, or null. */
    public static synchronized Entry<?> get(ResourceLocation id) {
        return PAYLOADS.get(id);
    }

    /** For the host: the integrated server that payloads go to. */
    public static void setServer(MinecraftServer current) {
        server = current;
    }

    public static MinecraftServer getServer() {
        return server;
    }
}
