/*
 * Wires the mod's client-only rendering, HUD and input handling into NeoForge's two event buses.
 * ModBusEvents runs during client setup: it registers every model layer and then bakes those
 * layers into player render layers and entity renderers, so a layer must be registered before
 * anything bakes it. It also stacks the HUD overlays. GameBusEvents runs during play: each client
 * tick it polls keys and sends payloads to the server, spawns aura particles, eases the Venom
 * progress value and plays a flight sound, using three static flags to detect when a state starts.
 * Around each player render it hides model parts in the Pre event and shows all of them again in
 * the Post event.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import org.lwjgl.glfw.GLFW;

/**
 * Only a holder for the two nested subscriber classes; it has no state or methods of its own, and
 * each nested class is found through its own EventBusSubscriber annotation.
 */
public class ClientRenderEvents {

    /**
     * Subscribes on the mod bus and only on the client distribution, so these handlers run once
     * during client setup and resource loading, not per frame.
     */
    @EventBusSubscriber(modid = "powercraft", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ModBusEvents {

        /**
         * Maps each model's LAYER_LOCATION to its createBodyLayer factory. addPlayerLayers and the
         * renderer constructors later fetch models by these locations through bakeLayer. A model
         * whose location is missing here cannot be baked, and the failure shows up when its
         * renderer or layer is built.
         */
        @SubscribeEvent
        public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
            event.registerLayerDefinition(MuscularOverlayModel.LAYER_LOCATION, MuscularOverlayModel::createBodyLayer);
            event.registerLayerDefinition(CruelSunModel.LAYER_LOCATION, CruelSunModel::createBodyLayer);
            event.registerLayerDefinition(BlackHoleModel.LAYER_LOCATION, BlackHoleModel::createBodyLayer);
            event.registerLayerDefinition(ShadowMonarchGeneralModel.LAYER_LOCATION, ShadowMonarchGeneralModel::createBodyLayer);
            event.registerLayerDefinition(ShadowIgrisModel.LAYER_LOCATION, ShadowIgrisModel::createBodyLayer);
            event.registerLayerDefinition(ShadowTankModel.LAYER_LOCATION, ShadowTankModel::createBodyLayer);
            event.registerLayerDefinition(ShadowInfantryModel.LAYER_LOCATION, ShadowInfantryModel::createBodyLayer);
            event.registerLayerDefinition(ShadowWolfModel.LAYER_LOCATION, ShadowWolfModel::createBodyLayer);
            event.registerLayerDefinition(ShadowKaiselModel.LAYER_LOCATION, ShadowKaiselModel::createBodyLayer);
            event.registerLayerDefinition(SukunaBossModel.LAYER_LOCATION, SukunaBossModel::createBodyLayer);
            event.registerLayerDefinition(FingerBearerModel.LAYER_LOCATION, FingerBearerModel::createBodyLayer);
            event.registerLayerDefinition(BoneReaperModel.LAYER_LOCATION, BoneReaperModel::createBodyLayer);
            event.registerLayerDefinition(BloodKnightModel.LAYER_LOCATION, BloodKnightModel::createBodyLayer);
            event.registerLayerDefinition(IsmailsCloneModel.LAYER_LOCATION, IsmailsCloneModel::createBodyLayer);
            event.registerLayerDefinition(WanderingMasterModel.LAYER_LOCATION, WanderingMasterModel::createBodyLayer);
            event.registerLayerDefinition(SeraphAngelModel.LAYER_LOCATION, SeraphAngelModel::createBodyLayer);
            event.registerLayerDefinition(CelestialThroneModel.LAYER_LOCATION, CelestialThroneModel::createBodyLayer);
            event.registerLayerDefinition(CelestialSwordModel.LAYER_LOCATION, CelestialSwordModel::createBodyLayer);
            event.registerLayerDefinition(LonginusSpearModel.LAYER_LOCATION, LonginusSpearModel::createBodyLayer);
            event.registerLayerDefinition(MahoragaWheelModel.LAYER_LOCATION, MahoragaWheelModel::createBodyLayer);
            event.registerLayerDefinition(FugaArrowModel.LAYER_LOCATION, FugaArrowModel::createBodyLayer);
            event.registerLayerDefinition(WorldSlashModel.LAYER_LOCATION, WorldSlashModel::createBodyLayer);
            event.registerLayerDefinition(MalevolentShrineModel.LAYER_LOCATION, MalevolentShrineModel::createBodyLayer);
            event.registerLayerDefinition(SukunaPlayerModel.LAYER_LOCATION, SukunaPlayerModel::createBodyLayer);
            event.registerLayerDefinition(EnergyOrbModel.LAYER_LOCATION, EnergyOrbModel::createBodyLayer);
            event.registerLayerDefinition(UnlimitedVoidSingularityModel.LAYER_LOCATION, UnlimitedVoidSingularityModel::createBodyLayer);
            event.registerLayerDefinition(GokuHairModel.LAYER_LOCATION, GokuHairModel::createBodyLayer);
            event.registerLayerDefinition(RyukenDragonModel.LAYER_LOCATION, RyukenDragonModel::createBodyLayer);
            event.registerLayerDefinition(SpiritBombModel.LAYER_LOCATION, SpiritBombModel::createBodyLayer);
            event.registerLayerDefinition(KamehamehaBeamModel.LAYER_LOCATION, KamehamehaBeamModel::createBodyLayer);
            event.registerLayerDefinition(StrawHatModel.LAYER_LOCATION, StrawHatModel::createBodyLayer);
            event.registerLayerDefinition(FriezaBossModel.LAYER_LOCATION, FriezaBossModel::createBodyLayer);
            event.registerLayerDefinition(HoverPodModel.LAYER_LOCATION, HoverPodModel::createBodyLayer);
            event.registerLayerDefinition(DeathBeamModel.LAYER_LOCATION, DeathBeamModel::createBodyLayer);
            event.registerLayerDefinition(NarutoShadowCloneModel.LAYER_LOCATION, NarutoShadowCloneModel::createBodyLayer);
            event.registerLayerDefinition(KuramaArmModel.LAYER_LOCATION, KuramaArmModel::createBodyLayer);
            event.registerLayerDefinition(SageScrollModel.LAYER_LOCATION, SageScrollModel::createBodyLayer);
            event.registerLayerDefinition(KuramaTailsModel.LAYER_LOCATION, KuramaTailsModel::createBodyLayer);
            event.registerLayerDefinition(KuramaAvatarModel.LAYER_LOCATION, KuramaAvatarModel::createBodyLayer);
            event.registerLayerDefinition(VenomTendrilModel.LAYER_LOCATION, VenomTendrilModel::createBodyLayer);
            event.registerLayerDefinition(VenomPlayerModel.LAYER_LOCATION, VenomPlayerModel::createBodyLayer);
            event.registerLayerDefinition(SymbioteModel.LAYER_LOCATION, SymbioteModel::createBodyLayer);
            event.registerLayerDefinition(SymbioteHarvestArmModel.LAYER_LOCATION, SymbioteHarvestArmModel::createBodyLayer);
            event.registerLayerDefinition(SymbioteSpearModel.LAYER_LOCATION, SymbioteSpearModel::createBodyLayer);
            event.registerLayerDefinition(SymbioteSpikeModel.LAYER_LOCATION, SymbioteSpikeModel::createBodyLayer);
            event.registerLayerDefinition(IsmailsCelestialModel.LAYER_LOCATION, IsmailsCelestialModel::createBodyLayer);
        }

        @SubscribeEvent
        public static void addPlayerLayers(EntityRenderersEvent.AddLayers event) {
            // getSkins yields one entry per player skin model type, each with its own
            // PlayerRenderer. The loop therefore bakes separate ModelPart trees and layer
            // instances for every skin type, so wide-armed and slim-armed players both get the
            // same set of layers.
            for (PlayerSkin.Model model : event.getSkins()) {
                // The pattern check skips any skin renderer that is not a PlayerRenderer, because
                // addLayer and the layer constructors below need that concrete renderer type.
                EntityRenderer<? extends Player> rawRenderer = event.getSkin(model);
                if (rawRenderer instanceof PlayerRenderer renderer) {
                    // Layers draw in the order they are added, so this overlay is drawn before
                    // every layer below it. It receives two baked models: the overlay itself and
                    // the Cruel Sun model.
                    renderer.addLayer(new MuscularOverlayLayer(renderer,
                            event.getEntityModels().bakeLayer(MuscularOverlayModel.LAYER_LOCATION),
                            event.getEntityModels().bakeLayer(CruelSunModel.LAYER_LOCATION)));
                    
                    // The Sukuna layer relies on onRenderPlayerPre, which hides the whole vanilla
                    // model during the rampage, so that this layer draws in its place.
                    renderer.addLayer(new SukunaPlayerLayer(renderer,
                            event.getEntityModels().bakeLayer(SukunaPlayerModel.LAYER_LOCATION)));
                            
                    renderer.addLayer(new MahoragaWheelLayer(renderer,
                            event.getEntityModels().bakeLayer(MahoragaWheelModel.LAYER_LOCATION)));
                            
                    // The Goku layer receives both the hair and the Spirit Bomb models.
                    // onRenderPlayerPre hides the vanilla hat while this layer's hair is showing.
                    renderer.addLayer(new GokuPlayerLayer(renderer,
                            event.getEntityModels().bakeLayer(GokuHairModel.LAYER_LOCATION),
                            event.getEntityModels().bakeLayer(SpiritBombModel.LAYER_LOCATION)));
                            
                    renderer.addLayer(new StrawHatPlayerLayer(renderer,
                            event.getEntityModels().bakeLayer(StrawHatModel.LAYER_LOCATION)));
                            
                    // The Naruto layer takes four baked models: energy orb, sage scroll, Kurama
                    // tails and Kurama avatar.
                    renderer.addLayer(new NarutoPlayerLayer(renderer,
                            event.getEntityModels().bakeLayer(EnergyOrbModel.LAYER_LOCATION),
                            event.getEntityModels().bakeLayer(SageScrollModel.LAYER_LOCATION),
                            event.getEntityModels().bakeLayer(KuramaTailsModel.LAYER_LOCATION),
                            event.getEntityModels().bakeLayer(KuramaAvatarModel.LAYER_LOCATION)));
                            
                    // While Venom mode is on, or the transition is 0.85 or more of the way
                    // through, onRenderPlayerPre hides every vanilla part, so this layer's body
                    // and tendrils are all that shows of the player.
                    renderer.addLayer(new VenomPlayerLayer(renderer,
                            event.getEntityModels().bakeLayer(VenomPlayerModel.LAYER_LOCATION),
                            event.getEntityModels().bakeLayer(VenomTendrilModel.LAYER_LOCATION)));
                            
                    renderer.addLayer(new IsmailsCelestialPlayerLayer(renderer,
                            event.getEntityModels().bakeLayer(IsmailsCelestialModel.LAYER_LOCATION)));
                }
            }
        }

        /**
         * Binds each entity type to a renderer factory. The factories are called later by the
         * game, once per entity type, with a renderer context. Each type is read through get() on
         * its registry holder, which needs the entity types to be registered before this event
         * fires.
         */
        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(PowerCraftMod.CRUEL_SUN.get(), CruelSunRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.RHITTA_ENTITY.get(), RhittaRenderer::new);
            // ThrownItemRenderer draws the entity's item stack as a flat, camera-facing sprite.
            // Its type bounds require this entity type to supply an item stack.
            event.registerEntityRenderer(PowerCraftMod.ISMAILS_BLADE_ENTITY.get(), ThrownItemRenderer::new);

            event.registerEntityRenderer(PowerCraftMod.BLACK_HOLE_ENTITY.get(), BlackHoleRenderer::new);

            event.registerEntityRenderer(PowerCraftMod.SHADOW_IGRIS.get(), ShadowIgrisRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.SHADOW_TANK.get(), ShadowTankRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.SHADOW_INFANTRY.get(), ShadowInfantryRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.SHADOW_WOLF.get(), ShadowWolfRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.SHADOW_KAISEL.get(), ShadowKaiselRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.SHADOW_GENERAL.get(), ShadowMonarchGeneralRenderer::new);

            event.registerEntityRenderer(PowerCraftMod.SUKUNA_BOSS.get(), SukunaBossRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.FINGER_BEARER.get(), FingerBearerRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.BONE_REAPER.get(), BoneReaperRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.BLOOD_KNIGHT.get(), BloodKnightRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.ISMAILS_CLONE.get(), IsmailsCloneRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.WANDERING_MASTER.get(), WanderingMasterRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.FUGA_ARROW.get(), FugaArrowRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.WORLD_SLASH.get(), WorldSlashRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.MALEVOLENT_SHRINE.get(), MalevolentShrineRenderer::new);

            // Energy orb projectiles (ARGB colour, scale)
            event.registerEntityRenderer(PowerCraftMod.LAPSE_BLUE.get(), context -> new EnergyOrbRenderer<>(context, 0xFF00AAFF, 1.2f));
            // Each EnergyOrbRenderer lambda builds a separate renderer instance with its own
            // colour and scale, so one renderer class covers several orb projectiles. This one is
            // drawn at 0.8 scale, against 1.2 for the blue orb and 3.0 for the purple one.
            event.registerEntityRenderer(PowerCraftMod.REVERSAL_RED.get(), context -> new EnergyOrbRenderer<>(context, 0xFFFF1111, 0.8f));
            event.registerEntityRenderer(PowerCraftMod.HOLLOW_PURPLE.get(), context -> new EnergyOrbRenderer<>(context, 0xFFD500FF, 3.0f));

            event.registerEntityRenderer(PowerCraftMod.UNLIMITED_VOID_SINGULARITY.get(), UnlimitedVoidSingularityRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.CELESTIAL_THRONE.get(), CelestialThroneRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.CELESTIAL_SWORD.get(), CelestialSwordRenderer::new);

            // Goku - DBZ
            event.registerEntityRenderer(PowerCraftMod.KAMEHAMEHA.get(), KamehamehaBeamRenderer::new);
            // The ki blast reuses the orb renderer at 0.4 scale, the smallest of all the orb
            // registrations in this method.
            event.registerEntityRenderer(PowerCraftMod.KI_BLAST.get(), context -> new EnergyOrbRenderer<>(context, 0xFFFFD700, 0.4f));
            event.registerEntityRenderer(PowerCraftMod.SPIRIT_BOMB.get(), SpiritBombRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.RYUKEN_DRAGON.get(), RyukenDragonRenderer::new);

            // Judgement Cut & Mirage Blade
            event.registerEntityRenderer(PowerCraftMod.JUDGEMENT_CUT.get(), JudgementCutRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.MIRAGE_BLADE.get(), MirageBladeRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.JUDGEMENT_CUT_END.get(), JudgementCutEndRenderer::new);

            // Frieza - Dragon Ball Z / Super
            event.registerEntityRenderer(PowerCraftMod.FRIEZA_BOSS.get(), FriezaBossRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.HOVER_POD.get(), HoverPodRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.SUPERNOVA.get(), SupernovaRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.DEATH_BEAM.get(), DeathBeamRenderer::new);

            // Naruto
            event.registerEntityRenderer(PowerCraftMod.RASENSHURIKEN.get(), RasenshurikenRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.BIJUU_BOMB.get(), BijuuBombRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.NARUTO_SHADOW_CLONE.get(), NarutoShadowCloneRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.KURAMA_ARM.get(), KuramaArmRenderer::new);

            // Venom - Marvel
            event.registerEntityRenderer(PowerCraftMod.SYMBIOTE.get(), SymbioteRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.SYMBIOTE_HARVEST_ARM.get(), SymbioteHarvestArmRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.SYMBIOTE_SPEAR.get(), SymbioteSpearRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.SYMBIOTE_SPIKE.get(), SymbioteSpikeRenderer::new);

            // Goku Archetype NPCs
            event.registerEntityRenderer(PowerCraftMod.WANDERING_GOKU.get(), GokuHeroRenderer::new);
            // The same renderer factory is registered for both the wandering and the summoned Goku
            // types, so the two look identical. Each type still gets its own renderer instance.
            event.registerEntityRenderer(PowerCraftMod.SUMMONED_GOKU.get(), GokuHeroRenderer::new);

            // Gojo Archetype NPCs
            event.registerEntityRenderer(PowerCraftMod.WANDERING_GOJO.get(), GojoHeroRenderer::new);
            // Like the Goku pair above, the wandering and summoned Gojo types share one renderer
            // class.
            event.registerEntityRenderer(PowerCraftMod.SUMMONED_GOJO.get(), GojoHeroRenderer::new);
            
            // Uses the same colour and 3.0 scale as HOLLOW_PURPLE, so this entity type is drawn
            // exactly like that one.
            event.registerEntityRenderer(PowerCraftMod.SAFE_HOLLOW_PURPLE.get(), context -> new EnergyOrbRenderer<>(context, 0xFFD500FF, 3.0f));

            // Seraph of the End
            event.registerEntityRenderer(PowerCraftMod.SERAPH_ANGEL.get(), SeraphAngelRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.SERAPH_JUDGMENT_CORE.get(), SeraphJudgmentCoreRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.LONGINUS_SPEAR.get(), LonginusSpearRenderer::new);

            // Eye of God
            event.registerEntityRenderer(PowerCraftMod.EYE_OF_GOD.get(), EyeOfGodRenderer::new);
            
            // Chad NPCs
            event.registerEntityRenderer(PowerCraftMod.CHAD_RECEP.get(), ChadRecepRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.KIDNAPPER_RECEP.get(), KidnapperRecepRenderer::new);
            event.registerEntityRenderer(PowerCraftMod.SLAVE_VILLAGER.get(), SlaveVillagerRenderer::new);
        }
        /**
         * Adds four HUD layers. registerAboveAll places each one above the vanilla layers, and
         * each later registration draws over the earlier ones, so the judgment overlay ends up on
         * top. Each lambda passes the frame's partial tick from the DeltaTracker to a static
         * renderer.
         */
        @SubscribeEvent
        public static void registerGuiLayers(net.neoforged.neoforge.client.event.RegisterGuiLayersEvent event) {
            event.registerAboveAll(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("powercraft", "power_hud"),
                (guiGraphics, deltaTracker) -> {
                    PowerHudManager.render(guiGraphics, deltaTracker.getGameTimeDeltaPartialTick(false));
                });

            event.registerAboveAll(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("powercraft", "venom_inner_voice"),
                (guiGraphics, deltaTracker) -> {
                    VenomInnerVoiceHud.render(guiGraphics, deltaTracker.getGameTimeDeltaPartialTick(false));
                });
            event.registerAboveAll(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("powercraft", "chad_dialogue"),
                (guiGraphics, deltaTracker) -> {
                    ChadDialogueHud.render(guiGraphics, deltaTracker.getGameTimeDeltaPartialTick(false));
                });
            // One layer draws two things in sequence: the targeting HUD first, then the flash
            // overlay, so the flash covers the targeting HUD.
            event.registerAboveAll(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("powercraft", "judgment_overlay"),
                (guiGraphics, deltaTracker) -> {
                    ClientJudgmentTargeting.renderHudOverlay(guiGraphics, deltaTracker.getGameTimeDeltaPartialTick(false));
                    JudgmentAtmosphereHandler.renderFlashOverlay(guiGraphics);
                });
        }
    }

    /**
     * Subscribes on the game bus and only on the client, so these handlers fire during play for
     * ticks, logout and per-frame rendering.
     */
    @EventBusSubscriber(modid = "powercraft", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
    public static class GameBusEvents {

        private static boolean localIsCharging = false;
        /**
         * Works as a latch so that holding the recall keys sends one recall payload, not one per
         * tick. It is set when the payload goes out and cleared as soon as any of the recall
         * conditions stops holding.
         */
        private static boolean localIsRecalling = false;

        /**
         * When leaving a server, this clears every per-player client cache listed here and the HUD
         * cache, so data synced by one server does not show up in the next session.
         */
        @SubscribeEvent
        public static void onClientLoggingOut(net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent.LoggingOut event) {
            ClientEscanorData.clear();
            ClientGojoData.clear();
            ClientJinWooData.clear();
            ClientRimuruData.clear();
            ClientTurboData.clear();
            ClientSaitamaData.clear();
            ClientSukunaData.clear();
            ClientIsmailsBladeData.clear();
            ClientGokuData.clear();
            ClientVergilData.clear();
            ClientLuffyData.clear();
            ClientNarutoData.clear();
            PlayerAttackAnimationHandler.clear();
            PowerHudManager.clearCache();
            // This flag lives in this class and in no data holder, so it is reset here by hand.
            // Without the reset, a new session could start believing a flight boost is already
            // underway and skip the first sound.
            ismailsFlightWasAccelerating = false;
        }

        /**
         * The event fires once for each render stage in every frame. Returning early for every
         * stage except AFTER_ENTITIES means the rubber arms are drawn exactly once per frame,
         * after the entities.
         */
        @SubscribeEvent
        public static void onRenderLevelStage(net.neoforged.neoforge.client.event.RenderLevelStageEvent event) {
            if (event.getStage() != net.neoforged.neoforge.client.event.RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
            
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
            // There is no level while on menus or loading screens, and players() cannot be read
            // without one.
            if (mc.level == null) return;
            // The loop covers every player in the client level, not only the local one, so other
            // players' latched arms are drawn too.
            for (net.minecraft.client.player.AbstractClientPlayer p : mc.level.players()) {
                LuffyData luffy = ClientLuffyData.get(p.getUUID());
                // A player with no Luffy data or inactive data is skipped. The arm is drawn only
                // while the rocket is latched.
                if (luffy != null && luffy.isActive()) {
                    if (luffy.isRocketLatched()) {
                        LuffyRubberArmRenderer.render(event, p, luffy);
                    }
                }
            }
        }

        /**
         * Runs once at the end of every client tick. Every step below depends on a local player
         * existing, so nothing happens on menus.
         */
        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
            if (mc.player != null) {
                // Tick client-side blade flight data (skipped while paused)
                if (!mc.isPaused()) {
                    // Within this method, only the blade flight data stops ticking while the game
                    // is paused; the cooldown and progress updates below are not gated on pause.
                    ClientIsmailsBladeData.tickClient();
                }

                net.minecraft.client.player.AbstractClientPlayer player = mc.player;
                EscanorData data = ClientEscanorData.get(player.getUUID());
                // Recall handling needs Escanor to be active with power above 0.1. Below that, the
                // latch is cleared so that a later valid press sends again.
                if (data.isActive() && data.getPower() > 0.1f) {
                    boolean useKeyActive = mc.options.keyUse.isDown(); // Sağ tık basılı tutma
                    boolean shiftActive = mc.options.keyShift.isDown(); // Shift basılı tutma
                    boolean handsEmpty = player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty();

                    // Rhitta geri çağırma: boş ellerle Shift + Sağ Tık
                    if (handsEmpty && shiftActive && useKeyActive) {
                        if (!localIsRecalling) {
                            localIsRecalling = true;
                            net.neoforged.neoforge.network.PacketDistributor.sendToServer(new ServerboundRecallRhittaPayload());
                        }
                    } else {
                        localIsRecalling = false;
                    }
                } else {
                    localIsRecalling = false;
                }

                // Goku Ki handling
                GokuData goku = ClientGokuData.get(player.getUUID());
                // Goku keys are polled only while no screen is open, so typing G or R into chat or
                // an inventory does not trigger abilities.
                if (goku.isActive() && mc.screen == null) {
                    long window = mc.getWindow().getWindow();
                    // Shift counts as pressed if the sneak binding is down or either physical
                    // Shift key is down, so the combo still works when sneak is bound to another
                    // key.
                    boolean shiftDown = mc.options.keyShift.isDown()
                            || InputConstants.isKeyDown(window, GLFW.GLFW_KEY_LEFT_SHIFT)
                            || InputConstants.isKeyDown(window, GLFW.GLFW_KEY_RIGHT_SHIFT);
                    // G counts as pressed through either of two key mappings or through the raw G
                    // key. The same test is repeated in the Naruto block below.
                    boolean gDown = TurboKeyMappings.KEY_TURBO_TOGGLE.isDown()
                            || GojoKeyMappings.KEY_INFINITY.isDown()
                            || InputConstants.isKeyDown(window, GLFW.GLFW_KEY_G);
                    boolean rDown = GojoKeyMappings.KEY_RED.isDown()
                            || InputConstants.isKeyDown(window, GLFW.GLFW_KEY_R);

                    // While Shift and G are both held and ki is below 1000, action 10 is sent
                    // every tick. Once charging, letting go of either key sends action 7 every
                    // tick until the synced data stops reporting charging. If ki reaches 1000
                    // while both keys are still held, neither branch sends anything.
                    if (shiftDown && gDown && goku.getKi() < 1000) {
                        net.neoforged.neoforge.network.PacketDistributor.sendToServer(
                                new ServerboundGokuKeyActionPayload(10));
                    } else if (goku.isChargingKi() && (!shiftDown || !gDown)) {
                        net.neoforged.neoforge.network.PacketDistributor.sendToServer(
                                new ServerboundGokuKeyActionPayload(7));
                    }

                    // The Kamehameha needs R held, at least 10 ki and no Spirit Bomb charging.
                    // Action 2 is then sent only on ticks whose count is a multiple of 3, for
                    // example ticks 30, 33 and 36, which is about seven payloads a second at 20
                    // ticks per second.
                    if (rDown && goku.getKi() >= 10 && !goku.isChargingSpiritBomb()) {
                        // Continuous Kamehameha
                        if (player.tickCount % 3 == 0) { // Throttle to avoid spamming server
                            net.neoforged.neoforge.network.PacketDistributor.sendToServer(
                                    new ServerboundGokuKeyActionPayload(2));
                        }
                    } else if (goku.isChannelingKamehameha() && !rDown) {
                        net.neoforged.neoforge.network.PacketDistributor.sendToServer(
                                new ServerboundGokuKeyActionPayload(7));
                    }
                }

                // Super Saiyan aura particles (third person only)
                if (goku.isActive() && !mc.options.getCameraType().isFirstPerson()) {
                    int form = goku.getForm();
                    // On 35% of ticks, one flame spawns at a random angle on a 0.45 ring around
                    // the player, between 0.1 and 1.3 above the feet, drifting upward. A quarter
                    // of those also add a spark, which works out to about 8.75% of ticks.
                    if (form == 1 && player.getRandom().nextFloat() < 0.35f) { // SSJ1
                        double angle = player.getRandom().nextDouble() * Math.PI * 2.0;
                        double r = 0.45;
                        double px = player.getX() + Math.cos(angle) * r;
                        double py = player.getY() + 0.1 + player.getRandom().nextDouble() * 1.2;
                        double pz = player.getZ() + Math.sin(angle) * r;
                        player.level().addParticle(ParticleTypes.FLAME,
                            px, py, pz,
                            0, 0.04, 0);
                        
                        if (player.getRandom().nextFloat() < 0.25f) {
                            player.level().addParticle(ParticleTypes.ELECTRIC_SPARK,
                                px, py, pz,
                                0, 0.06, 0);
                        }
                    } else if (form == 2 && player.getRandom().nextFloat() < 0.4f) { // SSJ2 Aura
                        double angle = player.getRandom().nextDouble() * Math.PI * 2.0;
                        double r = 0.5;
                        double px = player.getX() + Math.cos(angle) * r;
                        double py = player.getY() + 0.2 + player.getRandom().nextDouble() * 1.4;
                        double pz = player.getZ() + Math.sin(angle) * r;
                        
                        player.level().addParticle(ParticleTypes.END_ROD,
                            px, py, pz,
                            0, 0.03, 0);
                        
                        if (player.getRandom().nextFloat() < 0.2f) {
                            player.level().addParticle(ParticleTypes.SOUL_FIRE_FLAME,
                                px, py, pz,
                                0, 0.02, 0);
                        }
                    }
                }

                // Naruto Chakra handling
                NarutoData naruto = ClientNarutoData.get(player.getUUID());
                // Mirrors the Goku charge logic with chakra: Shift and G with chakra below 100
                // sends ability action 7 every tick. Releasing either key while charging sends
                // action 8 until the synced flag clears. These are ServerboundAbilityActionPayload
                // codes, so their numbers are separate from the Goku payload's codes.
                if (naruto.isActive() && mc.screen == null) {
                    long window = mc.getWindow().getWindow();
                    boolean shiftDown = mc.options.keyShift.isDown()
                            || InputConstants.isKeyDown(window, GLFW.GLFW_KEY_LEFT_SHIFT)
                            || InputConstants.isKeyDown(window, GLFW.GLFW_KEY_RIGHT_SHIFT);
                    boolean gDown = TurboKeyMappings.KEY_TURBO_TOGGLE.isDown()
                            || GojoKeyMappings.KEY_INFINITY.isDown()
                            || InputConstants.isKeyDown(window, GLFW.GLFW_KEY_G);

                    if (shiftDown && gDown && naruto.getChakra() < 100) {
                        net.neoforged.neoforge.network.PacketDistributor.sendToServer(
                                new ServerboundAbilityActionPayload(7));
                    } else if (naruto.isChargingChakra() && (!shiftDown || !gDown)) {
                        net.neoforged.neoforge.network.PacketDistributor.sendToServer(
                                new ServerboundAbilityActionPayload(8));
                    }
                }

                // Tick Luffy cooldowns
                LuffyData luffy = ClientLuffyData.get(player.getUUID());
                // Luffy cooldowns count down locally each tick while the data is active. This runs
                // even while a screen is open, unlike the key handling above.
                if (luffy.isActive()) {
                    luffy.tickCooldowns();
                }
                // Tick Naruto cooldowns
                if (naruto.isActive()) {
                    naruto.tickCooldowns();
                }

                // Venom lerp
                VenomData vData = ClientVenomData.get(player.getUUID());
                // Progress only moves while Venom data is active; when the data is inactive, the
                // last progress value stays where it was.
                if (vData.isActive()) {
                    vData.tickCooldowns();
                    float target = vData.isVenomMode() ? 1.0f : 0.0f;
                    float current = ClientVenomData.getProgress(player.getUUID());
                    if (Math.abs(target - current) > 0.001f) {
                        float speed = 0.05f;
                        // Progress moves 0.05 per tick toward the target, so a full change from 0
                        // to 1 takes 20 ticks, about one second. Every step lands on a multiple of
                        // 0.05, and the 0.001 check stops further updates once the target is
                        // reached.
                        float next = current + Math.signum(target - current) * speed;
                        ClientVenomData.setProgress(player.getUUID(), next);
                    }
                }
                
                // Kılıç uçuşu: hızlanma başladığı anda bir kez ses çal
                IsmailsBladeData bladeData = ClientIsmailsBladeData.get(player.getUUID());
                // Flight sound handling applies when the blade data is active, or when a blade
                // item is held in either hand.
                boolean hasBladeItem = player.getMainHandItem().getItem() instanceof IsmailsBladeItem
                        || player.getOffhandItem().getItem() instanceof IsmailsBladeItem;
                // Because && binds tighter than ||, a null bladeData simply fails the first half,
                // and holding the item is still enough. The player must also be either in creative
                // flight or gliding with an elytra.
                if ((bladeData != null && bladeData.isActive() || hasBladeItem)
                        && (player.getAbilities().flying || player.isFallFlying())) {
                    // Sprinting is what counts as accelerating. The sounds fire only on the tick
                    // when sprinting starts, and stopping sprinting, landing or losing the blade
                    // clears the flag so the next boost plays them again.
                    boolean isAccelerating = player.isSprinting();
                    if (isAccelerating) {
                        if (!ismailsFlightWasAccelerating) {
                            ismailsFlightWasAccelerating = true;
                            // Two sounds are layered on the local client level: a dragon flap at
                            // volume 1.1 and pitch 1.35, and a wind charge burst at 0.75 and 1.5,
                            // both in the players category.
                            player.level().playSound(player, player.getX(), player.getY(), player.getZ(),
                                    SoundEvents.ENDER_DRAGON_FLAP, SoundSource.PLAYERS, 1.1f, 1.35f);
                            player.level().playSound(player, player.getX(), player.getY(), player.getZ(),
                                    SoundEvents.WIND_CHARGE_BURST.value(), SoundSource.PLAYERS, 0.75f, 1.5f);
                        }
                    } else {
                        ismailsFlightWasAccelerating = false;
                    }
                } else {
                    ismailsFlightWasAccelerating = false;
                }
            }
        }

        // Kılıç uçuş hızlanma takibi — hızlanma anını tespit etmek için
        private static boolean ismailsFlightWasAccelerating = false;


        /**
         * At most one hiding rule applies, checked in order: Escanor with power above 0 keeps only
         * the head and hat; otherwise a Sukuna rampage hides everything; otherwise Venom hides
         * everything; otherwise active Goku hides just the hat while hair is rendered. The event
         * is not cancelled, so the renderer's layers still draw. onRenderPlayerPost shows every
         * part again.
         */
        @SubscribeEvent
        public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
            if (event.getEntity() instanceof net.minecraft.client.player.AbstractClientPlayer player) {
                EscanorData data = ClientEscanorData.get(player.getUUID());
                SukunaData sukunaData = ClientSukunaData
                        .get(player.getUUID());

                // This power check is stricter than the recall check in onClientTick, which needs
                // power above 0.1; here any power above 0 shrinks the model.
                if (data.isActive() && data.getPower() > 0) {
                    net.minecraft.client.model.PlayerModel<net.minecraft.client.player.AbstractClientPlayer> model = event
                            .getRenderer().getModel();

                    // Sadece kafa ve saçı göster, geri kalanı gizle
                    model.head.visible = true;
                    model.hat.visible = true;
                    // Ten parts are hidden, the base limbs and their outer layers, and only head
                    // and hat stay visible.
                    model.body.visible = false;
                    model.leftArm.visible = false;
                    model.rightArm.visible = false;
                    model.leftLeg.visible = false;
                    model.rightLeg.visible = false;

                    // İkinci katmanları da gizle
                    model.jacket.visible = false;
                    model.leftSleeve.visible = false;
                    model.rightSleeve.visible = false;
                    model.leftPants.visible = false;
                    model.rightPants.visible = false;
                } else if (sukunaData.isRampageActive()) {
                    // TAM SAKLANMA: Sukuna öfkesi aktifken tüm model gizlenir
                    net.minecraft.client.model.PlayerModel<net.minecraft.client.player.AbstractClientPlayer> model = event
                            .getRenderer().getModel();

                    // All twelve parts, both base and outer layers, are hidden, so the player is
                    // drawn only by its render layers.
                    model.head.visible = false;
                    model.body.visible = false;
                    model.leftArm.visible = false;
                    model.rightArm.visible = false;
                    model.leftLeg.visible = false;
                    model.rightLeg.visible = false;

                    model.jacket.visible = false;
                    model.leftSleeve.visible = false;
                    model.rightSleeve.visible = false;
                    model.leftPants.visible = false;
                    model.rightPants.visible = false;
                    model.hat.visible = false;
                } else {
                    // VENOM MODE HIDING
                    VenomData vData = ClientVenomData.get(player.getUUID());
                    // Being in Venom mode hides the model at once. When the mode turns off,
                    // progress counts back down from 1.0 by 0.05, so the model stays hidden while
                    // progress is 0.85 or more, which covers roughly the first three ticks of the
                    // reverse transition.
                    if (vData.isActive() && (vData.isVenomMode() || ClientVenomData.getProgress(player.getUUID()) >= 0.85f)) {
                        net.minecraft.client.model.PlayerModel<net.minecraft.client.player.AbstractClientPlayer> model = event.getRenderer().getModel();
                        model.head.visible = false;
                        model.body.visible = false;
                        model.leftArm.visible = false;
                        model.rightArm.visible = false;
                        model.leftLeg.visible = false;
                        model.rightLeg.visible = false;
                        model.jacket.visible = false;
                        model.leftSleeve.visible = false;
                        model.rightSleeve.visible = false;
                        model.leftPants.visible = false;
                        model.rightPants.visible = false;
                        model.hat.visible = false;
                    } else {
                        // GOKU HAIR HIDING
                        GokuData gData = ClientGokuData.get(player.getUUID());
                        // Goku leaves the body alone and hides only the hat, and only while
                        // isRenderHair is set, since the hat layer would overlap the hair model.
                        if (gData.isActive()) {
                            net.minecraft.client.model.PlayerModel<net.minecraft.client.player.AbstractClientPlayer> model = event.getRenderer().getModel();
                            if (gData.isRenderHair()) {
                                // Kendi saç modelimiz çiziliyor; vanilya şapka katmanını gizle.
                                model.hat.visible = false;
                            }
                        }
                    }
                }
            }
        }

        /**
         * Every one of the twelve parts is set visible again, whichever branch of
         * onRenderPlayerPre ran. The renderer reuses one model for each player it draws, so a part
         * hidden for one player would otherwise stay hidden for the next.
         */
        @SubscribeEvent
        public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
            if (event.getEntity() instanceof net.minecraft.client.player.AbstractClientPlayer player) {
                net.minecraft.client.model.PlayerModel<net.minecraft.client.player.AbstractClientPlayer> model = event
                        .getRenderer().getModel();
                model.head.visible = true;
                model.body.visible = true;
                model.leftArm.visible = true;
                model.rightArm.visible = true;
                model.leftLeg.visible = true;
                model.rightLeg.visible = true;
                model.jacket.visible = true;
                model.leftSleeve.visible = true;
                model.rightSleeve.visible = true;
                model.leftPants.visible = true;
                model.rightPants.visible = true;
                model.hat.visible = true;
            }
        }

        /**
         * Fires before every living entity is rendered, in every frame, not once per tick, so the
         * check below runs many times a second for each visible entity.
         */
        @SubscribeEvent
        public static void onRenderLivingPre(RenderLivingEvent.Pre<?, ?> event) {
            net.minecraft.world.entity.LivingEntity entity = event.getEntity();
            // An entity counts as a shadow if it implements IShadowMob. Failing that, it counts as
            // one if its custom name contains one of three exact substrings. The match is
            // case-sensitive, so a lowercase "shadow" does not match.
            boolean isShadow = (entity instanceof IShadowMob);

            // Also check by name for general compatibility
            if (!isShadow && entity.getCustomName() != null) {
                String name = entity.getCustomName().getString();
                isShadow = (name.contains("Gölge") || name.contains("KOMUTAN") || name.contains("Shadow"));
            }

            if (isShadow) {
                // The tick-count test limits spawning to every third tick. Because this handler
                // runs per frame, each qualifying tick spawns one pair of particles per frame
                // drawn during it; at 60 frames per second, that is about three pairs per
                // qualifying tick.
                if (entity.tickCount % 3 == 0 && entity.level().isClientSide()) {
                    // Particle positions are spread across the entity's bounding box horizontally
                    // and vertically, lifted slightly, and drift upward: a dragon breath particle
                    // 0.3 higher and a reverse portal particle 0.2 higher.
                    entity.level().addParticle(ParticleTypes.DRAGON_BREATH,
                            entity.getRandomX(0.4), entity.getRandomY() + 0.3, entity.getRandomZ(0.4),
                            0, 0.03, 0);
                    entity.level().addParticle(ParticleTypes.REVERSE_PORTAL,
                            entity.getRandomX(0.3), entity.getRandomY() + 0.2, entity.getRandomZ(0.3),
                            0, 0.02, 0);
                }
            }
        }
    }
}
