// Stand-in for the game's MerchantOffer: only the members the mod calls.
package net.minecraft.world.item.trading;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

/** One trade: what it costs, what it gives, and how often it can be used. */
public class MerchantOffer {
    private final ItemCost costA;
    private final ItemStack result;
    private int uses;
    private final int maxUses;

    public MerchantOffer(ItemCost costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(costA, Optional.empty(), result, maxUses, xp, priceMultiplier);
    }

    /** The second cost is not used by the stand-in's trade screen. */
    public MerchantOffer(ItemCost costA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        // xp and priceMultiplier are dropped here, unlike the game, which keeps them.
        this.costA = costA;
        this.result = result;
        this.maxUses = maxUses;
    }

    public ItemStack getCostA() {
        // The plain cost in this stub, unlike the game, which adjusts the count by demand and
        // special price.
        return costA.itemStack();
    }

    public ItemStack getResult() {
        return result;
    }

    public int getUses() {
        return uses;
    }

    public int getMaxUses() {
        return maxUses;
    }

    public void increaseUses() {
        uses++;
    }
}
