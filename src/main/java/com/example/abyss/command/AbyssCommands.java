/*
 * Registers an "abyss config" server command through Forge's command event. When a player runs it,
 * the command sends that player an OpenConfigScreenPacket over AbyssNetwork's channel and reports
 * success. Any other source gets an error message and a result of 0.
 */
package com.example.abyss.command;

import com.example.abyss.network.AbyssNetwork;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "abyss", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AbyssCommands {
    private AbyssCommands() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The "config" literal is nested under "abyss", so only the full "abyss config" path runs
        // the executor, and only after the requires predicate, which calls m_6761_ with 2, accepts
        // the source.
        event.getDispatcher().register(
                Commands.m_82127_("abyss")
                        .then(Commands.m_82127_("config")
                                .requires(source -> source.m_6761_(2))
                                .executes(ctx -> openConfig(ctx.getSource()))));
    }

    private static int openConfig(CommandSourceStack source) {
        // A source without a ServerPlayer, such as the console, has no one to send the packet to,
        // so it gets a failure message and 0 marks the command as unsuccessful.
        if (!(source.m_81373_() instanceof ServerPlayer player)) {
            source.m_81352_(Component.m_237113_("只有玩家才能打开配置界面。"));
            return 0;
        }

        // The PLAYER distributor targets only this one player, so no other client opens the
        // screen.
        AbyssNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new AbyssNetwork.OpenConfigScreenPacket());
        source.m_288197_(() -> Component.m_237115_("message.abyss.config.opened"), false);
        return 1;
    }
}
