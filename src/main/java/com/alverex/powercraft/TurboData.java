/*
 * Mutable per-player Turbo state: the on/off flag, a day counter, the pact flag, a speed tier and
 * three ability cooldowns. The command and the packet handler fetch it with
 * player.getData(PowerCraftMod.TURBO_DATA) and change it through setters. The same seven values
 * are copied into TurboSyncPayload for clients, and CODEC maps them to and from named entries.
 */
package com.alverex.powercraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class TurboData {
    private boolean active;
    private int coexistenceDays;
    private boolean pactFormed;
    
    // Hız kademesi ve yetenek cooldown'ları
    private int speedLevel;
    /**
     * A cooldown at zero or below means the ability is ready. The packet handler sets dash, claw
     * and roar to 200, 240 and 600.
     */
    private int dashCooldown;
    private int clawCooldown;
    private int roarCooldown;

    /**
     * The default is inactive, with no pact, no days, no cooldowns and speed tier 3.
     */
    public TurboData() {
        this(false, 0, false, 3, 0, 0, 0);
    }

    public TurboData(boolean active, int coexistenceDays, boolean pactFormed, int speedLevel, int dashCooldown, int clawCooldown, int roarCooldown) {
        this.active = active;
        this.coexistenceDays = coexistenceDays;
        this.pactFormed = pactFormed;
        // A speed of zero or below is replaced with 3, so a stored 0 or -2 loads as 3.
        // setSpeedLevel does not apply this rule, and no upper bound is enforced here.
        this.speedLevel = speedLevel <= 0 ? 3 : speedLevel;
        this.dashCooldown = dashCooldown;
        this.clawCooldown = clawCooldown;
        this.roarCooldown = roarCooldown;
    }

    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }

    public int getCoexistenceDays() { return coexistenceDays; }
    public void setCoexistenceDays(int coexistenceDays) { this.coexistenceDays = coexistenceDays; }

    public boolean isPactFormed() { return pactFormed; }
    public void setPactFormed(boolean pactFormed) { this.pactFormed = pactFormed; }

    public int getSpeedLevel() { return speedLevel; }
    public void setSpeedLevel(int speedLevel) { this.speedLevel = speedLevel; }

    public int getDashCooldown() { return dashCooldown; }
    public void setDashCooldown(int dashCooldown) { this.dashCooldown = dashCooldown; }

    public int getClawCooldown() { return clawCooldown; }
    public void setClawCooldown(int clawCooldown) { this.clawCooldown = clawCooldown; }

    public int getRoarCooldown() { return roarCooldown; }
    public void setRoarCooldown(int roarCooldown) { this.roarCooldown = roarCooldown; }

    /**
     * Every entry has an orElse default, so data lacking "speedLevel" decodes with 3, and missing
     * booleans and ints become false and 0. The seven fields must stay in the same order as the
     * constructor's parameters, because apply passes them positionally to TurboData::new.
     */
    public static final Codec<TurboData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.BOOL.fieldOf("active").orElse(false).forGetter(TurboData::isActive),
            Codec.INT.fieldOf("coexistenceDays").orElse(0).forGetter(TurboData::getCoexistenceDays),
            Codec.BOOL.fieldOf("pactFormed").orElse(false).forGetter(TurboData::isPactFormed),
            Codec.INT.fieldOf("speedLevel").orElse(3).forGetter(TurboData::getSpeedLevel),
            Codec.INT.fieldOf("dashCooldown").orElse(0).forGetter(TurboData::getDashCooldown),
            Codec.INT.fieldOf("clawCooldown").orElse(0).forGetter(TurboData::getClawCooldown),
            Codec.INT.fieldOf("roarCooldown").orElse(0).forGetter(TurboData::getRoarCooldown)
    ).apply(inst, TurboData::new));
}
