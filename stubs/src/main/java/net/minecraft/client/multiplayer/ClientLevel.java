// Stand-in for the game's ClientLevel: only the members the mod calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The client's level: a view of the server level (same blocks, entities and time, as the
 * integrated server's client would see them) plus the client's own players. Where the server's
 * player has a client counterpart (same UUID), the view shows the client player instead.
 */
public class ClientLevel extends Level {
    private final List<AbstractClientPlayer> players = new ArrayList<>();

    public ClientLevel(ServerLevel serverLevel) {
        super(serverLevel.dimension(), true, serverLevel);
    }

    /** Adds a client player (the LocalPlayer) to the view; other entities come from the server. */
    public void addEntity(Entity entity) {
        // Other entities are ignored here; the game's addEntity stores any entity.
        if (entity instanceof AbstractClientPlayer player && !players.contains(player)) {
            players.add(player);
            if (player.level() != this) {
                player.setLevel(this);
            }
        }
    }

    /** The client adds no entity of its own to the world. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        return false;
    }

    /** The client players (removed ones left out: the level forgets them at its next tick). */
    @Override
    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> out = new ArrayList<>(players);
        out.removeIf(AbstractClientPlayer::isRemoved);
        return out;
    }

    /** The client player standing for the entity (same UUID), or the entity itself. */
    private Entity clientSide(Entity entity) {
        if (entity instanceof Player) {
            for (AbstractClientPlayer p : players()) {
                if (p.getUUID().equals(entity.getUUID())) {
                    return p;
                }
            }
        }
        return entity;
    }

    @Override
    protected List<Entity> entityView() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : super.entityView()) {
            out.add(clientSide(e));
        }
        for (AbstractClientPlayer p : players()) {
            if (!out.contains(p)) {
                out.add(p);
            }
        }
        return out;
    }

    @Override
    public Entity getEntity(int id) {
        for (AbstractClientPlayer p : players()) {
            if (p.getId() == id) {
                return p;
            }
        }
        Entity e = super.getEntity(id);
        return e == null ? null : clientSide(e);
    }

    /** A sound started on the client is heard when the local player started it. */
    @Override
    protected List<? extends Player> listeners(Player except) {
        List<Player> out = new ArrayList<>();
        if (except != null && players.contains(except)) {
            out.add(except);
        }
        return out;
    }

    /**
     * The client's tick of the level: posts LevelTickEvent.Pre, ticks the client players (between
     * PlayerTickEvent.Pre and Post), posts LevelTickEvent.Post. The shared entities are ticked by
     * the server level only.
     */
    public void tick() {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(this));
        // Only the client players tick here, unlike the game, which ticks every entity of the
        // client level.
        for (AbstractClientPlayer player : new ArrayList<>(players)) {
            if (player.isRemoved()) {
                players.remove(player);
                continue;
            }
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            player.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }
}
