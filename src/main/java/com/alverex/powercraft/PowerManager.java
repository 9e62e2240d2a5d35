/*
 * Answers which single power a player holds and removes them all. getActivePower checks each
 * power's attached data in a fixed order and returns the first match, and every other query here
 * is built on it. cleanseAllPowers clears each power's data, tick-handler state, flight and
 * domain. It then syncs the cleared state to the client, plays effects and announces the result.
 * Each power has its own data object fetched with player.getData, and this class only flips flags
 * and zeroes counters on them.
 */
package com.alverex.powercraft;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class PowerManager {

    /**
     * Priority is the order of the checks below, and the first match wins. For example, a player
     * whose Gojo data is active while holding the blade item gets GOJO, because the item check
     * runs last. A null player yields NONE.
     */
    public static PowerType getActivePower(Player player) {
        if (player == null) return PowerType.NONE;
        
        // 1. Escanor
        EscanorData escanor = player.getData(PowerCraftMod.ESCANOR_DATA.get());
        // Escanor counts as held while merely chosen as wielder, even when not active, so a chosen
        // but dormant wielder still blocks other powers.
        if (escanor != null && (escanor.isActive() || escanor.isChosenWielder())) return PowerType.ESCANOR;
        
        // 2. Gojo
        GojoData gojo = player.getData(PowerCraftMod.GOJO_DATA.get());
        if (gojo != null && gojo.isActive()) return PowerType.GOJO;
        
        // 3. Turbo
        TurboData turbo = player.getData(PowerCraftMod.TURBO_DATA.get());
        // Turbo likewise counts once the pact is formed, whatever its active flag says.
        if (turbo != null && (turbo.isActive() || turbo.isPactFormed())) return PowerType.TURBO;

        // 4. Rimuru
        RimuruData rimuru = player.getData(PowerCraftMod.RIMURU_DATA.get());
        if (rimuru != null && rimuru.isActive()) {
            return PowerType.RIMURU;
        }

        // 5. Jin-Woo
        JinWooData jinwoo = player.getData(PowerCraftMod.JINWOO_DATA.get());
        if (jinwoo != null && jinwoo.isActive()) {
            return PowerType.JINWOO;
        }

        // 6. Saitama
        SaitamaData saitama = player.getData(PowerCraftMod.SAITAMA_DATA.get());
        if (saitama != null && saitama.isActive()) {
            return PowerType.SAITAMA;
        }

        // 7. Sukuna
        SukunaData sukuna = player.getData(PowerCraftMod.SUKUNA_DATA.get());
        if (sukuna != null && sukuna.isActive()) {
            return PowerType.SUKUNA;
        }

        // 8. Goku
        GokuData goku = player.getData(PowerCraftMod.GOKU_DATA.get());
        if (goku != null && goku.isActive()) {
            return PowerType.GOKU;
        }

        // 9. Vergil
        VergilData vergil = player.getData(PowerCraftMod.VERGIL_DATA.get());
        if (vergil != null && vergil.isActive()) {
            return PowerType.VERGIL;
        }

        // 10. Luffy
        LuffyData luffy = player.getData(PowerCraftMod.LUFFY_DATA.get());
        if (luffy != null && luffy.isActive()) {
            return PowerType.LUFFY;
        }

        // 11. Naruto
        NarutoData naruto = player.getData(PowerCraftMod.NARUTO_DATA.get());
        if (naruto != null && naruto.isActive()) {
            return PowerType.NARUTO;
        }

        // 12. Venom
        VenomData venom = player.getData(PowerCraftMod.VENOM_DATA.get());
        if (venom != null && venom.isActive()) {
            return PowerType.VENOM;
        }

        // 13. Celestial Blade Data Check
        IsmailsBladeData ismailData = player.getData(PowerCraftMod.ISMAILS_BLADE_DATA.get());
        // Two routes lead to the blade power: its data flag here, or just holding the item in
        // either hand below, with no data needed.
        if (ismailData != null && ismailData.isActive()) {
            return PowerType.ISMAILS_BLADE;
        }

        // 14. Celestial Blade Item Holding Check
        if (player.getMainHandItem().getItem() instanceof IsmailsBladeItem || 
            player.getOffhandItem().getItem() instanceof IsmailsBladeItem) {
            return PowerType.ISMAILS_BLADE;
        }
        
        // Reached only when no data flag matched and neither hand holds the blade item.
        return PowerType.NONE;
    }

    public static boolean hasAnyPower(Player player) {
        return getActivePower(player) != PowerType.NONE;
    }

    /**
     * Answers true for any of the data-backed powers, but false for NONE and for the blade power,
     * including when it comes only from a held item.
     */
    public static boolean hasAnyPowerExceptIsmailBlade(Player player) {
        PowerType active = getActivePower(player);
        return active != PowerType.NONE && active != PowerType.ISMAILS_BLADE;
    }

    /**
     * Returns the first-name string of the power, or null instead of a name when no power is
     * found.
     */
    public static String getActivePowerName(Player player) {
        PowerType power = getActivePower(player);
        return power != PowerType.NONE ? power.getDisplayName() : null;
    }

    /**
     * Allowed when the player has no power or already has the same one. Asking again for the power
     * already held passes, so re-acquiring is not treated as a conflict.
     */
    public static boolean canAcquirePower(Player player, PowerType targetPower) {
        if (player == null) return false;
        PowerType current = getActivePower(player);
        // On a conflict the chat message names the power currently held, and the method refuses.
        if (current != PowerType.NONE && current != targetPower) {
            player.sendSystemMessage(Component.translatable("message.powercraft.power_conflict", current.getDisplayName()));
            // The message is sent on either side, but the refusal sound plays only on the server,
            // where it reaches nearby players.
            if (!player.level().isClientSide()) {
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(), 
                    SoundEvents.VILLAGER_NO, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
            return false;
        }
        return true;
    }

    /**
     * Returns false and only messages the player when getActivePower finds nothing. Otherwise it
     * resets every power's data in turn, whichever one was actually active, and returns true.
     */
    public static boolean cleanseAllPowers(ServerPlayer player) {
        if (!hasAnyPower(player)) {
            player.sendSystemMessage(Component.translatable("message.powercraft.purification.no_power"));
            return false;
        }
        
        // Read before the resets, because afterwards the data flags are cleared and the name could
        // no longer be looked up from them.
        String previousPower = getActivePowerName(player);
        
        // 1. Escanor Reset
        EscanorData escanor = player.getData(PowerCraftMod.ESCANOR_DATA.get());
        if (escanor != null) {
            escanor.setActive(false);
            escanor.setChosenWielder(false);
            escanor.setPower(0.0f);
        }
        // Called outside the null check, so the tick handler's per-player state is cleared even
        // when no Escanor data is attached.
        EscanorTickHandler.cleanup(player);
        
        // 2. Gojo Reset
        GojoData gojo = player.getData(PowerCraftMod.GOJO_DATA.get());
        if (gojo != null) {
            gojo.setActive(false);
            gojo.setInfinityActive(false);
            gojo.setBlueCooldown(0);
            gojo.setRedCooldown(0);
            gojo.setPurpleCooldown(0);
            gojo.setDomainCooldown(0);
        }
        
        // 3. Turbo Reset
        TurboData turbo = player.getData(PowerCraftMod.TURBO_DATA.get());
        if (turbo != null) {
            turbo.setActive(false);
            turbo.setPactFormed(false);
            turbo.setCoexistenceDays(0);
            turbo.setDashCooldown(0);
            turbo.setClawCooldown(0);
            turbo.setRoarCooldown(0);
        }
        // As with Escanor, Turbo's tick-handler cleanup runs whether or not Turbo data exists.
        TurboTickHandler.cleanup(player);
        
        // 4. Rimuru Reset
        RimuruData rimuru = player.getData(PowerCraftMod.RIMURU_DATA.get());
        if (rimuru != null) {
            rimuru.setActive(false);
            rimuru.setSageActive(false);
            rimuru.setCurrentForm("human");
        }

        // 5. Jin-Woo Reset
        JinWooData jinwoo = player.getData(PowerCraftMod.JINWOO_DATA.get());
        if (jinwoo != null) {
            jinwoo.setActive(false);
            jinwoo.setShadowSoldierCount(0);
            jinwoo.setStealthActive(false);
            jinwoo.setDaggerStored(false);
            jinwoo.setAriseCooldown(0);
            jinwoo.setExchangeCooldown(0);
            jinwoo.setDominatorCooldown(0);
            jinwoo.setDomainCooldown(0);
            jinwoo.setStealthCooldown(0);
            jinwoo.setStoreCooldown(0);
        }

        // 6. Saitama Reset
        SaitamaData saitama = player.getData(PowerCraftMod.SAITAMA_DATA.get());
        if (saitama != null) {
            saitama.setActive(false);
            saitama.setSeriousMode(false);
            saitama.setConsecutiveCooldown(0);
            saitama.setSeriousPunchCooldown(0);
            saitama.setTableFlipCooldown(0);
            // Of all the resets, only Saitama's data is handed back to the player with save after
            // changing.
            saitama.save(player);
        }

        // 7. Sukuna Reset
        SukunaData sukuna = player.getData(PowerCraftMod.SUKUNA_DATA.get());
        if (sukuna != null) {
            sukuna.setActive(false);
            sukuna.setDomainActive(false);
            sukuna.setMahoragaActive(false);
            sukuna.setFingerCount(0);
            sukuna.setRampageTicks(0);
            sukuna.setRampageCooldown(0);
            sukuna.setCleaveCooldown(0);
            sukuna.setFugaCooldown(0);
            sukuna.setWorldSlashCooldown(0);
            sukuna.setShrineCooldown(0);
            
            // The Sukuna reset also puts the base max health back to 20.0, so any raised health
            // cap from that power is undone here.
            AttributeInstance maxHealthAttr = player.getAttribute(Attributes.MAX_HEALTH);
            if (maxHealthAttr != null) {
                maxHealthAttr.setBaseValue(20.0D);
            }
        }
        
        // 8. Celestial Blade Reset
        IsmailsBladeData ismailBlade = player.getData(PowerCraftMod.ISMAILS_BLADE_DATA.get());
        if (ismailBlade != null) {
            ismailBlade.setActive(false);
            ismailBlade.setJudgmentCooldown(0);
        }

        // 9. Goku Reset
        GokuData goku = player.getData(PowerCraftMod.GOKU_DATA.get());
        if (goku != null) {
            goku.setActive(false);
            goku.setForm(0);
            goku.setTransformCooldown(0);
            goku.setKamehamehaCooldown(0);
            goku.setInstantTransmissionCooldown(0);
            goku.setDragonFistCooldown(0);
            goku.setSpiritBombCooldown(0);
        }

        // 10. Vergil Reset
        VergilData vergil = player.getData(PowerCraftMod.VERGIL_DATA.get());
        if (vergil != null) {
            vergil.setActive(false);
            vergil.setConcentration(0.0f);
            vergil.setSdtActive(false);
            vergil.setSdtTicks(0);
            vergil.setSdtEnergy(0);
            vergil.setJudgementCutCooldown(0);
            vergil.setTrickCooldown(0);
            vergil.setMirageBladesCooldown(0);
            vergil.setJceCooldown(0);
        }

        // 11. Luffy Reset
        LuffyData luffy = player.getData(PowerCraftMod.LUFFY_DATA.get());
        if (luffy != null) {
            luffy.setActive(false);
            luffy.setGear(0);
            luffy.setGatlingCooldown(0);
            luffy.setRocketCooldown(0);
            luffy.setRedHawkCooldown(0);
            luffy.setHakiCooldown(0);
            luffy.setGearToggleCooldown(0);
        }

        // 12. Naruto Reset
        NarutoData naruto = player.getData(PowerCraftMod.NARUTO_DATA.get());
        if (naruto != null) {
            naruto.setActive(false);
            naruto.setForm(0);
            naruto.setChakra(100);
            naruto.setRasenganCooldown(0);
            naruto.setCloneCooldown(0);
            naruto.setArmSlamCooldown(0);
            naruto.setBijuuBombCooldown(0);
            naruto.setSubstitutionCooldown(0);
            naruto.setTransformCooldown(0);
        }

        // 13. Venom Reset
        VenomData venom = player.getData(PowerCraftMod.VENOM_DATA.get());
        if (venom != null) {
            venom.setActive(false);
            venom.setVenomMode(false);
            venom.setEnergy(100f);
            venom.setToolMorph(false);
            venom.setToolMorphCooldown(0);
            venom.setGrappleCooldown(0);
            venom.setSmashCooldown(0);
            venom.setPounceCooldown(0);
            venom.setRoarCooldown(0);
            venom.setUltimateCooldown(0);
            venom.setFatigueTicks(0);
            venom.setAutonomousShieldCooldown(0);
            // Clean up any live venom tool entities owned by this player
            if ((Object) player instanceof ServerPlayer sp) {
                VenomToolMorphHandler.stopAndRetract(sp, sp.serverLevel());
            }
        }

        // Creative and spectator players keep their own flight, and everyone else loses mayfly and
        // flying. onUpdateAbilities then pushes the change to the client.
        if (!player.isCreative() && !player.isSpectator()) {
            player.getAbilities().mayfly = false;
            player.getAbilities().flying = false;
            // Without this call the client would keep the old flight abilities until some other
            // ability update.
            player.onUpdateAbilities();
        }
        
        // Domain Cleanup
        DomainExpansionEngine.cleanupDomain(player.serverLevel(), player.getUUID());

        // Mael Event Reset
        PowerCraftMod.GameEvents.resetMaelEvent();

        // Sırayla Client Tarafını Eşitle
        PowerCraftMod.syncAllPowers(player);

        // Etkileyici Efektler
        ServerLevel level = player.serverLevel();
        level.playSound(null, player.getX(), player.getY(), player.getZ(), 
            SoundEvents.ZOMBIE_VILLAGER_CURE, SoundSource.PLAYERS, 1.5f, 1.2f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), 
            SoundEvents.BREWING_STAND_BREW, SoundSource.PLAYERS, 1.2f, 0.8f);

        // Pozitif hap efektleri (büyü/pozitif partiküller)
        level.sendParticles(ParticleTypes.WITCH, player.getX(), player.getY() + 1.0, player.getZ(), 
            40, 0.4, 0.8, 0.4, 0.1);
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER, player.getX(), player.getY() + 1.0, player.getZ(), 
            20, 0.5, 0.8, 0.5, 0.05);
            
        // Mesaj gönder
        player.sendSystemMessage(Component.translatable("message.powercraft.purification.success", previousPower));
        // Besides the personal success message, every online player gets a broadcast naming this
        // player and the removed power. The false argument sends it to chat rather than the action
        // bar.
        player.server.getPlayerList().broadcastSystemMessage(Component.translatable("message.powercraft.purification.broadcast", player.getScoreboardName(), previousPower), false);
        
        // True tells the caller the cleanse went through, after the sync, effects and messages
        // above.
        return true;
    }
}
