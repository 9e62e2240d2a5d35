package com.alverex.powercraft;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class GojoEncounterHandler {

    /**
     * Spawns the Wandering Gojo Satoru directly in front of the Sukuna finger owner and opens the finger dialogue for that player.
     */
    public static void triggerSukunaFingerEncounter(ServerPlayer player) {
        // Does nothing for a null player or for a level that is not a server level.
        if (player == null || !(player.level() instanceof ServerLevel sl)) return;

        Vec3 look = player.getLookAngle();
        Vec3 horizLook = new Vec3(look.x, 0.0, look.z);
        // When looking almost straight up or down, the horizontal part is near zero. It falls back
        // to +Z so normalize never works on a near-zero vector.
        if (horizLook.lengthSqr() < 0.001) {
            horizLook = new Vec3(0.0, 0.0, 1.0);
        } else {
            horizLook = horizLook.normalize();
        }

        // Spawn 2.4 blocks in front of the player
        Vec3 front = player.position().add(horizLook.scale(2.4));
        double spawnY = player.getY();

        // Step up one block if the target block is occupied and the one above is free
        BlockPos targetPos = BlockPos.containing(front.x, spawnY, front.z);
        // Raises the spawn by at most one block. If both blocks are solid, the spawn height stays
        // unchanged.
        if (!sl.getBlockState(targetPos).isAir() && sl.getBlockState(targetPos.above()).isAir()) {
            spawnY += 1.0;
        }

        // Spawn the Wandering Gojo Satoru entity facing the player
        WanderingGojoEntity gojo = new WanderingGojoEntity(PowerCraftMod.WANDERING_GOJO.get(), sl);
        // Converts the direction from the spawn point to the player into yaw, where 0 faces +Z.
        // For a player 2.4 blocks toward -Z, atan2 gives -90, so the yaw is -180 and faces -Z,
        // toward the player.
        float gojoYaw = (float)(Math.toDegrees(Math.atan2(player.getZ() - front.z, player.getX() - front.x)) - 90.0);
        gojo.moveTo(front.x, spawnY, front.z, gojoYaw, 0.0F);
        gojo.setYHeadRot(gojoYaw);
        gojo.setSpawnedFromFinger(true); // Marks this Gojo as spawned by a finger encounter

        // The entity is added before the dialog opens, so the server handler can find it by the id
        // sent back from the client.
        sl.addFreshEntity(gojo);

        // Teleport particle effects at the spawn point
        sl.sendParticles(ParticleTypes.PORTAL, front.x, spawnY + 1.0, front.z, 35, 0.4, 0.8, 0.4, 0.1);
        sl.sendParticles(ParticleTypes.END_ROD, front.x, spawnY + 1.0, front.z, 25, 0.4, 0.8, 0.4, 0.05);
        sl.sendParticles(ParticleTypes.FLASH, front.x, spawnY + 1.0, front.z, 1, 0.0, 0.0, 0.0, 0.0);

        sl.playSound(null, front.x, spawnY, front.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.4f, 1.0f);

        // Open a special dialogue for Sukuna finger owners (Encounter / Discovery notice)
        PacketDistributor.sendToPlayer(player, new OpenGojoDialoguePayload(gojo.getId(), true));
    }
}
