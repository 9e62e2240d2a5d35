/*
 * Runs a player's Sukuna behaviour on the server: chat reactions, the rampage power-up,
 * finger-eating feedback, a low-health revival and periodic taunts. onServerChat is the only
 * @SubscribeEvent method. It reads the player's SukunaData attachment and, when active, either
 * rewrites chat during a rampage, starts a rampage on help or power words, or passes topic words
 * to handlePlayerTalk. The other public methods take the player and the data as arguments and are
 * not subscribed here. They share state only through SukunaData, mainly rampageTicks,
 * rampageCooldown, awakeningCooldown and talkTimer, which SukunaData.tickCooldowns counts down or
 * up.
 */
package com.alverex.powercraft;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ServerChatEvent;

@EventBusSubscriber(modid = "powercraft")
public class SukunaDialogueHandler {

    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        if (player == null) return;
        SukunaData data = player.getData(PowerCraftMod.SUKUNA_DATA.get());
        // Players without an active Sukuna get normal chat, and nothing below runs for them.
        if (data == null || !data.isActive()) return;

        String msg = event.getRawText();
        String lowerMsg = msg.toLowerCase();

        // The rampage check comes first. While rampageTicks is positive, every message, including
        // help words, is rewritten, and no new rampage or reply is triggered.
        if (data.isRampageActive()) {
            // Sukuna is in Rampage - interject into the chat!
            event.setCanceled(true);
            // The original message is canceled and re-broadcast to all players as a system
            // message, prefixed with the player's name and coloured with section-sign format
            // codes. The raw text is inserted unchanged.
            Component sukunaSpeech = Component.literal("§4§lRyomen Sukuna §7[" + player.getName().getString() + "]: §c\"" + msg + "\"");
            player.server.getPlayerList().broadcastSystemMessage(sukunaSpeech, false);
            player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WITHER_AMBIENT, SoundSource.PLAYERS, 1.2f, 0.6f);
            return;
        }

        // Sukuna helps the player if they ask for power or help
        if (lowerMsg.contains("güç") || lowerMsg.contains("power") || lowerMsg.contains("yardım") || lowerMsg.contains("help") || lowerMsg.contains("bana güç") || lowerMsg.contains("yardım et")) {
            // Give the player a temporary, massive boost
            if (data.getRampageCooldown() <= 0) {
                triggerSukunaRampage(player, data);
            } else {
                // Integer division by 20 ticks per second truncates: 3600 gives 180, 59 gives 2,
                // and anything under 20 reports 0.
                int remSeconds = data.getRampageCooldown() / 20;
                player.sendSystemMessage(Component.translatable("message.powercraft.sukuna.rampage_cooldown", remSeconds));
            }
        } else if (lowerMsg.contains("sukuna") || lowerMsg.contains("gojo") || lowerMsg.contains("parmak") || lowerMsg.contains("finger") || lowerMsg.contains("mahoraga") || lowerMsg.contains("çark")) {
            // Sukuna responds if player talks about relevant things
            handlePlayerTalk(player, msg);
        }
    }

    /**
     * Starts a rampage unconditionally; the cooldown check is done by onServerChat before calling.
     * The 3600-tick cooldown is set before any effect is applied, and the 300-tick effect
     * durations match the 300 stored in rampageTicks.
     */
    public static void triggerSukunaRampage(ServerPlayer player, SukunaData data) {
        data.setRampageTicks(300); // 15 seconds of power
        data.setRampageCooldown(3600); // 3 minutes cooldown

        ServerLevel level = player.serverLevel();
        
        // Apply buffs
        player.setHealth(player.getMaxHealth());
        // Amplifiers are zero-based, so 5 is Strength VI, 4 is Resistance V (20% per level, so
        // damage is fully blocked) and 2 is Speed III. The false, false, true flags mean not
        // ambient, no particles, icon shown.
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 300, 5, false, false, true));
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 300, 4, false, false, true));
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 300, 2, false, false, true));
        player.addEffect(new MobEffectInstance(MobEffects.SATURATION, 300, 2, false, false, true));
        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 300, 0, false, false, true));

        // Effects
        CameraShakeHandler.sendCameraShake(level, player.position(), 100.0, 60, 6.0f);
        // ServerLevel.sendParticles sends the particles to clients in range. The counts, spreads
        // and speeds are visual tuning per particle type.
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, player.getX(), player.getY() + 1.0, player.getZ(), 6, 0.5, 0.5, 0.5, 0.0);
        level.sendParticles(ParticleTypes.FLASH, player.getX(), player.getY() + 1.0, player.getZ(), 3, 0.0, 0.0, 0.0, 0.0);
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, player.getX(), player.getY() + 1.0, player.getZ(), 80, 1.5, 1.5, 1.5, 0.15);
        level.sendParticles(ParticleTypes.DRAGON_BREATH, player.getX(), player.getY() + 1.0, player.getZ(), 90, 1.8, 1.8, 1.8, 0.2);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WITHER_SPAWN, SoundSource.PLAYERS, 3.0f, 0.5f);

        // Broadcast to every player on the server, not only the one who asked.
        player.server.getPlayerList().broadcastSystemMessage(Component.translatable("message.powercraft.sukuna.rampage_speech"), false);
    }

    /**
     * Reacts to the count stored in data at call time and never changes it.
     */
    public static void onEatFinger(ServerPlayer player, SukunaData data) {
        int count = data.getFingerCount();
        ServerLevel level = player.serverLevel();

        // Fun eating/digestion sounds
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.GENERIC_EAT, SoundSource.PLAYERS, 2.0f, 0.6f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WITHER_HURT, SoundSource.PLAYERS, 2.0f, 0.5f);
        level.sendParticles(ParticleTypes.CRIMSON_SPORE, player.getX(), player.getY() + 1.0, player.getZ(), 35, 0.5, 0.5, 0.5, 0.1);
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, player.getX(), player.getY() + 1.0, player.getZ(), 15, 0.3, 0.5, 0.3, 0.05);

        // Sukuna's reactions on absorption
        player.sendSystemMessage(Component.translatable("message.powercraft.sukuna.finger_absorbed", count, count));

        // Four counts get their own reaction (1, 5, 10, 20), and any other, such as 4 or 11, gets
        // the generic line. Only 10 and 20 add camera shake and extra sounds.
        if (count == 1) {
            player.sendSystemMessage(Component.translatable("message.powercraft.sukuna.finger_voice_1"));
        } else if (count == 5) {
            player.sendSystemMessage(Component.translatable("message.powercraft.sukuna.finger_voice_5"));
        } else if (count == 10) {
            // Major event at 10 fingers
            CameraShakeHandler.sendCameraShake(level, player.position(), 80.0, 40, 5.0f);
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BELL_BLOCK, SoundSource.PLAYERS, 3.5f, 0.6f);
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 2.5f, 1.6f);
            player.sendSystemMessage(Component.translatable("message.powercraft.sukuna.finger_voice_10_speech"));
        } else if (count == 20) {
            // MAX LEVEL
            CameraShakeHandler.sendCameraShake(level, player.position(), 100.0, 60, 6.0f);
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WITHER_SPAWN, SoundSource.PLAYERS, 3.0f, 0.5f);
            player.sendSystemMessage(Component.translatable("message.powercraft.sukuna.finger_voice_20"));
        } else {
            player.sendSystemMessage(Component.translatable("message.powercraft.sukuna.finger_voice_generic"));
        }
    }

    /**
     * Returns at once while awakeningCooldown is positive, so nothing happens until tickCooldowns
     * has brought it back to 0.
     */
    public static void checkLowHealthAwakening(ServerPlayer player, SukunaData data) {
        if (data.getAwakeningCooldown() > 0) return;
        
        // If health is below 25%
        if (player.getHealth() <= player.getMaxHealth() * 0.25f && player.isAlive()) {
            data.setAwakeningCooldown(6000); // 5 minutes cooldown
            // Setting rampageTicks makes isRampageActive true, so onServerChat also rewrites this
            // player's chat for the next 300 ticks. rampageCooldown is left as it was, so a
            // chat-triggered rampage can still follow once these ticks run out.
            data.setRampageTicks(300);
            
            ServerLevel level = player.serverLevel();
            player.setHealth(player.getMaxHealth());
            
            // Same buffs as triggerSukunaRampage, but one amplifier lower on strength and
            // resistance (Resistance IV, 80%) and without saturation.
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 300, 4, false, false, true));
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 300, 3, false, false, true));
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 300, 2, false, false, true));
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 300, 0, false, false, true));
            
            level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, player.getX(), player.getY() + 1.0, player.getZ(), 5, 0.5, 0.5, 0.5, 0.0);
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, player.getX(), player.getY() + 1.0, player.getZ(), 60, 1.2, 1.2, 1.2, 0.15);
            CameraShakeHandler.sendCameraShake(level, player.position(), 80.0, 45, 5.0f);
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WITHER_SPAWN, SoundSource.PLAYERS, 3.0f, 0.5f);
            
            player.server.getPlayerList().broadcastSystemMessage(Component.translatable("message.powercraft.sukuna.awakening_speech"), false);
        }
    }

    public static void checkRandomDialogue(ServerPlayer player, SukunaData data) {
        // talkTimer is advanced by tickCooldowns. At 18000 it resets whether or not a taunt is
        // sent, so a failed 70% roll waits another full 18000.
        if (data.getTalkTimer() >= 18000) { // ~15 minutes
            data.setTalkTimer(0);
            RandomSource random = player.getRandom();
            if (random.nextFloat() < 0.7f) {
                // nextInt(8) yields 0 to 7, selecting translation keys taunt_0 to taunt_7.
                int index = random.nextInt(8);
                player.sendSystemMessage(Component.literal("§4§lSukuna: §c\"").append(Component.translatable("message.powercraft.sukuna.taunt_" + index)).append("\""));
            }
        }
    }

    /**
     * Looks the data up itself rather than taking it as a parameter. The first matching branch
     * wins: gojo words before finger words before mahoraga words, then greetings, then help words,
     * then a default that echoes the message.
     */
    public static void handlePlayerTalk(ServerPlayer player, String message) {
        SukunaData data = player.getData(PowerCraftMod.SUKUNA_DATA.get());
        if (!data.isActive()) {
            player.sendSystemMessage(Component.translatable("message.powercraft.sukuna.talk_no_power"));
            return;
        }

        String lowerMsg = message.toLowerCase();
        Component reply;

        if (lowerMsg.contains("gojo") || lowerMsg.contains("sonsuzluk") || lowerMsg.contains("infinity")) {
            // Both gojo replies depend on isMahoragaUnlocked, that is fingerCount of at least 10,
            // not on the mahoragaActive flag.
            if (data.isMahoragaUnlocked()) {
                reply = Component.translatable("message.powercraft.sukuna.talk_gojo_unlocked");
            } else {
                reply = Component.translatable("message.powercraft.sukuna.talk_gojo_locked");
            }
        } else if (lowerMsg.contains("parmak") || lowerMsg.contains("finger")) {
            reply = Component.translatable("message.powercraft.sukuna.talk_fingers", data.getFingerCount());
        } else if (lowerMsg.contains("mahoraga") || lowerMsg.contains("çark") || lowerMsg.contains("wheel")) {
            if (data.isMahoragaUnlocked()) {
                reply = Component.translatable("message.powercraft.sukuna.talk_mahoraga_unlocked");
            } else {
                reply = Component.translatable("message.powercraft.sukuna.talk_mahoraga_locked", data.getFingerCount());
            }
        } else if (lowerMsg.contains("nasılsın") || lowerMsg.contains("naber") || lowerMsg.contains("selam") || lowerMsg.contains("merhaba") || lowerMsg.contains("hello") || lowerMsg.contains("hi") || lowerMsg.contains("how are you")) {
            // Matching is by substring, so the short key hi also fires on words that contain it,
            // such as this or which.
            reply = Component.translatable("message.powercraft.sukuna.talk_greeting");
        } else if (lowerMsg.contains("güç") || lowerMsg.contains("yardım") || lowerMsg.contains("help") || lowerMsg.contains("power")) {
            // When called from onServerChat, this branch is not reached, because there help and
            // power words take the rampage path first.
            reply = Component.translatable("message.powercraft.sukuna.talk_help");
        } else {
            reply = Component.translatable("message.powercraft.sukuna.talk_default", message);
        }

        // Both lines go only to this player: an echo of their message, then Sukuna's reply.
        // Because this path leaves the chat event uncanceled, the public chat message is still
        // delivered.
        player.sendSystemMessage(Component.literal("§7[").append(player.getName()).append("]: §f" + message));
        player.sendSystemMessage(Component.literal("§4§lSukuna: §c\"").append(reply).append("\""));
    }
}
