/*
 * Defines a Forge client config spec with "prefix", "insignia" and "trail" sections, building
 * every value once in the static initializer. The public getters all route through readBoolean,
 * readInt or readDouble. Those return the live value once SPEC is loaded and the declared default
 * before that, so callers can query settings at any point in startup. save() writes the spec back.
 */
package com.example.abyss.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class AbyssClientConfig {
    /**
     * Assigned last in the static block, because build() creates the spec from the values defined
     * before it.
     */
    public static final ForgeConfigSpec SPEC;

    // prefix —— 前缀 / 名牌的视觉参数（是否显示由服务器端 prefixEnabled 决定）
    public static final ForgeConfigSpec.DoubleValue PREFIX_FLOW_GLYPHS_PER_TICK;
    /**
     * Lives in its own section, so its key is insignia.enabled rather than a key under prefix.
     */
    public static final ForgeConfigSpec.BooleanValue INSIGNIA_ENABLED;

    // trail —— 移动拖影（纯黑 + 半透明 · 身体剪影）
    public static final ForgeConfigSpec.BooleanValue TRAIL_ENABLED;
    public static final ForgeConfigSpec.IntValue TRAIL_MAX_CLONES;
    /**
     * Defaults give a window of 0.06 m to 3.4 m from the body; each bound is validated only
     * against its own range, not against the other.
     */
    public static final ForgeConfigSpec.DoubleValue TRAIL_MIN_CLONE_DIST;
    public static final ForgeConfigSpec.DoubleValue TRAIL_MAX_CLONE_DIST;
    public static final ForgeConfigSpec.DoubleValue TRAIL_MIN_CLONE_SEP;
    /**
     * Fractional ticks are allowed (default 1.5); the getter returns it as a float.
     */
    public static final ForgeConfigSpec.DoubleValue TRAIL_KEEP_TICKS;
    public static final ForgeConfigSpec.DoubleValue TRAIL_SAMPLE_EPS;
    public static final ForgeConfigSpec.IntValue TRAIL_MAX_POINTS;
    public static final ForgeConfigSpec.DoubleValue TRAIL_ALPHA_FRESH;
    public static final ForgeConfigSpec.DoubleValue TRAIL_ALPHA_OLD;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // The comment is attached to the "prefix" section that push opens.
        builder.comment("穿戴者前缀 / 名牌视觉。是否显示前缀本身由服务器配置 identity.prefixEnabled 决定；这里只负责流动速率与泛光画法。")
                .push("prefix");
        PREFIX_FLOW_GLYPHS_PER_TICK = builder
                .comment("前缀文字沿字形流动的速率（字形/游戏刻；0 关闭流动、渐变仍按观看者语言整段上色）。")
                .defineInRange("flowGlyphsPerTick", 0.12D, 0.0D, 5.0D);
        // Each push is matched by a pop before the next section, otherwise the following keys
        // would nest under "prefix".
        builder.pop();

        builder.push("insignia");
        INSIGNIA_ENABLED = builder
                .comment("前缀名牌（迷人徽章别名风格）泛光 + 前缀上色开关。")
                .define("enabled", true);
        builder.pop();

        builder.comment("移动拖影：纯黑半透明身体剪影拖影。")
                .push("trail");
        // Defined without its own comment, so only the section comment describes it.
        TRAIL_ENABLED = builder.define("enabled", true);
        TRAIL_MAX_CLONES = builder
                .comment("同帧最多画几个拖影。")
                .defineInRange("maxClones", 24, 1, 128);
        TRAIL_MIN_CLONE_DIST = builder
                .comment("拖影至少离本体这么远才画（米），太近会与本体重叠闪烁。")
                .defineInRange("minCloneDist", 0.06D, 0.0D, 10.0D);
        TRAIL_MAX_CLONE_DIST = builder
                .comment("拖影最多回看这么远（米），超过（传送等）不画。")
                .defineInRange("maxCloneDist", 3.4D, 0.1D, 64.0D);
        TRAIL_MIN_CLONE_SEP = builder
                .comment("相邻拖影之间的最小间距（米），避免叠在一处。")
                .defineInRange("minCloneSep", 0.010D, 0.0D, 10.0D);
        TRAIL_KEEP_TICKS = builder
                .comment("采样点保留时长（tick），也是透明度从出生衰减到离场阈值的总时长。")
                .defineInRange("keepTicks", 1.5D, 0.1D, 600.0D);
        TRAIL_SAMPLE_EPS = builder
                .comment("位移超过该值才把当前位置记入历史（米），原地微动不刷冗余点。")
                .defineInRange("sampleEps", 0.040D, 0.0D, 10.0D);
        // Range 2 to 512, default 32.
        TRAIL_MAX_POINTS = builder
                .comment("单个实体历史的最大点数（保险上限，实际由 keepTicks 淘汰）。")
                .defineInRange("maxPoints", 32, 2, 512);
        TRAIL_ALPHA_FRESH = builder
                .comment("拖影出生时顶点 alpha（0.6 = 60%）。")
                .defineInRange("alphaFresh", 0.60D, 0.0D, 1.0D);
        TRAIL_ALPHA_OLD = builder
                .comment("拖影离场前顶点 alpha，再往后淘汰（0.05 = 5%）。")
                .defineInRange("alphaOld", 0.05D, 0.0D, 1.0D);
        builder.pop();

        // Build happens only after the final pop.
        SPEC = builder.build();
    }

    private AbyssClientConfig() {
    }

    private static boolean loaded() {
        return SPEC.isLoaded();
    }

    /**
     * Before loading, value.get() is not consulted; for example trailMaxClones() yields the
     * default 24 at that stage.
     */
    private static boolean readBoolean(ForgeConfigSpec.BooleanValue value) {
        return loaded() ? value.get() : value.getDefault();
    }

    private static int readInt(ForgeConfigSpec.IntValue value) {
        return loaded() ? value.get() : value.getDefault();
    }

    private static double readDouble(ForgeConfigSpec.DoubleValue value) {
        return loaded() ? value.get() : value.getDefault();
    }

    public static float prefixFlowGlyphsPerTick() { return (float) readDouble(PREFIX_FLOW_GLYPHS_PER_TICK); }
    public static boolean insigniaEnabled() { return readBoolean(INSIGNIA_ENABLED); }

    public static boolean trailEnabled() { return readBoolean(TRAIL_ENABLED); }
    public static int trailMaxClones() { return readInt(TRAIL_MAX_CLONES); }
    public static double trailMinCloneDist() { return readDouble(TRAIL_MIN_CLONE_DIST); }
    public static double trailMaxCloneDist() { return readDouble(TRAIL_MAX_CLONE_DIST); }
    public static double trailMinCloneSep() { return readDouble(TRAIL_MIN_CLONE_SEP); }
    public static float trailKeepTicks() { return (float) readDouble(TRAIL_KEEP_TICKS); }
    public static double trailSampleEps() { return readDouble(TRAIL_SAMPLE_EPS); }
    public static int trailMaxPoints() { return readInt(TRAIL_MAX_POINTS); }
    public static float trailAlphaFresh() { return (float) readDouble(TRAIL_ALPHA_FRESH); }
    public static float trailAlphaOld() { return (float) readDouble(TRAIL_ALPHA_OLD); }

    /**
     * Persists SPEC's current values.
     */
    public static void save() {
        SPEC.save();
    }
}
