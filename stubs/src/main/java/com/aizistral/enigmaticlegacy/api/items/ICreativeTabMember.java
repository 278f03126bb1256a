// Stand-in for Enigmatic Legacy's ICreativeTabMember.
package com.aizistral.enigmaticlegacy.api.items;

import net.minecraft.world.item.CreativeModeTab;

public interface ICreativeTabMember {
    CreativeModeTab getCreativeTab();
}
