package com.example.abyss.util;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import com.example.abyss.item.AbyssArmorItem;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Helpers for the Abyss Apostle title shown in front of a name.
 *
 * <p>{@link #prefixed(Component)} builds the plain translated prefix followed
 * by the name. {@link #prefixFlowing(float)} /
 * {@link #prefixedFlowing(Component, float)} build the same prefix with each
 * glyph coloured from a three-stop ramp, shifted by a caller-supplied flow
 * value so the colours move as that value changes.
 *
 * <p>{@link #isPrefixActive(LivingEntity)} uses the same
 * {@link AbyssArmorItem#isWearingFullSet(LivingEntity)} predicate as the armour
 * itself, and {@link #hasInsigniaAlias(LivingEntity)} checks whether the
 * entity wears an {@link EnigmaticItems#INSIGNIA} with a custom name.
 */
public final class AbyssApostleTitle {

    /** Translation key of the prefix text. */
    public static final String PREFIX_KEY = "prefix.abyss.apostle";

    // Colour ramp stops (0xRRGGBB).
    private static final int COLOR_LIGHT = 0xD9B3FF;
    private static final int COLOR_MID   = 0x9C27FF;
    private static final int COLOR_DARK  = 0x4A148C;

    private AbyssApostleTitle() {
        // no instances
    }

    /**
     * The localized prefix text, resolved from {@link #PREFIX_KEY}.
     */
    public static String localizedPrefix() {
        // getString resolves the translation at call time, so the text follows the current
        // language.
        return Component.m_237115_(PREFIX_KEY).getString();
    }

    /**
     * Is the apostle prefix currently active for this entity? Delegates to
     * {@link AbyssArmorItem#isWearingFullSet(LivingEntity)}. Returns
     * {@code false} for a {@code null} entity.
     */
    public static boolean isPrefixActive(LivingEntity entity) {
        return entity != null && AbyssArmorItem.isWearingFullSet(entity);
    }

    /**
     * Whether the entity wears an Insignia curio that carries a custom name.
     * Returns {@code false} for a {@code null} entity or one without a level.
     */
    public static boolean hasInsigniaAlias(LivingEntity entity) {
        // An entity without a level returns false before the curio lookup.
        if (entity == null || entity.m_9236_() == null) {
            return false;
        }
        ItemStack insignia = SuperpositionHandler
                .getCurioStack(entity, EnigmaticItems.INSIGNIA);
        if (insignia == null || insignia.m_41619_()) {
            return false;
        }
        return EnigmaticItems.INSIGNIA.getCustomName(insignia).isPresent();
    }

    /**
     * Build the prefixed display name: {@code <prefix><space><displayName>}.
     * The prefix is the translatable component for {@link #PREFIX_KEY},
     * followed by the given name component. We use
     * {@link MutableComponent#m_7220_} to concatenate so any formatting on the
     * original name survives intact.
     *
     * <p>If {@code displayName} is {@code null} the result is the prefix and
     * the trailing space on their own.
     */
    public static MutableComponent prefixed(Component displayName) {
        MutableComponent prefix = Component.m_237115_(PREFIX_KEY);
        // A fresh component is built on every call, so appending mutates nothing shared. The space
        // is added even when no name follows.
        prefix.m_7220_(Component.m_237113_(" "));
        if (displayName != null) {
            prefix.m_7220_(displayName);
        }
        return prefix;
    }

    /**
     * The localized prefix as a per-glyph coloured {@link MutableComponent}:
     * the {@linkplain #localizedPrefix() translated text} with each glyph given
     * the {@link TextColor#m_131266_(int) colour} from
     * {@link #flowGlyphColor(int, float)} for its index and the given
     * {@code offset}.
     *
     * <p>Changing {@code offset} shifts the colours along the text, which is
     * what makes them flow.
     */
    public static MutableComponent prefixFlowing(float offset) {
        String text = localizedPrefix();
        // The empty root has no style, so each glyph sibling keeps only its own colour.
        MutableComponent rainbow = Component.m_237113_("");
        for (int i = 0; i < text.length(); i++) {
            int rgb = flowGlyphColor(i, offset);
            // Each char of the text becomes its own coloured component.
            rainbow.m_7220_(Component.m_237113_(text.substring(i, i + 1))
                    .m_130948_(Style.f_131099_
                            .m_131148_(TextColor.m_131266_(rgb))));
        }
        return rainbow;
    }

    /**
     * Per-glyph flowing colour. The glyph's ramp position is
     * {@code (glyphIndex - offset) / prefixLength}, wrapped into {@code [0, 1)},
     * and is mapped through {@link #rampColor(double)}.
     *
     * @param glyphIndex the glyph's 0-based index within the localized prefix
     * @param offset     the flow offset; advancing it shifts the colours
     * @return a packed {@code 0xRRGGBB} colour for that glyph
     */
    public static int flowGlyphColor(int glyphIndex, float offset) {
        // Float division by the prefix length gives one full ramp cycle across the prefix. For
        // example, length 8, glyph 2, offset 0.5 gives 1.5 / 8 = 0.1875. The prefix is looked up
        // again on every call, so it matches prefixFlowing only while the language stays the same.
        double u = (glyphIndex - offset) / localizedPrefix().length();
        // Math.floor also wraps negative positions into [0, 1), so -0.25 becomes 0.75. A cast to
        // int would truncate toward zero and leave it negative.
        u -= Math.floor(u);
        return rampColor(u);
    }

    /**
     * Build the prefixed name with the prefix flowing
     * ({@link #prefixFlowing(float)}) followed by {@code <space><displayName>}.
     * {@code offset} is the flow offset. {@code displayName} supplies the tail
     * verbatim; {@code null} leaves the flowing prefix and the space on their
     * own.
     */
    public static MutableComponent prefixedFlowing(Component displayName, float offset) {
        MutableComponent prefixAndName = prefixFlowing(offset);
        prefixAndName.m_7220_(Component.m_237113_(" "));
        if (displayName != null) {
            prefixAndName.m_7220_(displayName);
        }
        return prefixAndName;
    }

    /**
     * Ramps a stop in {@code [0,1)} across the three colour stops using
     * piecewise-linear interpolation over {@code [0, 0.4)}, {@code [0.4, 0.8)}
     * and {@code [0.8, 1)}, wrapping back to the first stop.
     */
    private static int rampColor(double u) {
        if (u < 0.4) {
            return lerpColor(COLOR_LIGHT, COLOR_MID, u / 0.4);
        } else if (u < 0.8) {
            return lerpColor(COLOR_MID, COLOR_DARK, (u - 0.4) / 0.4);
        } else {
            // The last segment is only 0.2 wide, so it divides by 0.2. Because u stays below 1,
            // the colour approaches COLOR_LIGHT without reaching it, which joins seamlessly with u
            // = 0.
            return lerpColor(COLOR_DARK, COLOR_LIGHT, (u - 0.8) / 0.2);
        }
    }

    /** Per-channel linear interpolation between two packed {@code 0xRRGGBB} colours. */
    private static int lerpColor(int from, int to, double fraction) {
        // Shifts bind tighter than &, so each channel is shifted down and then masked to 0..255.
        // Any bits above 0xRRGGBB are dropped.
        int fr = from >> 16 & 0xFF, fg = from >> 8 & 0xFF, fb = from & 0xFF;
        int tr = to >> 16 & 0xFF,   tg = to >> 8 & 0xFF,   tb = to & 0xFF;
        // While fraction is in [0, 1), each rounded channel stays within 0..255. That keeps the
        // recombined value from spilling into a neighbouring channel.
        int r = (int) Math.round(fr + (tr - fr) * fraction);
        int g = (int) Math.round(fg + (tg - fg) * fraction);
        int b = (int) Math.round(fb + (tb - fb) * fraction);
        return (r << 16) | (g << 8) | b;
    }
}
