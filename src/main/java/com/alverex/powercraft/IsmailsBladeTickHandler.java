/*
 * Runs the per-player server logic for the blade state and reacts to incoming damage. tick calls
 * tickCooldown on the attached data and compares the three cooldowns before and after to decide
 * when to send a sync payload to that player. When the data is active, tick also grants flight and
 * then applies effects, healing and particles according to the passive, truth-sight and awakened
 * flags. onLivingIncomingDamage is an event listener that needs only the active and passive flags.
 * It adds particles, knockback on a living attacker and a sound, and leaves the damage itself
 * unchanged.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "powercraft")
public class IsmailsBladeTickHandler {

    /**
     * Does nothing for a null or dead player. Each call runs tickCooldown once, so calling tick
     * more than once per game tick runs that step more often.
     */
    public static void tick(ServerPlayer player) {
        if (player == null || !player.isAlive()) return;

        IsmailsBladeData data = player.getData(PowerCraftMod.ISMAILS_BLADE_DATA.get());

        // The cooldown values read before tickCooldown are what let the sync condition below
        // notice a cooldown that reached zero during this call.
        if (data != null) {
            int prevJCd = data.getJudgmentCooldown();
            int prevDCd = data.getDomainCooldown();
            int prevECd = data.getEyeCooldown();

            data.tickCooldown();

            int currJCd = data.getJudgmentCooldown();
            int currDCd = data.getDomainCooldown();
            int currECd = data.getEyeCooldown();

            // Sync once a second while a cooldown runs, or when a cooldown just finished
            if ((currJCd > 0 || currDCd > 0 || currECd > 0) && player.tickCount % 20 == 0 ||
                    (prevJCd > 0 && currJCd == 0) ||
                    (prevDCd > 0 && currDCd == 0) ||
                    (prevECd > 0 && currECd == 0)) {

                // && binds tighter than ||, so the tickCount % 20 test only limits the
                // running-cooldown clause; a cooldown that drops to zero sends at once. For
                // example, prevJCd 1 becoming currJCd 0 at tickCount 37 still sends. The payload
                // carries the four flags plus the cooldowns after ticking.
                PacketDistributor.sendToPlayer(player,
                        new IsmailsBladeSyncPayload(
                                player.getUUID(),
                                data.isActive(),
                                data.isPassiveBuffsActive(),
                                data.isTruthSightActive(),
                                data.isAwakenedForm(),
                                currJCd,
                                currDCd,
                                currECd
                        ),
                        new CustomPacketPayload[0]
                );
            }
        }

        // The cooldown sync above runs whether or not the state is active; everything from here on
        // requires it.
        if (data == null || !data.isActive()) return;

        // Creative and spectator players already control flight, so only other modes get mayfly
        // and the raised flying speed. onUpdateAbilities sends the changed abilities to the
        // client.
        if (!player.isCreative() && !player.isSpectator()) {
            player.getAbilities().mayfly = true;
            player.getAbilities().setFlyingSpeed(0.09f);
            player.onUpdateAbilities();
        }

        // The pattern match also binds serverLevel, which the particle calls below need.
        if (player.level().isClientSide() || !(player.level() instanceof ServerLevel serverLevel)) return;

        // 1. PASSIVE BUFFS
        if (data.isPassiveBuffsActive()) {
            // Heals 4 health (two hearts) at most once every 20 ticks, and only while below
            // maximum health.
            if (player.getHealth() < player.getMaxHealth() && player.tickCount % 20 == 0)
                player.heal(4.0f);

            // These effects are reapplied every tick with a 200-tick duration, so they never run
            // out while passive buffs stay on. Amplifier 3 is level IV. The three false flags make
            // them non-ambient, hide their particles and hide their icon.
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200, 3, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 200, 3, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 200, 4, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 3, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 200, 0, false, false, false));

            // Refresh for longer duration
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 220, 0, false, false, false));
        }

        // 2. TRUTH SIGHT
        if (data.isTruthSightActive() && player.tickCount % 10 == 0) {
            // Searches 60 blocks in each direction every 10 ticks. The 30-tick glow outlasts that
            // interval, so targets stay lit while they are in range and stop glowing within 30
            // ticks after leaving it.
            AABB searchBox = player.getBoundingBox().inflate(60.0D);
            List<LivingEntity> targets = player.level().getEntitiesOfClass(LivingEntity.class, searchBox, e -> e != player && e.isAlive());
            for (LivingEntity target : targets) {
                target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 30, 0, false, false, false));
            }
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 220, 0, false, false, false));
        }

        // 3. AWAKENED FORM
        if (data.isAwakenedForm()) {
            // Heals 6 every 10 ticks. When passive buffs are also on, these higher-amplifier
            // Strength and Resistance effects are the ones that take effect over the weaker
            // passive ones.
            if (player.getHealth() < player.getMaxHealth() && player.tickCount % 10 == 0)
                player.heal(6.0f);

            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 200, 6, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 200, 4, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 3, false, false, false));

            if (player.tickCount % 3 == 0) {
                // The angle goes once round a 1.2-block circle about every 31.4 ticks. For
                // example, at tickCount 30 the angle is 6.0, which puts the particle about 1.15
                // along x and -0.34 along z. The height bobs by ±0.3 around 0.8 above the feet.
                double angle = (player.tickCount * 0.2) % (2.0 * Math.PI);
                double vx = player.getX() + Math.cos(angle) * 1.2;
                double vy = player.getY() + 0.8 + Math.sin(player.tickCount * 0.1) * 0.3;
                double vz = player.getZ() + Math.sin(angle) * 1.2;
                serverLevel.sendParticles(ParticleTypes.GLOW, vx, vy, vz, 1, 0.02, 0.02, 0.02, 0.0);
            }
        }

        // 4. FLIGHT TRAIL — soul fire footprints
        if (player.getAbilities().flying && player.getDeltaMovement().lengthSqr() > 0.005) {
            if (player.tickCount % 5 == 0) {
                Vec3 feetPos = player.position().add(0, 0.1, 0);
                serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                        feetPos.x, feetPos.y, feetPos.z,
                        1, 0.03, 0.02, 0.03, 0.01);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        // The listener fires for players on either side; only the ServerLevel branch below does
        // anything.
        if (!(event.getEntity() instanceof Player player)) return;

        IsmailsBladeData data = player.getData(PowerCraftMod.ISMAILS_BLADE_DATA.get());
        if (data == null || !data.isActive() || !data.isPassiveBuffsActive()) return;

        if (player.level() instanceof ServerLevel serverLevel) {
            // Visual Feedback: Radiant pulses
            serverLevel.sendParticles(ParticleTypes.END_ROD,
                    player.getX(), player.getY() + 1.0, player.getZ(),
                    40, 1.2, 1.2, 1.2, 0.1);

            serverLevel.sendParticles(ParticleTypes.GLOW,
                    player.getX(), player.getY() + 1.0, player.getZ(),
                    30, 1.0, 1.0, 1.0, 0.05);

            // Knock the attacker away from the player
            if (event.getSource().getEntity() instanceof LivingEntity attacker) {
                // The push points from the player to the attacker, has a length of 2.2 and gets
                // 0.4 added upward. An attacker 3 blocks east gets (2.2, 0.4, 0). If both
                // positions are the same, normalize yields a zero vector and only the upward part
                // remains.
                Vec3 push = attacker.position().subtract(player.position())
                        .normalize()
                        .scale(2.2)
                        .add(0, 0.4, 0);
                // setDeltaMovement replaces the attacker's velocity instead of adding to it.
                // hurtMarked makes the server send that new velocity to clients.
                attacker.setDeltaMovement(push);
                attacker.hurtMarked = true;
            }

            // Sound feedback
            serverLevel.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 1.5f, 1.2f);
        }
    }
}
