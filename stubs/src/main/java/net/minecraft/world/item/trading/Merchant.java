// Stand-in for the game's Merchant: only the members the mod calls.
package net.minecraft.world.item.trading;

import javax.annotation.Nullable;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Merchant {
    void setTradingPlayer(@Nullable Player player);

    @Nullable
    Player getTradingPlayer();

    MerchantOffers getOffers();

    void overrideOffers(MerchantOffers offers);

    void notifyTrade(MerchantOffer offer);

    void notifyTradeUpdated(ItemStack stack);

    int getVillagerXp();

    void overrideXp(int xp);

    boolean showProgressBar();

    SoundEvent getNotifyTradeSound();

    boolean isClientSide();

    /** Opens the trade screen for the player: the console shows the screen and its offers. */
    default void openTradingScreen(Player player, Component name, int level) {
        // The game opens a merchant menu and sends any offers to the client; this stub instead
        // sets the trading player itself, prints the offers and ignores level.
        setTradingPlayer(player);
        MerchantOffers offers = getOffers();
        Main.print("[screen] MerchantScreen opened: " + name.getString());
        for (int i = 0; i < offers.size(); i++) {
            MerchantOffer o = offers.get(i);
            Main.print("[screen]   " + i + ": " + o.getCostA().getCount() + " " + o.getCostA().getHoverName().getString()
                    + " -> " + o.getResult().getCount() + " " + o.getResult().getHoverName().getString()
                    + " (" + o.getUses() + "/" + o.getMaxUses() + ")");
        }
    }
}
