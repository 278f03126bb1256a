/*
 * Builds a Cloth Config screen that edits two Forge config specs: the server rules held by
 * AbyssServerConfig and the local visuals held by AbyssClientConfig. create makes one
 * ConfigBuilder, adds a read-only info category, then calls one build method per category. Each
 * build method wraps its category in a ConfigValueSlot, which turns every ForgeConfigSpec value
 * into a toggle or a bounded numeric field. Each entry sets its spec value through a save
 * consumer, and the saving runnable then writes both specs back.
 */
package com.example.abyss.client.gui;

import com.example.abyss.config.AbyssClientConfig;
import com.example.abyss.config.AbyssServerConfig;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * 配置页：深渊套特效 / 身份显示 / 护甲数值 / 单件属性加成（服务端配置）+ 客户端视觉（客户端本地配置）。
 * 点 Save 时服务端与客户端配置各自写回。
 */
@OnlyIn(Dist.CLIENT)
public final class AbyssConfigScreen {

    /**
     * Only the static create method is meant to be used, so no instances are made.
     */
    private AbyssConfigScreen() {
    }

    /**
     * Every call builds a fresh screen and reads the config values current at that moment; parent
     * is the screen the builder is given to return to.
     */
    public static Screen create(Screen parent) {
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.m_237115_("gui.abyss.config.title"));

        // This single entry builder is shared by every category, so all entries come from the same
        // builder.
        ConfigEntryBuilder eb = builder.entryBuilder();

        // 存放位置说明（页首）。
        ConfigCategory info = builder.getOrCreateCategory(Component.m_237113_("存放位置"));
        // Plain description entries carry no value and no save consumer, so they never take part
        // in saving.
        addText(info, eb, "  本页的【服务端规则】分类（深渊套特效 / 身份显示 / 护甲数值 / 单件加成）并不存放在 "
                + "run/config/：它们是 SERVER 型配置，跟随【当前这个世界】保存到世界存档的 serverconfig "
                + "目录里（单机 = saves/<世界名>/serverconfig/abyss-server.toml），每世界一份、互不影响。"
                + "本页改的就是当前世界的这份配置，点 Save 后立即写回当前世界并生效。");
        addText(info, eb, "  新建世界首次进入时，会从 run/defaultconfigs/abyss-server.toml（初始母版，"
                + "Forge 的 defaultconfigs 目录）自动复制一份作为它自己的起点。想给【以后的新世界】设定默认值，"
                + "请直接编辑那个母版文件；已存在世界的配置各自独立、不受母版影响。"
                + "母版缺失时下次启动会按代码默认值重建。");
        addText(info, eb, "  联机时服务端规则以【对方服务端】为准：本页改不到、也不该由客户端保存，"
                + "点 Save 只写回本机这份、进服即被覆盖。「客户端视觉」分类则是纯本机画法，"
                + "存 run/config/abyss-client.toml，不跨端、不影响服务端判定。");

        // Categories are added in this call order, each after the info category created above.
        buildSetEffects(builder, eb);
        buildIdentity(builder, eb);
        buildArmor(builder, eb);
        buildAttributes(builder, eb);
        buildClientVisuals(builder, eb);

        // Both specs are saved together whatever category was edited, so the server spec is
        // written even when only client values changed.
        builder.setSavingRunnable(() -> {
            AbyssServerConfig.save();
            AbyssClientConfig.save();
        });

