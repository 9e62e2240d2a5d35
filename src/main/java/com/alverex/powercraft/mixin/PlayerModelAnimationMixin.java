/*
 * Poses the player model after the vanilla animation has run, replacing limb rotations, offsets,
 * scales and visibility with poses driven by client-side ability state. Each call first puts the
 * arm pivots and scales back to resting values, then either hides the model or walks a fixed
 * priority chain of poses: rocket latch, nearby owned cores, Naruto arm poses, timed attack
 * animations, Goku states, domain mudras, flight poses and finally the basic combo swing. Most
 * branches return after posing, so an earlier match overrides every later one. After the base
 * parts change, the sleeves, pants, jacket and sometimes the hat are copied from them so the outer
 * layers stay aligned.
 */
package com.alverex.powercraft.mixin;

import com.alverex.powercraft.ClientCombatHandler;
import com.alverex.powercraft.ClientGokuData;
import com.alverex.powercraft.ClientIsmailsBladeData;
import com.alverex.powercraft.ClientLuffyData;
import com.alverex.powercraft.ClientNarutoData;
import com.alverex.powercraft.ClientSukunaData;
import com.alverex.powercraft.ClientVenomData;
import com.alverex.powercraft.GokuData;
import com.alverex.powercraft.IsmailsBladeData;
import com.alverex.powercraft.IsmailsBladeItem;
import com.alverex.powercraft.LuffyData;
import com.alverex.powercraft.NarutoData;
import com.alverex.powercraft.PlayerAttackAnimationHandler;
import com.alverex.powercraft.SeraphJudgmentCoreEntity;
import com.alverex.powercraft.SukunaData;
import com.alverex.powercraft.VenomData;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin merged into PlayerModel, so `this` at runtime is the player model whose parts are posed
 * below.
 */
@Mixin(PlayerModel.class)
public abstract class PlayerModelAnimationMixin {

