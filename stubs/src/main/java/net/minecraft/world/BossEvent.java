// Stand-in for the game's BossEvent: only the members the mod calls.
package net.minecraft.world;

import java.util.UUID;
import net.minecraft.network.chat.Component;

/** A boss bar (the stand-in shows none, so it keeps nothing). */
public abstract class BossEvent {
    protected BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
    }

    public void setProgress(float progress) {
    }

    public BossEvent setDarkenScreen(boolean darkenScreen) {
        return this;
    }

    public BossEvent setCreateWorldFog(boolean createWorldFog) {
        return this;
    }

    public enum BossBarColor {
        PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
    }

    public enum BossBarOverlay {
        PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20
    }
}
