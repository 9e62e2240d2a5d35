package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server side of Goku's abilities. Ability ids (ServerboundAbilityActionPayload slots): 1
 * Kamehameha, 2 Instant Transmission, 3 Dragon Fist, 4 Spirit Bomb (start the charge, or throw it
 * while charging), 5 throw the Spirit Bomb, 6 transform. The held keys use their own ids
 * (ServerboundGokuKeyActionPayload): 10 start the ki charge, 7 stop the charge or the beam, 2 keep
 * channelling the Kamehameha.
 */
public class GokuPacketHandler {

    // Cooldowns in ticks, the same maxima the power HUD draws its bars against
    private static final int TRANSFORM_COOLDOWN = 20;
    private static final int KAMEHAMEHA_COOLDOWN = 80;
    private static final int INSTANT_TRANSMISSION_COOLDOWN = 40;
    private static final int DRAGON_FIST_COOLDOWN = 100;
    private static final int SPIRIT_BOMB_COOLDOWN = 160;

    // Ki costs named on the Goku HUD rows
    private static final int KAMEHAMEHA_KI = 100;
    private static final int INSTANT_TRANSMISSION_KI = 80;
    private static final int DRAGON_FIST_KI = 300;

    /**
     * The beam stops once ki falls below this, the same floor the client uses before it asks to
     * channel.
     */
    private static final int KAMEHAMEHA_MIN_KI = 10;

    /**
     * Charge ticks at which the Spirit Bomb is full (the HUD shows 100% here).
     */
    private static final int SPIRIT_BOMB_FULL_CHARGE = 120;

