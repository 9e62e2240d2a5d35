/*
 * Gives the Gojo abilities their own names for key mappings declared in PowerKeyMappings; no new
 * key is created here.
 */
package com.alverex.powercraft;

import net.minecraft.client.KeyMapping;

public class GojoKeyMappings {
    public static final String CATEGORY = "key.categories.powercraft";

    public static final KeyMapping KEY_INFINITY = PowerKeyMappings.KEY_TRANSFORM;
    public static final KeyMapping KEY_BLUE     = PowerKeyMappings.KEY_SKILL_2;
    /**
     * Red uses skill slot 1 and Blue slot 2.
     */
    public static final KeyMapping KEY_RED      = PowerKeyMappings.KEY_SKILL_1;
    public static final KeyMapping KEY_PURPLE   = PowerKeyMappings.KEY_SKILL_3;
    public static final KeyMapping KEY_DOMAIN   = PowerKeyMappings.KEY_SKILL_4;
}
