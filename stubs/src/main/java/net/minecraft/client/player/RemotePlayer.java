// Stand-in for Minecraft's RemotePlayer: another player as the client sees it.
package net.minecraft.client.player;

import net.minecraft.world.entity.LivingEntity;

public class RemotePlayer extends LivingEntity {
    public RemotePlayer(int id) {
        super(id);
    }
}
