/*
 * Holds one player's Sukuna state: three flags, a finger count, several cooldown counters, the
 * rampage and domain timers, and a talk timer. CODEC reads and writes twelve of these fields by
 * name, and copyFrom copies the same twelve. talkTimer is in neither, so decoding starts it at 0
 * and copyFrom leaves the target's own value in place. tickCooldowns is the per-step update: it
 * moves each positive cooldown toward zero, advances talkTimer, and ends an active domain after
 * 200 steps. Every setter except setFingerCount stores its value unchecked.
 */
package com.alverex.powercraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class SukunaData {
    /**
     * apply hands the values over by position, so the twelve group entries must stay in the same
     * order as the lambda parameters and the constructor arguments. Each field's orElse makes a
     * missing key decode to false or 0, so saved data that lacks a field still loads.
     */
    public static final Codec<SukunaData> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.BOOL.fieldOf("active").orElse(false).forGetter(SukunaData::isActive),
                    Codec.BOOL.fieldOf("domainActive").orElse(false).forGetter(SukunaData::isDomainActive),
                    Codec.BOOL.fieldOf("mahoragaActive").orElse(false).forGetter(SukunaData::isMahoragaActive),
                    Codec.INT.fieldOf("fingerCount").orElse(0).forGetter(SukunaData::getFingerCount),
                    Codec.INT.fieldOf("awakeningCooldown").orElse(0).forGetter(SukunaData::getAwakeningCooldown),
                    Codec.INT.fieldOf("rampageTicks").orElse(0).forGetter(SukunaData::getRampageTicks),
                    Codec.INT.fieldOf("rampageCooldown").orElse(0).forGetter(SukunaData::getRampageCooldown),
                    Codec.INT.fieldOf("domainTicks").orElse(0).forGetter(SukunaData::getDomainTicks),
                    Codec.INT.fieldOf("cleaveCooldown").orElse(0).forGetter(SukunaData::getCleaveCooldown),
                    Codec.INT.fieldOf("fugaCooldown").orElse(0).forGetter(SukunaData::getFugaCooldown),
                    Codec.INT.fieldOf("worldSlashCooldown").orElse(0).forGetter(SukunaData::getWorldSlashCooldown),
                    Codec.INT.fieldOf("shrineCooldown").orElse(0).forGetter(SukunaData::getShrineCooldown)
            ).apply(instance, (active, domainActive, mahoragaActive, fingerCount, awakeningCooldown, rampageTicks, rampageCooldown, domainTicks, cleaveCooldown, fugaCooldown, worldSlashCooldown, shrineCooldown) ->
                    new SukunaData(active, domainActive, mahoragaActive, fingerCount, awakeningCooldown, rampageTicks, rampageCooldown, domainTicks, cleaveCooldown, fugaCooldown, worldSlashCooldown, shrineCooldown)
            )
    );

    private boolean active;
    private boolean domainActive;
    private boolean mahoragaActive;
    private int fingerCount;
    private int awakeningCooldown;
    private int rampageTicks;
    private int rampageCooldown;
    private int domainTicks;
    private int cleaveCooldown;
    private int fugaCooldown;
    private int worldSlashCooldown;
    private int shrineCooldown;
    /**
     * Counts up on each tickCooldowns call and is reset by checkRandomDialogue. It is not written
     * by CODEC, so its value is lost whenever the data is decoded.
     */
    private int talkTimer;

    public SukunaData() {
        // Sets all flags to false and all counters to 0, the same values CODEC falls back to for
        // missing keys.
        this(false, false, false, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Stores the values as given. Unlike setFingerCount, nothing is clamped to 0..20 here, so a
     * decoded count outside that range is kept.
     */
    public SukunaData(boolean active, boolean domainActive, boolean mahoragaActive, int fingerCount, int awakeningCooldown, int rampageTicks, int rampageCooldown, int domainTicks, int cleaveCooldown, int fugaCooldown, int worldSlashCooldown, int shrineCooldown) {
        this.active = active;
        this.domainActive = domainActive;
        this.mahoragaActive = mahoragaActive;
        this.fingerCount = fingerCount;
        this.awakeningCooldown = awakeningCooldown;
        this.rampageTicks = rampageTicks;
        this.rampageCooldown = rampageCooldown;
        this.domainTicks = domainTicks;
        this.cleaveCooldown = cleaveCooldown;
        this.fugaCooldown = fugaCooldown;
        this.worldSlashCooldown = worldSlashCooldown;
        this.shrineCooldown = shrineCooldown;
        this.talkTimer = 0;
    }

    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }

    public boolean isDomainActive() { return domainActive; }
    public void setDomainActive(boolean domainActive) { this.domainActive = domainActive; }

    public boolean isMahoragaActive() { return mahoragaActive; }
    public void setMahoragaActive(boolean mahoragaActive) { this.mahoragaActive = mahoragaActive; }

    public int getFingerCount() { return fingerCount; }
    public void setFingerCount(int fingerCount) {
        // Clamps into 0..20: for example 25 becomes 20 and -3 becomes 0. Unlike addFinger, it
        // never touches mahoragaActive.
        this.fingerCount = Math.max(0, Math.min(20, fingerCount));
    }
    public void addFinger() {
        // Capped at 20, so a call at 20 leaves the count at 20 and changes nothing else.
        this.fingerCount = Math.min(20, fingerCount + 1);
        // mahoragaActive is set only on the step that lands exactly on 10 (9 to 10). Reaching 10
        // through setFingerCount or the constructor does not set it, while isMahoragaUnlocked
        // looks at the count alone.
        if (fingerCount == 10) {
            mahoragaActive = true;
        }
    }
    public boolean isMahoragaUnlocked() { return fingerCount >= 10; }

    public int getAwakeningCooldown() { return awakeningCooldown; }
    public void setAwakeningCooldown(int cd) { this.awakeningCooldown = cd; }

    public int getRampageTicks() { return rampageTicks; }
    public void setRampageTicks(int ticks) { this.rampageTicks = ticks; }
    /**
     * Rampage counts as active while rampageTicks is positive. tickCooldowns lowers it by one per
     * call, so a value of 300 lasts 300 calls.
     */
    public boolean isRampageActive() { return rampageTicks > 0; }

    public int getRampageCooldown() { return rampageCooldown; }
    public void setRampageCooldown(int cd) { this.rampageCooldown = cd; }

    public int getDomainTicks() { return domainTicks; }
    public void setDomainTicks(int domainTicks) { this.domainTicks = domainTicks; }

    public int getCleaveCooldown() {
        return cleaveCooldown;
    }

    public void setCleaveCooldown(int cleaveCooldown) {
        this.cleaveCooldown = cleaveCooldown;
    }

    public int getFugaCooldown() {
        return fugaCooldown;
    }

    public void setFugaCooldown(int fugaCooldown) {
        this.fugaCooldown = fugaCooldown;
    }

    public int getWorldSlashCooldown() {
        return worldSlashCooldown;
    }

    public void setWorldSlashCooldown(int worldSlashCooldown) {
        this.worldSlashCooldown = worldSlashCooldown;
    }

    public int getShrineCooldown() {
        return shrineCooldown;
    }

    public void setShrineCooldown(int shrineCooldown) {
        this.shrineCooldown = shrineCooldown;
    }

    public int getTalkTimer() { return talkTimer; }
    public void setTalkTimer(int timer) { this.talkTimer = timer; }

    /**
     * The > 0 guard on each counter stops it at 0, so repeated calls never push a positive counter
     * below zero.
     */
    public void tickCooldowns() {
        if (cleaveCooldown > 0) cleaveCooldown--;
        if (fugaCooldown > 0) fugaCooldown--;
        if (worldSlashCooldown > 0) worldSlashCooldown--;
        if (shrineCooldown > 0) shrineCooldown--;
        if (awakeningCooldown > 0) awakeningCooldown--;
        if (rampageCooldown > 0) rampageCooldown--;
        if (rampageTicks > 0) rampageTicks--;
        // There is no upper bound here; checkRandomDialogue resets the timer once it reaches
        // 18000.
        talkTimer++;

        // domainTicks advances only while domainActive is set. On the call where it reaches 200,
        // the domain switches off and the counter returns to 0: from 199, the next call gives 200,
        // then false and 0. If domainActive is cleared through its setter instead, domainTicks
        // keeps its last value.
        if (domainActive) {
            domainTicks++;
            if (domainTicks >= 200) {
                domainActive = false;
                domainTicks = 0;
            }
        }
    }

    /**
     * Copies the twelve codec fields from other; talkTimer keeps this object's own value.
     */
    public void copyFrom(SukunaData other) {
        this.active = other.active;
        this.domainActive = other.domainActive;
        this.mahoragaActive = other.mahoragaActive;
        this.fingerCount = other.fingerCount;
        this.awakeningCooldown = other.awakeningCooldown;
        this.rampageTicks = other.rampageTicks;
        this.rampageCooldown = other.rampageCooldown;
        this.domainTicks = other.domainTicks;
        this.cleaveCooldown = other.cleaveCooldown;
        this.fugaCooldown = other.fugaCooldown;
        this.worldSlashCooldown = other.worldSlashCooldown;
        this.shrineCooldown = other.shrineCooldown;
    }
}
