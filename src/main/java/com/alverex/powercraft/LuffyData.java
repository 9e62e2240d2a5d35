/*
 * Holds one player's ability state: an on flag, a gear of 0 or 1, six cooldowns, and a set of
 * short-lived animation, gatling, rocket and anchor values. CODEC encodes only the first eight
 * values, each falling back to false or 0 when missing, so the remaining fields are zero after
 * decoding. tickCooldowns counts the cooldowns and most of the timers down, clears the rocket
 * latch and animation type when their timers end, and grows steamTicks in gear 2.
 */
package com.alverex.powercraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Per-server-side state for a Luffy player. Cooldowns are persisted; transient animation state
 * is not.
 */
public class LuffyData {

    /**
     * Fields map to the constructor by position, so the lambda's parameter order must follow the
     * group order exactly.
     */
    public static final Codec<LuffyData> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.BOOL.fieldOf("active").orElse(false).forGetter(LuffyData::isActive),
                    Codec.INT.fieldOf("gear").orElse(0).forGetter(LuffyData::getGear),
                    Codec.INT.fieldOf("pistolCooldown").orElse(0).forGetter(LuffyData::getPistolCooldown),
                    Codec.INT.fieldOf("gatlingCooldown").orElse(0).forGetter(LuffyData::getGatlingCooldown),
                    Codec.INT.fieldOf("rocketCooldown").orElse(0).forGetter(LuffyData::getRocketCooldown),
                    Codec.INT.fieldOf("redHawkCooldown").orElse(0).forGetter(LuffyData::getRedHawkCooldown),
                    Codec.INT.fieldOf("hakiCooldown").orElse(0).forGetter(LuffyData::getHakiCooldown),
                    Codec.INT.fieldOf("gearToggleCooldown").orElse(0).forGetter(LuffyData::getGearToggleCooldown)
            ).apply(instance, (active, gear, p, g, r, rh, h, gt) ->
                    new LuffyData(active, gear, p, g, r, rh, h, gt)
            )
    );

    /**
     * setGear clamps any value into this 0 to 1 range.
     */
    public static final int GEAR_1 = 0;
    public static final int GEAR_2 = 1;

    private boolean active;
    private int gear;
    private int pistolCooldown;
    private int gatlingCooldown;
    private int rocketCooldown;
    private int redHawkCooldown;
    private int hakiCooldown;
    private int gearToggleCooldown;

    /**
     * Java's transient keyword has no effect on the Codec; these values persist nowhere because
     * CODEC does not list them.
     */
    private transient int steamTicks;
    private transient int animType;
    private transient int animTicks;
    private transient int gatlingActiveTicks;
    private transient int rocketFlightTicks;
    private transient boolean rocketLatched;
    private transient double anchorX;
    private transient double anchorY;
    private transient double anchorZ;
    private transient int latchTicks;

    /**
     * Starts inactive in gear 1 with every cooldown at 0.
     */
    public LuffyData() {
        this(false, GEAR_1, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Assigns values directly, without the clamping that setGear and the cooldown setters apply.
     */
    public LuffyData(boolean active, int gear, int pistolCooldown, int gatlingCooldown, int rocketCooldown, int redHawkCooldown, int hakiCooldown, int gearToggleCooldown) {
        this.active = active;
        this.gear = gear;
        this.pistolCooldown = pistolCooldown;
        this.gatlingCooldown = gatlingCooldown;
        this.rocketCooldown = rocketCooldown;
        this.redHawkCooldown = redHawkCooldown;
        this.hakiCooldown = hakiCooldown;
        this.gearToggleCooldown = gearToggleCooldown;
    }

    // ---------- Accessors ----------

    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }

    public int getGear() { return gear; }
    /**
     * For example, setGear(5) stores 1 and setGear(-2) stores 0.
     */
    public void setGear(int gear) { this.gear = Math.max(GEAR_1, Math.min(GEAR_2, gear)); }
    public boolean isGear2() { return gear == GEAR_2; }

    public int getPistolCooldown() { return pistolCooldown; }
    /**
     * Negative input is stored as 0, as in each cooldown setter here.
     */
    public void setPistolCooldown(int cd) { this.pistolCooldown = Math.max(0, cd); }

    public int getGatlingCooldown() { return gatlingCooldown; }
    public void setGatlingCooldown(int cd) { this.gatlingCooldown = Math.max(0, cd); }

    public int getRocketCooldown() { return rocketCooldown; }
    public void setRocketCooldown(int cd) { this.rocketCooldown = Math.max(0, cd); }

    public int getRedHawkCooldown() { return redHawkCooldown; }
    public void setRedHawkCooldown(int cd) { this.redHawkCooldown = Math.max(0, cd); }

    public int getHakiCooldown() { return hakiCooldown; }
    public void setHakiCooldown(int cd) { this.hakiCooldown = Math.max(0, cd); }

    public int getGearToggleCooldown() { return gearToggleCooldown; }
    public void setGearToggleCooldown(int cd) { this.gearToggleCooldown = Math.max(0, cd); }

    public int getSteamTicks() { return steamTicks; }
    /**
     * The steam, animation and latch setters store values unclamped.
     */
    public void setSteamTicks(int steamTicks) { this.steamTicks = steamTicks; }

    public int getAnimType() { return animType; }
    public void setAnimType(int animType) { this.animType = animType; }

    public int getAnimTicks() { return animTicks; }
    public void setAnimTicks(int animTicks) { this.animTicks = animTicks; }

    public int getGatlingActiveTicks() { return gatlingActiveTicks; }
    public void setGatlingActiveTicks(int t) { this.gatlingActiveTicks = Math.max(0, t); }
    /**
     * True while the countdown is above zero; tickCooldowns lowers it by one per call.
     */
    public boolean isGatlingActive() { return gatlingActiveTicks > 0; }

    public int getRocketFlightTicks() { return rocketFlightTicks; }
    public void setRocketFlightTicks(int t) { this.rocketFlightTicks = Math.max(0, t); }
    public boolean isRocketFlying() { return rocketFlightTicks > 0; }

    public boolean isRocketLatched() { return rocketLatched; }
    public void setRocketLatched(boolean latched) { this.rocketLatched = latched; }

    public double getAnchorX() { return anchorX; }
    public double getAnchorY() { return anchorY; }
    public double getAnchorZ() { return anchorZ; }
    /**
     * Sets all three coordinates together; nothing in this class changes them otherwise.
     */
    public void setAnchor(double x, double y, double z) { this.anchorX = x; this.anchorY = y; this.anchorZ = z; }

    public int getLatchTicks() { return latchTicks; }
    public void setLatchTicks(int ticks) { this.latchTicks = ticks; }

    /**
     * Sets type and duration together; tickCooldowns resets the type to 0 once the duration counts
     * down, so triggerAnimation(3, 10) leaves animType 3 for ten calls.
     */
    public void triggerAnimation(int type, int ticks) {
        this.animType = type;
        this.animTicks = ticks;
    }

    /**
     * Each positive counter drops by one per call and stops at zero.
     */
    public void tickCooldowns() {
        if (pistolCooldown > 0) pistolCooldown--;
        if (gatlingCooldown > 0) gatlingCooldown--;
        if (rocketCooldown > 0) rocketCooldown--;
        if (redHawkCooldown > 0) redHawkCooldown--;
        if (hakiCooldown > 0) hakiCooldown--;
        if (gearToggleCooldown > 0) gearToggleCooldown--;
        if (gatlingActiveTicks > 0) gatlingActiveTicks--;
        if (rocketFlightTicks > 0) rocketFlightTicks--;
        // The latch is cleared only on the call that takes latchTicks from 1 to 0; setting
        // latchTicks to 0 directly leaves rocketLatched unchanged.
        if (latchTicks > 0) {
            latchTicks--;
            if (latchTicks == 0) rocketLatched = false;
        }
        // Same pattern as the latch: animType resets only when this countdown reaches zero here.
        if (animTicks > 0) {
            animTicks--;
            if (animTicks == 0) animType = 0;
        }
        // Counts up with no upper bound and only while in gear 2; nothing in this class lowers it
        // except setSteamTicks.
        if (isGear2()) steamTicks++;
    }
}
