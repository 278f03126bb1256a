// Stand-in for Minecraft's GuiMessageTag.
package net.minecraft.client;

public class GuiMessageTag {
}
