/*
 * Declares the mod's registry content and wires up its network and game events. Static fields fill
 * five deferred registers (attachments, entity types, items, blocks, sounds) as the class loads,
 * and the constructor attaches those registers to the mod bus so their holders can resolve during
 * registration. At runtime a single serverbound ability payload carries a key slot. executeAbility
 * looks up the player's active power and either maps the slot through that power's table to its
 * own action id, or runs the Gojo, Sukuna and Rimuru techniques right here and then broadcasts the
 * changed state. Clientbound sync payloads land in per-power client caches keyed by player UUID,
 * and a respawn resends every power's state through syncAllPowers.
 */
package com.alverex.powercraft;

import java.util.HashSet;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Mod entry point: owns every registry entry (attachments, entity types, items, blocks, sounds),
 * the network payloads and the commands. Registration events are handled by the nested
 * subscribers below.
 */
@Mod(PowerCraftMod.MODID)
public class PowerCraftMod {
    public static final String MODID = "powercraft";

    /**
     * Each deferred register only collects suppliers; nothing reaches the game registries until
     * the constructor calls register(modBus) on it. The registers must be declared above every
     * field that registers into them, because static initialisers run top to bottom and
     * registerSound reads SOUND_EVENTS while the sound fields are being built.
     */
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, MODID);
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, MODID);
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MODID);
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, MODID);
    private static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(Registries.SOUND_EVENT, MODID);

    // ── Player data attachments ─────────────────────────────────────────────
    // Every power keeps its state on the player and saves it through the data class's CODEC. The
    // data classes that have copyFrom (Sukuna, Goku, Naruto, Hero Phone) are copied on death, so
    // they survive a respawn; the others start fresh like a new player.

    public static final DeferredHolder<AttachmentType<?>, AttachmentType<EscanorData>> ESCANOR_DATA = ATTACHMENT_TYPES.register("escanor_data",
            () -> AttachmentType.builder(() -> new EscanorData()).serialize(EscanorData.CODEC).build());
    /**
     * getData on a player who never had this attachment creates one from the builder's supplier.
     * serialize(CODEC) writes it out with the player's save, so it lasts across logging out and
     * back in.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<GojoData>> GOJO_DATA = ATTACHMENT_TYPES.register("gojo_data",
            () -> AttachmentType.builder(() -> new GojoData()).serialize(GojoData.CODEC).build());
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<TurboData>> TURBO_DATA = ATTACHMENT_TYPES.register("turbo_data",
            () -> AttachmentType.builder(() -> new TurboData()).serialize(TurboData.CODEC).build());
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<RimuruData>> RIMURU_DATA = ATTACHMENT_TYPES.register("rimuru_data",
            () -> AttachmentType.builder(() -> new RimuruData()).serialize(RimuruData.CODEC).build());
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<JinWooData>> JINWOO_DATA = ATTACHMENT_TYPES.register("jinwoo_data",
            () -> AttachmentType.builder(() -> new JinWooData()).serialize(JinWooData.CODEC).build());
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<SaitamaData>> SAITAMA_DATA = ATTACHMENT_TYPES.register("saitama_data",
            () -> AttachmentType.builder(() -> new SaitamaData()).serialize(SaitamaData.CODEC).build());
    /**
     * copyOnDeath moves this attachment onto the new player entity at respawn, so the
     * syncAllPowers call in onPlayerRespawn sends the kept Sukuna state rather than a default.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<SukunaData>> SUKUNA_DATA = ATTACHMENT_TYPES.register("sukuna_data",
            () -> AttachmentType.builder(() -> new SukunaData()).serialize(SukunaData.CODEC).copyOnDeath().build());
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<GokuData>> GOKU_DATA = ATTACHMENT_TYPES.register("goku_data",
            () -> AttachmentType.builder(() -> new GokuData()).serialize(GokuData.CODEC).copyOnDeath().build());
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<VergilData>> VERGIL_DATA = ATTACHMENT_TYPES.register("vergil_data",
            () -> AttachmentType.builder(() -> new VergilData()).serialize(VergilData.CODEC).build());
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<LuffyData>> LUFFY_DATA = ATTACHMENT_TYPES.register("luffy_data",
            () -> AttachmentType.builder(() -> new LuffyData()).serialize(LuffyData.CODEC).build());
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<NarutoData>> NARUTO_DATA = ATTACHMENT_TYPES.register("naruto_data",
            () -> AttachmentType.builder(() -> new NarutoData()).serialize(NarutoData.CODEC).copyOnDeath().build());
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<VenomData>> VENOM_DATA = ATTACHMENT_TYPES.register("venom_data",
            () -> AttachmentType.builder(() -> new VenomData()).serialize(VenomData.CODEC).build());
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<IsmailsBladeData>> ISMAILS_BLADE_DATA = ATTACHMENT_TYPES.register("ismails_blade_data",
            () -> AttachmentType.builder(() -> new IsmailsBladeData()).serialize(IsmailsBladeData.CODEC).build());
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<HeroPhoneData>> HERO_PHONE_DATA = ATTACHMENT_TYPES.register("hero_phone_data",
            () -> AttachmentType.builder(() -> new HeroPhoneData()).serialize(HeroPhoneData.CODEC).copyOnDeath().build());

    // ── Entity types ────────────────────────────────────────────────────────

    // Escanor
    public static final DeferredHolder<EntityType<?>, EntityType<CruelSunEntity>> CRUEL_SUN = ENTITY_TYPES.register("cruel_sun",
            () -> EntityType.Builder.<CruelSunEntity>of(CruelSunEntity::new, MobCategory.MISC).sized(1.0F, 1.0F).build("cruel_sun"));
    /**
     * sized(width, height) sets the hitbox in blocks, and that box is what collision and hit tests
     * use for the entity.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<RhittaEntity>> RHITTA_ENTITY = ENTITY_TYPES.register("rhitta",
            () -> EntityType.Builder.<RhittaEntity>of(RhittaEntity::new, MobCategory.MISC).sized(0.8F, 0.8F).build("rhitta"));

    // Gojo
    public static final DeferredHolder<EntityType<?>, EntityType<LapseBlueEntity>> LAPSE_BLUE = ENTITY_TYPES.register("lapse_blue",
            () -> EntityType.Builder.<LapseBlueEntity>of(LapseBlueEntity::new, MobCategory.MISC).sized(1.0F, 1.0F).build("lapse_blue"));
    public static final DeferredHolder<EntityType<?>, EntityType<ReversalRedEntity>> REVERSAL_RED = ENTITY_TYPES.register("reversal_red",
            () -> EntityType.Builder.<ReversalRedEntity>of(ReversalRedEntity::new, MobCategory.MISC).sized(0.8F, 0.8F).build("reversal_red"));
    public static final DeferredHolder<EntityType<?>, EntityType<HollowPurpleEntity>> HOLLOW_PURPLE = ENTITY_TYPES.register("hollow_purple",
            () -> EntityType.Builder.<HollowPurpleEntity>of(HollowPurpleEntity::new, MobCategory.MISC).sized(2.0F, 2.0F).build("hollow_purple"));
    public static final DeferredHolder<EntityType<?>, EntityType<SafeHollowPurpleEntity>> SAFE_HOLLOW_PURPLE = ENTITY_TYPES.register("safe_hollow_purple",
            () -> EntityType.Builder.<SafeHollowPurpleEntity>of(SafeHollowPurpleEntity::new, MobCategory.MISC).sized(2.0F, 2.0F).build("safe_hollow_purple"));
    public static final DeferredHolder<EntityType<?>, EntityType<UnlimitedVoidSingularityEntity>> UNLIMITED_VOID_SINGULARITY = ENTITY_TYPES.register("unlimited_void_singularity",
            () -> EntityType.Builder.<UnlimitedVoidSingularityEntity>of(UnlimitedVoidSingularityEntity::new, MobCategory.MISC).sized(1.0F, 1.0F).build("unlimited_void_singularity"));
    public static final DeferredHolder<EntityType<?>, EntityType<SummonedGojoEntity>> SUMMONED_GOJO = ENTITY_TYPES.register("summoned_gojo",
            () -> EntityType.Builder.<SummonedGojoEntity>of(SummonedGojoEntity::new, MobCategory.MISC).sized(0.6F, 1.8F).build("summoned_gojo"));
    /**
     * MobCategory.CREATURE, unlike the MISC summoned copy above; the category is the group whose
     * mob cap the entity counts against.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<WanderingGojoEntity>> WANDERING_GOJO = ENTITY_TYPES.register("wandering_gojo",
            () -> EntityType.Builder.<WanderingGojoEntity>of(WanderingGojoEntity::new, MobCategory.CREATURE).sized(0.6F, 1.8F).build("wandering_gojo"));

    // Jin-Woo (the ids contain "shadow", which the boss checks use to skip the army)
    public static final DeferredHolder<EntityType<?>, EntityType<BlackHoleEntity>> BLACK_HOLE_ENTITY = ENTITY_TYPES.register("black_hole",
            () -> EntityType.Builder.<BlackHoleEntity>of(BlackHoleEntity::new, MobCategory.MISC).sized(1.0F, 1.0F).build("black_hole"));
    public static final DeferredHolder<EntityType<?>, EntityType<ShadowIgrisEntity>> SHADOW_IGRIS = ENTITY_TYPES.register("shadow_igris",
            () -> EntityType.Builder.<ShadowIgrisEntity>of(ShadowIgrisEntity::new, MobCategory.MISC).sized(0.7F, 2.2F).build("shadow_igris"));
    public static final DeferredHolder<EntityType<?>, EntityType<ShadowTankEntity>> SHADOW_TANK = ENTITY_TYPES.register("shadow_tank",
            () -> EntityType.Builder.<ShadowTankEntity>of(ShadowTankEntity::new, MobCategory.MISC).sized(1.4F, 2.7F).build("shadow_tank"));
    public static final DeferredHolder<EntityType<?>, EntityType<ShadowInfantryEntity>> SHADOW_INFANTRY = ENTITY_TYPES.register("shadow_infantry",
            () -> EntityType.Builder.<ShadowInfantryEntity>of(ShadowInfantryEntity::new, MobCategory.MISC).sized(0.6F, 1.95F).build("shadow_infantry"));
    public static final DeferredHolder<EntityType<?>, EntityType<ShadowWolfEntity>> SHADOW_WOLF = ENTITY_TYPES.register("shadow_wolf",
            () -> EntityType.Builder.<ShadowWolfEntity>of(ShadowWolfEntity::new, MobCategory.MISC).sized(0.6F, 0.85F).build("shadow_wolf"));
    public static final DeferredHolder<EntityType<?>, EntityType<ShadowKaiselEntity>> SHADOW_KAISEL = ENTITY_TYPES.register("shadow_kaisel",
            () -> EntityType.Builder.<ShadowKaiselEntity>of(ShadowKaiselEntity::new, MobCategory.MISC).sized(1.8F, 0.9F).build("shadow_kaisel"));
    public static final DeferredHolder<EntityType<?>, EntityType<ShadowMonarchGeneralEntity>> SHADOW_GENERAL = ENTITY_TYPES.register("shadow_general",
            () -> EntityType.Builder.<ShadowMonarchGeneralEntity>of(ShadowMonarchGeneralEntity::new, MobCategory.MISC).sized(0.8F, 2.4F).build("shadow_general"));

    // Sukuna and the cursed spirits beside it. The three spirits have no class of their own and are
    // drawn by their own renderers over a plain hostile Zombie.
    public static final DeferredHolder<EntityType<?>, EntityType<SukunaBossEntity>> SUKUNA_BOSS = ENTITY_TYPES.register("sukuna_boss",
            () -> EntityType.Builder.<SukunaBossEntity>of(SukunaBossEntity::new, MobCategory.MONSTER).sized(0.8F, 2.4F).build("sukuna_boss"));
    /**
     * The three cursed spirits share Zombie::new, so they behave as vanilla zombies. Only their
     * entity type, size and renderer set them apart, and each still needs its own entry in
     * registerAttributes.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Zombie>> FINGER_BEARER = ENTITY_TYPES.register("finger_bearer",
            () -> EntityType.Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(1.2F, 2.8F).build("finger_bearer"));
    public static final DeferredHolder<EntityType<?>, EntityType<Zombie>> BONE_REAPER = ENTITY_TYPES.register("bone_reaper",
            () -> EntityType.Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.8F, 2.6F).build("bone_reaper"));
    public static final DeferredHolder<EntityType<?>, EntityType<Zombie>> BLOOD_KNIGHT = ENTITY_TYPES.register("blood_knight",
            () -> EntityType.Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.7F, 2.2F).build("blood_knight"));
    public static final DeferredHolder<EntityType<?>, EntityType<FugaArrowEntity>> FUGA_ARROW = ENTITY_TYPES.register("fuga_arrow",
            () -> EntityType.Builder.<FugaArrowEntity>of(FugaArrowEntity::new, MobCategory.MISC).sized(0.5F, 0.5F).build("fuga_arrow"));
    public static final DeferredHolder<EntityType<?>, EntityType<WorldSlashEntity>> WORLD_SLASH = ENTITY_TYPES.register("world_slash",
            () -> EntityType.Builder.<WorldSlashEntity>of(WorldSlashEntity::new, MobCategory.MISC).sized(1.0F, 0.5F).build("world_slash"));
    public static final DeferredHolder<EntityType<?>, EntityType<MalevolentShrineEntity>> MALEVOLENT_SHRINE = ENTITY_TYPES.register("malevolent_shrine",
            () -> EntityType.Builder.<MalevolentShrineEntity>of(MalevolentShrineEntity::new, MobCategory.MISC).sized(4.0F, 6.0F).build("malevolent_shrine"));

    // Kerem / Deniz celestial blade
    public static final DeferredHolder<EntityType<?>, EntityType<IsmailsBladeEntity>> ISMAILS_BLADE_ENTITY = ENTITY_TYPES.register("ismails_blade",
            () -> EntityType.Builder.<IsmailsBladeEntity>of(IsmailsBladeEntity::new, MobCategory.MISC).sized(0.5F, 0.5F).build("ismails_blade"));
    public static final DeferredHolder<EntityType<?>, EntityType<IsmailsCloneEntity>> ISMAILS_CLONE = ENTITY_TYPES.register("ismails_clone",
            () -> EntityType.Builder.<IsmailsCloneEntity>of(IsmailsCloneEntity::new, MobCategory.MISC).sized(0.6F, 1.8F).build("ismails_clone"));
    public static final DeferredHolder<EntityType<?>, EntityType<CelestialThroneEntity>> CELESTIAL_THRONE = ENTITY_TYPES.register("celestial_throne",
            () -> EntityType.Builder.<CelestialThroneEntity>of(CelestialThroneEntity::new, MobCategory.MISC).sized(2.0F, 3.0F).build("celestial_throne"));
    public static final DeferredHolder<EntityType<?>, EntityType<CelestialSwordEntity>> CELESTIAL_SWORD = ENTITY_TYPES.register("celestial_sword",
            () -> EntityType.Builder.<CelestialSwordEntity>of(CelestialSwordEntity::new, MobCategory.MISC).sized(0.6F, 2.0F).build("celestial_sword"));
    public static final DeferredHolder<EntityType<?>, EntityType<SeraphAngelEntity>> SERAPH_ANGEL = ENTITY_TYPES.register("seraph_angel",
            () -> EntityType.Builder.<SeraphAngelEntity>of(SeraphAngelEntity::new, MobCategory.MISC).sized(1.0F, 2.5F).build("seraph_angel"));
    public static final DeferredHolder<EntityType<?>, EntityType<SeraphJudgmentCoreEntity>> SERAPH_JUDGMENT_CORE = ENTITY_TYPES.register("seraph_judgment_core",
            () -> EntityType.Builder.<SeraphJudgmentCoreEntity>of(SeraphJudgmentCoreEntity::new, MobCategory.MISC).sized(1.0F, 1.0F).build("seraph_judgment_core"));
    public static final DeferredHolder<EntityType<?>, EntityType<LonginusSpearEntity>> LONGINUS_SPEAR = ENTITY_TYPES.register("longinus_spear",
            () -> EntityType.Builder.<LonginusSpearEntity>of(LonginusSpearEntity::new, MobCategory.MISC).sized(0.5F, 0.5F).build("longinus_spear"));
    public static final DeferredHolder<EntityType<?>, EntityType<EyeOfGodEntity>> EYE_OF_GOD = ENTITY_TYPES.register("eye_of_god",
            () -> EntityType.Builder.<EyeOfGodEntity>of(EyeOfGodEntity::new, MobCategory.MISC).sized(2.0F, 2.0F).build("eye_of_god"));

    // Goku and Frieza. The Supernova has no class of its own; it is Frieza's giant energy ball,
    // so it is a Spirit Bomb body drawn by its own renderer.
    public static final DeferredHolder<EntityType<?>, EntityType<KamehamehaEntity>> KAMEHAMEHA = ENTITY_TYPES.register("kamehameha",
            () -> EntityType.Builder.<KamehamehaEntity>of(KamehamehaEntity::new, MobCategory.MISC).sized(1.0F, 1.0F).build("kamehameha"));
    public static final DeferredHolder<EntityType<?>, EntityType<KiBlastEntity>> KI_BLAST = ENTITY_TYPES.register("ki_blast",
            () -> EntityType.Builder.<KiBlastEntity>of(KiBlastEntity::new, MobCategory.MISC).sized(0.4F, 0.4F).build("ki_blast"));
    public static final DeferredHolder<EntityType<?>, EntityType<SpiritBombEntity>> SPIRIT_BOMB = ENTITY_TYPES.register("spirit_bomb",
            () -> EntityType.Builder.<SpiritBombEntity>of(SpiritBombEntity::new, MobCategory.MISC).sized(2.0F, 2.0F).build("spirit_bomb"));
    public static final DeferredHolder<EntityType<?>, EntityType<RyukenDragonEntity>> RYUKEN_DRAGON = ENTITY_TYPES.register("ryuken_dragon",
            () -> EntityType.Builder.<RyukenDragonEntity>of(RyukenDragonEntity::new, MobCategory.MISC).sized(2.0F, 2.0F).build("ryuken_dragon"));
    public static final DeferredHolder<EntityType<?>, EntityType<SummonedGokuEntity>> SUMMONED_GOKU = ENTITY_TYPES.register("summoned_goku",
            () -> EntityType.Builder.<SummonedGokuEntity>of(SummonedGokuEntity::new, MobCategory.MISC).sized(0.6F, 1.8F).build("summoned_goku"));
    public static final DeferredHolder<EntityType<?>, EntityType<WanderingGokuEntity>> WANDERING_GOKU = ENTITY_TYPES.register("wandering_goku",
            () -> EntityType.Builder.<WanderingGokuEntity>of(WanderingGokuEntity::new, MobCategory.CREATURE).sized(0.6F, 1.8F).build("wandering_goku"));
    public static final DeferredHolder<EntityType<?>, EntityType<FriezaBossEntity>> FRIEZA_BOSS = ENTITY_TYPES.register("frieza_boss",
            () -> EntityType.Builder.<FriezaBossEntity>of(FriezaBossEntity::new, MobCategory.MONSTER).sized(0.6F, 1.8F).build("frieza_boss"));
    public static final DeferredHolder<EntityType<?>, EntityType<HoverPodEntity>> HOVER_POD = ENTITY_TYPES.register("hover_pod",
            () -> EntityType.Builder.<HoverPodEntity>of(HoverPodEntity::new, MobCategory.MISC).sized(1.2F, 1.0F).build("hover_pod"));
    /**
     * Same factory as SPIRIT_BOMB, but its own type with a 3x3 box. The type an entity is created
     * with chooses its renderer and hitbox, so code that spawns a Supernova must build it with
     * SUPERNOVA.get() and not SPIRIT_BOMB.get().
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SpiritBombEntity>> SUPERNOVA = ENTITY_TYPES.register("supernova",
            () -> EntityType.Builder.<SpiritBombEntity>of(SpiritBombEntity::new, MobCategory.MISC).sized(3.0F, 3.0F).build("supernova"));
    public static final DeferredHolder<EntityType<?>, EntityType<DeathBeamEntity>> DEATH_BEAM = ENTITY_TYPES.register("death_beam",
            () -> EntityType.Builder.<DeathBeamEntity>of(DeathBeamEntity::new, MobCategory.MISC).sized(0.5F, 0.5F).build("death_beam"));
    public static final DeferredHolder<EntityType<?>, EntityType<WanderingMasterEntity>> WANDERING_MASTER = ENTITY_TYPES.register("wandering_master",
            () -> EntityType.Builder.<WanderingMasterEntity>of(WanderingMasterEntity::new, MobCategory.CREATURE).sized(0.6F, 1.95F).build("wandering_master"));

    // Vergil
    public static final DeferredHolder<EntityType<?>, EntityType<JudgementCutEntity>> JUDGEMENT_CUT = ENTITY_TYPES.register("judgement_cut",
            () -> EntityType.Builder.<JudgementCutEntity>of(JudgementCutEntity::new, MobCategory.MISC).sized(1.0F, 1.0F).build("judgement_cut"));
    public static final DeferredHolder<EntityType<?>, EntityType<JudgementCutEndEntity>> JUDGEMENT_CUT_END = ENTITY_TYPES.register("judgement_cut_end",
            () -> EntityType.Builder.<JudgementCutEndEntity>of(JudgementCutEndEntity::new, MobCategory.MISC).sized(1.0F, 1.0F).build("judgement_cut_end"));
    /**
     * MirageBladeEntity's player constructor fetches this holder with get(), so no blade can be
     * created before registration has run.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<MirageBladeEntity>> MIRAGE_BLADE = ENTITY_TYPES.register("mirage_blade",
            () -> EntityType.Builder.<MirageBladeEntity>of(MirageBladeEntity::new, MobCategory.MISC).sized(0.5F, 0.5F).build("mirage_blade"));

    // Naruto (the clone id contains "clone", which the boss checks use to skip it)
    public static final DeferredHolder<EntityType<?>, EntityType<RasenshurikenEntity>> RASENSHURIKEN = ENTITY_TYPES.register("rasenshuriken",
            () -> EntityType.Builder.<RasenshurikenEntity>of(RasenshurikenEntity::new, MobCategory.MISC).sized(1.0F, 1.0F).build("rasenshuriken"));
    public static final DeferredHolder<EntityType<?>, EntityType<BijuuBombEntity>> BIJUU_BOMB = ENTITY_TYPES.register("bijuu_bomb",
            () -> EntityType.Builder.<BijuuBombEntity>of(BijuuBombEntity::new, MobCategory.MISC).sized(1.5F, 1.5F).build("bijuu_bomb"));
    /**
     * A PathfinderMob registered under MISC. Its health, speed and damage come from the
     * registerAttributes entry further down.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<NarutoShadowCloneEntity>> NARUTO_SHADOW_CLONE = ENTITY_TYPES.register("naruto_shadow_clone",
            () -> EntityType.Builder.<NarutoShadowCloneEntity>of(NarutoShadowCloneEntity::new, MobCategory.MISC).sized(0.6F, 1.8F).build("naruto_shadow_clone"));
    public static final DeferredHolder<EntityType<?>, EntityType<KuramaArmEntity>> KURAMA_ARM = ENTITY_TYPES.register("kurama_arm",
            () -> EntityType.Builder.<KuramaArmEntity>of(KuramaArmEntity::new, MobCategory.MISC).sized(1.5F, 1.5F).build("kurama_arm"));

    // Venom
    public static final DeferredHolder<EntityType<?>, EntityType<SymbioteEntity>> SYMBIOTE = ENTITY_TYPES.register("symbiote",
            () -> EntityType.Builder.<SymbioteEntity>of(SymbioteEntity::new, MobCategory.MONSTER).sized(0.8F, 0.6F).build("symbiote"));
    public static final DeferredHolder<EntityType<?>, EntityType<SymbioteHarvestArmEntity>> SYMBIOTE_HARVEST_ARM = ENTITY_TYPES.register("symbiote_harvest_arm",
            () -> EntityType.Builder.<SymbioteHarvestArmEntity>of(SymbioteHarvestArmEntity::new, MobCategory.MISC).sized(0.5F, 0.5F).build("symbiote_harvest_arm"));
    public static final DeferredHolder<EntityType<?>, EntityType<SymbioteSpearEntity>> SYMBIOTE_SPEAR = ENTITY_TYPES.register("symbiote_spear",
            () -> EntityType.Builder.<SymbioteSpearEntity>of(SymbioteSpearEntity::new, MobCategory.MISC).sized(0.5F, 0.5F).build("symbiote_spear"));
    public static final DeferredHolder<EntityType<?>, EntityType<SymbioteSpikeEntity>> SYMBIOTE_SPIKE = ENTITY_TYPES.register("symbiote_spike",
            () -> EntityType.Builder.<SymbioteSpikeEntity>of(SymbioteSpikeEntity::new, MobCategory.MISC).sized(1.0F, 2.0F).build("symbiote_spike"));

    // Chad NPCs
    public static final DeferredHolder<EntityType<?>, EntityType<ChadRecepEntity>> CHAD_RECEP = ENTITY_TYPES.register("chad_recep",
            () -> EntityType.Builder.<ChadRecepEntity>of(ChadRecepEntity::new, MobCategory.CREATURE).sized(0.6F, 1.8F).build("chad_recep"));
    public static final DeferredHolder<EntityType<?>, EntityType<KidnapperRecepEntity>> KIDNAPPER_RECEP = ENTITY_TYPES.register("kidnapper_recep",
            () -> EntityType.Builder.<KidnapperRecepEntity>of(KidnapperRecepEntity::new, MobCategory.CREATURE).sized(0.6F, 1.95F).build("kidnapper_recep"));
    public static final DeferredHolder<EntityType<?>, EntityType<SlaveVillagerEntity>> SLAVE_VILLAGER = ENTITY_TYPES.register("slave_villager",
            () -> EntityType.Builder.<SlaveVillagerEntity>of(SlaveVillagerEntity::new, MobCategory.CREATURE).sized(0.6F, 1.95F).build("slave_villager"));

    // ── Items ───────────────────────────────────────────────────────────────

    public static final DeferredHolder<Item, Item> FOUR_STAR_DRAGON_BALL = ITEMS.register("four_star_dragon_ball",
            () -> new Item(new Item.Properties().stacksTo(1).rarity(Rarity.RARE)));
    /**
     * A plain vanilla Item with no use action of its own. stacksTo(1) keeps each fruit in its own
     * inventory slot.
     */
    public static final DeferredHolder<Item, Item> GOMU_GOMU_FRUIT = ITEMS.register("gomu_gomu_fruit",
            () -> new Item(new Item.Properties().stacksTo(1).rarity(Rarity.RARE)));
    public static final DeferredHolder<Item, HeroGloveItem> HERO_GLOVE = ITEMS.register("hero_glove",
            () -> new HeroGloveItem());
    public static final DeferredHolder<Item, HeroPhoneItem> HERO_PHONE = ITEMS.register("hero_phone",
            () -> new HeroPhoneItem());
    public static final DeferredHolder<Item, HoverPodItem> HOVER_POD_ITEM = ITEMS.register("hover_pod",
            () -> new HoverPodItem());
    /**
     * Takes its Properties from here, while the hero glove, phone, pod, dagger and similar items
     * build their own inside their constructors.
     */
    public static final DeferredHolder<Item, IsmailsBladeItem> ISMAILS_BLADE = ITEMS.register("ismails_blade",
            () -> new IsmailsBladeItem(new Item.Properties()));
    /**
     * MonarchDaggerItem sets its own netherite tier, attributes, epic rarity and fire resistance,
     * so nothing is passed in here.
     */
    public static final DeferredHolder<Item, MonarchDaggerItem> MONARCH_DAGGER = ITEMS.register("monarch_dagger",
            () -> new MonarchDaggerItem());
    public static final DeferredHolder<Item, BarukaDaggerItem> BARUKA_DAGGER = ITEMS.register("baruka_dagger",
            () -> new BarukaDaggerItem());
    public static final DeferredHolder<Item, RhittaItem> RHITTA = ITEMS.register("rhitta",
            () -> new RhittaItem());
    public static final DeferredHolder<Item, ScrollOfSealsItem> SCROLL_OF_SEALS = ITEMS.register("scroll_of_seals",
            () -> new ScrollOfSealsItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)));
    public static final DeferredHolder<Item, SukunasFingerItem> SUKUNAS_FINGER = ITEMS.register("sukunas_finger",
            () -> new SukunasFingerItem(new Item.Properties().rarity(Rarity.EPIC)));
    public static final DeferredHolder<Item, YamatoItem> YAMATO = ITEMS.register("yamato",
            () -> new YamatoItem());
    public static final DeferredHolder<Item, CitadelKeyItem> CITADEL_KEY = ITEMS.register("citadel_key",
            () -> new CitadelKeyItem());
    public static final DeferredHolder<Item, StrawHatItem> STRAW_HAT = ITEMS.register("straw_hat",
            () -> new StrawHatItem());
    public static final DeferredHolder<Item, SymbioteVialItem> SYMBIOTE_VIAL = ITEMS.register("symbiote_vial",
            () -> new SymbioteVialItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)));

    // ── Blocks ──────────────────────────────────────────────────────────────
    // The domain blocks are placed and removed by DomainExpansionEngine, so players cannot break
    // them; the fallen angel block marks where the Mael event struck.

    public static final DeferredHolder<Block, Block> FALLEN_ANGEL_BLOCK = BLOCKS.register("fallen_angel_block",
            () -> new Block(BlockBehaviour.Properties.of().strength(5.0F, 1200.0F)));
    /**
     * A destroy time of -1 is the vanilla value for a block that cannot be mined, and 3600000 is a
     * bedrock-level blast resistance. All six domain blocks share these two numbers, against 5.0
     * and 1200 for the fallen angel block.
     */
    public static final DeferredHolder<Block, Block> GOJO_DOMAIN_FLOOR = BLOCKS.register("gojo_domain_floor",
            () -> new Block(BlockBehaviour.Properties.of().strength(-1.0F, 3600000.0F)));
    public static final DeferredHolder<Block, Block> GOJO_DOMAIN_BARRIER = BLOCKS.register("gojo_domain_barrier",
            () -> new Block(BlockBehaviour.Properties.of().strength(-1.0F, 3600000.0F)));
    public static final DeferredHolder<Block, Block> SUKUNA_DOMAIN_FLOOR = BLOCKS.register("sukuna_domain_floor",
            () -> new Block(BlockBehaviour.Properties.of().strength(-1.0F, 3600000.0F)));
    public static final DeferredHolder<Block, Block> SUKUNA_DOMAIN_BARRIER = BLOCKS.register("sukuna_domain_barrier",
            () -> new Block(BlockBehaviour.Properties.of().strength(-1.0F, 3600000.0F)));
    public static final DeferredHolder<Block, Block> ISMAIL_DOMAIN_FLOOR = BLOCKS.register("ismail_domain_floor",
            () -> new Block(BlockBehaviour.Properties.of().strength(-1.0F, 3600000.0F)));
    public static final DeferredHolder<Block, Block> ISMAIL_DOMAIN_SANCTUARY = BLOCKS.register("ismail_domain_sanctuary",
            () -> new Block(BlockBehaviour.Properties.of().strength(-1.0F, 3600000.0F)));

    // ── Sounds (ids in assets/powercraft/sounds.json) ───────────────────────

    public static final DeferredHolder<SoundEvent, SoundEvent> CELL_UNLOCK = registerSound("cell_unlock");
    /**
     * Each sound field goes through registerSound, which uses the string given as both the
     * registry name and the sound event's location. The Java field name can differ from it, as
     * TURBO_CLAW_SOUND does with "turbo_claw".
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> GOJO_DOMAIN_START = registerSound("gojo_domain_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> SUKUNA_DOMAIN_START = registerSound("sukuna_domain_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> ISMAIL_DOMAIN_START = registerSound("ismail_domain_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> ISMAIL_DOMAIN_BURST = registerSound("ismail_domain_burst");
    public static final DeferredHolder<SoundEvent, SoundEvent> JUDGEMENT_CUT_SLASH = registerSound("judgement_cut_slash");
    public static final DeferredHolder<SoundEvent, SoundEvent> JUDGMENT_ANGELS = registerSound("judgment_angels");
    public static final DeferredHolder<SoundEvent, SoundEvent> JUDGMENT_BLAST = registerSound("judgment_blast");
    public static final DeferredHolder<SoundEvent, SoundEvent> JUDGMENT_CHARGE = registerSound("judgment_charge");
    public static final DeferredHolder<SoundEvent, SoundEvent> JUDGMENT_COLLAPSE = registerSound("judgment_collapse");
    public static final DeferredHolder<SoundEvent, SoundEvent> JUDGMENT_OMEN = registerSound("judgment_omen");
    public static final DeferredHolder<SoundEvent, SoundEvent> JUDGMENT_VOICE = registerSound("judgment_voice");
    public static final DeferredHolder<SoundEvent, SoundEvent> LUFFY_RUBBER_IMPACT = registerSound("luffy_rubber_impact");
    public static final DeferredHolder<SoundEvent, SoundEvent> NARUTO_RASENGAN = registerSound("naruto_rasengan");
    public static final DeferredHolder<SoundEvent, SoundEvent> TURBO_CLAW_SOUND = registerSound("turbo_claw");
    public static final DeferredHolder<SoundEvent, SoundEvent> TURBO_DASH_SOUND = registerSound("turbo_dash");
    public static final DeferredHolder<SoundEvent, SoundEvent> TURBO_POSSESSION_SOUND = registerSound("turbo_possession");
    public static final DeferredHolder<SoundEvent, SoundEvent> TURBO_ROAR_SOUND = registerSound("turbo_roar");

    /**
     * createVariableRangeEvent makes a sound whose hearing range grows with the volume it is
     * played at, instead of a fixed range. Because the name is reused, "judgment_blast" becomes
     * powercraft:judgment_blast in the registry and also the sound id that must have an entry in
     * sounds.json.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> registerSound(String name) {
        return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(MODID, name)));
    }

    /**
     * NeoForge passes the mod bus to this constructor. Attaching the five registers here lets
     * their holders bind when the registry events fire; calling get() on any holder above before
     * that point fails.
     */
    public PowerCraftMod(IEventBus modBus, ModContainer container) {
        ATTACHMENT_TYPES.register(modBus);
        ENTITY_TYPES.register(modBus);
        ITEMS.register(modBus);
        BLOCKS.register(modBus);
        SOUND_EVENTS.register(modBus);
    }

    /**
     * Sends every power's state for this player, so after a purification each client drops the
     * powers it still shows. Each power goes out the way its own code sends it (to everyone, to
     * trackers, or to the owner only for Vergil, whose payload carries no UUID).
     */
    public static void syncAllPowers(ServerPlayer player) {
        // Sent with sendToAllPlayers rather than to trackers, so every connected client updates
        // its cache entry for this UUID, wherever the player stands.
        EscanorData escanor = player.getData(ESCANOR_DATA.get());
        PacketDistributor.sendToAllPlayers(new EscanorSyncPayload(player.getUUID(), escanor.isActive(), escanor.getPower(), escanor.isCharging(), escanor.getChargeTicks()));

        // Same fields, in the same order, as the payload executeGojo sends after each technique,
        // so a change to one must be made to the other.
        GojoData gojo = player.getData(GOJO_DATA.get());
        PacketDistributor.sendToAllPlayers(new GojoSyncPayload(player.getUUID(), gojo.isActive(), gojo.isInfinityActive(),
                gojo.getBlueCooldown(), gojo.getRedCooldown(), gojo.getPurpleCooldown(), gojo.getDomainCooldown()));

        TurboData turbo = player.getData(TURBO_DATA.get());
        PacketDistributor.sendToAllPlayers(new TurboSyncPayload(player.getUUID(), turbo.isActive(), turbo.getCoexistenceDays(), turbo.isPactFormed(),
                turbo.getSpeedLevel(), turbo.getDashCooldown(), turbo.getClawCooldown(), turbo.getRoarCooldown()));

        // Carries the current form name and the set of unlocked forms along with the toggles and
        // cooldowns, and the client rebuilds its whole Rimuru copy from these.
        RimuruData rimuru = player.getData(RIMURU_DATA.get());
        PacketDistributor.sendToAllPlayers(new RimuruSyncPayload(player.getUUID(), rimuru.isActive(), rimuru.isSageActive(),
                rimuru.getGluttonyCooldown(), rimuru.getBlackFlameCooldown(), rimuru.getMegiddoCooldown(),
                rimuru.getCurrentForm(), rimuru.getUnlockedForms()));

        // Carries the shadow soldier count, the per-type army counts, the stored-dagger flag and
        // all six JinWoo cooldowns in one payload.
        JinWooData jinwoo = player.getData(JINWOO_DATA.get());
        PacketDistributor.sendToAllPlayers(new JinWooSyncPayload(player.getUUID(), jinwoo.isActive(), jinwoo.getShadowSoldierCount(),
                jinwoo.isStealthActive(), jinwoo.isDaggerStored(), jinwoo.getLastKilledEntityType(), jinwoo.getShadowArmyCounts(),
                jinwoo.getAriseCooldown(), jinwoo.getExchangeCooldown(), jinwoo.getDominatorCooldown(), jinwoo.getDomainCooldown(),
                jinwoo.getStealthCooldown(), jinwoo.getStoreCooldown()));

        SaitamaData saitama = player.getData(SAITAMA_DATA.get());
        PacketDistributor.sendToAllPlayers(new SaitamaSyncPayload(player.getUUID(), saitama.isActive(), saitama.isSeriousMode(),
                saitama.getConsecutiveCooldown(), saitama.getSeriousPunchCooldown(), saitama.getTableFlipCooldown()));

        // Sends the Sukuna flags and every cooldown. The rampage ticks are included because
        // executeSukuna refuses all keys while a rampage runs.
        SukunaData sukuna = player.getData(SUKUNA_DATA.get());
        PacketDistributor.sendToAllPlayers(new SukunaSyncPayload(player.getUUID(), sukuna.isActive(), sukuna.isDomainActive(), sukuna.isMahoragaActive(),
                sukuna.getFingerCount(), sukuna.getRampageTicks(), sukuna.getRampageCooldown(), sukuna.getCleaveCooldown(),
                sukuna.getFugaCooldown(), sukuna.getWorldSlashCooldown(), sukuna.getShrineCooldown()));

        IsmailsBladeData blade = player.getData(ISMAILS_BLADE_DATA.get());
        PacketDistributor.sendToAllPlayers(new IsmailsBladeSyncPayload(player.getUUID(), blade.isActive(), blade.isPassiveBuffsActive(),
                blade.isTruthSightActive(), blade.isAwakenedForm(), blade.getJudgmentCooldown(), blade.getDomainCooldown(), blade.getEyeCooldown()));

        // Goku, Luffy, Naruto and Venom go through the same helpers their own code uses, so the
        // recipients and payload shape match what those powers send on their own.
        GokuPacketHandler.syncGoku(player, player.getData(GOKU_DATA.get()));
        PacketDistributor.sendToPlayer(player, new ClientboundSyncVergilPayload(player.getData(VERGIL_DATA.get())));
        LuffyPacketHandler.syncLuffy(player, player.getData(LUFFY_DATA.get()));
        ScrollOfSealsItem.syncNaruto(player, player.getData(NARUTO_DATA.get()));
        SymbioteVialItem.syncVenom(player, player.getData(VENOM_DATA.get()));
    }

    // ── Unified ability keys (server side of ServerboundAbilityActionPayload) ──

    // Slot → the power's own action id, indexed by slot (index 0 unused, -1 = not bound). The
    // letters are R B H X C G K for slots 1-7.
    private static final int[] LUFFY_ACTIONS = {-1, 2, 3, 4, 5, 6, 1};
    /**
     * Worked example for Vergil: the G key is slot 6, which gives index 6 and action 1. C is slot
     * 5 and reads -1, so it is ignored. K is slot 7, past the end of this seven-entry array, so
     * action() also returns -1.
     */
    private static final int[] VERGIL_ACTIONS = {-1, 2, 3, 4, 5, -1, 1};
    /**
     * Turbo is the only table with an action 0 (on G, slot 6) and an eighth entry for K (slot 7,
     * action 4). That is why executeAbility tests Turbo ids with >= 0 while the other tables use >
     * 0.
     */
    private static final int[] TURBO_ACTIONS = {-1, 2, 1, 3, -1, -1, 0, 4};
    /**
     * Saitama: R gives 3, B gives 2, X gives 4 and G gives 1; H and C are unbound.
     */
    private static final int[] SAITAMA_ACTIONS = {-1, 3, 2, -1, 4, -1, 1};
    /**
     * JinWoo binds all six keys from R to G, and K falls past the end of the array. The ids are
     * the same ones the separate JinWoo key payload passes to handleKeyAction.
     */
    private static final int[] JINWOO_ACTIONS = {-1, 2, 1, 4, 3, 6, 5};
    /**
     * Goku: R to X give 1 to 4, C is unbound, and G gives 6. No slot produces action 5.
     */
    private static final int[] GOKU_ACTIONS = {-1, 1, 2, 3, 4, -1, 6};

    /**
     * How far a judgment target may lie from the eyes: the targeting ray runs 100 blocks and, when
     * it hits nothing, drops its end 20 below eye height (about 102), plus the block's half.
     */
    private static final double JUDGMENT_REACH = 103.0;

    /**
     * Guards only the upper end, because executeAbility has already rejected slots below 1. Slots
     * 8 and 9 lie past every table, including Turbo's eight-entry one, so they come back as -1.
     */
    private static int action(int[] actions, int slot) {
        return slot < actions.length ? actions[slot] : -1;
    }

    /**
     * A serverbound handler that runs work(sender, payload) on the server thread.
     */
    private static <T extends CustomPacketPayload> IPayloadHandler<T> onServer(BiConsumer<ServerPlayer, T> work) {
        // enqueueWork defers the work to the server's main thread, where the level and the
        // attachments can be changed. If the context holds no ServerPlayer, the payload does
        // nothing.
        return (payload, context) -> context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                work.accept(player, payload);
            }
        });
    }

    /**
     * Routes one ability slot to the player's single active power. Slots 1-7 are the skill keys,
     * 8 is Naruto's charge release and 9 the left-click attack. The blade takes its own action ids
     * 1-16 unchanged (the power wheel reaches the ones without a key). Anything else from the
     * client is dropped here.
     */
    private static void executeAbility(ServerPlayer player, int slot) {
        // Only the currently active power is consulted. A player without one falls to the default
        // case, and the key does nothing.
        PowerType power = PowerManager.getActivePower(player);
        // Worked example: slot 12 passes for the blade (limit 16) but is dropped for any other
        // power (limit 9). A slot of 0 or below is always dropped.
        if (slot < 1 || slot > (power == PowerType.ISMAILS_BLADE ? 16 : 9)) return;
        int id;
        switch (power) {
            // The assignment inside the condition keeps the mapped id for the call. An unbound
            // slot gives -1, which fails > 0, so the handler is never reached.
            case LUFFY -> { if ((id = action(LUFFY_ACTIONS, slot)) > 0) LuffyPacketHandler.executeAction(player, id); }
            // Naruto and Venom receive the raw slot from 1 to 9 and do their own mapping, so slot
            // 8, the charge release, reaches NarutoActionHandler unchanged.
            case NARUTO -> NarutoActionHandler.executeAction(player, slot);
            case GOKU -> { if ((id = action(GOKU_ACTIONS, slot)) > 0) GokuPacketHandler.executeAction(player, id); }
            case VERGIL -> { if ((id = action(VERGIL_ACTIONS, slot)) > 0) VergilPacketHandler.executeAction(player, id); }
            case TURBO -> { if ((id = action(TURBO_ACTIONS, slot)) >= 0) TurboPacketHandler.executeAction(player, id); }
            case SAITAMA -> { if ((id = action(SAITAMA_ACTIONS, slot)) > 0) SaitamaPacketHandler.executeAction(player, id); }
            case JINWOO -> { if ((id = action(JINWOO_ACTIONS, slot)) > 0) JinWooPacketHandler.handleKeyAction(player, id); }
            // Escanor has only two keys here: R shoots the Cruel Sun and B recalls Rhitta. Every
            // other slot does nothing.
            case ESCANOR -> {
                if (slot == 1) ShootCruelSunPacketHandler.executeShoot(player);
                else if (slot == 2) RecallRhittaPacketHandler.executeRecall(player);
            }
            case ISMAILS_BLADE -> IsmailsBladePacketHandler.executeAction(player, slot);
            // Gojo, Sukuna and Rimuru are handled inside this class rather than by a packet
            // handler of their own.
            case GOJO -> executeGojo(player, slot);
            case SUKUNA -> executeSukuna(player, slot);
            case VENOM -> VenomActionHandler.executeAction(player, slot);
            case RIMURU -> executeRimuru(player, slot);
            default -> {
                // No power: the key has nothing to do
            }
        }
    }

    /**
     * Gojo: R Reversal Red, B Lapse Blue, H Hollow Purple, X Unlimited Void, G Infinity on/off.
     * The cooldowns are the maxima the Gojo HUD bars are drawn against.
     */
    private static void executeGojo(ServerPlayer player, int slot) {
        // Each technique checks its own cooldown first and returns without syncing while it is
        // above zero. On success it sets the cooldown in ticks, at 20 per second (Red's 140 is 7 s
        // and the domain's 600 is 30 s), then reaches the broadcast at the end.
        GojoData data = player.getData(GOJO_DATA.get());
        ServerLevel level = player.serverLevel();
        switch (slot) {
            case 1 -> {
                if (data.getRedCooldown() > 0) return;
                // The speed is in blocks per tick: Red flies at 2.0, Blue at 1.2 and Purple at
                // 1.5.
                launch(player, new ReversalRedEntity(level, player), 2.0F);
                data.setRedCooldown(140);
            }
            case 2 -> {
                if (data.getBlueCooldown() > 0) return;
                launch(player, new LapseBlueEntity(level, player), 1.2F);
                data.setBlueCooldown(100);
            }
            case 3 -> {
                if (data.getPurpleCooldown() > 0) return;
                launch(player, new HollowPurpleEntity(level, player), 1.5F);
                data.setPurpleCooldown(300);
            }
            case 4 -> {
                // Besides its own cooldown, the domain is refused while DomainExpansionEngine
                // still has one open for this player. So even after the 600 ticks run out, a
                // second domain cannot open over the first.
                if (data.getDomainCooldown() > 0 || DomainExpansionEngine.hasActiveDomain(player.getUUID())) return;
                DomainExpansionEngine.startDomain(player, DomainExpansionEngine.DomainType.GOJO_UNLIMITED_VOID);
                data.setDomainCooldown(600);
            }
            // The Infinity toggle on G has no cooldown; each press flips it and is broadcast.
            case 6 -> data.setInfinityActive(!data.isInfinityActive());
            // Unbound slots, such as C (5) and K (7), return here, so no sync is sent for them.
            default -> {
                return;
            }
        }
        // Broadcast to all players after any change, in the same field order syncAllPowers uses.
        PacketDistributor.sendToAllPlayers(new GojoSyncPayload(player.getUUID(), data.isActive(), data.isInfinityActive(),
                data.getBlueCooldown(), data.getRedCooldown(), data.getPurpleCooldown(), data.getDomainCooldown()));
    }

    /**
     * Sukuna: R Cleave, H Fuga, X World Cutting Slash, G Malevolent Shrine (the open domain). C has
     * no server code. The cooldowns are the maxima the Sukuna HUD bars are drawn against.
     */
    private static void executeSukuna(ServerPlayer player, int slot) {
        SukunaData data = player.getData(SUKUNA_DATA.get());
        // While a rampage runs, every Sukuna key is ignored and no sync goes out.
        if (data.isRampageActive()) return;
        ServerLevel level = player.serverLevel();
        switch (slot) {
            case 1 -> {
                if (data.getCleaveCooldown() > 0) return;
                // One slash at everything within 12 blocks, as SukunaBossEntity.performCleaveAttack.
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 2.0F, 0.5F);
                // livingAround grows the player's box by 12 on every axis, so the area is a box,
                // not a sphere. An enemy 12 blocks out on both X and Z, about 17 blocks away
                // diagonally, is still struck.
                for (LivingEntity enemy : livingAround(player, 12.0)) {
                    // Each entity takes 24 as a player attack, so the damage and any kill are
                    // credited to the player.
                    enemy.hurt(level.damageSources().playerAttack(player), 24.0F);
                    level.sendParticles(ParticleTypes.SWEEP_ATTACK, enemy.getX(), enemy.getY() + 1.0, enemy.getZ(), 4, 0.3, 0.3, 0.3, 0.05);
                }
                // 60 ticks, so Cleave is ready again after 3 seconds.
                data.setCleaveCooldown(60);
            }
            case 3 -> {
                if (data.getFugaCooldown() > 0) return;
                // At 2.4 blocks per tick, Fuga is the fastest of the techniques fired through
                // launch in this class.
                launch(player, new FugaArrowEntity(level, player), 2.4F);
                data.setFugaCooldown(200);
            }
            case 4 -> {
                if (data.getWorldSlashCooldown() > 0) return;
                launch(player, new WorldSlashEntity(level, player), 2.0F);
                data.setWorldSlashCooldown(160);
            }
            case 6 -> {
                if (data.getShrineCooldown() > 0) return;
                // Only the shrine cooldown gates this key. setDomainActive(true) comes before the
                // broadcast, so clients see the domain open in the same sync.
                DomainExpansionEngine.startDomain(player, DomainExpansionEngine.DomainType.SUKUNA_OPEN_SHRINE);
                data.setDomainActive(true);
                data.setShrineCooldown(300);
            }
            // C (slot 5) lands here too and, like every unbound slot, returns without a sync.
            default -> {
                return;
            }
        }
        PacketDistributor.sendToAllPlayers(new SukunaSyncPayload(player.getUUID(), data.isActive(), data.isDomainActive(), data.isMahoragaActive(),
                data.getFingerCount(), data.getRampageTicks(), data.getRampageCooldown(), data.getCleaveCooldown(),
                data.getFugaCooldown(), data.getWorldSlashCooldown(), data.getShrineCooldown()));
    }

    /**
     * Rimuru: B Gluttony, R Black Flame (in another form, that form's power), H Megiddo, G the
     * Raphael toggle whose effects RimuruTickHandler gives. The cooldowns are the maxima the Rimuru
     * HUD bars are drawn against. What these kill is a player kill, so its form is unlocked.
     */
    private static void executeRimuru(ServerPlayer player, int slot) {
        RimuruData data = player.getData(RIMURU_DATA.get());
        ServerLevel level = player.serverLevel();
        switch (slot) {
            case 1 -> {
                if (data.getBlackFlameCooldown() > 0) return;
                // Black Flame burns everything within 10 blocks. Another form strikes within 5, and
                // that form's on-hit effect (RimuruTickHandler.onPlayerAttack) follows the hit.
                boolean human = data.getCurrentForm().equalsIgnoreCase("human");
                // Worked example: in human form the burn reaches 10 blocks, deals 12 and sets
                // targets on fire for 5 s. In any other form the reach is 5 and the damage 10,
                // with no fire. The form name is compared without regard to case, so "Human" also
                // counts.
                for (LivingEntity target : livingAround(player, human ? 10.0 : 5.0)) {
                    target.hurt(level.damageSources().playerAttack(player), human ? 12.0F : 10.0F);
                    if (human) target.igniteForSeconds(5);
                }
                // The same human flag picks the sound: a blaze shot for the flame, a sweep for the
                // other forms.
                level.playSound(null, player.getX(), player.getY(), player.getZ(), human ? SoundEvents.BLAZE_SHOOT : SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.5F, 0.8F);
                // 240 ticks, which is 12 seconds.
                data.setBlackFlameCooldown(240);
            }
            case 2 -> {
                if (data.getGluttonyCooldown() > 0) return;
                // Gluttony draws everything within 8 blocks in and bites it.
                for (LivingEntity target : livingAround(player, 8.0)) {
                    target.hurt(level.damageSources().playerAttack(player), 12.0F);
                    // Setting the velocity after hurt replaces any knockback the hit gave. The
                    // target therefore moves towards the player at 0.8 blocks per tick instead of
                    // being pushed away.
                    target.setDeltaMovement(player.position().subtract(target.position()).normalize().scale(0.8));
                    // hurtMarked makes the server send the new velocity to the client, which
                    // matters for player targets, whose own client drives their movement.
                    target.hurtMarked = true;
                }
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.GENERIC_EAT, SoundSource.PLAYERS, 1.5F, 0.6F);
                // 300 ticks, which is 15 seconds.
                data.setGluttonyCooldown(300);
            }
            case 3 -> {
                if (data.getMegiddoCooldown() > 0) return;
                // Megiddo: beams of light from the sky onto everything within 24 blocks.
                for (LivingEntity target : livingAround(player, 24.0)) {
                    // Deals 20 to every living thing in the 24-block box. The particles spread 4.0
                    // on Y against 0.1 on X and Z around a point 4 above the feet, so they stand
                    // as a thin column over each target.
                    target.hurt(level.damageSources().playerAttack(player), 20.0F);
                    level.sendParticles(ParticleTypes.END_ROD, target.getX(), target.getY() + 4.0, target.getZ(), 20, 0.1, 4.0, 0.1, 0.0);
                }
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.5F, 1.5F);
                // 600 ticks, which is 30 seconds, the longest of Rimuru's cooldowns.
                data.setMegiddoCooldown(600);
            }
            // The Raphael toggle has no cooldown; each press flips it and is broadcast.
            case 6 -> data.setSageActive(!data.isSageActive());
            default -> {
                return;
            }
        }
        // Sends the form name and unlocked forms, matching the Rimuru send in syncAllPowers.
        PacketDistributor.sendToAllPlayers(new RimuruSyncPayload(player.getUUID(), data.isActive(), data.isSageActive(),
                data.getGluttonyCooldown(), data.getBlackFlameCooldown(), data.getMegiddoCooldown(),
                data.getCurrentForm(), data.getUnlockedForms()));
    }

    private static List<LivingEntity> livingAround(ServerPlayer player, double radius) {
        // Returns each living entity, other than the caller, whose box meets the player's box
        // grown by radius on every side. Other players and any of the caller's own summons
        // standing in range are included.
        return player.serverLevel().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(radius),
                e -> e != player && e.isAlive());
    }

    /**
     * Fires a technique from the player's eyes along the look direction.
     */
    private static void launch(ServerPlayer player, ThrowableProjectile projectile, float speed) {
        Vec3 look = player.getLookAngle();
        // The projectile spawns one block out along the look direction, starting 0.1 below eye
        // height.
        projectile.setPos(player.getX() + look.x, player.getEyeY() - 0.1 + look.y, player.getZ() + look.z);
        // shoot sets the velocity to the look direction scaled to speed and turns the projectile
        // to face it. An inaccuracy of 0 adds no random spread.
        projectile.shoot(look.x, look.y, look.z, speed, 0.0F);
        // Nothing exists in the world until this call adds the projectile to the level and sends
        // it to nearby clients.
        player.serverLevel().addFreshEntity(projectile);
    }

    /**
     * Registration on the mod bus: entity attributes and network payloads.
     */
    @EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.MOD)
    public static class ModEvents {

        /**
         * Gives each listed mob type its base attribute set. A living entity type left out of this
         * event has no attributes to build from when it is created.
         */
        @SubscribeEvent
        public static void registerAttributes(EntityAttributeCreationEvent event) {
            event.put(SHADOW_IGRIS.get(), ShadowIgrisEntity.createAttributes().build());
            event.put(SHADOW_TANK.get(), ShadowTankEntity.createAttributes().build());
            event.put(SHADOW_INFANTRY.get(), ShadowInfantryEntity.createAttributes().build());
            event.put(SHADOW_WOLF.get(), ShadowWolfEntity.createAttributes().build());
            event.put(SHADOW_KAISEL.get(), ShadowKaiselEntity.createAttributes().build());
            event.put(SHADOW_GENERAL.get(), ShadowMonarchGeneralEntity.createAttributes().build());
            event.put(SUKUNA_BOSS.get(), SukunaBossEntity.createAttributes().build());
            // The three cursed spirits use vanilla zombie stats, matching their Zombie::new
            // factory.
            event.put(FINGER_BEARER.get(), Zombie.createAttributes().build());
            event.put(BONE_REAPER.get(), Zombie.createAttributes().build());
            event.put(BLOOD_KNIGHT.get(), Zombie.createAttributes().build());
            event.put(ISMAILS_CLONE.get(), IsmailsCloneEntity.createAttributes().build());
            event.put(SUMMONED_GOJO.get(), SummonedGojoEntity.createAttributes().build());
            event.put(WANDERING_GOJO.get(), WanderingGojoEntity.createAttributes().build());
            event.put(SUMMONED_GOKU.get(), SummonedGokuEntity.createAttributes().build());
            event.put(WANDERING_GOKU.get(), WanderingGokuEntity.createAttributes().build());
            event.put(FRIEZA_BOSS.get(), FriezaBossEntity.createAttributes().build());
            event.put(WANDERING_MASTER.get(), WanderingMasterEntity.createAttributes().build());
            event.put(NARUTO_SHADOW_CLONE.get(), NarutoShadowCloneEntity.createAttributes().build());
            event.put(SYMBIOTE.get(), SymbioteEntity.createAttributes().build());
            event.put(CHAD_RECEP.get(), ChadRecepEntity.createAttributes().build());
            event.put(KIDNAPPER_RECEP.get(), KidnapperRecepEntity.createAttributes().build());
            event.put(SLAVE_VILLAGER.get(), SlaveVillagerEntity.createAttributes().build());
        }

        /**
         * Registers every payload the mod sends. Handlers that already take an IPayloadContext are
         * used directly; the others get a short wrapper that runs them on the main thread with the
         * sending player.
         */
        @SubscribeEvent
        public static void registerPayloads(RegisterPayloadHandlersEvent event) {
            // Client and server must register the same version string for these payloads to
            // connect, so raise it when a payload's fields change.
            final PayloadRegistrar registrar = event.registrar("1");

            // Client → server
            registrar.playToServer(ServerboundAbilityActionPayload.TYPE, ServerboundAbilityActionPayload.STREAM_CODEC,
                    onServer((player, payload) -> executeAbility(player, payload.skillSlot())));
            // These handlers are passed the payload context directly, so any move to the main
            // thread is up to them. The onServer-wrapped ones below are queued onto it for them.
            registrar.playToServer(ServerboundComboAttackPayload.TYPE, ServerboundComboAttackPayload.STREAM_CODEC, ServerboundComboAttackPayload::handle);
            registrar.playToServer(ServerboundGokuKeyActionPayload.TYPE, ServerboundGokuKeyActionPayload.STREAM_CODEC, GokuPacketHandler::handleKeyAction);
            registrar.playToServer(ServerboundIsmailsBladeKeyPayload.TYPE, ServerboundIsmailsBladeKeyPayload.STREAM_CODEC, IsmailsBladePacketHandler::handle);
            registrar.playToServer(ServerboundRecallRhittaPayload.TYPE, ServerboundRecallRhittaPayload.STREAM_CODEC, RecallRhittaPacketHandler::handle);
            // The JinWoo key payload reaches the same handleKeyAction that the unified ability
            // path calls after its table lookup, so both routes share one set of action ids.
            registrar.playToServer(ServerboundJinWooKeyActionPayload.TYPE, ServerboundJinWooKeyActionPayload.STREAM_CODEC,
                    onServer((player, payload) -> JinWooPacketHandler.handleKeyAction(player, payload.actionId())));
            registrar.playToServer(ServerboundJinWooSummonMobPayload.TYPE, ServerboundJinWooSummonMobPayload.STREAM_CODEC,
                    onServer((player, payload) -> JinWooPacketHandler.handleSummonMobFromWheel(player, payload.mobType())));
            // The position is the client's: a judgment starts only within the reach of the client's
            // targeting ray (ClientJudgmentTargeting).
            registrar.playToServer(ServerboundJudgmentConfirmPayload.TYPE, ServerboundJudgmentConfirmPayload.STREAM_CODEC,
                    onServer((player, payload) -> {
                        // The check is made against the centre of the target block. A block whose
                        // centre is 103 blocks or less from the eyes starts the judgment; anything
                        // farther is dropped with no reply to the client.
                        if (player.getEyePosition().distanceTo(Vec3.atCenterOf(payload.targetPos())) <= JUDGMENT_REACH) {
                            SeraphJudgmentEngine.startJudgment(player, payload.targetPos());
                        }
                    }));
            // The dialogue and hero phone handlers take (player, payload), so onServer supplies
            // the sending player and the main-thread hop.
            registrar.playToServer(GojoDialogueActionPayload.TYPE, GojoDialogueActionPayload.STREAM_CODEC,
                    onServer(GojoDialoguePacketHandler::handle));
            registrar.playToServer(GokuDialogueActionPayload.TYPE, GokuDialogueActionPayload.STREAM_CODEC,
                    onServer(GokuDialoguePacketHandler::handle));
            registrar.playToServer(HeroPhoneActionPayload.TYPE, HeroPhoneActionPayload.STREAM_CODEC,
                    onServer(HeroPhonePacketHandler::handleAction));
            registrar.playToServer(HeroRadarRequestPayload.TYPE, HeroRadarRequestPayload.STREAM_CODEC,
                    onServer(HeroRadarServerHandler::handleRequest));

            // Server → client
            registrar.playToClient(EscanorSyncPayload.TYPE, EscanorSyncPayload.STREAM_CODEC, EscanorPacketHandler::handle);
            // Turbo, Saitama and JinWoo syncs go to their packet handlers, which take the context.
            // The entries below write straight into their client caches inside enqueueWork.
            registrar.playToClient(TurboSyncPayload.TYPE, TurboSyncPayload.STREAM_CODEC, TurboPacketHandler::handleSync);
            registrar.playToClient(SaitamaSyncPayload.TYPE, SaitamaSyncPayload.STREAM_CODEC, SaitamaPacketHandler::handleSync);
            registrar.playToClient(JinWooSyncPayload.TYPE, JinWooSyncPayload.STREAM_CODEC, JinWooPacketHandler::handleSync);
            // Each lambda copies the payload's fields into the client cache in the setter's own
            // argument order. Reordering one side needs the same change on the other.
            registrar.playToClient(GojoSyncPayload.TYPE, GojoSyncPayload.STREAM_CODEC,
                    (p, context) -> context.enqueueWork(() -> ClientGojoData.set(p.playerUuid(), p.active(), p.infinityActive(),
                            p.blueCooldown(), p.redCooldown(), p.purpleCooldown(), p.domainCooldown())));
            registrar.playToClient(SukunaSyncPayload.TYPE, SukunaSyncPayload.STREAM_CODEC,
                    (p, context) -> context.enqueueWork(() -> ClientSukunaData.set(p.playerUuid(), p.active(), p.domainActive(), p.mahoragaActive(),
                            p.fingerCount(), p.rampageTicks(), p.rampageCooldown(), p.cleaveCooldown(), p.fugaCooldown(),
                            p.worldSlashCooldown(), p.shrineCooldown())));
            // Rimuru builds a whole new RimuruData on the client from the payload and stores it,
            // instead of calling a field-by-field setter.
            registrar.playToClient(RimuruSyncPayload.TYPE, RimuruSyncPayload.STREAM_CODEC,
                    (p, context) -> context.enqueueWork(() -> ClientRimuruData.set(p.playerUUID(), new RimuruData(p.active(), p.sageActive(),
                            p.gluttonyCooldown(), p.blackFlameCooldown(), p.megiddoCooldown(), p.currentForm(), p.unlockedForms()))));
            registrar.playToClient(IsmailsBladeSyncPayload.TYPE, IsmailsBladeSyncPayload.STREAM_CODEC,
                    (p, context) -> context.enqueueWork(() -> ClientIsmailsBladeData.set(p.playerUUID(), p.active(), p.passiveBuffsActive(),
                            p.truthSightActive(), p.awakenedForm(), p.judgmentCooldown(), p.domainCooldown(), p.eyeCooldown())));
            registrar.playToClient(LuffySyncPayload.TYPE, LuffySyncPayload.STREAM_CODEC,
                    (p, context) -> context.enqueueWork(() -> ClientLuffyData.set(p.playerUuid(), p.active(), p.gear(), p.pistolCooldown(),
                            p.gatlingCooldown(), p.rocketCooldown(), p.redHawkCooldown(), p.hakiCooldown(), p.gearToggleCooldown(),
                            p.animType(), p.animTicks(), p.rocketLatched(), p.anchorX(), p.anchorY(), p.anchorZ())));
            registrar.playToClient(GokuSyncPayload.TYPE, GokuSyncPayload.STREAM_CODEC,
                    (p, context) -> context.enqueueWork(() -> ClientGokuData.set(p.playerUuid(), p.active(), p.form(), p.renderHair(), p.ki(),
                            p.transformCooldown(), p.kamehamehaCooldown(), p.instantTransmissionCooldown(), p.dragonFistCooldown(),
                            p.spiritBombCooldown(), p.chargingSpiritBomb(), p.spiritBombChargeTicks(), p.chargingKi(),
                            p.channelingKamehameha(), p.kamehamehaChannelTicks())));
            // NarutoPlayerLayer reads this cache every frame through ClientNarutoData.get. The
            // avatar, tails, scroll, Rasengan and bomb drawn on a player all follow the fields set
            // here.
            registrar.playToClient(NarutoSyncPayload.TYPE, NarutoSyncPayload.STREAM_CODEC,
                    (p, context) -> context.enqueueWork(() -> ClientNarutoData.set(p.playerUuid(), p.active(), p.form(), p.chakra(),
                            p.rasenganCooldown(), p.cloneCooldown(), p.armSlamCooldown(), p.bijuuBombCooldown(), p.substitutionCooldown(),
                            p.transformCooldown(), p.rasenganActive(), p.rasenganActiveTicks(), p.bijuuBombCharging(),
                            p.bijuuBombChargeTicks(), p.kuramaAvatarActive(), p.kuramaAvatarTicks(), p.kuramaAvatarCooldown(),
                            p.chargingChakra())));
            registrar.playToClient(VenomSyncPayload.TYPE, VenomSyncPayload.STREAM_CODEC,
                    (p, context) -> context.enqueueWork(() -> ClientVenomData.set(p.playerUuid(), p.active(), p.venomMode(), p.energy(),
                            p.toolMorph(), p.toolMorphCooldown(), p.grappleCooldown(), p.smashCooldown(), p.pounceCooldown(),
                            p.roarCooldown(), p.ultimateCooldown(), p.fatigueTicks(), p.autonomousShieldCooldown(),
                            p.bondStage(), p.bondPoints())));
            // The Vergil payload has no UUID and is only sent to its owner, so it is the receiving
            // player's own data.
            registrar.playToClient(ClientboundSyncVergilPayload.TYPE, ClientboundSyncVergilPayload.STREAM_CODEC,
                    (p, context) -> context.enqueueWork(() -> ClientVergilData.set(context.player().getUUID(), p.data())));
            // The unlocked hero list is copied into a new HashSet, so the client cache keeps a set
            // of its own.
            registrar.playToClient(SyncHeroPhonePayload.TYPE, SyncHeroPhonePayload.STREAM_CODEC,
                    (p, context) -> context.enqueueWork(() -> ClientHeroPhoneData.update(new HashSet<>(p.unlockedHeroes()), p.cooldowns(),
                            p.activeHero(), p.remainingTicks())));
            // The whole response payload is handed to the radar cache unchanged.
            registrar.playToClient(HeroRadarResponsePayload.TYPE, HeroRadarResponsePayload.STREAM_CODEC,
                    (p, context) -> context.enqueueWork(() -> ClientHeroRadarData.setResponse(p)));
            registrar.playToClient(OpenGojoDialoguePayload.TYPE, OpenGojoDialoguePayload.STREAM_CODEC,
                    (p, context) -> context.enqueueWork(() -> HeroPhoneClientHandler.openGojoDialogueScreen(p.entityId(), p.isSukunaTrigger())));
            registrar.playToClient(VenomInnerVoicePayload.TYPE, VenomInnerVoicePayload.STREAM_CODEC,
                    (p, context) -> context.enqueueWork(() -> VenomInnerVoiceHud.show(p.messageKey(), p.argument())));
            registrar.playToClient(ChadDialoguePayload.TYPE, ChadDialoguePayload.STREAM_CODEC,
                    (p, context) -> context.enqueueWork(() -> ChadDialogueHud.show(p.messageKey(), p.speakerName())));
            // Shake length is in ticks, with an intensity, both taken straight from the server.
            registrar.playToClient(CameraShakePayload.TYPE, CameraShakePayload.STREAM_CODEC,
                    (p, context) -> context.enqueueWork(() -> CameraShakeHandler.triggerClientShake(p.ticks(), p.intensity())));
        }
    }

    /**
     * Game-bus side: the commands, the respawn sync, and the world events the purification resets.
     */
    @EventBusSubscriber(modid = MODID)
    public static class GameEvents {

        @SubscribeEvent
        public static void registerCommands(RegisterCommandsEvent event) {
            // RegisterCommandsEvent fires each time the server builds its command dispatcher, so
            // these four registrations run again on every reload.
            PowerCraftUnifiedCommand.register(event.getDispatcher());
            GojoCommand.register(event.getDispatcher());
            EscanorCommand.register(event.getDispatcher());
            TurboCommand.register(event.getDispatcher());
        }

        /**
         * The powers that are not copied on death are gone from the respawned player; the client
         * is told, so its HUD and keys follow.
         */
        @SubscribeEvent
        public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
            // Worked example: a Gojo user dies and the new player holds a default GojoData. The
            // GojoSyncPayload sent from here replaces the client's old entry under the same UUID,
            // so the HUD stops showing the lost power.
            if (event.getEntity() instanceof ServerPlayer player) {
                syncAllPowers(player);
            }
        }

        /**
         * Called by the purification. The Mael event (/escanor spawnevent) is a one-shot: it
         * strikes, explodes and places the fallen angel block, and keeps no state of its own, so
         * there is nothing to clear; the placed block stays in the world like any other block.
         */
        public static void resetMaelEvent() {
        }
    }
}
