/*
 * Defines an unbreakable netherite-tier sword whose hits and right-click abilities add server-side
 * particles, sounds and area damage. When the player's VergilData is active, these actions also
 * add concentration and SDT energy. hurtEnemy decorates each melee hit before deferring to the
 * normal sword logic. use branches on sneaking: a sneak use launches the player and every living
 * entity within 3.5 blocks upward. A plain use dashes up to 12 blocks, drops four
 * JudgementCutEntity instances along the path, teleports the player and damages everything in the
 * swept box, and both abilities end with an item cooldown.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.Unbreakable;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class YamatoItem extends SwordItem {

    public YamatoItem() {
        // Attack damage 22 is added on top of the tier's own bonus, and -2.0 speed against the
        // player's base of 4 gives two full-strength swings per second; durability 0 together with
        // the UNBREAKABLE component keeps the stack from wearing out.
        super(
            Tiers.NETHERITE,
            new Item.Properties()
                .attributes(SwordItem.createAttributes(Tiers.NETHERITE, 22, -2.0F))
                .rarity(Rarity.EPIC)
                .fireResistant()
                .durability(0)
                .component(DataComponents.UNBREAKABLE, new Unbreakable(true))
        );
    }

    // On hit: slash particles, sweep sound and Vergil gauge gain
    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        if (attacker instanceof Player player) {
            Level level = player.level();
         if (level instanceof ServerLevel serverLevel) {
            // Effects are centred halfway up the target's eye height, roughly at its torso.
            Vec3 pos = target.position().add(0, target.getEyeHeight() * 0.5, 0);
            serverLevel.sendParticles(
                ParticleTypes.SWEEP_ATTACK,
                pos.x, pos.y, pos.z,
                2, 0.2, 0.2, 0.2, 0.0);
            serverLevel.sendParticles(
                ParticleTypes.SOUL_FIRE_FLAME,
                pos.x, pos.y, pos.z,
                4, 0.2, 0.2, 0.2, 0.05);
            serverLevel.sendParticles(
                ParticleTypes.ELECTRIC_SPARK,
                pos.x, pos.y, pos.z,
                2, 0.1, 0.1, 0.1, 0.1);
        }
         // This call sits outside the ServerLevel check, so it runs on whichever side hurtEnemy is
         // invoked.
         level.playSound(null, target.getX(), target.getY(), target.getZ(),
            SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.5F, 1.6F);
            
            // Vergil synergy boost (if active)
            if (!level.isClientSide) {
                // Gains apply only on the server and only while VergilData reports active: +5
                // concentration and +15 SDT energy per hit.
                VergilData data = player.getData(PowerCraftMod.VERGIL_DATA.get());
                if (data.isActive()) {
                    data.setConcentration(data.getConcentration() + 5.0F);
                    data.setSdtEnergy(data.getSdtEnergy() + 15);
                }
            }
        }
        // Returning super's result keeps the base sword's hit handling.
        return super.hurtEnemy(stack, target, attacker);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Right-click: launch or dash cut
    // 1. Sneak (shift) to launch upwards, hitting nearby enemies.
    // 2. Standard right-click to perform an instant dash slash.
    // ─────────────────────────────────────────────────────────────────────────
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Both abilities need a ServerPlayer on the server; anything else falls through to the
        // plain success at the end.
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            Vec3 eyePos = player.getEyePosition();
            Vec3 look   = player.getLookAngle();
            ServerLevel serverLevel = (ServerLevel) level;

            // ─────────────────────────────────────────────────────────────────
            // 1. SHIFT + RIGHT-CLICK = LAUNCH
            // Launches the user upwards and hits and launches enemies nearby.
            if (player.isShiftKeyDown()) {
                // Apply vertical upward launch boost
                player.setDeltaMovement(player.getDeltaMovement().x * 0.5, 1.15, player.getDeltaMovement().z * 0.5);
                // hurtMarked makes the server push the new velocity to the client, and zeroing
                // fallDistance stops the height gained by the launch from adding to fall damage.
                player.hurtMarked = true;
                player.fallDistance = 0.0f;

                // Visual launch particles
                Vec3 pos = player.position();
                // Fifteen layers spaced 0.3 apart draw a column from the feet up to 4.2 blocks.
                for (int i = 0; i < 15; i++) {
                    double oy = i * 0.3;
                    serverLevel.sendParticles(ParticleTypes.SWEEP_ATTACK, pos.x, pos.y + oy, pos.z, 2, 0.3, 0.1, 0.3, 0.0);
                    serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, pos.x, pos.y + oy, pos.z, 4, 0.3, 0.1, 0.3, 0.04);
                }

                // Hit and launch enemies around the user
                for (net.minecraft.world.entity.LivingEntity v : level.getEntitiesOfClass(
                        net.minecraft.world.entity.LivingEntity.class,
                        player.getBoundingBox().inflate(3.5),
                        e -> e != player && e.isAlive())) {
                    // Each living entity in the player's box grown by 3.5, except the player,
                    // takes 32 damage and has its velocity replaced by a straight 0.95 upward
                    // push, losing any horizontal motion.
                    v.hurt(level.damageSources().playerAttack(player), 32.0f);
                    v.setDeltaMovement(0, 0.95, 0);
                    v.hurtMarked = true;
                }

                level.playSound(null, pos.x, pos.y, pos.z,
                        SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 2.0F, 1.8F);
                level.playSound(null, pos.x, pos.y, pos.z,
                        SoundEvents.IRON_TRAPDOOR_OPEN, SoundSource.PLAYERS, 2.0F, 2.0F);

                // 30 ticks, or 1.5 seconds, before the item can be used again.
                player.getCooldowns().addCooldown(this, 30);
                return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
            }

            // 2. RIGHT-CLICK = DASH CUT
            // Dashes up to 12 blocks forward, leaving judgement cuts along the path.
            Vec3 startPos = player.position();
            double dashDist = 12.0;
            // The 0.1 Y term is added before normalising, so a level look rises slightly: look
            // (1,0,0) becomes about (0.995, 0.0995, 0), scaled to about (11.94, 1.19, 0). Looking
            // straight up or down leaves almost only that Y term, so the dash then points nearly
            // straight up.
            Vec3 dashVec = new Vec3(look.x, 0.1, look.z).normalize().scale(dashDist);

            // Perform raycast check to prevent phasing through blocks
            BlockHitResult hit = level.clip(new ClipContext(
                    eyePos,
                    eyePos.add(dashVec),
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    player));
            
            // The ray starts at the eyes, so a blocked dash ends half a block back from the hit
            // point along the dash direction, then is lowered by the eye height to a feet
            // position; an unblocked dash adds the vector to the feet position.
            Vec3 endPos = (hit.getType() != HitResult.Type.MISS)
                    ? hit.getLocation().subtract(dashVec.normalize().scale(0.5)).subtract(0, player.getEyeHeight(), 0)
                    : startPos.add(dashVec);
            
            // Place 4 judgement cuts along the dash path
            for (int i = 1; i <= 4; i++) {
                double frac = (double) i / 4.0;
                // frac runs 0.25, 0.5, 0.75 and 1.0, so the first cut is a quarter of the way
                // along and the last sits at the end point, each raised 0.8 blocks.
                Vec3 nodePos = startPos.lerp(endPos, frac).add(0, 0.8, 0);
                JudgementCutEntity node = new JudgementCutEntity(level, player, 2.5f, 16.0f);
                node.setPos(nodePos.x, nodePos.y, nodePos.z);
                level.addFreshEntity(node);
            }

            // Visual dash effects at start
            serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, 
                    startPos.x, startPos.y + 0.8, startPos.z, 20, 0.4, 0.6, 0.4, 0.05);
            
            // End dash effects
            serverLevel.sendParticles(ParticleTypes.SWEEP_ATTACK, 
                    endPos.x, endPos.y + 0.8, endPos.z, 5, 0.5, 0.5, 0.5, 0.0);
            
            // Teleport player instantly to complete the dash travel vector
            player.teleportTo(endPos.x, endPos.y, endPos.z);
            // Velocity is reset to a slight 0.05 upward drift and fallDistance is cleared, so
            // momentum and fall distance from before the dash do not carry over.
            player.setDeltaMovement(0, 0.05, 0);
            player.fallDistance = 0.0f;

            // Slash targets hit during the dash trajectory path
            net.minecraft.world.phys.AABB dashArea = player.getBoundingBox()
                    .inflate(3.0)
                    .minmax(new net.minecraft.world.phys.AABB(startPos, endPos).inflate(1.5));
            
            // The player's box is read after the teleport, so dashArea is the smallest box
            // enclosing both the end position grown by 3 and the start-to-end segment grown by
            // 1.5; each living entity in it other than the player takes 36 damage and is lifted
            // 0.4.
            for (net.minecraft.world.entity.LivingEntity v : level.getEntitiesOfClass(
                    net.minecraft.world.entity.LivingEntity.class,
                    dashArea,
                    e -> e != player && e.isAlive())) {
                v.hurt(level.damageSources().playerAttack(player), 36.0f);
                v.setDeltaMovement(0, 0.4, 0);
                v.hurtMarked = true;
            }

            level.playSound(null, startPos.x, startPos.y, startPos.z,
                    SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 2.0F, 1.9F);
            // The sweep sound plays at the start point, while the sonic boom and trapdoor sounds
            // play at the end point.
            level.playSound(null, endPos.x, endPos.y, endPos.z,
                    SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 1.5F, 1.8F);
            level.playSound(null, endPos.x, endPos.y, endPos.z,
                    SoundEvents.IRON_TRAPDOOR_OPEN, SoundSource.PLAYERS, 2.0F, 2.0F);

            // Vergil synergy: gain concentration and SDT energy
            VergilData data = player.getData(PowerCraftMod.VERGIL_DATA.get());
            // Dash gains are larger than a melee hit's: +10 concentration and +20 SDT energy.
            if (data.isActive()) {
                data.setConcentration(data.getConcentration() + 10.0F);
                data.setSdtEnergy(data.getSdtEnergy() + 20);
            }

            // 25 ticks, shorter than the launch's 30.
            player.getCooldowns().addCooldown(this, 25);
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }

        // Client calls land here, where sidedSuccess with isClientSide true returns SUCCESS so the
        // client plays the arm swing while the server runs the ability.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Tooltip
    // ─────────────────────────────────────────────────────────────────────────
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx,
                                List<Component> tooltip, TooltipFlag flag) {
        // Five fixed translation keys resolved from the language files, with super's lines
        // appended after them.
        tooltip.add(Component.translatable("item.powercraft.yamato.desc1"));
        tooltip.add(Component.translatable("item.powercraft.yamato.desc2"));
        tooltip.add(Component.translatable("item.powercraft.yamato.desc3"));
        tooltip.add(Component.translatable("item.powercraft.yamato.desc4"));
        tooltip.add(Component.translatable("item.powercraft.yamato.desc5"));
        super.appendHoverText(stack, ctx, tooltip, flag);
    }
}
