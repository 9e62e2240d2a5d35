package com.alverex.powercraft;

import net.minecraft.client.KeyMapping;

/**
 * Gives turbo-named aliases to keys owned by PowerKeyMappings; no new keys are created here.
 */
public class TurboKeyMappings {

    public static final String CATEGORY = "key.categories.powercraft";

    // Dönüşüm / Paktı onaylama tuşu
    public static final KeyMapping KEY_TURBO_TOGGLE = PowerKeyMappings.KEY_TRANSFORM;

    // Hız kademesi değiştirici tuş
    public static final KeyMapping KEY_TURBO_SPEED = PowerKeyMappings.KEY_TURBO_SPEED;
}
