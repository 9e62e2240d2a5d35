// Stand-in for the game's Level: only the members the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.phys.Vec3;

/**
 * A world. The blocks are a map over a flat ground (stone below y=63, grass at y=63, air above,
 * nothing outside the build height); entities are kept by id. The server level owns this data;
 * the client's level is a view that shares it (see ClientLevel).
 */
public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

    /** The ground's top block: grass here, stone below, air above. */
    public static final int GROUND_Y = 63;
    /** How far (blocks) a sound is heard on the console. */
    private static final double HEARING_DISTANCE = 16.0;

    /** How an explosion treats blocks. */
    public enum ExplosionInteraction {
        NONE,
        BLOCK,
        MOB,
        TNT,
        TRIGGER
    }

    /** The world data a server level and its client view share. */
    private static final class WorldData {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<Integer, Entity> entities = new LinkedHashMap<>();
        long gameTime;
        long dayTime;
    }

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final WorldData data;
    private final ResourceKey<Level> dimension;
    private final DamageSources damageSources = new DamageSources();

    /**
     * @param shareWith the level whose blocks, entities and time this one shows (the
     *                  client's view of the server level), or null for a level of its own
     */
    protected Level(ResourceKey<Level> dimension, boolean isClientSide, Level shareWith) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.data = shareWith == null ? new WorldData() : shareWith.data;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public MinecraftServer getServer() {
        return null;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    // ---- blocks ----

    public int getMinBuildHeight() {
        // Fixed for every dimension here, unlike the game, which takes the range from the
        // dimension type, so the nether spans 0 to 256.
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight();
    }

    /** The flat ground's state at a height. */
    private BlockState groundState(int y) {
        if (y < getMinBuildHeight() || y >= getMaxBuildHeight() || y > GROUND_Y) {
            return Blocks.AIR.defaultBlockState();
        }
        return y == GROUND_Y ? Blocks.GRASS_BLOCK.defaultBlockState() : Blocks.STONE.defaultBlockState();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = data.blocks.get(pos);
        return state != null ? state : groundState(pos.getY());
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /** The flat world has no blocks with extra data. */
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        // Always null in this stub, unlike the game, which returns the block entity stored at the
        // position.
        return null;
    }

    /** Sets a block; false when the position is outside the world or already holds the state. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored here, unlike the game, which uses them to choose neighbour updates
        // and sending the change to clients.
        if (isOutsideBuildHeight(pos) || getBlockState(pos) == state) {
            return false;
        }
        BlockPos key = pos.immutable();
        if (groundState(pos.getY()) == state) {
            data.blocks.remove(key);
        } else {
            data.blocks.put(key, state);
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, null);
    }

    /** Breaks a block (its break sound is played); with dropBlock its drops are spawned. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        if (!state.liquid()) {
            playSound(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, state.getSoundType().getBreakSound(),
                    SoundSource.BLOCKS, 1.0F, 0.8F);
        }
        if (dropBlock && !isClientSide) {
            for (ItemStack stack : Block.getDrops(state, (net.minecraft.server.level.ServerLevel) this, pos, null, entity, ItemStack.EMPTY)) {
                addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
            }
        }
        return setBlock(pos, state.getFluidState().isEmpty() ? Blocks.AIR.defaultBlockState() : state, Block.UPDATE_ALL);
    }

    /** The y above the highest block of the column that counts for the height map type. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) {
            if (type.isOpaque().test(getBlockState(pos.set(x, y, z)))) {
                return y + 1;
            }
        }
        return getMinBuildHeight();
    }

    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    /** True when no block's collision shape (as the entity meets it) overlaps the box. */
    public boolean noCollision(Entity entity, AABB box) {
        for (AABB part : getBlockCollisionBoxes(entity, box)) {
            if (part.intersects(box)) {
                return false;
            }
        }
        return true;
    }

    /** The collision boxes of the blocks touching the area, as the entity meets them. */
    public List<AABB> getBlockCollisionBoxes(Entity entity, AABB area) {
        List<AABB> list = new ArrayList<>();
        CollisionContext context = CollisionContext.of(entity);
        int x0 = Mth.floor(area.minX) - 1;
        int x1 = Mth.floor(area.maxX) + 1;
        int y0 = Mth.floor(area.minY) - 1;
        int y1 = Mth.floor(area.maxY) + 1;
        int z0 = Mth.floor(area.minZ) - 1;
        int z1 = Mth.floor(area.maxZ) + 1;
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = getBlockState(pos);
                    if (state.isAir()) {
                        continue;
                    }
                    VoxelShape shape = state.getCollisionShape(this, pos, context);
                    if (!shape.isEmpty()) {
                        list.addAll(shape.move(x, y, z).toAabbs());
                    }
                }
            }
        }
        return list;
    }

    /** True when nothing above the position stops sky light. */
    public boolean canSeeSky(BlockPos pos) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = getMaxBuildHeight() - 1; y > pos.getY(); y--) {
            p.set(pos.getX(), y, pos.getZ());
            if (!getBlockState(p).propagatesSkylightDown(this, p)) {
                return false;
            }
        }
        return true;
    }

    /** How much the sky light is dimmed by the time of day: 0 by day, 11 at night. */
    public int getSkyDarken() {
        long t = Math.floorMod(getDayTime(), 24000L);
        if (t < 12000L || t >= 23500L) return 0;
        if (t < 13500L) return (int) ((t - 12000L) * 11L / 1500L);
        if (t < 22500L) return 11;
        return (int) ((23500L - t) * 11L / 1000L);
    }

    /** Sky light (under the open sky) less the darkening, or the light the block itself gives. */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        // Light does not spread from nearby blocks here, unlike the game, which also counts block
        // light carried from neighbours.
        int sky = canSeeSky(pos) ? 15 - getSkyDarken() : 0;
        return Math.max(sky, getBlockState(pos).getLightEmission());
    }

    /** The stand-in plays on normal difficulty. */
    public Difficulty getDifficulty() {
        return Difficulty.NORMAL;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // The position is ignored here, unlike the game, which derives this from the difficulty,
        // the time and how long the chunk was inhabited.
        return new DifficultyInstance();
    }

    // ---- time ----

    public long getGameTime() {
        return data.gameTime;
    }

    public long getDayTime() {
        return data.dayTime;
    }

    /** One tick of time: game time and day time. */
    protected void advanceTime() {
        data.gameTime++;
        data.dayTime++;
    }

    protected void setDayTimeValue(long dayTime) {
        data.dayTime = dayTime;
    }

    public boolean isDay() {
        // The dimension is ignored here, unlike the game, which gives false in dimensions with a
        // fixed time, such as the nether.
        return getSkyDarken() < 4;
    }

    // ---- entities ----

    /** Adds an entity to the world (the server's; the client's view adds nothing). */
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved()) {
            return false;
        }
        if (entity.level() != this) {
            entity.setLevel(this);
        }
        data.entities.put(entity.getId(), entity);
        return true;
    }

    /** The entities of the world as this side sees them (a copy: safe to change the world meanwhile). */
    protected List<Entity> entityView() {
        return new ArrayList<>(data.entities.values());
    }

    /** Drops the removed entities from the world. */
    protected void clearRemovedEntities() {
        data.entities.values().removeIf(Entity::isRemoved);
    }

    public Entity getEntity(int id) {
        Entity e = data.entities.get(id);
        return e == null || e.isRemoved() ? null : e;
    }

    public abstract List<? extends Player> players();

    public Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) {
            if (p.getUUID().equals(uuid)) {
                return p;
            }
        }
        return null;
    }

    /** The nearest player (not a spectator) within the distance, or null (a negative distance: any). */
    public Player getNearestPlayer(Entity entity, double distance) {
        Player best = null;
        double bestSq = Double.MAX_VALUE;
        for (Player p : players()) {
            if (p.isSpectator() || p.isRemoved()) {
                continue;
            }
            double d = p.distanceToSqr(entity.getX(), entity.getY(), entity.getZ());
            if ((distance < 0.0 || d < distance * distance) && d < bestSq) {
                best = p;
                bestSq = d;
            }
        }
        return best;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    /** The entities of the class whose box meets the given box and that pass the filter. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entityView()) {
            if (!e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(box)) {
                T t = type.cast(e);
                if (filter.test(t)) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    public List<Entity> getEntities(Entity except, AABB box) {
        return getEntities(except, box, e -> true);
    }

    /** The entities (but one) whose box meets the given box and that pass the filter. */
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entityView()) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) {
                out.add(e);
            }
        }
        return out;
    }

    /** Entity status bytes go to the clients; the shared entities need nothing more. */
    public void broadcastEntityEvent(Entity entity, byte state) {
    }

    /** Crack stages of a block being broken are shown only to clients; nothing to keep. */
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
    }

    // ---- sounds, particles, explosions ----

    /** The players who hear a sound that "except" started (the server: all others). */
    protected abstract List<? extends Player> listeners(Player except);

    /**
     * Plays a sound for the players near it (except the given one, who plays it on his own side).
     * It is printed on the console when a listener is within 16 blocks.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        ResourceLocation id = sound.getLocation();
        for (Player p : listeners(except)) {
            if (p.distanceToSqr(x, y, z) <= HEARING_DISTANCE * HEARING_DISTANCE) {
                Main.print(String.format(Locale.ROOT, "[sound] %s at %.1f %.1f %.1f", id, x, y, z));
                return;
            }
        }
    }

    public void playSound(Player except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        playSound(except, x, y, z, sound.value(), source, volume, pitch);
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    /** A client-side particle (the console shows none). */
    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
    }

    public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return explode(source, x, y, z, radius, false, interaction);
    }

    /**
     * An explosion: living entities within twice the radius take damage falling off with distance
     * (source: damageSources().explosion) and are pushed away; unless the interaction is NONE or
     * TRIGGER, blocks within the radius that resist less than 10 are removed. It is recorded and
     * its sound is played.
     */
    public Explosion explode(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        Entity indirect = source instanceof Projectile p && p.getOwner() != null ? p.getOwner()
                : source instanceof LivingEntity ? source : null;
        Vec3 center = new Vec3(x, y, z);
        Explosion explosion = new Explosion();
        if (!isClientSide) {
            double reach = radius * 2.0;
            AABB box = new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
            for (Entity e : getEntities(source, box)) {
                double dist = Math.sqrt(e.distanceToSqr(center)) / reach;
                if (dist > 1.0) {
                    continue;
                }
                double impact = 1.0 - dist;
                if (e instanceof LivingEntity living) {
                    DamageSource damage = damageSources().explosion(source, indirect);
                    living.hurt(damage, (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
                }
                Vec3 away = e.position().subtract(center);
                if (away.lengthSqr() > 1.0E-8) {
                    e.setDeltaMovement(e.getDeltaMovement().add(away.normalize().scale(impact)));
                }
            }
            // MOB breaks blocks here regardless of the mobGriefing rule, unlike the game, which
            // checks that rule.
            if (interaction != ExplosionInteraction.NONE && interaction != ExplosionInteraction.TRIGGER) {
                breakBlocks(center, radius, fire);
            }
        }
        playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 4.0F, 0.7F + random.nextFloat() * 0.2F);
        return explosion;
    }

    private void breakBlocks(Vec3 center, float radius, boolean fire) {
        int r = (int) Math.ceil(radius);
        BlockPos c = BlockPos.containing(center);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (dx * dx + dy * dy + dz * dz > radius * radius) {
                        continue;
                    }
                    BlockPos pos = c.offset(dx, dy, dz);
                    BlockState state = getBlockState(pos);
                    // This stub uses a fixed resistance cutoff, unlike the game, which traces rays
                    // whose strength each block's resistance wears down.
                    if (!state.isAir() && state.getBlock().getExplosionResistance() < 10.0F) {
                        setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                    }
                }
            }
        }
        if (fire) {
            for (int i = 0; i < r * 2; i++) {
                BlockPos pos = c.offset(random.nextInt(2 * r + 1) - r, random.nextInt(2 * r + 1) - r, random.nextInt(2 * r + 1) - r);
                if (getBlockState(pos).isAir() && getBlockState(pos.below()).isSolid()) {
                    setBlock(pos, Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + dimension.location() + "]";
    }
}
