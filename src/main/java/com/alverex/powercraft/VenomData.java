/*
 * Holds one player's symbiote state, which callers read and change through getters and setters
 * plus a few clamping helpers. Only the fields listed in CODEC can be encoded and decoded: the
 * core flags, energy, ability cooldowns, fatigue and bond. Every other field is left out of the
 * codec, so a decoded instance starts with those at zero or false. tickCooldowns counts every
 * cooldown and fatigue value down toward zero. Callers count the active-tick timers themselves.
 * Energy, bond stage and transform progress are kept in fixed ranges by their setters.
 */
package com.alverex.powercraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class VenomData {
    /**
     * A missing key falls back to the same default the no-argument constructor uses, so input
     * lacking a key decodes as fresh state for that value. The fourteen fields go by position to
     * the fourteen-argument constructor, so their order here must match its parameter order.
     */
    public static final Codec<VenomData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.fieldOf("active").orElse(false).forGetter(VenomData::isActive),
            Codec.BOOL.fieldOf("venomMode").orElse(false).forGetter(VenomData::isVenomMode),
            Codec.FLOAT.fieldOf("energy").orElse(100.0f).forGetter(VenomData::getEnergy),
            Codec.BOOL.fieldOf("toolMorph").orElse(false).forGetter(VenomData::isToolMorph),
            Codec.INT.fieldOf("toolMorphCooldown").orElse(0).forGetter(VenomData::getToolMorphCooldown),
            Codec.INT.fieldOf("grappleCooldown").orElse(0).forGetter(VenomData::getGrappleCooldown),
            Codec.INT.fieldOf("smashCooldown").orElse(0).forGetter(VenomData::getSmashCooldown),
            Codec.INT.fieldOf("pounceCooldown").orElse(0).forGetter(VenomData::getPounceCooldown),
            Codec.INT.fieldOf("roarCooldown").orElse(0).forGetter(VenomData::getRoarCooldown),
            Codec.INT.fieldOf("ultimateCooldown").orElse(0).forGetter(VenomData::getUltimateCooldown),
            Codec.INT.fieldOf("fatigueTicks").orElse(0).forGetter(VenomData::getFatigueTicks),
            Codec.INT.fieldOf("autonomousShieldCooldown").orElse(0).forGetter(VenomData::getAutonomousShieldCooldown),
            Codec.INT.fieldOf("bondStage").orElse(1).forGetter(VenomData::getBondStage),
            Codec.INT.fieldOf("bondPoints").orElse(100).forGetter(VenomData::getBondPoints)
    ).apply(instance, VenomData::new));

    // === Core State ===
    private boolean active;
    private boolean venomMode;
    /**
     * Kept between 0 and 100 by the constructor, setEnergy and addEnergy, and never below 0 after
     * consumeEnergy.
     */
    private float energy;
    private boolean toolMorph;

    // === Cooldowns & Fatigue ===
    private int toolMorphCooldown;
    private int grappleCooldown;
    private int smashCooldown;
    private int pounceCooldown;
    private int roarCooldown;
    private int ultimateCooldown;
    private int fatigueTicks;
    private int autonomousShieldCooldown;

    // === Emotional Bond ===
    private int bondStage;
    /**
     * Drives bondStage upward through addBondPoints. setBondPoints and addBondPoints never leave
     * it negative, but the constructor stores whatever it is given.
     */
    private int bondPoints;

    // === Transient Runtime State ===
    private transient int toolMorphTicks;
    /**
     * This field, toolMorphTicks above it and every field below it in this group are not part of
     * CODEC. They hold in-memory values only and are zero, false or 0.0 on any newly constructed
     * or decoded instance.
     */
    private transient int shieldActiveTicks;
    private transient int roarActiveTicks;
    private transient int smashActiveTicks;
    private transient int pounceActiveTicks;
    private transient int innerVoiceTimer;
    private transient boolean grappleLatched;
    /**
     * The three anchor coordinates are written together through setAnchor; no axis has its own
     * setter.
     */
    private transient double anchorX;
    private transient double anchorY;
    private transient double anchorZ;
    private transient int jealousyTicks;
    private transient int hungerTicks;
    private transient int torchCooldown;
    private transient int constructionCooldown;
    private transient int overrideCooldown;
    /**
     * Kept between 0 and 1 by setTransformProgress.
     */
    private transient float transformProgress;

    /**
     * Defaults are inactive, venom mode and tool morph off, full energy of 100, all cooldowns 0,
     * and bond stage 1 with 100 points.
     */
    public VenomData() {
        this(false, false, 100.0f, false, 0, 0, 0, 0, 0, 0, 0, 0, 1, 100);
    }

    /**
     * Delegates with bondStage 1 and bondPoints 100, the same values the codec uses when those
     * keys are missing.
     */
    public VenomData(boolean active, boolean venomMode, float energy, boolean toolMorph,
                     int toolMorphCooldown, int grappleCooldown, int smashCooldown, int pounceCooldown,
                     int roarCooldown, int ultimateCooldown, int fatigueTicks,
                     int autonomousShieldCooldown) {
        this(active, venomMode, energy, toolMorph, toolMorphCooldown, grappleCooldown,
                smashCooldown, pounceCooldown, roarCooldown, ultimateCooldown,
                fatigueTicks, autonomousShieldCooldown, 1, 100);
    }

    public VenomData(boolean active, boolean venomMode, float energy, boolean toolMorph,
                     int toolMorphCooldown, int grappleCooldown, int smashCooldown, int pounceCooldown,
                     int roarCooldown, int ultimateCooldown, int fatigueTicks,
                     int autonomousShieldCooldown, int bondStage, int bondPoints) {
        this.active = active;
        this.venomMode = venomMode;
        // Only energy is clamped here, so an incoming 150 becomes 100 and -5 becomes 0. Cooldowns,
        // bondStage and bondPoints are stored as given.
        this.energy = Math.max(0, Math.min(100.0f, energy));
        this.toolMorph = toolMorph;
        this.toolMorphCooldown = toolMorphCooldown;
        this.grappleCooldown = grappleCooldown;
        this.smashCooldown = smashCooldown;
        this.pounceCooldown = pounceCooldown;
        this.roarCooldown = roarCooldown;
        this.ultimateCooldown = ultimateCooldown;
        this.fatigueTicks = fatigueTicks;
        this.autonomousShieldCooldown = autonomousShieldCooldown;
        this.bondStage = bondStage;
        this.bondPoints = bondPoints;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isVenomMode() {
        return venomMode;
    }

    public void setVenomMode(boolean venomMode) {
        this.venomMode = venomMode;
    }

    public float getEnergy() {
        return energy;
    }

    public void setEnergy(float energy) {
        this.energy = Math.max(0, Math.min(100.0f, energy));
    }

    /**
     * Adds and then clamps to 0..100, so 95 plus 10 gives 100 and 3 plus -10 gives 0.
     */
    public void addEnergy(float amount) {
        this.energy = Math.max(0, Math.min(100.0f, this.energy + amount));
    }

    /**
     * Subtracts and stops at 0, so 20 minus 30 leaves 0.
     */
    public void consumeEnergy(float amount) {
        this.energy = Math.max(0, this.energy - amount);
    }

    public boolean isToolMorph() {
        return toolMorph;
    }

    public void setToolMorph(boolean toolMorph) {
        this.toolMorph = toolMorph;
    }

    public int getToolMorphCooldown() {
        return toolMorphCooldown;
    }

    public void setToolMorphCooldown(int toolMorphCooldown) {
        this.toolMorphCooldown = toolMorphCooldown;
    }

    public int getGrappleCooldown() {
        return grappleCooldown;
    }

    public void setGrappleCooldown(int grappleCooldown) {
        this.grappleCooldown = grappleCooldown;
    }

    public int getSmashCooldown() {
        return smashCooldown;
    }

    public void setSmashCooldown(int smashCooldown) {
        this.smashCooldown = smashCooldown;
    }

    public int getPounceCooldown() {
        return pounceCooldown;
    }

    public void setPounceCooldown(int pounceCooldown) {
        this.pounceCooldown = pounceCooldown;
    }

    public int getRoarCooldown() {
        return roarCooldown;
    }

    public void setRoarCooldown(int roarCooldown) {
        this.roarCooldown = roarCooldown;
    }

    public int getUltimateCooldown() {
        return ultimateCooldown;
    }

    public void setUltimateCooldown(int ultimateCooldown) {
        this.ultimateCooldown = ultimateCooldown;
    }

    public int getFatigueTicks() {
        return fatigueTicks;
    }

    public void setFatigueTicks(int fatigueTicks) {
        this.fatigueTicks = fatigueTicks;
    }

    public int getAutonomousShieldCooldown() {
        return autonomousShieldCooldown;
    }

    public void setAutonomousShieldCooldown(int autonomousShieldCooldown) {
        this.autonomousShieldCooldown = autonomousShieldCooldown;
    }

    /**
     * Each counter drops by one per call and stops at zero, so a cooldown set to 40 reaches 0
     * after 40 calls. The transient torch, construction and override cooldowns are counted here as
     * well. toolMorphTicks and the other active-tick timers are not touched.
     */
    public void tickCooldowns() {
        if (toolMorphCooldown > 0) toolMorphCooldown--;
        if (grappleCooldown > 0) grappleCooldown--;
        if (smashCooldown > 0) smashCooldown--;
        if (pounceCooldown > 0) pounceCooldown--;
        if (roarCooldown > 0) roarCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        if (autonomousShieldCooldown > 0) autonomousShieldCooldown--;
        if (constructionCooldown > 0) constructionCooldown--;
        if (torchCooldown > 0) torchCooldown--;
        if (overrideCooldown > 0) overrideCooldown--;
        if (fatigueTicks > 0) fatigueTicks--;
    }

    // Transient runtime getters/setters
    public int getToolMorphTicks() {
        return toolMorphTicks;
    }

    public void setToolMorphTicks(int ticks) {
        this.toolMorphTicks = ticks;
    }

    public int getShieldActiveTicks() {
        return shieldActiveTicks;
    }

    public void setShieldActiveTicks(int ticks) {
        this.shieldActiveTicks = ticks;
    }

    public int getRoarActiveTicks() {
        return roarActiveTicks;
    }

    public void setRoarActiveTicks(int ticks) {
        this.roarActiveTicks = ticks;
    }

    public int getSmashActiveTicks() {
        return smashActiveTicks;
    }

    public void setSmashActiveTicks(int ticks) {
        this.smashActiveTicks = ticks;
    }

    public int getPounceActiveTicks() {
        return pounceActiveTicks;
    }

    public void setPounceActiveTicks(int ticks) {
        this.pounceActiveTicks = ticks;
    }

    public int getInnerVoiceTimer() {
        return innerVoiceTimer;
    }

    public void setInnerVoiceTimer(int timer) {
        this.innerVoiceTimer = timer;
    }

    public boolean isGrappleLatched() {
        return grappleLatched;
    }

    public void setGrappleLatched(boolean latched) {
        this.grappleLatched = latched;
    }

    public double getAnchorX() {
        return anchorX;
    }

    public double getAnchorY() {
        return anchorY;
    }

    public double getAnchorZ() {
        return anchorZ;
    }

    /**
     * Sets all three coordinates in one call so they always describe a single point.
     */
    public void setAnchor(double x, double y, double z) {
        this.anchorX = x;
        this.anchorY = y;
        this.anchorZ = z;
    }

    // === Emotional Bond state ===
    
    public int getBondStage() {
        return bondStage;
    }

    /**
     * Clamps to 0..4, so 7 becomes 4 and -1 becomes 0.
     */
    public void setBondStage(int stage) {
        this.bondStage = Math.max(0, Math.min(4, stage));
    }

    public int getBondPoints() {
        return bondPoints;
    }

    /**
     * Floors at 0 and leaves bondStage as it is, unlike addBondPoints.
     */
    public void setBondPoints(int points) {
        this.bondPoints = Math.max(0, points);
    }

    /**
     * Adds the amount, which may be negative, floors the total at 0, and may then raise bondStage
     * but never lowers it.
     */
    public void addBondPoints(int amount) {
        this.bondPoints = Math.max(0, this.bondPoints + amount);
        // Only the first matching branch runs, and each branch only raises the stage. From stage 1
        // with 100 points, adding 300 gives 400, which passes 350 and jumps straight to stage 3.
        // Adding 600 instead gives 700 and stage 4. Dropping back below a threshold keeps the
        // stage already reached.
        if (this.bondPoints >= 600 && this.bondStage < 4) this.bondStage = 4;
        else if (this.bondPoints >= 350 && this.bondStage < 3) this.bondStage = 3;
        else if (this.bondPoints >= 150 && this.bondStage < 2) this.bondStage = 2;
    }

    public int getJealousyTicks() {
        return jealousyTicks;
    }

    public void setJealousyTicks(int ticks) {
        this.jealousyTicks = ticks;
    }

    public int getHungerTicks() {
        return hungerTicks;
    }

    public void setHungerTicks(int ticks) {
        this.hungerTicks = ticks;
    }

    public int getTorchCooldown() {
        return torchCooldown;
    }

    public void setTorchCooldown(int ticks) {
        this.torchCooldown = ticks;
    }

    public int getConstructionCooldown() {
        return constructionCooldown;
    }

    public void setConstructionCooldown(int ticks) {
        this.constructionCooldown = ticks;
    }

    public int getOverrideCooldown() {
        return overrideCooldown;
    }

    public void setOverrideCooldown(int ticks) {
        this.overrideCooldown = ticks;
    }

    public float getTransformProgress() {
        return transformProgress;
    }

    /**
     * Clamps to 0..1, so 1.3 is stored as 1.0 and -0.2 as 0.
     */
    public void setTransformProgress(float progress) {
        this.transformProgress = Math.max(0, Math.min(1.0f, progress));
    }


}
