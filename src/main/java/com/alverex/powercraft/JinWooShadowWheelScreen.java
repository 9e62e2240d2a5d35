/*
 * Shows a radial menu of shadow units around the screen centre and sends the chosen one to the
 * server. init rebuilds the sector list from the player's client-side army string. render draws
 * the wheel and works out, on every frame, which sector the mouse is over. mouseClicked reads that
 * stored hover index, so a click acts on the sector found by the latest render. The recall entry
 * is added last, so it takes the final slice of the wheel.
 */
package com.alverex.powercraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class JinWooShadowWheelScreen extends Screen {
    
    /**
     * One wheel entry: id is sent to the server and checked during drawing, title is the label,
     * and count is the stock shown under it, which is not drawn for the recall entry.
     */
    public static class WheelSector {
        public String id;
        public String title;
        public int count;

        public WheelSector(String id, String title, int count) {
            this.id = id;
            this.title = title;
            this.count = count;
        }
    }

    private final List<WheelSector> sectors = new ArrayList<>();
    /**
     * Index into sectors under the mouse, or -1 when there is none; render writes it and
     * mouseClicked reads it.
     */
    private int hoveredIndex = -1;

    public JinWooShadowWheelScreen() {
        super(Component.literal("Gölge Ordusu Çarkı"));
    }

    @Override
    protected void init() {
        super.init();
        // init runs again when the screen is resized, so clearing first stops the fixed entries
        // from being added twice.
        sectors.clear();
        Minecraft mc = Minecraft.getInstance();
        // With no player the list stays empty, and render shows the empty-storage message instead
        // of a wheel.
        if (mc.player == null) return;

        JinWooData data = ClientJinWooData.get(mc.player.getUUID());
        Map<String, Integer> armyMap = parseArmyMap(data.getShadowArmyCounts());
        
        // Missing keys fall back to these defaults, so the six named units appear even with an
        // empty army string, while a stored zero still shows as Depleted.
        int igrisCount = armyMap.getOrDefault("igris", 1);
        int generalCount = armyMap.getOrDefault("general", 1);
        int tankCount = armyMap.getOrDefault("tank", 1);
        int infantryCount = armyMap.getOrDefault("infantry", 3);
        int wolfCount = armyMap.getOrDefault("wolf", 2);
        int kaiselCount = armyMap.getOrDefault("kaisel", 1);

        // Any language code starting with tr, such as tr_tr, picks the Turkish labels.
        boolean isTr = mc.options.languageCode.toLowerCase().startsWith("tr");

        sectors.add(new WheelSector("general", "GENERAL BELLION", generalCount));
        sectors.add(new WheelSector("igris", isTr ? "KIZIL KOMUTAN IGRIS" : "RED COMMANDER IGRIS", igrisCount));
        sectors.add(new WheelSector("tank", isTr ? "GÖLGE TANK (DEMİR)" : "SHADOW TANK (IRON)", tankCount));
        sectors.add(new WheelSector("infantry", isTr ? "GÖLGE PİYADE ERİ" : "SHADOW INFANTRY", infantryCount));
        sectors.add(new WheelSector("wolf", isTr ? "GÖLGE KURT (FANG)" : "SHADOW WOLF (FANG)", wolfCount));
        sectors.add(new WheelSector("kaisel", isTr ? "EJDERHA KAISEL" : "DRAGON KAISEL", kaiselCount));
        
        // Any other stored shadow types with a positive count
        for (Map.Entry<String, Integer> entry : armyMap.entrySet()) {
            String key = entry.getKey();
            // Entries come in HashMap order, so where extra units sit on the wheel does not follow
            // the order of the stored string.
            if (!key.equals("igris") && !key.equals("general") && !key.equals("tank") && !key.equals("infantry") && !key.equals("wolf") && !key.equals("kaisel")) {
                if (entry.getValue() > 0) {
                    // For a namespaced key the title uses the segment after the first colon, so
                    // minecraft:zombie is shown as SHADOW ZOMBIE, while the full key stays as the
                    // id sent to the server.
                    String shortName = key.contains(":") ? key.split(":")[1].toUpperCase() : key.toUpperCase();
                    sectors.add(new WheelSector(key, (isTr ? "GÖLGE " : "SHADOW ") + shortName, entry.getValue()));
                }
            }
        }
        
        // The recall entry has count 0 and is matched by id in render and mouseClicked instead of
        // summoning a unit.
        sectors.add(new WheelSector("recall_all", isTr ? "TÜM GÖLGELERİ TOPLA" : "RECALL ALL SHADOWS", 0));
    }

    /**
     * Parses semicolon-separated key=count pairs: igris=2;wolf=x;kaisel gives {igris=2}, because
     * wolf fails integer parsing and kaisel has no equals sign. A repeated key keeps its last
     * value, and a null or empty string gives an empty map.
     */
    private Map<String, Integer> parseArmyMap(String raw) {
        Map<String, Integer> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        String[] parts = raw.split(";");
        for (String p : parts) {
            if (p.contains("=")) {
                String[] kv = p.split("=");
                try {
                    // A pair like wolf= splits into one element, so kv[1] throws and the pair is
                    // dropped, the same as a non-numeric count.
                    map.put(kv[0], Integer.parseInt(kv[1]));
                } catch (Exception ignored) {}
            }
        }
        return map;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        Minecraft mc = Minecraft.getInstance();
        boolean isTr = mc.options.languageCode.toLowerCase().startsWith("tr");
        long gameTime = mc.player != null ? mc.player.level().getGameTime() : 0;
        // Maps the sine of game time into 0..1 to drive the pulsing colours; with no player, game
        // time is 0 and the pulse stays at 0.5.
        float animPulse = (float) Math.sin(gameTime * 0.15f) * 0.5f + 0.5f;

        // 1. Premium Dark Overlay
        guiGraphics.fill(0, 0, this.width, this.height, 0xB50A0214); // ARGB: ~70% opacity, near-black
        
        // Decorative floating particles
        for (int k = 0; k < 8; k++) {
            // Each particle moves at its own speed and wraps by modulo, so it stays inside a 320
            // by 280 band around the centre.
            float px = centerX - 160 + ((gameTime * (1.2f + k * 0.3f) + k * 40) % 320);
            float py = centerY - 140 + ((gameTime * 0.7f + k * 25) % 280);
            guiGraphics.fill((int)px, (int)py, (int)px + 2, (int)py + 2, 0xFFCC88FF);
        }

        int numSectors = sectors.size();
        // The list is empty only when init found no player, since otherwise the six fixed units
        // and the recall entry are added.
        if (numSectors == 0) {
            guiGraphics.drawCenteredString(this.font, isTr ? "§cRuh deposu boş! Henüz yaratık kesmedin." : "§cShadow storage is empty! Slay mobs first.", centerX, centerY, 0xFF5555);
            return;
        }

        // 2. Core Hub Drawing
        int hubR = 32;
        int ringR = 95;

        // Dotted ring on which the sector buttons sit
        for (int a = 0; a < 360; a += 6) {
            double rad = Math.toRadians(a);
            int rx = (int)(centerX + Math.cos(rad) * ringR);
            int ry = (int)(centerY + Math.sin(rad) * ringR);
            guiGraphics.fill(rx, ry, rx + 1, ry + 1, 0x44A000FF);
        }

        // Central Hub Square
        guiGraphics.fill(centerX - hubR, centerY - hubR, centerX + hubR, centerY + hubR, 0xEE16042B);
        // The border colour swings between purple and cyan with the pulse; the four fills below
        // are 2-pixel strips just outside the hub square.
        int pulseBorder = lerpColor(0xFFA000FF, 0xFF00E5FF, animPulse);
        guiGraphics.fill(centerX - hubR - 2, centerY - hubR - 2, centerX + hubR + 2, centerY - hubR, pulseBorder);
        guiGraphics.fill(centerX - hubR - 2, centerY + hubR, centerX + hubR + 2, centerY + hubR + 2, pulseBorder);
        guiGraphics.fill(centerX - hubR - 2, centerY - hubR - 2, centerX - hubR, centerY + hubR + 2, pulseBorder);
        guiGraphics.fill(centerX + hubR, centerY - hubR - 2, centerX + hubR + 2, centerY + hubR + 2, pulseBorder);

        guiGraphics.drawCenteredString(this.font, "§l👑", centerX, centerY - 14, 0xFFA000FF);
        guiGraphics.drawCenteredString(this.font, "§d§lORDU ÇARKI", centerX, centerY + 2, 0xFFFFFFFF);

        // 3. Geometry Mapping (finding hovered sector)
        double mouseAngle = Math.atan2(mouseY - centerY, mouseX - centerX);
        if (mouseAngle < 0) mouseAngle += 2 * Math.PI; // adjust from radians [-PI, PI] to [0, 2PI]

        double dist = Math.hypot(mouseX - centerX, mouseY - centerY);
        hoveredIndex = -1;
        // Screen y grows downward, so angles increase clockwise and slice 0 starts to the right of
        // the centre. With seven sectors each slice is about 0.898 rad; a mouse straight below the
        // centre has angle π/2 ≈ 1.571, which falls in slice 1 (0.898 to 1.795).
        double anglePerSector = (2 * Math.PI) / numSectors;

        for (int i = 0; i < numSectors; i++) {
            double startAngle = i * anglePerSector;
            double endAngle = (i + 1) * anglePerSector;
            
            // Only the ring between 20 and 160 pixels from the centre counts; closer in or further
            // out, nothing is hovered and a click goes to the default handling.
            if (dist <= 160 && dist >= 20 && mouseAngle >= startAngle && mouseAngle < endAngle) {
                hoveredIndex = i;
            }
        }

        // 4. Sector Interactive Buttons
        for (int i = 0; i < numSectors; i++) {
            WheelSector sec = sectors.get(i);
            boolean isHovered = (i == hoveredIndex);
            // The button sits in the middle of its slice, so it lines up with the area that makes
            // it hovered.
            double midAngle = (i * anglePerSector) + (anglePerSector / 2.0);

            // Positioning floating buttons on the outer ring; hovered ones move slightly outward
            double currentRadius = isHovered ? ringR + 8 : ringR;
            int secX = (int)(centerX + Math.cos(midAngle) * currentRadius);
            int secY = (int)(centerY + Math.sin(midAngle) * currentRadius);

            // Draw line from the hub edge to the sector
            int beamColor = isHovered ? (sec.id.equals("recall_all") ? 0xFFFF4444 : 0xFFA000FF) : 0x33A000FF;
            int innerEdgeX = centerX + (int)(Math.cos(midAngle) * hubR);
            int innerEdgeY = centerY + (int)(Math.sin(midAngle) * hubR);
            // fill takes two corners, so the beam covers the rectangle from the point on the hub
            // edge to the button centre.
            guiGraphics.fill(innerEdgeX, innerEdgeY, secX, secY + 1, beamColor);
            
            // Draw sleek tactical item Box
            int boxW = 115;
            int boxH = 30;
            int boxX = secX - boxW / 2;
            // The box is centred on the computed ring point.
            int boxY = secY - boxH / 2;

            int bgCol = isHovered ? (sec.id.equals("recall_all") ? 0xF04D0606 : 0xF02C064A) : 0xDD160429;
            int borderCol = isHovered ? lerpColor(0xFFA000FF, 0xFFFFFFFF, animPulse * 0.5f) : (sec.id.equals("recall_all") ? 0xFFFF4444 : 0xFFA000FF);

            guiGraphics.fill(boxX, boxY, boxX + boxW, boxY + boxH, bgCol);
            // Hovered boxes get a 2-pixel border drawn outside the box; other boxes get a 1-pixel
            // border.
            int borderSize = isHovered ? 2 : 1;
            guiGraphics.fill(boxX - borderSize, boxY - borderSize, boxX + boxW + borderSize, boxY, borderCol);
            guiGraphics.fill(boxX - borderSize, boxY + boxH, boxX + boxW + borderSize, boxY + boxH + borderSize, borderCol);
            guiGraphics.fill(boxX - borderSize, boxY - borderSize, boxX, boxY + boxH + borderSize, borderCol);
            guiGraphics.fill(boxX + boxW, boxY - borderSize, boxX + boxW + borderSize, boxY + boxH + borderSize, borderCol);
            
            // Sleek left sidebar accent inside button
            guiGraphics.fill(boxX, boxY, boxX + 4, boxY + boxH, borderCol);

            // Button Label and Stock string
            String titleText = (isHovered ? "§e§l" : "§f") + sec.title;
            guiGraphics.drawCenteredString(this.font, titleText, secX, secY - 8, 0xFFFFFF);
            
            if (!sec.id.equals("recall_all")) {
                // A count of 0 or below shows Depleted; the recall entry has no count line.
                String countStr = sec.count > 0 ? (isTr ? "§aStok: " + sec.count + " Gölge" : "§aStock: " + sec.count + " Shadows") : (isTr ? "§cTükendi!" : "§cDepleted!");
                guiGraphics.drawCenteredString(this.font, countStr, secX, secY + 4, 0xFFFFFF);
            }
        }

        // 5. Premium Info Panel (Bottom hover details modal)
        if (hoveredIndex >= 0 && hoveredIndex < numSectors) {
            WheelSector hoveredSec = sectors.get(hoveredIndex);
            int modalW = 240;
            int modalH = 38;
            int modalX = centerX - modalW / 2;
            // The details panel sits 118 pixels below the centre; with nothing hovered, a prompt
            // is drawn lower down instead.
            int modalY = centerY + 118;

            int accentCol = hoveredSec.id.equals("recall_all") ? 0xFFFF4444 : 0xFFA000FF;
            guiGraphics.fill(modalX, modalY, modalX + modalW, modalY + modalH, 0xF0140428);
            guiGraphics.fill(modalX - 2, modalY - 2, modalX + modalW + 2, modalY, accentCol);
            guiGraphics.fill(modalX - 2, modalY + modalH, modalX + modalW + 2, modalY + modalH + 2, accentCol);
            guiGraphics.fill(modalX - 2, modalY - 2, modalX, modalY + modalH + 2, accentCol);
            guiGraphics.fill(modalX + modalW, modalY - 2, modalX + modalW + 2, modalY + modalH + 2, accentCol);

            // Descriptions
            String desc = "";
            if (isTr) {
                switch (hoveredSec.id) {
                    case "general": desc = "Gölge Ordusunun Yüce Generali Bellion'u (Özel Kanatlı & Şok Dalgalı) savaşa indirir."; break;
                    case "igris": desc = "Dev zırhlı ve çift el kılıçlı Kızıl Komutan Igris'i sahaya çağırır."; break;
                    case "tank": desc = "Kalkanlı ve ağır zırhlı Gölge Tank (Demir) muhafızını çağırır."; break;
                    case "infantry": desc = "Çevik gölge zırhlı ve hançerli Gölge Piyade Şövalyesini çağırır."; break;
                    case "wolf": desc = "Yüksek hızlı ve duman auralı Gölge Kurt (Fang) yaratığını çağırır."; break;
                    case "kaisel": desc = "Göklerin hâkimi dev Gölge Ejderhası Kaisel'i savaşa indirir."; break;
                    case "recall_all": desc = "Sahadaki tüm aktif gölgeleri depoya geri çağırır."; break;
                    // Units outside the six fixed ids get a generic sentence built from their
                    // title.
                    default: desc = "Sahaya " + hoveredSec.title + " birliğini çağırır."; break;
                }
            } else {
                switch (hoveredSec.id) {
                    case "general": desc = "Summons Grand General Bellion of the Shadow Army with dual wings & shockwaves."; break;
                    case "igris": desc = "Summons Red Commander Igris with greatsword and heavy armor."; break;
                    case "tank": desc = "Summons Shadow Tank (Iron) with heavy shield and high defense."; break;
                    case "infantry": desc = "Summons agile Shadow Infantry Knight with dual daggers."; break;
                    case "wolf": desc = "Summons high-speed Shadow Wolf (Fang) with dark mist."; break;
                    case "kaisel": desc = "Summons colossal Shadow Dragon Kaisel, ruler of the skies."; break;
                    case "recall_all": desc = "Recalls all active shadows on the battlefield back into storage."; break;
                    // The English fallback, like the Turkish one, reuses the title, which already
                    // holds the SHADOW prefix.
                    default: desc = "Summons " + hoveredSec.title + " unit into battle."; break;
                }
            }

            guiGraphics.drawString(this.font, "§e§l" + hoveredSec.title, modalX + 8, modalY + 6, 0xFFFFFFFF, true);
            guiGraphics.drawString(this.font, "§7" + desc, modalX + 8, modalY + 20, 0xFFAAAAAA, true);
        } else {
            guiGraphics.drawCenteredString(this.font, isTr ? "§e§l[Çağırmak İstediğin Gölgenin Üzerine Tıkla]" : "§e§l[Click on a Shadow to Summon]", centerX, centerY + 130, 0xFFFFFFFF);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button acts here; other buttons, and left clicks with nothing hovered, go
        // to the default Screen handling.
        if (button == 0) {
            if (hoveredIndex >= 0 && hoveredIndex < sectors.size()) {
                WheelSector sec = sectors.get(hoveredIndex);
                if (sec.id.equals("recall_all")) {
                    // Recall is sent as key action 6 instead of a summon request; every other
                    // sector sends its id, which for extra units is the full stored key.
                    net.neoforged.neoforge.network.PacketDistributor.sendToServer(new ServerboundJinWooKeyActionPayload(6));
                } else {
                    net.neoforged.neoforge.network.PacketDistributor.sendToServer(new ServerboundJinWooSummonMobPayload(sec.id));
                }
                // The wheel closes after one choice, so each opening summons or recalls once.
                this.onClose();
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Blends each ARGB channel in a straight line, with the factor clamped to 0..1 and the result
     * cut to an int. For example, 0xFFA000FF to 0xFF00E5FF at 0.5 gives alpha 255, red 80, green
     * 114 and blue 255, which is 0xFF5072FF.
     */
    private static int lerpColor(int color1, int color2, float factor) {
        factor = Math.max(0.0f, Math.min(1.0f, factor));
        int a1 = (color1 >> 24) & 0xFF;
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;
        
        int a2 = (color2 >> 24) & 0xFF;
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;
        
        int a = (int)(a1 + (a2 - a1) * factor);
        int r = (int)(r1 + (r2 - r1) * factor);
        int g = (int)(g1 + (g2 - g1) * factor);
        int b = (int)(b1 + (b2 - b1) * factor);
        
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
