// Stand-in for the game's KeyMapping: only the members the mod calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.settings.KeyConflictContext;

/** A named binding to a key, with its held state and a count of presses not yet consumed. */
public class KeyMapping {
    /** Every mapping ever created, in creation order (the game's own and the mod's). */
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final InputConstants.Key key;
    private boolean isDown;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, type, keyCode, category);
    }

    /**
     * The conflict context and category are ignored here; the game's KeyMapping keeps both.
     */
    public KeyMapping(String name, KeyConflictContext keyConflictContext, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
        ALL.add(this);
    }

    /** Every mapping created so far. */
    public static List<KeyMapping> all() {
        return List.copyOf(ALL);
    }

    /** Holds or releases a physical key: every mapping bound to it follows (clicks are counted by click). */
    public static void set(InputConstants.Key key, boolean down) {
        if (key.getType() == InputConstants.Type.KEYSYM) {
            InputConstants.setKeyDown(key.getValue(), down);
        }
        for (KeyMapping mapping : ALL) {
            if (mapping.key.equals(key)) {
                mapping.setDown(down);
            }
        }
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        this.isDown = down;
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    @Override
    public String toString() {
        return name + " (" + key.getValue() + ")";
    }
}
