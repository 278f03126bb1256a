// Stand-in for the game's start: loads the mods with run/ as the game directory, starts a world with one
// player of permission level 2, and runs each line of standard input as a command that player types
// ("console <command>" runs it from the server console), printing the feedback and any screen that opens.
package net.minecraft.client.main;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        ModLoader loader = ModLoader.load(Path.of(args.length > 0 ? args[0] : "run"));
        ServerLevel level = loader.startWorld("world");
        ServerPlayer player = new ServerPlayer(level, "Player", 2);
        level.m_7967_(player);
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, "Player");
        System.out.println("World started; Player (permission level 2) joined.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            boolean console = line.startsWith("console ");
            String command = (console ? line.substring(8) : line).trim().replaceFirst("^/", "");
            CommandSourceStack source = console ? new CommandSourceStack(null, 4) : player.m_20203_();
            Screen before = mc.f_91080_;
            System.out.println((console ? "[console] /" : "[Player] /") + command);
            try {
                loader.commands.execute(command, source);
            } catch (CommandSyntaxException e) {
                System.out.println("  error: " + e.getMessage());
            }
            source.feedback.forEach(c -> System.out.println("  " + c.getString()));
            source.failures.forEach(c -> System.out.println("  error: " + c.getString()));
            if (mc.f_91080_ != before && mc.f_91080_ != null) {
                System.out.println("  screen opened: " + mc.f_91080_.m_96636_().getString());
            }
        }
    }
}
