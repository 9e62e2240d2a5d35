// Stand-in for the game's Minecraft: only the members the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.phys.HitResult;

/**
 * The client: one instance, filled in by the host (player, level). The window has a fixed GUI
 * size of 427x240. Screens opened and closed are printed.
 */
public class Minecraft {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public HitResult hitResult;
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    private final Window window = new Window(GUI_WIDTH, GUI_HEIGHT);
    private final SoundManager soundManager = new SoundManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher;
    private DeltaTracker timer = DeltaTracker.ONE;
    private boolean pause;

    private Minecraft() {
        this.entityRenderDispatcher = new EntityRenderDispatcher(itemRenderer, new ItemInHandRenderer(itemRenderer), entityModels);
    }

    public static Minecraft getInstance() {
        // Here the client is created on the first call, while the game's getInstance only returns
        // the instance the client built at startup.
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** Opens a screen (null closes the open one); prints "[screen] <Class> opened/closed". */
    public void setScreen(Screen newScreen) {
        Screen old = this.screen;
        // The old screen gets no removed() call here, unlike the game, and closing with no level
        // leaves no screen instead of opening the title screen.
        if (old != null) {
            Main.print("[screen] " + old.getClass().getSimpleName() + " closed");
        }
        this.screen = newScreen;
        if (newScreen != null) {
            Main.print("[screen] " + newScreen.getClass().getSimpleName() + " opened");
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public DeltaTracker getTimer() {
        return timer;
    }

    /** True while a pausing screen is open (single player pauses the game then). */
    public boolean isPaused() {
        return pause || (screen != null && screen.isPauseScreen());
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }
}
