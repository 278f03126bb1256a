// Stand-in for Enigmatic Legacy's mod class: registers its items under enigmaticlegacy: and its main tab.
package com.aizistral.enigmaticlegacy;

import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import com.aizistral.enigmaticlegacy.registries.EnigmaticTabs;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("enigmaticlegacy")
public class EnigmaticLegacy {
    public EnigmaticLegacy() {
        DeferredRegister<Item> items = DeferredRegister.create(ForgeRegistries.ITEMS, "enigmaticlegacy");
        EnigmaticItems.ALL.forEach((name, item) -> items.register(name, () -> item));
        items.register(FMLJavaModLoadingContext.get().getModEventBus());
        CreativeModeTab.TABS.add(EnigmaticTabs.MAIN);
    }
}
