/*
 * Client dialog for a WanderingGojoEntity, identified by entity id, that draws itself with fills
 * and outlines instead of widgets and handles clicks by hand. On every frame and every click it
 * picks one of three layouts: the finger encounter when isSukunaTrigger is set, an already-friend
 * notice when ClientHeroPhoneData reports gojo unlocked, and otherwise the sweets, duel and leave
 * buttons. render and mouseClicked each compute left and top from the screen size and test the
 * same hard-coded rectangles, so a button moved in one must be moved in the other. A click that
 * hits a button may send a GojoDialogueActionPayload, then plays a UI sound and closes the screen.
 */
package com.alverex.powercraft;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.neoforge.network.PacketDistributor;

public class GojoDialogueScreen extends Screen {

    /**
     * Network id of the entity the dialog was opened for, sent back unchanged in each action
     * payload so the server can find that entity again.
     */
    private final int entityId;
    /**
     * Selects the finger-encounter layout, which takes precedence over the already-friend check in
     * both render and mouseClicked.
     */
    private final boolean isSukunaTrigger;
    /**
     * Fixed dialog size in GUI pixels; every panel and hit box is an offset from the centred
     * top-left corner, so changing these moves all of them together.
     */
    private final int dialogWidth = 270;
    private final int dialogHeight = 205;

    public GojoDialogueScreen(int entityId, boolean isSukunaTrigger) {
        super(Component.literal("Gojo Satoru Dialogue"));
        this.entityId = entityId;
        this.isSukunaTrigger = isSukunaTrigger;
    }

    public GojoDialogueScreen(int entityId) {
        this(entityId, false);
    }

    @Override
    protected void renderBlurredBackground(float partialTick) {
        // Disables the blurred background overlay
    }

