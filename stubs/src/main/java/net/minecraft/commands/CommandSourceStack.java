// Stand-in for Minecraft's CommandSourceStack: who runs a command, and the feedback it got.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final Entity entity;
    private final int permissionLevel;
    public final List<Component> feedback = new ArrayList<>();
    public final List<Component> failures = new ArrayList<>();

    /** {@code entity} is null for the server console. */
    public CommandSourceStack(Entity entity, int permissionLevel) {
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public Entity m_81373_() { return entity; }
    public boolean m_6761_(int level) { return permissionLevel >= level; }
    public void m_288197_(Supplier<Component> message, boolean broadcast) { feedback.add(message.get()); }
    public void m_81352_(Component message) { failures.add(message); }
}
