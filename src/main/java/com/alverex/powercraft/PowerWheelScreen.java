/*
 * Builds a radial menu of the abilities of the local player's first active power and runs the
 * chosen one on a left click. On init, buildSlots walks the powers in a fixed order, fills the
 * slots list through add, addBlade or a direct WheelSlot, and sets the hub title and accent. List
 * order is sector order, clockwise from the right. Every frame, render lays the sectors out on a
 * ring, derives hoveredIndex from the cursor's angle and distance, and draws the info panel for
 * that sector. mouseClicked reads that hoveredIndex, so a click acts only on what the last frame
 * showed, and it closes the screen before running the slot's action.
 */
package com.alverex.powercraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

/**
 * Radial ability wheel opened with V for every power except Jin-Woo, who gets the shadow wheel.
 * Each sector is a WheelSlot whose action presses the matching ability key: it goes through
 * ClientAbilityDispatcher exactly like the R/B/H/X/C/G/K keys (slots 1..7), so the same local
 * cooldown gates and feedback apply. The power is picked in the dispatcher's priority order, so
 * the wheel always lists the power that the dispatcher will route the slot to.
 */
public class PowerWheelScreen extends Screen {

    /**
     * Filled only by buildSlots. Index i is sector i in render and is the index hoveredIndex
     * refers to; the list is empty when no power is active or there was no player at init.
     */
    private final List<WheelSlot> slots = new ArrayList<>();
    /**
     * Hub text and ring tint, set together by setPower once a power branch matches.
     */
    private String powerTitle = "";
    private int accentColor = 0xFFFFCC00;
    /**
     * -1 when no sector is under the cursor; recomputed every frame in render and read by
     * mouseClicked, as in the shadow wheel.
     */
    private int hoveredIndex = -1;

    public PowerWheelScreen() {
        super(Component.literal("Power Wheel"));
    }

    @Override
    protected void init() {
        super.init();
        // init runs again on every resize, so the list is rebuilt from scratch.
        slots.clear();
        Minecraft mc = Minecraft.getInstance();
        // With no player yet the list stays empty, so render shows the no-power message instead of
        // a wheel.
        if (mc.player == null) return;
        buildSlots(mc.player);
    }

