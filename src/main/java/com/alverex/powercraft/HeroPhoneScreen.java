/*
 * Draws a phone-shaped overlay with three views (a contacts list, a radar and a full-screen call)
 * and turns mouse clicks on its drawn buttons into tab changes, sounds and network requests.
 * render and mouseClicked each work out the same centred phone rectangle from the window size and
 * branch on currentTab, so every hit box in mouseClicked has to match the rectangle drawn by the
 * matching render method. Hero unlock, cooldown and active state is read from ClientHeroPhoneData
 * on every frame and click, and radar results come from ClientHeroRadarData.
 * HeroRadarRequestPayload is sent on open, on entering the radar view and on Scan or Refresh;
 * HeroPhoneActionPayload is sent only when a connected call is confirmed. tick runs the call
 * sequence through callTimer: ring sounds first, then the connected view with a translated pickup
 * quote and the summon button from tick 45 on.
 */
package com.alverex.powercraft;

import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * UI state lives in the fields below and lasts across frames; nothing is stored about the layout,
 * which is derived again from width and height on each render and click.
 */
public class HeroPhoneScreen extends Screen {
    private static final int TAB_CONTACTS = 0;
    private static final int TAB_RADAR = 1;
    private static final int TAB_CALLING = 2;

    /**
     * Only ever holds one of the three TAB constants; it chooses both what render draws and which
     * hit boxes mouseClicked tests.
     */
    private int currentTab = TAB_CONTACTS;
    /**
     * Counts screen ticks spent on the calling tab. The value 45 is the rule shared by
     * renderCallingTab and mouseClicked: below it the call shows as dialing, and from 45 on it
     * shows as connected and the summon button can be clicked.
     */
    private int callTimer = 0;
    /**
     * Index used to build the pickup translation key, one-based; it is picked again each time a
     * call starts, from 1..5 for "goku" and 1..4 for "gojo".
     */
    private int selectedPickupQuote = 1;
    /**
     * Hero id of the current or most recent call; it goes straight into HeroPhoneActionPayload,
     * and renderCallingTab draws any value other than "gojo" with the goku styling.
     */
    private String callingHero = "goku";
    private final Random random = new Random();

    public HeroPhoneScreen() {
        // The title is passed to the base Screen; the phone draws its own headings and never shows
        // this text.
        super(Component.literal("Hero Smartphone"));
    }

    @Override
    protected void init() {
        super.init();
        // init can run again while the screen stays open, for example after a window resize, so
        // the dialing sequence restarts then while currentTab is left unchanged.
        callTimer = 0;
        // Request radar data for Goku on open
        PacketDistributor.sendToServer(new HeroRadarRequestPayload("goku"));
    }

