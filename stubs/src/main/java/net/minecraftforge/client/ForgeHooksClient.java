// Stand-in for Forge's ForgeHooksClient: name tags show within 64 blocks.
package net.minecraftforge.client;

import net.minecraft.world.entity.Entity;

public final class ForgeHooksClient {
    private ForgeHooksClient() {}

    public static boolean isNameplateInRenderDistance(Entity entity, double squareDistance) {
        return squareDistance <= 64.0 * 64.0;
    }
}
