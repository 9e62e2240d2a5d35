/*
 * Holds mutable state for a shadow-themed ability set: flags, a soldier count, the last killed
 * entity type, per-type army counts and six cooldown counters. CODEC maps that state to twelve
 * named fields and rebuilds objects through the full constructor. The accessors do no validation,
 * so callers own ranges and meaning. The only derived value is the army count string, which falls
 * back to a fixed default set when unset.
 */
package com.alverex.powercraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class JinWooData {
    // Codec for serialization
    public static final Codec<JinWooData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.BOOL.fieldOf("active").forGetter(JinWooData::isActive),
        Codec.INT.fieldOf("shadowSoldierCount").forGetter(JinWooData::getShadowSoldierCount),
        Codec.BOOL.fieldOf("stealthActive").forGetter(JinWooData::isStealthActive),
        Codec.BOOL.fieldOf("daggerStored").forGetter(JinWooData::isDaggerStored),
        Codec.STRING.fieldOf("lastKilledEntityType").forGetter(JinWooData::getLastKilledEntityType),
        Codec.STRING.fieldOf("shadowArmyCounts").forGetter(JinWooData::getShadowArmyCounts),
        Codec.INT.fieldOf("ariseCooldown").forGetter(JinWooData::getAriseCooldown),
        Codec.INT.fieldOf("exchangeCooldown").forGetter(JinWooData::getExchangeCooldown),
        Codec.INT.fieldOf("dominatorCooldown").forGetter(JinWooData::getDominatorCooldown),
        Codec.INT.fieldOf("domainCooldown").forGetter(JinWooData::getDomainCooldown),
        Codec.INT.fieldOf("stealthCooldown").forGetter(JinWooData::getStealthCooldown),
        Codec.INT.fieldOf("storeCooldown").forGetter(JinWooData::getStoreCooldown)
    ).apply(instance, (active, shadowSoldierCount, stealthActive, daggerStored, lastKilledEntityType, shadowArmyCounts, ariseCooldown, exchangeCooldown, dominatorCooldown, domainCooldown, stealthCooldown, storeCooldown) -> {
        // The lambda's arguments follow the group order above, and the constructor takes them in
        // that same order. Reordering a field in one place but not the other would silently swap
        // same-typed values, such as two cooldowns.
        return new JinWooData(active, shadowSoldierCount, stealthActive, daggerStored, lastKilledEntityType, shadowArmyCounts, ariseCooldown, exchangeCooldown, dominatorCooldown, domainCooldown, stealthCooldown, storeCooldown);
    }));
    
    private boolean active = false;
    private int shadowSoldierCount = 0;
    private boolean stealthActive = false;
    private boolean daggerStored = false;
    /**
     * Uses the literal "none" rather than null, so the Codec.STRING field has a value to encode
     * before anything is recorded.
     */
    private String lastKilledEntityType = "none";
    // counts per shadow army type as "name=count" entries separated by ';'; empty means the default set
    private String shadowArmyCounts = "";
    /**
     * Six independent counters that are stored and returned unchanged. Nothing here decrements
     * them or limits their range.
     */
    private int ariseCooldown = 0;
    private int exchangeCooldown = 0;
    private int dominatorCooldown = 0;
    private int domainCooldown = 0;
    private int stealthCooldown = 0;
    private int storeCooldown = 0;

    /**
     * Leaves every field at its initializer: all flags false, all counts and cooldowns zero, and
     * "none" as the last killed entity type.
     */
    public JinWooData() {}

    /**
     * Assigns every argument directly, including null strings. The null army count is the only one
     * absorbed later, by getShadowArmyCounts.
     */
    public JinWooData(boolean active, int shadowSoldierCount, boolean stealthActive, boolean daggerStored, String lastKilledEntityType, String shadowArmyCounts, int ariseCooldown, int exchangeCooldown, int dominatorCooldown, int domainCooldown, int stealthCooldown, int storeCooldown) {
        this.active = active;
        this.shadowSoldierCount = shadowSoldierCount;
        this.stealthActive = stealthActive;
        this.daggerStored = daggerStored;
        this.lastKilledEntityType = lastKilledEntityType;
        this.shadowArmyCounts = shadowArmyCounts;
        this.ariseCooldown = ariseCooldown;
        this.exchangeCooldown = exchangeCooldown;
        this.dominatorCooldown = dominatorCooldown;
        this.domainCooldown = domainCooldown;
        this.stealthCooldown = stealthCooldown;
        this.storeCooldown = storeCooldown;
    }

    /**
     * Treats null and "" alike, returning the fixed default; for example, a fresh object yields
     * six entries whose counts sum to 9. Any other string, even a malformed one, is returned as
     * stored.
     */
    public String getShadowArmyCounts() {
        if (shadowArmyCounts == null || shadowArmyCounts.isEmpty()) {
            return "general=1;igris=1;tank=1;infantry=3;wolf=2;kaisel=1";
        }
        return shadowArmyCounts;
    }

    /**
     * Stores the value without parsing it. Setting "" or null brings back the default set on the
     * next read.
     */
    public void setShadowArmyCounts(String s) {
        this.shadowArmyCounts = s;
    }

    public String getLastKilledEntityType() {
        return lastKilledEntityType;
    }

    public void setLastKilledEntityType(String type) {
        this.lastKilledEntityType = type;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getShadowSoldierCount() {
        return shadowSoldierCount;
    }

    /**
     * Accepts any int, including negatives; no link to the army count string is kept.
     */
    public void setShadowSoldierCount(int count) {
        this.shadowSoldierCount = count;
    }

    public boolean isStealthActive() {
        return stealthActive;
    }

    public void setStealthActive(boolean stealthActive) {
        this.stealthActive = stealthActive;
    }

    public boolean isDaggerStored() {
        return daggerStored;
    }

    public void setDaggerStored(boolean daggerStored) {
        this.daggerStored = daggerStored;
    }

    public int getAriseCooldown() {
        return ariseCooldown;
    }

    /**
     * Stores the value as given; the same holds for the other five cooldown setters.
     */
    public void setAriseCooldown(int cd) {
        this.ariseCooldown = cd;
    }

    public int getExchangeCooldown() {
        return exchangeCooldown;
    }

    public void setExchangeCooldown(int cd) {
        this.exchangeCooldown = cd;
    }

    public int getDominatorCooldown() {
        return dominatorCooldown;
    }

    public void setDominatorCooldown(int cd) {
        this.dominatorCooldown = cd;
    }

    public int getDomainCooldown() {
        return domainCooldown;
    }

    public void setDomainCooldown(int cd) {
        this.domainCooldown = cd;
    }

    public int getStealthCooldown() {
        return stealthCooldown;
    }

    public void setStealthCooldown(int cd) {
        this.stealthCooldown = cd;
    }

    public int getStoreCooldown() {
        return storeCooldown;
    }

    public void setStoreCooldown(int cd) {
        this.storeCooldown = cd;
    }
}
