/*
 * Mutable per-holder state for the blade: an active flag, three toggles (passive buffs, truth
 * sight, awakened form) and three tick-based cooldowns. CODEC reads and writes all seven fields;
 * only "active" is required, and any other missing key decodes to the same default the fields
 * start with, so data lacking cooldown keys loads with zero cooldowns. The shorter constructors
 * chain to the seven-argument one and fill the cooldowns they omit with zero. Each tickCooldown
 * call lowers every positive cooldown by one.
 */
package com.alverex.powercraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class IsmailsBladeData {

    /**
     * The only field CODEC requires when decoding; every other key is optional.
     */
    private boolean active = false;


    
    // ——— Pasif buff'ların aktif/deaktif durumu ———
    // Default: true (aktif)
    private boolean passiveBuffsActive = true;

    private boolean truthSightActive = false;        // "Gerçeği Gören Göz"
    private boolean awakenedForm = false;            // Uyandırılmış form mu?

    // ——— Skill Cooldown'ları (tick cinsinden) ———
    private int judgmentCooldown = 0;
    
 

    /**
     * Counted in ticks like judgmentCooldown; tickCooldown never takes it below zero.
     */
    private int domainCooldown = 0;

    private int eyeCooldown = 0; // Eye yeteneğinin bekleme süresi
    
    // ——— Codec ———
    public static final Codec<IsmailsBladeData> CODEC = RecordCodecBuilder.create(inst ->
            inst.group(
                    Codec.BOOL.fieldOf("active").forGetter(IsmailsBladeData::isActive),
                    Codec.BOOL.optionalFieldOf("passiveBuffsActive", true).forGetter(IsmailsBladeData::isPassiveBuffsActive),
                    Codec.BOOL.optionalFieldOf("truthSightActive", false).forGetter(IsmailsBladeData::isTruthSightActive),
                    Codec.BOOL.optionalFieldOf("awakenedForm", false).forGetter(IsmailsBladeData::isAwakenedForm),
                    Codec.INT.optionalFieldOf("judgmentCooldown", 0).forGetter(IsmailsBladeData::getJudgmentCooldown),
                    Codec.INT.optionalFieldOf("domainCooldown",   0).forGetter(IsmailsBladeData::getDomainCooldown),
                    Codec.INT.optionalFieldOf("eyeCooldown",      0).forGetter(IsmailsBladeData::getEyeCooldown)
            ).apply(inst, (active, passiveBuffsActive, truthSightActive, awakenedForm,
                           judgmentCooldown, domainCooldown, eyeCooldown) ->
                    new IsmailsBladeData(active, passiveBuffsActive, truthSightActive, awakenedForm,
                            judgmentCooldown, domainCooldown, eyeCooldown)));


    // ——— Constructor ———
    public IsmailsBladeData() {}

    /**
     * Sets all three cooldowns to zero.
     */
    public IsmailsBladeData(boolean active, boolean passiveBuffsActive,
                            boolean truthSightActive, boolean awakenedForm) {

        this(active, passiveBuffsActive, truthSightActive, awakenedForm, 0, 0, 0);
    }

    /**
     * Keeps the given judgment cooldown and sets the domain and eye cooldowns to zero.
     */
    public IsmailsBladeData(boolean active, boolean passiveBuffsActive,
                            boolean truthSightActive, boolean awakenedForm, 
                            int judgmentCooldown) {
        this(active, passiveBuffsActive, truthSightActive, awakenedForm, judgmentCooldown, 0, 0);
    }

    public IsmailsBladeData(boolean active, boolean passiveBuffsActive,
                            boolean truthSightActive, boolean awakenedForm, 
                            int judgmentCooldown, int domainCooldown, int eyeCooldown) {
        this.active = active;
        this.passiveBuffsActive = passiveBuffsActive;
        this.truthSightActive = truthSightActive;
        this.awakenedForm = awakenedForm;

        
        this.judgmentCooldown = judgmentCooldown;
        this.domainCooldown = domainCooldown;
        this.eyeCooldown = eyeCooldown;
    }

    // ——— Cooldown Tick ———
    public void tickCooldown() {
        // The > 0 guard stops each counter at zero; a negative value stored through a setter is
        // left unchanged by this method.
        if (judgmentCooldown > 0) judgmentCooldown--;
        if (domainCooldown   > 0) domainCooldown--;
        if (eyeCooldown > 0) eyeCooldown--;
    }

    /**
     * Setters store the value without clamping; setting 40 takes 40 tickCooldown calls to return
     * to zero.
     */
    public int getEyeCooldown() { return eyeCooldown; }
    public void setEyeCooldown(int eyeCooldown) { this.eyeCooldown = eyeCooldown; }

    // ——— Getters & Setters ———

    public int getDomainCooldown() { return domainCooldown; }
    public void setDomainCooldown(int domainCooldown) { this.domainCooldown = domainCooldown; eyeCooldown =  this.eyeCooldown;}

    public int getJudgmentCooldown() { return judgmentCooldown; }
    public void setJudgmentCooldown(int judgmentCooldown) { this.judgmentCooldown = judgmentCooldown; }

    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }

    /**
     * Defaults to true both here and in CODEC's optional field, so decoded data without this key
     * keeps buffs on.
     */
    public boolean isPassiveBuffsActive() { return passiveBuffsActive; }
    public void setPassiveBuffsActive(boolean passiveBuffsActive) {
        this.passiveBuffsActive = passiveBuffsActive;
    }

    public boolean isTruthSightActive() { return truthSightActive; }
    public void setTruthSightActive(boolean truthSightActive) { this.truthSightActive = truthSightActive; }

    public boolean isAwakenedForm() { return awakenedForm; }
    public void setAwakenedForm(boolean awakenedForm) { this.awakenedForm = awakenedForm; }

}
