/*
 * Runs player-cast domain arenas on the server: each domain goes through casting, expanding,
 * active and retracting phases, driven by the level tick event, and rewrites world blocks around a
 * fixed center before putting them back. startDomain registers an ActiveDomain keyed by the
 * owner's UUID. onLevelTick hands each domain in the ticking dimension to the handler for its
 * phase, and drops the domain when its owner leaves, dies or changes dimension, or when retraction
 * finishes. Every block change goes through safeReplaceBlock, which records the first state it
 * sees in a per-dimension pristine map plus a set of claiming owners per position. Overlapping
 * domains therefore restore the original block only when the last claimant lets go of it. When the
 * server stops, restoreAllActiveDomainsImmediate writes every recorded block back.
 */
package com.alverex.powercraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

/**
 * Registered on the event bus so onLevelTick and onServerStopping receive events; all state is
 * static and shared by every dimension and every caster.
 */
@EventBusSubscriber(modid = "powercraft")
public class DomainExpansionEngine {

    /**
     * The type decides the maximum radius, the active duration, the centerpiece entity, the floor
     * and barrier blocks, the shape used to catch targets and what happens to them each tick.
     */
    public enum DomainType {
        GOJO_UNLIMITED_VOID,
        SUKUNA_OPEN_SHRINE,
        SUKUNA_CLOSED_SHRINE,
        ISMAIL_CELESTIAL_THRONE
    }

    /**
     * A domain only moves forward through these phases in declaration order; after RETRACTING it
     * is removed from the registry instead of moving to another phase.
     */
    public enum DomainPhase {
        CASTING,    // ~2.75 seconds casting (55 ticks)
        EXPANDING,  // Outward wave expansion
        ACTIVE,     // Contained arena phase
        RETRACTING  // Fast batch-by-batch retraction
    }

    /**
     * Mutable per-cast state, read and changed only by the static tick handlers; one instance
     * lives in ACTIVE_DOMAINS per owner.
     */
    public static class ActiveDomain {
        public final UUID ownerUUID;
        public final DomainType type;
        public final ResourceKey<Level> dimension;
        public final BlockPos center;
        public final int maxRadius;
        /**
         * Grows by one on each expanding tick, from 0 to maxRadius, so expansion takes maxRadius
         * ticks: 16 for the closed domains, 22 for the open shrine, 40 for the throne.
         */
        public int currentRadius;
        public DomainPhase phase;
        public int castingTicksLeft;
        public int activeTicksRemaining;
        /**
         * Every position this domain has changed, in insertion order; its keys drive retraction
         * and restoreAllBlocks, while the actual restore state comes from the shared pristine map.
         */
        public final Map<BlockPos, BlockState> savedBlocks = new LinkedHashMap<>();
        /**
         * Stays null until the active phase ends; it then holds the savedBlocks keys sorted
         * farthest-first, and tickRetracting consumes them from the front.
         */
        public List<BlockPos> retractionQueue = null;
        public MalevolentShrineEntity shrineEntity;
        public UnlimitedVoidSingularityEntity singularityEntity;
        public CelestialThroneEntity throneEntity;
        /**
         * Both herald swords and judgment swords are tracked here so discardDomainEntities can
         * remove them with the domain.
         */
        public final List<CelestialSwordEntity> spawnedSwords = new ArrayList<>();
        /**
         * Guards spawnCornerHeraldSwords so the eight herald swords spawn at most once per domain.
         */
        public boolean heraldSwordsSpawned = false;
        /**
         * Round-robin counter into the victim list; it only grows, and the modulo taken at use
         * time keeps it in range.
         */
        public int judgmentSwordIndex = 0;
        /**
         * Counts throne active ticks and sets the judgment sword cadence.
         */
        public int judgmentSwordTimer = 0;

        public ActiveDomain(UUID ownerUUID, DomainType type, ResourceKey<Level> dimension, BlockPos center, int maxRadius, int durationTicks, int castingTicks) {
            this.ownerUUID = ownerUUID;
            this.type = type;
            this.dimension = dimension;
            this.center = center;
            this.maxRadius = maxRadius;
            this.currentRadius = 0;
            this.castingTicksLeft = castingTicks;
            // A castingTicks of zero or less starts directly in EXPANDING; startDomain always
            // passes 55, so casting always runs.
            this.phase = castingTicks > 0 ? DomainPhase.CASTING : DomainPhase.EXPANDING;
            // Counts only the active phase; casting and expansion ticks do not consume it.
            this.activeTicksRemaining = durationTicks;
        }
    }

    /**
     * Keyed by owner UUID, so a player has at most one domain; the concurrent map's iterator
     * allows the removals made during the tick loop.
     */
    private static final Map<UUID, ActiveDomain> ACTIVE_DOMAINS = new ConcurrentHashMap<>();

    // Shared global pristine blocks and block-level active ownership claims to prevent overlaps
    private static final Map<ResourceKey<Level>, Map<BlockPos, BlockState>> PRISTINE_WORLD_BLOCKS = new ConcurrentHashMap<>();
    /**
     * For each position, the owners whose domains have changed it; the pristine block is written
     * back only when this set becomes empty.
     */
    private static final Map<ResourceKey<Level>, Map<BlockPos, Set<UUID>>> ACTIVE_BLOCK_CLAIMS = new ConcurrentHashMap<>();

