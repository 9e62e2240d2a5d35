/*
 * Lists every power a player can hold, plus NONE for having none. Each constant carries two
 * display names and an RGB colour. PowerManager uses getDisplayName, which returns the first name,
 * in its chat messages.
 */
package com.alverex.powercraft;

public enum PowerType {
    /**
     * NONE is what lookups return when no power is found, so it is a real constant and never null.
     */
    NONE("Yok", "None", 0x888888),
    ESCANOR("Güneşin Lütfu (Escanor)", "Sunshine (Escanor)", 0xFFA500),
    GOJO("Sonsuzluk (Gojo Satoru)", "Limitless (Gojo Satoru)", 0x00E5FF),
    TURBO("İblis Ruh (Turbo Nine)", "Demon Spirit (Turbo Granny)", 0xFF2244),
    RIMURU("Slime / Büyük Bilge (Rimuru)", "Slime / Great Sage (Rimuru)", 0x29B6F6),
    JINWOO("Gölge Hükümdarı (Sung Jin-Woo)", "Shadow Monarch (Sung Jin-Woo)", 0x9C27B0),
    SAITAMA("Tek Yumruk (Saitama)", "One Punch Man (Saitama)", 0xFFEB3B),
    SUKUNA("Lanetler Kralı (Ryomen Sukuna)", "King of Curses (Ryomen Sukuna)", 0xB71C1C),
    GOKU("Saiyan / Ki (Son Goku)", "Saiyan / Ki (Son Goku)", 0xFF9800),
    VERGIL("Alpha & Omega (Vergil)", "Alpha & Omega (Vergil)", 0x00E5FF),
    LUFFY("Monkey D. Luffy (Gomu Gomu)", "Monkey D. Luffy (Gomu Gomu)", 0xFF5722),
    NARUTO("Dokuz Kuyruklu Çakra (Naruto)", "Nine-Tails Chakra (Naruto)", 0xFF8C00),
    VENOM("Simbiyot (Venom)", "Symbiote (Venom)", 0x1A1A24),
    ISMAILS_BLADE("Deniz'in Göksel Gücü", "Deniz's Celestial Power", 0x7C4DFF);

    /**
     * Set from the first constructor argument, and the one getDisplayName returns.
     */
    private final String trName;
    private final String enName;
    private final int color;

    PowerType(String trName, String enName, int color) {
        this.trName = trName;
        this.enName = enName;
        this.color = color;
    }

    /**
     * Returns the first name, not the English one. Callers needing the English form must use
     * getEnglishName.
     */
    public String getDisplayName() {
        return trName;
    }

    public String getEnglishName() {
        return enName;
    }

    /**
     * Packed as 0xRRGGBB. For example, NONE's 0x888888 gives red, green and blue of 136 each.
     */
    public int getColor() {
        return color;
    }
}
