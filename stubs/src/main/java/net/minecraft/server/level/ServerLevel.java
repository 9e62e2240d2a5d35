// Stand-in for the game's ServerLevel: only the members the mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** The server's level: owns the blocks and entities (see Level) and ticks them. */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, null);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    /**
     * One tick: posts LevelTickEvent.Pre, advances game and day time, ticks every
     * entity that is not removed (players between PlayerTickEvent.Pre and Post), drops the removed
     * entities, posts LevelTickEvent.Post.
     */
    public void tick() {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(this));
        advanceTime();
        for (Entity entity : entityView()) {
            if (entity.isRemoved()) {
                continue;
            }
            if (entity instanceof Player player) {
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
                entity.tick();
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            } else {
                entity.tick();
            }
        }
        clearRemovedEntities();
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    public void setDayTime(long dayTime) {
        setDayTimeValue(dayTime);
    }

    /** The stand-in keeps no weather: nothing reads it. */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
    }

    /** Puts a player who logs in into the level. */
    public void addNewPlayer(ServerPlayer player) {
        addFreshEntity(player);
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entityView()) {
            if (e instanceof ServerPlayer p && !p.isRemoved()) {
                out.add(p);
            }
        }
        return out;
    }

    @Override
    protected List<? extends Player> listeners(Player except) {
        List<ServerPlayer> out = players();
        out.remove(except);
        return out;
    }

    public Entity getEntity(UUID uuid) {
        for (Entity e : entityView()) {
            if (!e.isRemoved() && e.getUUID().equals(uuid)) {
                return e;
            }
        }
        return null;
    }

    public Iterable<Entity> getAllEntities() {
        List<Entity> out = entityView();
        out.removeIf(Entity::isRemoved);
        return out;
    }

    /** Sends particles to the players; returns how many players got them. */
    public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        // Counts every player and sends nothing; the game counts only players within range of the
        // point.
        return players().size();
    }

    /** The nearest structure of the tag; the flat world has none, so null. */
    public BlockPos findNearestMapStructure(TagKey<Structure> structureTag, BlockPos pos, int radius, boolean skipKnownStructures) {
        return null;
    }
}