    @Override
    public void renderTransparentBackground(GuiGraphics graphics) {
        // Keeps the world visible behind the dialog
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Centres the dialog: a 480 by 270 GUI gives left = (480 - 270) / 2 = 105 and top = (270 -
        // 205) / 2 = 32, and a window smaller than the dialog makes these negative.
        int left = (this.width - dialogWidth) / 2;
        int top = (this.height - dialogHeight) / 2;

        // Detect Turkish or English locale
        String lang = net.minecraft.client.Minecraft.getInstance().options.languageCode.toLowerCase();
        // Any language code beginning with tr, such as tr_tr, shows Turkish labels; every other
        // code falls back to English.
        boolean isTr = lang.startsWith("tr");
        // Read every frame, so the layout switches as soon as the client learns the hero is
        // unlocked, even while the screen is open.
        boolean alreadyFriend = ClientHeroPhoneData.isHeroUnlocked("gojo");

        // 1. Outer frame
        graphics.fill(left - 4, top - 4, left + dialogWidth + 4, top + dialogHeight + 4, 0xFF141624);
        graphics.renderOutline(left - 4, top - 4, dialogWidth + 8, dialogHeight + 8, 0xFF3F51B5);

        // Inner card background
        graphics.fill(left, top, left + dialogWidth, top + dialogHeight, 0xFF0B0D18);

        // Header panel
        graphics.fill(left, top, left + dialogWidth, top + 38, 0xFF1A1D34);
        
        // Icon box with cyan outline
        graphics.fill(left + 8, top + 6, left + 34, top + 32, 0xFF283593); 
        graphics.renderOutline(left + 8, top + 6, 26, 26, 0xFF00E5FF);
        graphics.drawCenteredString(this.font, "§b§lGS", left + 21, top + 15, 0xFFFFFFFF);

        // Header Titles
        graphics.drawString(this.font, "§b§lGojo Satoru", left + 40, top + 10, 0xFFFFFFFF, false);
        graphics.drawString(this.font, isTr ? "§7En Güçlü Jujutsu Büyücüsü" : "§7The Strongest Jujutsu Sorcerer", left + 40, top + 22, 0xFF80D8FF, false);

        // 2. Main Text Box wrapping
        int textY = top + 46;
        Component dialoguePhrase;
        // The body text comes from translation keys and so follows the game language, while the
        // labels below are chosen by isTr.
        if (isSukunaTrigger) {
            dialoguePhrase = Component.translatable("message.powercraft.gojo.dialog_finger");
        } else if (alreadyFriend) {
            dialoguePhrase = Component.translatable("message.powercraft.gojo.dialog_friend");
        } else {
            dialoguePhrase = Component.translatable("message.powercraft.gojo.dialog_intro");
        }
        // Wraps to the dialog width minus 12 pixels per side, which is 246 pixels.
        java.util.List<net.minecraft.util.FormattedCharSequence> wrappedLines = this.font.split(dialoguePhrase, dialogWidth - 24);
        
        for (net.minecraft.util.FormattedCharSequence charSeq : wrappedLines) {
            graphics.drawString(this.font, charSeq, left + 12, textY, 0xFFEEEEEE, false);
            // At 11 pixels per line from top + 46, about four lines fit above the first panel at
            // top + 98.
            textY += 11;
        }

        // 3. Dynamic Interactable Buttons Panel
        if (isSukunaTrigger) {
            // Sukuna finger discovery screen
            int boxY = top + 108;
            graphics.fill(left + 12, boxY, left + dialogWidth - 12, boxY + 44, 0xFF1B2038);
            graphics.renderOutline(left + 12, boxY, dialogWidth - 24, 44, 0xFF00E5FF); // Cyan border
            graphics.drawString(this.font, isTr ? "§e✦ Sukuna'nın Parmağı Keşfedildi!" : "§e✦ Sukuna's Finger Discovered!", left + 20, boxY + 8, 0xFFFFD54F, false);
            graphics.drawString(this.font, isTr ? "§7Gojo seni korumak için numarasını teklif ediyor." : "§7Gojo offers his phone number to back you up.", left + 20, boxY + 22, 0xFFAAAAAA, false);

            int btnClaimY = top + 160;
            // The hover box uses inclusive bounds, the same ones mouseClicked tests, so the
            // highlight and the clickable area line up.
            boolean hoverClaim = mouseX >= left + 14 && mouseX <= left + dialogWidth - 14 && mouseY >= btnClaimY && mouseY <= btnClaimY + 30;
            graphics.fill(left + 14, btnClaimY, left + dialogWidth - 14, btnClaimY + 30, hoverClaim ? 0xFF00E5FF : 0xFF00B0FF); // Cyan button
            graphics.renderOutline(left + 14, btnClaimY, dialogWidth - 28, 30, 0xFFE0F7FA); // Light border
            graphics.drawCenteredString(this.font, isTr ? "§0§lNUMARAYI AL & TANIŞ" : "§0§lGET NUMBER & BEFRIEND", left + dialogWidth / 2, btnClaimY + 10, 0xFF000000);
            
        } else if (alreadyFriend) {
            // Already-friend notice
            int boxY = top + 105;
            graphics.fill(left + 12, boxY, left + dialogWidth - 12, boxY + 45, 0xFF132219);
            graphics.renderOutline(left + 12, boxY, dialogWidth - 24, 45, 0xFF2E7D32);
            graphics.drawString(this.font, isTr ? "§a✔ Numara telefonunda kayıtlı!" : "§a✔ Number registered in phone!", left + 20, boxY + 12, 0xFF81C784, false);
            graphics.drawString(this.font, isTr ? "§7İhtiyacın olduğunda Hero Phone ile Gojo'yu ara." : "§7Call Gojo anytime using your Hero Phone.", left + 20, boxY + 24, 0xFFAAAAAA, false);

            // Acknowledge button
            renderButton(graphics, left + dialogWidth / 2 - 50, top + 165, 100, 24, isTr ? "Tamamdır!" : "Got it!", 0xFF283593, 0xFF3949AB, mouseX, mouseY);
        } else {
            // Sweets and duel options
            boolean hasSweets = hasSweetTreat();

            // Sweet treat submission button
            int btn1Y = top + 98;
            boolean hoverBtn1 = mouseX >= left + 12 && mouseX <= left + dialogWidth - 12 && mouseY >= btn1Y && mouseY <= btn1Y + 30;
            // Four background colours: green shades when the inventory holds a treat and brown
            // shades when it does not, each lighter while hovered; the button stays clickable
            // either way.
            int bg1 = hoverBtn1 ? (hasSweets ? 0xFF2E7D32 : 0xFF3E2723) : (hasSweets ? 0xFF1B5E20 : 0xFF261815);
            graphics.fill(left + 12, btn1Y, left + dialogWidth - 12, btn1Y + 30, bg1);
            graphics.renderOutline(left + 12, btn1Y, dialogWidth - 24, 30, hasSweets ? 0xFF4CAF50 : 0xFF8D6E63);
            graphics.drawString(this.font, isTr ? "🍩 Tatlı İkram Et (Kek / 8 Kurabiye / Bal)" : "🍩 Offer Sweets (Cake / 8 Cookies / Honey)", left + 20, btn1Y + 6, 0xFFFFFFFF, false);
            String sweetStr = hasSweets ? (isTr ? "§a✔ Tatlı hazır!" : "§a✔ Sweets ready!") : (isTr ? "§c✖ Tatlı yok" : "§c✖ No sweets");
            graphics.drawString(this.font, sweetStr, left + 20, btn1Y + 17, 0xFFAAAAAA, false);

            // Duel challenge button
            int btn2Y = top + 134;
            boolean hoverBtn2 = mouseX >= left + 12 && mouseX <= left + dialogWidth - 12 && mouseY >= btn2Y && mouseY <= btn2Y + 30;
            int bg2 = hoverBtn2 ? 0xFF303F9F : 0xFF1A237E;
            graphics.fill(left + 12, btn2Y, left + dialogWidth - 12, btn2Y + 30, bg2);
            graphics.renderOutline(left + 12, btn2Y, dialogWidth - 24, 30, 0xFF5C6BC0);
            graphics.drawString(this.font, isTr ? "⚔️ Jujutsu İdmanı (45s Dayan / %50 Can)" : "⚔️ Sorcerer Sparring (Survive 45s / 50% HP)", left + 20, btn2Y + 6, 0xFFFFFFFF, false);
            graphics.drawString(this.font, isTr ? "§bDostane dövüşle saygısını kazan!" : "§bEarn his respect through battle!", left + 20, btn2Y + 17, 0xFF9FA8DA, false);

            // Close Button
            int closeBtnY = top + 172;
            // An 80 by 20 button centred horizontally, from left + 95 to left + 175; mouseClicked
            // checks the same span as dialogWidth / 2 ± 40.
            renderButton(graphics, left + dialogWidth / 2 - 40, closeBtnY, 80, 20, isTr ? "Ayrıl" : "Leave", 0xFF1C2234, 0xFF2D3550, mouseX, mouseY);
        }

        super.render(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Draws a filled, outlined button with centred white text and a hover colour; the label sits
     * at y + (h - 8) / 2, so a 24-high button puts the text 8 pixels down. It only draws, so
     * callers must test the same x, y, w and h in mouseClicked.
     */
    private void renderButton(GuiGraphics graphics, int x, int y, int w, int h, String text, int normalColor, int hoverColor, int mouseX, int mouseY) {
        boolean hover = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
        graphics.fill(x, y, x + w, y + h, hover ? hoverColor : normalColor);
        graphics.renderOutline(x, y, w, h, 0xFF5C6BC0);
        graphics.drawCenteredString(this.font, text, x + w / 2, y + (h - 8) / 2, 0xFFFFFFFF);
    }

    /**
     * Used only to colour the sweets button: a cake, honey bottle or pumpkin pie anywhere in the
     * main inventory returns true at once. Otherwise cookies are summed across all stacks, so two
     * stacks of 4 count as 8, and with no player it reports false.
     */
    private boolean hasSweetTreat() {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (mc.player == null) return false;
        int cookies = 0;
        for (net.minecraft.world.item.ItemStack s : mc.player.getInventory().items) {
            if (s.is(net.minecraft.world.item.Items.CAKE) || s.is(net.minecraft.world.item.Items.HONEY_BOTTLE) || s.is(net.minecraft.world.item.Items.PUMPKIN_PIE)) return true;
            if (s.is(net.minecraft.world.item.Items.COOKIE)) cookies += s.getCount();
        }
        return cookies >= 8;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Recomputed from the current screen size exactly as in render, so the hit boxes below
        // follow the drawn ones after a resize.
        int left = (this.width - dialogWidth) / 2;
        int top = (this.height - dialogHeight) / 2;
        // Read again at click time, so the branch matches the layout shown on the latest frame.
        boolean alreadyFriend = ClientHeroPhoneData.isHeroUnlocked("gojo");

        if (isSukunaTrigger) {
            int btnClaimY = top + 160;
            // Claiming sends ACTION_CLAIM_FINGER_REWARD for this entity, then plays the level-up
            // sound and closes; on the server this reaches completeFingerEncounter.
            if (mouseX >= left + 14 && mouseX <= left + dialogWidth - 14 && mouseY >= btnClaimY && mouseY <= btnClaimY + 30) {
                PacketDistributor.sendToServer(new GojoDialogueActionPayload(this.entityId, GojoDialogueActionPayload.ACTION_CLAIM_FINGER_REWARD));
                net.minecraft.client.Minecraft.getInstance().getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(SoundEvents.PLAYER_LEVELUP, 1.2f, 1.0f));
                onClose();
                return true;
            }
        } else if (alreadyFriend) {
            // Got it button
            if (mouseX >= left + dialogWidth / 2 - 50 && mouseX <= left + dialogWidth / 2 + 50 && mouseY >= top + 165 && mouseY <= top + 189) {
                net.minecraft.client.Minecraft.getInstance().getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.0f, 1.0f));
                onClose();
                return true;
            }
        } else {
            // Sweets Button
            int btn1Y = top + 98;
            // Sent whether or not hasSweetTreat is true; the local check only changes the colours.
            if (mouseX >= left + 12 && mouseX <= left + dialogWidth - 12 && mouseY >= btn1Y && mouseY <= btn1Y + 30) {
                PacketDistributor.sendToServer(new GojoDialogueActionPayload(this.entityId, GojoDialogueActionPayload.ACTION_SUBMIT_SWEETS));
                net.minecraft.client.Minecraft.getInstance().getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(SoundEvents.GENERIC_EAT, 1.2f, 1.0f));
                onClose();
                return true;
            }

            // Duel Button
            int btn2Y = top + 134;
            // Sends ACTION_START_DUEL and closes straight away, leaving the rest to startDuel on
            // the server.
            if (mouseX >= left + 12 && mouseX <= left + dialogWidth - 12 && mouseY >= btn2Y && mouseY <= btn2Y + 30) {
                PacketDistributor.sendToServer(new GojoDialogueActionPayload(this.entityId, GojoDialogueActionPayload.ACTION_START_DUEL));
                net.minecraft.client.Minecraft.getInstance().getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(SoundEvents.EVOKER_PREPARE_ATTACK, 1.0f, 1.2f));
                onClose();
                return true;
            }

            // Leave Button
            int closeBtnY = top + 172;
            // Leave only plays a click and closes, and the server is not told.
            if (mouseX >= left + dialogWidth / 2 - 40 && mouseX <= left + dialogWidth / 2 + 40 && mouseY >= closeBtnY && mouseY <= closeBtnY + 20) {
                net.minecraft.client.Minecraft.getInstance().getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 0.8f, 1.0f));
                onClose();
                return true;
            }
        }

        // No box was hit, so the click goes to the base Screen for its default handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player world ticking while the dialog is open.
        return false;
    }
}
