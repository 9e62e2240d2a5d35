/*
 * A standalone program that paints three item textures with Java2D and saves each as a PNG. main
 * runs the three generators in order. Each one draws into its own ARGB image and writes it to a
 * path relative to the working directory, so the folder under src/main/resources must already
 * exist there. The first exception ends the run and is printed, which skips any generators not yet
 * run. The two sprites are built by painting shape layers back to front. The 64x64 texture fills
 * its quadrants pixel by pixel from repeating modulo patterns, then draws lines over them.
 */
package com.alverex.powercraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Standalone tool that draws item textures and writes them into the assets texture folder.
 */
public class TextureRevampGenerator {
    public static void main(String[] args) {
        try {
            // 1. Senzu Bean
            generateSenzuBean();
            
            // 2. Sukuna's Finger 2D sprite
            generateSukunasFinger2D();
            
            // 3. Sukuna's Finger 3D model texture
            generateSukunasFinger3D();
            
            // Printed only if all three generators finished without throwing.
            System.out.println("Textures generated successfully!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 32x32 sprite in which each later fill covers the earlier ones, so the order of the steps
     * below sets what shows.
     */
    private static void generateSenzuBean() throws Exception {
        int size = 32;
        BufferedImage bean = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = bean.createGraphics();
        // Antialiasing leaves partly transparent pixels along the curved edges.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Color deepGreen = new Color(0x2E4A1E);
        Color shadowGreen = new Color(0x4A6B2D);
        Color midGreen = new Color(0x6F9E42);
        Color brightGreen = new Color(0x8ABF55);
        Color glowGreen = new Color(0xA8DB70);
        Color shine = new Color(0xC6EE96);
        Color darkBean = new Color(0x3B5924);
        Color spotColor = new Color(0xD8ECC0);

        // Outer edge contours
        g.setColor(deepGreen);
        // Arguments are x, y, width, height, then the corner arc width and height.
        g.fillRoundRect(8, 9, 16, 14, 12, 12);
        g.fillOval(7, 10, 13, 13);
        g.fillOval(13, 8, 12, 13);
        
        // Notch cut out on the side
        g.setComposite(AlphaComposite.Clear);
        // Clear sets every pixel under this oval to fully transparent. Later fills that overlap it
        // paint back over part of the gap.
        g.fillOval(17, 18, 9, 8);
        // Restores normal blending so the fills that follow draw over the image instead of erasing
        // it.
        g.setComposite(AlphaComposite.SrcOver);

        // Main bean body
        g.setColor(midGreen);
        g.fillRoundRect(9, 10, 14, 12, 10, 10);
        g.fillOval(8, 11, 11, 11);
        g.fillOval(14, 9, 10, 11);

        // Shadow lower sections
        g.setColor(shadowGreen);
        g.fillOval(9, 15, 10, 6);
        g.fillOval(14, 14, 8, 6);

        // Bright central surfaces
        g.setColor(brightGreen);
        g.fillOval(9, 11, 12, 8);
        g.fillOval(13, 10, 10, 7);

        // Upper highlights
        g.setColor(glowGreen);
        g.fillOval(10, 10, 9, 4);
        g.fillOval(14, 9, 7, 4);

        // Shiny strip
        g.setColor(shine);
        g.fillOval(11, 10, 4, 2);

        // Inner crease and spot
        g.setColor(darkBean);
        // An arc in the 6x6 box at 15,15, starting at 120 degrees and sweeping 120 degrees
        // counterclockwise.
        g.drawArc(15, 15, 6, 6, 120, 120);
        g.setColor(spotColor);
        g.fillOval(16, 16, 3, 2);

        g.dispose();
        // Overwrites any file already at this path.
        ImageIO.write(bean, "PNG", new File("src/main/resources/assets/powercraft/textures/item/senzu_bean.png"));
    }

    /**
     * The finger lies diagonally from the cut base at the lower left to the nail at the upper
     * right, with each layer drawn over the one before it.
     */
    private static void generateSukunasFinger2D() throws Exception {
        int size = 32;
        BufferedImage finger = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = finger.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Color outline = new Color(0x110C18);
        Color nailDark = new Color(0x2A1435);
        Color nailLight = new Color(0x56236A);
        Color skinRedDark = new Color(0x402C38);
        Color skinRed = new Color(0x5E4452);
        Color skinRedHigh = new Color(0x7D5D6E);
        Color boneWhite = new Color(0xB8A88E);
        Color boneShadow = new Color(0x8C7C66);
        Color boneCrack = new Color(0xB51020);
        Color accent = new Color(0xE82335);

        // Cut base at the bottom
        g.setColor(outline);
        g.fillRoundRect(5, 20, 8, 9, 4, 4);
        g.setColor(boneWhite);
        // Bone cross-section with crack pattern
        g.fillRoundRect(6, 21, 6, 7, 3, 3);
        g.setColor(boneShadow);
        g.drawRect(7, 23, 4, 2);
        g.setColor(boneCrack);
        // Two crossing lines form an X over the bone face.
        g.drawLine(8, 22, 10, 26);
        g.drawLine(10, 22, 8, 26);

        // Main finger body
        int[] meatX = {9, 12, 21, 18};
        // The corners (9,22), (12,20), (21,10) and (18,13) form a narrow band rising to the right.
        // The dark skin quad below sits slightly inside it, so a thin outline stays visible.
        int[] meatY = {22, 20, 10, 13};
        g.setColor(outline);
        g.fillPolygon(meatX, meatY, 4);
        
        g.setColor(skinRedDark);
        g.fillPolygon(new int[]{10, 12, 20, 18}, new int[]{21, 19, 11, 13}, 4);
        g.setColor(skinRed);
        g.drawLine(11, 19, 18, 12);
        g.setColor(skinRedHigh);
        g.drawLine(12, 18, 17, 13);

        // Knuckles and creases
        g.setColor(skinRedHigh);
        g.fillOval(13, 15, 4, 4);
        g.fillOval(18, 10, 4, 4);
        g.setColor(boneCrack);
        g.drawLine(11, 18, 14, 20);
        g.drawLine(14, 15, 17, 17);
        g.drawLine(17, 12, 20, 14);
        g.setColor(accent);
        g.fillRect(15, 16, 2, 2);

        // Fingernail at the tip
        int[] boneX = {20, 22, 27, 22};
        // Nail corners (20,11), (22,9), (27,4) and (22,13) continue past the body's upper end near
        // 21,10.
        int[] boneY = {11, 9, 4, 13};
        g.setColor(outline);
        g.fillPolygon(boneX, boneY, 4);
        
        g.setColor(nailDark);
        g.fillPolygon(new int[]{21, 23, 26, 22}, new int[]{11, 9, 5, 12}, 4);
        g.setColor(nailLight);
        g.drawLine(22, 9, 26, 5);

        g.dispose();
        ImageIO.write(finger, "PNG", new File("src/main/resources/assets/powercraft/textures/item/sukunas_finger.png"));
    }

    /**
     * 64x64 texture with no antialiasing, split into four 32x32 quadrants. Pixels are set directly
     * with setRGB, and each quadrant's lines are drawn afterwards, so they sit on top of its
     * pattern.
     */
    private static void generateSukunasFinger3D() throws Exception {
        int w = 64, h = 64;
        BufferedImage bg = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = bg.createGraphics();

        // The texture is split into four 32x32 quadrants, each filled with a repeating pattern
        
        // Upper left: skin
        Color skinDark = new Color(0x4E3745);
        Color skinMid = new Color(0x362330);
        Color skinLight = new Color(0x694D5E);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                // The value ranges over 0 to 10. Values 0 to 3 pick skinDark, 4 to 7 skinMid and 8
                // to 10 skinLight. For example, x=1, y=1 gives 20 % 11 = 9, which picks skinLight.
                int pattern = (x * 7 + y * 13) % 11;
                bg.setRGB(x, y, (pattern < 4 ? skinDark : (pattern < 8 ? skinMid : skinLight)).getRGB());
            }
        }
        // Seams
        g.setColor(new Color(0x23141F));
        g.drawLine(2, 6, 14, 7);
        g.drawLine(3, 14, 13, 15);
        g.drawLine(4, 22, 12, 23);

        // Upper right: bone
        Color boneDark = new Color(0xB5A48B);
        Color boneMid = new Color(0x8A7962);
        Color boneLight = new Color(0xD2C4AE);
        for (int x = 32; x < 64; x++) {
            for (int y = 0; y < 32; y++) {
                // Values 0 to 2 pick boneDark, 3 to 4 boneMid and 5 to 6 boneLight. For example,
                // x=32, y=0 gives 352 % 7 = 2, which picks boneDark.
                int pattern = (x * 11 + y * 5) % 7;
                bg.setRGB(x, y, (pattern < 3 ? boneDark : (pattern < 5 ? boneMid : boneLight)).getRGB());
            }
        }
        g.setColor(new Color(0x8B151F));
        g.drawLine(38, 6, 44, 12);
        g.drawLine(44, 6, 38, 12);
        g.drawLine(50, 16, 56, 22);
        g.drawLine(56, 16, 50, 22);

        // Bottom left
        Color boneTopDark = new Color(0x18101E);
        Color boneTopMid = new Color(0x2D1636);
        Color boneTopLight = new Color(0x4A1E59);
        for (int x = 0; x < 32; x++) {
            for (int y = 32; y < 64; y++) {
                int pattern = (x * 3 + y * 9) % 9;
                bg.setRGB(x, y, (pattern < 4 ? boneTopDark : (pattern < 7 ? boneTopMid : boneTopLight)).getRGB());
            }
        }
        // These two diagonal lines are drawn over the pattern that was just filled.
        g.setColor(new Color(0x73328A));
        g.drawLine(4, 36, 12, 44);
        g.drawLine(18, 48, 26, 56);

        // Bottom right: diagonal cord stripes
        Color cordDark = new Color(0x66060F);
        Color cordMid = new Color(0xBF0F1F);
        Color cordLight = new Color(0xFF283A);
        for (int x = 32; x < 64; x++) {
            for (int y = 32; y < 64; y++) {
                // The value is the same along each anti-diagonal, which gives diagonal stripes six
                // pixels apart: 0 picks cordLight, 1 to 2 cordMid and 3 to 5 cordDark. For
                // example, x=32, y=32 gives 64 % 6 = 4, which picks cordDark.
                int pattern = (x + y) % 6;
                bg.setRGB(x, y, (pattern == 0 ? cordLight : (pattern < 3 ? cordMid : cordDark)).getRGB());
            }
        }

        g.dispose();
        ImageIO.write(bg, "PNG", new File("src/main/resources/assets/powercraft/textures/item/sukunas_finger_3d.png"));
    }
}
