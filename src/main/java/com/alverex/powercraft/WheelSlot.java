/*
 * Immutable holder for one selection-wheel entry: a name and nameEn, a key label, an action to
 * run, a colour, and a description and descriptionEn.
 */
package com.alverex.powercraft;

public class WheelSlot {
    public final String name;
    public final String nameEn;
    public final String keyLabel;
    public final Runnable action;
    public final int color;
    public final String description;
    public final String descriptionEn;

    public WheelSlot(String name, String nameEn, String keyLabel, Runnable action, int color, String description, String descriptionEn) {
        this.name = name;
        this.nameEn = nameEn;
        this.keyLabel = keyLabel;
        this.action = action;
        this.color = color;
        this.description = description;
        this.descriptionEn = descriptionEn;
    }

    /**
     * Shorthand that reuses name for nameEn and description for descriptionEn, so both fields of
     * each pair hold the same string.
     */
    public WheelSlot(String name, String keyLabel, Runnable action, int color, String description) {
        this(name, name, keyLabel, action, color, description, description);
    }
}
