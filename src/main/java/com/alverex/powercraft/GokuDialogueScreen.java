/*
 * Draws a Goku dialog on the client and turns clicks into server requests. render and mouseClicked
 * each recompute the same panel origin and button rectangles from the screen size and branch on
 * whether the hero is already unlocked, so a layout change must be made in both. In the locked
 * state the food and duel buttons send a GokuDialogueActionPayload for the stored entity id and
 * close the screen.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

public class GokuDialogueScreen extends Screen {
    /**
     * Network id of the entity this dialog was opened for, sent back unchanged in every action
     * payload.
     */
    private final int entityId;
    /**
     * Panel size in GUI pixels; on a 480x270 screen the panel's top-left lands at (110, 40).
     */
    private final int dialogWidth = 260;
    private final int dialogHeight = 190;

    public GokuDialogueScreen(int entityId) {
        super(Component.literal("Son Goku Dialogue"));
        this.entityId = entityId;
    }

    /**
     * Both background hooks are empty, so no blur or dimming is drawn behind the panel.
     */
    @Override
    protected void renderBlurredBackground(float partialTick) {}

    @Override
    public void renderTransparentBackground(GuiGraphics guiGraphics) {}

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Despite the names these are the panel's top-left corner, not its center.
        int centerX = (this.width - dialogWidth) / 2;
        int centerY = (this.height - dialogHeight) / 2;

        // Any language code starting with tr, such as tr_tr, gets the Turkish strings; every other
        // locale gets English.
        boolean isTr = Minecraft.getInstance().options.languageCode.toLowerCase().startsWith("tr");
        // Read every frame, so the layout switches as soon as client hero data reports goku
        // unlocked.
        boolean alreadyFriend = ClientHeroPhoneData.isHeroUnlocked("goku");

        int borderColor = 0xFF1E1E28;
        // A rectangle grown by 4 pixels on each side, outlined, then covered in its middle by the
        // panel body, leaves a 4-pixel border.
        guiGraphics.fill(centerX - 4, centerY - 4, centerX + dialogWidth + 4, centerY + dialogHeight + 4, borderColor);
        guiGraphics.renderOutline(centerX - 4, centerY - 4, dialogWidth + 8, dialogHeight + 8, 0xFFE65100);

        int panelColor = 0xFF10121A;
        guiGraphics.fill(centerX, centerY, centerX + dialogWidth, centerY + dialogHeight, panelColor);

        int headerColor = 0xFF1C2230;
        guiGraphics.fill(centerX, centerY, centerX + dialogWidth, centerY + 36, headerColor);

        guiGraphics.fill(centerX + 8, centerY + 6, centerX + 32, centerY + 30, 0xFFE65100);
        guiGraphics.drawCenteredString(this.font, "§6§lGK", centerX + 20, centerY + 12, 0xFFFFFFFF);

        guiGraphics.drawString(this.font, "§6§lSon Goku", centerX + 38, centerY + 10, 0xFFFFFFFF, false);
        guiGraphics.drawString(this.font, isTr ? "§7Dünya Koruyucusu & Saiyan" : "§7Earth's Defender & Saiyan", centerX + 38, centerY + 22, 0xFFAAAAAA, false);

        int textY = centerY + 46;
        Component introText = alreadyFriend ? Component.translatable("message.powercraft.goku.dialog_friend") : Component.translatable("message.powercraft.goku.dialog_intro");
        // Wraps the translated intro to 236 pixels (12 pixels of padding each side); each wrapped
        // line moves down 11 pixels from y+46.
        List<FormattedCharSequence> lines = this.font.split(introText, dialogWidth - 24);
        int lineSpacing = 11;

        for (FormattedCharSequence line : lines) {
            guiGraphics.drawString(this.font, line, centerX + 12, textY, 0xFFEEEEEE, false);
            textY += lineSpacing;
        }

        if (alreadyFriend) {
            int registeredY = centerY + 95;
            guiGraphics.fill(centerX + 12, registeredY, centerX + dialogWidth - 12, registeredY + 45, 0xFF18281A);
            guiGraphics.renderOutline(centerX + 12, registeredY, dialogWidth - 24, 45, 0xFF2E7D32);

            guiGraphics.drawString(this.font, isTr ? "§a✔ Numara telefonda kayıtlı!" : "§a✔ Number registered in phone!", centerX + 20, registeredY + 12, 0xFF81C784, false);
            guiGraphics.drawString(this.font, isTr ? "§7Telefonunu açarak Goku'yu savaşa çağırabilirsin." : "§7Open your phone to summon Goku into battle.", centerX + 20, registeredY + 24, 0xFFAAAAAA, false);

            // Close button spans panel center ±50 in x and y+152 to y+176; mouseClicked tests the
            // same rectangle.
            renderButton(guiGraphics, centerX + (dialogWidth / 2) - 50, centerY + 152, 100, 24,
                    isTr ? "Tamamdır!" : "Got it!", 0xFF2B2D3C, 0xFF3F4259, mouseX, mouseY);
        } else {
            int meatCount = countCookedMeat();
            int btn1Y = centerY + 90;
            // The threshold only changes colors and the status text; mouseClicked sends the feast
            // request whatever the count.
            boolean hasEnoughMeat = meatCount >= 10;
            // Inclusive on every edge across the inner width, matching the test in mouseClicked.
            boolean hoverBtn1 = mouseX >= centerX + 12 && mouseX <= centerX + dialogWidth - 12 && mouseY >= btn1Y && mouseY <= btn1Y + 30;

            int btn1Bg = hoverBtn1 ? (hasEnoughMeat ? 0xFF2E7D32 : 0xFF3E2723) : (hasEnoughMeat ? 0xFF1B5E20 : 0xFF261815);
            guiGraphics.fill(centerX + 12, btn1Y, centerX + dialogWidth - 12, btn1Y + 30, btn1Bg);
            guiGraphics.renderOutline(centerX + 12, btn1Y, dialogWidth - 24, 30, hasEnoughMeat ? 0xFF4CAF50 : 0xFF8D6E63);

            guiGraphics.drawString(this.font, isTr ? "🍗 Ziyafet Sun (10 Pişmiş Et Ver)" : "🍗 Offer Feast (Give 10 Cooked Meats)", centerX + 20, btn1Y + 6, 0xFFFFFFFF, false);

            // For example 12 meats gives a green "12 / 10 Meats in bag", 3 gives a red "3 / 10".
            String meatStatusText = (hasEnoughMeat ? "§a" : "§c") + meatCount + " / 10 " + (isTr ? "Et mevcut" : "Meats in bag");
            guiGraphics.drawString(this.font, meatStatusText, centerX + 20, btn1Y + 17, 0xFFAAAAAA, false);

            int btn2Y = centerY + 126;
            boolean hoverBtn2 = mouseX >= centerX + 12 && mouseX <= centerX + dialogWidth - 12 && mouseY >= btn2Y && mouseY <= btn2Y + 30;

            int btn2Bg = hoverBtn2 ? 0xFFE65100 : 0xFFBF360C;
            guiGraphics.fill(centerX + 12, btn2Y, centerX + dialogWidth - 12, btn2Y + 30, btn2Bg);
            guiGraphics.renderOutline(centerX + 12, btn2Y, dialogWidth - 24, 30, 0xFFFF9800);
            guiGraphics.drawString(this.font, isTr ? "⚔️ Düello Başlat (45s Dayan / %50 Can)" : "⚔️ Sparring Duel (Survive 45s / 50% HP)", centerX + 20, btn2Y + 6, 0xFFFFFFFF, false);
            guiGraphics.drawString(this.font, isTr ? "§eDostça savaş ile numarasını kazan!" : "§eEarn his phone number through combat!", centerX + 20, btn2Y + 17, 0xFFFFCC80, false);

            int closeBtnY = centerY + 162;
            renderButton(guiGraphics, centerX + (dialogWidth / 2) - 40, closeBtnY, 80, 20,
                    isTr ? "Ayrıl" : "Leave", 0xFF242634, 0xFF36394E, mouseX, mouseY);
        }
        // Called last so anything Screen itself renders appears over the custom panel.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Hover is recomputed from the mouse each frame; the label sits (h - 8) / 2 pixels down, 8 for
     * h = 24.
     */
    private void renderButton(GuiGraphics guiGraphics, int x, int y, int w, int h, String text, int bgColor, int hoverColor, int mouseX, int mouseY) {
        boolean hover = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
        int color = hover ? hoverColor : bgColor;
        guiGraphics.fill(x, y, x + w, y + h, color);
        guiGraphics.renderOutline(x, y, w, h, 0xFF555870);
        guiGraphics.drawCenteredString(this.font, text, x + w / 2, y + (h - 8) / 2, 0xFFFFFFFF);
    }

    /**
     * Sums stack sizes of cooked beef, porkchop, mutton, chicken and rabbit in the local player's
     * main inventory list, returning 0 while no player exists; the result is only displayed.
     */
    private int countCookedMeat() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return 0;
        int count = 0;
        for (ItemStack s : mc.player.getInventory().items) {
            if (s.is(Items.COOKED_BEEF) || s.is(Items.COOKED_PORKCHOP) || s.is(Items.COOKED_MUTTON) || s.is(Items.COOKED_CHICKEN) || s.is(Items.COOKED_RABBIT)) {
                count += s.getCount();
            }
        }
        return count;
    }

    /**
     * Tests food, duel, then leave in order; a hit plays a UI sound, closes the screen and returns
     * true to consume the click, otherwise Screen handles it.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int centerX = (this.width - dialogWidth) / 2;
        int centerY = (this.height - dialogHeight) / 2;
        boolean alreadyFriend = ClientHeroPhoneData.isHeroUnlocked("goku");

        if (alreadyFriend) {
            if (mouseX >= centerX + (dialogWidth / 2) - 50 && mouseX <= centerX + (dialogWidth / 2) + 50 &&
                    mouseY >= centerY + 152 && mouseY <= centerY + 176) {
                Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.0F, 1.0F));
                this.onClose();
                return true;
            }
        } else {
            int btn1Y = centerY + 90;
            if (mouseX >= centerX + 12 && mouseX <= centerX + dialogWidth - 12 &&
                mouseY >= btn1Y && mouseY <= btn1Y + 30) {
                // The request is sent first, then the sound plays locally and the screen closes.
                PacketDistributor.sendToServer(new GokuDialogueActionPayload(entityId, GokuDialogueActionPayload.ACTION_SUBMIT_FOOD));
                Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.GENERIC_EAT, 1.2F, 1.0F));
                this.onClose();
                return true;
            }

            int btn2Y = centerY + 126;
            if (mouseX >= centerX + 12 && mouseX <= centerX + dialogWidth - 12 &&
                mouseY >= btn2Y && mouseY <= btn2Y + 30) {
                PacketDistributor.sendToServer(new GokuDialogueActionPayload(entityId, GokuDialogueActionPayload.ACTION_START_DUEL));
                Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.RAID_HORN.value(), 1.2F, 1.4F));
                this.onClose();
                return true;
            }

            int closeBtnY = centerY + 162;
            if (mouseX >= centerX + (dialogWidth / 2) - 40 && mouseX <= centerX + (dialogWidth / 2) + 40 &&
                    mouseY >= closeBtnY && mouseY <= closeBtnY + 20) {
                Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 0.8F, 1.0F));
                this.onClose();
                return true;
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Returning false keeps the game running in single-player while the dialog is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
