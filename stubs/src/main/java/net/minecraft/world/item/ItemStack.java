// Stand-in for the game's ItemStack: only the members the mod calls.
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/** A number of one item, with its data components and damage. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Void) null);

    @Nullable
    private final Item item;
    private int count;
    /**
     * Damage lives in this field rather than in a damage component as in the game, so
     * get(DataComponents.DAMAGE) never sees it. Also, setDamageValue only clamps at 0, while the
     * game also caps damage at the max damage.
     */
    private int damage;
    private final Map<DataComponentType<?>, Object> components = new IdentityHashMap<>();

    private ItemStack(Void unused) {
        this.item = null;
    }

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        if (this.item != null) {
            components.putAll(this.item.components);
        }
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public void consume(int amount, @Nullable LivingEntity entity) {
        if (!(entity instanceof Player p) || !p.hasInfiniteMaterials()) {
            shrink(amount);
        }
    }

    /** Takes up to amount off this stack into a new one. */
    public ItemStack split(int amount) {
        int n = Math.min(amount, getCount());
        ItemStack part = copyWithCount(n);
        shrink(n);
        return part;
    }

    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack c = new ItemStack(item, count);
        c.damage = damage;
        c.components.putAll(components);
        return c;
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack c = copy();
        c.setCount(count);
        return c;
    }

    public ItemStack copyAndClear() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack c = copy();
        setCount(0);
        return c;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    /**
     * This reads only the item's default, while the game reads the stack's max stack size
     * component, so a component set on one stack changes nothing here. getMaxDamage likewise
     * ignores a max damage component.
     */
    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && !isDamageableItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.getItem() != b.getItem()) {
            return false;
        }
        if (a.isEmpty() && b.isEmpty()) {
            return true;
        }
        return a.damage == b.damage && a.components.equals(b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    // ---- components ----

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        if (value == null) {
            return (T) components.remove(type);
        }
        return (T) components.put(type, value);
    }

    // ---- damage ----

    public boolean isDamageableItem() {
        return getItem().getMaxDamage() > 0 && get(DataComponents.UNBREAKABLE) == null;
    }

    public void setDamageValue(int damage) {
        this.damage = Math.max(0, damage);
    }

    public int getMaxDamage() {
        return getItem().getMaxDamage();
    }

    /** Wears the item by amount (not for creative players); it breaks (empties) at its max damage. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // Unlike the game, no enchantment reduces the wear, and nothing is broadcast when the item
        // breaks.
        if (!isDamageableItem() || entity.level().isClientSide() || entity instanceof Player p && p.hasInfiniteMaterials()) {
            return;
        }
        setDamageValue(damage + amount);
        if (damage >= getMaxDamage()) {
            shrink(1);
            this.damage = 0;
        }
    }

    // ---- names ----

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    // ---- use ----

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public InteractionResult useOn(UseOnContext context) {
        return getItem().useOn(context);
    }

    public InteractionResult interactLivingEntity(Player player, LivingEntity target, InteractionHand hand) {
        return getItem().interactLivingEntity(this, player, target, hand);
    }

    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        if (!isEmpty()) {
            getItem().inventoryTick(this, level, entity, slot, selected);
        }
    }

    /** After the player hit an enemy with this stack: the item's hurtEnemy, then wear. */
    public boolean hurtEnemy(LivingEntity target, Player attacker) {
        boolean used = getItem().hurtEnemy(this, target, attacker);
        if (used) {
            getItem().postHurtEnemy(this, target, attacker);
        }
        return used;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
