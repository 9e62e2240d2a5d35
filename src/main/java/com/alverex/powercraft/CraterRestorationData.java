/*
 * Runs crater jobs from a saved-data object attached to a ServerLevel, so they survive restarts.
 * startProgressiveExcavation queues every non-air block in a cylinder around a center. Each call
 * to tick then removes a batch per job, recording original states and block entity data. Once a
 * job's queue is used up, tick counts down its delay and then places the recorded blocks back in
 * batches from the lowest Y upward before dropping the job. save and load write and rebuild all
 * jobs as NBT under the Jobs list.
 */
package com.alverex.powercraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Clearable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persists active crater restoration jobs and their original block data on disk.
 * Performs progressive excavation and progressive restoration, both batched per tick.
 */
public class CraterRestorationData extends SavedData {

    private static final String DATA_NAME = "powercraft_crater_restoration";
    /**
     * At most this many queued positions are examined per job on each tick call; a 3000-entry
     * queue takes four calls (950, 950, 950, 150).
     */
    private static final int EXCAVATE_BATCH_SIZE = 950;
    /**
     * Restoration places at most 250 recorded blocks per job per call, so 1000 blocks return over
     * four calls.
     */
    private static final int RESTORE_BATCH_SIZE = 250;

    /**
     * Original block state plus its block entity data; nbt is null when the position had no block
     * entity or saving it failed.
     */
    public static class SavedBlockInfo {
        public final BlockState state;
        public final CompoundTag nbt;

        public SavedBlockInfo(BlockState state, CompoundTag nbt) {
            this.state = state;
            this.nbt = nbt;
        }
    }

    /**
     * A job moves through three phases in order: excavating, a countdown while neither flag is
     * set, then restoring, after which tick removes it.
     */
    public static class ActiveCraterJob {
        public final UUID id;
        public final BlockPos center;
        public final int radius;
        /**
         * Counts down only once excavation has finished; restoring starts when it reaches 0 or
         * below, so a delay of 0 or 1 starts restoration on the first countdown call.
         */
        public int ticksRemaining;

        // Phase control: excavation (removal) vs. restoration
        public boolean excavating = false;
        public double currentExcavatedRadius = 0;
        public boolean restoring = false;

        // Recorded original blocks
        public final Map<BlockPos, SavedBlockInfo> blocks = new LinkedHashMap<>();

        // Excavation state queue
        public List<BlockPos> excavateQueue = null;
        public int excavateIndex = 0;

        // Restoration state queue
        public List<BlockPos> restoreQueue = null;
        /**
         * Persisted by save, unlike the queue, so a reloaded job resumes restoration at the same
         * offset.
         */
        public int restoreIndex = 0;

        public ActiveCraterJob(UUID id, BlockPos center, int radius, int delayTicks) {
            this.id = id;
            this.center = center;
            this.radius = radius;
            this.ticksRemaining = delayTicks;
        }
    }

    /**
     * Insertion-ordered, so tick processes jobs and save writes them in the order they were
     * started or loaded.
     */
    private final Map<UUID, ActiveCraterJob> activeJobs = new LinkedHashMap<>();

