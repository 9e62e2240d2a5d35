package com.alverex.powercraft;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Chad Recep himself, drawn with the player model and the same skin, name and emerald as his
 * kidnapper (KidnapperRecepEntity). He strolls and watches; a player who talks to him
 * (right-click) gets his line in the Chad dialogue box, under the default chad_recep badge.
 */
public class ChadRecepEntity extends PathfinderMob {

    public ChadRecepEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Set in the constructor, so every instance, client or server, carries them without
        // saved data.
        this.setCustomName(Component.translatable("entity.powercraft.chad_recep").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
        this.setCustomNameVisible(true);
        this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.EMERALD));
    }

    public static AttributeSupplier.Builder createAttributes() {
        // 100 health. Speed 0.3, which the stroll goal multiplies by 0.6 to 0.18. Follow range is
        // 32 blocks.
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 100.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win. Swimming comes first, so he does not sink while strolling or looking
        // around.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new WaterAvoidingRandomStrollGoal(this, 0.6));
        // Turns to players within 10 blocks.
        this.goalSelector.addGoal(2, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.goalSelector.addGoal(3, new RandomLookAroundGoal(this));
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Only the main-hand call acts, so one right-click sends one dialogue, not two. A dead
        // entity passes the click on.
        if (hand != InteractionHand.MAIN_HAND || !this.isAlive()) return InteractionResult.PASS;
        // Sent only from the server, and only to the clicking player; other players see nothing.
        if (!this.level().isClientSide && player instanceof ServerPlayer serverPlayer) {
            PacketDistributor.sendToPlayer(serverPlayer,
                    new ChadDialoguePayload("dialogue.powercraft.chad_recep", "badge.powercraft.chad_recep"));
        }
        // Success on the client swings the arm, and consume on the server. Either result ends
        // handling of the click.
        return InteractionResult.sidedSuccess(this.level().isClientSide);
    }
}
