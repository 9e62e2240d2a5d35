/*
 * A standalone program that generates the 32×32 item texture for the finger. main calls
 * createAuthenticFinger, which paints a hand shape with Java2D and writes it as a PNG into the
 * mod's resources. Shapes are drawn in a fixed order from the thumb up to the pinky tip, and each
 * later fill paints over earlier pixels, so reordering the blocks changes the picture.
 */
package com.alverex.powercraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class SukunaFingerPainter {

    /**
     * Any exception is printed as a stack trace, and the success line is skipped because it comes
     * after the call.
     */
    public static void main(String[] args) {
        try {
            createAuthenticFinger();
            System.out.println("Authentic Sukuna's Finger created successfully!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void createAuthenticFinger() throws Exception {
        int size = 32;
        // A new TYPE_INT_ARGB image starts fully transparent, so every pixel not drawn below stays
        // see-through in the texture.
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = image.createGraphics();

        // Authentic premium palette
        Color skinBase = new Color(18, 12, 10);         // Darkest skin / outline
        Color skinShadow = new Color(35, 24, 20);       // Deep shadow
        Color skinDark = new Color(52, 37, 31);         // Dark skin
        Color skinMid = new Color(75, 55, 47);          // Creased skin
        Color skinLight = new Color(102, 78, 67);       // Lit skin
        Color skinHighlight = new Color(130, 103, 90);  // Skin highlight
        Color bone = new Color(199, 183, 151);          // Bone
        Color boneShade = new Color(158, 139, 105);     // Shaded bone
        Color boneLight = new Color(224, 212, 186);     // Bone highlight
        Color markDark = new Color(153, 10, 19);        // Dark crimson marks
        Color markLight = new Color(214, 21, 35);       // Bright crimson marks
        Color nailBlack = new Color(12, 11, 16);
        Color nailDark = new Color(28, 25, 36);
        Color nailMid = new Color(54, 46, 69);
        Color nailHighlight = new Color(115, 107, 138);

        // 1. Thumb (Lower Left)
        g2d.setColor(skinBase);
        // Outline first, then a smaller fill inset by one pixel: the 8×8 rounded rect at (5,20)
        // and the 6×6 one at (6,21) leave a one-pixel skinBase border on every side.
        g2d.fillRoundRect(5, 20, 8, 8, 3, 3);
        g2d.setColor(bone);
        g2d.fillRoundRect(6, 21, 6, 6, 2, 2);
        g2d.setColor(boneShade);
        g2d.drawLine(6, 26, 11, 26);
        g2d.drawLine(6, 23, 11, 23);
        g2d.setColor(boneLight);
        g2d.drawLine(6, 21, 10, 21);

        // Thumb scar
        g2d.setColor(markDark);
        // The lines (8,22)-(10,25) and (10,22)-(8,25) cross as an X, and the single pixel at
        // (9,23) brightens it near the crossing.
        g2d.drawLine(8, 22, 10, 25);
        g2d.drawLine(10, 22, 8, 25);
        g2d.setColor(markLight);
        g2d.fillRect(9, 23, 1, 1);

        // Thumbnail details
        int[] tbnX = {9, 13, 16, 11};
        // fillPolygon takes parallel x and y arrays plus the point count, here the quad (9,22),
        // (13,24), (16,18), (11,16).
        int[] tbnY = {22, 24, 18, 16};
        g2d.setColor(skinBase);
        g2d.fillPolygon(tbnX, tbnY, 4);
        g2d.setColor(skinMid);
        g2d.drawLine(10, 21, 14, 18);
        g2d.drawLine(11, 22, 15, 19);
        g2d.setColor(skinLight);
        g2d.drawLine(11, 20, 14, 17);

        // 2. Finger 1 (Index Finger Base)
        g2d.setColor(skinBase);
        // The same outline-then-inset pattern with ovals: a 5×5 skinBase disc at (12,15), a 3×3
        // skinDark core one pixel in, and a 3×2 skinLight cap over its top rows.
        g2d.fillOval(12, 15, 5, 5);
        g2d.setColor(skinDark);
        g2d.fillOval(13, 16, 3, 3);
        g2d.setColor(skinLight);
        g2d.fillOval(13, 15, 3, 2);

        // Scar across index middle
        g2d.setColor(markDark);
        g2d.drawLine(12, 18, 15, 15);
        g2d.setColor(markLight);
        g2d.drawLine(13, 18, 14, 16);

        // 3. Finger 2 (Index - Mid)
        int[] f2X = {14, 17, 21, 17};
        int[] f2Y = {17, 18, 11, 10};
        g2d.setColor(skinBase);
        g2d.fillPolygon(f2X, f2Y, 4);
        g2d.setColor(skinMid);
        g2d.drawLine(15, 16, 19, 11);
        g2d.setColor(skinLight);
        g2d.drawLine(15, 15, 18, 11);
        g2d.setColor(skinShadow);
        g2d.drawLine(16, 17, 20, 12);

        // Mid-joint
        g2d.setColor(skinBase);
        // Repeats the index-base oval stack shifted to (17,9). It is drawn after the finger-2
        // polygon so it covers that segment's upper end.
        g2d.fillOval(17, 9, 5, 5);
        g2d.setColor(skinDark);
        g2d.fillOval(18, 10, 3, 3);
        g2d.setColor(skinLight);
        g2d.fillOval(18, 9, 3, 2);

        // Scars on joints
        g2d.setColor(markDark);
        g2d.drawLine(17, 12, 20, 9);
        g2d.setColor(markLight);
        g2d.drawLine(18, 12, 19, 10);

        // Finger 3 (Ring finger - top tip)
        int[] f3X = {19, 21, 24, 21};
        int[] f3Y = {10, 11, 7, 5};
        g2d.setColor(skinBase);
        g2d.fillPolygon(f3X, f3Y, 4);
        g2d.setColor(skinMid);
        g2d.drawLine(20, 9, 23, 6);
        g2d.setColor(skinHighlight);
        g2d.drawLine(20, 8, 22, 6);

        // Finger 4 (Pinky finger - top tip)
        int[] f4X = {22, 24, 28, 24};
        int[] f4Y = {7, 8, 2, 4};
        g2d.setColor(skinBase);
        g2d.fillPolygon(f4X, f4Y, 4);
        // The pinky tip uses the nail palette instead of skin: three parallel lines, each shifted
        // one step up and left and one shade lighter.
        g2d.setColor(nailBlack);
        g2d.drawLine(23, 7, 27, 3);
        g2d.setColor(nailDark);
        g2d.drawLine(23, 6, 26, 3);
        g2d.setColor(nailMid);
        g2d.drawLine(22, 6, 25, 3);

        // Nails / Claws (Sharp and premium)
        g2d.setColor(nailHighlight);
        g2d.fillRect(26, 3, 1, 1);
        g2d.fillRect(27, 2, 1, 1);
        // This new Color has the same RGB values as markLight.
        g2d.setColor(new Color(214, 21, 35));
        g2d.fillRect(27, 4, 1, 1);
        g2d.fillRect(25, 2, 1, 1);

        // Releases the Graphics2D before saving; the image keeps what was drawn. The output path
        // is relative to the working directory, so the program has to run from the project root to
        // reach the resources folder, and any existing texture there is overwritten.
        g2d.dispose();

        // Save to textures
        ImageIO.write(image, "PNG", new File("src/main/resources/assets/powercraft/textures/item/sukunas_finger.png"));
    }
}
