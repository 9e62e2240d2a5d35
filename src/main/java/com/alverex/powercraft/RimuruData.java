/*
 * Holds per-player state for the Rimuru power: an on/off switch, a second toggle, three ability
 * cooldown counters, the selected form and the set of unlocked forms. CODEC maps each field to a
 * named key and rebuilds instances through the seven-argument constructor, while the no-argument
 * constructor supplies fresh defaults. Unlocked forms live in one comma-separated string that
 * hasForm reads and unlockForm appends to.
 */
package com.alverex.powercraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;

public class RimuruData {

    private boolean active;
    private boolean sageActive;
    private int gluttonyCooldown;
    private int blackFlameCooldown;
    private int megiddoCooldown;
    private String currentForm;
    private String unlockedForms;

    /**
     * Field order in group() must match the constructor's parameter order, because apply passes
     * the decoded values positionally; the string keys are what stored data is read back by.
     */
    public static final Codec<RimuruData> CODEC = RecordCodecBuilder.create(
            instance -> instance.group(
                    Codec.BOOL.fieldOf("active").forGetter(RimuruData::isActive),
                    Codec.BOOL.fieldOf("sageActive").forGetter(RimuruData::isSageActive),
                    Codec.INT.fieldOf("gluttonyCooldown").forGetter(RimuruData::getGluttonyCooldown),
                    Codec.INT.fieldOf("blackFlameCooldown").forGetter(RimuruData::getBlackFlameCooldown),
                    Codec.INT.fieldOf("megiddoCooldown").forGetter(RimuruData::getMegiddoCooldown),
                    Codec.STRING.fieldOf("currentForm").forGetter(RimuruData::getCurrentForm),
                    Codec.STRING.fieldOf("unlockedForms").forGetter(RimuruData::getUnlockedForms)
            ).apply(instance, RimuruData::new)
    );

    /**
     * Fresh state: inactive, no cooldowns, human form, with human and slime already unlocked.
     */
    public RimuruData() {
        this.active = false;
        this.sageActive = false;
        this.gluttonyCooldown = 0;
        this.blackFlameCooldown = 0;
        this.megiddoCooldown = 0;
        this.currentForm = "human";
        this.unlockedForms = "human,slime";
    }

    public RimuruData(boolean active, boolean sageActive, int gluttonyCooldown, int blackFlameCooldown, int megiddoCooldown, String currentForm, String unlockedForms) {
        this.active = active;
        this.sageActive = sageActive;
        this.gluttonyCooldown = gluttonyCooldown;
        this.blackFlameCooldown = blackFlameCooldown;
        this.megiddoCooldown = megiddoCooldown;
        // Null strings fall back to the same defaults as the no-argument constructor, so building
        // through this constructor never leaves these two fields null.
        this.currentForm = currentForm != null ? currentForm : "human";
        this.unlockedForms = unlockedForms != null ? unlockedForms : "human,slime";
    }

    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }

    public boolean isSageActive() { return sageActive; }
    public void setSageActive(boolean sageActive) { this.sageActive = sageActive; }

    public int getGluttonyCooldown() { return gluttonyCooldown; }
    public void setGluttonyCooldown(int gluttonyCooldown) { this.gluttonyCooldown = gluttonyCooldown; }

    public int getBlackFlameCooldown() { return blackFlameCooldown; }
    public void setBlackFlameCooldown(int blackFlameCooldown) { this.blackFlameCooldown = blackFlameCooldown; }

    public int getMegiddoCooldown() { return megiddoCooldown; }
    public void setMegiddoCooldown(int megiddoCooldown) { this.megiddoCooldown = megiddoCooldown; }

    public String getCurrentForm() { return currentForm; }
    public void setCurrentForm(String currentForm) { this.currentForm = currentForm; }

    public String getUnlockedForms() { return unlockedForms; }
    public void setUnlockedForms(String unlockedForms) { this.unlockedForms = unlockedForms; }

    // Unlocked forms are stored as a comma-separated list; match whole entries only
    public boolean hasForm(String form) {
        // Splitting "human,slime" gives [human, slime], so "slime" matches but "slim" does not.
        return Arrays.asList(unlockedForms.split(",")).contains(form);
    }

    public void unlockForm(String form) {
        // Duplicates are skipped, so unlocking "spider" on "human,slime" yields
        // "human,slime,spider" and a second call leaves it unchanged.
        if (!hasForm(form)) {
            unlockedForms += "," + form;
        }
    }
}
