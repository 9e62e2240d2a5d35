// Stand-in for the game's Window: only the members the mod calls.
package com.mojang.blaze3d.platform;

/** A window of fixed size; the GUI scale is 1 over a 427x240 GUI. */
public final class Window {
    private final int guiScaledWidth;
    private final int guiScaledHeight;

    public Window(int guiScaledWidth, int guiScaledHeight) {
        this.guiScaledWidth = guiScaledWidth;
        this.guiScaledHeight = guiScaledHeight;
    }

    /** The native window handle; the stand-in has none. */
    public long getWindow() {
        return 1L;
    }

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }
}