    @Override
    public void tick() {
        super.tick();
        // Gives the shared phone data its per-tick update for as long as this screen is open,
        // before the call timer below advances.
        ClientHeroPhoneData.tick();

        if (currentTab == TAB_CALLING) {
            // The timer only advances on the calling tab; on other tabs it stays put until the
            // next call resets it to 0.
            callTimer++;
            // Ring tone every 30 ticks while dialing
            if (callTimer % 30 == 1 && callTimer < 60) {
                // With the condition above the chime plays exactly twice, at callTimer 1 and 31,
                // because 61 fails the bound below 60; both happen before the view switches to
                // connected at 45.
                Minecraft.getInstance().getSoundManager().play(
                        SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_CHIME.value(), 1.4f, 1.0f)
                );
            }
        }
    }

    @Override
    protected void renderBlurredBackground(float partialTick) {
        // Skip the vanilla background blur
    }

    @Override
    public void renderTransparentBackground(GuiGraphics graphics) {
        // Keep the world behind the phone screen visible
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // No menu background, so the base render does not draw over the phone
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Calculate scalable phone bezel size based on screen parameters
        int phoneWidth = Math.min(204, this.width - 20);
        // The phone is at most 204 by 316 pixels and keeps at least a 10-pixel side margin and an
        // 8-pixel top and bottom margin. For example, a 427 by 240 scaled window gives 204 by 224,
        // so left is 111 and top is 8.
        int phoneHeight = Math.min(316, this.height - 16);
        // Integer halving centres the phone; an odd leftover pixel goes to the right or bottom
        // side.
        int left = (this.width - phoneWidth) / 2;
        int top = (this.height - phoneHeight) / 2;

        // Computed once per frame and passed to every tab renderer; a language code starting with
        // "tr" selects the Turkish label of each pair of strings.
        boolean isTr = Minecraft.getInstance().options.languageCode.toLowerCase().startsWith("tr");

        // 1. Draw Hardware Device Border Frame
        // Outer Bezel (Dark Gunmetal)
        graphics.fill(left - 4, top - 4, left + phoneWidth + 4, top + phoneHeight + 4, 0xFF181924);
        // The inner 2-pixel bezel sits inside the outer 4-pixel band, so the two fills give a
        // two-tone frame before the screen area is painted over the middle.
        graphics.fill(left - 2, top - 2, left + phoneWidth + 2, top + phoneHeight + 2, 0xFF282A3A);
        graphics.renderOutline(left - 4, top - 4, phoneWidth + 8, phoneHeight + 8, 0xFF4D5170); // Outer bezel border
        
        // Render Phone Screen Background
        graphics.fill(left, top, left + phoneWidth, top + phoneHeight, 0xFF0B0C14);

        // 2. Render Mobile Status Bar (Notch, clock, 5G battery)
        renderStatusBar(graphics, left, top, phoneWidth);

        // 3. Render tabs
        switch (currentTab) {
            // Exactly one tab renderer runs per frame. Each receives the same geometry, so its
            // rectangles line up with the tests in mouseClicked.
            case TAB_CONTACTS -> renderContactsTab(graphics, left, top, phoneWidth, phoneHeight, mouseX, mouseY, isTr);
            case TAB_RADAR -> renderRadarTab(graphics, left, top, phoneWidth, phoneHeight, mouseX, mouseY, isTr);
            case TAB_CALLING -> renderCallingTab(graphics, left, top, phoneWidth, phoneHeight, mouseX, mouseY, isTr);
        }

        // 4. Render bottom navbar (except during fullscreen calls)
        if (currentTab != TAB_CALLING) {
            // mouseClicked likewise ignores the nav bar area while on the calling tab, so the
            // hidden bar cannot be clicked.
            renderBottomNavBar(graphics, left, top, phoneWidth, phoneHeight, mouseX, mouseY, isTr);
        }

        // Bottom "Home Bar" aesthetic line
        graphics.fill(left + phoneWidth / 2 - 28, top + phoneHeight - 5, left + phoneWidth / 2 + 28, top + phoneHeight - 3, 0x99FFFFFF);

        // The base render runs after all phone drawing, so anything it adds ends up on top of the
        // phone.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    private void renderStatusBar(GuiGraphics graphics, int left, int top, int phoneWidth) {
        // Phone Notch
        graphics.fill(left + phoneWidth / 2 - 22, top + 2, left + phoneWidth / 2 + 22, top + 9, 0xFF040407);
        // The camera dot is placed inside the notch rectangle drawn just above, right of its
        // centre.
        graphics.fill(left + phoneWidth / 2 + 8, top + 4, left + phoneWidth / 2 + 11, top + 7, 0xFF192A45); // Front Camera

        // Time
        Minecraft mc = Minecraft.getInstance();
        // Day time is reduced to one 24000-tick day. With no level loaded it falls back to 6000,
        // which the lines below show as 12:00.
        long dayTime = mc.level != null ? mc.level.getDayTime() % 24000L : 6000L;
        // Game day time 0 is treated as 06:00, so each 1000 ticks is an hour offset by six. For
        // example, 13500 gives (13 + 6) % 24 = 19.
        int hours = (int) (((dayTime / 1000L) + 6L) % 24L);
        // The remainder within the hour is scaled from 0..999 to 0..59. For example, 13500 leaves
        // 500, and 500 * 60 / 1000 = 30, giving "19:30".
        int minutes = (int) ((dayTime % 1000L) * 60L / 1000L);
        String timeStr = String.format("%02d:%02d", hours, minutes);

        graphics.drawString(this.font, timeStr, left + 8, top + 3, 0xFFFFFFFF, false);
        // The signal and battery text is a fixed label, right-aligned by a fixed 46-pixel offset.
        graphics.drawString(this.font, "5G 100%", left + phoneWidth - 46, top + 3, 0xFFB0B0B0, false);
    }

    /**
     * Lays out three stacked cards at top + 72, top + 126 and top + 180. The first two reflect
     * live hero state and carry a call button; the third is a fixed locked card.
     */
    private void renderContactsTab(GuiGraphics graphics, int left, int top, int phoneWidth, int phoneHeight, int mouseX, int mouseY, boolean isTr) {
        graphics.drawString(this.font, isTr ? "§f§lRehber" : "§f§lContacts", left + 14, top + 18, 0xFFFFFFFF, false);
        graphics.drawString(this.font, isTr ? "§7Kayıtlı Kahramanlar" : "§7Registered Heroes", left + 14, top + 30, 0xFFAAAAAA, false);

        // Draw Search Bar Box
        graphics.fill(left + 12, top + 44, left + phoneWidth - 12, top + 62, 0xFF161824);
        graphics.renderOutline(left + 12, top + 44, phoneWidth - 24, 18, 0xFF2D3048);
        graphics.drawString(this.font, isTr ? "Ara..." : "Search...", left + 18, top + 49, 0xFF707590, false);

        // Goku Contact Details
        boolean gokuUnlocked = ClientHeroPhoneData.isHeroUnlocked("goku");
        // The cooldown is in ticks; a value of zero or below counts as ready both here and in
        // mouseClicked.
        int gokuCd = ClientHeroPhoneData.getHeroCooldown("goku");
        // Calling equals on the literal keeps this false, and not an error, when no hero is active
        // and getActiveHero returns null.
        boolean gokuActive = "goku".equals(ClientHeroPhoneData.getActiveHero());

        int cardY = top + 72;
        // Hovering anywhere on the 48-pixel card only changes its background; the only click
        // target on the card is the call button.
        boolean hoverGoku = mouseX >= left + 12 && mouseX <= left + phoneWidth - 12 && mouseY >= cardY && mouseY <= cardY + 48;
        int cardBg = hoverGoku ? 0xFF202234 : 0xFF141622;
        graphics.fill(left + 12, cardY, left + phoneWidth - 12, cardY + 48, cardBg);
        graphics.renderOutline(left + 12, cardY, phoneWidth - 24, 48, gokuUnlocked ? 0xFFE5A62E : 0xFF2F324A);

        // Goku avatar placeholder
        graphics.fill(left + 16, cardY + 6, left + 52, cardY + 42, gokuUnlocked ? 0xFFE65100 : 0xFF25273A);
        graphics.renderOutline(left + 16, cardY + 6, 36, 36, gokuUnlocked ? 0xFFFFB74D : 0xFF3E415E);
        graphics.drawCenteredString(this.font, gokuUnlocked ? "§lGK" : "?", left + 34, cardY + 19, 0xFFFFFFFF);

        if (gokuUnlocked) {
            graphics.drawString(this.font, "§6§lSon Goku", left + 58, cardY + 8, 0xFFFFFFFF, false);
            
            // Active state wins over cooldown, so a hero in battle shows its remaining time even
            // if a cooldown is also set.
            if (gokuActive) {
                // Remaining active ticks are turned into whole seconds at 20 ticks per second,
                // truncating; 39 ticks shows as 1s.
                int sec = ClientHeroPhoneData.getActiveTicksRemaining() / 20;
                graphics.drawString(this.font, isTr ? "§b● Savaşta (" + sec + "s)" : "§b● In Battle (" + sec + "s)", left + 58, cardY + 22, 0xFF64B5F6, false);
            } else if (gokuCd > 0) {
                // Converts ticks to mm:ss. For example, 2500 ticks gives 125 seconds, shown as
                // "02:05".
                int sec = gokuCd / 20;
                int min = sec / 60;
                String cdText = String.format("%02d:%02d", min, sec % 60);
                graphics.drawString(this.font, "§c● " + (isTr ? "Bekleme: " : "Cooldown: ") + cdText, left + 58, cardY + 22, 0xFFFF7043, false);
            } else {
                graphics.drawString(this.font, isTr ? "§a● Aranmaya Hazır" : "§a● Ready to Call", left + 58, cardY + 22, 0xFF81C784, false);
            }

            // Call Button Icon
            int btnX = left + phoneWidth - 42;
            // This button box (28 by 24 at phoneWidth - 42, cardY + 12) is repeated in
            // mouseClicked; change both together.
            int btnY = cardY + 12;
            boolean hoverCall = mouseX >= btnX && mouseX <= btnX + 28 && mouseY >= btnY && mouseY <= btnY + 24;
            // Any positive cooldown greys the button whatever the hover state, matching
            // mouseClicked, which ignores the click while the cooldown is above zero.
            int btnColor = gokuCd > 0 ? 0xFF353748 : (hoverCall ? 0xFF00E676 : 0xFF00C853);
            graphics.fill(btnX, btnY, btnX + 28, btnY + 24, btnColor);
            graphics.renderOutline(btnX, btnY, 28, 24, gokuCd > 0 ? 0xFF4A4C62 : 0xFFB9F6CA);
            graphics.drawCenteredString(this.font, isTr ? "ARA" : "CALL", btnX + 14, btnY + 8, 0xFFFFFFFF);
        } else {
            graphics.drawString(this.font, isTr ? "§7??? (Bilinmeyen)" : "§7??? (Unknown)", left + 58, cardY + 8, 0xFFAAAAAA, false);
            graphics.drawString(this.font, isTr ? "§8Dünyada aranıyor" : "§8Undiscovered", left + 58, cardY + 22, 0xFF666666, false);
            // This hint is text only; on the contacts tab mouseClicked tests only the two call
            // buttons and the radar half of the nav bar.
            graphics.drawString(this.font, isTr ? "§e[Radar Sekmesini Aç]" : "§e[Open Radar Tab]", left + 58, cardY + 34, 0xFFFFD54F, false);
        }

        // Gojo Satoru Contact Row
        boolean gojoUnlocked = ClientHeroPhoneData.isHeroUnlocked("gojo");
        int gojoCd = ClientHeroPhoneData.getHeroCooldown("gojo");
        boolean gojoActive = "gojo".equals(ClientHeroPhoneData.getActiveHero());

        // The second card starts 54 pixels below the first: 48 pixels of card plus a 6-pixel gap.
        int card2Y = top + 126;
        boolean hoverGojo = mouseX >= left + 12 && mouseX <= left + phoneWidth - 12 && mouseY >= card2Y && mouseY <= card2Y + 48;
        int card2Bg = hoverGojo ? 0xFF1C2238 : 0xFF121626;
        graphics.fill(left + 12, card2Y, left + phoneWidth - 12, card2Y + 48, card2Bg);
        graphics.renderOutline(left + 12, card2Y, phoneWidth - 24, 48, gojoUnlocked ? 0xFF00E5FF : 0xFF282E48);

        graphics.fill(left + 16, card2Y + 6, left + 52, card2Y + 42, gojoUnlocked ? 0xFF283593 : 0xFF1C2034);
        graphics.renderOutline(left + 16, card2Y + 6, 36, 36, gojoUnlocked ? 0xFF00E5FF : 0xFF353D5C);
        graphics.drawCenteredString(this.font, gojoUnlocked ? "§b§lGS" : "?", left + 34, card2Y + 19, 0xFFFFFFFF);

        if (gojoUnlocked) {
            graphics.drawString(this.font, "§b§lGojo Satoru", left + 58, card2Y + 8, 0xFFFFFFFF, false);
            
            if (gojoActive) {
                int sec = ClientHeroPhoneData.getActiveTicksRemaining() / 20;
                graphics.drawString(this.font, isTr ? "§b● Savaşta (" + sec + "s)" : "§b● In Battle (" + sec + "s)", left + 58, card2Y + 22, 0xFF64B5F6, false);
            } else if (gojoCd > 0) {
                int sec = gojoCd / 20;
                int min = sec / 60;
                String cdText = String.format("%02d:%02d", min, sec % 60);
                graphics.drawString(this.font, "§c● " + (isTr ? "Bekleme: " : "Cooldown: ") + cdText, left + 58, card2Y + 22, 0xFFFF7043, false);
            } else {
                graphics.drawString(this.font, isTr ? "§a● Aranmaya Hazır" : "§a● Ready to Call", left + 58, card2Y + 22, 0xFF81C784, false);
            }

            // Call Button Icon Gojo
            int btn2X = left + phoneWidth - 42;
            // Same 28 by 24 geometry as the first call button, offset to the second card;
            // mouseClicked repeats it for the "gojo" call.
            int btn2Y = card2Y + 12;
            boolean hoverCall2 = mouseX >= btn2X && mouseX <= btn2X + 28 && mouseY >= btn2Y && mouseY <= btn2Y + 24;
            // As with the first card, a positive cooldown greys the button and mouseClicked
            // ignores the click.
            int btn2Color = gojoCd > 0 ? 0xFF353748 : (hoverCall2 ? 0xFF00E676 : 0xFF00C853);
            graphics.fill(btn2X, btn2Y, btn2X + 28, btn2Y + 24, btn2Color);
            graphics.renderOutline(btn2X, btn2Y, 28, 24, gojoCd > 0 ? 0xFF4A4C62 : 0xFFB9F6CA);
            graphics.drawCenteredString(this.font, isTr ? "ARA" : "CALL", btn2X + 14, btn2Y + 8, 0xFFFFFFFF);
        } else {
            graphics.drawString(this.font, isTr ? "§7Gojo Satoru" : "§7Gojo Satoru", left + 58, card2Y + 8, 0xFFAAAAAA, false);
            graphics.drawString(this.font, isTr ? "§8Sukuna parmağı ile keşfet" : "§8Find with Sukuna Finger", left + 58, card2Y + 22, 0xFF666666, false);
            graphics.drawString(this.font, isTr ? "§d[Kiraz Ormanları / Parmak]" : "§d[Cherry Grove / Finger]", left + 58, card2Y + 34, 0xFFCE93D8, false);
        }

        // Other locked contacts
        renderLockedHeroCard(graphics, left, top + 180, phoneWidth, "Saitama", "ST", isTr);
    }

    /**
     * Draws a fixed, 44-pixel-high card from only the name and initials passed in. It reads no
     * hero data and has no click handling.
     */
    private void renderLockedHeroCard(GuiGraphics graphics, int left, int cardY, int phoneWidth, String name, String initials, boolean isTr) {
        graphics.fill(left + 12, cardY, left + phoneWidth - 12, cardY + 44, 0xFF12141E);
        graphics.renderOutline(left + 12, cardY, phoneWidth - 24, 44, 0xFF222434);
        
        graphics.fill(left + 16, cardY + 6, left + 50, cardY + 38, 0xFF1A1C2A);
        graphics.drawCenteredString(this.font, initials, left + 33, cardY + 17, 0xFF50536C);

        graphics.drawString(this.font, "§8" + name, left + 56, cardY + 10, 0xFF888888, false);
        graphics.drawString(this.font, isTr ? "§8[Kilitli] Yakında..." : "§8[Locked] Coming soon...", left + 56, cardY + 24, 0xFF555555, false);
    }

    /**
     * Draws a square radar with the player at its centre. With a radar target it also draws a blip
     * plus a details box with To Chat and Refresh buttons; without one it shows a scanning message
     * and a single Scan button.
     */
    private void renderRadarTab(GuiGraphics graphics, int left, int top, int phoneWidth, int phoneHeight, int mouseX, int mouseY, boolean isTr) {
        graphics.drawString(this.font, isTr ? "§a§lDRAGON RADARI (GPS)" : "§a§lDRAGON RADAR (GPS)", left + 14, top + 18, 0xFF81C784, false);
        graphics.drawString(this.font, isTr ? "§7Canlı Kahraman İz Sürücü" : "§7Live Hero Tracking", left + 14, top + 29, 0xFFAAAAAA, false);

        // Draw dynamic radar screen frame
        int radarCenterX = left + phoneWidth / 2;
        int radarCenterY = top + 115;
        // The radar square is 108 pixels wide; the inner outline drawn below is half that size,
        // and the blip is kept within radius - 8 of the centre.
        int radius = 54;

        graphics.fill(radarCenterX - radius, radarCenterY - radius, radarCenterX + radius, radarCenterY + radius, 0xFF07140B);
        graphics.renderOutline(radarCenterX - radius, radarCenterY - radius, radius * 2, radius * 2, 0xFF1B5E20);
        graphics.renderOutline(radarCenterX - radius / 2, radarCenterY - radius / 2, radius, radius, 0xFF2E7D32);
        // These two 1-pixel fills draw the horizontal and vertical crosshair through the centre,
        // over the dark fill and outlines.
        graphics.fill(radarCenterX - radius, radarCenterY, radarCenterX + radius, radarCenterY + 1, 0xFF1F5C24);
        graphics.fill(radarCenterX, radarCenterY - radius, radarCenterX + 1, radarCenterY + radius, 0xFF1F5C24);

        // Center Player Blip (You)
        graphics.fill(radarCenterX - 2, radarCenterY - 2, radarCenterX + 3, radarCenterY + 3, 0xFF00E676);

        // All target values are read again each frame. New data is asked for from init, when
        // entering the radar from contacts, and from the Scan and Refresh buttons.
        boolean hasTarget = ClientHeroRadarData.hasTarget();
        int tx = ClientHeroRadarData.getTargetX();
        int ty = ClientHeroRadarData.getTargetY();
        int tz = ClientHeroRadarData.getTargetZ();
        int dist = ClientHeroRadarData.getDistance();
        String direction = ClientHeroRadarData.getDirection();

        Minecraft mc = Minecraft.getInstance();
        // The player's live position is needed for the bearing, so without a player the no-target
        // panel is shown even when data exists.
        if (hasTarget && mc.player != null) {
            // Radar calculations & coordinate rendering
            double dx = tx - mc.player.getX();
            // The bearing comes from the player's current position, while the blip's distance from
            // the centre comes from the stored dist. Walking around between scans therefore turns
            // the blip but does not move it nearer or farther.
            double dz = tz - mc.player.getZ();
            // The angle from atan2 is world-relative; subtracting the player's yaw plus 180 degrees
            // turns it so the player's facing direction points up on the radar, turning the radar
            // with the player.
            double angleToTarget = Math.atan2(dz, dx) - Math.toRadians(mc.player.getYRot() + 180.0f);

            double maxRenderDist = 160.0;
            // The distance is scaled to 0..1 over 160 blocks and capped at 1, so every target 160
            // blocks away or more sits on the same outer ring.
            double clampedDist = Math.min(1.0, dist / maxRenderDist);

            // The largest offset is radius - 8 = 46 pixels. For example, a dist of 80 gives 0.5 *
            // 46 = 23 pixels from the centre in the blip's direction. The int cast truncates
            // toward zero.
            int blipX = radarCenterX + (int) (Math.cos(angleToTarget) * clampedDist * (radius - 8));
            // Screen y grows downward, so a positive sine puts the blip below the centre.
            int blipY = radarCenterY + (int) (Math.sin(angleToTarget) * clampedDist * (radius - 8));

            // Render target blip
            graphics.fill(blipX - 3, blipY - 3, blipX + 4, blipY + 4, 0xFFFFD600);
            // The 7 by 7 outline surrounds the filled blip, which spans from blipX - 3 to blipX +
            // 4.
            graphics.renderOutline(blipX - 3, blipY - 3, 7, 7, 0xFFFF6D00);

            // Display activity details below radar
            int boxY = top + 175;
            graphics.fill(left + 10, boxY, left + phoneWidth - 10, boxY + 62, 0xFF0F1A12);
            graphics.renderOutline(left + 10, boxY, phoneWidth - 20, 62, 0xFF2E7D32);

            graphics.drawString(this.font, isTr ? "§6§lHEDEF: §fSon Goku" : "§6§lTARGET: §fSon Goku", left + 16, boxY + 6, 0xFFFFD54F, false);
            graphics.drawString(this.font, "§e§lXYZ: §f" + tx + "  " + ty + "  " + tz, left + 16, boxY + 18, 0xFFFFFFFF, false);
            // The direction text comes straight from the radar data and is shown unchanged in
            // brackets after the distance.
            graphics.drawString(this.font, (isTr ? "§bMesafe: §f" : "§bDist: §f") + dist + "m  §7(" + direction + ")", left + 16, boxY + 30, 0xFF81D4FA, false);
            graphics.drawString(this.font, isTr ? "§a● GPS Sinyali Güçlü" : "§a● GPS Signal Strong", left + 16, boxY + 44, 0xFF81C784, false);

            // Action buttons (To Chat / Refresh)
            int chatBtnY = top + 242;
            // Two buttons share the width less 24 pixels. At phoneWidth 204, btnW is 90: To Chat
            // covers left + 10..100 and Refresh covers left + 104..194, with a 4-pixel gap between
            // them.
            int btnW = (phoneWidth - 24) / 2;
            boolean hoverChat = mouseX >= left + 10 && mouseX <= left + 10 + btnW && mouseY >= chatBtnY && mouseY <= chatBtnY + 22;
            graphics.fill(left + 10, chatBtnY, left + 10 + btnW, chatBtnY + 22, hoverChat ? 0xFF2E7D32 : 0xFF1B5E20);
            graphics.renderOutline(left + 10, chatBtnY, btnW, 22, 0xFF4CAF50);
            graphics.drawCenteredString(this.font, isTr ? "Chat'e Yaz" : "To Chat", left + 10 + btnW / 2, chatBtnY + 7, 0xFFFFFFFF);

            // The second button starts 4 pixels after the first one ends (left + 10 + btnW + 4);
            // mouseClicked uses the same formula.
            int rescanX = left + 14 + btnW;
            boolean hoverScan = mouseX >= rescanX && mouseX <= rescanX + btnW && mouseY >= chatBtnY && mouseY <= chatBtnY + 22;
            graphics.fill(rescanX, chatBtnY, rescanX + btnW, chatBtnY + 22, hoverScan ? 0xFF1565C0 : 0xFF0D47A1);
            graphics.renderOutline(rescanX, chatBtnY, btnW, 22, 0xFF42A5F5);
            graphics.drawCenteredString(this.font, isTr ? "Yenile" : "Refresh", rescanX + btnW / 2, chatBtnY + 7, 0xFFFFFFFF);

        } else {
            // Without a target, or without a player, only the scanning box and one wide Scan
            // button are drawn.
            int boxY = top + 178;
            graphics.fill(left + 10, boxY, left + phoneWidth - 10, boxY + 55, 0xFF1A161E);
            graphics.renderOutline(left + 10, boxY, phoneWidth - 20, 55, 0xFF4A3548);

            graphics.drawString(this.font, isTr ? "§eTaranıyor..." : "§eScanning...", left + 16, boxY + 8, 0xFFFFD54F, false);
            graphics.drawString(this.font, isTr ? "§7Dünya uydusu taranıyor." : "§7Scanning dimensions.", left + 16, boxY + 22, 0xFFAAAAAA, false);

            // Scan Button
            int scanBtnY = top + 242;
            // The Scan button spans the width less 20 pixels on each side; mouseClicked tests the
            // same box when hasTarget is false.
            boolean hoverScan = mouseX >= left + 20 && mouseX <= left + phoneWidth - 20 && mouseY >= scanBtnY && mouseY <= scanBtnY + 22;
            graphics.fill(left + 20, scanBtnY, left + phoneWidth - 20, scanBtnY + 22, hoverScan ? 0xFF2E7D32 : 0xFF1B5E20);
            graphics.renderOutline(left + 20, scanBtnY, phoneWidth - 40, 22, 0xFF4CAF50);
            graphics.drawCenteredString(this.font, isTr ? "Goku'yu Ara (GPS)" : "Scan for Goku", left + phoneWidth / 2, scanBtnY + 7, 0xFFFFFFFF);
        }
    }

    /**
     * Covers the whole phone screen, including the nav bar area, and has two phases set by
     * callTimer: dialing below 45 ticks, connected from then on. The Hang Up button appears in
     * both.
     */
    private void renderCallingTab(GuiGraphics graphics, int left, int top, int phoneWidth, int phoneHeight, int mouseX, int mouseY, boolean isTr) {
        // Fullscreen call background
        graphics.fill(left, top, left + phoneWidth, top + phoneHeight, 0xFF0C1118);

        // Only "gojo" switches to the blue styling and key prefix; every other callingHero value
        // is drawn as goku.
        boolean isGojo = "gojo".equals(callingHero);
        
        // Avatar Placeholder
        int avatarX = left + phoneWidth / 2;
        int avatarY = top + 65;
        graphics.fill(avatarX - 32, avatarY - 32, avatarX + 32, avatarY + 32, isGojo ? 0xFF283593 : 0xFFE65100);
        graphics.renderOutline(avatarX - 32, avatarY - 32, 64, 64, isGojo ? 0xFF00E5FF : 0xFFFFB74D);
        graphics.drawCenteredString(this.font, isGojo ? "§b§lGOJO" : "§6§lGOKU", avatarX, avatarY - 4, 0xFFFFFFFF);

        graphics.drawCenteredString(this.font, isGojo ? "§f§lGojo Satoru" : "§f§lSon Goku", avatarX, top + 108, 0xFFFFFFFF);

        // At 20 ticks per second the dialing phase lasts 45 ticks, about 2.25 seconds, counted
        // from the click that started the call.
        if (callTimer < 45) {
            // The number of dots cycles 0, 1, 2, 3 every 10 ticks. For example, callTimer 25 gives
            // 25 / 10 % 4 = 2 dots.
            String dots = ".".repeat((callTimer / 10) % 4);
            graphics.drawCenteredString(this.font, (isTr ? "§eAranıyor" : "§eCalling") + dots, avatarX, top + 122, 0xFFFFD54F);
        } else {
            // Connection established! Show dynamic pickup quote
            graphics.drawCenteredString(this.font, isTr ? "§a● Bağlandı" : "§a● Connected", avatarX, top + 122, 0xFF81C784);
            
            // Pickup quote bubble from the language files
            int bubbleY = top + 140;
            graphics.fill(left + 12, bubbleY, left + phoneWidth - 12, bubbleY + 68, isGojo ? 0xFF14192E : 0xFF182332);
            graphics.renderOutline(left + 12, bubbleY, phoneWidth - 24, 68, isGojo ? 0xFF3F51B5 : 0xFF354B68);

            // The key is built from the hero prefix and selectedPickupQuote, so the matching
            // pickup entries must exist in the language files for each number that mouseClicked
            // can pick.
            Component quote = isGojo
                    ? Component.translatable("message.powercraft.gojo.pickup_" + selectedPickupQuote)
                    : Component.translatable("message.powercraft.goku.pickup_" + selectedPickupQuote);

            // The quote is wrapped to the bubble's inner width, 16 pixels in from each bubble
            // edge. Each wrapped line below moves down 10 pixels from 8 pixels under the bubble
            // top.
            List<FormattedCharSequence> lines = this.font.split(quote, phoneWidth - 32);
            int lineY = bubbleY + 8;
            for (FormattedCharSequence line : lines) {
                graphics.drawString(this.font, line, left + 18, lineY, 0xFFE0E0E0, false);
                lineY += 10;
            }

            // Summon to battle button
            int summonBtnY = top + 218;
            boolean hoverSummon = mouseX >= left + 16 && mouseX <= left + phoneWidth - 16 && mouseY >= summonBtnY && mouseY <= summonBtnY + 28;
            graphics.fill(left + 16, summonBtnY, left + phoneWidth - 16, summonBtnY + 28, hoverSummon ? 0xFF00E676 : 0xFF00C853);
            graphics.renderOutline(left + 16, summonBtnY, phoneWidth - 32, 28, 0xFFB9F6CA);
            graphics.drawCenteredString(this.font, isTr ? "§f§lSAVAŞA ÇAĞIR!" : "§f§lSUMMON TO BATTLE!", left + phoneWidth / 2, summonBtnY + 9, 0xFFFFFFFF);
        }

        // Cancel button (End Call)
        int endBtnY = top + 254;
        boolean hoverEnd = mouseX >= left + 36 && mouseX <= left + phoneWidth - 36 && mouseY >= endBtnY && mouseY <= endBtnY + 24;
        graphics.fill(left + 36, endBtnY, left + phoneWidth - 36, endBtnY + 24, hoverEnd ? 0xFFFF1744 : 0xFFD50000);
        graphics.renderOutline(left + 36, endBtnY, phoneWidth - 72, 24, 0xFFFF8A80);
        graphics.drawCenteredString(this.font, isTr ? "Kapat" : "Hang Up", left + phoneWidth / 2, endBtnY + 8, 0xFFFFFFFF);
    }

    private void renderBottomNavBar(GuiGraphics graphics, int left, int top, int phoneWidth, int phoneHeight, int mouseX, int mouseY, boolean isTr) {
        // The bar fills the bottom 38 pixels of the phone, and a 1-pixel line marks its top edge.
        int navY = top + phoneHeight - 38;
        graphics.fill(left, navY, left + phoneWidth, top + phoneHeight, 0xFF10121C);
        graphics.fill(left, navY, left + phoneWidth, navY + 1, 0xFF242738);

        // Left Tab (Contacts)
        int halfW = phoneWidth / 2;
        // The two halves share the x = left + halfW edge, so a pointer exactly on it shows both
        // halves as hovered.
        boolean hoverTab0 = mouseX >= left && mouseX <= left + halfW && mouseY >= navY && mouseY <= top + phoneHeight;
        // The selected tab's colour overrides hover, so hovering the tab already open changes
        // nothing.
        int color0 = currentTab == TAB_CONTACTS ? 0xFFFFB74D : (hoverTab0 ? 0xFFFFFFFF : 0xFF6D7188);
        graphics.drawCenteredString(this.font, "[REHBER]", left + halfW / 2, navY + 6, color0);
        graphics.drawCenteredString(this.font, isTr ? "Kişiler" : "Contacts", left + halfW / 2, navY + 18, color0);

        // Right Tab (Radar GPS)
        boolean hoverTab1 = mouseX >= left + halfW && mouseX <= left + phoneWidth && mouseY >= navY && mouseY <= top + phoneHeight;
        int color1 = currentTab == TAB_RADAR ? 0xFF81C784 : (hoverTab1 ? 0xFFFFFFFF : 0xFF6D7188);
        graphics.drawCenteredString(this.font, "[RADAR]", left + halfW + halfW / 2, navY + 6, color1);
        graphics.drawCenteredString(this.font, "GPS", left + halfW + halfW / 2, navY + 18, color1);
    }

    /**
     * Recomputes the exact layout used by render, then tests only the boxes that the current tab
     * draws, in order, returning true at the first match. Anything unmatched goes to the base
     * Screen.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int phoneWidth = Math.min(204, this.width - 20);
        int phoneHeight = Math.min(316, this.height - 16);
        int left = (this.width - phoneWidth) / 2;
        int top = (this.height - phoneHeight) / 2;

        // On contacts, the call buttons are tested before the nav bar; their boxes do not overlap
        // at full size.
        if (currentTab == TAB_CONTACTS) {
            // Check Goku Call Action
            int cardY = top + 72;
            int btnX = left + phoneWidth - 42;
            int btnY = cardY + 12;
            boolean gokuUnlocked = ClientHeroPhoneData.isHeroUnlocked("goku");
            int gokuCd = ClientHeroPhoneData.getHeroCooldown("goku");

            // Unlock and cooldown are checked again at click time with the same rules the button
            // colour uses, so a greyed button does nothing.
            if (gokuUnlocked && gokuCd <= 0 && mouseX >= btnX && mouseX <= btnX + 28 && mouseY >= btnY && mouseY <= btnY + 24) {
                callingHero = "goku";
                currentTab = TAB_CALLING;
                // Resetting the timer here starts the dialing phase over, so tick rings at 1 and
                // 31 and the call connects at 45.
                callTimer = 0;
                // nextInt(5) returns 0..4, so adding 1 gives pickup quotes 1 to 5 for the goku
                // keys.
                selectedPickupQuote = random.nextInt(5) + 1; // Pick random quote from 1 to 5
                Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_BELL.value(), 1.0F, 1.0F));
                return true;
            }

            // Check Gojo Call Action
            int card2Y = top + 126;
            int btn2X = left + phoneWidth - 42;
            int btn2Y = card2Y + 12;
            boolean gojoUnlocked = ClientHeroPhoneData.isHeroUnlocked("gojo");
            int gojoCd = ClientHeroPhoneData.getHeroCooldown("gojo");

            if (gojoUnlocked && gojoCd <= 0 && mouseX >= btn2X && mouseX <= btn2X + 28 && mouseY >= btn2Y && mouseY <= btn2Y + 24) {
                callingHero = "gojo";
                currentTab = TAB_CALLING;
                callTimer = 0;
                // nextInt(4) + 1 gives 1 to 4, so gojo uses one fewer pickup key than goku.
                selectedPickupQuote = random.nextInt(4) + 1; // Pick random quote from 1 to 4
                // Same bell as the goku call, played at higher volume and pitch to tell the two
                // apart.
                Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_BELL.value(), 1.2F, 1.2F));
                return true;
            }

            // Check Radar Tab navigation
            int navY = top + phoneHeight - 38;
            int halfW = phoneWidth / 2;
            // The right half of the nav bar opens the radar and asks for fresh target data in the
            // same click.
            if (mouseX >= left + halfW && mouseX <= left + phoneWidth && mouseY >= navY && mouseY <= top + phoneHeight) {
                currentTab = TAB_RADAR;
                PacketDistributor.sendToServer(new HeroRadarRequestPayload("goku"));
                Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.0F, 1.0F));
                return true;
            }

        } else if (currentTab == TAB_RADAR) {
            // Check Contact Tab navigation
            int navY = top + phoneHeight - 38;
            int halfW = phoneWidth / 2;
            // The left half returns to contacts; no request is sent, and the current radar data is
            // left as it is.
            if (mouseX >= left && mouseX <= left + halfW && mouseY >= navY && mouseY <= top + phoneHeight) {
                currentTab = TAB_CONTACTS;
                Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.0F, 1.0F));
                return true;
            }

            // Check Radar Action Buttons (Chat & Rescan)
            boolean hasTarget = ClientHeroRadarData.hasTarget();
            // The boxes tested depend on hasTarget at click time, mirroring the two layouts drawn
            // by renderRadarTab.
            if (hasTarget) {
                // Print coordinates to Chat Button
                int chatBtnY = top + 242;
                int btnW = (phoneWidth - 24) / 2;
                if (mouseX >= left + 10 && mouseX <= left + 10 + btnW && mouseY >= chatBtnY && mouseY <= chatBtnY + 22) {
                    Minecraft mc = Minecraft.getInstance();
                    // Without a player no message is built, but the click is still consumed by the
                    // return below.
                    if (mc.player != null) {
                        int tx = ClientHeroRadarData.getTargetX();
                        int ty = ClientHeroRadarData.getTargetY();
                        int tz = ClientHeroRadarData.getTargetZ();
                        int dist = ClientHeroRadarData.getDistance();
                        String dir = ClientHeroRadarData.getDirection();

                        // The language test is repeated here because mouseClicked is not given the
                        // isTr value that render computes.
                        boolean isTr = mc.options.languageCode.toLowerCase().startsWith("tr");
                        String msg = isTr
                                ? "§6§l[Dragon Radarı] §fSon Goku Koordinatları: §eX: " + tx + "  Y: " + ty + "  Z: " + tz + " §7(" + dist + "m, " + dir + ")"
                                : "§6§l[Dragon Radar] §fSon Goku Coordinates: §eX: " + tx + "  Y: " + ty + "  Z: " + tz + " §7(" + dist + "m, " + dir + ")";

                        // The message repeats the target values from the details box: coordinates,
                        // distance and direction.
                        mc.player.sendSystemMessage(Component.literal(msg));
                        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.EXPERIENCE_ORB_PICKUP, 1.2F, 1.0F));
                    }
                    return true;
                }

                // Rescan Button
                int rescanX = left + 14 + btnW;
                if (mouseX >= rescanX && mouseX <= rescanX + btnW && mouseY >= chatBtnY && mouseY <= chatBtnY + 22) {
                    // Refresh sends the same request as Scan; the radar view updates once
                    // ClientHeroRadarData changes.
                    PacketDistributor.sendToServer(new HeroRadarRequestPayload("goku"));
                    Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.2F, 1.0F));
                    return true;
                }
            } else {
                // Scan button
                int scanBtnY = top + 242;
                if (mouseX >= left + 20 && mouseX <= left + phoneWidth - 20 && mouseY >= scanBtnY && mouseY <= scanBtnY + 22) {
                    PacketDistributor.sendToServer(new HeroRadarRequestPayload("goku"));
                    Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.2F, 1.0F));
                    return true;
                }
            }
        } else if (currentTab == TAB_CALLING) {
            // Action buttons on call screen
            int summonBtnY = top + 218;
            // The callTimer test stops a click on the summon area while the button is not drawn
            // yet.
            if (callTimer >= 45 && mouseX >= left + 16 && mouseX <= left + phoneWidth - 16 && mouseY >= summonBtnY && mouseY <= summonBtnY + 28) {
                // Sends action 1 with the hero id of this call, then the screen closes.
                PacketDistributor.sendToServer(new HeroPhoneActionPayload(1, callingHero));
                Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ENDERMAN_TELEPORT, 1.2F, 1.2F));
                this.onClose();
                return true;
            }

            // End Call Button
            int endBtnY = top + 254;
            // Hang Up works in both phases and returns to contacts; callTimer is not reset here,
            // but the next call resets it.
            if (mouseX >= left + 36 && mouseX <= left + phoneWidth - 36 && mouseY >= endBtnY && mouseY <= endBtnY + 24) {
                currentTab = TAB_CONTACTS;
                Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 0.8F, 1.0F));
                return true;
            }
        }

        // No phone box matched, so the click goes to the base Screen handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the phone is open.
        return false;
    }
}