    /**
     * Sends the full Goku state to the player and to everyone tracking them, since other clients
     * draw this player's hair and Spirit Bomb from it.
     */
    public static void syncGoku(ServerPlayer player, GokuData data) {
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, new GokuSyncPayload(
                player.getUUID(),
                data.isActive(),
                data.getForm(),
                data.isRenderHair(),
                data.getKi(),
                data.getTransformCooldown(),
                data.getKamehamehaCooldown(),
                data.getInstantTransmissionCooldown(),
                data.getDragonFistCooldown(),
                data.getSpiritBombCooldown(),
                data.isChargingSpiritBomb(),
                data.getSpiritBombChargeTicks(),
                data.isChargingKi(),
                data.isChannelingKamehameha(),
                data.getKamehamehaChannelTicks()
        ));
    }

    /**
     * Payloads arrive off the main thread. enqueueWork moves the work onto the server thread
     * before GokuData or the level is touched, and contexts whose player is not a ServerPlayer are
     * dropped.
     */
    public static void handleKeyAction(ServerboundGokuKeyActionPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                executeKeyAction(player, payload.actionType());
            }
        });
    }

    /**
     * Held-key actions. The client repeats them while the keys are held (10 every tick, 2 every
     * third tick), so each one only acts when the state actually changes.
     */
    private static void executeKeyAction(ServerPlayer player, int action) {
        GokuData data = player.getData(PowerCraftMod.GOKU_DATA.get());
        // An inactive Goku ignores every key action, including the stop action 7.
        if (!data.isActive()) return;

        switch (action) {
            case 10 -> { // Start charging ki (Shift + G held)
                // Since 10 repeats every tick, this returns once the charge is running, so the
                // sound and sync below happen only on the tick it starts. It also never starts at
                // 1000 ki or more, or while the bomb or the beam runs.
                if (data.isChargingKi() || data.isChargingSpiritBomb() || data.isChannelingKamehameha() || data.getKi() >= 1000) return;
                data.setChargingKi(true);
                player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.5F, 1.4F);
                syncGoku(player, data);
            }
            case 7 -> { // Keys released: stop the ki charge and the beam
                // Action 7 is sent repeatedly as well, so it syncs only when something was
                // actually stopped.
                boolean changed = false;
                if (data.isChargingKi()) {
                    data.setChargingKi(false);
                    changed = true;
                }
                if (data.isChannelingKamehameha()) {
                    // This also starts the Kamehameha cooldown.
                    endKamehameha(data);
                    changed = true;
                }
                if (changed) syncGoku(player, data);
            }
            case 2 -> { // R held: start the beam, or end it once ki runs out
                if (data.isChannelingKamehameha()) {
                    // While the beam is on, a repeated 2 only checks the ki floor and never spawns
                    // a second beam.
                    endKamehamehaIfDrained(player, data);
                } else {
                    // Once a beam has ended, repeats of 2 are turned away by the cooldown check in
                    // startKamehameha.
                    startKamehameha(player, data);
                }
            }
            default -> {
                // Unknown key action ids are ignored
            }
        }
    }

    /**
     * Ability actions, also called by GokuTickHandler with 5 when a Spirit Bomb has charged for too
     * long.
     */
    public static void executeAction(ServerPlayer player, int action) {
        GokuData data = player.getData(PowerCraftMod.GOKU_DATA.get());
        if (!data.isActive()) return;
        ServerLevel level = player.serverLevel();

        switch (action) {
            case 1 -> startKamehameha(player, data);
            case 2 -> { // Instant Transmission
                // A running cooldown returns silently, while too little ki plays the fail sound.
                if (data.getInstantTransmissionCooldown() > 0) return;
                if (data.getKi() < INSTANT_TRANSMISSION_KI) {
                    failSound(player);
                    return;
                }
                // Ki is checked first, so subtracting 80 here never takes it below zero.
                instantTransmission(player, level);
                data.setKi(data.getKi() - INSTANT_TRANSMISSION_KI);
                data.setInstantTransmissionCooldown(INSTANT_TRANSMISSION_COOLDOWN);
                syncGoku(player, data);
            }
            case 3 -> { // Dragon Fist: the dragon flies ahead of the player and hits everything on its path
                if (data.getDragonFistCooldown() > 0) return;
                if (data.getKi() < DRAGON_FIST_KI) {
                    failSound(player);
                    return;
                }
                RyukenDragonEntity dragon = new RyukenDragonEntity(level, player);
                level.addFreshEntity(dragon);
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.PLAYERS, 2.0F, 1.4F);
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 2.0F, 0.8F);
                level.sendParticles(ParticleTypes.FLASH, player.getX(), player.getY() + 1.0, player.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
                CameraShakeHandler.sendCameraShake(level, player.position(), 24.0, 12, 0.6f);
                data.setKi(data.getKi() - DRAGON_FIST_KI);
                data.setDragonFistCooldown(DRAGON_FIST_COOLDOWN);
                syncGoku(player, data);
            }
            case 4 -> { // Spirit Bomb: the first press gathers energy, a second press throws it
                // A second press throws even though the bomb cooldown has not been set yet, since
                // it is only set at release.
                if (data.isChargingSpiritBomb()) {
                    releaseSpiritBomb(player, data, level);
                    return;
                }
                // An active beam blocks the bomb, but a ki charge is cancelled instead. Starting
                // the bomb costs no ki.
                if (data.getSpiritBombCooldown() > 0 || data.isChannelingKamehameha()) return;
                data.setChargingKi(false);
                data.setChargingSpiritBomb(true);
                // Charge ticks restart at 0, so a bomb thrown at once has power 1.
                data.setSpiritBombChargeTicks(0);
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 2.0F, 0.8F);
                syncGoku(player, data);
            }
            case 5 -> {
                // This does nothing unless a bomb is charging, so the GokuTickHandler call is
                // harmless after a manual throw.
                if (data.isChargingSpiritBomb()) releaseSpiritBomb(player, data, level);
            }
            case 6 -> { // Transform: base → Super Saiyan → Ultra Instinct → base
                if (data.getTransformCooldown() > 0) return;
                // Cycles through three form values, so 0→1, 1→2 and 2→0.
                int form = (data.getForm() + 1) % 3;
                data.setForm(form);
                data.setTransformCooldown(TRANSFORM_COOLDOWN);
                if (form == GokuData.FORM_BASE) {
                    level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 1.5F, 1.2F);
                    level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, player.getX(), player.getY() + 1.0, player.getZ(), 20, 0.4, 0.6, 0.4, 0.05);
                } else {
                    level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 1.5F, 1.4F);
                    level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 2.0F, 1.2F);
                    // Super Saiyan gets flames; any other non-base form gets end rods.
                    level.sendParticles(form == GokuData.FORM_SSJ ? ParticleTypes.FLAME : ParticleTypes.END_ROD,
                            player.getX(), player.getY() + 1.0, player.getZ(), 40, 0.5, 0.9, 0.5, 0.1);
                    level.sendParticles(ParticleTypes.FLASH, player.getX(), player.getY() + 1.0, player.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
                    CameraShakeHandler.sendCameraShake(level, player.position(), 24.0, 15, 0.8f);
                }
                syncGoku(player, data);
            }
            default -> {
                // Other slots have no Goku ability
            }
        }
    }

    /**
     * Starts the beam: needs the cooldown over, 100 ki and no other charge running. The beam
     * entity lives while the channel flag stays set; GokuData drains 10 ki a tick meanwhile.
     */
    private static void startKamehameha(ServerPlayer player, GokuData data) {
        // Only one of beam, bomb or ki charge runs at a time. State is checked first, then the
        // cooldown (silently), then ki (with the fail sound).
        if (data.isChannelingKamehameha() || data.isChargingSpiritBomb() || data.isChargingKi()) return;
        if (data.getKamehamehaCooldown() > 0) return;
        if (data.getKi() < KAMEHAMEHA_KI) {
            failSound(player);
            return;
        }
        ServerLevel level = player.serverLevel();
        // No ki is taken here: 100 ki is only the gate to start.
        data.setChannelingKamehameha(true);
        data.setKamehamehaChannelTicks(0);
        // The flag is set before the entity is spawned, because the entity lives only while the
        // flag stays set.
        level.addFreshEntity(new KamehamehaEntity(level, player));
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 2.0F, 1.8F);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 1.5F, 1.2F);
        CameraShakeHandler.sendCameraShake(level, player.position(), 24.0, 10, 0.5f);
        syncGoku(player, data);
    }

    /**
     * Ends the beam once ki has run out. GokuTickHandler asks every tick, since the client stops
     * asking to channel below the same floor.
     */
    static void endKamehamehaIfDrained(ServerPlayer player, GokuData data) {
        if (data.isChannelingKamehameha() && data.getKi() < KAMEHAMEHA_MIN_KI) {
            endKamehameha(data);
            syncGoku(player, data);
        }
    }

    /**
     * Clearing the flag ends the beam (the entity discards itself); the cooldown starts when the
     * beam ends.
     */
    private static void endKamehameha(GokuData data) {
        // Resetting channel ticks lets the next beam count from 0.
        data.setChannelingKamehameha(false);
        data.setKamehamehaChannelTicks(0);
        data.setKamehamehaCooldown(KAMEHAMEHA_COOLDOWN);
    }

    /**
     * Throws the bomb from where the charging sphere floats (3.8 above the player). Its power
     * grows from 1 to 3 over the first 120 charge ticks.
     */
    private static void releaseSpiritBomb(ServerPlayer player, GokuData data, ServerLevel level) {
        int chargeTicks = data.getSpiritBombChargeTicks();
        // The float division keeps partial charge. For example, 0 ticks give 1.0, 60 give 2.0, and
        // 120 or more are clamped to 3.0.
        float power = 1.0f + 2.0f * Math.min(1.0f, chargeTicks / (float) SPIRIT_BOMB_FULL_CHARGE);

        SpiritBombEntity bomb = new SpiritBombEntity(level, player, power);
        // This is set after construction, so the bomb leaves from the sphere and not from the
        // thrower.
        bomb.setPos(player.getX(), player.getY() + 3.8, player.getZ());
        Vec3 look = player.getLookAngle();
        // Speed 1.2 with zero inaccuracy, along the look direction.
        bomb.shoot(look.x, look.y, look.z, 1.2F, 0.0F);
        level.addFreshEntity(bomb);

        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WITHER_SHOOT, SoundSource.PLAYERS, 2.5F, 0.6F);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 2.0F, 0.8F);
        // Shake strength runs from 1.5 at power 1 to 2.5 at power 3.
        CameraShakeHandler.sendCameraShake(level, player.position(), 32.0, 20, 1.0f + power * 0.5f);

        // The charge state is cleared only after the bomb is spawned, using the ticks read above.
        data.setChargingSpiritBomb(false);
        data.setSpiritBombChargeTicks(0);
        data.setSpiritBombCooldown(SPIRIT_BOMB_COOLDOWN);
        syncGoku(player, data);
    }

    /**
     * Blinks to the living entity under the crosshair (just behind it), or else to the block
     * looked at, up to 48 blocks away.
     */
    private static void instantTransmission(ServerPlayer player, ServerLevel level) {
        double range = 48.0;
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        // The far end of the 48-block sight line; it is used for the box, the block ray and the
        // fallback spot.
        Vec3 end = eye.add(look.scale(range));

        LivingEntity target = null;
        double best = range;
        // A broad first pass: any living entity whose box meets the segment's box grown by 1.5.
        List<LivingEntity> candidates = level.getEntitiesOfClass(LivingEntity.class, new AABB(eye, end).inflate(1.5),
                e -> e != player && e.isAlive());
        for (LivingEntity e : candidates) {
            // The look vector is unit length, so this is the distance of the centre along the
            // sight line. Only positive values, in front, count, and best keeps the nearest.
            double along = e.getBoundingBox().getCenter().subtract(eye).dot(look);
            // The point of the sight line nearest the entity must fall inside its box grown by 1.
            if (along > 0 && along < best && e.getBoundingBox().inflate(1.0).contains(eye.add(look.scale(along)))) {
                best = along;
                target = e;
            }
        }

        Vec3 dest;
        if (target != null) {
            // Landing follows the horizontal look, width + 1 beyond the target's position. When
            // looking straight up or down, flat becomes zero and the player lands on the target's
            // position.
            Vec3 flat = new Vec3(look.x, 0.0, look.z);
            flat = flat.lengthSqr() > 1.0E-4 ? flat.normalize() : Vec3.ZERO;
            dest = target.position().add(flat.scale(target.getBbWidth() + 1.0));
        } else {
            HitResult hit = level.clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            if (hit instanceof BlockHitResult blockHit && hit.getType() != HitResult.Type.MISS) {
                // The block next to the face that was hit, at its bottom centre. A top-face hit
                // lands on the block, a side hit beside it.
                dest = Vec3.atBottomCenterOf(blockHit.getBlockPos().relative(blockHit.getDirection()));
            } else {
                // On a miss the eye height is subtracted, so the player's eyes end up at the
                // line's far end.
                dest = end.subtract(0.0, player.getEyeHeight(), 0.0);
            }
        }

        // Departure effects play at the old spot before the teleport.
        level.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 0.9, player.getZ(), 12, 0.3, 0.5, 0.3, 0.05);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.5F, 1.6F);
        player.teleportTo(dest.x, dest.y, dest.z);
        // Clears any fall built up before the blink, so landing does not hurt from it.
        player.fallDistance = 0.0F;
        level.sendParticles(ParticleTypes.FLASH, dest.x, dest.y + 0.9, dest.z, 1, 0.0, 0.0, 0.0, 0.0);
        level.playSound(null, dest.x, dest.y, dest.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.5F, 1.9F);
    }

    private static void failSound(ServerPlayer player) {
        player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.DISPENSER_FAIL, SoundSource.PLAYERS, 0.8F, 1.6F);
    }
}
