/*
 * Holds a player's Saitama state as plain getters and setters: an active flag, a serious-mode flag
 * and three integer cooldowns. There are two persistence paths, the CODEC and the save/load pair
 * over a CompoundTag, and both use the same five key names. save(holder) stores the instance as
 * the player's attachment.
 */
package com.alverex.powercraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.attachment.IAttachmentHolder;

public class SaitamaData {
    private boolean active = false;
    private boolean seriousMode = false;

    // Cooldowns
    private int consecutiveCooldown = 0;
    private int seriousPunchCooldown = 0;
    private int tableFlipCooldown = 0;

    /**
     * Field order in group must match the lambda's parameters and the five-argument constructor;
     * with plain fieldOf, a missing key makes decoding fail rather than fall back to a default.
     */
    public static final Codec<SaitamaData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.fieldOf("active").forGetter(SaitamaData::isActive),
            Codec.BOOL.fieldOf("seriousMode").forGetter(SaitamaData::isSeriousMode),
            Codec.INT.fieldOf("consecutiveCooldown").forGetter(SaitamaData::getConsecutiveCooldown),
            Codec.INT.fieldOf("seriousPunchCooldown").forGetter(SaitamaData::getSeriousPunchCooldown),
            Codec.INT.fieldOf("tableFlipCooldown").forGetter(SaitamaData::getTableFlipCooldown)
    ).apply(instance, (active, serious, consec, serious_cd, table_cd) -> new SaitamaData(active, serious, consec, serious_cd, table_cd)));

    /**
     * Default state is inactive, not serious, with all three cooldowns at zero.
     */
    public SaitamaData() {}

    public SaitamaData(boolean active, boolean seriousMode, int consecutiveCooldown, int seriousPunchCooldown,
            int tableFlipCooldown) {
        this.active = active;
        this.seriousMode = seriousMode;
        this.consecutiveCooldown = consecutiveCooldown;
        this.seriousPunchCooldown = seriousPunchCooldown;
        this.tableFlipCooldown = tableFlipCooldown;
    }

    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }

    public boolean isSeriousMode() { return seriousMode; }
    public void setSeriousMode(boolean seriousMode) { this.seriousMode = seriousMode; }

    public int getConsecutiveCooldown() { return consecutiveCooldown; }
    public void setConsecutiveCooldown(int cd) { this.consecutiveCooldown = cd; }

    public int getSeriousPunchCooldown() { return seriousPunchCooldown; }
    public void setSeriousPunchCooldown(int cd) { this.seriousPunchCooldown = cd; }

    public int getTableFlipCooldown() { return tableFlipCooldown; }
    public void setTableFlipCooldown(int cd) { this.tableFlipCooldown = cd; }

    /**
     * Writes all five fields under the same key names the CODEC uses.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("active", this.active);
        tag.putBoolean("seriousMode", this.seriousMode);
        tag.putInt("consecutiveCooldown", this.consecutiveCooldown);
        tag.putInt("seriousPunchCooldown", this.seriousPunchCooldown);
        tag.putInt("tableFlipCooldown", this.tableFlipCooldown);
        return tag;
    }

    public void load(CompoundTag tag) {
        // Each key is read only if present, so a tag missing a field leaves that field's current
        // value in place; an empty tag changes nothing.
        if (tag.contains("active")) this.active = tag.getBoolean("active");
        if (tag.contains("seriousMode")) this.seriousMode = tag.getBoolean("seriousMode");
        if (tag.contains("consecutiveCooldown")) this.consecutiveCooldown = tag.getInt("consecutiveCooldown");
        if (tag.contains("seriousPunchCooldown")) this.seriousPunchCooldown = tag.getInt("seriousPunchCooldown");
        if (tag.contains("tableFlipCooldown")) this.tableFlipCooldown = tag.getInt("tableFlipCooldown");
    }

    /**
     * Stores this object as the SAITAMA_DATA attachment only when the holder is a ServerPlayer;
     * any other holder is ignored.
     */
    public void save(IAttachmentHolder holder) {
        if (holder instanceof ServerPlayer player) {
            player.setData(PowerCraftMod.SAITAMA_DATA.get(), this);
        }
    }
}
