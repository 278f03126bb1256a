// Stand-in for Minecraft's Style: an optional colour; a child's colour wins over its parent's.
package net.minecraft.network.chat;

public record Style(TextColor color) {
    public static final Style f_131099_ = new Style(null);

    public Style m_131148_(TextColor c) { return new Style(c); }

    public TextColor getColor() { return color; }

    /** This style over a parent's: unset parts come from the parent. */
    public Style applyTo(Style parent) { return color != null ? this : parent; }
}
