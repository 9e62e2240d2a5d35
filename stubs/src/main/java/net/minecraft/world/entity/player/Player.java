// Stand-in for the game's Player: only the members the mod calls.
package net.minecraft.world.entity.player;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        setUUID(profile.getId());
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
        this.yHeadRot = yRot;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED)
                .add(Attributes.LUCK)
                .add(Attributes.BLOCK_INTERACTION_RANGE)
                .add(Attributes.ENTITY_INTERACTION_RANGE);
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    @Override
    public Component getDisplayName() {
        // Plain name only; the game's Player adds team formatting and hover text.
        return getName();
    }

    @Override
    public String getScoreboardName() {
        return gameProfile.getName();
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    /** Sends the abilities to the client; the stand-in keeps one object, so nothing to send. */
    public void onUpdateAbilities() {
        // The game's Player sends the abilities and changes nothing here; this stub also stops
        // flying when mayfly is off.
        if (!abilities.mayfly) {
            abilities.flying = false;
        }
    }

    public abstract boolean isSpectator();

    public abstract boolean isCreative();

    /** Whether this is the client's own player (LocalPlayer says yes). */
    public boolean isLocalPlayer() {
        return false;
    }

    public boolean hasInfiniteMaterials() {
        return abilities.instabuild;
    }

    public boolean hasPermissions(int level) {
        return false;
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    // ---- messages ----

    /** A chat line for this player: printed as "[chat] text". */
    public void sendSystemMessage(Component message) {
        Main.print("[chat] " + message.getString());
    }

    /** A message for this player: "[action bar] text" above the hot bar, else "[chat] text". */
    public void displayClientMessage(Component message, boolean actionBar) {
        Main.print((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    // ---- hands and items ----

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.get(slot.getIndex());
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.set(slot.getIndex(), stack);
            default -> {
            }
        }
    }

    /**
     * Throws a stack out in front of the player (NeoForge posts ItemTossEvent here; cancelling it
     * keeps the item out of the world). Null if empty or cancelled.
     */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        ItemEntity item = drop(stack, false, includeThrowerName);
        if (item == null) {
            return null;
        }
        ItemTossEvent event = NeoForge.EVENT_BUS.post(new ItemTossEvent(item, this));
        if (event.isCanceled()) {
            return null;
        }
        if (!level().isClientSide()) {
            level().addFreshEntity(event.getEntity());
        }
        return event.getEntity();
    }

    /** Makes the thrown item entity (not yet in the world). */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (retainOwnership) {
            item.setTarget(getUUID());
        }
        // throwRandomly is ignored: the item always flies along the look direction at 0.3, while
        // the game's Player scatters it when asked and adds slight jitter.
        item.setDeltaMovement(getLookAngle().scale(0.3));
        return item;
    }

    /** Called when the player picks up count items from an item entity. */
    public void take(Entity entity, int count) {
    }

    /** Right click on an entity: posts PlayerInteractEvent.EntityInteract, then the entity's interact, else the held item's interactLivingEntity. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        if (isSpectator()) {
            return InteractionResult.PASS;
        }
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, entity)).isCanceled()) {
            return InteractionResult.PASS;
        }
        ItemStack stack = getItemInHand(hand);
        InteractionResult result = entity.interact(this, hand);
        if (result.consumesAction()) {
            return result;
        }
        if (!stack.isEmpty() && entity instanceof LivingEntity living) {
            // Creative players use the held stack itself, so a use can shrink it; the game's
            // Player gives them a copy.
            InteractionResult r = stack.interactLivingEntity(this, living, hand);
            if (r.consumesAction()) {
                if (stack.isEmpty()) {
                    setItemInHand(hand, ItemStack.EMPTY);
                }
                return r;
            }
        }
        return InteractionResult.PASS;
    }

    /**
     * Left click on an entity: posts AttackEntityEvent (cancelling stops the attack), then hurts it
     * by the ATTACK_DAMAGE attribute plus the held item's main-hand modifiers, then the item's hurtEnemy.
     */
    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled() || !target.isAttackable()) {
            return;
        }
        refreshEquipmentModifiers();
        // Full attribute damage: no attack cooldown scaling, critical hits, enchantment bonus,
        // knockback or sweep, which the game's Player all applies.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        ItemStack weapon = getMainHandItem();
        if (target.hurt(damageSources().playerAttack(this), damage)) {
            if (target instanceof LivingEntity living && !weapon.isEmpty()) {
                weapon.hurtEnemy(living, this);
            }
            setLastHurtMob(target);
        }
    }

    // ---- ticking ----

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) {
            foodData.tick();
        }
        cooldowns.tick();
        inventory.tick();
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // Game rules that turn off drowning, fall, fire or freeze damage are not checked here,
        // unlike in the game's Player.
        return super.isInvulnerableTo(source) || abilities.invulnerable && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        if (abilities.mayfly) {
            return false;
        }
        return super.causeFallDamage(fallDistance, multiplier, source);
    }

    @Override
    public boolean isPickable() {
        return !isSpectator() && super.isPickable();
    }

    @Override
    public boolean isPushable() {
        return !abilities.flying && super.isPushable();
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Only the selected slot is read and written; the game's Player also saves and loads
        // inventory, abilities, food and experience.
        inventory.selected = tag.getInt("SelectedItemSlot");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("SelectedItemSlot", inventory.selected);
    }
}
