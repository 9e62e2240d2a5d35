// Stand-in for the game's MerchantOffers: only the members the mod calls.
package net.minecraft.world.item.trading;

public class MerchantOffers extends java.util.ArrayList<MerchantOffer> {
    public MerchantOffers() {
    }

    public MerchantOffers copy() {
        MerchantOffers c = new MerchantOffers();
        c.addAll(this);
        return c;
    }
}
