// Stand-in for Minecraft's ChatFormatting: the colour codes the code uses.
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xAAAAAA), GOLD(0xFFAA00), DARK_PURPLE(0xAA00AA), DARK_RED(0xAA0000);

    private final int color;

    ChatFormatting(int color) { this.color = color; }

    public Integer getColor() { return color; }
}
