// Stand-in for the game's IPayloadContext: only the members the mod calls.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The receiving side's player: the sending ServerPlayer on the server, the LocalPlayer on the client. */
    Player player();

    /** Runs the task on the receiving side's main thread (here: right away, the handler already runs there). */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
