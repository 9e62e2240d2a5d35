package com.alverex.powercraft;

import net.minecraft.client.KeyMapping;

/**
 * RadialKeyMappings — Key mapping constants for the radial UI.
 */
public class RadialKeyMappings {
    /**
     * Translation key for the key-binding category in the controls screen.
     */
    public static final String CATEGORY = "key.categories.powercraft";

    // Re-export constants from PowerKeyMappings
    public static final KeyMapping KEY_ABILITY_WHEEL = PowerKeyMappings.KEY_ABILITY_WHEEL;
    public static final KeyMapping KEY_TOGGLE_HUD = PowerKeyMappings.KEY_TOGGLE_HUD;
    /**
     * The extra skill shares the binding of skill 5, so rebinding one rebinds both.
     */
    public static final KeyMapping KEY_EXTRA_SKILL = PowerKeyMappings.KEY_SKILL_5;
}
