// Stand-in for the game's DefaultAttributes: only the members the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

/**
 * The attribute supplier of each living entity type: the vanilla ones here, the mod's from what it
 * put in EntityAttributeCreationEvent.
 */
public class DefaultAttributes {
    /**
     * Builds suppliers for fourteen vanilla types only, where the game's table covers every living
     * type; a vanilla type not listed here gets whatever EntityAttributeCreationEvent.supplierFor
     * returns for it.
     */
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        SUPPLIERS.put(EntityType.PLAYER, Player.createAttributes().build());
        SUPPLIERS.put(EntityType.ZOMBIE, Zombie.createAttributes().build());
        SUPPLIERS.put(EntityType.CREEPER, Creeper.createAttributes().build());
        SUPPLIERS.put(EntityType.SPIDER, Spider.createAttributes().build());
        SUPPLIERS.put(EntityType.PHANTOM, Monster.createMonsterAttributes().build());
        SUPPLIERS.put(EntityType.VEX, Vex.createAttributes().build());
        SUPPLIERS.put(EntityType.WARDEN, Warden.createAttributes().build());
        SUPPLIERS.put(EntityType.IRON_GOLEM, IronGolem.createAttributes().build());
        SUPPLIERS.put(EntityType.WOLF, Wolf.createAttributes().build());
        SUPPLIERS.put(EntityType.LLAMA, Llama.createAttributes().build());
        SUPPLIERS.put(EntityType.TRADER_LLAMA, Llama.createAttributes().build());
        SUPPLIERS.put(EntityType.VILLAGER, Villager.createAttributes().build());
        SUPPLIERS.put(EntityType.WITHER, WitherBoss.createAttributes().build());
        SUPPLIERS.put(EntityType.ENDER_DRAGON, EnderDragon.createAttributes().build());
    }

    @Nullable
    public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier s = SUPPLIERS.get(type);
        return s != null ? s : EntityAttributeCreationEvent.supplierFor(type);
    }
}
