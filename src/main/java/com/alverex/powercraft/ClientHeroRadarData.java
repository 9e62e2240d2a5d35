/*
 * Stores the last hero radar result for the HUD: whether a target was found, its integer
 * coordinates, distance, direction text and hero name, plus a separate tracking flag.
 */
package com.alverex.powercraft;

/**
 * Client-side state for the Hero Radar HUD.
 * Can be filled from a {@link HeroRadarResponsePayload}.
 */
public class ClientHeroRadarData {
    private static boolean hasTarget = false;
    private static int targetX = 0;
    private static int targetY = 0;
    private static int targetZ = 0;
    private static int distance = 0;
    private static String direction = "";
    private static String heroName = "";
    private static boolean trackingActive = false;

    /**
     * A null payload is ignored and the previous result is kept; calling update here works because
     * static synchronized methods share the class lock, which is reentrant.
     */
    public static synchronized void setResponse(HeroRadarResponsePayload payload) {
        if (payload != null) {
            update(payload.found(), payload.targetX(), payload.targetY(), payload.targetZ(), payload.distance(), payload.direction(), payload.heroName());
        }
    }

    /**
     * Every field is overwritten even when found is false; null strings become empty, so the
     * getters never return null.
     */
    public static synchronized void update(boolean found, int x, int y, int z, int dist, String dir, String name) {
        hasTarget = found;
        targetX = x;
        targetY = y;
        targetZ = z;
        distance = dist;
        direction = dir != null ? dir : "";
        heroName = name != null ? name : "";
    }

    public static synchronized boolean hasTarget() { return hasTarget; }
    public static synchronized int getTargetX() { return targetX; }
    public static synchronized int getTargetY() { return targetY; }
    public static synchronized int getTargetZ() { return targetZ; }
    public static synchronized int getDistance() { return distance; }
    public static synchronized String getDirection() { return direction; }
    public static synchronized String getHeroName() { return heroName; }

    /**
     * trackingActive is changed only by setTrackingActive and never by a response.
     */
    public static synchronized boolean isTrackingActive() { return trackingActive; }
    public static synchronized void setTrackingActive(boolean active) { trackingActive = active; }
}
