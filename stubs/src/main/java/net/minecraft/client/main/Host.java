// Stand-in for the game's client and integrated server: the console host that plays the game's part (see Main).
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.lwjgl.glfw.GLFW;

/**
 * The console host. One per JVM ({@link #get()}): it loads the mod, fires the registration events,
 * starts the server with one world and the player Dev, and runs console lines ({@link #run(String)}).
 * Tests drive it the same way as the console: {@code Host.get().run("/powercraft")} returns what the
 * line printed. The server player is the authority on position and state; after each tick the client
 * player (Minecraft.getInstance().player, same UUID) is set in step with it. Motion and aim that the
 * mod's client code gives the client player (a dash, an auto-aim) are passed on to the server player,
 * and so is the movement input (held keys), as the client's movement packets do in the game.
 */
public class Host {
    private static final BlockPos SPAWN = new BlockPos(0, Level.GROUND_Y + 1, 0);
    private static Host instance;

    private final IEventBus modBus = new EventBus("MOD");
    private final List<ModLoader.LoadedMod> mods = new ArrayList<>();
    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;
    private CommandDispatcher<CommandSourceStack> dispatcher;
    private boolean stopped;
    private double mouseX;
    private double mouseY;
    private final Map<VillagerProfession, Int2ObjectMap<List<VillagerTrades.ItemListing>>> trades = new LinkedHashMap<>();

    /** The host of this JVM, started on first use (the mod can be loaded only once per JVM). */
    public static synchronized Host get() {
        if (instance == null) {
            Host host = new Host();
            host.start();
            instance = host;
        }
        return instance;
    }

    private Host() {
    }

    public boolean isStopped() {
        return stopped;
    }

    // ---------------------------------------------------------------- start

    /** Loads the mod as NeoForge does, fires the registration events, starts the server and logs Dev in. */
    private void start() {
        Minecraft mc = Minecraft.getInstance();
        ModLoader loader = new ModLoader(modBus);
        loader.loadAll();
        mods.addAll(loader.mods());

        // Mod bus: registries, attributes, payloads, then the client's key mappings, models, renderers and GUI layers.
        for (Registry<?> registry : RegisterEvent.allRegistries()) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent(mc.options));
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        mc.getEntityRenderDispatcher().onResourceManagerReload();
        modBus.post(new EntityRenderersEvent.AddLayers());
        modBus.post(new RegisterGuiLayersEvent());

