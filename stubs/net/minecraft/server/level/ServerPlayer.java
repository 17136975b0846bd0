// Stand-in for Minecraft 1.20.1's ServerPlayer: a named player with a permission level who prints
// each message sent to it as one line.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ServerPlayer extends Player {
    private final String name;
    private final int permissionLevel;
    private final List<String> messages = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name, UUID id, int permissionLevel) {
        super(level);
        this.name = name;
        this.permissionLevel = permissionLevel;
        setUUID(id);
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) {
        String text = message.getString();
        messages.add(text);
        System.out.println(text);
    }

    /** Every message this player has been sent, in order. */
    public List<String> messages() {
        return messages;
    }

    public String getName() {
        return name;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, m_20194_(), permissionLevel);
    }
}
