// Stand-in for the game's PacketDistributor: only the members the mod calls.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * Sends payloads between the two sides of the one JVM. Each payload is encoded with its registered
 * stream codec into a real netty buffer, decoded again and given to the handler registered for it,
 * with the receiving side's player. Only the local client's player has a client: payloads sent to
 * other server players are encoded and decoded but not handled.
 */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = NetworkRegistry.getServer();
        LocalPlayer local = Minecraft.getInstance().player;
        if (server == null || local == null) {
            throw new IllegalStateException("Cannot send " + payload.type().id() + " to the server: not connected");
        }
        ServerPlayer sender = server.getPlayerList().getPlayer(local.getUUID());
        if (sender == null) {
            throw new IllegalStateException("Cannot send " + payload.type().id() + " to the server: no server player for " + local.getUUID());
        }
        for (CustomPacketPayload each : all(payload, payloads)) {
            deliver(each, true, sender);
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (CustomPacketPayload each : all(payload, payloads)) {
            sendToClient(player, each);
        }
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = NetworkRegistry.getServer();
        if (server == null) {
            throw new IllegalStateException("Cannot send " + payload.type().id() + " to all players: no server");
        }
        for (ServerPlayer player : new ArrayList<>(server.getPlayerList().getPlayers())) {
            sendToPlayer(player, payload, payloads);
        }
    }

    /** The players in the entity's level (all of them track it in this small world), and the entity itself if it is a player. */
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = NetworkRegistry.getServer();
        if (server == null) {
            throw new IllegalStateException("Cannot send " + payload.type().id() + ": no server");
        }
        for (ServerPlayer player : new ArrayList<>(server.getPlayerList().getPlayers())) {
            if (player == entity || player.level() == entity.level()) {
                sendToPlayer(player, payload, payloads);
            }
        }
    }

    private static List<CustomPacketPayload> all(CustomPacketPayload payload, CustomPacketPayload[] more) {
        List<CustomPacketPayload> list = new ArrayList<>();
        list.add(payload);
        list.addAll(List.of(more));
        return list;
    }

    private static void sendToClient(ServerPlayer target, CustomPacketPayload payload) {
        LocalPlayer local = Minecraft.getInstance().player;
        boolean hasClient = local != null && local.getUUID().equals(target.getUUID());
        deliver(payload, false, hasClient ? local : null);
    }

    /** Encodes, decodes and (when receiver is not null) handles one payload. */
    private static void deliver(CustomPacketPayload payload, boolean toServer, Player receiver) {
        NetworkRegistry.Entry<?> entry = NetworkRegistry.get(payload.type().id());
        if (entry == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered"
                    + " (register it in RegisterPayloadHandlersEvent)");
        }
        if (toServer ? !entry.toServer() : !entry.toClient()) {
            throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent to the "
                    + (toServer ? "server" : "client"));
        }
        handle(entry, payload, receiver);
    }

    private static <T extends CustomPacketPayload> void handle(NetworkRegistry.Entry<T> entry, CustomPacketPayload payload, Player receiver) {
        @SuppressWarnings("unchecked")
        T typed = (T) payload;
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        try {
            entry.codec().encode(buffer, typed);
            T decoded = entry.codec().decode(buffer);
            if (buffer.readableBytes() > 0) {
                throw new IllegalStateException("Payload " + entry.type().id() + " was larger than I expected, found "
                        + buffer.readableBytes() + " bytes extra whilst reading it");
            }
            if (receiver != null) {
                // The handler runs inside the send call, before it returns, not later after
                // crossing a connection as in NeoForge.
                entry.handler().handle(decoded, new Context(receiver));
            }
        } finally {
            buffer.release();
        }
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            // The task runs at once on the calling thread and the future is already complete,
            // whereas NeoForge queues it for the receiving side's main thread and completes the
            // future later.
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
