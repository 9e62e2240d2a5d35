/*
 * Handles a right-click with the finger item on the server. Sneaking summons the boss with
 * lightning, particles, camera shake and sound. A normal use either grants the Sukuna power with
 * one finger or adds a finger up to a cap of 20. Both power paths run the dialogue hook and
 * broadcast a SukunaSyncPayload to every player so clients mirror the server's SukunaData. A
 * successful use consumes one item unless the player is in creative mode.
 */
package com.alverex.powercraft;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class SukunasFingerItem extends Item {
    public SukunasFingerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // State changes only on the logical server. On the client this test fails and the call
        // drops to the final return, which reports success so the hand swings at once.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            SukunaData data = serverPlayer.getData(PowerCraftMod.SUKUNA_DATA.get());
            
            // 🧛 SUMMON SUKUNA BOSS: If Shift+Right-Click
            if (player.isShiftKeyDown()) {
                net.minecraft.world.phys.Vec3 lookAngle = serverPlayer.getLookAngle();
                // getLookAngle is a unit vector, so scaling by 5 puts the spawn point five blocks
                // along the line of sight, including up or down. For a player at (0, 64, 0)
                // looking along +x, the boss lands at (5, 64, 0).
                net.minecraft.world.phys.Vec3 spawnPos = serverPlayer.position().add(lookAngle.scale(5.0));
                
                // 1. Ominous Cinematic Strike
                if (level instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                    // Lightning!
                    net.minecraft.world.entity.LightningBolt lightning = net.minecraft.world.entity.EntityType.LIGHTNING_BOLT.create(level);
                    if (lightning != null) {
                        lightning.moveTo(spawnPos);
                        level.addFreshEntity(lightning);
                    }
                    
                    // Particle Explosion
                    serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.EXPLOSION_EMITTER, spawnPos.x, spawnPos.y + 1.0, spawnPos.z, 5, 0.5, 0.5, 0.5, 0.0);
                    // Each burst is centred one block above the spawn point. The arguments after
                    // the position are count, x/y/z spread and speed, so the dragon-breath cloud
                    // is 100 particles spread over two blocks.
                    serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.FLASH, spawnPos.x, spawnPos.y + 1.0, spawnPos.z, 3, 0.5, 0.5, 0.5, 0.0);
                    serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.DRAGON_BREATH, spawnPos.x, spawnPos.y + 1.0, spawnPos.z, 100, 2.0, 2.0, 2.0, 0.2);
                    
                    CameraShakeHandler.sendCameraShake(serverLevel, spawnPos, 80.0, 40, 4.5f);
                    
                    // 2. Spawn Sukuna Boss
                    SukunaBossEntity sukuna = PowerCraftMod.SUKUNA_BOSS.get().create(level);
                    if (sukuna != null) {
                        // The boss takes the player's yaw, with pitch 0 so it looks level.
                        sukuna.moveTo(spawnPos.x, spawnPos.y, spawnPos.z, serverPlayer.getYRot(), 0.0f);
                        sukuna.setCustomName(net.minecraft.network.chat.Component.translatable("entity.powercraft.sukuna_boss").withStyle(net.minecraft.ChatFormatting.RED, net.minecraft.ChatFormatting.BOLD));
                        sukuna.setCustomNameVisible(true);
                        level.addFreshEntity(sukuna);
                    }
                    
                    // 3. Somber Ambiance
                    level.playSound(null, spawnPos.x, spawnPos.y, spawnPos.z, SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 2.0f, 0.8f);
                    serverPlayer.sendSystemMessage(net.minecraft.network.chat.Component.translatable("message.powercraft.sukuna_boss_spawn"));
                }
                
                // The summon path returns before the power checks, so it works whether or not the
                // player may take the power. The finger is spent even if the boss entity could not
                // be created.
                if (!player.isCreative()) {
                    stack.shrink(1);
                }
                return InteractionResultHolder.sidedSuccess(stack, false);
            }

            // POWER ACQUISITION LOGIC:
            if (!data.isActive() && !PowerManager.canAcquirePower(serverPlayer, PowerType.SUKUNA)) {
                // Refusing leaves the stack untouched. A player who already has the power skips
                // this check.
                return InteractionResultHolder.fail(stack);
            }

            if (!data.isActive()) {
                data.setActive(true);
                // A first finger sets the count to exactly 1 rather than adding, and the payload
                // below hard-codes true and 1 to match.
                data.setFingerCount(1);
                
                // 💬 Dialogue on eating the first finger
                com.alverex.powercraft.SukunaDialogueHandler.onEatFinger(serverPlayer, data);
                
                // Sync state to all clients
                net.neoforged.neoforge.network.PacketDistributor.sendToAllPlayers(
                    new SukunaSyncPayload(serverPlayer.getUUID(), true, data.isDomainActive(), data.isMahoragaActive(), 1, data.getRampageTicks(), data.getRampageCooldown(), data.getCleaveCooldown(), data.getFugaCooldown(), data.getWorldSlashCooldown(), data.getShrineCooldown())
                );
                
                if (!player.isCreative()) {
                    stack.shrink(1);
                }
                
                return InteractionResultHolder.sidedSuccess(stack, false);
            }

            // Eating another finger!
            if (data.getFingerCount() >= 20) {
                serverPlayer.sendSystemMessage(net.minecraft.network.chat.Component.translatable("message.powercraft.sukuna.finger_max"));
                // From 20 fingers up, pass leaves the stack as it is, so the finger is not eaten.
                return InteractionResultHolder.pass(stack);
            }

            // Runs before the dialogue hook and the payload is built, so both see the updated
            // count.
            data.addFinger();
            
            // 💬 Dialogue on eating another finger
            com.alverex.powercraft.SukunaDialogueHandler.onEatFinger(serverPlayer, data);
            
            // Sync state to all clients
            net.neoforged.neoforge.network.PacketDistributor.sendToAllPlayers(
                new SukunaSyncPayload(serverPlayer.getUUID(), data.isActive(), data.isDomainActive(), data.isMahoragaActive(), data.getFingerCount(), data.getRampageTicks(), data.getRampageCooldown(), data.getCleaveCooldown(), data.getFugaCooldown(), data.getWorldSlashCooldown(), data.getShrineCooldown())
            );
            
            if (!player.isCreative()) {
                stack.shrink(1);
            }
            
            return InteractionResultHolder.sidedSuccess(stack, false);
        }
        
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, java.util.List<net.minecraft.network.chat.Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // The same four translated lines are added in the same order whatever the stack or tooltip
        // flag.
        tooltipComponents.add(net.minecraft.network.chat.Component.translatable("item.powercraft.sukunas_finger.title"));
        tooltipComponents.add(net.minecraft.network.chat.Component.translatable("item.powercraft.sukunas_finger.desc1"));
        tooltipComponents.add(net.minecraft.network.chat.Component.translatable("item.powercraft.sukunas_finger.desc_eat"));
        tooltipComponents.add(net.minecraft.network.chat.Component.translatable("item.powercraft.sukunas_finger.desc2"));
    }
}
