// Stand-in for Forge's NetworkRegistry: channels by name.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new HashMap<>();

    private NetworkRegistry() {}

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        if (!clientAccepts.test(version.get()) || !serverAccepts.test(version.get())) throw new IllegalStateException("version mismatch: " + name);
        SimpleChannel channel = new SimpleChannel();
        // A second channel with the same name replaces the first here, while Forge rejects the
        // duplicate.
        CHANNELS.put(name, channel);
        return channel;
    }

    public static SimpleChannel getChannel(ResourceLocation name) { return CHANNELS.get(name); }
}
