// Stand-in for Enigmatic Legacy's mod class: registers its items under enigmaticlegacy:.
package com.aizistral.enigmaticlegacy;

import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;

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
    }
}