    /**
     * Same order as ClientAbilityDispatcher.dispatch: the first active power wins.
     */
    private void buildSlots(LocalPlayer player) {
        // Each branch returns after filling the list, so at most one power's abilities are shown;
        // the Venom branch is last and simply falls out of the method, and if nothing matches,
        // slots stays empty.
        LuffyData luffy = ClientLuffyData.get(player.getUUID());
        if (luffy != null && luffy.isActive()) {
            // Gear 2 only renames the sectors and keeps the slot numbers, e.g. Gatling and Jet
            // Gatling both dispatch slot 1.
            boolean g2 = luffy.isGear2();
            setPower("§6§lLUFFY", 0xFFFF8800);
            add(g2 ? I18n.get("powercraft.hud.luffy.gear2_jet") : I18n.get("powercraft.hud.luffy.gear2_activate"), "G", 6, 0xFFFF5500, "Switches between Gear 1 and Gear 2.");
            add(g2 ? "Jet Pistol" : "Pistol", "C", 5, 0xFFFFCC00, "A stretching rubber punch.");
            add(g2 ? "Jet Gatling" : "Gatling", "R", 1, 0xFFFF2244, "A barrage of rubber punches.");
            add("Rocket", "B", 2, 0xFF00FF88, "Latches onto a point and slings you toward it.");
            add(g2 ? "Red Hawk" : "Bazooka", "H", 3, 0xFFFF6600, "A two-handed blast that throws enemies back.");
            add(I18n.get("powercraft.hud.luffy.conquerors_haki"), "X", 4, 0xFFAA00FF, "Conqueror's Haki overwhelms everything nearby.");
            return;
        }

        NarutoData naruto = ClientNarutoData.get(player.getUUID());
        if (naruto != null && naruto.isActive()) {
            setPower("§6§lNARUTO", 0xFFFF8800);
            // The avatar check comes before the form is read, so while the avatar is up only two
            // sectors are shown, whatever the form.
            if (naruto.isKuramaAvatarActive()) {
                // In the avatar only R and X reach the server (the dispatcher blocks B, H and C).
                add(I18n.get("powercraft.hud.naruto.nine_tails"), "R", 1, 0xFFFF8800, "Kurama's tails sweep everything in front.");
                add(I18n.get("powercraft.hud.naruto.roar"), "X", 4, 0xFFFF1111, "Kurama's final roar and Tailed Beast Bomb.");
                return;
            }
            int form = naruto.getForm();
            // Any form other than 1 or 2, including 0, falls through to the plain Rasengan name.
            String rName = form == 2 ? "Rasenshuriken" : (form == 1 ? "B. Rasengan" : "Rasengan");
            // The X label switches to Avatar only when all three hold: form 2, avatar cooldown at
            // or below zero and at least 100 chakra; form 2 with 99 chakra still shows Bijuudama.
            // Either way the sector dispatches slot 4.
            boolean avatarReady = form == 2 && naruto.getKuramaAvatarCooldown() <= 0 && naruto.getChakra() >= 100;
            add(I18n.get("powercraft.hud.naruto.form"), "G", 6, 0xFFFF8800, "Cycles Base, Sage and Kurama Chakra Mode.");
            add(rName, "R", 1, 0xFF00DDFF, "Forms the Rasengan; use again to strike or throw it.");
            add(I18n.get("powercraft.hud.naruto.clone"), "B", 2, 0xFFFFCC00, "Summons shadow clones that fight beside you.");
            add(I18n.get("powercraft.hud.naruto.kurama_arm"), "H", 3, 0xFFFF4400, "A giant chakra arm slams the ground ahead.");
            add(avatarReady ? "Avatar" : "Bijuudama", "X", 4, 0xFF9900FF, avatarReady ? "Calls the full Kurama avatar." : "Charges and fires a Tailed Beast Bomb.");
            add(I18n.get("powercraft.hud.naruto.substitution"), "C", 5, 0xFF00FF88, "Swaps with a log and jumps back unseen.");
            return;
        }

        GokuData goku = ClientGokuData.get(player.getUUID());
        if (goku != null && goku.isActive()) {
            setPower("§e§lSON GOKU", 0xFFFFCC00);
            add(I18n.get("powercraft.hud.goku.form_charge"), "G", 6, 0xFFFFDD00, "Transforms to the next form.");
            add("Kamehameha", "R", 1, 0xFF00AAFF, "Fires the Kamehameha wave.");
            add(I18n.get("powercraft.hud.goku.instant_transmission"), "B", 2, 0xFF00FFCC, "Instant Transmission.");
            add("Dragon Fist", "H", 3, 0xFFFF4400, "A dragon-shaped punch that tears through enemies.");
            add(I18n.get("powercraft.hud.goku.spirit_bomb"), "X", 4, 0xFF00FFFF, "Gathers a Spirit Bomb overhead.");
            return;
        }

        VergilData vergil = ClientVergilData.get(player.getUUID());
        if (vergil != null && vergil.isActive()) {
            setPower("§9§lVERGIL", 0xFF00EEFF);
            add("Sin Devil Trigger", "G", 6, 0xFFCC00FF, "Unleashes the Sin Devil Trigger.");
            add("Judgement Cut", "R", 1, 0xFF00AAFF, "Slices the space at the target.");
            add("Air Trick", "B", 2, 0xFF00FFCC, "Teleports to the target.");
            add("Mirage Blades", "H", 3, 0xFF0088FF, "Summoned swords seek the enemy.");
            add("Judgement Cut End", "X", 4, 0xFF00FFFF, "Cuts everything around you.");
            return;
        }

        // Sukuna's G sector is added last, so it sits in the final sector rather than at sector 0
        // as with most powers.
        SukunaData sukuna = ClientSukunaData.get(player.getUUID());
        if (sukuna != null && sukuna.isActive()) {
            setPower("§4§lSUKUNA", 0xFFFF1744);
            add("Cleave", "R", 1, 0xFFFF3D00, "Cleave and Dismantle slash the target.");
            add("Fuga", "H", 3, 0xFFFF9100, "Fires a flame arrow.");
            add("World Slash", "X", 4, 0xFFD500F9, "A slash that cuts the world itself.");
            add("Malevolent Shrine", "G", 6, 0xFFFF1744, "Domain Expansion: Malevolent Shrine.");
            return;
        }

        GojoData gojo = ClientGojoData.get(player.getUUID());
        if (gojo != null && gojo.isActive()) {
            setPower("§b§lGOJO", 0xFF00E5FF);
            add("Infinity", "G", 6, 0xFF00FF88, "Turns Infinity on or off.");
            add("Reversal Red", "R", 1, 0xFFFF2244, "Fires a repelling red orb.");
            add("Lapse Blue", "B", 2, 0xFF00E5FF, "Fires an attracting blue orb.");
            add("Hollow Purple", "H", 3, 0xFFAA00FF, "Fires the imaginary purple mass.");
            add("Unlimited Void", "X", 4, 0xFFFFFFFF, "Domain Expansion: Unlimited Void.");
            return;
        }

        TurboData turbo = ClientTurboData.get(player.getUUID());
        // Turbo's wheel also appears when a pact is formed even though the power is not active.
        if (turbo != null && (turbo.isActive() || turbo.isPactFormed())) {
            setPower("§c§lTURBO", 0xFFFF1A36);
            add(I18n.get("powercraft.hud.turbo.power"), "G", 6, 0xFFFFCC00, "Turns Turbo's power on or off.");
            // Among the add calls, only Turbo uses slot 7, the K key.
            add(I18n.get("powercraft.hud.turbo.speed_adjust"), "K", 7, 0xFF00FFFF, "Steps to the next speed tier.");
            add("Light Speed Dash", "B", 2, 0xFFFF1A36, "Dashes forward at light speed.");
            add("Demon Claws", "R", 1, 0xFFFF8800, "Slashes everything around you.");
            add("Cursed Roar", "H", 3, 0xFFAA00FF, "A roar that stuns enemies ahead.");
            return;
        }

        SaitamaData saitama = ClientSaitamaData.get(player.getUUID());
        if (saitama != null && saitama.isActive()) {
            setPower("§e§lSAITAMA", 0xFFFFCC00);
            add("Serious Mode", "G", 6, 0xFFFF2244, "Turns Serious Mode on or off.");
            add(I18n.get("powercraft.hud.saitama.serious_punch"), "R", 1, 0xFFFF0000, "Serious Punch.");
            add(I18n.get("powercraft.hud.saitama.consecutive_punches"), "B", 2, 0xFFFFCC00, "Consecutive Normal Punches.");
            add(I18n.get("powercraft.hud.saitama.table_flip"), "X", 4, 0xFFAA00FF, "Serious Table Flip.");
            return;
        }

        RimuruData rimuru = ClientRimuruData.get(player.getUUID());
        if (rimuru != null && rimuru.isActive()) {
            // A null form is shown as SLIME, so the R sector reads "SLIME Power"; other forms are
            // upper-cased, e.g. "beast" gives "BEAST Power".
            String form = rimuru.getCurrentForm() != null ? rimuru.getCurrentForm().toUpperCase() : "SLIME";
            setPower("§b§lRIMURU", 0xFF00EEFF);
            add("Raphael", "G", 6, 0xFF00EEFF, "Turns Raphael on or off.");
            // The comparison ignores case because form was upper-cased above, so a "human" form
            // becomes "HUMAN" and still picks Black Flame.
            add(form.equalsIgnoreCase("human") ? "Black Flame" : (form + " Power"), "R", 1, 0xFFFF3366, "The current form's power.");
            add("Gluttony", "B", 2, 0xFF0077FF, "Devours what is in front of you.");
            add("Megiddo", "H", 3, 0xFFFFEE00, "Focused sunlight strikes from above.");
            return;
        }

        EscanorData escanor = ClientEscanorData.get(player.getUUID());
        // Escanor's two sectors are also offered to a chosen wielder whose power is not active.
        if (escanor != null && (escanor.isActive() || escanor.isChosenWielder())) {
            setPower("§6§lESCANOR", 0xFFFFD700);
            add("Cruel Sun", "R", 1, 0xFFFF5500, "Throws the Cruel Sun.");
            add("Rhitta", "B", 2, 0xFFFFDD00, "Calls Rhitta.");
            return;
        }

        IsmailsBladeData blade = ClientIsmailsBladeData.get(player.getUUID());
        if (blade != null && blade.isActive()) {
            // This branch builds sixteen sectors, which puts render into its wide ring layout.
            setPower("§6§lKEREM", 0xFFFFD700);
            // The dispatcher forwards every blade slot unchanged, so the wheel reaches the blade
            // actions that have no key of their own (8 and up).
            addBlade(1, "Kılıç Fırlat / Çağır", "Throw / Recall Blade", 0xFFFFD700, "Kılıcı fırlatır ya da eline çağırır.", "Throws the blade, or calls it back to your hand.");
            addBlade(2, "Zaman Durdurma", "Time Stop", 0xFF00E5FF, "Çevredeki her şeyi dondurur.", "Freezes everything around you.");
            addBlade(3, "İlahi Işın", "Divine Beam", 0xFFFFEE88, "Önündeki her şeyi yakan bir ışın.", "A beam that burns everything ahead.");
            addBlade(4, "Cennetin Taht Odası", "Celestial Throne", 0xFFFFFFFF, "Alan Genişletmesi.", "Domain Expansion.");
            addBlade(5, "Yıldırım Fırtınası", "Lightning Storm", 0xFF88AAFF, "Çevredeki düşmanlara yıldırım düşürür.", "Lightning strikes every enemy nearby.");
            addBlade(6, "Işınlanma", "Teleport", 0xFF00FFCC, "Baktığın yöne ışınlanır.", "Teleports along your view.");
            addBlade(7, "İlahi Pasif Etkiler", "Divine Buffs", 0xFF00FF88, "Pasif etkileri açar/kapatır.", "Turns the passive buffs on or off.");
            addBlade(8, "Kozmik Şok Dalgası", "Cosmic Shockwave", 0xFFFF8800, "Çevredeki herkesi savurur.", "Blasts everyone around you away.");
            addBlade(9, "Hakikat Görüşü", "Truth Sight", 0xFFFFFF55, "Gizli her şeyi gösterir.", "Reveals everything hidden.");
            addBlade(10, "Kozmik Gölge İkizleri", "Cosmic Twins", 0xFFAA88FF, "Klonları çağırır ya da dağıtır.", "Summons or dismisses the clones.");
            addBlade(11, "Uyanış Modu", "Awakened Form", 0xFFFF4444, "Mutlak tanrı formunu açar/kapatır.", "Turns the awakened form on or off.");
            addBlade(12, "Uzay Bölme", "Space Split", 0xFF00AAFF, "Önündeki bölgeyi kilitleyip keser.", "Locks and cuts the zone ahead.");
            addBlade(13, "Kara Delik", "Black Hole", 0xFF8800FF, "Blokları yutan bir kara delik fırlatır.", "Launches a black hole that swallows blocks.");
            addBlade(14, "Bin Kılıç Kapısı", "Gate of Blades", 0xFFFFCC00, "Portallardan kılıç yağdırır.", "Rains blades from golden portals.");
            // Judgment is aimed first: the targeting mode sends the confirm payload itself.
            slots.add(new WheelSlot("Kıyamet Yargısı", "Seraph Judgment", "V", ClientJudgmentTargeting::startTargeting, 0xFFFF2222,
                    "Hedefi seç ve yargıyı indir.", "Pick a target and bring down the judgment."));
            // The Judgment sector above takes the fifteenth position, and this entry dispatches
            // action 16.
            addBlade(16, "Longinus'un Mızrağı", "Spear of Longinus", 0xFFFF5555, "Gökten mızrak indirir.", "Drops the spear from the sky.");
            return;
        }

        VenomData venom = ClientVenomData.get(player.getUUID());
        if (venom != null && venom.isActive()) {
            setPower("§8§lVENOM", 0xFF8800AA);
            // Venom mode and host mode each get their own list; both use slots 1 to 6 under
            // different labels, with G as sector 0.
            if (venom.isVenomMode()) {
                add(I18n.get("powercraft.hud.venom.host_mode"), "G", 6, 0xFF9900FF, "Returns to host mode.");
                add(I18n.get("powercraft.hud.venom.tendril_smash"), "R", 1, 0xFFAA00EE, "Tendrils smash the ground.");
                add(I18n.get("powercraft.hud.venom.apex_pounce"), "B", 2, 0xFF00FF88, "Pounces on the prey.");
                add(I18n.get("powercraft.hud.venom.symbiote_roar"), "H", 3, 0xFFFF4400, "A roar that shakes enemies.");
                add(I18n.get("powercraft.hud.venom.carnage_burst"), "X", 4, 0xFFFF0033, "Spikes burst out in every direction.");
            } else {
                add(I18n.get("powercraft.hud.venom.transform"), "G", 6, 0xFF00FF88, "Becomes Venom.");
                add(I18n.get("powercraft.hud.venom.tool_morph"), "C", 5, 0xFF00DDAA, "Shapes the symbiote into tools.");
                add(I18n.get("powercraft.hud.venom.web_grapple"), "B", 2, 0xFF00FF88, "Swings on a web line.");
                add(I18n.get("powercraft.hud.venom.tendril_whip"), "R", 1, 0xFF8800FF, "A whipping tendril.");
                add(I18n.get("powercraft.hud.venom.sonar_roar"), "H", 3, 0xFFFF8800, "Reveals what is around you.");
                add(I18n.get("powercraft.hud.venom.symbiote_spike"), "X", 4, 0xFFFF2255, "Spikes rise from the ground.");
            }
        }
    }

