/*
 * Mod entry point: the constructor runs once as Forge loads the mod. It attaches the item register
 * to the mod event bus, registers the server and client config specs, and calls
 * AbyssServerConfig.ensureSeedFile right after the server spec is registered. It then initializes
 * the network channel and hooks ModEvents onto the Forge bus and the creative-tab handler onto the
 * mod bus.
 */
package com.example.abyss;

import com.example.abyss.config.AbyssClientConfig;
import com.example.abyss.config.AbyssServerConfig;
import com.example.abyss.event.AbyssCreativeTabOrderHandler;
import com.example.abyss.event.ModEvents;
import com.example.abyss.item.ModItems;
import com.example.abyss.network.AbyssNetwork;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The Abyss mod: registers the items, the server and client configs, the network channel
 * and the handlers that carry no {@code @Mod.EventBusSubscriber}.
 */
@Mod("abyss")
public final class AbyssMod {

    public AbyssMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(modBus);

        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, AbyssServerConfig.SPEC, AbyssServerConfig.FILE_NAME);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, AbyssClientConfig.SPEC, "abyss-client.toml");
        AbyssServerConfig.ensureSeedFile();

        AbyssNetwork.init();
        // Passing the class rather than an instance makes Forge subscribe only its static
        // @SubscribeEvent methods.
        MinecraftForge.EVENT_BUS.register(ModEvents.class);
        modBus.register(AbyssCreativeTabOrderHandler.class);
    }
}
