/*
 * Mutable holder for one player's Gojo state: an active flag, an infinity flag and four integer
 * cooldowns, with a Codec that reads and writes the same six values. GojoCommand fetches it as the
 * player's GOJO_DATA attachment, changes it through the setters and copies every field into a
 * GojoSyncPayload. A new field therefore needs the constructor and codec updated together, and the
 * sync payload as well if clients should see it.
 */
package com.alverex.powercraft;

public class GojoData {
    private boolean active;
    private boolean infinityActive;
    private int blueCooldown;
    private int redCooldown;
    private int purpleCooldown;
    private int domainCooldown;

    /**
     * Defaults match the codec's orElse values, so a fresh instance and one decoded from empty
     * data hold the same content: inactive, no infinity, all cooldowns 0.
     */
    public GojoData() {
        this(false, false, 0, 0, 0, 0);
    }

    /**
     * Argument order is the order in which RecordCodecBuilder passes decoded fields, so it must
     * stay in step with the group list in CODEC.
     */
    public GojoData(boolean active, boolean infinityActive, int blueCooldown, int redCooldown, int purpleCooldown, int domainCooldown) {
        this.active = active;
        this.infinityActive = infinityActive;
        this.blueCooldown = blueCooldown;
        this.redCooldown = redCooldown;
        this.purpleCooldown = purpleCooldown;
        this.domainCooldown = domainCooldown;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isInfinityActive() {
        return infinityActive;
    }

    public void setInfinityActive(boolean infinityActive) {
        this.infinityActive = infinityActive;
    }

    public int getBlueCooldown() {
        return blueCooldown;
    }

    public void setBlueCooldown(int blueCooldown) {
        this.blueCooldown = blueCooldown;
    }

    public int getRedCooldown() {
        return redCooldown;
    }

    public void setRedCooldown(int redCooldown) {
        this.redCooldown = redCooldown;
    }

    public int getPurpleCooldown() {
        return purpleCooldown;
    }

    public void setPurpleCooldown(int purpleCooldown) {
        this.purpleCooldown = purpleCooldown;
    }

    public int getDomainCooldown() {
        return domainCooldown;
    }

    public void setDomainCooldown(int domainCooldown) {
        this.domainCooldown = domainCooldown;
    }

    /**
     * Each field falls back to false or 0 when its key is absent, so partial data still decodes;
     * the six group entries map by position onto the six-argument constructor.
     */
    public static final com.mojang.serialization.Codec<GojoData> CODEC = com.mojang.serialization.codecs.RecordCodecBuilder.create(instance -> instance.group(
            com.mojang.serialization.Codec.BOOL.fieldOf("active").orElse(false).forGetter(GojoData::isActive),
            com.mojang.serialization.Codec.BOOL.fieldOf("infinityActive").orElse(false).forGetter(GojoData::isInfinityActive),
            com.mojang.serialization.Codec.INT.fieldOf("blueCooldown").orElse(0).forGetter(GojoData::getBlueCooldown),
            com.mojang.serialization.Codec.INT.fieldOf("redCooldown").orElse(0).forGetter(GojoData::getRedCooldown),
            com.mojang.serialization.Codec.INT.fieldOf("purpleCooldown").orElse(0).forGetter(GojoData::getPurpleCooldown),
            com.mojang.serialization.Codec.INT.fieldOf("domainCooldown").orElse(0).forGetter(GojoData::getDomainCooldown)
    ).apply(instance, GojoData::new));

    @Override
    public String toString() {
        return "GojoData{" +
                "active=" + active +
                ", infinityActive=" + infinityActive +
                ", blueCooldown=" + blueCooldown +
                ", redCooldown=" + redCooldown +
                ", purpleCooldown=" + purpleCooldown +
                ", domainCooldown=" + domainCooldown +
                '}';
    }
}
