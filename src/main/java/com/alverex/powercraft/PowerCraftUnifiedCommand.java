/*
 * Builds the /powercraft command tree with Brigadier and implements each branch as a static
 * handler that returns 1 on success or 0 on failure, the count Brigadier reports back. Most
 * handlers follow one path: resolve the command source to a ServerPlayer, gate enabling through
 * PowerManager.canAcquirePower, read the player's attached data object, change its fields, tell
 * the player, then push a sync payload built from the data after the change. Help handlers only
 * print chat lines, many made clickable by createClickableLink so that a click runs the matching
 * subcommand. The world event switches flip static ServerEventConfig flags; they and the kidnap
 * trigger require permission level 2.
 */
package com.alverex.powercraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Holds no state of its own; every handler is static and reads or writes state through player data
 * attachments, ServerEventConfig, ClientHudConfig or the handler classes it calls.
 */
public class PowerCraftUnifiedCommand {
    /**
     * Registers one literal root. Brigadier runs the executes attached to the node where the typed
     * input ends, so a bare branch such as /powercraft gojo shows that branch's help, while the
     * enable, disable and argument nodes run the handlers. Bounds such as integer(1, 6),
     * integer(0, 20) or integer(0, 300) are enforced by the parser, so handlers never receive a
     * value outside those ranges and need no range checks of their own.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // A requires predicate hides its node and everything beneath it from any source that fails
        // it, so the kidnap nodes, the events switches and the whole events turbo subtree are
        // neither suggested nor runnable below permission level 2. The bare events node has no
        // predicate, so anyone can read the status. StringArgumentType.word takes one unquoted
        // word, while greedyString on sukuna talk consumes the rest of the line, spaces included.
        dispatcher.register(Commands.literal("powercraft")
                .executes(ctx -> sendMainHelpMenu(ctx.getSource()))
                // Gojo alt komutları
                .then(Commands.literal("gojo")
                        .executes(ctx -> sendGojoHelp(ctx.getSource()))
                        .then(Commands.literal("enable").executes(ctx -> enableGojo(ctx.getSource(), true)))
                        .then(Commands.literal("disable").executes(ctx -> enableGojo(ctx.getSource(), false)))
                )
                // Escanor alt komutları
                .then(Commands.literal("escanor")
                        .executes(ctx -> sendEscanorHelp(ctx.getSource()))
                        .then(Commands.literal("enable").executes(ctx -> enableEscanor(ctx.getSource(), true)))
                        .then(Commands.literal("disable").executes(ctx -> enableEscanor(ctx.getSource(), false)))
                )
                // Turbo Nine alt komutları
                .then(Commands.literal("turbo")
                        .executes(ctx -> sendTurboHelp(ctx.getSource()))
                        .then(Commands.literal("enable").executes(ctx -> enableTurbo(ctx.getSource(), true)))
                        .then(Commands.literal("disable").executes(ctx -> enableTurbo(ctx.getSource(), false)))
                        .then(Commands.literal("speed")
                                .then(Commands.argument("level", IntegerArgumentType.integer(1, 6))
                                        .executes(ctx -> setTurboSpeed(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "level")))
                                )
                        )
                )
                // Rimuru alt komutları
                .then(Commands.literal("rimuru")
                        .executes(ctx -> sendRimuruHelp(ctx.getSource()))
                        .then(Commands.literal("enable").executes(ctx -> enableRimuru(ctx.getSource(), true)))
                        .then(Commands.literal("disable").executes(ctx -> enableRimuru(ctx.getSource(), false)))
                        .then(Commands.literal("form")
                                .then(Commands.argument("formName", StringArgumentType.word())
                                        .executes(ctx -> setRimuruForm(ctx.getSource(), StringArgumentType.getString(ctx, "formName")))
                                )
                        )
                )
                // Saitama alt komutları
                .then(Commands.literal("saitama")
                        .executes(ctx -> sendSaitamaHelp(ctx.getSource()))
                        .then(Commands.literal("enable").executes(ctx -> enableSaitama(ctx.getSource(), true)))
                        .then(Commands.literal("disable").executes(ctx -> enableSaitama(ctx.getSource(), false)))
                )
                // Jin-Woo alt komutları
                .then(Commands.literal("jinwoo")
                        .executes(ctx -> sendJinWooHelp(ctx.getSource()))
                        .then(Commands.literal("enable").executes(ctx -> enableJinWoo(ctx.getSource(), true)))
                        .then(Commands.literal("disable").executes(ctx -> enableJinWoo(ctx.getSource(), false)))
                )
                // Sukuna alt komutları
                .then(Commands.literal("sukuna")
                        .executes(ctx -> sendSukunaHelp(ctx.getSource()))
                        .then(Commands.literal("enable").executes(ctx -> enableSukuna(ctx.getSource(), true)))
                        .then(Commands.literal("disable").executes(ctx -> enableSukuna(ctx.getSource(), false)))
                        .then(Commands.literal("talk")
                                .then(Commands.argument("message", StringArgumentType.greedyString())
                                        .executes(ctx -> talkToSukuna(ctx.getSource(), StringArgumentType.getString(ctx, "message")))
                                )
                                .executes(ctx -> talkToSukuna(ctx.getSource(), "Selam Sukuna, nasılsın?"))
                        )
                        .then(Commands.literal("fingers")
                                .then(Commands.argument("count", IntegerArgumentType.integer(0, 20))
                                        .executes(ctx -> setSukunaFingers(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "count")))
                                )
                        )
                )
                // Goku alt komutları
                .then(Commands.literal("goku")
                        .executes(ctx -> sendGokuHelp(ctx.getSource()))
                        .then(Commands.literal("enable").executes(ctx -> enableGoku(ctx.getSource(), true)))
                        .then(Commands.literal("disable").executes(ctx -> enableGoku(ctx.getSource(), false)))
                        .then(Commands.literal("form")
                                .then(Commands.argument("formName", StringArgumentType.word())
                                        .executes(ctx -> setGokuForm(ctx.getSource(), StringArgumentType.getString(ctx, "formName")))
                                )
                        )
                        .then(Commands.literal("hair")
                                .then(Commands.literal("on").executes(ctx -> setGokuHair(ctx.getSource(), true)))
                                .then(Commands.literal("off").executes(ctx -> setGokuHair(ctx.getSource(), false)))
                                .then(Commands.literal("toggle").executes(ctx -> toggleGokuHair(ctx.getSource())))
                        )
                )
                // Vergil alt komutları
                .then(Commands.literal("vergil")
                        .executes(ctx -> sendVergilHelp(ctx.getSource()))
                        .then(Commands.literal("enable").executes(ctx -> enableVergil(ctx.getSource(), true)))
                        .then(Commands.literal("disable").executes(ctx -> enableVergil(ctx.getSource(), false)))
                        .then(Commands.literal("concentration")
                                .then(Commands.argument("amount", IntegerArgumentType.integer(0, 300))
                                        .executes(ctx -> setVergilConcentration(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "amount")))
                                )
                        )
                )
                // Luffy alt komutları
                .then(Commands.literal("luffy")
                        .executes(ctx -> sendLuffyHelp(ctx.getSource()))
                        .then(Commands.literal("enable").executes(ctx -> enableLuffy(ctx.getSource(), true)))
                        .then(Commands.literal("disable").executes(ctx -> enableLuffy(ctx.getSource(), false)))
                        .then(Commands.literal("gear")
                                .then(Commands.argument("level", IntegerArgumentType.integer(1, 2))
                                        .executes(ctx -> setLuffyGear(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "level")))
                                )
                        )
                )
                // Naruto alt komutları
                .then(Commands.literal("naruto")
                        .executes(ctx -> sendNarutoHelp(ctx.getSource()))
                        .then(Commands.literal("enable").executes(ctx -> enableNaruto(ctx.getSource(), true)))
                        .then(Commands.literal("disable").executes(ctx -> enableNaruto(ctx.getSource(), false)))
                        .then(Commands.literal("form")
                                .then(Commands.argument("formName", StringArgumentType.word())
                                        .executes(ctx -> setNarutoForm(ctx.getSource(), StringArgumentType.getString(ctx, "formName")))
                                )
                        )
                )
                // Göksel Kılıç alt komutları
                .then(Commands.literal("kerem")
                        .executes(ctx -> sendIsmailHelp(ctx.getSource()))
                        .then(Commands.literal("give").executes(ctx -> giveIsmailBlade(ctx.getSource())))
                        .then(Commands.literal("enable").executes(ctx -> enableIsmail(ctx.getSource(), true)))
                        .then(Commands.literal("disable").executes(ctx -> enableIsmail(ctx.getSource(), false)))
                        .then(Commands.literal("reset").executes(ctx -> resetIsmailCooldown(ctx.getSource())))
                )
                // Temizle (cleanse) / Sıfırla (reset) komutları
                .then(Commands.literal("cleanse")
                        .executes(ctx -> cleansePlayer(ctx.getSource()))
                )
                .then(Commands.literal("reset")
                        .executes(ctx -> cleansePlayer(ctx.getSource()))
                )
                // HUD yönetim komutları
                .then(Commands.literal("hud")
                        .executes(ctx -> toggleHudCommand(ctx.getSource()))
                        .then(Commands.literal("toggle").executes(ctx -> toggleHudCommand(ctx.getSource())))
                        .then(Commands.literal("on").executes(ctx -> setHudCommand(ctx.getSource(), true)))
                        .then(Commands.literal("off").executes(ctx -> setHudCommand(ctx.getSource(), false)))
                )
                // Sunucu Dünya Etkinlikleri Otomasyon Yönetimi
                .then(Commands.literal("events")
                        .executes(ctx -> sendEventsStatus(ctx.getSource()))
                        .then(Commands.literal("toggle").requires(source -> source.hasPermission(2)).executes(ctx -> toggleEventsCommand(ctx.getSource())))
                        .then(Commands.literal("on").requires(source -> source.hasPermission(2)).executes(ctx -> setEventsCommand(ctx.getSource(), true)))
                        .then(Commands.literal("off").requires(source -> source.hasPermission(2)).executes(ctx -> setEventsCommand(ctx.getSource(), false)))
                        .then(Commands.literal("turbo")
                                .requires(source -> source.hasPermission(2))
                                .executes(ctx -> toggleTurboEventCommand(ctx.getSource()))
                                .then(Commands.literal("toggle").executes(ctx -> toggleTurboEventCommand(ctx.getSource())))
                                .then(Commands.literal("on").executes(ctx -> setTurboEventCommand(ctx.getSource(), true)))
                                .then(Commands.literal("off").executes(ctx -> setTurboEventCommand(ctx.getSource(), false)))
                        )
                )
                // Gezgin Ustası (Wandering Master) kontrol komutları
                .then(Commands.literal("master")
                        .then(Commands.literal("spawn")
                                .executes(ctx -> spawnWanderingMaster(ctx.getSource()))
                        )
                )
                // Hero Phone Komutları
                .then(Commands.literal("phone")
                        .then(Commands.literal("give").executes(ctx -> giveHeroPhone(ctx.getSource())))
                        .then(Commands.literal("unlock")
                                .then(Commands.argument("hero", StringArgumentType.word())
                                        .executes(ctx -> unlockPhoneHero(ctx.getSource(), StringArgumentType.getString(ctx, "hero")))
                                )
                        )
                        .then(Commands.literal("reset").executes(ctx -> resetPhone(ctx.getSource())))
                )
                // Event sub commands (e.g. /powercraft event chad kidnap)
                .then(Commands.literal("event")
                        .then(Commands.literal("chad")
                                .then(Commands.literal("kidnap")
                                        .requires(source -> source.hasPermission(2)) // Level 2 Admin (OP)
                                        .executes(ctx -> triggerChadKidnapCommand(ctx.getSource()))
                                )
                        )
                )
                // Root alias to quickly trigger the event (requires level 2 permission)
                .then(Commands.literal("kidnap")
                        .requires(source -> source.hasPermission(2))
                        .executes(ctx -> triggerChadKidnapCommand(ctx.getSource()))
                )
                // Rehber / Dil Bilgilendirmesi (Language / Guide)
                .then(Commands.literal("language")
                        .executes(ctx -> showLanguageInfo(ctx.getSource()))
                        .then(Commands.argument("lang", StringArgumentType.word())
                                .executes(ctx -> showLanguageHint(ctx.getSource(), StringArgumentType.getString(ctx, "lang")))
                        )
                )
        );
    }

    /**
     * Reached from both /powercraft event chad kidnap and the root kidnap alias, each guarded by
     * permission level 2. The boolean returned by ChadAbductionHandler.forceTriggerAbduction picks
     * between the success and failure translation keys, so the wording comes from the language
     * files rather than from literals in this class.
     */
    private static int triggerChadKidnapCommand(CommandSourceStack source) {
        if (source.getEntity() instanceof ServerPlayer player) {
            boolean success = ChadAbductionHandler.forceTriggerAbduction(player);
            if (success) {
                // Passing true to sendSuccess also broadcasts the feedback to other operators and
                // the server log, unlike the false used by the help menus, which keeps those lines
                // private to the caller.
                source.sendSuccess(() -> Component.translatable("command.powercraft.chad_kidnap_success"), true);
                return 1;
            } else {
                source.sendFailure(Component.translatable("command.powercraft.chad_kidnap_failed"));
                return 0;
            }
        }
        // A source with no player entity, such as the console or a command block, ends up here and
        // gets the player_only key with result 0.
        source.sendFailure(Component.translatable("command.powercraft.player_only"));
        return 0;
    }