        return builder.build();
    }

    /**
     * Wraps a raw string as a read-only text description entry in the given category.
     */
    private static void addText(ConfigCategory cat, ConfigEntryBuilder eb, String text) {
        cat.addEntry(eb.startTextDescription(Component.m_237113_(text)).build());
    }

    /** 深渊套特效整块：总开关 + 防炸光环 + 限伤 + 血量溯回 + 各饰品/武器联动 + 护甲面板下限。 */
    private static void buildSetEffects(ConfigBuilder builder, ConfigEntryBuilder eb) {
        ConfigCategory cat = builder.getOrCreateCategory(Component.m_237113_("深渊套特效"));
        // Each category gets its own slot, so every call below only passes a label, a tooltip, the
        // spec value and, for numbers, a range.
        ConfigValueSlot slot = new ConfigValueSlot(cat, eb);

        // This entry edits only the master switch; the per-effect switches below keep their own
        // stored values.
        slot.bool("效果总开关", "关闭后下方 8 组特效全部失效；护甲自身数值（见「护甲数值」分类）不受影响。",
                AbyssServerConfig.SET_EFFECTS_ENABLED);

        slot.bool("防炸光环 · 开关", "以穿戴者为中心的光环：爆炸不毁块、非穿戴者生物无法破坏方块。",
                AbyssServerConfig.AURA_ENABLED);
        // The field rejects values outside 1 to 64, so a radius of 0 cannot be entered here.
        slot.integer("光环半径（格）", "光环生效的切比雪夫距离。",
                AbyssServerConfig.AURA_RADIUS, 1, 64);

        slot.bool("限伤 + 动态减伤 · 开关", "关闭则「单次受伤上限」与「受击后动态减伤窗」都不再作用。",
                AbyssServerConfig.CAP_ENABLED);
        // The range 0 to 1 reads as a fraction of max health, for example 0.5 is half of it.
        slot.doubleF("受伤上限基数", "单次受伤不超过最大生命值的比例（0.5 = 50%）。",
                AbyssServerConfig.CAP_BASE, 0, 1);
        slot.doubleF("每负面效果 + 上限", "每有一种负面效果，上限基数再 + 该值（0.05 = +5%/种，无上限）。",
                AbyssServerConfig.CAP_PER_NEGATIVE, 0, 1);
        slot.integer("动态减伤窗（tick）", "受击后该时长内再受击按比例减免（1 帧内再击直接取消）。",
                AbyssServerConfig.CAP_WINDOW_TICKS, 1, 1200);

        slot.bool("血量溯回 · 开关", "每 10 秒把血量回溯到上个结算点，回溯越多次补回越少、脱战恢复。",
                AbyssServerConfig.RETRACE_ENABLED);
        // The range 20 to 72000 ticks spans 1 to 3600 seconds at 20 ticks per second, and the
        // default 200 ticks is 10 seconds.
        slot.integer("溯回间隔（tick）", "200 = 10 秒；tooltip 显示的秒数 = 该值 ÷ 20。",
                AbyssServerConfig.RETRACE_INTERVAL_TICKS, 20, 72000);
        slot.doubleF("回溯惩罚", "补回量 = 缺口 × (1 − 回溯次数×该值)，0.2 = 每回溯 1 次少补 20%。",
                AbyssServerConfig.RETRACE_REVERT_PENALTY, 0, 1);
        slot.integer("静止衰减（tick）", "回溯次数 > 0 时持续该时长未受实际伤害则回溯次数减半。",
                AbyssServerConfig.RETRACE_IDLE_HALF_TICKS, 20, 72000);

        slot.bool("荒芜之戒联动 · 开关", "铁傀儡/末影人/僵尸猪灵/猪灵中立化并转而保护玩家。",
                AbyssServerConfig.DESOLATION_ENABLED);
        slot.doubleF("联动半径（格）", "联动生效范围。",
                AbyssServerConfig.DESOLATION_LINK_RADIUS, 1, 256);

        slot.bool("无止之言联动 · 开关", "每击清除目标正面效果、对非玩家/BOSS 造成倍伤并禁疗禁正面。",
                AbyssServerConfig.INFINITUM_ENABLED);
        slot.doubleF("伤害倍率", "对非玩家 / 非 BOSS 敌人的倍率（3.0 = ×3）。",
                AbyssServerConfig.INFINITUM_BONUS_MULTIPLIER, 0, 100);
        // The lower bound is 0.5 rather than 0, so this duration cannot be set to zero from this
        // screen.
        slot.doubleF("禁疗 / 禁正面（秒）", "目标无法回血和获得正面效果的时长。",
                AbyssServerConfig.INFINITUM_WOUND_SECONDS, 0.5, 3600);

        slot.bool("饕餮之锅联动 · 开关", "穿戴者手持时锅不会被破盾。", AbyssServerConfig.PAN_ENABLED);
        slot.bool("轻蔑之约联动 · 开关", "穿戴者死亡时保留物品栏 / 经验 / 灵魂碎片。",
                AbyssServerConfig.AMULET_ENABLED);

        // Last entry of this category; the floor switch is a separate value from the master switch
        // above.
        slot.bool("护甲面板下限 · 开关", "护甲值 / 护甲韧性永不小于当前面板属性。",
                AbyssServerConfig.FLOOR_ENABLED);
    }

    /** 「身份显示」分类：服务端开关，决定是否为穿戴者名字追加前缀。 */
    private static void buildIdentity(ConfigBuilder builder, ConfigEntryBuilder eb) {
        ConfigCategory cat = builder.getOrCreateCategory(Component.m_237113_("身份显示"));
        ConfigValueSlot slot = new ConfigValueSlot(cat, eb);

        // The category holds this single switch.
        slot.bool("穿戴者名字前缀", "为穿戴者名字追加前缀（聊天广播 + 名牌）。服务端该值决定聊天是否拼接，并同步到客户端名牌。",
                AbyssServerConfig.PREFIX_ENABLED);
    }

    /** 「护甲数值」分类：服务端整套护甲数值，除附魔能力外注册时固化，改动需重启。 */
    private static void buildArmor(ConfigBuilder builder, ConfigEntryBuilder eb) {
        ConfigCategory cat = builder.getOrCreateCategory(Component.m_237113_("护甲数值（重启生效）"));
        ConfigValueSlot slot = new ConfigValueSlot(cat, eb);

        // Bounded to 1 to 2048 so the base can never reach zero.
        slot.integer("耐久基数", "各部位实际耐久 = 基数 × 倍率{头11, 胸16, 腿15, 靴13}。注册期固化，改动需重启。",
                AbyssServerConfig.ARMOR_DURABILITY, 1, 2048);
        slot.integer("附魔能力", "运行期读取，即时生效。",
                AbyssServerConfig.ARMOR_ENCHANTABILITY, 0, 255);

        // The four defense fields share the same 0 to 40 range and are bound independently.
        slot.integer("防御 · 头盔", "注册期固化，改动需重启。",
                AbyssServerConfig.DEFENSE_HELMET, 0, 40);
        slot.integer("防御 · 胸甲", "注册期固化，改动需重启。",
                AbyssServerConfig.DEFENSE_CHESTPLATE, 0, 40);
        slot.integer("防御 · 护腿", "注册期固化，改动需重启。",
                AbyssServerConfig.DEFENSE_LEGGINGS, 0, 40);
        slot.integer("防御 · 靴子", "注册期固化，改动需重启。",
                AbyssServerConfig.DEFENSE_BOOTS, 0, 40);

        slot.doubleF("护甲韧性", "注册期固化，改动需重启。",
                AbyssServerConfig.ARMOR_TOUGHNESS, 0, 40);
        slot.doubleF("击退抗性", "注册期固化，改动需重启。",
                AbyssServerConfig.ARMOR_KNOCKBACK_RESISTANCE, 0, 1);
    }

    /** 「单件属性加成」分类：服务端四件的独属属性加成。 */
    private static void buildAttributes(ConfigBuilder builder, ConfigEntryBuilder eb) {
        ConfigCategory cat = builder.getOrCreateCategory(Component.m_237113_("单件属性加成"));
        ConfigValueSlot slot = new ConfigValueSlot(cat, eb);

        // Negative lower bounds let these bonuses become penalties, down to -10.
        slot.doubleF("头盔 · 攻击伤害 +（乘区）", "0.5 = +50%。运行期读取，即时生效；设 0 关闭。",
                AbyssServerConfig.ATTR_HELMET_ATTACK_DAMAGE, -10, 10);

        // The chestplate field is the only one allowed up to 100 rather than 10.
        slot.doubleF("胸甲 · 最大生命值 +（乘区）", "1.0 = +100%。",
                AbyssServerConfig.ATTR_CHESTPLATE_MAX_HEALTH, -10, 100);

        slot.doubleF("护腿 · 移动速度 +（乘区）", "0.35 = +35%。",
                AbyssServerConfig.ATTR_LEGGINGS_MOVEMENT_SPEED, -10, 10);
        slot.doubleF("护腿 · 攻击速度 +（乘区）", "0.15 = +15%。",
                AbyssServerConfig.ATTR_LEGGINGS_ATTACK_SPEED, -10, 10);

        // Same -10 to 10 range as the other single-piece bonuses.
        slot.doubleF("靴子 · 台阶高度 +（加区）",
                "1.0 = +1（原版无此属性，加在 Forge 的 step_height_addition 上）。",
                AbyssServerConfig.ATTR_BOOTS_STEP_HEIGHT, -10, 10);
    }

    /** 「客户端视觉」分类：纯客户端画法，存 abyss-client.toml，不跨端、不影响服务端判定。 */
    private static void buildClientVisuals(ConfigBuilder builder, ConfigEntryBuilder eb) {
        ConfigCategory cat = builder.getOrCreateCategory(Component.m_237113_("客户端视觉"));
        ConfigValueSlot slot = new ConfigValueSlot(cat, eb);

        // Entries from here on bind to AbyssClientConfig values rather than server ones.
        slot.doubleF("前缀流动速率（字形/刻）", "前缀文字沿字形流动速度；0 = 关闭流动（渐变仍整段上色）。",
                AbyssClientConfig.PREFIX_FLOW_GLYPHS_PER_TICK, 0, 5);

        slot.bool("穿戴者名牌（泛光 + 前缀上色）", "穿戴者头顶名牌的泛光与上色开关。是否显示前缀本身由「身份显示」决定。",
                AbyssClientConfig.INSIGNIA_ENABLED);

        slot.bool("移动残像 · 整开关", "穿戴者移动时身后的纯黑半透明残影（纯客户端表现）。",
                AbyssClientConfig.TRAIL_ENABLED);
        slot.integer("同帧最多残像数", "宽松上限，实际密度由间距/回看距离决定。",
                AbyssClientConfig.TRAIL_MAX_CLONES, 1, 128);
        slot.doubleF("残像最小本体间距（米）", "太贴本体不画，避免与本体重叠闪烁。",
                AbyssClientConfig.TRAIL_MIN_CLONE_DIST, 0, 10);
        // The minimum of 0.1 keeps the look-back distance above zero.
        slot.doubleF("残像最大回看距离（米）", "超出（瞬移/过快）不画。",
                AbyssClientConfig.TRAIL_MAX_CLONE_DIST, 0.1, 64);
        slot.doubleF("相邻残像最小间距（米）", "避免多个叠在一处。",
                AbyssClientConfig.TRAIL_MIN_CLONE_SEP, 0, 10);
        slot.doubleF("采样保留时长（tick）", "也是透明度从出生衰减到离场阈值的总时长。",
                AbyssClientConfig.TRAIL_KEEP_TICKS, 0.1, 600);
        slot.doubleF("采样推进阈值（米）", "位移超过该值才记录新采样点。",
                AbyssClientConfig.TRAIL_SAMPLE_EPS, 0, 10);
        // The lower bound of 2 keeps at least two history points per entity.
        slot.integer("单实体历史上限点数", "保险上限，实际由 keepTicks 淘汰。",
                AbyssClientConfig.TRAIL_MAX_POINTS, 2, 512);
        // Each alpha field is bounded on its own to 0 to 1.
        slot.doubleF("残像出生 alpha", "0.6 = 60%。",
                AbyssClientConfig.TRAIL_ALPHA_FRESH, 0, 1);
        slot.doubleF("残像离场 alpha", "淡到该值以下淘汰。",
                AbyssClientConfig.TRAIL_ALPHA_OLD, 0, 1);
    }

    /** 把 ForgeConfigSpec 值绑进 cloth 布局，保存回调写回。 */
    private static final class ConfigValueSlot {
        /**
         * The category every entry from this slot is added to.
         */
        private final ConfigCategory cat;
        /**
         * The shared entry builder passed in from create.
         */
        private final ConfigEntryBuilder eb;

        ConfigValueSlot(ConfigCategory cat, ConfigEntryBuilder eb) {
            this.cat = cat;
            this.eb = eb;
        }

        /**
         * The toggle starts from the value read at build time, and getDefault feeds the reset
         * value; value::set changes the spec only in memory, and the saving runnable writes it to
         * disk.
         */
        private void bool(String label, String tooltip, ForgeConfigSpec.BooleanValue value) {
            cat.addEntry(eb.startBooleanToggle(Component.m_237113_(label), value.get())
                    .setDefaultValue(value.getDefault())
                    .setTooltip(Component.m_237113_(tooltip))
                    .setSaveConsumer(value::set)
                    .build());
        }

        /**
         * setMin and setMax bound the integer field, so values outside the range given by the
         * caller are not accepted; otherwise it works like bool.
         */
        private void integer(String label, String tooltip, ForgeConfigSpec.IntValue value, int min, int max) {
            cat.addEntry(eb.startIntField(Component.m_237113_(label), value.get())
                    .setDefaultValue(value.getDefault())
                    .setMin(min).setMax(max)
                    .setTooltip(Component.m_237113_(tooltip))
                    .setSaveConsumer(value::set)
                    .build());
        }

        /**
         * Same pattern as integer, with double bounds, so fractional limits such as 0.1 or 0.5 can
         * be enforced.
         */
        private void doubleF(String label, String tooltip, ForgeConfigSpec.DoubleValue value, double min, double max) {
            cat.addEntry(eb.startDoubleField(Component.m_237113_(label), value.get())
                    .setDefaultValue(value.getDefault())
                    .setMin(min).setMax(max)
                    .setTooltip(Component.m_237113_(tooltip))
                    .setSaveConsumer(value::set)
                    .build());
        }
    }
}