    /**
     * Returns the level's single instance stored under DATA_NAME, built empty by the constructor
     * or read back by load when saved data exists.
     */
    public static CraterRestorationData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(CraterRestorationData::new, CraterRestorationData::load, null),
                DATA_NAME
        );
    }

    public static CraterRestorationData load(CompoundTag tag, HolderLookup.Provider registries) {
        CraterRestorationData data = new CraterRestorationData();
        // Type 10 is the NBT compound tag, so only compound entries of Jobs are read.
        ListTag jobsList = tag.getList("Jobs", 10);

        for (int i = 0; i < jobsList.size(); i++) {
            CompoundTag jobTag = jobsList.getCompound(i);
            UUID id = jobTag.getUUID("Id");
            BlockPos center = NbtUtils.readBlockPos(jobTag, "Center").orElse(net.minecraft.core.BlockPos.ZERO);
            int radius = jobTag.getInt("Radius");
            int ticksRemaining = jobTag.getInt("TicksRemaining");
            boolean restoring = jobTag.getBoolean("Restoring");
            boolean excavating = jobTag.getBoolean("Excavating");
            double currentExcavatedRadius = jobTag.getDouble("CurrentRadius");
            int restoreIndex = jobTag.getInt("RestoreIndex");

            ActiveCraterJob job = new ActiveCraterJob(id, center, radius, ticksRemaining);
            job.restoring = restoring;
            job.excavating = excavating;
            job.currentExcavatedRadius = currentExcavatedRadius;
            job.restoreIndex = restoreIndex;

            ListTag blocksList = jobTag.getList("Blocks", 10);
            for (int j = 0; j < blocksList.size(); j++) {
                CompoundTag blockTag = blocksList.getCompound(j);
                net.minecraft.core.BlockPos pos = NbtUtils.readBlockPos(blockTag, "Pos").orElse(net.minecraft.core.BlockPos.ZERO);
                BlockState state = NbtUtils.readBlockState(registries.lookupOrThrow(Registries.BLOCK), blockTag.getCompound("State"));
                // NBT is optional because save omits it for blocks that had no block entity data.
                CompoundTag beNbt = blockTag.contains("NBT") ? blockTag.getCompound("NBT") : null;
                job.blocks.put(pos, new SavedBlockInfo(state, beNbt));
            }

            // save writes no queue, so it is rebuilt the same way tick builds it; because blocks
            // keeps insertion order and List.sort is stable, the rebuilt list matches and
            // restoreIndex still points at the next unplaced block.
            if (job.restoring && !job.blocks.isEmpty()) {
                List<net.minecraft.core.BlockPos> sorted = new ArrayList<>(job.blocks.keySet());
                sorted.sort(Comparator.comparingInt(Vec3i::getY));
                job.restoreQueue = sorted;
            }

            data.activeJobs.put(id, job);
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag jobsList = new ListTag();
        for (ActiveCraterJob job : activeJobs.values()) {
            CompoundTag jobTag = new CompoundTag();
            jobTag.putUUID("Id", job.id);
            jobTag.put("Center", NbtUtils.writeBlockPos(job.center));
            jobTag.putInt("Radius", job.radius);
            jobTag.putInt("TicksRemaining", job.ticksRemaining);
            jobTag.putBoolean("Restoring", job.restoring);
            jobTag.putBoolean("Excavating", job.excavating);
            jobTag.putDouble("CurrentRadius", job.currentExcavatedRadius);
            jobTag.putInt("RestoreIndex", job.restoreIndex);

            ListTag blocksList = new ListTag();
            for (Map.Entry<net.minecraft.core.BlockPos, SavedBlockInfo> entry : job.blocks.entrySet()) {
                CompoundTag blockTag = new CompoundTag();
                blockTag.put("Pos", NbtUtils.writeBlockPos(entry.getKey()));
                blockTag.put("State", NbtUtils.writeBlockState(entry.getValue().state));
                if (entry.getValue().nbt != null) {
                    blockTag.put("NBT", entry.getValue().nbt);
                }
                blocksList.add(blockTag);
            }
            jobTag.put("Blocks", blocksList);
            jobsList.add(jobTag);
        }
        tag.put("Jobs", jobsList);
        return tag;
    }

    /**
     * Initializes a progressive excavation, queued from the center outwards and top down.
     */
    public UUID startProgressiveExcavation(ServerLevel level, BlockPos center, int radius, int delayTicks) {
        UUID jobId = UUID.randomUUID();
        ActiveCraterJob job = new ActiveCraterJob(jobId, center, radius, delayTicks);
        job.excavating = true;

        List<BlockPos> queue = new ArrayList<>();
        int minY = level.getMinBuildHeight();
        int rSq = radius * radius;

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int distSq = dx * dx + dz * dz;
                if (distSq <= rSq) {
                    int worldX = center.getX() + dx;
                    int worldZ = center.getZ() + dz;
                    int surfaceY = level.getHeight(Heightmap.Types.WORLD_SURFACE, worldX, worldZ);
                    // Each column starts at the higher of the surface height and four blocks above
                    // the center, capped at the top buildable Y: center Y 64 with surface 70
                    // starts at 70, and with surface 60 at 68.
                    int topY = Math.min(level.getMaxBuildHeight() - 1, Math.max(center.getY() + 4, surfaceY));

                    // Scans down to the minimum build height; air is skipped here, and tick
                    // rechecks each block when its turn comes.
                    for (int y = topY; y >= minY; y--) {
                        BlockPos p = new BlockPos(worldX, y, worldZ);
                        if (!level.getBlockState(p).isAir()) {
                            queue.add(p);
                        }
                    }
                }
            }
        }

        // Score is horizontal distance squared times 1.5 plus (centerY - y) times 3, lowest first:
        // with center Y 64, a block in the center column at Y 70 scores -18 and one two columns
        // out at Y 64 scores 6.
        queue.sort((p1, p2) -> {
            int d1Sq = (p1.getX() - center.getX()) * (p1.getX() - center.getX()) + (p1.getZ() - center.getZ()) * (p1.getZ() - center.getZ());
            int d2Sq = (p2.getX() - center.getX()) * (p2.getX() - center.getX()) + (p2.getZ() - center.getZ()) * (p2.getZ() - center.getZ());
            double score1 = d1Sq * 1.5 + (center.getY() - p1.getY()) * 3.0;
            double score2 = d2Sq * 1.5 + (center.getY() - p2.getY()) * 3.0;
            return Double.compare(score1, score2);
        });

        job.excavateQueue = queue;
        job.excavateIndex = 0;
        activeJobs.put(jobId, job);
        setDirty();
        return jobId;
    }

    public UUID excavateCrater(ServerLevel level, BlockPos center, int radius, int depth, int delayTicks) {
        return startProgressiveExcavation(level, center, radius, delayTicks);
    }

    /**
     * Incremental excavation, delay countdown and incremental block placement over ticks.
     */
    public void tick(ServerLevel level) {
        if (activeJobs.isEmpty()) return;

        Iterator<Map.Entry<UUID, ActiveCraterJob>> it = activeJobs.entrySet().iterator();
        while (it.hasNext()) {
            ActiveCraterJob job = it.next().getValue();
            
            if (job.excavating) {
                if (job.excavateQueue != null && job.excavateIndex < job.excavateQueue.size()) {
                    // limit clamps the batch to the queue end: index 1900 on a 2000-entry queue
                    // gives limit 2000 rather than 2850.
                    int limit = Math.min(job.excavateQueue.size(), job.excavateIndex + EXCAVATE_BATCH_SIZE);
                    int destroyedThisTick = 0;

                    for (int i = job.excavateIndex; i < limit; i++) {
                        BlockPos pos = job.excavateQueue.get(i);
                        BlockState state = level.getBlockState(pos);

                        if (!state.isAir() && !state.is(Blocks.END_PORTAL) && !state.is(Blocks.END_PORTAL_FRAME)) {
                            // A negative destroy speed marks an unbreakable block, which is left
                            // in place, except that bedrock is removed and recorded as well.
                            if (state.getDestroySpeed(level, pos) >= 0.0F || state.is(Blocks.BEDROCK)) {
                                // The first recorded state for a position is kept, so a later pass
                                // never overwrites the original with a changed block.
                                if (!job.blocks.containsKey(pos)) {
                                    CompoundTag beNbt = null;
                                    BlockEntity be = level.getBlockEntity(pos);
                                    if (be != null) {
                                        try {
                                            // Saving comes before Clearable.tryClear empties the
                                            // block entity, so its contents are captured in beNbt
                                            // and are not also dropped when the block becomes air;
                                            // if saving throws, beNbt stays null.
                                            beNbt = be.saveWithFullMetadata(level.registryAccess());
                                            Clearable.tryClear(be);
                                        } catch (Exception ignored) {}
                                    }
                                    job.blocks.put(pos, new SavedBlockInfo(state, beNbt));
                                }

                                // UPDATE_CLIENTS sends the change to clients and
                                // UPDATE_KNOWN_SHAPE skips neighbor shape updates; without
                                // UPDATE_NEIGHBORS, nearby blocks get no neighbor notification.
                                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                                destroyedThisTick++;
                                if (level.random.nextFloat() < 0.05f) {
                                    level.sendParticles(ParticleTypes.EXPLOSION, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 1, 0.0, 0.0, 0.0, 0.0);
                                    level.sendParticles(ParticleTypes.LAVA, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 1, 0.2, 0.2, 0.2, 0.05);
                                }
                            }
                        }
                    }
                    // The index moves to limit even when positions were skipped as air, portal or
                    // unbreakable, so those positions are never revisited.
                    job.excavateIndex = limit;
                    // About a quarter of the batches that removed at least one block play an
                    // explosion sound at the center, with pitch between 0.6 and 1.0.
                    if (destroyedThisTick > 0 && level.random.nextFloat() < 0.25f) {
                        level.playSound(null, job.center.getX(), job.center.getY(), job.center.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 2.5f, 0.6f + level.random.nextFloat() * 0.4f);
                    }
                }
                // The phase ends once the index reaches the queue end, or at once when the queue
                // is null, as it is for any job rebuilt by load.
                if (job.excavateQueue == null || job.excavateIndex >= job.excavateQueue.size()) {
                    job.excavating = false;
                    job.excavateQueue = null;
                }
                // Marked dirty on every excavation call so progress and newly recorded blocks are
                // written at the next save.
                setDirty();
            } else if (!job.restoring) {
                // With a delay of 100, restoring is set on the 100th countdown call, and the first
                // batch is placed on the call after that.
                job.ticksRemaining--;
                if (job.ticksRemaining <= 0) {
                    job.restoring = true;
                    List<net.minecraft.core.BlockPos> sorted = new ArrayList<>(job.blocks.keySet());
                    // Sorting by ascending Y places lower blocks first, so blocks above are set
                    // onto already-restored ground.
                    sorted.sort(Comparator.comparingInt(Vec3i::getY));
                    job.restoreQueue = sorted;
                    job.restoreIndex = 0;
                    setDirty();
                }
            } else {
                if (job.restoreQueue != null && job.restoreIndex < job.restoreQueue.size()) {
                    int limit = Math.min(job.restoreQueue.size(), job.restoreIndex + RESTORE_BATCH_SIZE);
                    for (int i = job.restoreIndex; i < limit; i++) {
                        BlockPos pos = job.restoreQueue.get(i);
                        SavedBlockInfo info = job.blocks.get(pos);
                        if (info != null) {
                            level.setBlock(pos, info.state, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                            if (info.nbt != null) {
                                // Block entity data is loaded into the entity created by the new
                                // state; a position whose state makes no block entity, or whose
                                // load throws, gets the block without that data.
                                BlockEntity be = level.getBlockEntity(pos);
                                if (be != null) {
                                    try { be.loadWithComponents(info.nbt, level.registryAccess()); } catch (Exception ignored) {}
                                }
                            }
                        }
                    }
                    job.restoreIndex = limit;
                    setDirty();
                }
                if (job.restoreQueue == null || job.restoreIndex >= job.restoreQueue.size()) {
                    // Removing through the iterator is required while looping over activeJobs,
                    // since removing from the map directly would throw
                    // ConcurrentModificationException on the next call to next().
                    it.remove();
                    setDirty();
                }
            }
        }
    }
}
