package com.alverex.powercraft;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Camera shake and tilt. The server sends a shake to every player near an impact; the client
 * side keeps the local shake state and applies it to the camera angles each frame.
 */
public class CameraShakeHandler {

    // Client state, for the local player only
    private static int shakeTicks = 0;
    /**
     * The divisor for the fade. It is set together with shakeTicks, and only from a positive tick
     * count.
     */
    private static int shakeDuration = 0;
    private static float shakeIntensity = 0.0f;
    private static float tilt = 0.0f;

    /**
     * Sends the shake to each player in the level whose position is within radius of center.
     * Every player in range gets the same ticks and intensity.
     */
    public static void sendCameraShake(ServerLevel level, Vec3 center, double radius, int ticks, float intensity) {
        // Compared squared, so a negative radius acts like its positive value, and 0 reaches only
        // a player exactly at center. Players in other levels never get the shake.
        double radiusSq = radius * radius;
        for (ServerPlayer player : level.players()) {
            if (player.position().distanceToSqr(center) <= radiusSq) {
                PacketDistributor.sendToPlayer(player, new CameraShakePayload(ticks, intensity));
            }
        }
    }

    /**
     * Starts a shake on this client. A weaker shake never cuts a stronger one short: the larger
     * intensity and the longer remaining time are kept.
     */
    public static void triggerClientShake(int ticks, float intensity) {
        // Zero or negative ticks are ignored and leave a running shake untouched.
        if (ticks <= 0) return;
        // Example: with 10 ticks left at intensity 4, a call for 40 ticks at 1 gives a 40-tick
        // shake at intensity 4.
        if (shakeTicks <= 0 || intensity >= shakeIntensity) {
            shakeIntensity = intensity;
        }
        // A longer shake also resets the duration, so the fade starts over from full strength.
        if (ticks > shakeTicks) {
            shakeTicks = ticks;
            shakeDuration = ticks;
        }
    }

    /**
     * Rolls the camera by the given degrees (negative leans left); the roll eases back to level
     * over the next ticks. 0 levels the camera at once.
     */
    public static void triggerCameraTilt(float degrees) {
        tilt = degrees;
    }

    @EventBusSubscriber(modid = "powercraft", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
    public static class ClientEvents {
        private static final Random RANDOM = new Random();

        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            // While paused, both shake and tilt hold their current values.
            if (Minecraft.getInstance().isPaused()) return;
            if (shakeTicks > 0) {
                shakeTicks--;
                if (shakeTicks == 0) shakeIntensity = 0.0f;
            }
            // About 85% of the roll is kept each tick, so a 4 degree tilt is gone in under a second.
            tilt *= 0.85f;
            // Snapping to exactly 0 lets onComputeCameraAngles return early. A 4 degree roll is
            // about 0.16 after 20 ticks and snaps to 0 at tick 27.
            if (Math.abs(tilt) < 0.05f) tilt = 0.0f;
        }

        @SubscribeEvent
        public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
            // With no shake and no tilt, the event is left as vanilla set it.
            if (shakeTicks <= 0 && tilt == 0.0f) return;
            float roll = event.getRoll() + tilt;
            // The shakeDuration check keeps the fade from dividing by zero.
            if (shakeTicks > 0 && shakeDuration > 0) {
                // The shake fades linearly from full intensity to nothing over its duration.
                float strength = shakeIntensity * ((shakeTicks - (float) event.getPartialTick()) / shakeDuration);
                // Example: intensity 3, duration 20, 10 ticks left and partial tick 0.5 give 3 ×
                // 9.5 / 20, about 1.4 degrees.
                strength = Math.max(0.0f, strength);
                // Fresh offsets in [-strength, strength) are drawn every frame, not every tick, so
                // the jitter follows the frame rate. Roll gets half the strength.
                event.setYaw(event.getYaw() + (RANDOM.nextFloat() * 2.0f - 1.0f) * strength);
                event.setPitch(event.getPitch() + (RANDOM.nextFloat() * 2.0f - 1.0f) * strength);
                roll += (RANDOM.nextFloat() * 2.0f - 1.0f) * strength * 0.5f;
            }
            // The tilt is added on top of the vanilla roll every frame, even with no shake
            // running.
            event.setRoll(roll);
        }
    }
}
