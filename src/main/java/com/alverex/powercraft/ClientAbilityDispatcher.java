/*
 * Routes an ability key press, given as a slot number, to exactly one character handler, picked by
 * looking up client-side per-player data by the player's UUID. Characters are tried in a fixed
 * priority order, and the first whose data reports active (or, for some, an extra flag) wins.
 * Handlers read client copies of cooldowns, energy and modes to decide on local feedback such as
 * camera shake, FOV punch, arm swing or attack animation. They then send a
 * ServerboundAbilityActionPayload carrying the slot to the server. The class holds no state of its
 * own; everything comes from the Client*Data lookups at call time.
 */
package com.alverex.powercraft;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Holds only static methods, so there is nothing to construct or initialise before calling
 * dispatch.
 */
public class ClientAbilityDispatcher {

    /**
     * The slot is not range-checked here; each handler's switch simply ignores slots it has no
     * case for, so an unmapped key does nothing.
     */
    public static void dispatch(LocalPlayer player, int slot) {
        if (player == null) return;

        // An active Sukuna rampage blocks every ability key
        SukunaData sukuna = ClientSukunaData.get(player.getUUID());
        // This check runs before any other character lookup, so it wins even when another
        // character's data is active; the same sukuna reference is reused later for Sukuna's
        // normal handling.
        if (sukuna != null && sukuna.isRampageActive()) {
            return;
        }

        LuffyData luffy = ClientLuffyData.get(player.getUUID());
        if (luffy != null && luffy.isActive()) {
            handleLuffy(player, luffy, slot);
            return;
        }

        NarutoData naruto = ClientNarutoData.get(player.getUUID());
        if (naruto != null && naruto.isActive()) {
            handleNaruto(player, naruto, slot);
            return;
        }

        GokuData goku = ClientGokuData.get(player.getUUID());
        if (goku != null && goku.isActive()) {
            handleGoku(player, goku, slot);
            return;
        }

        VergilData vergil = ClientVergilData.get(player.getUUID());
        if (vergil != null && vergil.isActive()) {
            handleVergil(player, vergil, slot);
            return;
        }

        // Sukuna ranks below Luffy, Naruto, Goku and Vergil, so if one of those is also active,
        // Sukuna's abilities never fire.
        if (sukuna != null && sukuna.isActive()) {
            handleSukuna(player, sukuna, slot);
            return;
        }

        GojoData gojo = ClientGojoData.get(player.getUUID());
        if (gojo != null && gojo.isActive()) {
            handleGojo(player, gojo, slot);
            return;
        }

        TurboData turbo = ClientTurboData.get(player.getUUID());
        // Turbo is routed when either active or pact-formed, so a formed pact alone is enough to
        // reach handleTurbo.
        if (turbo != null && (turbo.isActive() || turbo.isPactFormed())) {
            handleTurbo(player, turbo, slot);
            return;
        }

        JinWooData jinWoo = ClientJinWooData.get(player.getUUID());
        if (jinWoo != null && jinWoo.isActive()) {
            handleJinWoo(player, jinWoo, slot);
            return;
        }

        SaitamaData saitama = ClientSaitamaData.get(player.getUUID());
        if (saitama != null && saitama.isActive()) {
            handleSaitama(player, saitama, slot);
            return;
        }

        RimuruData rimuru = ClientRimuruData.get(player.getUUID());
        if (rimuru != null && rimuru.isActive()) {
            handleRimuru(player, rimuru, slot);
            return;
        }

        EscanorData escanor = ClientEscanorData.get(player.getUUID());
        // Being the chosen wielder routes to handleEscanor even while isActive() is false.
        if (escanor != null && (escanor.isActive() || escanor.isChosenWielder())) {
            handleEscanor(player, escanor, slot);
            return;
        }

        IsmailsBladeData blade = ClientIsmailsBladeData.get(player.getUUID());
        if (blade != null && blade.isActive()) {
            handleIsmailsBlade(player, blade, slot);
            return;
        }

        VenomData venom = ClientVenomData.get(player.getUUID());
        if (venom != null && venom.isActive()) {
            // Last link in the chain; if no character matched above, the key press is dropped
            // without feedback or packet.
            handleVenom(player, venom, slot);
        }
    }

