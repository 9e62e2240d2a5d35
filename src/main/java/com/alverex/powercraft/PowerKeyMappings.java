/*
 * Declares the nine key mappings this mod registers, each with a translation key, one shared
 * controls category and a default keyboard key. The client event class registers them and matches
 * pressed keys against their current bindings.
 */
package com.alverex.powercraft;

import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class PowerKeyMappings {
    /**
     * Translation key for the controls-screen category that groups every mapping below.
     */
    public static final String CATEGORY = "key.categories.powercraft";

    /**
     * IN_GAME makes the mapping active only while no screen is open. KEYSYM means the default,
     * here R, is a keyboard key code rather than a mouse button or scancode.
     */
    public static final KeyMapping KEY_SKILL_1 = new KeyMapping(
            "key.powercraft.skill_1",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R,
            CATEGORY);

    /**
     * The other defaults are B, H, X, C, G, V, O and K; a changed default applies only to players
     * who have not rebound the key.
     */
    public static final KeyMapping KEY_SKILL_2 = new KeyMapping(
            "key.powercraft.skill_2",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_B,
            CATEGORY);

    public static final KeyMapping KEY_SKILL_3 = new KeyMapping(
            "key.powercraft.skill_3",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_H,
            CATEGORY);

    public static final KeyMapping KEY_SKILL_4 = new KeyMapping(
            "key.powercraft.skill_4",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_X,
            CATEGORY);

    public static final KeyMapping KEY_SKILL_5 = new KeyMapping(
            "key.powercraft.skill_5",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_C,
            CATEGORY);

    public static final KeyMapping KEY_TRANSFORM = new KeyMapping(
            "key.powercraft.transform",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            CATEGORY);

    public static final KeyMapping KEY_ABILITY_WHEEL = new KeyMapping(
            "key.powercraft.ability_wheel",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_V,
            CATEGORY);

    public static final KeyMapping KEY_TOGGLE_HUD = new KeyMapping(
            "key.powercraft.toggle_hud",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_O,
            CATEGORY);

    public static final KeyMapping KEY_TURBO_SPEED = new KeyMapping(
            "key.powercraft.turbo_speed",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_K,
            CATEGORY);
}
