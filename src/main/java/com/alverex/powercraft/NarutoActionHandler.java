/*
 * Turns numbered action codes into Naruto power effects on the server for one player.
 * executeAction reads the player's NarutoData attachment and passes it to one skill handler. Each
 * handler checks its own cooldown and chakra, takes the cost, and sets cooldowns, timers or flags
 * on that same object. It also spawns entities, deals damage or applies effects, and plays sounds,
 * particles and camera shakes. The dispatcher then writes the data back and syncs it. While the
 * Kurama avatar flag is set, actions 1 and 4 run avatar attacks instead of their normal skills.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class NarutoActionHandler {

    /**
     * Executes the actions of the naruto powers
     */
    public static void executeAction(ServerPlayer player, int action) {
        // A null or dead player returns before any data is read, so nothing is written back or
        // synced.
        if (player == null || !player.isAlive()) return;
        NarutoData data = player.getData(PowerCraftMod.NARUTO_DATA.get());
        // An inactive power ignores every action code, including the charge press and release of 7
        // and 8.
        if (!data.isActive()) return;
        ServerLevel level = player.serverLevel();
        // Codes outside 1 to 9 match no case; the data is still written back and synced unchanged.
        switch (action) {
            case 1 -> handleSkill1_Rasengan(player, data, level);
            case 2 -> handleSkill2_ShadowClones(player, data, level);
            case 3 -> handleSkill3_KuramaArmSlam(player, data, level);
            case 4 -> handleSkill4_BijuuBomb(player, data, level);
            case 5 -> handleSkill5_Substitution(player, data, level);
            case 6 -> handleTransform(player, data, level);
            // Codes 7 and 8 form a press and release pair that only set or clear the chakra
            // charging flag.
            case 7 -> data.setChargingChakra(true);
            case 8 -> data.setChargingChakra(false);
            case 9 -> executeAvatarClawSweep(player, data, level);
        }

        // This runs after the handler even when the handler returned early on a cooldown or chakra
        // check, so the stored attachment always receives the object the handlers changed.
        player.setData(PowerCraftMod.NARUTO_DATA.get(), data);
        ScrollOfSealsItem.syncNaruto(player, data);
    }

    /**
     Skill 1: Rasengan (Rasenshuriken in form 2)
     */
    private static void handleSkill1_Rasengan(ServerPlayer player, NarutoData data, ServerLevel level) {
        // In avatar mode skill 1 becomes the nine-tails sweep, which checks the Rasengan cooldown
        // itself and costs no chakra.
        if (data.isKuramaAvatarActive()) { executeNineTailsSweep(player, data, level); return; }
        // The cooldown blocks both arming and releasing.
        if (data.getRasenganCooldown() > 0) return;

        // Chakra is taken only on the arming press; the releasing press is free. Example: with 25
        // chakra, the first press leaves 5, and the second press still throws or dashes.
        if (!data.isRasenganActive()) {
            if (data.getChakra() < 20) return;
            data.setChakra(data.getChakra() - 20);
        }

        // RASENSHURIKEN (FORM 2 ONLY)
        if (data.getForm() == 2) {
            // In form 2 the first press arms a 300-tick window and the second throws the
            // Rasenshuriken.
            if (data.isRasenganActive()) {
                data.setRasenganActive(false);
                data.setRasenganActiveTicks(0);
                // The cooldown starts only on the throw, not on arming.
                data.setRasenganCooldown(70); // ~3.5 secondes de cooldown

                RasenshurikenEntity shuriken = new RasenshurikenEntity(level, player);
                Vec3 lookVec = player.getLookAngle();

                // The projectile starts at the player's x and z, 0.1 below eye height.
                shuriken.setPos(player.getX(), player.getEyeY() - 0.1, player.getZ());
                // It flies along the full look vector, pitch included, at speed 2.4 with
                // inaccuracy 0.1.
                shuriken.shoot(lookVec.x, lookVec.y, lookVec.z, 2.4f, 0.1f);

                level.addFreshEntity(shuriken);
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 2.0f, 1.8f);
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 1.5f, 2.0f);
            } else {
                data.setRasenganActive(true);
                data.setRasenganActiveTicks(300); // 15 secondes
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 1.2f, 2.0f);
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.8f, 1.8f);
            }
        }
        else {
            // In forms other than 2, the releasing press is a dash that tries to hit one target.
            if (data.isRasenganActive()) {
                Vec3 lookVec = player.getLookAngle();
                // The vertical part of the look is dropped so the dash stays level.
                Vec3 horizontalDir = new Vec3(lookVec.x, 0.0, lookVec.z);
                // Looking almost straight up or down leaves a near-zero horizontal vector, which
                // could not be normalized into a direction, so the player's forward vector is used
                // instead.
                if (horizontalDir.lengthSqr() < 0.0001) horizontalDir = player.getForward();
                horizontalDir = horizontalDir.normalize();
                // Players on the ground get a 0.15 upward lift; players in the air get none.
                final double rasenganUpward = player.onGround() ? 0.15 : 0.0;
                player.setDeltaMovement(horizontalDir.scale(1.5).add(0.0, rasenganUpward, 0.0));
                // Setting hurtMarked makes the server send the new velocity to the player's
                // client.
                player.hurtMarked = true;
                player.resetFallDistance();

                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_ATTACK_KNOCKBACK, SoundSource.PLAYERS, 2.0f, 1.3f);
                level.sendParticles(ParticleTypes.SONIC_BOOM, player.getX(), player.getY() + 1.0, player.getZ(), 1, 0.0, 0.0, 0.0, 0.0);

                double spread = 1.6;
                // The search box is the player box grown 1.6 sideways and 1.0 vertically, then
                // shifted 1.5 along the dash. For a 0.6-wide player it is 3.8 blocks wide and
                // centred 1.5 ahead.
                net.minecraft.world.phys.AABB dashBox = player.getBoundingBox().inflate(spread, 1.0D, spread).move(horizontalDir.scale(1.5));
                // The filter leaves out the player, shadow clones, and any entity the player is
                // riding.
                List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, dashBox,
                        e -> e.isAlive() && !e.equals(player) && !(e instanceof NarutoShadowCloneEntity) && !e.hasPassenger(player));

                if (!targets.isEmpty()) {
                    // Only the first entity in the returned list is slammed. The Rasengan is not
                    // disarmed here and no cooldown is set in this branch.
                    NarutoTickHandler.executeRasenganSlam(player, data, level, targets.get(0));
                } else {
                    // A miss disarms the Rasengan and sets a cooldown of 60 ticks in form 1, or 45
                    // in any other form reaching this branch.
                    data.setRasenganActive(false);
                    data.setRasenganActiveTicks(0);
                    int form = data.getForm();
                    int cooldown = (form == 1) ? 60 : 45;
                    data.setRasenganCooldown(cooldown);
                }
                // This sync happens now, and executeAction syncs again after this method returns.
                ScrollOfSealsItem.syncNaruto(player, data);
            } else {
                // Arming in forms other than 2 gives the same 300-tick window, with different
                // sounds.
                data.setRasenganActive(true);
                data.setRasenganActiveTicks(300);
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.EVOKER_CAST_SPELL, SoundSource.PLAYERS, 2.0f, 1.6f);
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.8f, 1.8f);
                ScrollOfSealsItem.syncNaruto(player, data);
            }
        }
    }

    /**
     Skill 2: Kage Bunshin
     */
    private static void handleSkill2_ShadowClones(ServerPlayer player, NarutoData data, ServerLevel level) {
        // Chakra and cooldown are spent before any clone is created, so a failed create gets no
        // refund.
        if (data.getCloneCooldown() > 0) return;
        if (data.getChakra() < 25) return;
        data.setChakra(data.getChakra() - 25);
        data.setCloneCooldown(200); // Un bon délai de réutilisation

        // Form 2 gives 4 clones, form 1 gives 3, any other form gives 2.
        int clonesCount = (data.getForm() == 2) ? 4 : (data.getForm() == 1 ? 3 : 2);

        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 2.2f, 1.1f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.CHICKEN_EGG, SoundSource.PLAYERS, 2.0f, 0.7f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.PLAYERS, 1.8f, 1.4f);
        level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, player.getX(), player.getY() + 1.0, player.getZ(), 40, 0.8, 0.8, 0.8, 0.05);

        for (int i = 0; i < clonesCount; i++) {
            NarutoShadowCloneEntity clone = PowerCraftMod.NARUTO_SHADOW_CLONE.get().create(level);
            // A null result skips that clone only; the others still spawn at their own angles.
            if (clone != null) {
                // Clones sit evenly on a circle of radius 2 around the player. With 4 clones the
                // angles are 0, 90, 180 and 270 degrees, giving offsets (2,0), (0,2), (-2,0) and
                // (0,-2).
                double angle = (Math.PI * 2 / clonesCount) * i;
                double offsetX = Math.cos(angle) * 2.0;
                double offsetZ = Math.sin(angle) * 2.0;

                // Clones copy the player's height and facing. Their positions are not checked for
                // blocks.
                clone.moveTo(player.getX() + offsetX, player.getY(), player.getZ() + offsetZ, player.getYRot(), player.getXRot());
                // The owner is set before the clone is added to the level.
                clone.setOwner(player);
                level.addFreshEntity(clone);

                level.sendParticles(ParticleTypes.POOF, clone.getX(), clone.getY() + 1.0, clone.getZ(), 35, 0.5, 0.8, 0.5, 0.1);
                level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, clone.getX(), clone.getY() + 1.0, clone.getZ(), 20, 0.4, 0.6, 0.4, 0.03);
            }
        }
    }

    /**
     Skill 3: Kurama Arm Slam
     */
    private static void handleSkill3_KuramaArmSlam(ServerPlayer player, NarutoData data, ServerLevel level) {
        // Costs 30 chakra and sets a 100-tick cooldown. The slam's motion and damage come from the
        // spawned arm entity, not from this method.
        if (data.getArmSlamCooldown() > 0) return;
        if (data.getChakra() < 30) return;
        data.setChakra(data.getChakra() - 30);
        data.setArmSlamCooldown(100);

        KuramaArmEntity arm = new KuramaArmEntity(level, player);
        level.addFreshEntity(arm);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.PLAYERS, 2.0f, 1.4f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 2.5f, 0.6f);
        CameraShakeHandler.sendCameraShake(level, player.position(), 20.0, 12, 2.0f);
    }

    /**
     Skill 4: Bijuu Bomb (ou activation de l'Avatar Kurama)
     */
    private static void handleSkill4_BijuuBomb(ServerPlayer player, NarutoData data, ServerLevel level) {
        // In avatar mode, action 4 ends the avatar with the roar and skips the Bijuu Bomb cooldown
        // and chakra checks.
        if (data.isKuramaAvatarActive()) { executeKuramaFinaleRoar(player, data, level); return; }

        // Avatar Kurama : forme 2, cooldown écoulé et chakra plein
        if (data.getForm() == 2 && data.getKuramaAvatarCooldown() <= 0 && data.getChakra() >= 100) {
            // Activation needs form 2, a cooldown of zero or less, and at least 100 chakra. It
            // empties chakra to 0 and starts the 1800-tick cooldown at once, so the cooldown runs
            // while the avatar lasts.
            data.setKuramaAvatarActive(true);
            data.setKuramaAvatarTicks(300); // Pendant 15 secondes (300 ticks)
            data.setKuramaAvatarCooldown(1800); // Cooldown de 90secondes avant de pouvoir le refaire
            data.setChakra(0);
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDER_DRAGON_GROWL, net.minecraft.sounds.SoundSource.PLAYERS, 3.0f, 0.8f);
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WITHER_SPAWN, net.minecraft.sounds.SoundSource.PLAYERS, 2.5f, 1.1f);
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.END_PORTAL_SPAWN, SoundSource.PLAYERS, 2.0f, 0.9f);
            CameraShakeHandler.sendCameraShake(level, player.position(), 35.0, 25, 4.5f);
            level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, player.getX(), player.getY() + 1.0, player.getZ(), 3, 0.5, 0.5, 0.5, 0.0);
            level.sendParticles(ParticleTypes.FLAME, player.getX(), player.getY() + 1.5, player.getZ(), 80, 1.2, 1.5, 1.2, 0.2);
            // The return keeps an activation from also starting a bomb charge. If activation
            // fails, for example form 2 with 60 chakra, control falls through to the normal bomb
            // and leaves 20 chakra.
            return;
        }
        // Bijuu Bomb normale avec charge
        if (data.getBijuuBombCooldown() > 0) return;
        // A repeated press while charging is ignored, so chakra is not taken twice.
        if (data.isBijuuBombCharging()) return; // Déjà en train de charger
        if (data.getChakra() < 40) return;
        data.setChakra(data.getChakra() - 40);
        // This method only starts the charge, with chakra paid and the charge tick count reset to
        // 0. It creates no bomb entity.
        data.setBijuuBombCharging(true);
        data.setBijuuBombChargeTicks(0);

        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WARDEN_SONIC_CHARGE, net.minecraft.sounds.SoundSource.PLAYERS, 2.0f, 0.9f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.RESPAWN_ANCHOR_CHARGE, net.minecraft.sounds.SoundSource.PLAYERS, 2.0f, 0.8f);
    }

    /**
     Skill 5: Substitution Jutsu (Kawarimi)
     */
    private static void handleSkill5_Substitution(ServerPlayer player, NarutoData data, ServerLevel level) {
        // Costs 15 chakra and sets a 120-tick cooldown before the log and teleport.
        if (data.getSubstitutionCooldown() > 0) return;
        if (data.getChakra() < 15) return;
        data.setChakra(data.getChakra() - 15);
        data.setSubstitutionCooldown(120); // 6 secondes de Cooldown

        // On pose une bûche de chêne là où se trouvait le joueur
        BlockPos oldPos = player.blockPosition();
        // The log replaces only air at the player's block position, so an existing block is never
        // overwritten. Flag 3 updates neighbours and sends the change to clients.
        if (level.getBlockState(oldPos).isAir()) {
            level.setBlock(oldPos, Blocks.OAK_LOG.defaultBlockState(), 3);
        }
        // The particles use the block's centre, found by adding 0.5 to each corner coordinate.
        level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, oldPos.getX() + 0.5, oldPos.getY() + 0.5, oldPos.getZ() + 0.5, 40, 0.6, 0.8, 0.6, 0.08);
        level.sendParticles(ParticleTypes.POOF, oldPos.getX() + 0.5, oldPos.getY() + 0.5, oldPos.getZ() + 0.5, 30, 0.5, 0.8, 0.5, 0.1);
        level.playSound(null, oldPos.getX(), oldPos.getY(), oldPos.getZ(), SoundEvents.WOOD_BREAK, SoundSource.PLAYERS, 2.2f, 0.8f);
        level.playSound(null, oldPos.getX(), oldPos.getY(), oldPos.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 2.0f, 1.2f);

        // Téléportation de 8 blocs en arrière
        Vec3 lookVec = player.getLookAngle();
        // The target is 8 blocks opposite the look direction, including its vertical part, and
        // raised 1.2 blocks. Looking down therefore sends the player upward; the target comes
        // back toward the player until the body fits there clear of blocks.
        double dist = 8.0;
        // Each failed test pulls the target 0.5 blocks closer, for at most 16 tries from 8.0 down
        // to 0.5. If none fits, dist ends at 0 and the player is moved straight up 1.2 with no
        // further collision test.
        while (dist > 0.0 && !level.noCollision(player, player.getBoundingBox().move(lookVec.scale(-dist).add(0, 1.2, 0)))) {
            dist -= 0.5;
        }
        // This uses the same offset as the box in the loop, so the player lands where the
        // collision test passed.
        Vec3 targetPos = player.position().subtract(lookVec.scale(dist)).add(0, 1.2, 0);
        player.teleportTo(targetPos.x, targetPos.y, targetPos.z);

        // Buffs d'évasion (Invisibilité avec Speed et Force 2)
        player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 60, 0, false, false, false));
        // All three effects last 60 ticks. Speed and Strength use amplifier 1, which is level II.
        // The false flags hide particles and the icon.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 60, 1, false, false, false));
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 60, 1, false, false, false));
    }

    /**
     Skill 6: Form Transition (Normal / Sage Mode / Kurama Mode)
     */
    private static void handleTransform(ServerPlayer player, NarutoData data, ServerLevel level) {
        // Changing form costs no chakra, only a 30-tick cooldown.
        if (data.getTransformCooldown() > 0) return;
        data.setTransformCooldown(30);

        // Forms cycle 0 to 1 to 2 and back to 0.
        int nextForm = (data.getForm() + 1) % 3;
        data.setForm(nextForm);

        double x = player.getX();
        double y = player.getY();
        double z = player.getZ();

        // The new form is already stored; the switch only plays its sound and particles.
        switch (nextForm) {
            case 0 -> { // Normal Mode
                level.playSound(null, x, y, z, SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 1.5f, 1.2f);
                level.sendParticles(ParticleTypes.POOF, x, y + 1, z, 30, 0.5, 0.8, 0.5, 0.1);
            }
            case 1 -> { // Sage Mode : Green Swirl
                level.playSound(null, x, y, z, SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 2.0f, 1.5f);
                level.playSound(null, x, y, z, SoundEvents.EVOKER_PREPARE_ATTACK, SoundSource.PLAYERS, 1.8f, 1.2f);
                level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, x, y + 1, z, 40, 0.6, 0.9, 0.6, 0.2);
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER, x, y + 1, z, 25, 0.5, 0.8, 0.5, 0.1);
            }
            case 2 -> { // Kurama Mode : Kyuubi Cloak
                level.playSound(null, x, y, z, SoundEvents.END_PORTAL_SPAWN, SoundSource.PLAYERS, 2.0f, 1.2f);
                level.playSound(null, x, y, z, SoundEvents.WITHER_SPAWN, SoundSource.PLAYERS, 1.8f, 1.6f);
                level.sendParticles(ParticleTypes.FLAME, x, y + 1, z, 60, 0.8, 1.0, 0.8, 0.15);
                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, x, y + 1, z, 45, 0.7, 0.9, 0.7, 0.1);
            }
        }
    }

    /**
     Avatar Kurama - Balayage de Griffes
     */
    public static void executeAvatarClawSweep(ServerPlayer player, NarutoData data, ServerLevel level) {
        // Action 9 reaches this method. Outside avatar mode it does nothing. It has no cooldown or
        // chakra check, so every call while the avatar is active deals damage.
        if (!data.isKuramaAvatarActive()) return;
        
        Vec3 dashDir = player.getLookAngle();
        double sweepRange = 8.0;
        // The box is the player box grown 8 sideways and 4 vertically, then shifted 3.5 along the
        // full look vector, pitch included. For a 0.6 by 1.8 player it is 16.6 wide and 9.8 tall.
        net.minecraft.world.phys.AABB hitbox = player.getBoundingBox().inflate(sweepRange, 4.0D, sweepRange).move(dashDir.scale(3.5));
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, hitbox,
                e -> e.isAlive() && !e.equals(player) && !(e instanceof NarutoShadowCloneEntity));
                
        for (LivingEntity target : targets) {
            // Clearing invulnerableTime lets this hit land even if the target was hurt moments
            // ago.
            target.invulnerableTime = 0;
            target.hurt(player.damageSources().playerAttack(player), 40.0f);
            // Targets are thrown along the look direction at 2.2, plus 0.55 upward, whatever their
            // position relative to the player.
            target.setDeltaMovement(dashDir.scale(2.2).add(0.0, 0.55, 0.0));
            target.hurtMarked = true;
        }
        
        // Effects are drawn 4 blocks ahead, slightly beyond the hitbox shift of 3.5.
        Vec3 impactPos = player.position().add(dashDir.scale(4.0));
        level.sendParticles(ParticleTypes.SWEEP_ATTACK, impactPos.x, impactPos.y + 1.5, impactPos.z, 20, 1.5, 1.0, 1.5, 0.1);
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, impactPos.x, impactPos.y + 1.5, impactPos.z, 1, 0.0, 0.0, 0.0, 0.0);
        level.sendParticles(ParticleTypes.FLAME, impactPos.x, impactPos.y + 1.5, impactPos.z, 35, 1.2, 1.0, 1.2, 0.1);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 2.5f, 0.6f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.GENERIC_EXPLODE.value(), net.minecraft.sounds.SoundSource.PLAYERS, 2.0f, 1.2f);
        CameraShakeHandler.sendCameraShake(level, player.position(), 24.0, 14, 2.8f);
        
        // Passing true sends the arm swing to everyone tracking the player, the player included.
        player.swing(InteractionHand.MAIN_HAND, true);
    }

    /**
     Avatar Kurama - Skill 1 (Balayage des Neuf Queues)
     */
    private static void executeNineTailsSweep(ServerPlayer player, NarutoData data, ServerLevel level) {
        // This shares the Rasengan cooldown field, so a sweep at 50 ticks also delays the Rasengan
        // after the avatar ends.
        if (data.getRasenganCooldown() > 0) return;
        data.setRasenganCooldown(50);

        // Hitbox circulaire large
        net.minecraft.world.phys.AABB hitbox = player.getBoundingBox().inflate(9.0, 3.0, 9.0);
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, hitbox,
                e -> e.isAlive() && !e.equals(player) && !(e instanceof NarutoShadowCloneEntity));

        for (LivingEntity target : targets) {
            target.invulnerableTime = 0;
            target.hurt(player.damageSources().playerAttack(player), 28.0f);
            // Besides 28 damage, each target gets Slowness at amplifier 3, which is level IV, for
            // 60 ticks.
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 3, false, false, false));

            // The push points away from the player, height difference included, scaled to 2, plus
            // 0.4 upward. A target at the player's exact position gets a zero direction from
            // normalize and so only the lift.
            Vec3 knockDir = target.position().subtract(player.position()).normalize().scale(2.0).add(0.0, 0.4, 0.0);
            target.setDeltaMovement(knockDir);
            target.hurtMarked = true;
        }

        // Anneau de flammes et de balayages autour du joueur
        for (int i = 0; i < 36; i++) {
            // The ring uses 36 points at 10-degree steps with radius 6. It is visual only and lies
            // inside the 9-block hit area.
            double angle = Math.toRadians(i * 10);
            double rx = player.getX() + Math.cos(angle) * 6.0;
            double rz = player.getZ() + Math.sin(angle) * 6.0;
            level.sendParticles(ParticleTypes.FLAME, rx, player.getY() + 0.5, rz, 2, 0.1, 0.1, 0.1, 0.05);
            level.sendParticles(ParticleTypes.SWEEP_ATTACK, rx, player.getY() + 0.8, rz, 1, 0.0, 0.0, 0.0, 0.0);
        }

        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 2.5f, 0.5f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 2.0f, 0.7f);
        CameraShakeHandler.sendCameraShake(level, player.position(), 20.0, 12, 2.5f);
    }

    /**
     Avatar Kurama - Skill 4 (Rugissement Ultime)
     */
    private static void executeKuramaFinaleRoar(ServerPlayer player, NarutoData data, ServerLevel level) {
        // The roar ends the avatar at once and restarts the 1800-tick cooldown. It takes no
        // chakra.
        data.setKuramaAvatarActive(false);
        data.setKuramaAvatarTicks(0);
        data.setKuramaAvatarCooldown(1800);

        Vec3 lookVec = player.getLookAngle();

        // 1. Expulsion massive sur un rayon énorme de 22 blocs !
        net.minecraft.world.phys.AABB blastZone = player.getBoundingBox().inflate(22.0);
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, blastZone,
                e -> e.isAlive() && !e.equals(player) && !(e instanceof NarutoShadowCloneEntity));

        for (LivingEntity target : targets) {
            target.invulnerableTime = 0;
            // Each target takes 30 damage and is pushed 2.8 away from the player plus 0.8 upward.
            // The push happens before the bomb spawns.
            target.hurt(player.damageSources().playerAttack(player), 30.0f);
            Vec3 blastDir = target.position().subtract(player.position()).normalize().scale(2.8).add(0.0, 0.8, 0.0);
            target.setDeltaMovement(blastDir);
            target.hurtMarked = true;
        }

        // 2. Création d'un Bijuu Bomb monstrueux et tout droit dans le viseur
        BijuuBombEntity colossalBomba = new BijuuBombEntity(level, player);
        // The bomb starts 3 blocks along the look direction from the eyes and 0.5 higher.
        Vec3 launchPos = player.getEyePosition().add(lookVec.scale(3.0)).add(0.0, 0.5, 0.0);
        colossalBomba.setPos(launchPos.x, launchPos.y, launchPos.z);
        // Très grande vitesse (2.8)
        colossalBomba.shoot(lookVec.x, lookVec.y, lookVec.z, 2.8f, 0.01f);
        level.addFreshEntity(colossalBomba);

        // Juice Audio / Visuel explosif massif !
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WARDEN_ROAR, SoundSource.PLAYERS, 3.0f, 0.8f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 3.0f, 0.7f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.GENERIC_EXPLODE.value(), net.minecraft.sounds.SoundSource.PLAYERS, 3.0f, 0.5f);
        level.sendParticles(ParticleTypes.SONIC_BOOM, launchPos.x, launchPos.y, launchPos.z, 3, 0.5, 0.5, 0.5, 0.0);
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, launchPos.x, launchPos.y, launchPos.z, 4, 1.0, 1.0, 1.0, 0.0);
        level.sendParticles(ParticleTypes.FLASH, launchPos.x, launchPos.y, launchPos.z, 2, 0.0, 0.0, 0.0, 0.0);
        CameraShakeHandler.sendCameraShake(level, player.position(), 40.0, 35, 5.0f);
    }
}