    /**
     * Replaces any domain the player already has, picks the center and sizes, registers the new
     * domain, then plays the start effects; a null or dead player starts nothing.
     */
    public static void startDomain(ServerPlayer player, DomainType type) {
        if (player == null || !player.isAlive()) return;
        UUID uuid = player.getUUID();
        ServerLevel level = player.serverLevel();

        // Clean up any existing domain for this player before starting new one
        cleanupDomain(level, uuid);

        // Lower the center from the player's feet down onto the first non-air block below
        BlockPos center = player.blockPosition();
        // Walks the center down while the block beneath is air, stopping two blocks above the
        // world floor. Example: feet at y=70, air at 69 and 68, stone at 67: the center ends at
        // 68, so the floor layer (center - 1) is the stone at 67.
        while (center.getY() > level.getMinBuildHeight() + 2 && level.getBlockState(center.below()).isAir()) {
            center = center.below();
        }

        // Radii: Celestial Throne 40, Sukuna Open 22, others 16
        int maxR = (type == DomainType.ISMAIL_CELESTIAL_THRONE) ? 40 : (type == DomainType.SUKUNA_OPEN_SHRINE ? 22 : 16);

        // Active phase duration
        int activeDurTicks = (type == DomainType.ISMAIL_CELESTIAL_THRONE) ? 360 : 240;

        // Casting duration: 55 ticks (~2.75 seconds)
        int castingTicks = 55;

        // The domain is registered here, so its first casting tick runs on the next post-tick of
        // this dimension.
        ActiveDomain domain = new ActiveDomain(uuid, type, level.dimension(), center, maxR, activeDurTicks, castingTicks);
        ACTIVE_DOMAINS.put(uuid, domain);

        // Lift the caster to the throne dais height
        if (type == DomainType.ISMAIL_CELESTIAL_THRONE) {
            // center - 1 is the floor layer and the dais surface is floor + 2, so floor + 3 stands
            // the caster on top of the dais.
            double standY = center.getY() - 1 + 3.0;
            player.teleportTo(player.getX(), standY, player.getZ());
            // Clearing velocity stops leftover fall or jump motion from carrying the caster off
            // the dais after the teleport.
            player.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
        }

        // Play Cinematic Anime domain start sound effect!
        if (type == DomainType.GOJO_UNLIMITED_VOID) {
            // A null player argument sends the sound to everyone in range, the caster included.
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                PowerCraftMod.GOJO_DOMAIN_START.get(), SoundSource.PLAYERS, 2.5F, 1.0F);
        } else if (type == DomainType.ISMAIL_CELESTIAL_THRONE) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                PowerCraftMod.ISMAIL_DOMAIN_START.get(), SoundSource.PLAYERS, 2.8F, 1.0F);
        } else {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                PowerCraftMod.SUKUNA_DOMAIN_START.get(), SoundSource.PLAYERS, 2.5F, 1.0F);
        }

        // Camera shake around the caster (40 block radius, 35 ticks)
        CameraShakeHandler.sendCameraShake(level, player.position(), 40.0, 35, 1.8F);

        // Each title string begins with legacy chat formatting codes, which set its color and bold
        // style in the chat line.
        String title;
        switch (type) {
            case GOJO_UNLIMITED_VOID -> title = "§b§lRyōiki Tenkai: Muryōkūsho (Sınırsız Boşluk)";
            case SUKUNA_OPEN_SHRINE -> title = "§4§lRyōiki Tenkai: Fukuma Mizushi (Açık Kusursuz Tapınak)";
            case SUKUNA_CLOSED_SHRINE -> title = "§c§lRyōiki Tenkai: Fukuma Mizushi (Kapalı Bariyer Tapınağı)";
            case ISMAIL_CELESTIAL_THRONE -> title = "§6§lRyōiki Tenkai: Tenjō no Gyokuza (Cennetin Taht Odası)";
            // Every current constant has a case, so this branch only throws if a new type is added
            // without a title.
            default -> throw new IllegalStateException();
        }
        // The title goes only to the caster, not to players caught in the domain.
        player.sendSystemMessage(Component.literal(title));
    }

    /**
     * Fires once per level after that level's tick, so each domain is processed only when its own
     * dimension ticks.
     */
    @SubscribeEvent
    public static void onLevelTick(net.neoforged.neoforge.event.tick.LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Skips the iterator and player lookups on ticks when no domain exists.
        if (ACTIVE_DOMAINS.isEmpty()) return;

        Iterator<Map.Entry<UUID, ActiveDomain>> it = ACTIVE_DOMAINS.entrySet().iterator();
        while (it.hasNext()) {
            ActiveDomain domain = it.next().getValue();
            // Domains in other dimensions are left for their own level's tick event.
            if (!level.dimension().equals(domain.dimension)) continue;

            net.minecraft.server.MinecraftServer server = level.getServer();
            // The lookup returns null once the owner has logged out, which the next check treats
            // like death.
            ServerPlayer owner = server.getPlayerList().getPlayer(domain.ownerUUID);

            // Instantly remove, restore, and discard if the owner is gone, dead or in another dimension
            if (owner == null || !owner.isAlive() || !owner.level().dimension().equals(domain.dimension)) {
                // Blocks are restored and claims released before the entry is dropped, because
                // once it is gone nothing else knows which positions this domain changed.
                restoreAllBlocks(level, domain);
                discardDomainEntities(domain);
                it.remove();
                continue;
            }

            // One handler runs per tick; a phase change made inside a handler takes effect on the
            // next tick.
            switch (domain.phase) {
                case CASTING -> tickCasting(level, domain, owner);
                case EXPANDING -> tickExpanding(level, domain, owner);
                case ACTIVE -> tickActive(level, domain, owner);
                case RETRACTING -> {
                    // Removal is checked right after the batch, so the last batch and the final
                    // sweep happen on the same tick. Example: 300 saved blocks give batches of
                    // 120, 120 and 60, and the domain is removed on the third retracting tick.
                    tickRetracting(level, domain, owner);
                    // Final removal once retraction has nothing left
                    if (domain.retractionQueue == null || domain.retractionQueue.isEmpty() || domain.savedBlocks.isEmpty()) {
                        // Sweeps up any saved position not yet restored and clears the lists
                        // before the entry is removed.
                        restoreAllBlocks(level, domain);
                        discardDomainEntities(domain);
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Counts down once per tick and plays particles at the owner's current position; with 55
     * casting ticks, the switch to EXPANDING happens on the 55th call.
     */
    private static void tickCasting(ServerLevel level, ActiveDomain domain, ServerPlayer owner) {
        domain.castingTicksLeft--;

        double px = owner.getX();
        double py = owner.getY();
        double pz = owner.getZ();

        // Cinematic particles build up during casting phase
        if (domain.type == DomainType.ISMAIL_CELESTIAL_THRONE) {
            // The arguments after the position are particle count, per-axis spread and speed; the
            // throne type uses the densest mix.
            level.sendParticles(ParticleTypes.END_ROD, px, py + 1.2, pz, 6, 0.4, 0.5, 0.4, 0.05);
            level.sendParticles(ParticleTypes.GLOW, px, py + 1.0, pz, 8, 0.4, 0.5, 0.4, 0.02);
            level.sendParticles(ParticleTypes.FLASH, px, py + 2.0, pz, 1, 0.1, 0.1, 0.1, 0.0);
        } else if (domain.type == DomainType.GOJO_UNLIMITED_VOID) {
            level.sendParticles(ParticleTypes.END_ROD, px, py + 1.2, pz, 4, 0.3, 0.4, 0.3, 0.05);
            level.sendParticles(ParticleTypes.GLOW, px, py + 1.0, pz, 3, 0.2, 0.3, 0.2, 0.02);
        } else {
            // The two shrine types share the same crimson and soul-fire casting particles.
            level.sendParticles(ParticleTypes.CRIMSON_SPORE, px, py + 1.0, pz, 6, 0.3, 0.5, 0.3, 0.05);
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, px, py + 0.3, pz, 3, 0.3, 0.1, 0.3, 0.02);
        }

        // Once casting completes, transition to EXPANDING and spawn the domain's centerpiece entity
        if (domain.castingTicksLeft <= 0) {
            // The first expanding tick then raises the radius to 1 and starts painting the arena.
            domain.phase = DomainPhase.EXPANDING;
            domain.currentRadius = 0; // Set expansion wave to start

            // Play actual domain unleashing burst/impact sound effect and massive camera shake!
            if (domain.type == DomainType.ISMAIL_CELESTIAL_THRONE) {
                level.playSound(null, px, py, pz, PowerCraftMod.ISMAIL_DOMAIN_BURST.get(), SoundSource.PLAYERS, 2.6F, 1.0F);
            } else {
                // Every type other than the throne plays a low-pitched explosion layered with the
                // portal-spawn sound.
                level.playSound(null, px, py, pz, net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.8F, 0.6F);
                level.playSound(null, px, py, pz, net.minecraft.sounds.SoundEvents.END_PORTAL_SPAWN, SoundSource.PLAYERS, 2.0F, 1.2F);
            }
            // This shake is wider and stronger than the one at cast start, marking the moment the
            // domain unfolds.
            CameraShakeHandler.sendCameraShake(level, owner.position(), 60.0, 40, 4.0F);

            if (domain.type == DomainType.ISMAIL_CELESTIAL_THRONE) {
                // create can return null; then no throne is placed, throneEntity stays null and
                // the caster is not moved in front of it.
                CelestialThroneEntity throne = PowerCraftMod.CELESTIAL_THRONE.get().create(level);
                if (throne != null) {
                    net.minecraft.world.phys.Vec3 look = owner.getLookAngle();
                    // Horizontal look vector for spawn offset
                    net.minecraft.world.phys.Vec3 horizLook = new net.minecraft.world.phys.Vec3(look.x, 0, look.z);
                    // Looking nearly straight up or down leaves almost no horizontal component, so
                    // the code falls back to +Z instead of normalizing a near-zero vector.
                    if (horizLook.lengthSqr() < 0.001) {
                        horizLook = new net.minecraft.world.phys.Vec3(0, 0, 1);
                    } else {
                        horizLook = horizLook.normalize();
                    }

                    double cx = domain.center.getX() + 0.5;
                    double cz = domain.center.getZ() + 0.5;
                    double standY = domain.center.getY() - 1 + 3.0; // Match the starting teleport Y

                    // Place the throne 1.8 blocks behind the dais center, opposite the look direction
                    double tx = cx - horizLook.x * 1.8;
                    double tz = cz - horizLook.z * 1.8;

                    // The throne takes the owner's yaw, so it faces the same way the caster is
                    // looking.
                    throne.moveTo(tx, standY, tz, owner.getYRot(), 0);
                    throne.setOwner(owner);
                    level.addFreshEntity(throne);
                    // Stored so discardDomainEntities can remove the throne when retraction begins
                    // or the domain is dropped.
                    domain.throneEntity = throne;

                    // Snap player forward in front of the throne so they don't stand inside its model
                    double pxFront = cx + horizLook.x * 1.0;
                    double pzFront = cz + horizLook.z * 1.0;
                    // The caster ends 1 block in front of the dais center while the throne sits
                    // 1.8 behind it, 2.8 blocks apart along the look direction.
                    owner.teleportTo(pxFront, standY, pzFront);
                    owner.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
                }
            } else if (domain.type == DomainType.GOJO_UNLIMITED_VOID) {
                UnlimitedVoidSingularityEntity singularity = PowerCraftMod.UNLIMITED_VOID_SINGULARITY.get().create(level);
                if (singularity != null) {
                    // The half-block offsets center the singularity over the center block, 7.5
                    // blocks above it.
                    singularity.moveTo(domain.center.getX() + 0.5, domain.center.getY() + 7.5, domain.center.getZ() + 0.5, 0, 0);
                    singularity.setOwner(owner);
                    level.addFreshEntity(singularity);
                    domain.singularityEntity = singularity;
                }
            } else {
                MalevolentShrineEntity shrine = PowerCraftMod.MALEVOLENT_SHRINE.get().create(level);
                if (shrine != null) {
                    net.minecraft.world.phys.Vec3 look = owner.getLookAngle();
                    // Uses the raw look vector, not a normalized horizontal one, so steep pitch
                    // pulls the shrine closer. Looking straight down gives x and z near 0, which
                    // puts the shrine on the caster's own column.
                    double sx = owner.getX() - look.x * 3.5;
                    double sz = owner.getZ() - look.z * 3.5;

                    // Anchor shrine base on the domain center's level (no floating)
                    shrine.moveTo(sx, domain.center.getY(), sz, owner.getYRot(), 0);
                    shrine.setOwner(owner);
                    level.addFreshEntity(shrine);
                    domain.shrineEntity = shrine;
                }
            }
        }
    }

    /**
     * Each tick widens the radius by one, paints the new ring of floor and cleared interior, and
     * draws the wave particles; when maxRadius is reached it adds the final structure and switches
     * to ACTIVE.
     */
    private static void tickExpanding(ServerLevel level, ActiveDomain domain, ServerPlayer owner) {
        domain.currentRadius++;
        int r = domain.currentRadius;

        expandArenaFloorAndInterior(level, domain, r);
        spawnWavePerimeterParticles(level, domain, r);

        // Complete expansion, transition to ACTIVE, and build perimeter walls/shell
        if (domain.currentRadius >= domain.maxRadius) {
            // The throne gets columns and herald swords, the closed types get a barrier dome, and
            // the open shrine gets no extra structure.
            if (domain.type == DomainType.ISMAIL_CELESTIAL_THRONE) {
                buildCelestialColumns(level, domain);
                spawnCornerHeraldSwords(level, domain, owner);
            } else if (domain.type != DomainType.SUKUNA_OPEN_SHRINE) {
                // The open shrine has no barrier shell
                buildSolidHemisphereDomeShell(level, domain);
            }
            // The last expansion ring and the shell are placed on the same tick, so targeting in
            // the next tick already sees the full arena.
            domain.phase = DomainPhase.ACTIVE;

            // Play domain solidification pulse
            level.playSound(null, domain.center.getX(), domain.center.getY(), domain.center.getZ(),
                    SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 2.0F, 1.5F);
        }
    }

    /**
     * Decrements the timer, gathers targets in the type's shape, applies that type's effects and,
     * once the timer reaches zero, starts retraction; with 240 ticks the switch happens on the
     * 240th call.
     */
    private static void tickActive(ServerLevel level, ActiveDomain domain, ServerPlayer owner) {
        domain.activeTicksRemaining--;

        // The same floor layer that expansion paints, one below the center block.
        int floorY = domain.center.getY() - 1;
        double radius = domain.maxRadius;

        // 1. Capture mobs/players. Sukuna Open Shrine searches around the caster (14 blocks vertically).
        // Gojo Unlimited Void and Sukuna Closed Shrine are hemispheres. Celestial Throne is a flat-radius court.
        List<LivingEntity> rawTargets;
        if (domain.type == DomainType.SUKUNA_OPEN_SHRINE) {
            // The open shrine's box follows the owner's current bounding box instead of the
            // center, so it moves with the caster.
            AABB openArea = owner.getBoundingBox().inflate(radius, 14.0, radius);
            // Each search excludes the owner, dead entities and the clone and summoned helper
            // types listed here.
            rawTargets = level.getEntitiesOfClass(LivingEntity.class, openArea,
                e -> e.isAlive() && !e.getUUID().equals(domain.ownerUUID) && !(e instanceof IsmailsCloneEntity) && !(e instanceof SummonedGojoEntity) && !(e instanceof SummonedGokuEntity));
        } else if (domain.type == DomainType.ISMAIL_CELESTIAL_THRONE) {
            // The box extends 28 blocks above and below the center; the cylinder test below then
            // drops anything under the floor or more than 28 above it.
            AABB openArea = new AABB(domain.center).inflate(radius, 28.0, radius);
            rawTargets = level.getEntitiesOfClass(LivingEntity.class, openArea,
                e -> e.isAlive() && !e.getUUID().equals(domain.ownerUUID) && !(e instanceof IsmailsCloneEntity) && !(e instanceof SummonedGojoEntity) && !(e instanceof SummonedGokuEntity));
        } else {
            // A cube of half-size radius around the center; the hemisphere test below trims its
            // corners and lower half.
            AABB closedArea = new AABB(domain.center).inflate(radius, radius, radius);
            rawTargets = level.getEntitiesOfClass(LivingEntity.class, closedArea,
                e -> e.isAlive() && !e.getUUID().equals(domain.ownerUUID) && !(e instanceof IsmailsCloneEntity) && !(e instanceof SummonedGojoEntity) && !(e instanceof SummonedGokuEntity));
        }

        // Filter targets to ensure they are within shape (sphere around caster, cylinder for Celestial, hemisphere otherwise)
        List<LivingEntity> targets = new ArrayList<>();
        for (LivingEntity target : rawTargets) {
            if (domain.type == DomainType.SUKUNA_OPEN_SHRINE) {
                // Spherical catch radius around the caster, above the floor
                if (target.distanceTo(owner) <= radius && target.getY() >= floorY - 0.5) {
                    targets.add(target);
                }
            } else if (domain.type == DomainType.ISMAIL_CELESTIAL_THRONE) {
                // Cylindrical court: inside the radius and up to 28 blocks above the floor
                double dx = target.getX() - (domain.center.getX() + 0.5);
                double dz = target.getZ() - (domain.center.getZ() + 0.5);
                // For radius 40 the horizontal limit is 39.5 blocks from the center of the center
                // block.
                if (dx * dx + dz * dz <= (radius - 0.5) * (radius - 0.5) && target.getY() >= floorY - 0.5 && target.getY() <= floorY + 28.0) {
                    targets.add(target);
                }
            } else {
                // For Gojo/Sukuna Closed, only include targets inside the hemisphere
                double dx = target.getX() - (domain.center.getX() + 0.5);
                double dy = target.getY() - floorY;
                double dz = target.getZ() - (domain.center.getZ() + 0.5);
                double distSq = dx * dx + dy * dy + dz * dz;
                // Distance is measured from the floor-level center point; for radius 16 the limit
                // is 15.5 squared, 240.25, and dy >= 0 keeps only the upper half.
                if (dy >= 0.0 && distSq <= (radius - 0.5) * (radius - 0.5)) {
                    targets.add(target);
                }
            }
        }

        if (domain.type == DomainType.ISMAIL_CELESTIAL_THRONE) {
            // Grant the caster constant defences & heavy healing
            owner.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 40, 3, false, false, false));
            owner.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 3, false, false, false));
            owner.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 40, 3, false, false, false));

            // 1. Caster aura and glowing pillars of light above the columns
            if (level.getGameTime() % 4 == 0) {
                level.sendParticles(ParticleTypes.END_ROD, owner.getX(), owner.getY() + 1.0, owner.getZ(), 2, 0.3, 0.5, 0.3, 0.02);
                level.sendParticles(ParticleTypes.GLOW, owner.getX(), owner.getY() + 1.2, owner.getZ(), 3, 0.4, 0.6, 0.4, 0.01);
            }
            if (level.getGameTime() % 2 == 0) {
                // The 12 angles, 30 degrees apart on radius 33, match where buildCelestialColumns
                // places its columns. Heights run from floor + 15 to floor + 36 in steps of 3,
                // which is 8 points per column, starting just above the column caps at floor + 14.
                for (int i = 0; i < 12; i++) {
                    double angle = i * (Math.PI / 6.0);
                    double colX = domain.center.getX() + Math.cos(angle) * 33.0;
                    double colZ = domain.center.getZ() + Math.sin(angle) * 33.0;
                    // Rising pulses from floorY + 15.0 up to 22 blocks higher
                    double baseColY = floorY + 15.0;
                    for (double by = baseColY; by <= baseColY + 22.0; by += 3.0) {
                        level.sendParticles(ParticleTypes.END_ROD, colX, by, colZ, 1, 0.1, 0.4, 0.1, 0.02);
                        level.sendParticles(ParticleTypes.GLOW, colX, by, colZ, 1, 0.1, 0.2, 0.1, 0.01);
                    }
                }
                // Falling golden leaf/feather pulses across the arena
                for (int i = 0; i < 5; i++) {
                    double angle = level.random.nextDouble() * Math.PI * 2;
                    // Random points in a disc of radius - 3, 37 blocks for the throne, from 2 to
                    // 22 blocks above the floor.
                    double dist = level.random.nextDouble() * (radius - 3.0);
                    double px = domain.center.getX() + Math.cos(angle) * dist;
                    double pz = domain.center.getZ() + Math.sin(angle) * dist;
                    double py = floorY + 2.0 + level.random.nextDouble() * 20.0;
                    level.sendParticles(ParticleTypes.END_ROD, px, py, pz, 1, 0.0, -0.04, 0.0, 0.01);
                    level.sendParticles(ParticleTypes.GLOW, px, py, pz, 1, 0.04, 0.04, 0.04, 0.01);
                }
            }

            // The center of the center block, used for the ring pull and for facing.
            double cx = domain.center.getX() + 0.5;
            double cz = domain.center.getZ() + 0.5;

            // 2. Freeze targets and pull them onto a ring around the throne
            for (LivingEntity target : targets) {
                // Zeroing velocity and setting both flags makes the frozen motion get sent to the
                // client this tick instead of being predicted away.
                target.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
                target.hasImpulse = true;
                target.hurtMarked = true;

                // Amplifier 255 slowness and weakness, 40 ticks long and renewed every tick, stop
                // movement and melee for as long as the target stays inside.
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 255, false, false, false));
                target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 40, 255, false, false, false));

                // Mobs lose their attack target and current path each tick, so they cannot resume
                // pursuit.
                if (target instanceof net.minecraft.world.entity.Mob mob) {
                    mob.setTarget(null);
                    mob.getNavigation().stop();
                }
                if (target instanceof net.minecraft.world.entity.monster.Creeper creeper) {
                    // A negative swell direction makes a creeper's fuse count back down, so caught
                    // creepers do not explode.
                    creeper.setSwellDir(-1);
                }

                // Captured players have each active form or mode of the other power data
                // attachments switched off, and each is changed only when it is set.
                if (target instanceof ServerPlayer targetPlayer) {
                    GojoData gojo = targetPlayer.getData(PowerCraftMod.GOJO_DATA);
                    if (gojo != null && gojo.isInfinityActive()) gojo.setInfinityActive(false);

                    SukunaData sukuna = targetPlayer.getData(PowerCraftMod.SUKUNA_DATA);
                    if (sukuna != null && sukuna.isRampageActive()) sukuna.setRampageTicks(0);

                    GokuData goku = targetPlayer.getData(PowerCraftMod.GOKU_DATA);
                    if (goku != null && goku.getForm() > 0) goku.setForm(0);

                    NarutoData naruto = targetPlayer.getData(PowerCraftMod.NARUTO_DATA);
                    if (naruto != null) {
                        if (naruto.isKuramaAvatarActive()) naruto.setKuramaAvatarActive(false);
                        if (naruto.getForm() > 0) naruto.setForm(0);
                        // Chakra drains by 5 per tick while above 10. Example: 30 becomes 25, 20,
                        // 15, then 10, where the drain stops.
                        if (naruto.getChakra() > 10) naruto.setChakra(Math.max(0, naruto.getChakra() - 5));
                    }

                    LuffyData luffy = targetPlayer.getData(PowerCraftMod.LUFFY_DATA);
                    if (luffy != null && luffy.getGear() != 0) luffy.setGear(0);

                    VergilData vergil = targetPlayer.getData(PowerCraftMod.VERGIL_DATA);
                    if (vergil != null && vergil.isSdtActive()) vergil.setSdtActive(false);

                    RimuruData rimuru = targetPlayer.getData(PowerCraftMod.RIMURU_DATA);
                    if (rimuru != null && rimuru.isSageActive()) {
                        rimuru.setSageActive(false);
                    }
                }

                // Nudge the target 0.4 blocks per tick toward a ring 26 blocks from the center
                double dx = target.getX() - cx;
                double dz = target.getZ() - cz;
                double currentDist = Math.sqrt(dx * dx + dz * dz);
                double targetDist = 26.0;
                // The 0.6 tolerance keeps targets already near the ring from jittering, and the
                // clamps stop a step from overshooting 26. Example: at 20 blocks the target moves
                // to 20.4 on the same bearing; at 26.3 it is left alone. A target exactly at the
                // center gets angle 0 and is pushed toward +X.
                if (Math.abs(currentDist - targetDist) > 0.6) {
                    double angle = Math.atan2(dz, dx);
                    double step = (currentDist < targetDist) ? Math.min(targetDist, currentDist + 0.4) : Math.max(targetDist, currentDist - 0.4);
                    double nx = cx + Math.cos(angle) * step;
                    double nz = cz + Math.sin(angle) * step;
                    target.teleportTo(nx, target.getY(), nz);
                }

                // Snap their cameras to look towards the throning center point dynamically
                float yawToCenter = (float) (Math.toDegrees(Math.atan2(-dz, -dx)) - 90.0);
                // atan2 of the vector toward the center gives a math angle, and subtracting 90
                // converts it to Minecraft yaw, where 0 faces +Z. Example: a target due +X of the
                // center gets 180 - 90 = 90, which faces -X, toward the center.
                target.setYRot(yawToCenter);
                target.setYHeadRot(yawToCenter);
                target.setXRot(25.0f); // Cinematic angle looking downward slightly

                // Glitter of captives
                if (level.getGameTime() % 6 == 0) {
                    level.sendParticles(ParticleTypes.GLOW, target.getX(), target.getY() + 0.1, target.getZ(), 2, 0.2, 0.05, 0.2, 0.01);
                }
            }

            // 3. Divine Judgment: Spawn beautiful victim-targeted Excalibur swords dive-bombing
            domain.judgmentSwordTimer++;
            // The first sword falls when the timer reaches 24, the first multiple of 8 at or above
            // 20, and then every 8 ticks for the rest of the active phase.
            if (domain.judgmentSwordTimer >= 20 && domain.judgmentSwordTimer % 8 == 0) {
                List<LivingEntity> swordVictims = new ArrayList<>();
                for (LivingEntity t : targets) {
                    // The owner is already filtered out of targets; this re-check also drops
                    // anything that died earlier in this tick.
                    if (t.isAlive() && !t.getUUID().equals(domain.ownerUUID)) {
                        swordVictims.add(t);
                    }
                }

                if (!swordVictims.isEmpty()) {
                    // The modulo keeps the index valid as the number of victims changes and
                    // spreads swords round-robin. Example: 3 victims and an index of 4 pick victim
                    // 1.
                    int victimIndex = domain.judgmentSwordIndex % swordVictims.size();
                    LivingEntity victim = swordVictims.get(victimIndex);
                    domain.judgmentSwordIndex++;

                    // Sky drop spawns 28 blocks above the floor
                    double startY = floorY + 28.0;
                    // The sword starts 28 blocks above the floor straight over the victim and gets
                    // the victim's current Y, entity id and the owner's UUID.
                    CelestialSwordEntity sword = new CelestialSwordEntity(
                        level,
                        victim.getX(),
                        startY,
                        victim.getZ(),
                        victim.getY(), // Accurate target Y height for dive impact
                        victim.getId(),
                        owner.getUUID()
                    );
                    level.addFreshEntity(sword);
                    // Tracked so any sword still alive is discarded when the domain ends.
                    domain.spawnedSwords.add(sword);

                    level.playSound(null, victim.getX(), victim.getY(), victim.getZ(),
                            net.minecraft.sounds.SoundEvents.TRIDENT_THUNDER.value(), SoundSource.PLAYERS, 1.8F, 1.4F);
                    level.sendParticles(ParticleTypes.END_ROD, victim.getX(), victim.getY() + 1.0, victim.getZ(), 16, 0.3, 0.5, 0.3, 0.08);
                }
            }

        } else if (domain.type == DomainType.GOJO_UNLIMITED_VOID) {
            // 1. Binding hold: freeze targets with slowness, weakness, blindness and darkness
            for (LivingEntity target : targets) {
                // A small upward velocity is set again every tick, so targets hover instead of
                // falling, and hurtMarked sends it to the client.
                target.setDeltaMovement(new net.minecraft.world.phys.Vec3(0, 0.02, 0)); // trap slightly in air
                target.hurtMarked = true; // Immobilize target in place dynamically!

                // These 30-tick effects are renewed every tick, so they last until the target
                // leaves the hemisphere or the domain ends.
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 30, 255, false, false, false));
                target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 30, 255, false, false, false));
                target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 30, 0, false, false, false));
                target.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 30, 0, false, false, false));

                if (target instanceof net.minecraft.world.entity.monster.Creeper creeper) {
                    creeper.setSwellDir(-1);
                }

                // Damage keys off game time, so all targets are hit on the same tick; over 240
                // active ticks that is 24 hits of 12 magic damage.
                if (level.getGameTime() % 10 == 0) {
                    target.hurt(owner.damageSources().magic(), 12.0F);
                    level.sendParticles(ParticleTypes.END_ROD, target.getX(), target.getEyeY() + 0.5, target.getZ(), 6, 0.3, 0.3, 0.3, 0.05);
                }
            }

            // 2. Massive Cosmic Visuals (rising star particle storm)
            if (level.getGameTime() % 2 == 0) {
                for (int i = 0; i < 6; i++) {
                    double angle = level.random.nextDouble() * Math.PI * 2;
                    // Particles fill a disc of radius - 2 up to 0.7 of the radius above the
                    // center, which is 11.2 blocks for radius 16.
                    double dist = level.random.nextDouble() * (radius - 2.0);
                    double h = level.random.nextDouble() * (radius * 0.7);
                    double px = domain.center.getX() + Math.cos(angle) * dist;
                    double pz = domain.center.getZ() + Math.sin(angle) * dist;
                    level.sendParticles(ParticleTypes.PORTAL, px, domain.center.getY() + h, pz, 1, 0.02, 0.02, 0.02, 0.05);
                    level.sendParticles(ParticleTypes.END_ROD, px, domain.center.getY() + h, pz, 1, 0.01, 0.01, 0.01, 0.02);
                }
            }

        } else {
            // SUKUNA OPEN & CLOSED SHRINE: Malevolent slashes!
            if (level.getGameTime() % 6 == 0 && !targets.isEmpty()) {
                // Every sixth tick each target takes 20 mob-attack damage credited to the owner,
                // which is 40 rounds over a 240-tick active phase.
                for (LivingEntity target : targets) {
                    target.hurt(owner.damageSources().mobAttack(owner), 20.0F);
                    // Clearing the invulnerability frames right after each hit lets the next
                    // slash, or any other damage, land without the usual cooldown.
                    target.invulnerableTime = 0;
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.SWEEP_ATTACK, target.getX(), target.getY() + 1.0, target.getZ(), 3, 0.3, 0.4, 0.3, 0.0);
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.CRIMSON_SPORE, target.getX(), target.getY() + 0.8, target.getZ(), 8, 0.3, 0.4, 0.3, 0.05);
                    level.playSound(null, target.getX(), target.getY(), target.getZ(), net.minecraft.sounds.SoundEvents.PLAYER_ATTACK_SWEEP,
                            net.minecraft.sounds.SoundSource.PLAYERS, 1.2F, 1.0F);
                }
            }
        }

        // Active Phase End => Trigger Retraction!
        if (domain.activeTicksRemaining <= 0) {
            // Entities are discarded at once, but blocks come back batch by batch over the
            // following ticks.
            domain.phase = DomainPhase.RETRACTING;

            // Play domain shattering sound, glass breaking, and strong screen shake during domain deactivation
            level.playSound(null, domain.center.getX(), domain.center.getY(), domain.center.getZ(),
                net.minecraft.sounds.SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 2.5F, 0.7F);
            level.playSound(null, domain.center.getX(), domain.center.getY(), domain.center.getZ(),
                net.minecraft.sounds.SoundEvents.RESPAWN_ANCHOR_DEPLETE.value(), SoundSource.PLAYERS, 2.0F, 1.2F);
            CameraShakeHandler.sendCameraShake(level, owner.position(), 50.0, 30, 2.8F);

            discardDomainEntities(domain);

            // Descending distance from the center (note p2 before p1 in the comparator) makes the
            // outer shell and rim vanish first, so the domain collapses inward.
            List<BlockPos> queue = new ArrayList<>(domain.savedBlocks.keySet());
            BlockPos c = domain.center;
            queue.sort((p1, p2) -> Double.compare(p2.distSqr(c), p1.distSqr(c))); // Farthest blocks restore first
            domain.retractionQueue = queue;
        }
    }

    /**
     * Restores one batch from the front of the sorted queue. Example: 6000 queued blocks give a
     * first batch of 500, and batches shrink until the queue drops below 1440, after which each
     * batch is 120.
     */
    private static void tickRetracting(ServerLevel level, ActiveDomain domain, ServerPlayer owner) {
        if (domain.retractionQueue == null || domain.retractionQueue.isEmpty()) return;

        // Restore at least 120 blocks per tick, or a twelfth of the remaining queue if larger
        int batchSize = Math.max(120, domain.retractionQueue.size() / 12);
        int count = Math.min(batchSize, domain.retractionQueue.size());

        for (int i = 0; i < count; i++) {
            // Removing the key from savedBlocks as well keeps the two collections the same size
            // for the removal check in onLevelTick.
            BlockPos pos = domain.retractionQueue.remove(0);
            domain.savedBlocks.remove(pos);
            // The world block changes only when no other domain still claims this position.
            restoreBlock(level, pos, domain);
        }
    }

    /**
     * Paints only the ring of columns whose squared horizontal distance lies between (r - 0.75)
     * squared and (r + 0.5) squared, so each tick adds one band. Example: r = 5 covers 18.06 to
     * 30.25, so (3,4) at 25 is painted while (3,3) at 18 was done at r = 4. Radii up to 2 paint
     * the whole disc, and adjacent bands overlap slightly.
     */
    private static void expandArenaFloorAndInterior(ServerLevel level, ActiveDomain domain, int currentR) {
        BlockPos center = domain.center;
        int floorY = center.getY() - 1;

        double currentRSq = (currentR + 0.5) * (currentR + 0.5);
        double prevRSq = currentR <= 2 ? 0 : (currentR - 0.75) * (currentR - 0.75);

        // Interior clearance height per domain type
        int clearHeight = (domain.type == DomainType.ISMAIL_CELESTIAL_THRONE) ? 26 : (domain.type == DomainType.SUKUNA_OPEN_SHRINE ? 16 : domain.maxRadius);

        // Loops over the bounding square and relies on the distance test below to keep the ring.
        for (int x = -currentR; x <= currentR; x++) {
            for (int z = -currentR; z <= currentR; z++) {
                double dist2DSq = x * x + z * z;

                // The inner bound starts below the previous ring's outer bound, so columns on a
                // boundary may be repainted, which safeReplaceBlock handles by keeping the first
                // pristine state.
                if (dist2DSq < prevRSq || dist2DSq > currentRSq) continue;

                if (domain.type == DomainType.ISMAIL_CELESTIAL_THRONE) {
                    double dist = Math.sqrt(dist2DSq);
                    // Inside 7.5 blocks the throne dais is built in three tiers: surface at layer
                    // 2 out to 3.2, at layer 1 out to 5.4, and flat floor out to 7.5.
                    if (dist <= 7.5) {
                        // The throne platform stack (layers 0 to 2 above the floor)
                        BlockState sanctuaryState = PowerCraftMod.ISMAIL_DOMAIN_SANCTUARY.get().defaultBlockState();
                        BlockState customFloorState = PowerCraftMod.ISMAIL_DOMAIN_FLOOR.get().defaultBlockState();

                        if (dist <= 3.2) {
                            // Layers 0 and 1 are solid, layer 2 is the dais surface
                            safeReplaceBlock(level, new BlockPos(center.getX() + x, floorY, center.getZ() + z), sanctuaryState, domain);
                            safeReplaceBlock(level, new BlockPos(center.getX() + x, floorY + 1, center.getZ() + z), sanctuaryState, domain);

                            // Center throne flat, Side pillars gold steps!
                            BlockState topState;
                            // Sea lanterns cover the middle and both axes, forming a lit cross;
                            // gold fills from 2.5 outward and the custom floor block fills
                            // between.
                            if (dist <= 1.2 || x == 0 || z == 0) {
                                topState = Blocks.SEA_LANTERN.defaultBlockState(); // Completely flat in center and along axes
                            } else if (dist >= 2.5) {
                                topState = Blocks.GOLD_BLOCK.defaultBlockState(); // Golden side steps!
                            } else {
                                topState = customFloorState; // Beautiful inlay ring around the sides
                            }
                            safeReplaceBlock(level, new BlockPos(center.getX() + x, floorY + 2, center.getZ() + z), topState, domain);

                            BlockPos underPos = new BlockPos(center.getX() + x, floorY - 1, center.getZ() + z);
                            // Only one layer under the dais is filled, and only when it is air or
                            // liquid, so the platform does not sit over a void or water.
                            if (level.getBlockState(underPos).isAir() || level.getBlockState(underPos).liquid()) {
                                safeReplaceBlock(level, underPos, sanctuaryState, domain);
                            }
                            // Clear from layer 3 up to the clearance height
                            for (int y = 3; y <= clearHeight; y++) {
                                // The column above the surface is cleared up to the type's
                                // clearance height, 26 for the throne.
                                BlockPos airPos = new BlockPos(center.getX() + x, floorY + y, center.getZ() + z);
                                if (!level.getBlockState(airPos).isAir()) {
                                    safeReplaceBlock(level, airPos, Blocks.AIR.defaultBlockState(), domain);
                                }
                            }
                        } else if (dist <= 5.4) {
                            // Outer step: layers 0 and 1 (golden steps and floor tiling)
                            safeReplaceBlock(level, new BlockPos(center.getX() + x, floorY, center.getZ() + z), sanctuaryState, domain);
                            // Gold at 4.8 and beyond forms the edge of the lower step.
                            BlockState stepState = (dist >= 4.8) ? Blocks.GOLD_BLOCK.defaultBlockState() : customFloorState;
                            safeReplaceBlock(level, new BlockPos(center.getX() + x, floorY + 1, center.getZ() + z), stepState, domain);

                            // Fill an empty or liquid block below
                            BlockPos underPos = new BlockPos(center.getX() + x, floorY - 1, center.getZ() + z);
                            if (level.getBlockState(underPos).isAir() || level.getBlockState(underPos).liquid()) {
                                safeReplaceBlock(level, underPos, sanctuaryState, domain);
                            }
                            // Clear from layer 2 up to the clearance height
                            for (int y = 2; y <= clearHeight; y++) {
                                BlockPos airPos = new BlockPos(center.getX() + x, floorY + y, center.getZ() + z);
                                if (!level.getBlockState(airPos).isAir()) {
                                    safeReplaceBlock(level, airPos, Blocks.AIR.defaultBlockState(), domain);
                                }
                            }
                        } else {
                            // Flat floor ring out to r = 7.5
                            BlockState baseState = (dist >= 7.0) ? Blocks.GOLD_BLOCK.defaultBlockState() : sanctuaryState;
                            // The ring from 7 to 7.5 is gold; inside it the sanctuary block
                            // continues the platform.
                            safeReplaceBlock(level, new BlockPos(center.getX() + x, floorY, center.getZ() + z), baseState, domain);

                            BlockPos underPos = new BlockPos(center.getX() + x, floorY - 1, center.getZ() + z);
                            if (level.getBlockState(underPos).isAir() || level.getBlockState(underPos).liquid()) {
                                safeReplaceBlock(level, underPos, baseState, domain);
                            }

                            // Clear the space above the floor
                            for (int y = 1; y <= clearHeight; y++) {
                                BlockPos airPos = new BlockPos(center.getX() + x, floorY + y, center.getZ() + z);
                                if (!level.getBlockState(airPos).isAir()) {
                                    safeReplaceBlock(level, airPos, Blocks.AIR.defaultBlockState(), domain);
                                }
                            }
                        }
                    } else {
                        // Outer arena floor: decorative rings and radial inlays
                        BlockState floorState;
                        // Decorative bands by distance; any distance falling between bands drops
                        // through to the axis and inlay pattern.
                        if (dist >= 39.0) {
                            floorState = Blocks.GOLD_BLOCK.defaultBlockState();
                        } else if (dist >= 38.0) {
                            floorState = Blocks.GOLD_BLOCK.defaultBlockState();
                        } else if (dist >= 31.0 && dist <= 32.2) {
                            floorState = PowerCraftMod.ISMAIL_DOMAIN_SANCTUARY.get().defaultBlockState();
                        } else if (dist >= 25.5 && dist <= 26.5) {
                            floorState = Blocks.PEARLESCENT_FROGLIGHT.defaultBlockState();
                        } else if (dist >= 21.0 && dist <= 24.2) {
                            floorState = Blocks.GOLD_BLOCK.defaultBlockState();
                        } else if (dist >= 14.0 && dist <= 15.2) {
                            floorState = PowerCraftMod.ISMAIL_DOMAIN_SANCTUARY.get().defaultBlockState();
                        } else {
                            // isAxis marks the two axes and both diagonals, and isInlay the
                            // columns next to those lines. Example: (5,4) is an inlay and gets
                            // gold; (8,16) is neither and sits on multiples of 8, so it gets an
                            // ochre froglight; (10,3) gets the plain floor.
                            boolean isAxis = (x == 0 || z == 0 || Math.abs(x) == Math.abs(z));
                            boolean isInlay = (Math.abs(x) == 1 || Math.abs(z) == 1 || Math.abs(Math.abs(x) - Math.abs(z)) == 1);

                            if (!isAxis) {
                                if (isInlay) {
                                    floorState = Blocks.GOLD_BLOCK.defaultBlockState();
                                } else {
                                    if (x % 8 == 0 && z % 8 == 0) {
                                        floorState = Blocks.OCHRE_FROGLIGHT.defaultBlockState();
                                    } else {
                                        floorState = PowerCraftMod.ISMAIL_DOMAIN_FLOOR.get().defaultBlockState();
                                    }
                                }
                            } else {
                                floorState = Blocks.SEA_LANTERN.defaultBlockState();
                            }
                        }
                        BlockPos floorPos = new BlockPos(center.getX() + x, floorY, center.getZ() + z);
                        safeReplaceBlock(level, floorPos, floorState, domain);

                        BlockPos underPos = floorPos.below();
                        BlockState underState = level.getBlockState(underPos);
                        if (underState.isAir() || underState.liquid()) {
                            safeReplaceBlock(level, underPos, floorState, domain);
                        }

                        // Low white stained glass rim on the outermost ring
                        if (dist >= 39.0) {
                            // The glass rim sits one layer above the outermost floor ring, so
                            // clearing for those columns starts one layer higher to keep it.
                            safeReplaceBlock(level, new BlockPos(center.getX() + x, floorY + 1, center.getZ() + z), Blocks.WHITE_STAINED_GLASS.defaultBlockState(), domain);
                        }

                        int startClearY = (dist >= 39.0) ? 2 : 1;
                        for (int y = startClearY; y <= clearHeight; y++) {
                            BlockPos airPos = new BlockPos(center.getX() + x, floorY + y, center.getZ() + z);
                            BlockState state = level.getBlockState(airPos);
                            if (!state.isAir()) {
                                safeReplaceBlock(level, airPos, Blocks.AIR.defaultBlockState(), domain);
                            }
                        }
                    }
                } else {
                    // Floor tiling (Gojo/Sukuna)
                    BlockState floorState;
                    // The two shrine types share the shrine floor block; only the void type uses
                    // its own.
                    if (domain.type == DomainType.GOJO_UNLIMITED_VOID) {
                        floorState = PowerCraftMod.GOJO_DOMAIN_FLOOR.get().defaultBlockState();
                    } else {
                        floorState = PowerCraftMod.SUKUNA_DOMAIN_FLOOR.get().defaultBlockState();
                    }

                    BlockPos floorPos = new BlockPos(center.getX() + x, floorY, center.getZ() + z);
                    safeReplaceBlock(level, floorPos, floorState, domain);

                    BlockPos underPos = floorPos.below();
                    BlockState underState = level.getBlockState(underPos);
                    // Fills a single air or liquid block under the floor with the same tile, so
                    // the arena edge does not hang over a gap.
                    if (underState.isAir() || underState.liquid()) {
                        safeReplaceBlock(level, underPos, floorState, domain);
                    }

                    for (int y = 1; y <= clearHeight; y++) {
                        // Closed domains clear only inside the dome's inner radius; the open shrine clears the full column
                        if (!(domain.type != DomainType.SUKUNA_OPEN_SHRINE && dist2DSq + (y * y) > (domain.maxRadius - 1.2) * (domain.maxRadius - 1.2))) {
                            BlockPos airPos = new BlockPos(center.getX() + x, floorY + y, center.getZ() + z);
                            BlockState state = level.getBlockState(airPos);
                            if (!state.isAir()) {
                                safeReplaceBlock(level, airPos, Blocks.AIR.defaultBlockState(), domain);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Places 12 columns 30 degrees apart on a radius-33 ring with rounded coordinates, each with a
     * gold cross at its base and a shaft rising to floor + 14. Example: i = 0 lands at (+33, 0)
     * and i = 3 at (0, +33) from the center.
     */
    private static void buildCelestialColumns(ServerLevel level, ActiveDomain domain) {
        BlockPos center = domain.center;
        int floorY = center.getY() - 1;

        BlockState sanctuaryState = PowerCraftMod.ISMAIL_DOMAIN_SANCTUARY.get().defaultBlockState();
        BlockState goldState = Blocks.GOLD_BLOCK.defaultBlockState();

        for (int i = 0; i < 12; i++) {
            double angle = i * (Math.PI / 6.0);
            int cx = center.getX() + (int) Math.round(Math.cos(angle) * 33.0);
            int cz = center.getZ() + (int) Math.round(Math.sin(angle) * 33.0);

            // Column foundation on the floor layer
            safeReplaceBlock(level, new BlockPos(cx, floorY, cz), sanctuaryState, domain);
            safeReplaceBlock(level, new BlockPos(cx + 1, floorY, cz), goldState, domain);
            safeReplaceBlock(level, new BlockPos(cx - 1, floorY, cz), goldState, domain);
            safeReplaceBlock(level, new BlockPos(cx, floorY, cz + 1), goldState, domain);
            safeReplaceBlock(level, new BlockPos(cx, floorY, cz - 1), goldState, domain);

            // Column shaft: base layers 1 and 2, quartz from layer 3 up to 11
            safeReplaceBlock(level, new BlockPos(cx, floorY + 1, cz), sanctuaryState, domain);
            safeReplaceBlock(level, new BlockPos(cx, floorY + 2, cz), goldState, domain);

            for (int y = 3; y <= 11; y++) {
                safeReplaceBlock(level, new BlockPos(cx, floorY + y, cz), Blocks.QUARTZ_PILLAR.defaultBlockState(), domain);
            }

            // Column cap with a lantern (layers 12 to 14)
            safeReplaceBlock(level, new BlockPos(cx, floorY + 12, cz), sanctuaryState, domain);
            safeReplaceBlock(level, new BlockPos(cx, floorY + 13, cz), Blocks.SEA_LANTERN.defaultBlockState(), domain);
            safeReplaceBlock(level, new BlockPos(cx, floorY + 14, cz), goldState, domain);
        }
    }

    /**
     * Spawns eight swords 45 degrees apart on the same 33-block ring as the columns, starting 28
     * above the floor and landing at the caster's stand height.
     */
    private static void spawnCornerHeraldSwords(ServerLevel level, ActiveDomain domain, ServerPlayer owner) {
        if (domain.heraldSwordsSpawned) return;
        domain.heraldSwordsSpawned = true;

        BlockPos center = domain.center;
        int floorY = center.getY() - 1;

        for (int i = 0; i < 8; i++) {
            double angle = i * (Math.PI / 4.0);
            double colX = center.getX() + Math.cos(angle) * 33.0;
            double colZ = center.getZ() + Math.sin(angle) * 33.0;

            double startY = floorY + 28.0;
            double targetY = floorY + 3.0; // Land at the caster's stand height

            // Passes -1 where judgment swords pass a victim's entity id.
            CelestialSwordEntity sword = new CelestialSwordEntity(level, colX, startY, colZ, targetY, -1, owner.getUUID());
            sword.setPersistent(true);
            level.addFreshEntity(sword);
            domain.spawnedSwords.add(sword);
        }
    }

    /**
     * Fills a spherical shell around the floor center between maxRadius - 1.2 and maxRadius + 0.6,
     * from the floor layer up to maxRadius. Example: for radius 16 the shell covers squared
     * distances 219.04 to 275.56, so the top is two blocks thick (y = 15 at 225 and y = 16 at
     * 256).
     */
    private static void buildSolidHemisphereDomeShell(ServerLevel level, ActiveDomain domain) {
        BlockPos center = domain.center;
        int floorY = center.getY() - 1;
        int R = domain.maxRadius;

        BlockState domeState = (domain.type == DomainType.GOJO_UNLIMITED_VOID) ? PowerCraftMod.GOJO_DOMAIN_BARRIER.get().defaultBlockState() : PowerCraftMod.SUKUNA_DOMAIN_BARRIER.get().defaultBlockState();

        double innerRSq = (R - 1.2) * (R - 1.2);
        double outerRSq = (R + 0.6) * (R + 0.6);

        for (int x = -R; x <= R; x++) {
            for (int z = -R; z <= R; z++) {
                for (int y = 0; y <= R; y++) {
                    double distSq = x * x + y * y + z * z;
                    if (distSq >= innerRSq && distSq <= outerRSq) {
                        BlockPos domePos = new BlockPos(center.getX() + x, floorY + y, center.getZ() + z);
                        safeReplaceBlock(level, domePos, domeState, domain);
                    }
                }
            }
        }
    }

    /**
     * Drops this owner's claim on the position; the pristine state is written back, and removed
     * from the map, only when no claimant remains.
     */
    private static void restoreBlock(ServerLevel level, BlockPos pos, ActiveDomain domain) {
        ResourceKey<Level> dim = level.dimension();
        Map<BlockPos, Set<UUID>> claimsMap = ACTIVE_BLOCK_CLAIMS.get(dim);
        Map<BlockPos, BlockState> pristineMap = PRISTINE_WORLD_BLOCKS.get(dim);

        if (claimsMap != null) {
            Set<UUID> claims = claimsMap.get(pos);
            if (claims != null) {
                claims.remove(domain.ownerUUID);
                if (claims.isEmpty()) {
                    claimsMap.remove(pos);
                    if (pristineMap != null) {
                        BlockState pristineState = pristineMap.remove(pos);
                        if (pristineState != null) {
                            // Flag 3 both notifies neighbors and sends the change to clients.
                            level.setBlock(pos, pristineState, 3);
                        }
                    }
                }
                // Returns even when other claims remain, so the block keeps whatever the other
                // domain placed.
                return;
            }
        }
        // Fallback restoration when no claim is recorded
        if (pristineMap != null) {
            // Used when a position has no claim set recorded; any pristine state left for it is
            // still written back.
            BlockState pristineState = pristineMap.remove(pos);
            if (pristineState != null) {
                level.setBlock(pos, pristineState, 3);
            }
        }
    }

    /**
     * Releases every position this domain saved, then empties savedBlocks and the queue so the
     * removal check in onLevelTick sees nothing left.
     */
    public static void restoreAllBlocks(ServerLevel level, ActiveDomain domain) {
        if (domain == null || domain.savedBlocks.isEmpty()) return;
        List<BlockPos> positions = new ArrayList<>(domain.savedBlocks.keySet());
        for (BlockPos pos : positions) {
            restoreBlock(level, pos, domain);
        }
        domain.savedBlocks.clear();
        if (domain.retractionQueue != null) {
            domain.retractionQueue.clear();
        }
    }

    /**
     * Skips protected blocks and any position with a block entity; such positions are never
     * recorded, so restoration never touches them.
     */
    private static void safeReplaceBlock(ServerLevel level, BlockPos pos, BlockState newState, ActiveDomain domain) {
        BlockState currentState = level.getBlockState(pos);
        // Never replace bedrock, End portals or End portal frames
        if (currentState.is(Blocks.BEDROCK) ||
            currentState.is(Blocks.END_PORTAL) ||
            currentState.is(Blocks.END_PORTAL_FRAME)) {
            return;
        }
        // Ensure we never overwrite blocks with block entities like Chests, Hoppers, or Mob Spawners to prevent inventory voiding
        if (level.getBlockEntity(pos) != null) {
            return;
        }

        ResourceKey<Level> dim = level.dimension();
        // Both per-dimension maps are created lazily on the first block a domain changes in that
        // dimension.
        Map<BlockPos, BlockState> pristineMap = PRISTINE_WORLD_BLOCKS.computeIfAbsent(dim, k -> new ConcurrentHashMap<>());
        Map<BlockPos, Set<UUID>> claimsMap = ACTIVE_BLOCK_CLAIMS.computeIfAbsent(dim, k -> new ConcurrentHashMap<>());

        // Save ONLY the very first pristine state globally, preventing overlapping domains from saving domain-modified blocks!
        pristineMap.putIfAbsent(pos, currentState);

        // Register this player domain as a claimant over this block coordinate
        claimsMap.computeIfAbsent(pos, k -> ConcurrentHashMap.newKeySet()).add(domain.ownerUUID);

        // Local restoration queue saving (used for retraction layer sorting)
        if (!domain.savedBlocks.containsKey(pos)) {
            // The state saved here is whatever was present when this domain first touched the
            // position, which can already be another domain's block.
            domain.savedBlocks.put(pos, currentState);
        }
        // Flag 3 updates neighbors and clients, as in restoreBlock.
        level.setBlock(pos, newState, 3);
    }

    private static void spawnWavePerimeterParticles(ServerLevel level, ActiveDomain domain, int radius) {
        // The number of points grows with the ring. Example: radius 1 gives the minimum of 16,
        // radius 5 gives 40, and radius 40 gives 320 evenly spaced points.
        int count = Math.max(16, radius * 8);
        double y = domain.center.getY();
        for (int i = 0; i < count; i++) {
            double angle = (2.0 * Math.PI / count) * i;
            double px = domain.center.getX() + Math.cos(angle) * radius;
            double pz = domain.center.getZ() + Math.sin(angle) * radius;

            if (domain.type == DomainType.ISMAIL_CELESTIAL_THRONE) {
                // Floating mystical gates wave!
                level.sendParticles(ParticleTypes.END_ROD, px, y, pz, 1, 0.0, 0.08, 0.0, 0.03);
                level.sendParticles(ParticleTypes.GLOW, px, y + 0.3, pz, 2, 0.05, 0.05, 0.05, 0.01);
                // Only every fourth point adds a flash, which limits the brightest particle.
                if (i % 4 == 0) {
                    level.sendParticles(ParticleTypes.FLASH, px, y + 1.0, pz, 1, 0.0, 0.0, 0.0, 0.0);
                }
            } else if (domain.type == DomainType.GOJO_UNLIMITED_VOID) {
                level.sendParticles(ParticleTypes.END_ROD, px, y, pz, 1, 0.0, 0.05, 0.0, 0.02);
                level.sendParticles(ParticleTypes.GLOW, px, y + 0.2, pz, 1, 0.0, 0.02, 0.0, 0.01);
            } else {
                level.sendParticles(ParticleTypes.CRIMSON_SPORE, px, y, pz, 2, 0.1, 0.1, 0.1, 0.05);
                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, px, y, pz, 1, 0.0, 0.03, 0.0, 0.02);
            }
        }
    }

    /**
     * Discards only entities still alive; the sword list is cleared in every case so later calls
     * do not see old swords.
     */
    private static void discardDomainEntities(ActiveDomain domain) {
        if (domain.shrineEntity != null && domain.shrineEntity.isAlive()) {
            domain.shrineEntity.discard();
            domain.shrineEntity = null;
        }
        if (domain.singularityEntity != null && domain.singularityEntity.isAlive()) {
            domain.singularityEntity.discard();
            domain.singularityEntity = null;
        }
        if (domain.throneEntity != null && domain.throneEntity.isAlive()) {
            domain.throneEntity.discard();
            domain.throneEntity = null;
        }
        for (CelestialSwordEntity sword : domain.spawnedSwords) {
            if (sword != null && sword.isAlive()) {
                sword.discard();
            }
        }
        domain.spawnedSwords.clear();
    }

    /**
     * True in every phase, retraction included, until the entry is removed.
     */
    public static boolean hasActiveDomain(UUID playerUUID) {
        return ACTIVE_DOMAINS.containsKey(playerUUID);
    }

    /**
     * Only the CASTING phase counts; a missing entry gives false.
     */
    public static boolean isCastingDomain(UUID playerUUID) {
        ActiveDomain d = ACTIVE_DOMAINS.get(playerUUID);
        return d != null && d.phase == DomainPhase.CASTING;
    }

    /**
     * Removes the entry before restoring, so the tick loop cannot process this domain again.
     */
    public static void cleanupDomain(ServerLevel level, UUID playerUUID) {
        ActiveDomain domain = ACTIVE_DOMAINS.remove(playerUUID);
        if (domain != null && level != null) {
            restoreAllBlocks(level, domain);
            discardDomainEntities(domain);
        }
    }

    /**
     * First releases each domain's blocks through the claim system, then writes every pristine
     * state still recorded directly, and finally clears both global maps.
     */
    public static void restoreAllActiveDomainsImmediate(net.minecraft.server.MinecraftServer server) {
        // Nothing to do when no domain is running and no pristine block is left.
        if (ACTIVE_DOMAINS.isEmpty() && PRISTINE_WORLD_BLOCKS.isEmpty()) return;
        if (server == null) return;
        System.out.println("[PowerCraft] Restoring all active domain expansion blocks prior to server shutdown...");
        Iterator<Map.Entry<UUID, ActiveDomain>> it = ACTIVE_DOMAINS.entrySet().iterator();
        while (it.hasNext()) {
            ActiveDomain domain = it.next().getValue();
            // getLevel can return null for a dimension that is not available; those blocks are
            // then left for the pristine sweep below.
            ServerLevel level = server.getLevel(domain.dimension);
            if (level != null) {
                restoreAllBlocks(level, domain);
            }
            discardDomainEntities(domain);
            it.remove();
        }
        // Fallback restoration for any remaining pristine blocks
        for (Map.Entry<ResourceKey<Level>, Map<BlockPos, BlockState>> entry : PRISTINE_WORLD_BLOCKS.entrySet()) {
            // This sweep writes remaining pristine states without checking claims, because all
            // domains have just been removed.
            ServerLevel level = server.getLevel(entry.getKey());
            if (level != null) {
                for (Map.Entry<BlockPos, BlockState> blockEntry : entry.getValue().entrySet()) {
                    // Flag 3, as elsewhere, sends the change to clients and neighbors.
                    level.setBlock(blockEntry.getKey(), blockEntry.getValue(), 3);
                }
            }
        }
        // Clearing both maps means a later start in the same process begins with no leftover
        // claims.
        PRISTINE_WORLD_BLOCKS.clear();
        ACTIVE_BLOCK_CLAIMS.clear();
    }

    @SubscribeEvent
    public static void onServerStopping(net.neoforged.neoforge.event.server.ServerStoppingEvent event) {
        // Runs during server shutdown so domain blocks do not stay in the saved world.
        restoreAllActiveDomainsImmediate(event.getServer());
    }
}
