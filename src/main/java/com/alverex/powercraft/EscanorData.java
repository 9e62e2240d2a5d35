/*
 * Per-player Escanor state: an on/off flag, a power level clamped by its setter, a chosen-wielder
 * flag, and a record of a thrown Rhitta (UUID text, dimension, position and a flag). CODEC saves
 * only these fields. The charging, The One and recall fields are runtime state that every
 * constructor resets, so they return to defaults whenever the data is decoded.
 */
package com.alverex.powercraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

public class EscanorData {
    private boolean active;
    /**
     * Only setPower clamps this range. The constructors and CODEC store whatever value they are
     * given.
     */
    private float power; // 0.0 to 1.0
    private boolean chosenWielder; // true if this player is the chosen wielder

    // Rhitta throw recall details
    private String thrownRhittaUuidStr;
    private String thrownRhittaDim;
    private double thrownRhittaX;
    private double thrownRhittaY;
    private double thrownRhittaZ;
    /**
     * This flag is stored separately and is not kept in step with the UUID or position by this
     * class.
     */
    private boolean hasThrownRhitta;

    // Transient state, not written by the codec
    private transient boolean charging;
    private transient int chargeTicks;
    private transient boolean theOneActive;
    private transient boolean recallingRhitta;
    private transient int recallTicks;

    public EscanorData() {
        this(false, 0.0F, false, "", "", 0.0, 0.0, 0.0, false);
    }

    public EscanorData(boolean active, float power) {
        this(active, power, false, "", "", 0.0, 0.0, 0.0, false);
    }

    public EscanorData(boolean active, float power, boolean chosenWielder) {
        this(active, power, chosenWielder, "", "", 0.0, 0.0, 0.0, false);
    }

    /**
     * CODEC builds objects through this constructor, so the parameter order must match the order
     * of fields in CODEC's group.
     */
    public EscanorData(boolean active, float power, boolean chosenWielder,
                       String thrownRhittaUuidStr, String thrownRhittaDim,
                       double thrownRhittaX, double thrownRhittaY, double thrownRhittaZ,
                       boolean hasThrownRhitta) {
        this.active = active;
        this.power = power;
        this.chosenWielder = chosenWielder;
        this.thrownRhittaUuidStr = thrownRhittaUuidStr;
        this.thrownRhittaDim = thrownRhittaDim;
        this.thrownRhittaX = thrownRhittaX;
        this.thrownRhittaY = thrownRhittaY;
        this.thrownRhittaZ = thrownRhittaZ;
        this.hasThrownRhitta = hasThrownRhitta;
        
        this.charging = false;
        this.chargeTicks = 0;
        this.theOneActive = false;
        this.recallingRhitta = false;
        this.recallTicks = 0;
    }

    public boolean isCharging() {
        return charging;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public int getChargeTicks() {
        return chargeTicks;
    }

    public void setChargeTicks(int chargeTicks) {
        this.chargeTicks = chargeTicks;
    }

    public boolean isTheOneActive() {
        return theOneActive;
    }

    public void setTheOneActive(boolean active) {
        this.theOneActive = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public float getPower() {
        return power;
    }

    public void setPower(float power) {
        // Out-of-range input is pinned to the nearest bound: 1.4 becomes 1.0 and -0.2 becomes 0.0.
        this.power = Math.max(0.0F, Math.min(1.0F, power));
    }

    public boolean isChosenWielder() {
        return chosenWielder;
    }

    public void setChosenWielder(boolean chosenWielder) {
        this.chosenWielder = chosenWielder;
    }

    public String getThrownRhittaUuidStr() {
        return thrownRhittaUuidStr;
    }

    public void setThrownRhittaUuidStr(String uuidStr) {
        this.thrownRhittaUuidStr = uuidStr;
    }

    /**
     * Returns null instead of throwing when the stored text is null, empty or not a valid UUID.
     */
    public UUID getThrownRhittaUuid() {
        if (this.thrownRhittaUuidStr == null || this.thrownRhittaUuidStr.isEmpty()) {
            return null;
        }
        try {
            return UUID.fromString(this.thrownRhittaUuidStr);
        } catch (Exception e) {
            return null;
        }
    }

    public void setThrownRhittaUuid(UUID uuid) {
        // A null UUID is stored as "", which getThrownRhittaUuid reads back as null.
        this.thrownRhittaUuidStr = uuid != null ? uuid.toString() : "";
    }

    public String getThrownRhittaDim() {
        return thrownRhittaDim;
    }

    public void setThrownRhittaDim(String dim) {
        this.thrownRhittaDim = dim;
    }

    public double getThrownRhittaX() {
        return thrownRhittaX;
    }

    public void setThrownRhittaX(double x) {
        this.thrownRhittaX = x;
    }

    public double getThrownRhittaY() {
        return thrownRhittaY;
    }

    public void setThrownRhittaY(double y) {
        this.thrownRhittaY = y;
    }

    public double getThrownRhittaZ() {
        return thrownRhittaZ;
    }

    public void setThrownRhittaZ(double z) {
        this.thrownRhittaZ = z;
    }

    public boolean hasThrownRhitta() {
        return hasThrownRhitta;
    }

    public void setHasThrownRhitta(boolean has) {
        this.hasThrownRhitta = has;
    }

    public boolean isRecallingRhitta() {
        return recallingRhitta;
    }

    public void setRecallingRhitta(boolean recalling) {
        this.recallingRhitta = recalling;
    }

    public int getRecallTicks() {
        return recallTicks;
    }

    public void setRecallTicks(int ticks) {
        this.recallTicks = ticks;
    }

    /**
     * Every field except active and power has a default through orElse, so data missing those
     * fields still decodes. Missing active or power makes decoding fail.
     */
    public static final Codec<EscanorData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.fieldOf("active").forGetter(EscanorData::isActive),
            Codec.FLOAT.fieldOf("power").forGetter(EscanorData::getPower),
            Codec.BOOL.fieldOf("chosenWielder").orElse(false).forGetter(EscanorData::isChosenWielder),
            Codec.STRING.fieldOf("thrownRhittaUuidStr").orElse("").forGetter(EscanorData::getThrownRhittaUuidStr),
            Codec.STRING.fieldOf("thrownRhittaDim").orElse("").forGetter(EscanorData::getThrownRhittaDim),
            Codec.DOUBLE.fieldOf("thrownRhittaX").orElse(0.0).forGetter(EscanorData::getThrownRhittaX),
            Codec.DOUBLE.fieldOf("thrownRhittaY").orElse(0.0).forGetter(EscanorData::getThrownRhittaY),
            Codec.DOUBLE.fieldOf("thrownRhittaZ").orElse(0.0).forGetter(EscanorData::getThrownRhittaZ),
            Codec.BOOL.fieldOf("hasThrownRhitta").orElse(false).forGetter(EscanorData::hasThrownRhitta)
    ).apply(instance, EscanorData::new));

    @Override
    public String toString() {
        // Leaves out the UUID, dimension, position and all runtime fields.
        return "EscanorData{active=" + active + ", power=" + power + ", chosenWielder=" + chosenWielder + 
               ", hasThrownRhitta=" + hasThrownRhitta + "}";
    }
}