    /**
     * Runs at the tail of setupAnim, after the vanilla pose has been computed, so every value
     * written here overrides it for the current render.
     */
    @Inject(
        method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V",
        at = @At("TAIL")
    )
    private void powercraft$applyAttackAnimation(
            LivingEntity entity,
            float limbSwing, float limbSwingAmount,
            float ageInTicks, float netHeadYaw, float headPitch,
            CallbackInfo ci) {


        // Only players are posed; any other entity leaves the vanilla result untouched.
        if (!(entity instanceof Player player)) return;
        // The cast goes through Object because the mixin class is not declared as a PlayerModel
        // subtype, even though at runtime it is one.
        PlayerModel<LivingEntity> model = (PlayerModel<LivingEntity>) (Object) this;

        // Resting arm pivot height as this code treats it: 2.0 normally and 5.2 while crouching,
        // which is also the value the reset below restores.
        float defaultArmY = model.crouching ? 5.2F : 2.0F;
        // Attack branches stretch arms (yScale) and move their x/y/z pivots, and these fields live
        // on the model object, so without this reset a stretched arm would carry into the next
        // call. Writes happen only when some value differs, which gives the same end state as an
        // unconditional reset.
        if (model.rightArm.xScale != 1.0F || model.rightArm.yScale != 1.0F || model.rightArm.zScale != 1.0F ||
            model.rightArm.x != -5.0F || model.rightArm.y != defaultArmY || model.rightArm.z != 0.0F) {
            model.rightArm.xScale = 1.0F;
            model.rightArm.yScale = 1.0F;
            model.rightArm.zScale = 1.0F;
            model.rightArm.x = -5.0F;
            model.rightArm.y = defaultArmY;
            model.rightArm.z = 0.0F;
        }
        if (model.leftArm.xScale != 1.0F || model.leftArm.yScale != 1.0F || model.leftArm.zScale != 1.0F ||
            model.leftArm.x != 5.0F || model.leftArm.y != defaultArmY || model.leftArm.z != 0.0F) {
            model.leftArm.xScale = 1.0F;
            model.leftArm.yScale = 1.0F;
            model.leftArm.zScale = 1.0F;
            model.leftArm.x = 5.0F;
            model.leftArm.y = defaultArmY;
            model.leftArm.z = 0.0F;
        }
        {
            // The Venom form hides the model once it is active and either fully in venom mode or
            // at least 85% through its transition (progress 0.85 or more).
            VenomData venomData = ClientVenomData.get(player.getUUID());
            if (venomData != null && venomData.isActive() && 
                (venomData.isVenomMode() || ClientVenomData.getProgress(player.getUUID()) >= 0.85F)) {
                Minecraft mc2 = Minecraft.getInstance();
                // For the local player in a first-person camera the parts are left visible, and
                // the method falls through to the normal pose logic.
                boolean isFirstPersonHand = (player == mc2.player) && mc2.options.getCameraType().isFirstPerson();
                if (!isFirstPersonHand) {
                    // Both base parts and outer layers are hidden. Returning here skips every pose
                    // change below.
                    model.head.visible = false;
                    model.hat.visible = false;
                    model.body.visible = false;
                    model.jacket.visible = false;
                    model.rightArm.visible = false;
                    model.rightSleeve.visible = false;
                    model.leftArm.visible = false;
                    model.leftSleeve.visible = false;
                    model.rightLeg.visible = false;
                    model.rightPants.visible = false;
                    model.leftLeg.visible = false;
                    model.leftPants.visible = false;
                    return;
                }
            }
        }
        {
            // Sukuna rampage hides the whole model without the first-person exception that the
            // Venom branch has.
            SukunaData sukunaData = ClientSukunaData.get(player.getUUID());
            if (sukunaData != null && sukunaData.isRampageActive()) {
                model.head.visible = false;
                model.hat.visible = false;
                model.body.visible = false;
                model.jacket.visible = false;
                model.rightArm.visible = false;
                model.rightSleeve.visible = false;
                model.leftArm.visible = false;
                model.leftSleeve.visible = false;
                model.rightLeg.visible = false;
                model.rightPants.visible = false;
                model.leftLeg.visible = false;
                model.leftPants.visible = false;
                return;
            }
        }
        // Re-enables the arm parts that the Luffy branch below can turn off. Head, body and legs
        // are not re-enabled here.
        model.rightArm.visible = true;
        model.rightSleeve.visible = true;
        model.leftArm.visible = true;
        model.leftSleeve.visible = true;
        // The sleeves copy the arms after the reset so the outer layer matches the restored pivots
        // before any branch poses them.
        model.rightSleeve.copyFrom(model.rightArm);
        model.leftSleeve.copyFrom(model.leftArm);

        // The Luffy data is kept in scope because the attack type 5 branch reads its Gear 2 flag.
        LuffyData luffyData = ClientLuffyData.get(player.getUUID());
        // While rocket-latched, both arms and sleeves are hidden and the legs take a fixed split
        // (right 0.25 rad, left -0.15 rad). The outer layers copy the legs and body before
        // returning.
        if (luffyData != null && luffyData.isActive() && luffyData.isRocketLatched()) {
            model.rightArm.visible = false;
            model.rightSleeve.visible = false;
            model.leftArm.visible = false;
            model.leftSleeve.visible = false;
            
            model.rightLeg.xRot = 0.25F;
            model.leftLeg.xRot = -0.15F;
            model.rightPants.copyFrom(model.rightLeg);
            model.leftPants.copyFrom(model.leftLeg);
            model.jacket.copyFrom(model.body);

            return;
        }

        // Looks for live Seraph judgment cores owned by this player inside the player's bounding
        // box grown by 128 blocks on every side. This entity query runs on every call that reaches
        // this point.
        if (player.level() != null) {
            List<SeraphJudgmentCoreEntity> cores = player.level().getEntitiesOfClass(
                SeraphJudgmentCoreEntity.class,
                player.getBoundingBox().inflate(128.0),
                c -> c.isAlive() && player.getUUID().equals(c.getOwnerUUID())
            );
            // Any owned core gives a raised-arms pose: arms at -2.85 rad about x, which is close
            // to straight overhead, with the head tilted back 0.55 rad. It returns before any
            // attack animation.
            if (!cores.isEmpty()) {
                model.rightArm.xRot = -2.85F;
                model.rightArm.yRot = -0.15F;
                model.rightArm.zRot = 0.15F;

                model.leftArm.xRot = -2.85F;
                model.leftArm.yRot = 0.15F;
                model.leftArm.zRot = -0.15F;

                model.head.xRot = -0.55F;
                
                model.leftLeg.xRot = 0.15F;
                model.rightLeg.xRot = 0.25F;

                model.rightSleeve.copyFrom(model.rightArm);
                model.leftSleeve.copyFrom(model.leftArm);
                model.rightPants.copyFrom(model.rightLeg);
                model.leftPants.copyFrom(model.leftLeg);
                model.jacket.copyFrom(model.body);

                return;
            }
        }

        // The Naruto poses do not return, so the attack animations and later Goku, mudra and
        // flight branches can still override them.
        NarutoData narutoData = ClientNarutoData.get(player.getUUID());
        if (narutoData != null && narutoData.isActive()) {
            if (narutoData.isRasenganActive()) {
                // 0.017453292 converts degrees to radians (π/180), and half the head pitch is
                // added so the held arm follows the gaze. For example, headPitch 30 gives 30 ×
                // 0.01745 × 0.5 ≈ 0.262, so xRot ≈ -1.088.
                model.rightArm.xRot = -1.35F + headPitch * 0.017453292F * 0.5F;
                model.rightArm.yRot = -0.2F;
                model.rightArm.zRot = 0.1F;

                model.leftArm.xRot = 0.85F;
                model.leftArm.yRot = 0.25F;
                model.leftArm.zRot = -0.2F;

                model.rightSleeve.copyFrom(model.rightArm);
                model.leftSleeve.copyFrom(model.leftArm);
                
            } else if (narutoData.isBijuuBombCharging()) {
                model.rightArm.xRot = -1.4F;
                model.rightArm.yRot = -0.35F;

                model.leftArm.xRot = -1.4F;
                model.leftArm.yRot = 0.35F;

                model.rightSleeve.copyFrom(model.rightArm);
                model.leftSleeve.copyFrom(model.leftArm);
            }
        }

        // This first animation block handles only attack types 5 to 8. Any other animating type
        // falls through, and the basic combo swing at the end handles type 0 only if no earlier
        // branch returns first.
        PlayerAttackAnimationHandler.AnimationState animState = PlayerAttackAnimationHandler.getAnimationState(player);
        boolean isAnimating = PlayerAttackAnimationHandler.isAnimating(player);
        
        if (isAnimating && animState != null) {
            // Progress uses wall-clock milliseconds, with ticks converted at 50 ms each (20 ticks
            // per second). It is clamped to 0–1. For example, a 10-tick animation lasts 500 ms, so
            // 250 ms elapsed gives progress 0.5.
            float elapsedMs = System.currentTimeMillis() - animState.animStartTime;
            float durationMs = animState.animDurationTicks * 50.0F;
            float progress = Math.min(1.0F, Math.max(0.0F, elapsedMs / durationMs));

            float pitchRad = headPitch * 0.017453292F;
            // Attack type 5 is an alternating punch barrage. The sine wave makes 4.5 full cycles
            // over the animation, or 7 in Gear 2. Its positive half drives the right arm and its
            // negative half drives the left.
            if (animState.attackType == 5) {
                boolean isGear2 = (luffyData != null && luffyData.isGear2());
                
                float wave = (float)Math.sin(progress * Math.PI * (isGear2 ? 14.0F : 9.0F));
                float strike = wave;
                
                float angleStep = progress * (isGear2 ? 28.0F : 18.0F);
                // Each arm's push distance is up to 10 units from its half of the wave. For
                // example, at progress 0.05 without Gear 2, sin(0.45π) ≈ 0.988, so rDist ≈ 9.88,
                // lDist = 0, and the right yScale is 1 + 0.988 × 1.4 ≈ 2.38.
                float rDist = Math.max(0.0F, strike) * 10.0F;
                float lDist = Math.max(0.0F, -strike) * 10.0F;
                
                // These two oscillations add small rotation and pivot wobble. They are mirrored
                // with opposite signs on the left arm so the two fists weave apart.
                float punchAngleX = (float)Math.sin(angleStep * 1.5F);
                float punchAngleY = (float)Math.cos(angleStep * 2.0F);

                // Subtracting about π/2 from the head pitch in radians swings the arm from hanging
                // down to pointing along the look direction. The same base is used by types 5, 6,
                // 7 and 8.
                model.rightArm.xRot = pitchRad - 1.5707F + punchAngleY * 0.2F;
                model.rightArm.yRot = (float)Math.toRadians(-6.0) + punchAngleX * 0.15F;
                model.rightArm.zRot = punchAngleX * 0.15F;
                model.rightArm.x = -5.0F + punchAngleX * 1.5F;
                model.rightArm.y = defaultArmY + punchAngleY * 1.5F;
                // The arm pivot moves along z by the push distance while its length grows, giving
                // the stretched-fist effect.
                model.rightArm.z = -rDist;
                model.rightArm.yScale = 1.0F + (rDist / 10.0F) * 1.4F;
                
                model.leftArm.xRot = pitchRad - 1.5707F - punchAngleY * 0.2F;
                model.leftArm.yRot = (float)Math.toRadians(6.0) - punchAngleX * 0.15F;
                model.leftArm.zRot = -punchAngleX * 0.15F;
                model.leftArm.x = 5.0F - punchAngleX * 1.5F;
                model.leftArm.y = defaultArmY - punchAngleY * 1.5F;
                model.leftArm.z = -lDist;
                model.leftArm.yScale = 1.0F + (lDist / 10.0F) * 1.4F;
                
                model.rightSleeve.copyFrom(model.rightArm);
                // The sleeve's yScale is assigned from the arm directly after the copy, so the
                // sleeve stretches with the arm.
                model.rightSleeve.yScale = model.rightArm.yScale;
                model.leftSleeve.copyFrom(model.leftArm);
                model.leftSleeve.yScale = model.leftArm.yScale;
                // Returning keeps the later Goku, mudra and flight branches from overwriting the
                // punch pose.
                return; 
            } else if (animState.attackType == 8) {
                
                // Attack type 8 is a single stretched jab. The arm eases out over the first 35% of
                // progress along a quarter sine, then retracts linearly over the remaining 65%.
                float extension;
                if (progress < 0.35F) {
                    float t = progress / 0.35F;
                    extension = (float)Math.sin(t * Math.PI / 2.0);
                } else {
                    // For example, progress 0.175 gives t = 0.5 and extension sin(π/4) ≈ 0.707.
                    // Progress 0.675 gives retT = 0.5 and extension 0.5. Progress 1.0 gives 0,
                    // back to rest.
                    float retT = (progress - 0.35F) / 0.65F;
                    extension = 1.0F - retT;
                }
                
                // At full extension the arm is pushed 14 units along z and scaled 2.8× in length.
                float stretchDist = extension * 14.0F;
                float lengthScale = 1.0F + extension * 1.8F;
                
                model.rightArm.xRot = pitchRad - 1.5707F;
                model.rightArm.yRot = (float)Math.toRadians(-6.0);
                model.rightArm.z = -stretchDist;
                model.rightArm.yScale = lengthScale;
                // The pivot is lifted by the extra length. For example, scale 2.8 gives y =
                // defaultArmY - 1.8.
                model.rightArm.y = defaultArmY - (lengthScale - 1.0F) * 1.0F;
                
                model.leftArm.xRot = (float)Math.toRadians(25.0);
                model.leftArm.yRot = (float)Math.toRadians(15.0);
                
                model.rightSleeve.copyFrom(model.rightArm);
                model.rightSleeve.yScale = lengthScale;
                model.leftSleeve.copyFrom(model.leftArm);

                model.jacket.copyFrom(model.body);
                
                return; 
            } else if (animState.attackType == 6) { 

                model.rightArm.xRot = pitchRad - 1.5707F;
                model.rightArm.yRot = (float)Math.toRadians(-4.0);
                model.rightArm.z = -8.0F; 
                model.rightArm.yScale = 1.8F;

                model.leftArm.xRot = pitchRad - 1.5707F;
                model.leftArm.yRot = (float)Math.toRadians(4.0);
                model.leftArm.z = -8.0F; 
                model.leftArm.yScale = 1.8F;

                model.rightLeg.xRot = (float)Math.toRadians(14.0);
                model.leftLeg.xRot = (float)Math.toRadians(14.0);

                model.rightSleeve.copyFrom(model.rightArm);
                model.rightSleeve.yScale = 1.8F;
                model.leftSleeve.copyFrom(model.leftArm);
                model.leftSleeve.yScale = 1.8F;

                model.jacket.copyFrom(model.body);
                model.rightPants.copyFrom(model.rightLeg);
                model.leftPants.copyFrom(model.leftLeg);

                return; 
            } else if (animState.attackType == 7) { 

                if (progress < 0.25F) {
                    float windUp = progress / 0.25F;
                    model.rightArm.xRot = (float)Math.toRadians(45.0 + windUp * 20.0);
                    model.rightArm.yRot = (float)Math.toRadians(-20.0);
                    model.rightArm.z = windUp * 4.0F; 

                    model.leftArm.xRot = (float)Math.toRadians(20.0);
                    model.leftArm.yRot = (float)Math.toRadians(15.0);
                } else {
                    // The strike uses the remaining 75% as half a sine wave, so the punch peaks at
                    // progress 0.625 (strikeT 0.5), with a stretch of 16 units and a length scale
                    // of 3.0. It returns to rest at progress 1.0.
                    float strikeT = (progress - 0.25F) / 0.75F;
                    float forward = (float)Math.sin(strikeT * Math.PI);
                    float stretchDist = forward * 16.0F;
                    float lengthScale = 1.0F + forward * 2.0F;

                    model.rightArm.xRot = pitchRad - 1.5707F;
                    model.rightArm.yRot = (float)Math.toRadians(-8.0);
                    model.rightArm.z = -stretchDist;
                    model.rightArm.yScale = lengthScale;
                    model.rightArm.y = defaultArmY - (lengthScale - 1.0F) * 1.0F;

                    model.leftArm.xRot = (float)Math.toRadians(30.0);
                    model.leftArm.yRot = (float)Math.toRadians(20.0);
                }

                // The sleeve copy and its yScale assignment come after both phases, so they cover
                // the wind-up and strike poses alike.
                model.rightSleeve.copyFrom(model.rightArm);
                model.rightSleeve.yScale = model.rightArm.yScale;
                model.leftSleeve.copyFrom(model.leftArm);

                model.jacket.copyFrom(model.body);
                
                return;
            }
        }

        // The Goku data is used without a null check in the three Goku branches and the flight
        // branch below.
        GokuData gokuData = ClientGokuData.get(player.getUUID());

        // Charging the Spirit Bomb raises both arms nearly overhead (-2.85 rad) and spreads them
        // by ±0.25 rad of roll. Nothing else is posed.
        if (gokuData.isActive() && gokuData.isChargingSpiritBomb()) {
            model.rightArm.xRot = -2.85F;
            model.rightArm.yRot = -0.15F;
            model.rightArm.zRot = 0.25F;

            model.leftArm.xRot = -2.85F;
            model.leftArm.yRot = 0.15F;
            model.leftArm.zRot = -0.25F;

            model.rightSleeve.copyFrom(model.rightArm);
            model.leftSleeve.copyFrom(model.leftArm);
            return;
        }

        // The Kamehameha pose holds while channeling and for as long as its cooldown is above
        // zero. The torso leans 10° forward, both arms add the head pitch so the blast follows the
        // gaze, and the legs take a braced stance.
        if (gokuData.isActive() && (gokuData.getKamehamehaCooldown() > 0 || gokuData.isChannelingKamehameha())) {
            float pitchRad = headPitch * 0.017453292f;
            
            model.body.xRot = (float) Math.toRadians(10);
            
            model.rightArm.xRot = pitchRad + (float) Math.toRadians(-109.6);
            model.rightArm.yRot = (float) Math.toRadians(-10.5);
            model.rightArm.zRot = (float) Math.toRadians(36.8);
            
            model.leftArm.xRot = pitchRad + (float) Math.toRadians(-88.2);
            model.leftArm.yRot = (float) Math.toRadians(23.6);
            model.leftArm.zRot = (float) Math.toRadians(22.1);
            
            model.rightLeg.xRot = (float) Math.toRadians(26.9);
            model.rightLeg.zRot = (float) Math.toRadians(13.3);
            model.leftLeg.xRot = (float) Math.toRadians(-14.3);
            model.leftLeg.zRot = (float) Math.toRadians(-7.5);

            model.rightSleeve.copyFrom(model.rightArm);
            model.leftSleeve.copyFrom(model.leftArm);
            model.jacket.copyFrom(model.body);
            model.rightPants.copyFrom(model.rightLeg);
            model.leftPants.copyFrom(model.leftLeg);
            return;
        }

        // The ki charge jitter is a ±0.03 rad sine on ageInTicks, applied to the body and the
        // arms. The left arm gets the opposite sign, so the arms tremble against each other.
        if (gokuData.isActive() && gokuData.isChargingKi()) {
            float jitter = (float) Math.sin(ageInTicks * 2.5F) * 0.03F;

            // The body, head, arm and leg pivots are set back to fixed resting positions (arms at
            // y 2.0, legs at y 12.0) before the hunched stance is applied. The arm height ignores
            // the crouch value.
            model.body.y = 0.0F;
            model.body.z = 0.0F;
            model.head.y = 0.0F;
            model.head.z = 0.0F;
            model.rightArm.y = 2.0F;
            model.rightArm.z = 0.0F;
            model.leftArm.y = 2.0F;
            model.leftArm.z = 0.0F;
            model.rightLeg.y = 12.0F;
            model.rightLeg.z = 0.0F;
            model.leftLeg.y = 12.0F;
            model.leftLeg.z = 0.0F;

            model.body.xRot = 0.14F + jitter;
            model.head.xRot = -0.12F;

            model.rightArm.xRot = -0.65F + jitter;
            model.rightArm.yRot = -0.28F;
            model.rightArm.zRot = 0.38F;

            model.leftArm.xRot = -0.65F - jitter;
            model.leftArm.yRot = 0.28F;
            model.leftArm.zRot = -0.38F;

            model.rightLeg.xRot = -0.10F;
            model.rightLeg.zRot = 0.22F;
            model.leftLeg.xRot = -0.10F;
            model.leftLeg.zRot = -0.22F;

            model.rightSleeve.copyFrom(model.rightArm);
            model.leftSleeve.copyFrom(model.leftArm);
            model.jacket.copyFrom(model.body);
            model.rightPants.copyFrom(model.rightLeg);
            model.leftPants.copyFrom(model.leftLeg);
            return;
        }

        // The domain mudra check reads static fields on ClientCombatHandler rather than per-player
        // data. The type string is compared with the literal first, so a null type is safe and
        // simply falls through.
        if (ClientCombatHandler.domainMudraTicks > 0) {
            float jitter = (float) Math.sin(ageInTicks * 3.0F) * 0.02F;

            // The positions are reset before the type is checked, so an unrecognized mudra type
            // still leaves these resets in place while falling through to the branches below.
            model.body.y = 0.0F;
            model.head.y = 0.0F;
            model.head.z = 0.0F;
            model.rightArm.y = 2.0F;
            model.leftArm.y = 2.0F;

            // The "gojo" mudra raises only the right arm (-1.45 rad) in front of the face, while
            // the left arm hangs near rest.
            if ("gojo".equals(ClientCombatHandler.domainMudraType)) {
                model.body.xRot = -0.05F + jitter;
                model.head.xRot = -0.15F;

                model.rightArm.xRot = -1.45F + jitter;
                model.rightArm.yRot = -0.35F;
                model.rightArm.zRot = 0.35F;

                model.leftArm.xRot = -0.15F;
                model.leftArm.yRot = 0.20F;
                model.leftArm.zRot = -0.20F;

                model.rightSleeve.copyFrom(model.rightArm);
                model.leftSleeve.copyFrom(model.leftArm);
                model.jacket.copyFrom(model.body);
                return;
            } else if ("sukuna".equals(ClientCombatHandler.domainMudraType)) {
                model.body.xRot = 0.08F + jitter;
                model.head.xRot = 0.12F;

                model.rightArm.xRot = -1.15F + jitter;
                model.rightArm.yRot = -0.55F;
                model.rightArm.zRot = 0.45F;

                model.leftArm.xRot = -1.15F - jitter;
                model.leftArm.yRot = 0.55F;
                model.leftArm.zRot = -0.45F;

                model.rightSleeve.copyFrom(model.rightArm);
                model.leftSleeve.copyFrom(model.leftArm);
                model.jacket.copyFrom(model.body);
                return;
            }
        }

        // The Goku flight pose applies only while the player's abilities report flying. The body
        // rotations and leg pivots are reset first, so earlier vanilla swing values do not mix in.
        if (gokuData.isActive() && player.getAbilities().flying) {
            double hSpeed = player.getDeltaMovement().horizontalDistance();
            boolean isSprinting = player.isSprinting();
            float zza = player.zza;
            float xxa = player.xxa;
            
            model.body.xRot = 0.0F;
            model.body.yRot = 0.0F;
            model.body.zRot = 0.0F;

            model.rightLeg.y = 12.0F;
            model.leftLeg.y = 12.0F;
            model.rightLeg.z = 0.0F;
            model.leftLeg.z = 0.0F;
            model.rightLeg.yRot = 0.0F;
            model.leftLeg.yRot = 0.0F;

            // The branch order sets priority. Backward input (zza below -0.15) wins over sideways
            // input (xxa beyond ±0.15), then sprinting or horizontal speed above 0.48, then
            // forward input or speed above 0.08, and otherwise a hover pose. For example, a player
            // moving at 0.3 horizontally with no input falls into the forward-cruise branch.
            if (zza < -0.15F) {
                model.rightArm.xRot = (float)Math.toRadians(-36.0);
                model.rightArm.yRot = (float)Math.toRadians(15.0);
                model.rightArm.zRot = (float)Math.toRadians(25.0);
                model.leftArm.xRot = (float)Math.toRadians(-36.0);
                model.leftArm.yRot = (float)Math.toRadians(-15.0);
                model.leftArm.zRot = (float)Math.toRadians(-25.0);
                model.rightLeg.xRot = (float)Math.toRadians(15.0);
                model.leftLeg.xRot = (float)Math.toRadians(15.0);
                model.rightLeg.zRot = 0.04F;
                model.leftLeg.zRot = -0.04F;
            } 
            else if (xxa > 0.15F) {
                model.rightArm.xRot = (float)Math.toRadians(15.0);
                model.rightArm.yRot = (float)Math.toRadians(20.0);
                model.rightArm.zRot = (float)Math.toRadians(28.0);
                model.leftArm.xRot = (float)Math.toRadians(-25.0);
                model.leftArm.yRot = (float)Math.toRadians(10.0);
                model.leftArm.zRot = (float)Math.toRadians(12.0);
                model.rightLeg.xRot = (float)Math.toRadians(12.0);
                model.leftLeg.xRot = (float)Math.toRadians(12.0);
                model.rightLeg.zRot = 0.06F;
                model.leftLeg.zRot = -0.02F;
            } 
            else if (xxa < -0.15F) {
                model.rightArm.xRot = (float)Math.toRadians(-25.0);
                model.rightArm.yRot = (float)Math.toRadians(-10.0);
                model.rightArm.zRot = (float)Math.toRadians(-12.0);
                model.leftArm.xRot = (float)Math.toRadians(15.0);
                model.leftArm.yRot = (float)Math.toRadians(-20.0);
                model.leftArm.zRot = (float)Math.toRadians(-28.0);
                model.rightLeg.xRot = (float)Math.toRadians(12.0);
                model.leftLeg.xRot = (float)Math.toRadians(12.0);
                model.rightLeg.zRot = 0.02F;
                model.leftLeg.zRot = -0.06F;
            }
            else if (isSprinting || hSpeed > 0.48) {
                model.rightArm.xRot = (float)Math.toRadians(32.0);
                model.rightArm.yRot = 0.0F;
                model.rightArm.zRot = (float)Math.toRadians(14.0);

                model.leftArm.xRot = (float)Math.toRadians(32.0);
                model.leftArm.yRot = 0.0F;
                model.leftArm.zRot = (float)Math.toRadians(-14.0);

                model.rightLeg.xRot = (float)Math.toRadians(24.0);
                model.leftLeg.xRot = (float)Math.toRadians(26.0);
                model.rightLeg.zRot = 0.04F;
                model.leftLeg.zRot = -0.04F;
            } 
            else if (zza > 0.15F || hSpeed > 0.08) {
                model.rightArm.xRot = (float)Math.toRadians(16.0);
                model.rightArm.yRot = 0.0F;
                model.rightArm.zRot = (float)Math.toRadians(8.0);

                model.leftArm.xRot = (float)Math.toRadians(16.0);
                model.leftArm.yRot = 0.0F;
                model.leftArm.zRot = (float)Math.toRadians(-8.0);

                model.rightLeg.xRot = (float)Math.toRadians(14.0);
                model.leftLeg.xRot = (float)Math.toRadians(16.0);
                model.rightLeg.zRot = 0.03F;
                model.leftLeg.zRot = -0.03F;
            } 
            else {
                // The hover bob is a sine on ageInTicks with a period of about 2π / 0.12 ≈ 52
                // ticks. It moves arm yaw by up to ±0.04 rad and arm roll by up to ±0.03 rad, with
                // mirrored signs on the left side.
                float hoverBob = (float)Math.sin(ageInTicks * 0.12F);

                model.rightArm.xRot = (float)Math.toRadians(-6.0);
                model.rightArm.yRot = (float)Math.toRadians(6.0) + hoverBob * 0.04F;
                model.rightArm.zRot = (float)Math.toRadians(10.0) + hoverBob * 0.03F;

                model.leftArm.xRot = (float)Math.toRadians(-4.0);
                model.leftArm.yRot = (float)Math.toRadians(-6.0) - hoverBob * 0.04F;
                model.leftArm.zRot = (float)Math.toRadians(-10.0) - hoverBob * 0.03F;

                model.rightLeg.xRot = (float)Math.toRadians(8.0) + hoverBob * 0.04F;
                model.leftLeg.xRot = (float)Math.toRadians(12.0) - hoverBob * 0.04F;
                model.rightLeg.zRot = 0.03F;
                model.leftLeg.zRot = -0.03F;
            }

            // The hat copies the head here as well, so the head layer stays aligned after these
            // poses.
            model.hat.copyFrom(model.head);
            model.rightSleeve.copyFrom(model.rightArm);
            model.leftSleeve.copyFrom(model.leftArm);
            model.jacket.copyFrom(model.body);
            model.rightPants.copyFrom(model.rightLeg);
            model.leftPants.copyFrom(model.leftLeg);
            return;
        }

        // The blade poses apply when the blade data is active or when an IsmailsBladeItem is held
        // in either hand. They need flying or elytra gliding; otherwise control falls through to
        // the combo swing.
        IsmailsBladeData bladeData = ClientIsmailsBladeData.get(player.getUUID());
        boolean hasBladeItem = player.getMainHandItem().getItem() instanceof IsmailsBladeItem || player.getOffhandItem().getItem() instanceof IsmailsBladeItem;
        if ((bladeData != null && bladeData.isActive()) || hasBladeItem) {
            if (player.getAbilities().flying || player.isFallFlying()) {
                double hSpeed = player.getDeltaMovement().horizontalDistance();
                boolean isSprinting = player.isSprinting();
                float zza = player.zza;
                float xxa = player.xxa;
                
                model.body.xRot = 0.0F;
                model.body.yRot = 0.0F;
                model.body.zRot = 0.0F;

                model.rightLeg.y = 12.0F;
                model.leftLeg.y = 12.0F;
                model.rightLeg.z = 0.0F;
                model.leftLeg.z = 0.0F;
                model.rightLeg.yRot = 0.0F;
                model.leftLeg.yRot = 0.0F;

                // The thresholds and branch order match the Goku flight pose. The fast and
                // cruising branches differ only in slightly larger angles (34° and 18° arm pitch
                // instead of 32° and 16°).
                if (zza < -0.15F) {
                    model.rightArm.xRot = (float)Math.toRadians(-36.0);
                    model.rightArm.yRot = (float)Math.toRadians(15.0);
                    model.rightArm.zRot = (float)Math.toRadians(25.0);
                    model.leftArm.xRot = (float)Math.toRadians(-36.0);
                    model.leftArm.yRot = (float)Math.toRadians(-15.0);
                    model.leftArm.zRot = (float)Math.toRadians(-25.0);
                    model.rightLeg.xRot = (float)Math.toRadians(15.0);
                    model.leftLeg.xRot = (float)Math.toRadians(15.0);
                    model.rightLeg.zRot = 0.04F;
                    model.leftLeg.zRot = -0.04F;
                } 
                else if (xxa > 0.15F) {
                    model.rightArm.xRot = (float)Math.toRadians(15.0);
                    model.rightArm.yRot = (float)Math.toRadians(20.0);
                    model.rightArm.zRot = (float)Math.toRadians(28.0);
                    model.leftArm.xRot = (float)Math.toRadians(-25.0);
                    model.leftArm.yRot = (float)Math.toRadians(10.0);
                    model.leftArm.zRot = (float)Math.toRadians(12.0);
                    model.rightLeg.xRot = (float)Math.toRadians(12.0);
                    model.leftLeg.xRot = (float)Math.toRadians(12.0);
                    model.rightLeg.zRot = 0.06F;
                    model.leftLeg.zRot = -0.02F;
                } 
                else if (xxa < -0.15F) {
                    model.rightArm.xRot = (float)Math.toRadians(-25.0);
                    model.rightArm.yRot = (float)Math.toRadians(-10.0);
                    model.rightArm.zRot = (float)Math.toRadians(-12.0);
                    model.leftArm.xRot = (float)Math.toRadians(15.0);
                    model.leftArm.yRot = (float)Math.toRadians(-20.0);
                    model.leftArm.zRot = (float)Math.toRadians(-28.0);
                    model.rightLeg.xRot = (float)Math.toRadians(12.0);
                    model.leftLeg.xRot = (float)Math.toRadians(12.0);
                    model.rightLeg.zRot = 0.02F;
                    model.leftLeg.zRot = -0.06F;
                }
                else if (isSprinting || hSpeed > 0.48) {
                    model.body.xRot = 0.0F;
                    model.rightArm.xRot = (float)Math.toRadians(34.0);
                    model.rightArm.yRot = 0.0F;
                    model.rightArm.zRot = (float)Math.toRadians(14.0);

                    model.leftArm.xRot = (float)Math.toRadians(34.0);
                    model.leftArm.yRot = 0.0F;
                    model.leftArm.zRot = (float)Math.toRadians(-14.0);

                    model.rightLeg.xRot = (float)Math.toRadians(24.0);
                    model.leftLeg.xRot = (float)Math.toRadians(26.0);
                    model.rightLeg.zRot = 0.04F;
                    model.leftLeg.zRot = -0.04F;
                } 
                else if (zza > 0.15F || hSpeed > 0.08) {
                    model.body.xRot = 0.0F;
                    model.rightArm.xRot = (float)Math.toRadians(18.0);
                    model.rightArm.yRot = 0.0F;
                    model.rightArm.zRot = (float)Math.toRadians(10.0);

                    model.leftArm.xRot = (float)Math.toRadians(18.0);
                    model.leftArm.yRot = 0.0F;
                    model.leftArm.zRot = (float)Math.toRadians(-10.0);

                    model.rightLeg.xRot = (float)Math.toRadians(16.0);
                    model.leftLeg.xRot = (float)Math.toRadians(18.0);
                    model.rightLeg.zRot = 0.03F;
                    model.leftLeg.zRot = -0.03F;
                } 
                else {
                    float hoverBob = (float)Math.sin(ageInTicks * 0.12F);

                    model.rightArm.xRot = (float)Math.toRadians(-6.0);
                    model.rightArm.yRot = (float)Math.toRadians(6.0) + hoverBob * 0.04F;
                    model.rightArm.zRot = (float)Math.toRadians(10.0) + hoverBob * 0.03F;

                    model.leftArm.xRot = (float)Math.toRadians(-4.0);
                    model.leftArm.yRot = (float)Math.toRadians(-6.0) - hoverBob * 0.04F;
                    model.leftArm.zRot = (float)Math.toRadians(-10.0) - hoverBob * 0.03F;

                    model.rightLeg.xRot = (float)Math.toRadians(8.0) + hoverBob * 0.04F;
                    model.leftLeg.xRot = (float)Math.toRadians(12.0) - hoverBob * 0.04F;
                    model.rightLeg.zRot = 0.03F;
                    model.leftLeg.zRot = -0.03F;
                }

                model.hat.copyFrom(model.head);
                model.rightSleeve.copyFrom(model.rightArm);
                model.leftSleeve.copyFrom(model.leftArm);
                model.jacket.copyFrom(model.body);
                model.rightPants.copyFrom(model.rightLeg);
                model.leftPants.copyFrom(model.leftLeg);
                return;
            }
        }

        // The combo swing runs only when nothing above returned. An animStartTime of 0 marks no
        // animation in progress.
        PlayerAttackAnimationHandler.AnimationState state = PlayerAttackAnimationHandler.getAnimationState(player);
        if (state == null || state.animStartTime == 0L) return;

        long elapsedMs = System.currentTimeMillis() - state.animStartTime;
        float durationMs = state.animDurationTicks * 50.0F;
        // Once elapsed time passes the duration, the shared state object is cleared by zeroing its
        // start time, so later calls for this player skip the swing until a new start time is set.
        if (elapsedMs > durationMs) {
            state.animStartTime = 0L;
            return;
        }

        // Progress is not clamped here. The check above keeps it at or below 1.0, and the handler
        // splits it into wind-up, strike and follow-through amounts.
        float progress = (float) elapsedMs / durationMs;
        float[] phases = PlayerAttackAnimationHandler.calculatePhasesPublic(progress);
        float windUp = phases[0];
        float strike = phases[1];
        float followThrough = phases[2];

        // Attack type 0 is a three-step melee combo on the right arm only. Each step starts from a
        // different base angle and swings by the strike amount, then eases back with the
        // follow-through. For example, step 2 at strike 1 and follow-through 0 gives xRot = -1.2 +
        // 2.2 = 1.0.
        if (state.attackType == 0) {
            switch (state.comboStep) {
                case 1:
                    model.rightArm.xRot = -0.4F + strike * 1.6F - followThrough * 0.3F;
                    model.rightArm.yRot = 0.6F - strike * 1.4F;
                    model.rightArm.zRot = -0.3F + strike * 0.4F;
                    break;
                case 2:
                    model.rightArm.xRot = -1.2F + strike * 2.2F - followThrough * 0.4F;
                    model.rightArm.yRot = -0.4F + strike * 0.7F;
                    model.rightArm.zRot = 0.2F - strike * 0.5F;
                    break;
                case 3:
                    model.rightArm.xRot = -1.6F + strike * 2.8F - followThrough * 0.6F;
                    model.rightArm.yRot = 0.0F;
                    model.rightArm.zRot = strike * 0.1F;
                    break;
            }
            // The right sleeve is copied even for a combo step outside 1 to 3, in which case it
            // just mirrors the unchanged arm.
            model.rightSleeve.copyFrom(model.rightArm);
        }

    }
}
