/*
 * Client-only screen openers: each one replaces the current screen with a new phone or dialogue
 * screen, passing through the ids and flags it is given.
 */
package com.alverex.powercraft;

import net.minecraft.client.Minecraft;

public class HeroPhoneClientHandler {
    public static void openHeroPhoneScreen() {
        Minecraft.getInstance().setScreen(new HeroPhoneScreen());
    }

    public static void openGokuDialogueScreen(int entityId) {
        Minecraft.getInstance().setScreen(new GokuDialogueScreen(entityId));
    }

    public static void openGojoDialogueScreen(int entityId, boolean isSukunaTrigger) {
        Minecraft.getInstance().setScreen(new GojoDialogueScreen(entityId, isSukunaTrigger));
    }
}