    /**
     * Runs for a bare /powercraft. sendSuccess takes a supplier, so each component is built only
     * when the feedback is actually delivered. The entries are numbered by hand inside their
     * labels, so inserting a character means renumbering every label after it.
     */
    private static int sendMainHelpMenu(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("§6§l================ POWERCRAFT KARAKTER SİSTEMİ ================"), false);
        source.sendSuccess(() -> createClickableLink("§b§l[1] GOJO SATORU", "/powercraft gojo enable", "§7Sonsuzluk, Mavi, Kırmızı, Mor & Sınırsız Boşluk"), false);
        source.sendSuccess(() -> createClickableLink("§e§l[2] ESCANOR (THE ONE)", "/powercraft escanor enable", "§7Güneş Gücü, Zalim Güneş & Dev Beden"), false);
        source.sendSuccess(() -> createClickableLink("§c§l[3] TURBO NİNE", "/powercraft turbo enable", "§7700 km/h Süper Hız, Pençe, Kükreme & Su Üstünde Koşma"), false);
        source.sendSuccess(() -> createClickableLink("§9§l[4] RİMURU TEMPEST", "/powercraft rimuru enable", "§7Büyük Bilge, Oburluk & Mob Dönüşüm Efektleri"), false);
        source.sendSuccess(() -> createClickableLink("§5§l[5] SUNG JIN-WOO (GÖLGE HÜKÜMDARI)", "/powercraft jinwoo enable", "§7Gölge Çıkarma (Arise), Komutan Igris, Gizlilik & Telekinezi"), false);
        source.sendSuccess(() -> createClickableLink("§4§l[6] RYOMEN SUKUNA (LANETLER KRALI)", "/powercraft sukuna enable", "§7Cleave, Dismantle, Fuga Alev Oku & Kusursuz Tapınak"), false);
        // This entry runs the give subcommand of its branch rather than enable, so clicking it
        // only hands over the item through giveIsmailBlade and does not set the power's active
        // flag.
        source.sendSuccess(() -> createClickableLink("§6§l[7] KEREM'İN GÖKSEL KILICI", "/powercraft kerem give", "§714 Özel Yetenek, Zaman Bükümü, Süpernova & İlah Formu"), false);
        source.sendSuccess(() -> createClickableLink("§e§l[8] SAİTAMA (ONE PUNCH MAN)", "/powercraft saitama enable", "§7Ciddi Yumruk, Ardışık Yumruklar & Zemin Çevirme"), false);
        source.sendSuccess(() -> createClickableLink("§6§l[9] SON GOKU (SAIYAN)", "/powercraft goku enable", "§7Süper Saiyan, Ultra Instinct, Kamehameha, Anlık İletim & Genki Dama"), false);
        source.sendSuccess(() -> createClickableLink("§9§l[10] VERGIL (DEVIL MAY CRY)", "/powercraft vergil enable", "§7Yamato, Sin Devil Trigger, Judgement Cut & JCE"), false);
        source.sendSuccess(() -> createClickableLink("§6§l[11] MONKEY D. LUFFY (ONE PIECE)", "/powercraft luffy enable", "§7Lastik İnsan, Gear 2 Jet Mode, Gatling, Rocket, Red Hawk & Haki"), false);
        source.sendSuccess(() -> createClickableLink("§e§l[12] NARUTO UZUMAKI (NARUTO SHIPPUDEN)", "/powercraft naruto enable", "§7Dokuz Kuyruklu Çakra, Sage Mode, KCM2, Rasengan, Gölge Klonları & Bijuu Bombası"), false);
        // Points at /powercraft reset, which is registered as a second literal for the same
        // cleansePlayer handler as /powercraft cleanse.
        source.sendSuccess(() -> createClickableLink("§c§l[ARINDIR / SIFIRLA] TÜM GÜÇLERİ TEMİZLE", "/powercraft reset", "§7Üzerindeki tüm anime güçlerini arındırıp sıfırlar"), false);
        source.sendSuccess(() -> createClickableLink("§a§l[HUD] GÜÇ HUD GÖSTERGELERİ (KAPAT/AÇ)", "/powercraft hud toggle", "§7Ekrandaki Güç HUD Göstergelerini Aç/Kapat (Kısayol: O Tuşu)"), false);
        // Clicking this runs /powercraft events, which anyone may open; the switches it links to
        // are the parts that need permission level 2.
        source.sendSuccess(() -> createClickableLink("§d§l[EVENT] DÜNYA ETKİNLİKLERİ YÖNETİMİ", "/powercraft events", "§77. Gün Gece Yarısı Ele Geçirme vb. Otomatik Etkinlikleri Yönet"), false);
        source.sendSuccess(() -> createClickableLink("§b§l[DİL / LANGUAGE] DİL REHBERİ (TR & EN)", "/powercraft language", "§7Minecraft Dil Seçimi / Language Guide (TR & EN)"), false);
        source.sendSuccess(() -> Component.literal("§7(Komutu çalıştırmak için metne tıklayabilirsin!)"), false);
        return 1;
    }

    /**
     * Builds one clickable chat line. The label gets a grey click hint appended, a RUN_COMMAND
     * click event has the client send the command as the player who clicks, and the hover tooltip
     * shows hoverText followed by a line naming the command. Because the command runs as whoever
     * clicks, permission checks apply to that player. Example: command "/powercraft gojo enable"
     * gives a tooltip ending in "Tıkla: /powercraft gojo enable".
     */
    private static MutableComponent createClickableLink(String text, String command, String hoverText) {
        return Component.literal(text + " §7(Açmak için Tıkla)")
                .withStyle(style -> style
                        .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command))
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal(hoverText + "\n§aTıkla: " + command)))
                );
    }

    /**
     * Bare /powercraft gojo offers the two clickable toggles and returns 1 without touching player
     * data. The escanor, turbo, rimuru and jinwoo help handlers below use the same two-line form,
     * so none of them links argument subcommands such as turbo speed or rimuru form.
     */
    private static int sendGojoHelp(CommandSourceStack source) {
        source.sendSuccess(() -> createClickableLink("§b§l[Gojo Satoru] Gücünü Aç", "/powercraft gojo enable", "Gojo Gücünü Aktifleştir"), false);
        source.sendSuccess(() -> createClickableLink("§c§l[Gojo Satoru] Gücünü Kapat", "/powercraft gojo disable", "Gojo Gücünü Kapat"), false);
        return 1;
    }

    private static int sendEscanorHelp(CommandSourceStack source) {
        source.sendSuccess(() -> createClickableLink("§e§l[Escanor] Gücünü Aç", "/powercraft escanor enable", "Escanor Gücünü Aktifleştir"), false);
        source.sendSuccess(() -> createClickableLink("§c§l[Escanor] Gücünü Kapat", "/powercraft escanor disable", "Escanor Gücünü Kapat"), false);
        return 1;
    }

    private static int sendTurboHelp(CommandSourceStack source) {
        source.sendSuccess(() -> createClickableLink("§c§l[Turbo Nine] Gücünü Aç", "/powercraft turbo enable", "Turbo Nine Gücünü Aktifleştir"), false);
        source.sendSuccess(() -> createClickableLink("§7[Turbo Nine] Gücünü Kapat", "/powercraft turbo disable", "Turbo Nine Gücünü Kapat"), false);
        return 1;
    }

    private static int sendRimuruHelp(CommandSourceStack source) {
        source.sendSuccess(() -> createClickableLink("§9§l[Rimuru Tempest] Gücünü Aç", "/powercraft rimuru enable", "Rimuru Gücünü Aktifleştir"), false);
        source.sendSuccess(() -> createClickableLink("§7[Rimuru Tempest] Gücünü Kapat", "/powercraft rimuru disable", "Rimuru Gücünü Kapat"), false);
        return 1;
    }

    private static int sendJinWooHelp(CommandSourceStack source) {
        source.sendSuccess(() -> createClickableLink("§5§l[Sung Jin-Woo] Gücünü Aç", "/powercraft jinwoo enable", "Jin-Woo Gücünü Aktifleştir"), false);
        source.sendSuccess(() -> createClickableLink("§7[Sung Jin-Woo] Gücünü Kapat", "/powercraft jinwoo disable", "Jin-Woo Gücünü Kapat"), false);
        return 1;
    }

    /**
     * Serves both /powercraft cleanse and /powercraft reset. The success flag from
     * PowerManager.cleanseAllPowers becomes the result count, 1 or 0, and this method sends no
     * message itself. A non-player source skips the block and still returns 1 with no effect.
     */
    private static int cleansePlayer(CommandSourceStack source) {
        if (source.getEntity() instanceof ServerPlayer player) {
            boolean success = PowerManager.cleanseAllPowers(player);
            return success ? 1 : 0;
        }
        return 1;
    }

    /**
     * Template for most enable handlers. The canAcquirePower gate runs only when turning a power
     * on, so disabling always goes through; a refusal returns 0 and this method sends nothing in
     * that case. A non-player source returns 1 with no effect.
     */
    private static int enableGojo(CommandSourceStack source, boolean enable) {
        if (source.getEntity() instanceof ServerPlayer player) {
            if (enable && !PowerManager.canAcquirePower(player, PowerType.GOJO)) {
                return 0;
            }
            GojoData data = player.getData(PowerCraftMod.GOJO_DATA.get());
            // The flag is changed before the payload is built, so the getters read in the payload
            // below return the new state.
            data.setActive(enable);
            player.sendSystemMessage(Component.literal(enable 
                ? "§b§l[GOJO SATORU] §aGöz Bağı Çıkarıldı! Sonsuzluk Gücü Aktif." 
                : "§b§l[GOJO SATORU] §cGüç Kapatıldı."));
            // Sent to every connected player, not only the caller, so other clients see this
            // player's state; the four cooldowns travel as stored, since toggling does not touch
            // them.
            PacketDistributor.sendToAllPlayers(new GojoSyncPayload(
                    player.getUUID(), data.isActive(), data.isInfinityActive(),
                    data.getBlueCooldown(), data.getRedCooldown(), data.getPurpleCooldown(), data.getDomainCooldown()
            ));
        }
        return 1;
    }

    /**
     * Same gate as enableGojo. The chosen-wielder flag is set to the same value as active, so
     * disabling clears both and enabling sets both.
     */
    private static int enableEscanor(CommandSourceStack source, boolean enable) {
        if (source.getEntity() instanceof ServerPlayer player) {
            if (enable && !PowerManager.canAcquirePower(player, PowerType.ESCANOR)) {
                return 0;
            }
            EscanorData data = player.getData(PowerCraftMod.ESCANOR_DATA.get());
            data.setActive(enable);
            data.setChosenWielder(enable);
            player.sendSystemMessage(Component.literal(enable 
                ? "§e§l[ESCANOR] §aGüneş Gücü Uyarlandı!" 
                : "§e§l[ESCANOR] §cGüç Kapatıldı."));
            // Built after both setters so the broadcast carries the toggled flag together with the
            // stored power and charge values.
            PacketDistributor.sendToAllPlayers(new EscanorSyncPayload(player.getUUID(), data.isActive(), data.getPower(), data.isCharging(), data.getChargeTicks()));
        }
        return 1;
    }

    /**
     * Enabling sets both active and pact-formed. Disabling also zeroes the coexistence day count
     * and the dash, claw and roar cooldowns and restores step height. Enable does not set the day
     * count, so after a disable the count starts again from 0.
     */
    private static int enableTurbo(CommandSourceStack source, boolean enable) {
        if (source.getEntity() instanceof ServerPlayer player) {
            if (enable && !PowerManager.canAcquirePower(player, PowerType.TURBO)) {
                return 0;
            }
            TurboData data = player.getData(PowerCraftMod.TURBO_DATA.get());
            data.setActive(enable);
            data.setPactFormed(enable);
            if (!enable) {
                // Pakt koparıldığında bekleme sürelerini ve basamak yüksekliğini sıfırla
                data.setCoexistenceDays(0);
                data.setDashCooldown(0);
                data.setClawCooldown(0);
                data.setRoarCooldown(0);
                
                // The base STEP_HEIGHT goes back to 0.6 blocks, the vanilla player default; if the
                // attribute instance is null the reset is skipped.
                AttributeInstance stepAttr = player.getAttribute(Attributes.STEP_HEIGHT);
                if (stepAttr != null) {
                    stepAttr.setBaseValue(0.6D);
                }
            }
            player.sendSystemMessage(Component.literal(enable 
                ? "§c§l[TURBO NİNE] §aSüper Hız Gücü Aktif!" 
                : "§c§l[TURBO NİNE] §cGüç Kapatıldı."));
            // Broadcast after the reset, so every client receives the zeroed counters and the
            // cleared pact flag.
            PacketDistributor.sendToAllPlayers(new TurboSyncPayload(
                    player.getUUID(), data.isActive(), data.getCoexistenceDays(), data.isPactFormed(), data.getSpeedLevel(),
                    data.getDashCooldown(), data.getClawCooldown(), data.getRoarCooldown()
            ));
        }
        return 1;
    }

    /**
     * The level arrives already limited to 1..6 by the argument type. The displayed speed is level
     * times 100, so level 3 prints "3 / 6 (300 km/h)". The level is stored whether or not the
     * power is active, and every other field is re-sent as it stands.
     */
    private static int setTurboSpeed(CommandSourceStack source, int speedLevel) {
        if (source.getEntity() instanceof ServerPlayer player) {
            TurboData data = player.getData(PowerCraftMod.TURBO_DATA.get());
            data.setSpeedLevel(speedLevel);
            player.sendSystemMessage(Component.literal("§c§l[TURBO NİNE] §eHız Seviyesi: " + speedLevel + " / 6 (" + (speedLevel * 100) + " km/h)"));
            PacketDistributor.sendToAllPlayers(new TurboSyncPayload(
                    player.getUUID(), data.isActive(), data.getCoexistenceDays(), data.isPactFormed(), data.getSpeedLevel(),
                    data.getDashCooldown(), data.getClawCooldown(), data.getRoarCooldown()
            ));
        }
        return 1;
    }

    /**
     * Toggles only the active flag; the current form, unlocked forms and the three cooldowns keep
     * their values and are re-sent unchanged in the broadcast.
     */
    private static int enableRimuru(CommandSourceStack source, boolean enable) {
        if (source.getEntity() instanceof ServerPlayer player) {
            if (enable && !PowerManager.canAcquirePower(player, PowerType.RIMURU)) {
                return 0;
            }
            RimuruData data = player.getData(PowerCraftMod.RIMURU_DATA.get());
            data.setActive(enable);
            player.sendSystemMessage(Component.literal(enable
                    ? "§9§l[RİMURU TEMPEST] §aBüyük Bilge Uyanıyor!"
                    : "§9§l[RİMURU TEMPEST] §cGüç Kapatıldı."));
            PacketDistributor.sendToAllPlayers(new RimuruSyncPayload(
                    player.getUUID(), data.isActive(), data.isSageActive(),
                    data.getGluttonyCooldown(), data.getBlackFlameCooldown(), data.getMegiddoCooldown(),
                    data.getCurrentForm(), data.getUnlockedForms()
            ));
        }
        return 1;
    }

    /**
     * Stores the word lowercased and echoes it uppercased, so "Slime" is saved as "slime" and
     * shown as "SLIME". Any single word is accepted here; the unlocked-forms list is only read to
     * fill the payload.
     */
    private static int setRimuruForm(CommandSourceStack source, String formName) {
        if (source.getEntity() instanceof ServerPlayer player) {
            RimuruData data = player.getData(PowerCraftMod.RIMURU_DATA.get());
            data.setCurrentForm(formName.toLowerCase());
            player.sendSystemMessage(Component.literal("§9§l[RİMURU TEMPEST] §aForm Değiştirildi: §e§l" + formName.toUpperCase()));
            PacketDistributor.sendToAllPlayers(new RimuruSyncPayload(
                    player.getUUID(), data.isActive(), data.isSageActive(),
                    data.getGluttonyCooldown(), data.getBlackFlameCooldown(), data.getMegiddoCooldown(),
                    data.getCurrentForm(), data.getUnlockedForms()
            ));
        }
        return 1;
    }

    /**
     * Same gate and broadcast pattern as the other enable handlers. Only active changes, while the
     * shadow counts, last killed entity type and all six cooldowns are read back unchanged into
     * the payload.
     */
    private static int enableJinWoo(CommandSourceStack source, boolean enable) {
        if (source.getEntity() instanceof ServerPlayer player) {
            if (enable && !PowerManager.canAcquirePower(player, PowerType.JINWOO)) {
                return 0;
            }
            JinWooData data = player.getData(PowerCraftMod.JINWOO_DATA.get());
            data.setActive(enable);
            player.sendSystemMessage(Component.literal(enable
                    ? "§5§l[SUNG JIN-WOO] §dGölge Hükümdarı Gücü Uyarlandı!"
                    : "§5§l[SUNG JIN-WOO] §cGüç Kapatıldı."));
            PacketDistributor.sendToAllPlayers(new JinWooSyncPayload(
                    player.getUUID(), data.isActive(), data.getShadowSoldierCount(), data.isStealthActive(), data.isDaggerStored(), data.getLastKilledEntityType(),
                    data.getShadowArmyCounts(), data.getAriseCooldown(), data.getExchangeCooldown(), data.getDominatorCooldown(), data.getDomainCooldown(), data.getStealthCooldown(), data.getStoreCooldown()
            ));
        }
        return 1;
    }

    /**
     * After flipping active it calls save on the data with the player before any item is given; on
     * enable it then adds one Hero Glove stack to the inventory.
     */
    private static int enableSaitama(CommandSourceStack source, boolean enable) {
        if (source.getEntity() instanceof ServerPlayer player) {
            if (enable && !PowerManager.canAcquirePower(player, PowerType.SAITAMA)) {
                return 0;
            }
            SaitamaData data = player.getData(PowerCraftMod.SAITAMA_DATA.get());
            data.setActive(enable);
            data.save(player);
            
            if (enable) {
                // Envantere fiziksel Kahraman Eldiveni ver (Hero Glove)
                player.getInventory().add(new ItemStack(com.alverex.powercraft.PowerCraftMod.HERO_GLOVE.get()));
            }
            
            player.sendSystemMessage(Component.literal(enable
                    ? "§e§l[SAITAMA] §aOne Punch Man Gücü Aktif! Kırmızı Eldiven Envanterinize Eklendi."
                    : "§e§l[SAITAMA] §cGüç Kapatıldı."));
            // The serious-mode flag and the three cooldowns are sent as stored, since only the
            // active flag was changed above.
            PacketDistributor.sendToAllPlayers(new SaitamaSyncPayload(
                    player.getUUID(), data.isActive(), data.isSeriousMode(), 
                    data.getConsecutiveCooldown(), data.getSeriousPunchCooldown(), data.getTableFlipCooldown()
            ));
        }
        return 1;
    }

    /**
     * Prints a single plain usage line instead of clickable links, so clicking it runs nothing.
     */
    private static int sendSaitamaHelp(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("§e§l[SAITAMA COMMANDS] §f/powercraft saitama enable|disable"), false);
        return 1;
    }

    /**
     * Toggling active leaves the finger count, Mahoraga flag, rampage state and the cooldowns
     * untouched; they travel in the broadcast as stored.
     */
    private static int enableSukuna(CommandSourceStack source, boolean enable) {
        if (source.getEntity() instanceof ServerPlayer player) {
            if (enable && !PowerManager.canAcquirePower(player, PowerType.SUKUNA)) {
                return 0;
            }
            SukunaData data = player.getData(PowerCraftMod.SUKUNA_DATA.get());
            data.setActive(enable);
            player.sendSystemMessage(Component.literal(enable
                    ? "§4§l[RYOMEN SUKUNA] §cLanetler Kralı Gücü Aktifleştirildi!"
                    : "§4§l[RYOMEN SUKUNA] §cGüç Kapatıldı."));
            PacketDistributor.sendToAllPlayers(new SukunaSyncPayload(
                    player.getUUID(), data.isActive(), data.isDomainActive(), data.isMahoragaActive(), data.getFingerCount(), data.getRampageTicks(), data.getRampageCooldown(), data.getCleaveCooldown(), data.getFugaCooldown(), data.getWorldSlashCooldown(), data.getShrineCooldown()
            ));
        }
        return 1;
    }

    /**
     * Reached with the greedy message argument, or with a fixed Turkish greeting when talk is
     * typed with no message. The exchange is left entirely to
     * SukunaDialogueHandler.handlePlayerTalk, the power's active flag is not read here, and a
     * non-player source returns 1 with no effect.
     */
    private static int talkToSukuna(CommandSourceStack source, String message) {
        if (source.getEntity() instanceof ServerPlayer player) {
            SukunaDialogueHandler.handlePlayerTalk(player, message);
            return 1;
        }
        return 1;
    }

    /**
     * The count is bounded 0..20 by the parser. At 10 or more the Mahoraga flag is switched on and
     * a second message is sent. A count below 10 leaves the flag as it was, so setting 12 and then
     * 5 keeps it true.
     */
    private static int setSukunaFingers(CommandSourceStack source, int count) {
        if (source.getEntity() instanceof ServerPlayer player) {
            SukunaData data = player.getData(PowerCraftMod.SUKUNA_DATA.get());
            data.setFingerCount(count);
            player.sendSystemMessage(Component.literal("§4§l[RYOMEN SUKUNA] §cÖzümsenen Parmak Sayısı Ayarlandı: " + count + "/20"));
            
            if (count >= 10) {
                data.setMahoragaActive(true);
                player.sendSystemMessage(Component.literal("§6§l[MAHORAGA ÇARKI] §e10 parmak sınırına ulaşıldı, Mahoraga Çarkı açıldı!"));
            }
            
            // Sent after the optional Mahoraga change so the broadcast carries both the new count
            // and the flag.
            PacketDistributor.sendToAllPlayers(new SukunaSyncPayload(
                    player.getUUID(), data.isActive(), data.isDomainActive(), data.isMahoragaActive(), data.getFingerCount(), data.getRampageTicks(), data.getRampageCooldown(), data.getCleaveCooldown(), data.getFugaCooldown(), data.getWorldSlashCooldown(), data.getShrineCooldown()
            ));
        }
        return 1;
    }

    /**
     * Prints a plain usage line listing enable, disable, talk and fingers with its 0..20 range;
     * nothing here is clickable.
     */
    private static int sendSukunaHelp(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("§4§l[RYOMEN SUKUNA] §f/powercraft sukuna enable|disable|talk <mesaj>|fingers <0-20>"), false);
        return 1;
    }

    /**
     * Links enable, disable and the hair toggle; form changes are not linked and have to be typed
     * as /powercraft goku form followed by a name.
     */
    private static int sendGokuHelp(CommandSourceStack source) {
        source.sendSuccess(() -> createClickableLink("§6§l[Son Goku] Gücünü Aç", "/powercraft goku enable", "Goku / Saiyan Gücünü Aktifleştir"), false);
        source.sendSuccess(() -> createClickableLink("§c§l[Son Goku] Gücünü Kapat", "/powercraft goku disable", "Goku / Saiyan Gücünü Kapat"), false);
        source.sendSuccess(() -> createClickableLink("§e§l[Son Goku] 3D Saç Modelini Değiştir", "/powercraft goku hair toggle", "3D Saç Modelini Aç / Kapat"), false);
        return 1;
    }

    /**
     * Enabling adds a four-star dragon ball stack. Disabling resets the form to 0 and removes
     * flight from players outside creative and spectator, whose game modes grant flight on their
     * own. onUpdateAbilities sends the changed abilities to the client so it stops flying as well.
     */
    private static int enableGoku(CommandSourceStack source, boolean enable) {
        if (source.getEntity() instanceof ServerPlayer player) {
            if (enable && !PowerManager.canAcquirePower(player, PowerType.GOKU)) {
                return 0;
            }
            GokuData data = player.getData(com.alverex.powercraft.PowerCraftMod.GOKU_DATA.get());
            data.setActive(enable);
            
            if (enable) {
                // 4-Yıldızlı Ejderha Küresini envantere ver
                player.getInventory().add(new ItemStack(com.alverex.powercraft.PowerCraftMod.FOUR_STAR_DRAGON_BALL.get()));
            } else {
                data.setForm(0); // Kapatılınca taban forma sıfırla
                if (!player.isCreative() && !player.isSpectator()) {
                    player.getAbilities().mayfly = false;
                    player.getAbilities().flying = false;
                    player.onUpdateAbilities();
                }
            }
            
            player.sendSystemMessage(Component.literal(enable 
                ? "§6§l[SON GOKU] §a4-Yıldızlı Ejderha Küresi Uyandı! Saiyan Gücü Aktif." 
                : "§6§l[SON GOKU] §cGüç Kapatıldı."));
                
            // Sending is delegated to GokuPacketHandler.syncGoku, so who receives the Goku state
            // is decided there rather than by a payload built in this class.
            GokuPacketHandler.syncGoku(player, data);
        }
        return 1;
    }

    /**
     * Maps case-insensitive aliases to form numbers: "ssj", "super_saiyan" or "1" give 1; "ui",
     * "ultra_instinct" or "2" give 2; any other word falls to base form 0 without an error. The
     * title switch reads the resolved number, so "SSJ" reports SÜPER SAİYAN.
     */
    private static int setGokuForm(CommandSourceStack source, String formName) {
        if (source.getEntity() instanceof ServerPlayer player) {
            GokuData data = player.getData(com.alverex.powercraft.PowerCraftMod.GOKU_DATA.get());
            int form = switch (formName.toLowerCase()) {
                case "ssj", "super_saiyan", "1" -> 1;
                case "ui", "ultra_instinct", "2" -> 2;
                default -> 0;
            };
            data.setForm(form);
            String title = switch (form) {
                case 1 -> "§e§lSÜPER SAİYAN";
                case 2 -> "§b§lULTRA INSTINCT";
                default -> "§7TABAN FORM";
            };
            player.sendSystemMessage(Component.literal("§6§l[SON GOKU] §aForm Değiştirildi: " + title));
            GokuPacketHandler.syncGoku(player, data);
        }
        return 1;
    }

    /**
     * Sets the render-hair flag to an explicit value; the off message tells the player their own
     * skin hair will show instead.
     */
    private static int setGokuHair(CommandSourceStack source, boolean renderHair) {
        if (source.getEntity() instanceof ServerPlayer player) {
            GokuData data = player.getData(com.alverex.powercraft.PowerCraftMod.GOKU_DATA.get());
            data.setRenderHair(renderHair);
            player.sendSystemMessage(Component.literal(renderHair 
                ? "§6§l[SON GOKU] §a3D Saiyan Saç Modeli: §lAÇIK" 
                : "§6§l[SON GOKU] §c3D Saiyan Saç Modeli: §lKAPALI §7(Kendi skin saçın görünecek)"));
            GokuPacketHandler.syncGoku(player, data);
        }
        return 1;
    }

    /**
     * Reads the current flag and stores its negation before messaging, so both the message and the
     * sync reflect the new state.
     */
    private static int toggleGokuHair(CommandSourceStack source) {
        if (source.getEntity() instanceof ServerPlayer player) {
            GokuData data = player.getData(com.alverex.powercraft.PowerCraftMod.GOKU_DATA.get());
            boolean newState = !data.isRenderHair();
            data.setRenderHair(newState);
            
            player.sendSystemMessage(Component.literal(newState 
                ? "§6§l[SON GOKU] §a3D Saiyan Saç Modeli: §lAÇIK" 
                : "§6§l[SON GOKU] §c3D Saiyan Saç Modeli: §lKAPALI §7(Kendi skin saçın görünecek)"));
            GokuPacketHandler.syncGoku(player, data);
        }
        return 1;
    }

    /**
     * Links the four subcommands of the blade branch: give, enable, disable and reset of the
     * ultimate cooldowns.
     */
    private static int sendIsmailHelp(CommandSourceStack source) {
        source.sendSuccess(() -> createClickableLink("§6§l[Kerem'in Kılıcı] Kılıcı Envantere Ver", "/powercraft kerem give", "Kerem'in Göksel Kılıcını Al"), false);
        source.sendSuccess(() -> createClickableLink("§a§l[Kerem'in Kılıcı] Gücünü Aç", "/powercraft kerem enable", "Kerem'in Gücünü Aktifleştir"), false);
        source.sendSuccess(() -> createClickableLink("§c§l[Kerem'in Kılıcı] Gücünü Kapat", "/powercraft kerem disable", "Kerem'in Gücünü Kapat"), false);
        source.sendSuccess(() -> createClickableLink("§e§l[Kerem'in Kılıcı] Ulti Bekleme Süresini Sıfırla", "/powercraft kerem reset", "Kıyamet Yargısı Süresini Sıfırla"), false);
        return 1;
    }

    /**
     * Hands over the blade item only when canAcquirePower allows that power, returning 0
     * otherwise. The data's active flag is not changed here; that only happens through
     * enableIsmail.
     */
    private static int giveIsmailBlade(CommandSourceStack source) {
        if (source.getEntity() instanceof ServerPlayer player) {
            if (PowerManager.canAcquirePower(player, PowerType.ISMAILS_BLADE)) {
                player.getInventory().add(new ItemStack(com.alverex.powercraft.PowerCraftMod.ISMAILS_BLADE.get()));
                player.sendSystemMessage(Component.literal("§6§l[KEREM'İN KILICI] §eGöksel Kılıç envanterine verildi! [Sağ Tık / Sol Tık / V Yetenek Çarkı]"));
            } else {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Disabling zeroes the judgment, domain and eye cooldowns, while enabling leaves them as
     * stored and adds a blade stack. The broadcast reads the cooldowns after this step, so after a
     * disable all three reach clients as 0.
     */
    private static int enableIsmail(CommandSourceStack source, boolean enable) {
        if (source.getEntity() instanceof ServerPlayer player) {
            if (enable && !PowerManager.canAcquirePower(player, PowerType.ISMAILS_BLADE)) {
                return 0;
            }
            IsmailsBladeData data = player.getData(com.alverex.powercraft.PowerCraftMod.ISMAILS_BLADE_DATA.get());
            data.setActive(enable);
            if (!enable) {
                data.setJudgmentCooldown(0);
                data.setDomainCooldown(0);
                data.setEyeCooldown(0);
            }
            if (enable) {
                player.getInventory().add(new ItemStack(com.alverex.powercraft.PowerCraftMod.ISMAILS_BLADE.get()));
            }
            player.sendSystemMessage(Component.literal(enable
                    ? "§6§l[KEREM'İN KILICI] §aGöksel Güç ve Kılıç Aktifleştirildi!"
                    : "§6§l[KEREM'İN KILICI] §cGüç Kapatıldı."));
            PacketDistributor.sendToAllPlayers(new IsmailsBladeSyncPayload(player.getUUID(), data.isActive(), data.isPassiveBuffsActive(), data.isTruthSightActive(), data.isAwakenedForm(), data.getJudgmentCooldown(), data.getDomainCooldown(), data.getEyeCooldown()));
        }
        return 1;
    }

    /**
     * Zeroes the three cooldowns whether or not the power is active. Unlike the enable path, the
     * payload goes only to this player, and it passes literal zeros instead of reading the
     * getters, which matches the values just set.
     */
    private static int resetIsmailCooldown(CommandSourceStack source) {
        if (source.getEntity() instanceof ServerPlayer player) {
            IsmailsBladeData data = player.getData(com.alverex.powercraft.PowerCraftMod.ISMAILS_BLADE_DATA.get());
            if (data != null) {
                data.setJudgmentCooldown(0);
                data.setDomainCooldown(0);
                data.setEyeCooldown(0);
                
                // Anlık olarak 0'a çektiği klient ekranına senkronize et!
                PacketDistributor.sendToPlayer(player, new IsmailsBladeSyncPayload(
                    player.getUUID(), data.isActive(), data.isPassiveBuffsActive(), data.isTruthSightActive(), data.isAwakenedForm(),
                    0, 0, 0
                ));
                
                player.sendSystemMessage(Component.literal("§6§l[Kerem'in Gücü] §aKıyamet Yargısı ve Alan Genişletmesi bekleme süreleri tamamen sıfırlandı!"));
            }
        }
        return 1;
    }

    /**
     * ClientHudConfig.toggleHud returns the state after flipping and the message is picked from
     * that value. The command source is not consulted, so a player and the console run it the same
     * way.
     */
    private static int toggleHudCommand(CommandSourceStack source) {
        boolean newState = ClientHudConfig.toggleHud();
        source.sendSuccess(() -> Component.literal(newState
                ? "§e§l[POWERCRAFT HUD] §fGüç HUD Göstergeleri: §a§lAÇIK §7(O tuşu ile değiştirebilirsin)"
                : "§e§l[POWERCRAFT HUD] §fGüç HUD Göstergeleri: §c§lKAPALI §7(O tuşu ile değiştirebilirsin)"), false);
        return 1;
    }

    /**
     * Sets the flag to an explicit value, so repeating on or off leaves it unchanged, unlike
     * toggle.
     */
    private static int setHudCommand(CommandSourceStack source, boolean enable) {
        ClientHudConfig.setHudEnabled(enable);
        source.sendSuccess(() -> Component.literal(enable
                ? "§e§l[POWERCRAFT HUD] §fGüç HUD Göstergeleri: §a§lAÇIK §7(O tuşu ile değiştirebilirsin)"
                : "§e§l[POWERCRAFT HUD] §fGüç HUD Göstergeleri: §c§lKAPALI §7(O tuşu ile değiştirebilirsin)"), false);
        return 1;
    }

    /**
     * Open to any source. The turbo event is read with isTurboPossessionEnabled and shown beside
     * the master switch, and the two links below run the permission-gated toggles.
     */
    private static int sendEventsStatus(CommandSourceStack source) {
        boolean master = ServerEventConfig.isMasterEventsEnabled();
        ServerEventConfig.isTurboPossessionConfigured();
        boolean turboActive = ServerEventConfig.isTurboPossessionEnabled();
        
        source.sendSuccess(() -> Component.literal("§6§l======== POWERCRAFT DÜNYA ETKİNLİKLERİ YÖNETİMİ ========"), false);
        source.sendSuccess(() -> Component.literal("§eTüm Dünya Etkinlikleri (Genel): " + (master ? "§a§lAÇIK" : "§c§lKAPALI")), false);
        // Three outcomes: turbo enabled prints AÇIK; turbo disabled with master on prints KAPALI;
        // turbo disabled with master off prints DEVRE DIŞI. For example master off and turbo off
        // shows the DEVRE DIŞI form, while master off and turbo on still shows AÇIK.
        source.sendSuccess(() -> Component.literal("§eTurbo Nine (7. Gün Gece Yarısı Ele Geçirme): " + (turboActive ? "§a§lAÇIK" : (master ? "§c§lKAPALI" : "§7§lDEVRE DIŞI (Genel Kapalı)"))), false);
        source.sendSuccess(() -> Component.literal("§7--------------------------------------------------"), false);
        source.sendSuccess(() -> createClickableLink("§b[GENEL ETKİNLİKLERİ DEĞİŞTİR]", "/powercraft events toggle", "Tüm dünya etkinliklerini Aç / Kapat"), false);
        source.sendSuccess(() -> createClickableLink("§c[TURBO NİNE ETKİNLİĞİNİ DEĞİŞTİR]", "/powercraft events turbo toggle", "7. Gün Gece Yarısı Turbo Nine ele geçirmesini Aç / Kapat"), false);
        return 1;
    }

    /**
     * Flips the master switch for all automatic world events and reports the new state it returns;
     * true in sendSuccess broadcasts the change to other operators.
     */
    private static int toggleEventsCommand(CommandSourceStack source) {
        boolean newState = ServerEventConfig.toggleMasterEvents();
        source.sendSuccess(() -> Component.literal(newState
                ? "§a§l[POWERCRAFT EVENTS] §fTüm Otomatik Dünya Etkinlikleri: §a§lAÇILDI"
                : "§c§l[POWERCRAFT EVENTS] §fTüm Otomatik Dünya Etkinlikleri: §c§lKAPATILDI"), true);
        return 1;
    }

    /**
     * Explicit counterpart of toggleEventsCommand; the message reflects the requested value rather
     * than a value read back from ServerEventConfig.
     */
    private static int setEventsCommand(CommandSourceStack source, boolean enable) {
        ServerEventConfig.setMasterEventsEnabled(enable);
        source.sendSuccess(() -> Component.literal(enable
                ? "§a§l[POWERCRAFT EVENTS] §fTüm Otomatik Dünya Etkinlikleri: §a§lAÇILDI"
                : "§c§l[POWERCRAFT EVENTS] §fTüm Otomatik Dünya Etkinlikleri: §c§lKAPATILDI"), true);
        return 1;
    }

    /**
     * Flips only the turbo possession event. The master switch is separate, and the status screen
     * shows this event as disabled while the master is off, whatever this flag holds.
     */
    private static int toggleTurboEventCommand(CommandSourceStack source) {
        boolean newState = ServerEventConfig.toggleTurboPossession();
        source.sendSuccess(() -> Component.literal(newState
                ? "§a§l[TURBO EVENT] §fTurbo Nine 7. Gün Gece Yarısı Ele Geçirme Etkinliği: §a§lAÇILDI"
                : "§c§l[TURBO EVENT] §fTurbo Nine 7. Gün Gece Yarısı Ele Geçirme Etkinliği: §c§lKAPATILDI"), true);
        return 1;
    }

    /**
     * Explicit counterpart of toggleTurboEventCommand; the reply echoes the requested value and is
     * broadcast to operators.
     */
    private static int setTurboEventCommand(CommandSourceStack source, boolean enable) {
        ServerEventConfig.setTurboPossessionEnabled(enable);
        source.sendSuccess(() -> Component.literal(enable
                ? "§a§l[TURBO EVENT] §fTurbo Nine 7. Gün Gece Yarısı Ele Geçirme Etkinliği: §a§lAÇILDI"
                : "§c§l[TURBO EVENT] §fTurbo Nine 7. Gün Gece Yarısı Ele Geçirme Etkinliği: §c§lKAPATILDI"), true);
        return 1;
    }

    /**
     * Adds a plain-text key legend after the links; the keys in it are literal text, not read from
     * any binding, so they must be edited here by hand.
     */
    private static int sendVergilHelp(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("§9§l================ VERGIL (DEVIL MAY CRY) ================"), false);
        source.sendSuccess(() -> createClickableLink("§9§l[Vergil] Gücünü & Yamato'yu Aç", "/powercraft vergil enable", "Vergil Gücünü ve Yamato Kılıcını Aktifleştir"), false);
        source.sendSuccess(() -> createClickableLink("§c§l[Vergil] Gücünü Kapat", "/powercraft vergil disable", "Vergil Gücünü Kapat"), false);
        source.sendSuccess(() -> Component.literal("§7Tuşlar: §9[G] §fSDT Dönüşümü | §b[R] §fJudgement Cut | §b[B] §fTrick Action | §b[H] §fMirage Blades | §d[X] §fJudgement Cut End | §e[O] §fHUD"), false);
        return 1;
    }

    /**
     * Unlike the earlier enable handlers, a non-player source gets a failure message and 0.
     * Enabling fills concentration to 100 and SDT energy to 250 and adds Yamato only when
     * Inventory.contains finds no matching stack; disabling empties concentration and ends SDT. A
     * refused acquire returns 0 without a message from here.
     */
    private static int enableVergil(CommandSourceStack source, boolean enable) {
        if (source.getEntity() instanceof ServerPlayer player) {
            if (enable && !PowerManager.canAcquirePower(player, PowerType.VERGIL)) {
                return 0;
            }
            VergilData data = player.getData(PowerCraftMod.VERGIL_DATA.get());
            data.setActive(enable);
            if (enable) {
                data.setConcentration(100.0f);
                data.setSdtEnergy(250);
                // Yamato'yu envantere ver
                ItemStack yamato = new ItemStack(PowerCraftMod.YAMATO.get());
                if (!player.getInventory().contains(yamato)) {
                    player.getInventory().add(yamato);
                }
            } else {
                data.setConcentration(0.0f);
                data.setSdtActive(false);
            }
            // Writes the changed data back with setData before syncing, so the attachment holds
            // the new values when the payload is built from it.
            player.setData(PowerCraftMod.VERGIL_DATA.get(), data);
            // Only this player receives the Vergil sync, unlike the broadcast to all players used
            // for Gojo and the other earlier powers.
            PacketDistributor.sendToPlayer(player, new ClientboundSyncVergilPayload(data));
            source.sendSuccess(() -> Component.literal(enable 
                    ? "§9§l[PowerCraft] §bVergil gücü ve Yamato kılıcı aktif edildi! 'Now I'm motivated!'"
                    : "§c§l[PowerCraft] §7Vergil gücü devre dışı bırakıldı."), true);
            return 1;
        }
        source.sendFailure(Component.literal("Bu komut sadece oyuncular tarafından kullanılabilir!"));
        return 0;
    }

    /**
     * The amount is limited to 0..300 by the parser and widened to float by setConcentration. The
     * tier in the message comes from getConcentrationTier after the set, so it reflects the new
     * amount.
     */
    private static int setVergilConcentration(CommandSourceStack source, int amount) {
        if (source.getEntity() instanceof ServerPlayer player) {
            VergilData data = player.getData(PowerCraftMod.VERGIL_DATA.get());
            data.setConcentration(amount);
            player.setData(PowerCraftMod.VERGIL_DATA.get(), data);
            PacketDistributor.sendToPlayer(player, new ClientboundSyncVergilPayload(data));
            source.sendSuccess(() -> Component.literal("§9§l[PowerCraft] §fVergil Odak Seviyesi: §b§l" + amount + " §7(Tier " + data.getConcentrationTier() + ")"), true);
            return 1;
        }
        source.sendFailure(Component.literal("Bu komut sadece oyuncular tarafından kullanılabilir!"));
        return 0;
    }

    /**
     * Links gear 1 and gear 2 by their user-facing numbers; setLuffyGear converts these to the
     * stored indices 0 and 1.
     */
    private static int sendLuffyHelp(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("§6§l================ MONKEY D. LUFFY (ONE PIECE) ================"), false);
        source.sendSuccess(() -> createClickableLink("§6§l[Luffy] Gücünü & Gomu Gomu'yu Aç", "/powercraft luffy enable", "Luffy Gücünü ve Şeytan Meyvesini Aktifleştir"), false);
        source.sendSuccess(() -> createClickableLink("§c§l[Luffy] Gücünü Kapat", "/powercraft luffy disable", "Luffy Gücünü Kapat"), false);
        source.sendSuccess(() -> createClickableLink("§e§l[Luffy] Taban Form (Gear 1)", "/powercraft luffy gear 1", "Gear 1: Taban Form"), false);
        source.sendSuccess(() -> createClickableLink("§c§l[Luffy] İkinci Vites (Gear 2: Jet Mode)", "/powercraft luffy gear 2", "Gear 2: Jet Mode"), false);
        source.sendSuccess(() -> Component.literal("§7Tuşlar: §6[G] §fVites Değişimi | §c[R] §fGatling | §a[B] §fRocket | §6[H] §fRed Hawk | §d[X] §fFatihin Hakisi | §e[O] §fHUD"), false);
        return 1;
    }

    /**
     * Both branches reset the stored gear to 0, so every enable starts in Gear 1. The fruit is
     * added only when Inventory.contains does not already find a matching stack, and the data is
     * written back before LuffyPacketHandler.syncLuffy runs.
     */
    private static int enableLuffy(CommandSourceStack source, boolean enable) {
        if (source.getEntity() instanceof ServerPlayer player) {
            if (enable && !PowerManager.canAcquirePower(player, PowerType.LUFFY)) {
                return 0;
            }
            LuffyData data = player.getData(PowerCraftMod.LUFFY_DATA.get());
            data.setActive(enable);
            if (enable) {
                data.setGear(0);
                // Şeytan meyvesini envantere ver
                ItemStack fruit = new ItemStack(PowerCraftMod.GOMU_GOMU_FRUIT.get());
                if (!player.getInventory().contains(fruit)) {
                    player.getInventory().add(fruit);
                }
            } else {
                data.setGear(0);
            }
            player.setData(PowerCraftMod.LUFFY_DATA.get(), data);
            LuffyPacketHandler.syncLuffy(player, data);
            source.sendSuccess(() -> Component.literal(enable 
                    ? "§6§l[PowerCraft] §eMonkey D. Luffy gücü ve Gomu Gomu no Mi aktif edildi! 'Korsanlar Kralı ben olacağım!'"
                    : "§c§l[PowerCraft] §7Luffy gücü devre dışı bırakıldı."), true);
            return 1;
        }
        source.sendFailure(Component.literal("Bu komut sadece oyuncular tarafından kullanılabilir!"));
        return 0;
    }

    /**
     * Converts the user-facing level, bounded 1..2, to the stored gear index: 2 becomes 1 and 1
     * becomes 0. The title is chosen from the stored index, so /powercraft luffy gear 2 reports
     * GEAR 2: JET MODE.
     */
    private static int setLuffyGear(CommandSourceStack source, int gearLevel) {
        if (source.getEntity() instanceof ServerPlayer player) {
            LuffyData data = player.getData(PowerCraftMod.LUFFY_DATA.get());
            int gear = (gearLevel == 2) ? 1 : 0;
            data.setGear(gear);
            player.setData(PowerCraftMod.LUFFY_DATA.get(), data);
            LuffyPacketHandler.syncLuffy(player, data);
            
            String gearName = (gear == 1) ? "§c§lGEAR 2: JET MODE" : "§e§lGEAR 1: TABAN FORM";
            source.sendSuccess(() -> Component.literal("§6§l[PowerCraft] §fLuffy Vitesi Ayarlandı: " + gearName), true);
            return 1;
        }
        source.sendFailure(Component.literal("Bu komut sadece oyuncular tarafından kullanılabilir!"));
        return 0;
    }

    /**
     * Targets the block three steps along the player's horizontal facing from the block the player
     * stands in, so a player at 10, 64, 10 facing north gets 10, 64, 7. A null from
     * WanderingMasterSpawner.spawnMasterWithCompanions is reported as a failure with 0.
     */
    private static int spawnWanderingMaster(CommandSourceStack source) {
        if (source.getEntity() instanceof ServerPlayer player) {
            ServerLevel level = player.serverLevel();
            // Oyuncudan 3 blok ileride çağır
            BlockPos spawnPos = player.blockPosition().relative(player.getDirection(), 3);
            WanderingMasterEntity master = WanderingMasterSpawner.spawnMasterWithCompanions(level, spawnPos, player);
            if (master != null) {
                source.sendSuccess(() -> Component.literal("§6§l[PowerCraft] §aGezgin Anime Bilgesi lamalarıyla yanına çağrıldı!"), true);
                return 1;
            } else {
                source.sendFailure(Component.literal("§cGezgin Anime Bilgesi oluşturulamadı!"));
                return 0;
            }
        }
        source.sendFailure(Component.literal("Bu komut sadece oyuncular tarafından kullanılabilir!"));
        return 0;
    }

    /**
     * The base link sends the word base, which setNarutoForm has no case for, so it maps through
     * the default to form 0.
     */
    private static int sendNarutoHelp(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("§6§l================ UZUMAKI NARUTO (SHINOBI) ================"), false);
        source.sendSuccess(() -> createClickableLink("§6§l[Naruto] Gücünü Aç", "/powercraft naruto enable", "Naruto Gücünü ve Mühürlü Parşömeni Aktifleştir"), false);
        source.sendSuccess(() -> createClickableLink("§c§l[Naruto] Gücünü Kapat", "/powercraft naruto disable", "Naruto Gücünü Kapat"), false);
        source.sendSuccess(() -> createClickableLink("§e§l[Form] Taban Form (Base Shinobi)", "/powercraft naruto form base", "Base Shinobi: Çakra Kontrolü"), false);
        source.sendSuccess(() -> createClickableLink("§6§l[Form] Kurbağa Bilgesi (Sage Mode)", "/powercraft naruto form sage", "Sage Mode: Doğa Enerjisi & Büyük Rasengan"), false);
        source.sendSuccess(() -> createClickableLink("§e§l[Form] Kurama Çakra Modu (KCM2)", "/powercraft naruto form kcm", "KCM2: 9 Kuyruklu Alev Çakrası & Rasenshuriken"), false);
        source.sendSuccess(() -> Component.literal("§7Tuşlar: §6[G] §fForm Değişimi | §c[R] §fRasengan/Rasenshuriken | §e[B] §fGölge Klonu | §6[H] §fKurama Kolu | §d[X] §fBijuu Bombası | §a[C] §fKawarimi | §e[O] §fHUD"), false);
        return 1;
    }

    /**
     * Enabling resets the form to 0, sets chakra to 100 and adds the scroll of seals if absent;
     * disabling only resets the form and leaves chakra at its stored value.
     */
    private static int enableNaruto(CommandSourceStack source, boolean enable) {
        if (source.getEntity() instanceof ServerPlayer player) {
            if (enable && !PowerManager.canAcquirePower(player, PowerType.NARUTO)) {
                return 0;
            }
            NarutoData data = player.getData(PowerCraftMod.NARUTO_DATA.get());
            data.setActive(enable);
            if (enable) {
                data.setForm(0);
                data.setChakra(100);
                // Mühürlü parşömeni envantere ver
                ItemStack scroll = new ItemStack(PowerCraftMod.SCROLL_OF_SEALS.get());
                if (!player.getInventory().contains(scroll)) {
                    player.getInventory().add(scroll);
                }
            } else {
                data.setForm(0);
            }
            player.setData(PowerCraftMod.NARUTO_DATA.get(), data);
            // Sync goes through ScrollOfSealsItem.syncNaruto, the same helper setNarutoForm uses,
            // after the data has been written back.
            ScrollOfSealsItem.syncNaruto(player, data);
            source.sendSuccess(() -> Component.literal(enable 
                    ? "§6§l[PowerCraft] §eUzumaki Naruto gücü ve Mühürlü Parşömen aktif edildi! 'Dattebayo!'"
                    : "§c§l[PowerCraft] §7Naruto gücü devre dışı bırakıldı."), true);
            return 1;
        }
        source.sendFailure(Component.literal("Bu komut sadece oyuncular tarafından kullanılabilir!"));
        return 0;
    }

    /**
     * Aliases resolve case-insensitively: sage or sennin give 1; kcm, kcm2 or kurama give 2;
     * anything else gives base form 0. The form is written back and synced before the title switch
     * runs, so the message only reports what was stored.
     */
    private static int setNarutoForm(CommandSourceStack source, String formName) {
        if (source.getEntity() instanceof ServerPlayer player) {
            NarutoData data = player.getData(PowerCraftMod.NARUTO_DATA.get());
            int form = switch (formName.toLowerCase()) {
                case "sage", "sennin" -> 1;
                case "kcm", "kcm2", "kurama" -> 2;
                default -> 0;
            };
            data.setForm(form);
            player.setData(PowerCraftMod.NARUTO_DATA.get(), data);
            ScrollOfSealsItem.syncNaruto(player, data);
            String title = switch (form) {
                case 1 -> "§6§lSAGE MODE (KURBAĞA BİLGESİ)";
                case 2 -> "§e§lKURAMA CHAKRA MODE (KCM2)";
                default -> "§b§lBASE SHINOBI";
            };
            source.sendSuccess(() -> Component.literal("§6§l[PowerCraft] §fNaruto Formu Ayarlandı: " + title), true);
            return 1;
        }
        source.sendFailure(Component.literal("Bu komut sadece oyuncular tarafından kullanılabilir!"));
        return 0;
    }

    /**
     * Falls back to en_us when the source is not a player; otherwise it reads the language code
     * the client reported in its settings. The value is copied into a final local because
     * clientLang is reassigned and so cannot be captured by the supplier lambda.
     */
    private static int showLanguageInfo(net.minecraft.commands.CommandSourceStack source) {
        String clientLang = "en_us";
        if (source.getEntity() instanceof ServerPlayer player) {
            clientLang = player.clientInformation().language();
        }
        final String detectedLang = clientLang;
        source.sendSuccess(() -> Component.translatable("command.powercraft.language.info", detectedLang), false);
        return 1;
    }

    /**
     * Passes the typed word to the command.powercraft.language.hint translation as its argument
     * without checking it against any list.
     */
    private static int showLanguageHint(net.minecraft.commands.CommandSourceStack source, String lang) {
        source.sendSuccess(() -> Component.translatable("command.powercraft.language.hint", lang), false);
        return 1;
    }

    /**
     * Inventory.add returns false when the stack could not be fully placed; the remaining stack is
     * then dropped at the player, so a full inventory still receives the phone.
     */
    private static int giveHeroPhone(net.minecraft.commands.CommandSourceStack source) {
        if (source.getEntity() instanceof ServerPlayer player) {
            ItemStack phone = new ItemStack(PowerCraftMod.HERO_PHONE.get());
            if (!player.getInventory().add(phone)) {
                player.drop(phone, false);
            }
            source.sendSuccess(() -> Component.literal("§6§l[PowerCraft] §aKahraman Akıllı Telefonu verildi!"), true);
            return 1;
        }
        source.sendFailure(Component.literal("Bu komut sadece oyuncular tarafından kullanılabilir!"));
        return 0;
    }

    /**
     * Accepts any single word as the hero key and passes it to unlockHero unchanged; only the chat
     * message uppercases it. HeroPhoneItem.syncPhoneData then pushes this player's phone data.
     */
    private static int unlockPhoneHero(net.minecraft.commands.CommandSourceStack source, String hero) {
        if (source.getEntity() instanceof ServerPlayer player) {
            HeroPhoneData data = player.getData(PowerCraftMod.HERO_PHONE_DATA);
            data.unlockHero(hero);
            HeroPhoneItem.syncPhoneData(player);
            source.sendSuccess(() -> Component.literal("§6§l[PowerCraft] §a" + hero.toUpperCase() + " numarası başarıyla rehbere kaydedildi!"), true);
            return 1;
        }
        source.sendFailure(Component.literal("Bu komut sadece oyuncular tarafından kullanılabilir!"));
        return 0;
    }

    /**
     * Clears the unlocked-hero and cooldown collections returned by the data getters, sets the
     * active hero to an empty string and its remaining ticks to 0, then syncs so the phone
     * reflects the emptied state.
     */
    private static int resetPhone(net.minecraft.commands.CommandSourceStack source) {
        if (source.getEntity() instanceof ServerPlayer player) {
            HeroPhoneData data = player.getData(PowerCraftMod.HERO_PHONE_DATA);
            data.getUnlockedHeroes().clear();
            data.getHeroCooldowns().clear();
            data.setActiveHero("");
            data.setActiveTicksRemaining(0);
            HeroPhoneItem.syncPhoneData(player);
            source.sendSuccess(() -> Component.literal("§6§l[PowerCraft] §eTelefon rehberi ve bekleme süreleri sıfırlandı."), true);
            return 1;
        }
        source.sendFailure(Component.literal("Bu komut sadece oyuncular tarafından kullanılabilir!"));
        return 0;
    }
}