        // The integrated server: one flat overworld, the commands, the villager trades.
        server = new MinecraftServer();
        NetworkRegistry.setServer(server);
        level = new ServerLevel(server, Level.OVERWORLD);
        server.addLevel(Level.OVERWORLD, level);
        dispatcher = new CommandDispatcher<>();
        GameCommands.register(dispatcher);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        postVillagerTrades();
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));

        // Dev logs in: the server player, then the client's player and level, then the server's login event.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)), "Dev");
        player = new ServerPlayer(server, level, profile, ClientInformation.createDefault());
        player.setPermissionLevel(4);
        player.moveTo(SPAWN.getX() + 0.5, SPAWN.getY(), SPAWN.getZ() + 0.5, 0.0F, 0.0F);
        level.addNewPlayer(player);
        server.getPlayerList().addPlayer(player);
        ClientLevel clientLevel = new ClientLevel(level);
        LocalPlayer local = new LocalPlayer(mc, clientLevel, profile);
        local.setId(player.getId());
        clientLevel.addEntity(local);
        mc.level = clientLevel;
        mc.player = local;
        syncClient();
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(local));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));

        List<String> ids = mods.stream().map(m -> m.modId()).toList();
        List<String> counts = new ArrayList<>();
        for (Registry<?> registry : RegisterEvent.allRegistries()) {
            long n = registry.keySet().stream().filter(id -> ids.contains(id.getNamespace())).count();
            if (n > 0) counts.add(n + " " + registry.key().location().getPath());
        }
        Main.print("[host] loaded " + ids + " (" + String.join(", ", counts) + "); "
                + (MixinAgent.appliedConfigs().isEmpty() ? "mixins not applied (start the JVM with -javaagent:<stand-in jar>)"
                : "mixins applied: " + String.join(", ", MixinAgent.appliedConfigs())) + "; world ready, Dev (permission level 4) at "
                + SPAWN.getX() + " " + SPAWN.getY() + " " + SPAWN.getZ() + "; type help for the console lines");
    }

    /** Posts VillagerTradesEvent once per profession (levels 1 to 5, empty lists to add to) and keeps the lists. */
    private void postVillagerTrades() {
        for (VillagerProfession profession : VillagerProfession.ALL) {
            Int2ObjectMap<List<VillagerTrades.ItemListing>> byLevel = new Int2ObjectOpenHashMap<>();
            for (int lvl = 1; lvl <= 5; lvl++) {
                byLevel.put(lvl, new ArrayList<>());
            }
            NeoForge.EVENT_BUS.post(new VillagerTradesEvent(byLevel, profession));
            trades.put(profession, byLevel);
        }
    }

    // ---------------------------------------------------------------- console lines

    /** Runs one console line; returns everything it printed (it is printed to Main.out too). */
    public String run(String line) {
        PrintStream previous = Main.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        PrintStream tee = new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                captured.write(b);
                previous.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                captured.write(b, off, len);
                previous.write(b, off, len);
            }

            @Override
            public void flush() {
                previous.flush();
            }
        }, true, StandardCharsets.UTF_8);
        Main.out = tee;
        try {
            Console.execute(this, line);
            // What the line changed on the server reaches the client (inventory, position, ...), as the game's packets do.
            syncClient();
        } catch (RuntimeException | LinkageError | StackOverflowError e) {
            printError(e);
        } finally {
            tee.flush();
            Main.out = previous;
        }
        return captured.toString(StandardCharsets.UTF_8);
    }

    /** `/<command>`: runs a command as the player; errors are shown as the game shows them in chat. */
    public void command(String command) {
        CommandSourceStack source = new CommandSourceStack(player);
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            Main.print("[chat] " + e.getRawMessage().getString());
            String input = e.getInput();
            int cursor = Math.min(e.getCursor(), input == null ? 0 : input.length());
            if (input != null && cursor >= 0) {
                // Up to ten characters before the error, then the rest of the input, then the marker.
                Main.print("[chat] " + (cursor > 10 ? "..." : "") + input.substring(Math.max(0, cursor - 10)) + "<--[HERE]");
            }
        } catch (RuntimeException e) {
            Main.print("[chat] An unexpected error occurred trying to execute that command");
            printError(e);
        }
    }

    /** `say <text>`: a chat message; ServerChatEvent may cancel or change it. */
    public void say(String text) {
        Component message = Component.literal("<" + player.getScoreboardName() + "> " + text);
        ServerChatEvent event = NeoForge.EVENT_BUS.post(new ServerChatEvent(player, text, message));
        if (!event.isCanceled()) {
            server.getPlayerList().broadcastSystemMessage(event.getMessage(), false);
        }
    }

    /**
     * `tick [n]`: n game ticks, each the server's tick and then the client's. While a pausing screen is
     * open (Screen.isPauseScreen) the single-player game is paused: only the client's tick events run.
     */
    public void tick(int n) {
        // Server and client ticks run one after another on this thread, unlike the game, whose
        // integrated server ticks on a thread of its own.
        for (int i = 0; i < n && !stopped; i++) {
            if (!Minecraft.getInstance().isPaused()) {
                serverTick();
            }
            clientTick();
        }
    }

    /** One server tick: queued tasks, ServerTickEvent.Pre, each level's tick (entities and players), ServerTickEvent.Post. */
    private void serverTick() {
        server.runAllTasks();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
        for (ServerLevel l : server.getAllLevels()) {
            l.tick();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        // The player respawns right after the tick in which they died, unlike the game, which
        // waits for the respawn button on the death screen.
        if (player.isDeadOrDying() || player.isRemoved()) {
            respawn();
        }
        syncClient();
    }

    /**
     * One client tick: ClientTickEvent.Pre, the open screen's tick, unless paused the movement input
     * (MovementInputUpdateEvent) and the client level's tick (the local player between PlayerTickEvent.Pre
     * and Post), then ClientTickEvent.Post.
     */
    private void clientTick() {
        Minecraft mc = Minecraft.getInstance();
        clientAction(() -> NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre()));
        if (mc.screen != null) {
            mc.screen.tick();
        }
        if (!mc.isPaused()) {
            LocalPlayer local = mc.player;
            clientAction(local::updateInput);
            player.xxa = local.input.leftImpulse;
            player.zza = local.input.forwardImpulse;
            player.setJumping(local.input.jumping);
            player.setShiftKeyDown(local.input.shiftKeyDown);
            mc.level.tick();
        }
        clientAction(() -> NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()));
    }

    /**
     * Runs client code; motion, aim and sprinting it gives the client player are passed to the server
     * player (the client's movement packet).
     */
    private void clientAction(Runnable action) {
        LocalPlayer local = Minecraft.getInstance().player;
        Vec3 motion = local.getDeltaMovement();
        float yRot = local.getYRot();
        float xRot = local.getXRot();
        boolean sprinting = local.isSprinting();
        action.run();
        local = Minecraft.getInstance().player;
        if (local == null || player == null) return;
        if (!local.getDeltaMovement().equals(motion)) {
            player.setDeltaMovement(local.getDeltaMovement());
        }
        if (local.getYRot() != yRot || local.getXRot() != xRot) {
            player.setYRot(local.getYRot());
            player.setXRot(local.getXRot());
            player.setYHeadRot(local.getYHeadRot());
            player.yBodyRot = local.yBodyRot;
        }
        if (local.isSprinting() != sprinting) {
            player.setSprinting(local.isSprinting());
        }
    }

    /** Sets the client player in step with the server player (as the game's packets do). */
    private void syncClient() {
        LocalPlayer local = Minecraft.getInstance().player;
        if (local == null) return;
        local.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
        local.setYHeadRot(player.getYHeadRot());
        local.yBodyRot = player.yBodyRot;
        local.setDeltaMovement(player.getDeltaMovement());
        local.setOnGround(player.onGround());
        local.setShiftKeyDown(player.isShiftKeyDown());
        local.setSprinting(player.isSprinting());
        local.setPose(player.getPose());
        local.setHealth(player.getHealth());
        local.fallDistance = player.fallDistance;
        local.getAbilities().flying = player.getAbilities().flying;
        local.getAbilities().mayfly = player.getAbilities().mayfly;
        local.getAbilities().instabuild = player.getAbilities().instabuild;
        local.getAbilities().invulnerable = player.getAbilities().invulnerable;
        Inventory from = player.getInventory();
        Inventory to = local.getInventory();
        for (int i = 0; i < from.getContainerSize(); i++) {
            ItemStack a = from.getItem(i);
            if (!ItemStack.matches(a, to.getItem(i))) {
                to.setItem(i, a.copy());
            }
        }
        to.selected = from.selected;
        Map<Holder<MobEffect>, MobEffectInstance> effects = player.getActiveEffectsMap();
        for (MobEffectInstance e : new ArrayList<>(local.getActiveEffects())) {
            if (!effects.containsKey(e.getEffect())) local.removeEffect(e.getEffect());
        }
        for (MobEffectInstance e : effects.values()) {
            MobEffectInstance mine = local.getEffect(e.getEffect());
            if (mine == null || mine.getAmplifier() != e.getAmplifier()) {
                local.forceAddEffect(new MobEffectInstance(e), null);
            } else if (mine.getDuration() != e.getDuration()) {
                local.getActiveEffectsMap().put(e.getEffect(), new MobEffectInstance(e));
            }
        }
    }

    /** The player died: as the game's respawn, a new player object at the spawn, keeping the copy-on-death data. */
    private void respawn() {
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer old = player;
        Main.print("[host] " + old.getScoreboardName() + " died; respawning at the spawn");
        ServerPlayer fresh = new ServerPlayer(server, level, old.getGameProfile(), old.clientInformation());
        fresh.setPermissionLevel(old.getPermissionLevel());
        for (Map.Entry<AttachmentType<?>, Object> e : old.attachmentMap().entrySet()) {
            if (e.getKey().copyOnDeath()) {
                fresh.attachmentMap().put(e.getKey(), e.getValue());
            }
        }
        fresh.moveTo(SPAWN.getX() + 0.5, SPAWN.getY(), SPAWN.getZ() + 0.5, 0.0F, 0.0F);
        old.discard();
        server.getPlayerList().remove(old);
        player = fresh;
        level.addNewPlayer(fresh);
        server.getPlayerList().addPlayer(fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, true));
        LocalPlayer oldLocal = mc.player;
        LocalPlayer local = new LocalPlayer(mc, mc.level, old.getGameProfile());
        local.setId(fresh.getId());
        oldLocal.discard();
        mc.level.addEntity(local);
        mc.player = local;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
        syncClient();
    }

    // ---------------------------------------------------------------- keys

    /** `key <K>`: press and release the key (or the key of the mapping), then one client tick. */
    public void key(String name) {
        InputConstants.Key key = resolveKey(name);
        if (key == null) return;
        pressKey(key);
        releaseKey(key);
        clientTick();
    }

    /** `hold <K>`: press the key and keep it down. */
    public void hold(String name) {
        InputConstants.Key key = resolveKey(name);
        if (key != null) pressKey(key);
    }

    /** `release <K>`: let the key go. */
    public void release(String name) {
        InputConstants.Key key = resolveKey(name);
        if (key != null) releaseKey(key);
    }

    /** `sneak on|off`: the sneak key held or let go; the player sneaks at once. */
    public void sneak(boolean on) {
        Minecraft mc = Minecraft.getInstance();
        KeyMapping.set(mc.options.keyShift.getKey(), on);
        player.setShiftKeyDown(on);
        mc.player.setShiftKeyDown(on);
    }

    private void pressKey(InputConstants.Key key) {
        Minecraft mc = Minecraft.getInstance();
        clientAction(() -> {
            if (key.getType() == InputConstants.Type.MOUSE) {
                if (NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(key.getValue(), GLFW.GLFW_PRESS, 0)).isCanceled()) return;
                if (mc.screen == null) KeyMapping.set(key, true);
                return;
            }
            if (mc.screen != null) {
                mc.screen.keyPressed(key.getValue(), 0, 0);
            } else {
                KeyMapping.set(key, true);
                // F5 switches the view between first and third person, as the game's perspective key does.
                if (key.getValue() == GLFW.GLFW_KEY_F5) {
                    mc.options.setCameraType(mc.options.getCameraType().isFirstPerson() ? CameraType.THIRD_PERSON_BACK : CameraType.FIRST_PERSON);
                    Main.print("[view] " + (mc.options.getCameraType().isFirstPerson() ? "first" : "third") + " person");
                }
            }
            NeoForge.EVENT_BUS.post(new InputEvent.Key(key.getValue(), 0, GLFW.GLFW_PRESS, 0));
        });
    }

    private void releaseKey(InputConstants.Key key) {
        clientAction(() -> {
            KeyMapping.set(key, false);
            if (key.getType() == InputConstants.Type.MOUSE) {
                NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(key.getValue(), GLFW.GLFW_RELEASE, 0));
            } else {
                NeoForge.EVENT_BUS.post(new InputEvent.Key(key.getValue(), 0, GLFW.GLFW_RELEASE, 0));
            }
        });
    }

    /** A key mapping name (its bound key), a GLFW key name (R, SPACE, LEFT_SHIFT, F3, 1) or a GLFW code. */
    private static InputConstants.Key resolveKey(String name) {
        Minecraft mc = Minecraft.getInstance();
        for (KeyMapping mapping : mc.options.keyMappings) {
            if (mapping.getName().equals(name)) return mapping.getKey();
        }
        for (KeyMapping mapping : KeyMapping.all()) {
            if (mapping.getName().equals(name)) return mapping.getKey();
        }
        int code = glfwKey(name);
        if (code == GLFW.GLFW_KEY_UNKNOWN) {
            Main.print("Unknown key '" + name + "': use a key mapping name (key.powercraft.skill_1) or a key (R, SPACE, LEFT_SHIFT)");
            return null;
        }
        return InputConstants.Type.KEYSYM.getOrCreate(code);
    }

    /** GLFW codes by key name, for the keys that are not a letter or a digit (GLFW's constants are compile-time values). */
    private static final Map<String, Integer> KEY_NAMES = Map.ofEntries(
            Map.entry("SPACE", GLFW.GLFW_KEY_SPACE), Map.entry("ESCAPE", GLFW.GLFW_KEY_ESCAPE), Map.entry("ESC", GLFW.GLFW_KEY_ESCAPE),
            Map.entry("ENTER", GLFW.GLFW_KEY_ENTER), Map.entry("TAB", GLFW.GLFW_KEY_TAB), Map.entry("BACKSPACE", GLFW.GLFW_KEY_BACKSPACE),
            Map.entry("LEFT_SHIFT", GLFW.GLFW_KEY_LEFT_SHIFT), Map.entry("SHIFT", GLFW.GLFW_KEY_LEFT_SHIFT),
            Map.entry("RIGHT_SHIFT", GLFW.GLFW_KEY_RIGHT_SHIFT), Map.entry("LEFT_CONTROL", GLFW.GLFW_KEY_LEFT_CONTROL),
            Map.entry("CTRL", GLFW.GLFW_KEY_LEFT_CONTROL), Map.entry("RIGHT_CONTROL", GLFW.GLFW_KEY_RIGHT_CONTROL),
            Map.entry("LEFT_ALT", GLFW.GLFW_KEY_LEFT_ALT), Map.entry("ALT", GLFW.GLFW_KEY_LEFT_ALT), Map.entry("RIGHT_ALT", GLFW.GLFW_KEY_RIGHT_ALT),
            Map.entry("UP", GLFW.GLFW_KEY_UP), Map.entry("DOWN", GLFW.GLFW_KEY_DOWN), Map.entry("LEFT", GLFW.GLFW_KEY_LEFT),
            Map.entry("RIGHT", GLFW.GLFW_KEY_RIGHT), Map.entry("GRAVE_ACCENT", GLFW.GLFW_KEY_GRAVE_ACCENT), Map.entry("MINUS", GLFW.GLFW_KEY_MINUS),
            Map.entry("EQUAL", GLFW.GLFW_KEY_EQUAL), Map.entry("COMMA", GLFW.GLFW_KEY_COMMA), Map.entry("PERIOD", GLFW.GLFW_KEY_PERIOD),
            Map.entry("SLASH", GLFW.GLFW_KEY_SLASH), Map.entry("DELETE", GLFW.GLFW_KEY_DELETE), Map.entry("HOME", GLFW.GLFW_KEY_HOME),
            Map.entry("END", GLFW.GLFW_KEY_END), Map.entry("PAGE_UP", GLFW.GLFW_KEY_PAGE_UP), Map.entry("PAGE_DOWN", GLFW.GLFW_KEY_PAGE_DOWN));

    /** The GLFW code of a key name (R, 5, SPACE, F3, GLFW_KEY_R) or number (82); GLFW_KEY_UNKNOWN if there is none. */
    static int glfwKey(String name) {
        String n = name.toUpperCase(Locale.ROOT);
        if (n.startsWith("GLFW_KEY_")) n = n.substring("GLFW_KEY_".length());
        else if (n.startsWith("KEY_")) n = n.substring(4);
        if (n.length() == 1 && (n.charAt(0) >= 'A' && n.charAt(0) <= 'Z' || n.charAt(0) >= '0' && n.charAt(0) <= '9')) {
            return n.charAt(0); // GLFW codes of letters and digits are their ASCII codes
        }
        if (!n.isEmpty() && n.chars().allMatch(Character::isDigit)) {
            return Integer.parseInt(n);
        }
        if (n.matches("F([1-9]|1[0-9]|2[0-5])")) {
            return GLFW.GLFW_KEY_F1 + Integer.parseInt(n.substring(1)) - 1;
        }
        return KEY_NAMES.getOrDefault(n, GLFW.GLFW_KEY_UNKNOWN);
    }

    // ---------------------------------------------------------------- clicks

    /** `use`: right click with the held item (main hand, then the off hand if the main hand does nothing). */
    public void use() {
        Minecraft mc = Minecraft.getInstance();
        // The hit result is always a miss at the eye, unlike the game, which traces a ray from the
        // crosshair to find the block or entity looked at.
        mc.hitResult = BlockHitResult.miss(mc.player.getEyePosition(), Direction.UP, mc.player.blockPosition());
        clientAction(() -> {
            if (!rightClick()) return;
            for (InteractionHand hand : InteractionHand.values()) {
                if (useItem(hand).consumesAction()) break;
            }
            NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(GLFW.GLFW_MOUSE_BUTTON_RIGHT, GLFW.GLFW_RELEASE, 0));
        });
    }

    /** `useon x y z`: right click on the face of the block that looks at the player. */
    public void useOn(int x, int y, int z) {
        Minecraft mc = Minecraft.getInstance();
        BlockPos pos = new BlockPos(x, y, z);
        Direction face = faceTowards(pos, player.getEyePosition());
        Vec3 at = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        BlockHitResult hit = new BlockHitResult(at, face, pos, false);
        mc.hitResult = hit;
        clientAction(() -> {
            if (!rightClick()) return;
            for (InteractionHand hand : InteractionHand.values()) {
                LocalPlayer local = mc.player;
                InteractionResult result = InteractionResult.PASS;
                if (!NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(local, hand, pos)).isCanceled()) {
                    ItemStack stack = local.getItemInHand(hand);
                    if (!stack.isEmpty()) stack.useOn(new UseOnContext(local, hand, hit));
                }
                if (!NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos)).isCanceled()) {
                    ItemStack stack = player.getItemInHand(hand);
                    if (!stack.isEmpty()) result = stack.useOn(new UseOnContext(player, hand, hit));
                }
                if (result.consumesAction()) break;
                if (useItem(hand).consumesAction()) break;
            }
            NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(GLFW.GLFW_MOUSE_BUTTON_RIGHT, GLFW.GLFW_RELEASE, 0));
        });
    }

    /** `attack <id>`: left click on the entity: the client's AttackEntityEvent, then the server player's attack. */
    public void attack(int id) {
        Minecraft mc = Minecraft.getInstance();
        Entity target = level.getEntity(id);
        if (target == null) {
            Main.print("No entity with id " + id + " (see entities)");
            return;
        }
        Entity clientTarget = mc.level.getEntity(id);
        mc.hitResult = new EntityHitResult(clientTarget != null ? clientTarget : target);
        clientAction(() -> {
            if (NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0)).isCanceled()) return;
            if (!NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0)).isCanceled()) {
                LocalPlayer local = mc.player;
                NeoForge.EVENT_BUS.post(new AttackEntityEvent(local, clientTarget != null ? clientTarget : target));
                player.attack(target);
                player.swing(InteractionHand.MAIN_HAND);
                local.swing(InteractionHand.MAIN_HAND);
            }
            NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE, 0));
        });
    }

    /** `interact <id>`: right click on the entity (the server player's interactOn), then the held item if nothing happened. */
    public void interact(int id) {
        Minecraft mc = Minecraft.getInstance();
        Entity target = level.getEntity(id);
        if (target == null) {
            Main.print("No entity with id " + id + " (see entities)");
            return;
        }
        Entity clientTarget = mc.level.getEntity(id);
        mc.hitResult = new EntityHitResult(clientTarget != null ? clientTarget : target);
        clientAction(() -> {
            if (!rightClick()) return;
            Entity seen = clientTarget != null ? clientTarget : target;
            for (InteractionHand hand : InteractionHand.values()) {
                InteractionResult clientResult = asClient(seen, () -> mc.player.interactOn(seen, hand));
                InteractionResult result = player.interactOn(target, hand);
                if (clientResult.consumesAction() || result.consumesAction()) {
                    if (result.shouldSwing()) player.swing(hand);
                    break;
                }
                if (useItem(hand).consumesAction()) break;
            }
            NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(GLFW.GLFW_MOUSE_BUTTON_RIGHT, GLFW.GLFW_RELEASE, 0));
        });
    }

    /**
     * Runs the client's side of an action on an entity that the client and the server share: while it
     * runs, the entity is in the client's level, as the client's own copy of it is in the game.
     */
    private static <T> T asClient(Entity entity, Supplier<T> action) {
        Level serverSide = entity.level();
        entity.setLevel(Minecraft.getInstance().level);
        try {
            return action.get();
        } finally {
            entity.setLevel(serverSide);
        }
    }

    /** The right mouse button goes down: false if the client cancels the click. */
    private boolean rightClick() {
        if (NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(GLFW.GLFW_MOUSE_BUTTON_RIGHT, GLFW.GLFW_PRESS, 0)).isCanceled()) {
            return false;
        }
        return !NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1)).isCanceled();
    }

    /** Uses the item in the hand on both sides (RightClickItem, then Item.use); returns the server's result. */
    private InteractionResult useItem(InteractionHand hand) {
        LocalPlayer local = Minecraft.getInstance().player;
        ItemStack clientStack = local.getItemInHand(hand);
        if (!clientStack.isEmpty() && !local.getCooldowns().isOnCooldown(clientStack.getItem())
                && !NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(local, hand)).isCanceled()) {
            InteractionResultHolder<ItemStack> r = clientStack.use(local.level(), local, hand);
            if (r.getObject() != clientStack) local.setItemInHand(hand, r.getObject());
        }
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand)).isCanceled()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> r = stack.use(player.level(), player, hand);
        if (r.getObject() != stack) player.setItemInHand(hand, r.getObject());
        if (r.getResult().shouldSwing()) player.swing(hand);
        return r.getResult();
    }

    /** The face the player clicks: of the faces open to the air, the one turned most towards the eye. */
    private Direction faceTowards(BlockPos pos, Vec3 eye) {
        Vec3 d = eye.subtract(Vec3.atCenterOf(pos));
        Direction best = null;
        double bestDot = Double.NEGATIVE_INFINITY;
        for (boolean openOnly : new boolean[] {true, false}) {
            for (Direction face : Direction.values()) {
                if (openOnly && !level.getBlockState(pos.relative(face)).isAir()) continue;
                double dot = d.x * face.getStepX() + d.y * face.getStepY() + d.z * face.getStepZ();
                if (dot > bestDot) {
                    bestDot = dot;
                    best = face;
                }
            }
            if (best != null) return best;
        }
        return Direction.UP;
    }

    // ---------------------------------------------------------------- world and player

    /** `tp x y z [yaw pitch]`: moves the player (and aims when yaw and pitch are given). */
    public void tp(double x, double y, double z, float yaw, float pitch) {
        float yRot = Float.isNaN(yaw) ? player.getYRot() : yaw;
        float xRot = Float.isNaN(pitch) ? player.getXRot() : pitch;
        player.moveTo(x, y, z, yRot, xRot);
        player.setYHeadRot(yRot);
        player.yBodyRot = yRot;
        player.setDeltaMovement(Vec3.ZERO);
        player.fallDistance = 0.0F;
        syncClient();
        Main.print("Teleported " + player.getScoreboardName() + " to " + fmt(x) + ", " + fmt(y) + ", " + fmt(z));
    }

    /** `time <ticks>`: sets the day time. */
    public void time(long dayTime) {
        level.setDayTime(dayTime);
        Main.print("Set the time to " + dayTime);
    }

    /** `perm <level>`: the player's permission level. */
    public void perm(int permissionLevel) {
        player.setPermissionLevel(permissionLevel);
        Main.print("Permission level of " + player.getScoreboardName() + " is now " + permissionLevel);
    }

    /** `status`: health, position, effects, held items and the active power. */
    public void status() {
        Main.print("[status] " + player.getScoreboardName() + " health " + fmt(player.getHealth()) + "/" + fmt(player.getMaxHealth())
                + " at " + fmt(player.getX()) + " " + fmt(player.getY()) + " " + fmt(player.getZ())
                + " yaw " + fmt(player.getYRot()) + " pitch " + fmt(player.getXRot())
                + (player.isShiftKeyDown() ? " sneaking" : "") + (player.getAbilities().flying ? " flying" : "")
                + " permission " + player.getPermissionLevel());
        Main.print("[status] main hand: " + describe(player.getMainHandItem()) + ", off hand: " + describe(player.getOffhandItem()));
        List<String> effects = effects(player);
        Main.print("[status] effects: " + (effects.isEmpty() ? "none" : String.join(", ", effects)));
        String power = activePower();
        if (power != null) {
            Main.print("[status] active power: " + power);
        }
        Main.print("[status] day time " + level.getDayTime() + ", game time " + level.getGameTime());
    }

    private static List<String> effects(LivingEntity living) {
        List<String> effects = new ArrayList<>();
        for (MobEffectInstance e : living.getActiveEffects()) {
            ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(e.getEffect().value());
            effects.add(id + " " + (e.getAmplifier() + 1) + " (" + (e.getDuration() < 0 ? "infinite" : e.getDuration() + " ticks") + ")");
        }
        return effects;
    }

    /** The mod's own answer to "which power is active" (PowerManager.getActivePowerName), if the mod has one. */
    private String activePower() {
        for (ModLoader.LoadedMod mod : mods) {
            String pkg = mod.instance().getClass().getPackageName();
            try {
                Class<?> manager = Class.forName(pkg + ".PowerManager", true, mod.instance().getClass().getClassLoader());
                Method m = manager.getMethod("getActivePowerName", Player.class);
                Object name = m.invoke(null, player);
                return name == null ? "none" : name.toString();
            } catch (ReflectiveOperationException e) {
                // the mod has no such method: nothing to show
            }
        }
        return null;
    }

    /** `entities`: every entity of the level: id, type, position, health and effects, name. */
    public void entities() {
        int n = 0;
        for (Entity e : level.getAllEntities()) {
            n++;
            StringBuilder b = new StringBuilder("[entity] ").append(e.getId()).append(' ')
                    .append(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()))
                    .append(" at ").append(fmt(e.getX())).append(' ').append(fmt(e.getY())).append(' ').append(fmt(e.getZ()));
            if (e instanceof LivingEntity living) {
                b.append(" health ").append(fmt(living.getHealth())).append('/').append(fmt(living.getMaxHealth()));
                List<String> effects = effects(living);
                if (!effects.isEmpty()) b.append(" effects ").append(String.join(", ", effects));
            }
            b.append(" name \"").append(e.getName().getString()).append('"');
            if (e.getVehicle() != null) b.append(" riding ").append(e.getVehicle().getId());
            Main.print(b.toString());
        }
        Main.print("[entity] " + n + " in all");
    }

    static String describe(ItemStack stack) {
        if (stack.isEmpty()) return "empty";
        return BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount() + " \"" + stack.getHoverName().getString() + "\"";
    }

    // ---------------------------------------------------------------- client views

    /** `hud`: draws every registered GUI layer and prints the text each drew. */
    public void hud() {
        Minecraft mc = Minecraft.getInstance();
        for (RegisterGuiLayersEvent.NamedLayer layer : RegisterGuiLayersEvent.getLayers()) {
            GuiGraphics graphics = new GuiGraphics(mc);
            layer.layer().render(graphics, mc.getTimer());
            List<String> text = graphics.textLines();
            int shapes = graphics.getDraws().size() - text.size();
            Main.print("[hud] " + layer.name() + ": " + text.size() + " text, " + shapes + " other draws");
            for (String line : text) {
                Main.print("[hud]   " + line);
            }
        }
    }

    /** `screen`: the open screen and the text it draws (with position and colour). */
    public void screen() {
        Minecraft mc = Minecraft.getInstance();
        Screen screen = mc.screen;
        if (screen == null) {
            Main.print("[screen] no screen open");
            return;
        }
        GuiGraphics graphics = new GuiGraphics(mc);
        screen.render(graphics, (int) mouseX, (int) mouseY, mc.getTimer().getGameTimeDeltaPartialTick(true));
        List<String> text = graphics.textLines();
        Main.print("[screen] " + screen.getClass().getSimpleName() + " (" + screen.width + "x" + screen.height + "): "
                + text.size() + " text, " + (graphics.getDraws().size() - text.size()) + " other draws");
        for (String line : text) {
            Main.print("[screen]   " + line);
        }
    }

    /** `click x y`: a left click on the open screen. */
    public void click(double x, double y) {
        Screen screen = Minecraft.getInstance().screen;
        mouseX = x;
        mouseY = y;
        if (screen == null) {
            Main.print("[screen] no screen open");
            return;
        }
        // As in the game, a frame is drawn at the new mouse position before the click is handled.
        clientAction(() -> screen.render(new GuiGraphics(Minecraft.getInstance()), (int) x, (int) y,
                Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true)));
        clientAction(() -> screen.mouseClicked(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT));
    }

    /** `press <key>`: a key pressed in the open screen (a GLFW key name or code). */
    public void press(String name) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen == null) {
            Main.print("[screen] no screen open");
            return;
        }
        int code = glfwKey(name);
        if (code == GLFW.GLFW_KEY_UNKNOWN) {
            Main.print("Unknown key '" + name + "'");
            return;
        }
        Screen screen = mc.screen;
        clientAction(() -> {
            screen.keyPressed(code, 0, 0);
            NeoForge.EVENT_BUS.post(new InputEvent.Key(code, 0, GLFW.GLFW_PRESS, 0));
            NeoForge.EVENT_BUS.post(new InputEvent.Key(code, 0, GLFW.GLFW_RELEASE, 0));
        });
    }

    /** `close`: closes the open screen. */
    public void close() {
        Screen screen = Minecraft.getInstance().screen;
        if (screen == null) {
            Main.print("[screen] no screen open");
            return;
        }
        clientAction(screen::onClose);
    }

    /**
     * `render`: one frame as the client draws it: the view events (camera angles, FOV, fog), each entity's renderer
     * (the player's with its layers), then the after-entities stage; prints what each drew.
     */
    public void render() {
        Minecraft mc = Minecraft.getInstance();
        float partialTick = mc.getTimer().getGameTimeDeltaPartialTick(true);
        Camera camera = mc.gameRenderer.getMainCamera();
        camera.setup(mc.player);
        Vec3 cam = camera.getPosition();
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(
                new ViewportEvent.ComputeCameraAngles(partialTick, mc.player.getYRot(), mc.player.getXRot(), 0.0F));
        // The FOV, fog colour and fog range start from fixed values, unlike the game, which takes
        // the FOV from the options and the fog from the sky and the render distance.
        ViewportEvent.ComputeFov fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(partialTick, 70.0));
        ViewportEvent.ComputeFogColor fog = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(partialTick, 0.5F, 0.7F, 1.0F));
        ViewportEvent.RenderFog fogRange = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(partialTick, 0.0F, 192.0F));
        Main.print("[render] " + (mc.options.getCameraType().isFirstPerson() ? "first" : "third") + " person, camera yaw "
                + fmt(angles.getYaw()) + " pitch " + fmt(angles.getPitch()) + " roll " + fmt(angles.getRoll())
                + ", fov " + fmt(fov.getFOV()) + ", fog colour " + fmt(fog.getRed()) + " " + fmt(fog.getGreen()) + " " + fmt(fog.getBlue())
                + ", fog " + fmt(fogRange.getNearPlaneDistance()) + "-" + fmt(fogRange.getFarPlaneDistance())
                + (fogRange.isCanceled() ? " (changed)" : ""));
        EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();
        for (Entity e : mc.level.getEntities((Entity) null, mc.player.getBoundingBox().inflate(512.0), x -> true)) {
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            PoseStack pose = new PoseStack();
            dispatcher.render(e, e.getX() - cam.x, e.getY() - cam.y, e.getZ() - cam.z, e.getYRot(), partialTick, pose, buffers, 0xF000F0);
            String renderer = dispatcher.getRenderer(e).getClass().getSimpleName();
            Main.print("[render] " + e.getId() + " " + BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()) + " ("
                    + (renderer.isEmpty() ? "no renderer" : renderer) + "): " + buffers.vertexCount() + " vertices"
                    + (buffers.describe().isEmpty() ? "" : " " + buffers.describe()));
        }
        MultiBufferSource.BufferSource stage = mc.renderBuffers().bufferSource();
        stage.clear();
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, new PoseStack(), camera));
        Main.print("[render] after entities: " + stage.vertexCount() + " vertices" + (stage.describe().isEmpty() ? "" : " " + stage.describe()));
        stage.clear();
    }

    /** `quit`: stops the server (ServerStoppingEvent, Dev's PlayerLoggedOutEvent) and the client (ClientPlayerNetworkEvent.LoggingOut). */
    public void quit() {
        // Only the flag and the events: no world is saved and no ServerStoppedEvent follows,
        // unlike the game's shutdown.
        if (stopped) return;
        stopped = true;
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(Minecraft.getInstance().player));
        Main.print("[host] stopped");
    }

    // ---------------------------------------------------------------- printing

    /** Prints an exception the way the console shows it: the exception and its first frames. */
    static void printError(Throwable e) {
        Main.print("[error] " + e);
        StackTraceElement[] st = e.getStackTrace();
        for (int i = 0; i < Math.min(st.length, 12); i++) {
            Main.print("[error]     at " + st[i]);
        }
        Throwable cause = e.getCause();
        if (cause != null && cause != e) {
            Main.print("[error] caused by " + cause);
        }
    }

    static String fmt(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }
}
