// Stand-in for ModLauncher's Mixin service bootstrap: names the plain-Java agent service.
package net.minecraftforge.mixin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

/** Bootstrap entry for {@link AgentMixinService}; there is nothing to set up. */
public class AgentMixinServiceBootstrap implements IMixinServiceBootstrap {
    @Override public String getName() { return "Agent"; }
    @Override public String getServiceClassName() { return AgentMixinService.class.getName(); }
    @Override public void bootstrap() { }
}
