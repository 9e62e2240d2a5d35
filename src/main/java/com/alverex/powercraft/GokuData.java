/*
 * Holds one player's Goku power state: whether it is on, the form, a hair flag, ki and five skill
 * cooldowns, plus charge and channel state. The codec saves and restores the nine main fields and
 * fills defaults for missing ones. The charge and channel fields exist only in memory.
 * tickCooldowns advances all of it once per call, and copyFrom moves every field, the in-memory
 * ones included, from another instance.
 */
package com.alverex.powercraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class GokuData {

    /**
     * Each orElse default matches the no-argument constructor, so saved data missing a field
     * decodes the same as a new instance. Decoding goes through the nine-argument constructor,
     * which does not clamp form or ki.
     */
    public static final Codec<GokuData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.fieldOf("active").orElse(false).forGetter(GokuData::isActive),
            Codec.INT.fieldOf("form").orElse(0).forGetter(GokuData::getForm),
            Codec.BOOL.fieldOf("renderHair").orElse(true).forGetter(GokuData::isRenderHair),
            Codec.INT.fieldOf("ki").orElse(100).forGetter(GokuData::getKi),
            Codec.INT.fieldOf("transformCooldown").orElse(0).forGetter(GokuData::getTransformCooldown),
            Codec.INT.fieldOf("kamehamehaCooldown").orElse(0).forGetter(GokuData::getKamehamehaCooldown),
            Codec.INT.fieldOf("instantTransmissionCooldown").orElse(0).forGetter(GokuData::getInstantTransmissionCooldown),
            Codec.INT.fieldOf("dragonFistCooldown").orElse(0).forGetter(GokuData::getDragonFistCooldown),
            Codec.INT.fieldOf("spiritBombCooldown").orElse(0).forGetter(GokuData::getSpiritBombCooldown)
    ).apply(instance, (active, form, renderHair, ki, transformCooldown, kamehamehaCooldown, instantTransmissionCooldown, dragonFistCooldown, spiritBombCooldown) -> new GokuData(
            active, form, renderHair, ki, transformCooldown, kamehamehaCooldown, instantTransmissionCooldown, dragonFistCooldown, spiritBombCooldown)));

    /**
     * Form ids that tickCooldowns uses to pick regen or drain; setForm clamps into this 0..2
     * range.
     */
    public static final int FORM_BASE = 0;
    public static final int FORM_SSJ = 1;
    public static final int FORM_ULTRA_INSTINCT = 2;

    private boolean active;
    private int form;
    private boolean renderHair;
    private int ki;

    private int transformCooldown;
    private int kamehamehaCooldown;
    private int instantTransmissionCooldown;
    private int dragonFistCooldown;
    private int spiritBombCooldown;

    public GokuData() {
        this(false, FORM_BASE, true, 100, 0, 0, 0, 0, 0);
    }

    public GokuData(boolean active, int form, boolean renderHair, int ki, int transformCooldown,
                    int kamehamehaCooldown, int instantTransmissionCooldown,
                    int dragonFistCooldown, int spiritBombCooldown) {
        this.active = active;
        this.form = form;
        this.renderHair = renderHair;
        this.ki = ki;
        this.transformCooldown = transformCooldown;
        this.kamehamehaCooldown = kamehamehaCooldown;
        this.instantTransmissionCooldown = instantTransmissionCooldown;
        this.dragonFistCooldown = dragonFistCooldown;
        this.spiritBombCooldown = spiritBombCooldown;
    }

    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }

    public int getForm() { return form; }

    /**
     * Clamps into 0..2, so 5 becomes 2 and -1 becomes 0.
     */
    public void setForm(int form) { this.form = Math.max(0, Math.min(2, form)); }

    public boolean isRenderHair() { return renderHair; }

    public void setRenderHair(boolean renderHair) { this.renderHair = renderHair; }

    public int getKi() { return ki; }

    /**
     * Clamps into 0..1000; 1200 becomes 1000.
     */
    public void setKi(int ki) { this.ki = Math.max(0, Math.min(1000, ki)); }

    public int getTransformCooldown() { return transformCooldown; }

    /**
     * Cooldown setters take any value without clamping; tickCooldowns counts down only values
     * above zero.
     */
    public void setTransformCooldown(int cd) { this.transformCooldown = cd; }

    public int getKamehamehaCooldown() { return kamehamehaCooldown; }

    public void setKamehamehaCooldown(int cd) { this.kamehamehaCooldown = cd; }

    public int getInstantTransmissionCooldown() { return instantTransmissionCooldown; }

    public void setInstantTransmissionCooldown(int cd) { this.instantTransmissionCooldown = cd; }

    public int getDragonFistCooldown() { return dragonFistCooldown; }

    public void setDragonFistCooldown(int cd) { this.dragonFistCooldown = cd; }

    public int getSpiritBombCooldown() { return spiritBombCooldown; }

    public void setSpiritBombCooldown(int cd) { this.spiritBombCooldown = cd; }

    // Spirit Bomb charge tracking
    private transient boolean chargingSpiritBomb = false;
    /**
     * These charge and channel fields are not in CODEC, so a decoded instance starts them at false
     * and 0.
     */
    private transient int spiritBombChargeTicks = 0;

    // Ki charge tracking
    private transient boolean chargingKi = false;

    // Kamehameha channel tracking
    private transient boolean channelingKamehameha = false;
    private transient int kamehamehaChannelTicks = 0;

    public boolean isChargingSpiritBomb() { return chargingSpiritBomb; }
    public void setChargingSpiritBomb(boolean charging) { this.chargingSpiritBomb = charging; }
    public int getSpiritBombChargeTicks() { return spiritBombChargeTicks; }
    public void setSpiritBombChargeTicks(int ticks) { this.spiritBombChargeTicks = ticks; }

    public boolean isChargingKi() { return chargingKi; }
    public void setChargingKi(boolean charging) { this.chargingKi = charging; }

    public boolean isChannelingKamehameha() { return channelingKamehameha; }
    public void setChannelingKamehameha(boolean channeling) { this.channelingKamehameha = channeling; }
    public int getKamehamehaChannelTicks() { return kamehamehaChannelTicks; }
    public void setKamehamehaChannelTicks(int ticks) { this.kamehamehaChannelTicks = ticks; }

    /**
     * Expected once per game tick. Cooldowns drop by one to a floor of zero. The charge and
     * channel steps run before the inactive check below, so their tick counters grow even while
     * the power is off; only the ki changes need active.
     */
    public void tickCooldowns() {
        if (transformCooldown > 0) transformCooldown--;
        if (kamehamehaCooldown > 0) kamehamehaCooldown--;
        if (instantTransmissionCooldown > 0) instantTransmissionCooldown--;
        if (dragonFistCooldown > 0) dragonFistCooldown--;
        if (spiritBombCooldown > 0) spiritBombCooldown--;

        // Spirit bomb charging
        if (chargingSpiritBomb) {
            spiritBombChargeTicks++;
        }

        // Ki charging
        if (chargingKi && active) {
            // Charging adds 20 ki per call up to 1000, so from 100 it takes 45 calls to fill.
            ki = Math.min(1000, ki + 20);
        }

        // Kamehameha channeling — drain ki
        if (channelingKamehameha) {
            kamehamehaChannelTicks++;
            if (active && ki > 0) {
                // Channeling drains 10 ki per call to a floor of 0, while kamehamehaChannelTicks
                // keeps counting even once ki is empty.
                ki = Math.max(0, ki - 10);
            }
        }

        // Passive regen and drain are skipped while charging or channeling, so those modes are the
        // only ki change on those calls.
        if (!active || chargingKi || channelingKamehameha) return;

        // Base form: Regenerate Ki
        if (form == FORM_BASE && ki < 1000) {
            // The rate depends on the wall clock, not the tick count: a call adds ki only when the
            // millisecond time falls in the first 50 ms of each second. At a steady 50 ms per
            // tick, that is about one call in twenty.
            if (System.currentTimeMillis() % 1000 < 50) {
                ki = Math.min(1000, ki + 1);
            }
        } 
        // SSJ Form: Drain Ki
        else if (form == FORM_SSJ && ki > 0) {
            // Uses the same window against a 2000 ms period, so SSJ drains about half as often as
            // Ultra Instinct below.
            if (System.currentTimeMillis() % 2000 < 50) {
                ki = Math.max(0, ki - 1);
            }
        } 
        // Ultra Instinct: Drain Ki
        else if (form == FORM_ULTRA_INSTINCT && ki > 0) {
            if (System.currentTimeMillis() % 1000 < 50) {
                ki = Math.max(0, ki - 1);
            }
        }
    }

    public void copyFrom(GokuData other) {
        this.active = other.active;
        this.form = other.form;
        this.renderHair = other.renderHair;
        this.ki = other.ki;
        this.transformCooldown = other.transformCooldown;
        this.kamehamehaCooldown = other.kamehamehaCooldown;
        this.instantTransmissionCooldown = other.instantTransmissionCooldown;
        this.dragonFistCooldown = other.dragonFistCooldown;
        this.spiritBombCooldown = other.spiritBombCooldown;
        // Unlike CODEC, this also carries the in-memory charge and channel state.
        this.chargingSpiritBomb = other.chargingSpiritBomb;
        this.spiritBombChargeTicks = other.spiritBombChargeTicks;
        this.chargingKi = other.chargingKi;
        this.channelingKamehameha = other.channelingKamehameha;
        this.kamehamehaChannelTicks = other.kamehamehaChannelTicks;
    }
}
