/*
 * Builds one Forge server config spec in a static initializer and exposes typed accessors over it.
 * The spec has four groups: effect switches with their parameters nested under a master section, a
 * standalone identity prefix switch, armor material stats, and per-piece attribute bonuses. Every
 * accessor goes through a reader that returns the declared default until the spec is loaded, so
 * callers may query values before any world config exists. Effect switches are ANDed with the
 * master switch, but parameters, armor stats and bonuses are not. `ensureSeedFile` writes a
 * commented template file, and `save` writes the current values back.
 */
package com.example.abyss.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.item.ArmorItem;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.loading.FMLConfig;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * 深渊套装的服务端数值配置：
 * <ol>
 *   <li>各特效开关 + 关键参数（防爆/限伤/回溯/荒芜/无尽/面板等）</li>
 *   <li>穿戴者身份前缀开关</li>
 *   <li>深渊护甲固有值（耐久/防御/韧性/击退，注册时烘焙到物品，改后需重启）</li>
 *   <li>单件属性加成（头/胸/腿/靴，运行期读取、即时生效）</li>
 * </ol>
 * 特效开关关闭仅使该特效失效；护甲固有值不受 {@link #SET_EFFECTS_ENABLED} 影响。
 */
public final class AbyssServerConfig {

    // ---------- 文件 ----------

    public static final ForgeConfigSpec SPEC;
    /**
     * Used as the template's file name in the default config folder.
     */
    public static final String FILE_NAME = "abyss-server.toml";
    private static final Logger LOGGER = LogUtils.getLogger();

    // ---------- 特效开关 + 参数 ----------

    public static final ForgeConfigSpec.BooleanValue SET_EFFECTS_ENABLED;

    /**
     * Aura switch and radius. The radius accessor is not gated by the switch, so callers must
     * check `auraEnabled` themselves.
     */
    public static final ForgeConfigSpec.BooleanValue AURA_ENABLED;
    public static final ForgeConfigSpec.IntValue AURA_RADIUS;

    /**
     * Per the spec comment, the cap is (base + perNegative × negatives) ÷ (1 + positives). With
     * the defaults, two negative effects and one positive give (0.5 + 0.1) ÷ 2 = 0.3 of max
     * health.
     */
    public static final ForgeConfigSpec.BooleanValue CAP_ENABLED;
    public static final ForgeConfigSpec.DoubleValue CAP_BASE;
    public static final ForgeConfigSpec.DoubleValue CAP_PER_NEGATIVE;
    public static final ForgeConfigSpec.IntValue CAP_WINDOW_TICKS;

    public static final ForgeConfigSpec.BooleanValue RETRACE_ENABLED;
    /**
     * Per the spec comment, a retrace refunds gap × (1 − count × penalty). With a penalty of 0.2
     * and a count of 3, it refunds 0.4 of the gap, and at a count of 5 or more it refunds nothing.
     */
    public static final ForgeConfigSpec.IntValue RETRACE_INTERVAL_TICKS;
    public static final ForgeConfigSpec.DoubleValue RETRACE_REVERT_PENALTY;
    public static final ForgeConfigSpec.IntValue RETRACE_IDLE_HALF_TICKS;

    public static final ForgeConfigSpec.BooleanValue DESOLATION_ENABLED;
    /**
     * The link radius is a double with a range of 1 to 256 blocks, unlike the integer aura radius.
     */
    public static final ForgeConfigSpec.DoubleValue DESOLATION_LINK_RADIUS;

    public static final ForgeConfigSpec.BooleanValue INFINITUM_ENABLED;
    /**
     * The multiplier may be 0 (range 0 to 100). The wound duration is in seconds, not ticks, with
     * a range of 0.5 to 3600.
     */
    public static final ForgeConfigSpec.DoubleValue INFINITUM_BONUS_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue INFINITUM_WOUND_SECONDS;

    /**
     * These three groups hold only a switch each, with no parameters.
     */
    public static final ForgeConfigSpec.BooleanValue PAN_ENABLED;

    public static final ForgeConfigSpec.BooleanValue AMULET_ENABLED;

    public static final ForgeConfigSpec.BooleanValue FLOOR_ENABLED;

    /** 身份显示：给穿戴者名字追加特殊前缀（聊天广播 + 名牌）。服务端决定是否拼接，并同步到客户端名牌渲染。 */
    public static final ForgeConfigSpec.BooleanValue PREFIX_ENABLED;

    // ---------- 深渊护甲固有值（烘焙到物品；改后重启生效）----------

    public static final ForgeConfigSpec.IntValue ARMOR_DURABILITY;
    /**
     * Defaults of 66 give a chestplate durability of 66 × 16 = 1056, using the multipliers stated
     * in the spec comment.
     */
    public static final ForgeConfigSpec.IntValue ARMOR_ENCHANTABILITY;
    public static final ForgeConfigSpec.IntValue DEFENSE_HELMET;
    public static final ForgeConfigSpec.IntValue DEFENSE_CHESTPLATE;
    public static final ForgeConfigSpec.IntValue DEFENSE_LEGGINGS;
    public static final ForgeConfigSpec.IntValue DEFENSE_BOOTS;
    public static final ForgeConfigSpec.DoubleValue ARMOR_TOUGHNESS;
    public static final ForgeConfigSpec.DoubleValue ARMOR_KNOCKBACK_RESISTANCE;

    // ---------- 单件属性加成（运行期读取，即时生效）----------

    public static final ForgeConfigSpec.DoubleValue ATTR_HELMET_ATTACK_DAMAGE;
    /**
     * Bonus ranges admit values down to -10. The chestplate health bonus alone goes up to 100.
     */
    public static final ForgeConfigSpec.DoubleValue ATTR_CHESTPLATE_MAX_HEALTH;
    public static final ForgeConfigSpec.DoubleValue ATTR_LEGGINGS_MOVEMENT_SPEED;
    public static final ForgeConfigSpec.DoubleValue ATTR_LEGGINGS_ATTACK_SPEED;
    public static final ForgeConfigSpec.DoubleValue ATTR_BOOTS_STEP_HEIGHT;

    static {
        // Every `push` below opens a nested TOML table and must be matched by a `pop` before
        // `build`. An unbalanced push would nest all later sections inside the wrong table.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // ====== 特效开关 + 参数 ======

        b.comment("深渊套效果总开关。关闭后下方 8 组特效全部失效；护甲自身数值不受影响。",
                "Master switch of the Abyss set special effects. Disabling it turns off all 8 effect groups below; armor stats are unaffected.")
         .push("setEffects");
        // The dotted path splits into a nested `master` table, so this key lives at
        // `setEffects.master.enabled`.
        SET_EFFECTS_ENABLED = b.define("master.enabled", true);

        // This table is pushed without popping `setEffects`, so `aura` and each following effect
        // table are children of `setEffects`.
        b.comment("防炸防熊：以穿戴者为中心的区域——爆炸不毁方块、非穿戴者生物无法破坏方块。")
         .push("aura");
        AURA_ENABLED = b.define("enabled", true);
        AURA_RADIUS = b.comment("半径（格）。")
                .defineInRange("radius", 12, 1, 64);
        // Returns to `setEffects` so the next effect table becomes a sibling of `aura`, not a
        // child.
        b.pop();

        b.comment("限伤 + 受击后动态减伤：单次受伤上限 = (基数 + 每负面 +5%) ÷ (1 + 正面数)；实际受击后进入动态减伤窗。")
         .push("cap");
        CAP_ENABLED = b.define("enabled", true);
        CAP_BASE = b.comment("受伤上限基数（0.5 = 最大生命的 50%）。")
                .defineInRange("base", 0.5D, 0.0D, 1.0D);
        CAP_PER_NEGATIVE = b.comment("每有一种负面效果上限基数再 + 该值（0.05 = +5%/种，无上限）。")
                .defineInRange("perNegative", 0.05D, 0.0D, 1.0D);
        // 30 ticks is about 1.5 seconds at 20 ticks per second. The floor of 1 keeps the window
        // length from being zero.
        CAP_WINDOW_TICKS = b.comment("动态减伤窗长度（tick，30 ≈ 1.5 秒；窗内再击按已过帧数/窗长比例减免，1 帧内再击取消）。")
                .defineInRange("windowTicks", 30, 1, 1200);
        b.pop();

        b.comment("血量回溯：每 N tick 记录血量百分比；比上个结算点更低则回溯补回，补回量逐次衰减、脱战恢复。")
         .push("retrace");
        RETRACE_ENABLED = b.define("enabled", true);
        // The 20-tick minimum keeps the displayed interval at 1 second or more.
        RETRACE_INTERVAL_TICKS = b.comment("结算间隔（tick；200 = 10 秒，tooltip 显示秒数 = 该值 ÷ 20）。")
                .defineInRange("intervalTicks", 200, 20, 72000);
        RETRACE_REVERT_PENALTY = b.comment("回溯惩罚：补回量 = 缺口 × (1 − 回溯次数×该值)（0.2 = 每回溯 1 次少补 20%）。")
                .defineInRange("revertPenalty", 0.2D, 0.0D, 1.0D);
        // 600 ticks is 30 seconds of taking no real damage before the count is halved.
        RETRACE_IDLE_HALF_TICKS = b.comment("静止衰减：回溯次数 > 0 时连续该 tick 数（600 = 30 秒）未受实际伤害则次数减半。")
                .defineInRange("idleHalfTicks", 600, 20, 72000);
        b.pop();

        b.comment("荒芜之负（desolation_ring）联动：荒芜之负不再阻止生成，铁傀儡/末影人/僵尸猪灵/猪灵将保护玩家。")
         .push("desolation");
        DESOLATION_ENABLED = b.define("enabled", true);
        DESOLATION_LINK_RADIUS = b.comment("半径（格）。")
                .defineInRange("linkRadius", 32.0D, 1.0D, 256.0D);
        b.pop();

        b.comment("无尽之言（the_infinitum）联动：清除目标正面效果并对非玩家/BOSS 造成倍伤，目标禁疗禁正面若干秒。")
         .push("infinitum");
        INFINITUM_ENABLED = b.define("enabled", true);
        INFINITUM_BONUS_MULTIPLIER = b.comment("对非玩家 / 非 BOSS 敌人的伤害倍率。")
                .defineInRange("bonusMultiplier", 3.0D, 0.0D, 100.0D);
        INFINITUM_WOUND_SECONDS = b.comment("禁疗 / 禁正面时长（秒）。")
                .defineInRange("woundDurationSeconds", 10.0D, 0.5D, 3600.0D);
        b.pop();

        b.comment("饕餮之锅（eldritch_pan）联动：穿戴者手持时锅不会被破盾。")
         .push("pan");
        PAN_ENABLED = b.define("enabled", true);
        b.pop();

        b.comment("轻蔑之约（eldritch_amulet）联动：深渊使徒死亡时保留物品栏 / 经验 / 灵魂碎片。")
         .push("amulet");
        AMULET_ENABLED = b.define("enabled", true);
        b.pop();

        b.comment("第三诅咒修正：深渊使徒的护甲值 / 护甲韧性永不小于当前面板属性。")
         .push("floor");
        FLOOR_ENABLED = b.define("enabled", true);
        b.pop();

        // Closes `setEffects`. Everything after this is a top-level table, outside the reach of
        // the master switch's grouping.
        b.pop(); // setEffects

        // ====== 身份显示：给穿戴者名字追加特殊前缀（聊天广播 + 名牌）======
        // 独立于 setEffects 总开关。
        b.comment("穿戴者身份显示：为名字追加特殊前缀（聊天广播 + 名牌）。服务端该值决定聊天前缀是否拼接，并同步到客户端名牌渲染。",
                "Apostle identity prefix. The server appends the prefix to chat and syncs this value so clients render the same on nameplates.")
         .push("identity");
        // Top-level and independent: `prefixEnabled()` does not consult the master switch.
        PREFIX_ENABLED = b.define("prefixEnabled", true);
        b.pop();

        // ====== 深渊护甲固有值（烘焙到物品，注册时读取；改后重启生效）======
        b.comment("深渊护甲材质的固有数值：这是护甲本体属性，不受上面 setEffects 总开关影响。",
                "Armor material stats. These belong to the armor itself and are unaffected by the setEffects master switch. Durability/defense/toughness/KB are baked at item registration; restart to apply.")
         .push("armor");
        // Durability, enchantability, defense, toughness and knockback values are read when items
        // are registered, so edits take effect only after a restart.
        ARMOR_DURABILITY = b.comment("耐久基数：各部位耐久 = 基数 × 倍率 {头盔11, 胸甲16, 护腿15, 靴子13}。")
                .defineInRange("durability", 66, 1, 2048);
        ARMOR_ENCHANTABILITY = b.comment("附魔能力。")
                .defineInRange("enchantability", 66, 0, 255);
        // A builder comment attaches only to the next defined value, so only `defenseHelmet`
        // carries this text. The other three defense keys are written without comments.
        DEFENSE_HELMET = b.comment("防御值：头盔 / 胸甲 / 护腿 / 靴子。")
         .defineInRange("defenseHelmet", 6, 0, 40);
        DEFENSE_CHESTPLATE = b.defineInRange("defenseChestplate", 10, 0, 40);
        DEFENSE_LEGGINGS = b.defineInRange("defenseLeggings", 8, 0, 40);
        DEFENSE_BOOTS = b.defineInRange("defenseBoots", 6, 0, 40);
        ARMOR_TOUGHNESS = b.comment("护甲韧性。").defineInRange("toughness", 4.5D, 0.0D, 40.0D);
        ARMOR_KNOCKBACK_RESISTANCE = b.comment("击退抗性。").defineInRange("knockbackResistance", 0.15D, 0.0D, 1.0D);
        b.pop();

        // ====== 单件属性加成（运行期读取，即时生效）======
        b.comment("单件穿戴即生效的属性加成（运行期读取、即时生效；设 0 即关闭该件该项）。",
                "Per-piece attribute bonuses, read live. Set 0 to disable that piece's bonus.")
         .push("attributes");
        // This section is read at runtime on each query, unlike the baked armor values above.
        ATTR_HELMET_ATTACK_DAMAGE = b.comment("深渊头盔：攻击伤害 +{MULTIPLY_TOTAL 乘区}。")
                .defineInRange("helmetAttackDamage", 0.5D, -10.0D, 10.0D);
        ATTR_CHESTPLATE_MAX_HEALTH = b.comment("深渊胸甲：最大生命值 +{MULTIPLY_TOTAL}。")
                .defineInRange("chestplateMaxHealth", 1.0D, -10.0D, 100.0D);
        ATTR_LEGGINGS_MOVEMENT_SPEED = b.comment("深渊护腿：移动速度 +{MULTIPLY_TOTAL}。")
                .defineInRange("leggingsMovementSpeed", 0.35D, -10.0D, 10.0D);
        ATTR_LEGGINGS_ATTACK_SPEED = b.comment("深渊护腿：攻击速度 +{MULTIPLY_TOTAL}。")
                .defineInRange("leggingsAttackSpeed", 0.15D, -10.0D, 10.0D);
        ATTR_BOOTS_STEP_HEIGHT = b.comment("深渊靴子：台阶高度 +{ADDITION}。")
                .defineInRange("bootsStepHeight", 1.0D, -10.0D, 10.0D);
        b.pop();

        // Built last, after every final field has been assigned from the builder, so `SPEC`
        // contains all the keys above.
        SPEC = b.build();
    }

    /**
     * Static-only holder: instances are never created.
     */
    private AbyssServerConfig() {}

    // ---------- 读取（未加载时回落默认值，避免异常）----------

    private static boolean loaded() {
        // Stays false until Forge has loaded a config file for this spec. The readers below switch
        // on it.
        return SPEC.isLoaded();
    }

    private static boolean readBoolean(ForgeConfigSpec.BooleanValue value) {
        // The fallback returns the spec's declared default, avoiding a `get()` call on an unloaded
        // value.
        return loaded() ? value.get() : value.getDefault();
    }

    private static int readInt(ForgeConfigSpec.IntValue value) {
        return loaded() ? value.get() : value.getDefault();
    }

    private static double readDouble(ForgeConfigSpec.DoubleValue value) {
        return loaded() ? value.get() : value.getDefault();
    }

    // 特效开关 + 参数

    public static boolean setEffectsEnabled() {
        return readBoolean(SET_EFFECTS_ENABLED);
    }

    public static boolean auraEnabled() {
        // Each effect switch is true only when the master switch is also on. With the master off,
        // this returns false whatever `aura.enabled` says.
        return setEffectsEnabled() && readBoolean(AURA_ENABLED);
    }

    public static int auraRadius() {
        // Not gated: it returns the radius even when the aura is off.
        return readInt(AURA_RADIUS);
    }

    public static boolean capEnabled() {
        return setEffectsEnabled() && readBoolean(CAP_ENABLED);
    }

    public static float capBase() {
        // Narrowed to float for the damage math. Values up to 1.0 lose no meaningful precision.
        return (float) readDouble(CAP_BASE);
    }

    public static float capPerNegative() {
        return (float) readDouble(CAP_PER_NEGATIVE);
    }

    public static int capWindowTicks() {
        return readInt(CAP_WINDOW_TICKS);
    }

    public static boolean retraceEnabled() {
        return setEffectsEnabled() && readBoolean(RETRACE_ENABLED);
    }

    public static int retraceIntervalTicks() {
        return readInt(RETRACE_INTERVAL_TICKS);
    }

    /** 结算间隔秒数 = tick ÷ 20，四舍五入且至少为 1（供 tooltip 等展示）。 */
    public static int retraceIntervalSeconds() {
        // Dividing by 20f keeps the fraction before rounding: 200 ticks gives 10, and 210 ticks
        // gives 10.5, which rounds to 11. `max` keeps the result at least 1.
        return Math.max(1, Math.round(readInt(RETRACE_INTERVAL_TICKS) / 20f));
    }

    public static float retraceRevertPenalty() {
        return (float) readDouble(RETRACE_REVERT_PENALTY);
    }

    public static int retraceIdleHalfTicks() {
        return readInt(RETRACE_IDLE_HALF_TICKS);
    }

    public static boolean desolationEnabled() {
        return setEffectsEnabled() && readBoolean(DESOLATION_ENABLED);
    }

    public static double desolationLinkRadius() {
        return readDouble(DESOLATION_LINK_RADIUS);
    }

    public static boolean infinitumEnabled() {
        return setEffectsEnabled() && readBoolean(INFINITUM_ENABLED);
    }

    public static float infinitumBonusMultiplier() {
        return (float) readDouble(INFINITUM_BONUS_MULTIPLIER);
    }

    public static double infinitumWoundSeconds() {
        // Returned in seconds as a double. Callers needing ticks must convert it themselves.
        return readDouble(INFINITUM_WOUND_SECONDS);
    }

    public static boolean panEnabled() {
        return setEffectsEnabled() && readBoolean(PAN_ENABLED);
    }

    public static boolean amuletEnabled() {
        return setEffectsEnabled() && readBoolean(AMULET_ENABLED);
    }

    public static boolean floorEnabled() {
        return setEffectsEnabled() && readBoolean(FLOOR_ENABLED);
    }

    public static boolean prefixEnabled() {
        // Reads the raw value without ANDing the master switch, matching the spec's separate
        // `identity` table.
        return readBoolean(PREFIX_ENABLED);
    }

    // 深渊护甲固有值

    public static int armorDurability() {
        return readInt(ARMOR_DURABILITY);
    }

    public static int armorEnchantability() {
        return readInt(ARMOR_ENCHANTABILITY);
    }

    /**
     * The switch expression has no default branch, so it relies on these four cases covering every
     * armor type constant.
     */
    public static int armorDefenseForType(ArmorItem.Type type) {
        return switch (type) {
            case HELMET -> readInt(DEFENSE_HELMET);
            case CHESTPLATE -> readInt(DEFENSE_CHESTPLATE);
            case LEGGINGS -> readInt(DEFENSE_LEGGINGS);
            case BOOTS -> readInt(DEFENSE_BOOTS);
        };
    }

    public static float armorToughness() {
        return (float) readDouble(ARMOR_TOUGHNESS);
    }

    public static float armorKnockbackResistance() {
        // Knockback resistance is bounded from 0 to 1 by the spec.
        return (float) readDouble(ARMOR_KNOCKBACK_RESISTANCE);
    }

    // 单件属性加成

    public static double attrHelmetAttackDamage() {
        return readDouble(ATTR_HELMET_ATTACK_DAMAGE);
    }

    public static double attrChestplateMaxHealth() {
        return readDouble(ATTR_CHESTPLATE_MAX_HEALTH);
    }

    public static double attrLeggingsMovementSpeed() {
        return readDouble(ATTR_LEGGINGS_MOVEMENT_SPEED);
    }

    public static double attrLeggingsAttackSpeed() {
        return readDouble(ATTR_LEGGINGS_ATTACK_SPEED);
    }

    public static double attrBootsStepHeight() {
        // Unlike the other bonuses, the step height bonus is described in the spec as an additive
        // amount.
        return readDouble(ATTR_BOOTS_STEP_HEIGHT);
    }

    // ---------- 新世界初始母版 ----------

    /**
     * 在默认配置目录下生成带注释、填入当前默认值的 abyss-server.toml 母版，
     * 此后新建的世界按它生成各自的配置。文件已有内容时跳过，不覆盖已有改动；
     * 出错只记录警告，不影响游戏运行。
     */
    public static void ensureSeedFile() {
        try {
            // The default-config folder path from FML, resolved against the game directory.
            // `createDirectories` does nothing if the folder already exists.
            Path configDir = FMLPaths.GAMEDIR.get().resolve(FMLConfig.defaultConfigPath());
            Files.createDirectories(configDir);
            Path serverSeed = configDir.resolve(FILE_NAME);
            // 已有非空内容即跳过，不覆盖已有配置。
            if (Files.exists(serverSeed) && Files.size(serverSeed) > 0L) {
                return;
            }
            if (Files.notExists(serverSeed)) {
                // The empty file is created first so the following `load` has an existing file to
                // read.
                Files.createFile(serverSeed);
            }
            // Insertion order keeps keys in the spec's declaration order. REPLACE mode makes
            // `save` overwrite the file instead of appending.
            CommentedFileConfig cfg = CommentedFileConfig.builder(serverSeed)
                    .sync()
                    .preserveInsertionOrder()
                    .autosave()
                    .writingMode(WritingMode.REPLACE)
                    .build();
            try {
                cfg.load();
                // correct 以默认值填入内存，save 写出带注释的母版（与当前默认值一致）。
                SPEC.correct(cfg);
                cfg.save();
            } finally {
                // Closing in `finally` releases the file handle even if `correct` or `save`
                // throws.
                cfg.close();
            }
            LOGGER.info("已生成新世界初始服务端配置母版：{}（此后新建世界将按它生成各自的 abyss-server.toml）",
                    serverSeed.toAbsolutePath());
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("生成新世界初始服务端配置母版失败（不影响游戏运行）：{}", e.toString());
        }
    }

    /**
     * 将 {@link #SPEC} 的当前值写回其配置文件。
     */
    public static void save() {
        // Writes back to whichever file the spec is currently loaded from, not to the template
        // produced by `ensureSeedFile`.
        SPEC.save();
    }
}
