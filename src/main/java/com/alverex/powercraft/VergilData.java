/*
 * Holds the per-player state for the Vergil power: an active flag, a concentration meter, the SDT
 * state with its tick count and energy, and four ability cooldowns counted in ticks. Two
 * serializers carry the same nine fields. CODEC uses named fields for stored data. STREAM_CODEC is
 * positional, for the network, so its decode order must stay identical to its encode order. The
 * concentration and energy setters clamp their values, while the other setters store whatever they
 * receive. The cooldowns only count down when a caller invokes tickCooldowns once per tick.
 */
package com.alverex.powercraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public class VergilData {

    private boolean active;
    /**
     * Concentration is kept in 0..300 by its setter and read through three tiers by
     * getConcentrationTier.
     */
    private float concentration;

    private boolean sdtActive;
    private int sdtTicks;
    /**
     * SDT energy is kept in 0..1000 by its setter.
     */
    private int sdtEnergy;

    /**
     * Each cooldown is a count of remaining ticks, where 0 means the ability is ready.
     */
    private int judgementCutCooldown;
    private int trickCooldown;
    private int mirageBladesCooldown;
    private int jceCooldown;

    /**
     * Decoding goes straight to the nine-argument constructor, so stored values skip the setter
     * clamps.
     */
    public static final Codec<VergilData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.fieldOf("active").forGetter(VergilData::isActive),
            Codec.FLOAT.fieldOf("concentration").forGetter(VergilData::getConcentration),
            Codec.BOOL.fieldOf("sdtActive").forGetter(VergilData::isSdtActive),
            Codec.INT.fieldOf("sdtTicks").forGetter(VergilData::getSdtTicks),
            Codec.INT.fieldOf("sdtEnergy").forGetter(VergilData::getSdtEnergy),
            Codec.INT.fieldOf("judgementCutCooldown").forGetter(VergilData::getJudgementCutCooldown),
            Codec.INT.fieldOf("trickCooldown").forGetter(VergilData::getTrickCooldown),
            Codec.INT.fieldOf("mirageBladesCooldown").forGetter(VergilData::getMirageBladesCooldown),
            Codec.INT.fieldOf("jceCooldown").forGetter(VergilData::getJceCooldown)
    ).apply(instance, VergilData::new));

    /**
     * The buffer carries no field names: fields are read back purely by position.
     */
    public static final StreamCodec<ByteBuf, VergilData> STREAM_CODEC = new StreamCodec<ByteBuf, VergilData>() {
        @Override
        public VergilData decode(ByteBuf buf) {
            // The read order must mirror encode exactly, because one swapped pair of INT reads
            // would silently swap two cooldowns.
            boolean active = ByteBufCodecs.BOOL.decode(buf);
            float concentration = ByteBufCodecs.FLOAT.decode(buf);
            boolean sdtActive = ByteBufCodecs.BOOL.decode(buf);
            int sdtTicks = ByteBufCodecs.INT.decode(buf);
            int sdtEnergy = ByteBufCodecs.INT.decode(buf);
            int jcCd = ByteBufCodecs.INT.decode(buf);
            int trickCd = ByteBufCodecs.INT.decode(buf);
            int mirageCd = ByteBufCodecs.INT.decode(buf);
            int jceCd = ByteBufCodecs.INT.decode(buf);
            return new VergilData(active, concentration, sdtActive, sdtTicks, sdtEnergy, jcCd, trickCd, mirageCd, jceCd);
        }

        @Override
        public void encode(ByteBuf buf, VergilData data) {
            ByteBufCodecs.BOOL.encode(buf, data.isActive());
            ByteBufCodecs.FLOAT.encode(buf, data.getConcentration());
            ByteBufCodecs.BOOL.encode(buf, data.isSdtActive());
            ByteBufCodecs.INT.encode(buf, data.getSdtTicks());
            ByteBufCodecs.INT.encode(buf, data.getSdtEnergy());
            ByteBufCodecs.INT.encode(buf, data.getJudgementCutCooldown());
            ByteBufCodecs.INT.encode(buf, data.getTrickCooldown());
            ByteBufCodecs.INT.encode(buf, data.getMirageBladesCooldown());
            ByteBufCodecs.INT.encode(buf, data.getJceCooldown());
        }
    };

    /**
     * A fresh instance is inactive, with every meter and cooldown at zero.
     */
    public VergilData() {
        this.active = false;
        this.concentration = 0.0f;
        this.sdtActive = false;
        this.sdtTicks = 0;
        this.sdtEnergy = 0;
        this.judgementCutCooldown = 0;
        this.trickCooldown = 0;
        this.mirageBladesCooldown = 0;
        this.jceCooldown = 0;
    }

    /**
     * Stores every argument as given, with no clamping, and both codecs use it.
     */
    public VergilData(boolean active, float concentration, boolean sdtActive, int sdtTicks, int sdtEnergy, int judgementCutCooldown, int trickCooldown, int mirageBladesCooldown, int jceCooldown) {
        this.active = active;
        this.concentration = concentration;
        this.sdtActive = sdtActive;
        this.sdtTicks = sdtTicks;
        this.sdtEnergy = sdtEnergy;
        this.judgementCutCooldown = judgementCutCooldown;
        this.trickCooldown = trickCooldown;
        this.mirageBladesCooldown = mirageBladesCooldown;
        this.jceCooldown = jceCooldown;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public float getConcentration() {
        return concentration;
    }

    public void setConcentration(float concentration) {
        // Clamps to 0..300, so 350 becomes 300 and -5 becomes 0.
        this.concentration = Math.max(0.0f, Math.min(300.0f, concentration));
    }

    /**
     * The tiers are thresholds: 99.9 gives tier 1, 100 gives tier 2, and 200 up to the 300 maximum
     * gives tier 3.
     */
    public int getConcentrationTier() {
        if (concentration >= 200.0f) return 3;
        if (concentration >= 100.0f) return 2;
        return 1;
    }

    public boolean isSdtActive() {
        return sdtActive;
    }

    public void setSdtActive(boolean sdtActive) {
        this.sdtActive = sdtActive;
    }

    public int getSdtTicks() {
        return sdtTicks;
    }

    public void setSdtTicks(int sdtTicks) {
        this.sdtTicks = sdtTicks;
    }

    public int getSdtEnergy() {
        return sdtEnergy;
    }

    public void setSdtEnergy(int sdtEnergy) {
        // Clamps to 0..1000, so an increase on top of a full 1000 has no effect.
        this.sdtEnergy = Math.max(0, Math.min(1000, sdtEnergy));
    }

    public int getJudgementCutCooldown() {
        return judgementCutCooldown;
    }

    public void setJudgementCutCooldown(int judgementCutCooldown) {
        this.judgementCutCooldown = judgementCutCooldown;
    }

    public int getTrickCooldown() {
        return trickCooldown;
    }

    public void setTrickCooldown(int trickCooldown) {
        this.trickCooldown = trickCooldown;
    }

    public int getMirageBladesCooldown() {
        return mirageBladesCooldown;
    }

    public void setMirageBladesCooldown(int mirageBladesCooldown) {
        this.mirageBladesCooldown = mirageBladesCooldown;
    }

    public int getJceCooldown() {
        return jceCooldown;
    }

    public void setJceCooldown(int jceCooldown) {
        this.jceCooldown = jceCooldown;
    }

    /**
     * Each cooldown drops by one and stops at zero; a negative value set through a setter is left
     * unchanged.
     */
    public void tickCooldowns() {
        if (judgementCutCooldown > 0) judgementCutCooldown--;
        if (trickCooldown > 0) trickCooldown--;
        if (mirageBladesCooldown > 0) mirageBladesCooldown--;
        if (jceCooldown > 0) jceCooldown--;
    }
}
