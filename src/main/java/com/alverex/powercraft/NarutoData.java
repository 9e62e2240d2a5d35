/*
 * Holds one player's power state: an on/off flag, a form id, a chakra pool that its setter keeps
 * within 0..100, cooldowns for each ability, and timers for the Rasengan, the Bijuu Bomb charge
 * and the Kurama avatar. CODEC saves and loads the sixteen persistent fields, and four transient
 * counters live only in memory. Each call to tickCooldowns moves cooldowns one step toward zero,
 * refills chakra and ends timed states whose tick count has run out. copyFrom overwrites this
 * instance's fields from another instance, so an existing object can be kept while its contents
 * are replaced.
 */
package com.alverex.powercraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class NarutoData {

    /**
     * Form ids stored in the form field; setForm accepts any int, so nothing in this class limits
     * form to these three values.
     */
    public static final int FORM_BASE    = 0;
    public static final int FORM_SAGE    = 1;

    public static final int FORM_KCM2     = 2;

    /**
     * Field order in group must match the parameter order of the sixteen-argument constructor that
     * apply binds to through NarutoData::new. Each orElse supplies the listed default when a key
     * is absent or fails to decode, so data saved without one of these keys still loads. The group
     * already holds sixteen fields, the most RecordCodecBuilder's group accepts, so another
     * persisted field would need a nested codec or a different layout.
     */
    public static final Codec<NarutoData> CODEC = RecordCodecBuilder.create(i -> i.group(
        Codec.BOOL.fieldOf("active").orElse(false).forGetter(NarutoData::isActive),
        Codec.INT.fieldOf("form").orElse(FORM_BASE).forGetter(NarutoData::getForm),
        Codec.INT.fieldOf("chakra").orElse(100).forGetter(NarutoData::getChakra),
        Codec.INT.fieldOf("rasenganCooldown").orElse(0).forGetter(NarutoData::getRasenganCooldown),
        Codec.INT.fieldOf("cloneCooldown").orElse(0).forGetter(NarutoData::getCloneCooldown),
        Codec.INT.fieldOf("armSlamCooldown").orElse(0).forGetter(NarutoData::getArmSlamCooldown),
        Codec.INT.fieldOf("bijuuBombCooldown").orElse(0).forGetter(NarutoData::getBijuuBombCooldown),
        Codec.INT.fieldOf("substitutionCooldown").orElse(0).forGetter(NarutoData::getSubstitutionCooldown),
        Codec.INT.fieldOf("transformCooldown").orElse(0).forGetter(NarutoData::getTransformCooldown),
        Codec.BOOL.fieldOf("rasenganActive").orElse(false).forGetter(NarutoData::isRasenganActive),
        Codec.INT.fieldOf("rasenganActiveTicks").orElse(0).forGetter(NarutoData::getRasenganActiveTicks),
        Codec.BOOL.fieldOf("bijuuBombCharging").orElse(false).forGetter(NarutoData::isBijuuBombCharging),
        Codec.INT.fieldOf("bijuuBombChargeTicks").orElse(0).forGetter(NarutoData::getBijuuBombChargeTicks),
        Codec.BOOL.fieldOf("kuramaAvatarActive").orElse(false).forGetter(NarutoData::isKuramaAvatarActive),
        Codec.INT.fieldOf("kuramaAvatarTicks").orElse(0).forGetter(NarutoData::getKuramaAvatarTicks),
        Codec.INT.fieldOf("kuramaAvatarCooldown").orElse(0).forGetter(NarutoData::getKuramaAvatarCooldown)
    ).apply(i, NarutoData::new));

    /**
     * Every constructor reaches the full constructor, which assigns these fields, so these
     * initializers are always overwritten.
     */
    private boolean rasenganActive = false;
    private int rasenganActiveTicks = 0;

    private boolean bijuuBombCharging = false;
    private int bijuuBombChargeTicks = 0;

    private boolean kuramaAvatarActive = false;
    private int kuramaAvatarTicks = 0;
    private int kuramaAvatarCooldown = 0;

    /**
     * These are not part of CODEC, so they restart at their initial values whenever an instance is
     * rebuilt from saved data. The transient keyword affects only Java serialization, not the
     * codec.
     */
    private transient boolean chargingChakra = false;
    private transient int chakraChargeTicks = 0;
    private transient int auraTicks = 0;
    private transient int wallClimbTicks = 0;

    /**
     * These have no initializers; the full constructor assigns every one of them.
     */
    private boolean active;
    private int form;
    private int chakra;
    private int rasenganCooldown;
    private int cloneCooldown;
    private int armSlamCooldown;
    private int bijuuBombCooldown;
    private int substitutionCooldown;
    private int transformCooldown;

    /**
     * Defaults are inactive, base form, full chakra of 100, and every cooldown and timer at zero
     * or false.
     */
    public NarutoData() {
        this(false, FORM_BASE, 100, 0, 0, 0, 0, 0, 0, false, 0, false, 0, false, 0, 0);
    }

    /**
     * The shorter constructors fill the trailing timer state with false and zero and delegate to
     * the full constructor.
     */
    public NarutoData(boolean active, int form, int chakra,
                      int rasenganCooldown, int cloneCooldown,
                      int armSlamCooldown, int bijuuBombCooldown,
                      int substitutionCooldown, int transformCooldown) {
        this(active, form, chakra, rasenganCooldown, cloneCooldown,
            armSlamCooldown, bijuuBombCooldown,
            substitutionCooldown, transformCooldown,
            false, 0, false, 0, false, 0, 0);
    }

    public NarutoData(boolean active, int form, int chakra,
                      int rasenganCooldown, int cloneCooldown,
                      int armSlamCooldown, int bijuuBombCooldown,
                      int substitutionCooldown, int transformCooldown,
                      boolean rasenganActive, int rasenganActiveTicks,
                      boolean bijuuBombCharging, int bijuuBombChargeTicks) {
        this(active, form, chakra, rasenganCooldown, cloneCooldown,
            armSlamCooldown, bijuuBombCooldown,
            substitutionCooldown, transformCooldown,
            rasenganActive, rasenganActiveTicks,
            bijuuBombCharging, bijuuBombChargeTicks,
            false, 0, 0);
    }

    /**
     * Assigns the values exactly as given, without the clamping the setters apply, so a decoded
     * chakra above 100 or a negative cooldown is stored unchanged.
     */
    public NarutoData(boolean active, int form, int chakra,
                      int rasenganCooldown, int cloneCooldown,
                      int armSlamCooldown, int bijuuBombCooldown,
                      int substitutionCooldown, int transformCooldown,
                      boolean rasenganActive, int rasenganActiveTicks,
                      boolean bijuuBombCharging, int bijuuBombChargeTicks,
                      boolean kuramaAvatarActive, int kuramaAvatarTicks,
                      int kuramaAvatarCooldown) {
        this.active = active;
        this.form = form;
        this.chakra = chakra;
        this.rasenganCooldown = rasenganCooldown;
        this.cloneCooldown = cloneCooldown;
        this.armSlamCooldown = armSlamCooldown;
        this.bijuuBombCooldown = bijuuBombCooldown;
        this.substitutionCooldown = substitutionCooldown;
        this.transformCooldown = transformCooldown;
        this.rasenganActive = rasenganActive;
        this.rasenganActiveTicks = rasenganActiveTicks;
        this.bijuuBombCharging = bijuuBombCharging;
        this.bijuuBombChargeTicks = bijuuBombChargeTicks;
        this.kuramaAvatarActive = kuramaAvatarActive;
        this.kuramaAvatarTicks = kuramaAvatarTicks;
        this.kuramaAvatarCooldown = kuramaAvatarCooldown;
    }

    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }

    public int getForm() { return form; }
    public void setForm(int form) { this.form = form; }

    public int getChakra() { return chakra; }
    /**
     * Clamps to 0..100: for example, 130 stores 100 and -5 stores 0.
     */
    public void setChakra(int chakra) { this.chakra = Math.max(0, Math.min(100, chakra)); }

    public int getRasenganCooldown() { return rasenganCooldown; }
    /**
     * The cooldown setters floor at zero but have no upper bound; the tick setters further down do
     * no clamping at all.
     */
    public void setRasenganCooldown(int t) { this.rasenganCooldown = Math.max(0, t); }

    public int getCloneCooldown() { return cloneCooldown; }
    public void setCloneCooldown(int t) { this.cloneCooldown = Math.max(0, t); }

    public int getArmSlamCooldown() { return armSlamCooldown; }
    public void setArmSlamCooldown(int t) { this.armSlamCooldown = Math.max(0, t); }

    public int getBijuuBombCooldown() { return bijuuBombCooldown; }
    public void setBijuuBombCooldown(int t) { this.bijuuBombCooldown = Math.max(0, t); }

    public int getSubstitutionCooldown() { return substitutionCooldown; }
    public void setSubstitutionCooldown(int t) { this.substitutionCooldown = Math.max(0, t); }

    public int getTransformCooldown() { return transformCooldown; }
    public void setTransformCooldown(int t) { this.transformCooldown = Math.max(0, t); }

    public boolean isRasenganActive() { return rasenganActive; }
    public void setRasenganActive(boolean v) { this.rasenganActive = v; }

    public int getRasenganActiveTicks() { return rasenganActiveTicks; }
    public void setRasenganActiveTicks(int t) { this.rasenganActiveTicks = t; }

    public boolean isBijuuBombCharging() { return bijuuBombCharging; }
    public void setBijuuBombCharging(boolean v) { this.bijuuBombCharging = v; }

    public int getBijuuBombChargeTicks() { return bijuuBombChargeTicks; }
    public void setBijuuBombChargeTicks(int t) { this.bijuuBombChargeTicks = t; }

    public boolean isKuramaAvatarActive() { return kuramaAvatarActive; }
    public void setKuramaAvatarActive(boolean v) { this.kuramaAvatarActive = v; }

    public int getKuramaAvatarTicks() { return kuramaAvatarTicks; }
    public void setKuramaAvatarTicks(int t) { this.kuramaAvatarTicks = t; }

    public int getKuramaAvatarCooldown() { return kuramaAvatarCooldown; }
    public void setKuramaAvatarCooldown(int t) { this.kuramaAvatarCooldown = Math.max(0, t); }

    /**
     * tickCooldowns reads this flag, and charging regenerates chakra only while active is also
     * true.
     */
    public boolean isChargingChakra() { return chargingChakra; }
    public void setChargingChakra(boolean v) { this.chargingChakra = v; }

    public int getChakraChargeTicks() { return chakraChargeTicks; }
    public void setChakraChargeTicks(int t) { this.chakraChargeTicks = t; }

    public int getAuraTicks() { return auraTicks; }
    public void setAuraTicks(int t) { this.auraTicks = t; }

    public int getWallClimbTicks() { return wallClimbTicks; }
    public void setWallClimbTicks(int t) { this.wallClimbTicks = t; }

    /**
     * Each cooldown drops by one per call and stops at zero, so a cooldown of 40 reaches zero
     * after 40 calls.
     */
    public void tickCooldowns() {
        if (rasenganCooldown > 0) rasenganCooldown--;
        if (cloneCooldown > 0) cloneCooldown--;
        if (armSlamCooldown > 0) armSlamCooldown--;
        if (bijuuBombCooldown > 0) bijuuBombCooldown--;
        if (substitutionCooldown > 0) substitutionCooldown--;
        if (transformCooldown > 0) transformCooldown--;
        if (kuramaAvatarCooldown > 0) kuramaAvatarCooldown--;

        // While charging and active, chakra rises by one on every second call. For example,
        // starting from 90, twenty calls bring chakraChargeTicks to 20 and chakra to 100, where it
        // stops.
        if (chargingChakra && active) {
            chakraChargeTicks++;
            if (chakraChargeTicks % 2 == 0 && chakra < 100) {
                chakra = Math.min(100, chakra + 1);
            }
        } else {
            // Leaving the charging branch resets the counter, so the every-second-call count
            // starts fresh the next time charging begins.
            chakraChargeTicks = 0;
            if (active && chakra < 100 && (System.currentTimeMillis() % 2000 < 50)) {
                chakra++;
            }
        }

        // An avatar with 1 tick left ends on this call, because its ticks drop to 0. An avatar
        // flagged active with ticks already at zero or below is switched off at once, without
        // decrementing.
        if (kuramaAvatarActive) {
            if (kuramaAvatarTicks > 0) {
                kuramaAvatarTicks--;
                if (kuramaAvatarTicks <= 0) {
                    kuramaAvatarActive = false;
                }
            } else {
                kuramaAvatarActive = false;
            }
        }

        // The Rasengan uses the same expiry rule. bijuuBombChargeTicks is neither advanced nor
        // checked here, so its progress depends on code outside this method.
        if (rasenganActive) {
            if (rasenganActiveTicks > 0) {
                rasenganActiveTicks--;
                if (rasenganActiveTicks <= 0) {
                    rasenganActive = false;
                }
            } else {
                rasenganActive = false;
            }
        }
    }

    /**
     * Copies the sixteen persisted fields plus chargingChakra and chakraChargeTicks; auraTicks and
     * wallClimbTicks keep this instance's own values.
     */
    public void copyFrom(NarutoData other) {
        this.active = other.active;
        this.form = other.form;
        this.chakra = other.chakra;
        this.rasenganCooldown = other.rasenganCooldown;
        this.cloneCooldown = other.cloneCooldown;
        this.armSlamCooldown = other.armSlamCooldown;
        this.bijuuBombCooldown = other.bijuuBombCooldown;
        this.substitutionCooldown = other.substitutionCooldown;
        this.transformCooldown = other.transformCooldown;
        this.rasenganActive = other.rasenganActive;
        this.rasenganActiveTicks = other.rasenganActiveTicks;
        this.bijuuBombCharging = other.bijuuBombCharging;
        this.bijuuBombChargeTicks = other.bijuuBombChargeTicks;
        this.kuramaAvatarActive = other.kuramaAvatarActive;
        this.kuramaAvatarTicks = other.kuramaAvatarTicks;
        this.kuramaAvatarCooldown = other.kuramaAvatarCooldown;
        this.chargingChakra = other.chargingChakra;
        this.chakraChargeTicks = other.chakraChargeTicks;
    }
}
