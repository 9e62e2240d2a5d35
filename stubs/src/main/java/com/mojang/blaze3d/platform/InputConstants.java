// Stand-in for the game's InputConstants: only the members the mod calls.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InputConstants {
    /** Keys held down right now (GLFW key codes); KeyMapping.set keeps it up to date. */
    private static final Set<Integer> DOWN = new HashSet<>();

    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    /**
     * The window is ignored here; the game asks GLFW about that window's key.
     */
    public static boolean isKeyDown(long window, int key) {
        return DOWN.contains(key);
    }

    /** Records a physical key as held or released (called by KeyMapping.set). */
    public static void setKeyDown(int key, boolean down) {
        if (down) {
            DOWN.add(key);
        } else {
            DOWN.remove(key);
        }
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int value) {
            return keys.computeIfAbsent(value, v -> new Key(this, v));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return "key." + type.name().toLowerCase() + "." + value;
        }

        @Override
        public String toString() {
            return getName();
        }
    }
}