    /**
     * Both values are read only by render: the title in the hub, and the accent in the dot ring
     * and the pulsing hub border.
     */
    private void setPower(String title, int accent) {
        this.powerTitle = title;
        this.accentColor = accent;
    }

    /** One key slot: selecting it dispatches that slot like the key press. */
    private void add(String name, String keyLabel, int slot, int color, String description) {
        // The lambda captures slot by value, so each sector keeps its own number across repeated
        // calls; this WheelSlot form takes a single name and description.
        slots.add(new WheelSlot(name, keyLabel, () -> dispatch(slot), color, description));
    }

    private void addBlade(int action, String nameTr, String nameEn, int color, String descTr, String descEn) {
        // Actions 1..7 also sit on R, B, H, X, C, G and K; the rest are reached only from here.
        String keyLabel = action <= 7 ? String.valueOf("RBHXCGK".charAt(action - 1)) : "V";
        // For example, action 5 gives "RBHXCGK".charAt(4), so the label is C, while action 9 gives
        // V. The Turkish and English texts go to the seven-argument WheelSlot so render can pick
        // one by language.
        slots.add(new WheelSlot(nameTr, nameEn, keyLabel, () -> dispatch(action), color, descTr, descEn));
    }

    /**
     * Looks the player up at click time rather than at build time and passes the raw slot number
     * to ClientAbilityDispatcher, which decides what that slot triggers.
     */
    private static void dispatch(int slot) {
        Minecraft mc = Minecraft.getInstance();
        ClientAbilityDispatcher.dispatch(mc.player, slot);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        Minecraft mc = Minecraft.getInstance();
        // Turkish names and descriptions are shown when the game language code starts with "tr";
        // any other language shows the English texts.
        boolean isTr = mc.options.languageCode.toLowerCase().startsWith("tr");
        // Without a player the time stays 0, so animPulse is a constant 0.5 and nothing pulses.
        long gameTime = mc.player != null ? mc.player.level().getGameTime() : 0;
        // Maps the sine onto 0..1 for the border pulse, as in the shadow wheel.
        float animPulse = (float) Math.sin(gameTime * 0.15f) * 0.5f + 0.5f;

        // This darkening overlay is drawn after the standard background and before the wheel, so
        // everything else sits on top of it.
        guiGraphics.fill(0, 0, this.width, this.height, 0xB50A0214);

        int numSectors = slots.size();
        // Returns before any ring or hub is drawn; mouseClicked then finds no slot, because its
        // bound check fails on an empty list.
        if (numSectors == 0) {
            guiGraphics.drawCenteredString(this.font, isTr ? "§cAktif bir güç yok!" : "§cNo active power!", centerX, centerY, 0xFF5555);
            return;
        }

        int hubR = 32;
        // More sectors need a wider ring so the boxes do not overlap.
        int ringR = numSectors > 8 ? 135 : 95;
        // Boxes shrink from 115 to 96 wide on the wide ring: 16 sectors at radius 135 put
        // neighbouring box centres about 53 pixels apart along the circle (2π·135/16 ≈ 53).
        int boxW = numSectors > 8 ? 96 : 115;
        int boxH = 26;

        // Sixty single-pixel dots at 6-degree steps trace the ring radius.
        for (int a = 0; a < 360; a += 6) {
            double rad = Math.toRadians(a);
            int rx = (int) (centerX + Math.cos(rad) * ringR);
            int ry = (int) (centerY + Math.sin(rad) * ringR);
            // Masking off the top byte and OR-ing in 0x44000000 keeps the accent's RGB but always
            // replaces its alpha with a fixed low value.
            guiGraphics.fill(rx, ry, rx + 1, ry + 1, (accentColor & 0x00FFFFFF) | 0x44000000);
        }

        // Central hub with the power's name
        guiGraphics.fill(centerX - hubR, centerY - hubR, centerX + hubR, centerY + hubR, 0xEE16042B);
        // Multiplying animPulse by 0.5 keeps the factor in 0..0.5, so the border swings between
        // the accent and a half-white blend and never reaches pure white.
        int pulseBorder = lerpColor(accentColor, 0xFFFFFFFF, animPulse * 0.5f);
        // These four fills are 2-pixel bars on the top, bottom, left and right, just outside the
        // hub square.
        guiGraphics.fill(centerX - hubR - 2, centerY - hubR - 2, centerX + hubR + 2, centerY - hubR, pulseBorder);
        guiGraphics.fill(centerX - hubR - 2, centerY + hubR, centerX + hubR + 2, centerY + hubR + 2, pulseBorder);
        guiGraphics.fill(centerX - hubR - 2, centerY - hubR - 2, centerX - hubR, centerY + hubR + 2, pulseBorder);
        guiGraphics.fill(centerX + hubR, centerY - hubR - 2, centerX + hubR + 2, centerY + hubR + 2, pulseBorder);
        guiGraphics.drawCenteredString(this.font, powerTitle, centerX, centerY - 4, 0xFFFFFFFF);

        // Hover: angle 0 points right and grows clockwise (screen y points down).
        double mouseAngle = Math.atan2(mouseY - centerY, mouseX - centerX);
        // atan2 returns -π..π; adding 2π to negative results maps the angle onto 0..2π so it can
        // be divided into sector indices.
        if (mouseAngle < 0) mouseAngle += 2 * Math.PI;
        double dist = Math.hypot(mouseX - centerX, mouseY - centerY);
        // For example, with 6 sectors each spans π/3; a cursor straight below the centre has angle
        // π/2, and π/2 ÷ π/3 = 1.5, so sector 1 is hovered.
        double anglePerSector = (2 * Math.PI) / numSectors;
        hoveredIndex = -1;
        // The cursor must be at least 20 pixels from the centre and no more than 65 pixels beyond
        // the ring, i.e. within 160 on the 95 ring. Outside that band nothing is hovered and
        // clicks fall through to the default handling.
        if (dist >= 20 && dist <= ringR + 65) {
            // The min guards the 2π edge: a tiny negative angle plus 2π can round to exactly 2π,
            // which would divide to numSectors, one past the last index.
            hoveredIndex = Math.min(numSectors - 1, (int) (mouseAngle / anglePerSector));
        }

        for (int i = 0; i < numSectors; i++) {
            WheelSlot slot = slots.get(i);
            boolean isHovered = i == hoveredIndex;
            // Each box sits at the middle of its angular range, so the sector the cursor is over
            // is the one drawn there; sector 0 is centred half a sector clockwise from the right.
            double midAngle = (i * anglePerSector) + (anglePerSector / 2.0);
            // A hovered box moves 8 pixels outward along its own angle.
            double currentRadius = isHovered ? ringR + 8 : ringR;
            int secX = (int) (centerX + Math.cos(midAngle) * currentRadius);
            int secY = (int) (centerY + Math.sin(midAngle) * currentRadius);

            int innerEdgeX = centerX + (int) (Math.cos(midAngle) * hubR);
            int innerEdgeY = centerY + (int) (Math.sin(midAngle) * hubR);
            // Joins the hub edge to the box centre, drawn in the slot colour only while hovered.
            guiGraphics.fill(innerEdgeX, innerEdgeY, secX, secY + 1, isHovered ? slot.color : 0x33FFFFFF);

            // The box is centred on secX and secY, and its two text lines are drawn 8 pixels above
            // and 3 pixels below that centre.
            int boxX = secX - boxW / 2;
            int boxY = secY - boxH / 2;
            int bgCol = isHovered ? 0xF02C064A : 0xDD160429;
            // Hovered boxes get a 2-pixel border pulsing with the same blend as the hub; the
            // others get a 1-pixel border in the plain slot colour.
            int borderCol = isHovered ? lerpColor(slot.color, 0xFFFFFFFF, animPulse * 0.5f) : slot.color;
            int borderSize = isHovered ? 2 : 1;
            guiGraphics.fill(boxX, boxY, boxX + boxW, boxY + boxH, bgCol);
            guiGraphics.fill(boxX - borderSize, boxY - borderSize, boxX + boxW + borderSize, boxY, borderCol);
            guiGraphics.fill(boxX - borderSize, boxY + boxH, boxX + boxW + borderSize, boxY + boxH + borderSize, borderCol);
            guiGraphics.fill(boxX - borderSize, boxY - borderSize, boxX, boxY + boxH + borderSize, borderCol);
            guiGraphics.fill(boxX + boxW, boxY - borderSize, boxX + boxW + borderSize, boxY + boxH + borderSize, borderCol);
            // A 4-pixel strip in the border colour along the inside left edge of the box.
            guiGraphics.fill(boxX, boxY, boxX + 4, boxY + boxH, borderCol);

            // The language picks between the two name fields of the slot, while the key label is
            // shown the same in both languages.
            String name = isTr ? slot.name : slot.nameEn;
            guiGraphics.drawCenteredString(this.font, (isHovered ? "§e§l" : "§f") + name, secX, secY - 8, 0xFFFFFF);
            guiGraphics.drawCenteredString(this.font, "§7[" + slot.keyLabel + "]", secX, secY + 3, 0xFFFFFF);
        }

        // Info panel under the ring, kept on screen when the wide ring leaves no room below
        int modalY = Math.min(centerY + ringR + 23, this.height - 44);
        // As an example of the clamp above, on a 240-high window with the 135 ring, centerY + 158
        // = 278 would run off screen, so the panel starts at 196 and its 38-pixel body plus border
        // ends at 236. With no hover, the same row holds a hint line instead.
        if (hoveredIndex >= 0) {
            WheelSlot slot = slots.get(hoveredIndex);
            int modalW = 240;
            int modalH = 38;
            int modalX = centerX - modalW / 2;
            guiGraphics.fill(modalX, modalY, modalX + modalW, modalY + modalH, 0xF0140428);
            guiGraphics.fill(modalX - 2, modalY - 2, modalX + modalW + 2, modalY, slot.color);
            guiGraphics.fill(modalX - 2, modalY + modalH, modalX + modalW + 2, modalY + modalH + 2, slot.color);
            guiGraphics.fill(modalX - 2, modalY - 2, modalX, modalY + modalH + 2, slot.color);
            guiGraphics.fill(modalX + modalW, modalY - 2, modalX + modalW + 2, modalY + modalH + 2, slot.color);
            guiGraphics.drawString(this.font, "§e§l" + (isTr ? slot.name : slot.nameEn), modalX + 8, modalY + 6, 0xFFFFFFFF, true);
            guiGraphics.drawString(this.font, "§7" + (isTr ? slot.description : slot.descriptionEn), modalX + 8, modalY + 20, 0xFFAAAAAA, true);
        } else {
            guiGraphics.drawCenteredString(this.font, isTr ? "§e§l[Kullanmak İstediğin Yeteneğe Tıkla]" : "§e§l[Click an Ability to Use It]", centerX, modalY + 12, 0xFFFFFFFF);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The bound check matters because init, which runs again on resize, rebuilds slots while
        // hoveredIndex still holds the value from the last frame. Only the left button acts here;
        // other buttons go to the default handling.
        if (button == 0 && hoveredIndex >= 0 && hoveredIndex < slots.size()) {
            WheelSlot slot = slots.get(hoveredIndex);
            // Closed first: the dispatcher and the targeting mode run with no screen open, as a
            // key press would.
            this.onClose();
            // The slot was fetched before closing, so its action still runs after the screen is
            // gone, and returning true marks the click as handled.
            slot.action.run();
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        // The game is not paused while the wheel is open, so the world keeps ticking in single
        // player as well.
        return false;
    }

    /**
     * Blends each ARGB channel linearly, with the factor clamped to 0..1.
     */
    private static int lerpColor(int color1, int color2, float factor) {
        // The clamp lets callers pass any factor; render passes values in 0..0.5.
        factor = Math.max(0.0f, Math.min(1.0f, factor));
        // Each channel is shifted down and masked with 0xFF, so the sign of a colour with a high
        // alpha byte does not leak into the result, and the blended value is truncated toward
        // zero.
        int a = (int) (((color1 >> 24) & 0xFF) + ((((color2 >> 24) & 0xFF) - ((color1 >> 24) & 0xFF)) * factor));
        int r = (int) (((color1 >> 16) & 0xFF) + ((((color2 >> 16) & 0xFF) - ((color1 >> 16) & 0xFF)) * factor));
        int g = (int) (((color1 >> 8) & 0xFF) + ((((color2 >> 8) & 0xFF) - ((color1 >> 8) & 0xFF)) * factor));
        int b = (int) ((color1 & 0xFF) + (((color2 & 0xFF) - (color1 & 0xFF)) * factor));
        // As a worked example, blending 0xFFFF8800 with white at 0.5 gives alpha 255, red 255,
        // green 136 + 59.5 → 195 and blue 127.5 → 127, which packs to 0xFFFFC37F.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