    /**
     * Local effects depend on mode, cooldown and energy, but each of slots 1 to 6 always swings
     * and sends its packet, so the server alone decides whether the ability really fires.
     */
    private static void handleVenom(LocalPlayer player, VenomData data, int slot) {
        switch (slot) {
            case 1 -> {
                // Sneaking takes precedence over the mode checks and plays its effect regardless
                // of cooldown or energy.
                if (player.isShiftKeyDown()) {
                    CameraShakeHandler.triggerClientShake(12, 1.4f);
                    PlayerAttackAnimationHandler.triggerFovPunch(6.0f);
                } else if (data.isVenomMode() && data.getSmashCooldown() <= 0 && data.getEnergy() >= 10f) {
                    CameraShakeHandler.triggerClientShake(15, 1.8f);
                    PlayerAttackAnimationHandler.triggerFovPunch(8.0f);
                } else if (!data.isVenomMode() && data.getSmashCooldown() <= 0) {
                    HandMorphRenderer.triggerHostClawSkill();
                    CameraShakeHandler.triggerClientShake(6, 0.6f);
                    PlayerAttackAnimationHandler.triggerFovPunch(4.0f);
                }
                // Runs whichever branch above was taken, including none, so the packet goes out
                // even when local checks failed.
                player.swing(InteractionHand.MAIN_HAND);
                PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(1));
            }
            case 2 -> {
                // In venom mode the pounce needs its cooldown clear and at least 8 energy; outside
                // venom mode only the grapple cooldown is checked, with no energy requirement.
                if (data.isVenomMode() && data.getPounceCooldown() <= 0 && data.getEnergy() >= 8f) {
                    CameraShakeHandler.triggerClientShake(10, 1.2f);
                    PlayerAttackAnimationHandler.triggerFovPunch(5.0f);
                } else if (!data.isVenomMode() && data.getGrappleCooldown() <= 0) {
                    CameraShakeHandler.triggerClientShake(6, 0.5f);
                    PlayerAttackAnimationHandler.triggerFovPunch(5.0f);
                }
                player.swing(InteractionHand.MAIN_HAND);
                PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(2));
            }
            case 3 -> {
                if (data.isVenomMode() && data.getRoarCooldown() <= 0 && data.getEnergy() >= 15f) {
                    CameraShakeHandler.triggerClientShake(20, 2.0f);
                    PlayerAttackAnimationHandler.triggerFovPunch(10.0f);
                }
                player.swing(InteractionHand.MAIN_HAND);
                PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(3));
            }
            case 4 -> {
                if (data.isVenomMode() && data.getUltimateCooldown() <= 0 && data.getEnergy() >= 35f) {
                    CameraShakeHandler.triggerClientShake(30, 3.0f);
                    PlayerAttackAnimationHandler.triggerFovPunch(14.0f);
                }
                player.swing(InteractionHand.MAIN_HAND);
                PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(4));
            }
            case 5 -> {
                player.swing(InteractionHand.MAIN_HAND);
                PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(5));
            }
            case 6 -> {
                // Slot 6 feedback is the reverse of the others: it plays only outside venom mode,
                // with no fatigue left and at least 10 energy.
                if (!data.isVenomMode() && data.getFatigueTicks() <= 0 && data.getEnergy() >= 10f) {
                    CameraShakeHandler.triggerClientShake(15, 1.5f);
                    PlayerAttackAnimationHandler.triggerFovPunch(7.0f);
                }
                player.swing(InteractionHand.MAIN_HAND);
                PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(6));
            }
        }
    }

    /**
     * Every slot except 6 is gated on its own client cooldown, and when that cooldown is above
     * zero nothing happens at all, not even the packet.
     */
    private static void handleLuffy(LocalPlayer player, LuffyData data, int slot) {
        switch (slot) {
            case 1 -> { // Gatling
                if (data.getGatlingCooldown() <= 0) {
                    // Gear 2 passes 20 instead of 28 as the last animation argument and a stronger
                    // FOV punch of 8 instead of 5.
                    PlayerAttackAnimationHandler.triggerAnimation(player, 1, 5, data.isGear2() ? 20 : 28);
                    PlayerAttackAnimationHandler.triggerFovPunch(data.isGear2() ? 8f : 5f);
                    PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(1));
                }
            }
            case 2 -> { // Rocket
                if (data.getRocketCooldown() <= 0) {
                    // Launch the player toward the latched anchor point
                    if (data.isRocketLatched()) {
                        // Velocity is applied on the client before the packet is sent, so the
                        // launch starts in the same tick as the key press.
                        double dx = data.getAnchorX() - player.getX();
                        double dy = data.getAnchorY() - player.getY();
                        double dz = data.getAnchorZ() - player.getZ();
                        double totalDist = Math.sqrt(dx * dx + dy * dy + dz * dz);

                        // When the anchor is within 0.001 blocks, division would blow up, so
                        // direction falls back to the look angle's x and z with a fixed 0.5
                        // upward; this fallback vector is not normalised.
                        double nx = totalDist > 0.001 ? dx / totalDist : player.getLookAngle().x;
                        double ny = totalDist > 0.001 ? dy / totalDist : 0.5;
                        double nz = totalDist > 0.001 ? dz / totalDist : player.getLookAngle().z;
                        boolean g2 = data.isGear2();
                        // Clamps distance scaling to 1.2 to 3.5: a 13-block pull gives 2.0, a
                        // 5-block pull gives 0.77 raised to 1.2, and 30 blocks gives 4.6 capped at
                        // 3.5; Gear 2 then multiplies by 1.6 instead of 1.25.
                        double stretchFactor = Math.min(3.5, Math.max(1.2, totalDist / 6.5));
                        double basePower = (g2 ? 1.6 : 1.25) * stretchFactor;

                        double launchVx = nx * basePower;
                        double launchVz = nz * basePower;
                        double launchVy;
                        // Anchors more than one block above get a square-root boost. For example,
                        // dy 9 at distance 13 without Gear 2 gives ny 0.692 and basePower 2.5, so
                        // 3*0.58 + 0.692*2.5*0.4 + 0.25 = 2.682, above the 0.75 floor.
                        if (dy > 1.0) {
                            launchVy = Math.max(0.75, Math.sqrt(dy) * 0.58 + ny * basePower * 0.4 + 0.25);
                            if (g2) launchVy *= 1.2;
                        } else if (dy > -2.0) {
                            // For roughly level anchors, dy between -2 and 1, a flat target with
                            // ny 0 gives max(0.55, 0.45) = 0.55, or 0.6325 with Gear 2.
                            launchVy = Math.max(0.55, ny * basePower + 0.45);
                            if (g2) launchVy *= 1.15;
                        } else {
                            // ny is negative here, so the floor keeps a small upward hop. For
                            // example, dy -6.5 at distance 13 with basePower 2.5 gives -0.55,
                            // raised to 0.35.
                            launchVy = Math.max(0.35, ny * basePower * 0.6 + 0.2);
                        }

                        player.setDeltaMovement(launchVx, launchVy, launchVz);
                        // hasImpulse flags the new velocity as a deliberate change, and zeroing
                        // fallDistance clears any fall already accumulated before the launch.
                        player.hasImpulse = true;
                        player.fallDistance = 0.0f;
                    }
                    // Animation, FOV punch and packet happen whenever the cooldown is clear,
                    // latched or not; only the velocity change needs a latch.
                    PlayerAttackAnimationHandler.triggerAnimation(player, 1, 6, 16);
                    PlayerAttackAnimationHandler.triggerFovPunch(12f);
                    PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(2));
                }
            }
            case 3 -> { // Red Hawk
                if (data.getRedHawkCooldown() <= 0) {
                    PlayerAttackAnimationHandler.triggerAnimation(player, 1, 7, 20);
                    PlayerAttackAnimationHandler.triggerFovPunch(15f);
                    PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(3));
                }
            }
            case 4 -> { // Haki
                if (data.getHakiCooldown() <= 0) {
                    // Haki plays only an FOV punch, with no attack animation.
                    PlayerAttackAnimationHandler.triggerFovPunch(20f);
                    PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(4));
                }
            }
            case 5 -> { // Pistol
                if (data.getPistolCooldown() <= 0) {
                    PlayerAttackAnimationHandler.triggerAnimation(player, 1, 8, 14);
                    PlayerAttackAnimationHandler.triggerFovPunch(10f);
                    PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(5));
                }
            }
            case 6 -> {
                // Slot 6 is forwarded with no cooldown check.
                PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(6));
            }
        }
    }

    /**
     * Goku plays no local effects, and slot 5 has no case; slot 6 is suppressed while sneaking, so
     * shift+slot 6 sends nothing.
     */
    private static void handleGoku(LocalPlayer player, GokuData data, int slot) {
        switch (slot) {
            case 1 -> { if(data.getKamehamehaCooldown() <= 0) PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(1)); }
            case 2 -> { if(data.getInstantTransmissionCooldown() <= 0) PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(2)); }
            case 3 -> { if(data.getDragonFistCooldown() <= 0) PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(3)); }
            case 4 -> { if(data.getSpiritBombCooldown() <= 0) PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(4)); }
            case 6 -> { if(!player.isShiftKeyDown()) PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(6)); }
        }
    }

    /**
     * Only Judgement Cut plays local feedback; the other slots forward once their cooldown is
     * clear, and slot 5 is dropped.
     */
    private static void handleVergil(LocalPlayer player, VergilData data, int slot) {
        switch (slot) {
            case 1 -> { // Judgement Cut
                if (data.getJudgementCutCooldown() <= 0) {
                    PlayerAttackAnimationHandler.triggerAnimation(player, 1, 0, 10);
                    CameraShakeHandler.triggerClientShake(6, 0.25f);
                    PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(1));
                }
            }
            case 2 -> { // Trick
                if (data.getTrickCooldown() <= 0) {
                    PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(2));
                }
            }
            case 3 -> { // Mirage Blades
                if (data.getMirageBladesCooldown() <= 0) {
                    PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(3));
                }
            }
            case 4 -> { // Judgement Cut End
                if (data.getJceCooldown() <= 0) {
                    PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(4));
                }
            }
            case 6 -> {
                PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(6));
            }
        }
    }

    /**
     * Slot 2 has no case, and slot 5 is forwarded unconditionally; Cleave and World Slash tilt the
     * camera in opposite directions, -3.5 and 4.5.
     */
    private static void handleSukuna(LocalPlayer player, SukunaData data, int slot) {
        switch (slot) {
            case 1 -> { // Cleave
                if (data.getCleaveCooldown() <= 0) {
                    PlayerAttackAnimationHandler.triggerAnimation(player, 1, 0, 8);
                    CameraShakeHandler.triggerClientShake(7, 0.3f);
                    CameraShakeHandler.triggerCameraTilt(-3.5f);
                    PlayerAttackAnimationHandler.triggerFovPunch(5.0f);
                    PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(1));
                }
            }
            case 3 -> { // Fuga
                if (data.getFugaCooldown() <= 0) {
                    PlayerAttackAnimationHandler.triggerAnimation(player, 0, 3, 12); 
                    CameraShakeHandler.triggerClientShake(12, 0.45f);
                    PlayerAttackAnimationHandler.triggerFovPunch(8.0f);
                    PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(3));
                }
            }
            case 4 -> { // World Slash
                if (data.getWorldSlashCooldown() <= 0) {
                    PlayerAttackAnimationHandler.triggerAnimation(player, 3, 0, 16);
                    CameraShakeHandler.triggerClientShake(22, 0.7f);
                    CameraShakeHandler.triggerCameraTilt(4.5f);
                    PlayerAttackAnimationHandler.triggerFovPunch(14.0f); 
                    PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(4));
                }
            }
            case 5 -> {
                PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(5));
            }
            case 6 -> { // Malevolent Shrine
                if (data.getShrineCooldown() <= 0) {
                    // All three calls use 55, the same value Gojo's domain at slot 4 passes, with
                    // "gojo" and animation 9 there instead of 10.
                    ClientCombatHandler.triggerDomainMudra("sukuna", 55);
                    PlayerAttackAnimationHandler.triggerAnimation(player, 1, 10, 55);
                    CameraShakeHandler.triggerClientShake(55, 0.35f);
                    PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(6));
                }
            }
        }
    }

    /**
     * Unlike Sukuna, whose domain sits on slot 6, Gojo's domain is slot 4 and slot 6 forwards
     * unconditionally; slot 5 is ignored.
     */
    private static void handleGojo(LocalPlayer player, GojoData data, int slot) {
        switch (slot) {
            case 1 -> { if(data.getRedCooldown() <= 0) PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(1)); }
            case 2 -> { if(data.getBlueCooldown() <= 0) PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(2)); }
            case 3 -> { if(data.getPurpleCooldown() <= 0) PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(3)); }
            case 4 -> { // Domain Expansion
                if(data.getDomainCooldown() <= 0) {
                    ClientCombatHandler.triggerDomainMudra("gojo", 55);
                    PlayerAttackAnimationHandler.triggerAnimation(player, 1, 9, 55); 
                    CameraShakeHandler.triggerClientShake(55, 0.35f);
                    PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(4)); 
                }
            }
            case 6 -> { PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(6)); }
        }
    }

    /**
     * The only handler with a slot 7 case; slots 4 and 5 are dropped, and 6 and 7 forward without
     * any cooldown check.
     */
    private static void handleTurbo(LocalPlayer player, TurboData data, int slot) {
        switch (slot) {
            case 1 -> { 
                if(data.getClawCooldown() <= 0) PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(1));
            }
            case 2 -> { 
                if(data.getDashCooldown() <= 0) PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(2));
            }
            case 3 -> { 
                if(data.getRoarCooldown() <= 0) PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(3));
            }
            case 6 -> {
                PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(6));
            }
            case 7 -> {
                PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(7));
            }
        }
    }

    // ── Jin-Woo: abilities sent straight to the server ──────────────────────

    private static void handleJinWoo(LocalPlayer player, JinWooData data, int slot) {
        // Slots 1 to 6 forward without reading JinWooData, so any cooldown gating happens on the
        // server; slot 7 is dropped.
        switch (slot) {
            case 1 -> PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(1));
            case 2 -> PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(2));
            case 3 -> PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(3));
            case 4 -> PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(4));
            case 5 -> PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(5));
            case 6 -> PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(6));
        }
    }

    // ── Saitama: all 4 abilities dispatched via PacketDistributor ───────────

    private static void handleSaitama(LocalPlayer player, SaitamaData data, int slot) {
        // Slots 3 and 5 have no case and are ignored; the rest forward with no local checks.
        switch (slot) {
            case 1 -> PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(1));
            case 2 -> PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(2));
            case 4 -> PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(4));
            case 6 -> PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(6));
        }
    }

    // ── Rimuru: all 4 abilities dispatched via PacketDistributor ────────────

    private static void handleRimuru(LocalPlayer player, RimuruData data, int slot) {
        // Slots 4 and 5 are ignored here, unlike Saitama, which skips 3 and 5.
        switch (slot) {
            case 1 -> PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(1));
            case 2 -> PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(2));
            case 3 -> PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(3));
            case 6 -> PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(6));
        }
    }

    // ── Escanor ─────────────────────────────────────────────────────────────

    private static void handleEscanor(LocalPlayer player, EscanorData data, int slot) {
        // Only slots 1 and 2 reach the server; this handler is also reached for a chosen wielder
        // who is not active.
        switch (slot) {
            case 1 -> PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(1));
            case 2 -> PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(2));
        }
    }

    // Every slot is forwarded unchanged
    private static void handleIsmailsBlade(LocalPlayer player, IsmailsBladeData data, int slot) {
        // No switch is used, so even slot values no other handler accepts, such as 7, reach the
        // payload.
        PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(slot));
    }

    /**
     * While the Kurama avatar is active, slots 2, 3, 5 and 6 do nothing, while slots 1 and 4 still
     * fire.
     */
    private static void handleNaruto(LocalPlayer player, NarutoData data, int slot) {
        switch (slot) {
            case 1 -> {
                // The early return leaves the switch before swing or packet; in avatar mode the
                // Rasengan cooldown is bypassed and the FOV punch rises from 4 to 6.
                if (!data.isKuramaAvatarActive() && data.getRasenganCooldown() > 0) return;
                player.swing(InteractionHand.MAIN_HAND);
                PlayerAttackAnimationHandler.triggerFovPunch(data.isKuramaAvatarActive() ? 6.0f : 4.0f);
                PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(1));
            }
            case 2 -> {
                if (!data.isKuramaAvatarActive() && data.getCloneCooldown() <= 0) {
                    player.swing(InteractionHand.MAIN_HAND);
                    PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(2));
                }
            }
            case 3 -> {
                if (!data.isKuramaAvatarActive() && data.getArmSlamCooldown() <= 0) {
                    player.swing(InteractionHand.MAIN_HAND);
                    PlayerAttackAnimationHandler.triggerFovPunch(6.0f);
                    PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(3));
                }
            }
            // Slot 4 has no client-side gate at all: it always swings, punches the FOV and sends.
            case 4 -> {
                player.swing(InteractionHand.MAIN_HAND);
                PlayerAttackAnimationHandler.triggerFovPunch(10.0f);
                PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(4));
            }
            case 5 -> {
                if (!data.isKuramaAvatarActive() && data.getSubstitutionCooldown() <= 0) {
                    PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(5));
                }
            }
            case 6 -> {
                // Like Goku's slot 6, holding shift suppresses this packet entirely, on top of the
                // avatar and cooldown checks.
                if (!player.isShiftKeyDown() && !data.isKuramaAvatarActive() && data.getTransformCooldown() <= 0) {
                    PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(6));
                }
            }
        }
    }
}
