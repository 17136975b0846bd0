/*
 * Checks the /dmzprison command tree: permission gating, argument ranges, the force subcommand's
 * replies and refusals, and what players are told off the battle planet. Direct calls to the
 * example server's Brigadier dispatcher let a test run commands as a second player or catch a
 * CommandSyntaxException, while server.run collects the chat lines the main player receives.
 */
package com.pririra.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.pririra.PrisonTestServer;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PrisonCommandsTest {
    @TempDir
    Path dir;

    @Test
    void adminPartsNeedPermissionLevelTwo() {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            CommandDispatcher<CommandSourceStack> dispatcher = server.example.dispatcher;
            // The guest has permission level 0, and Brigadier treats nodes whose requirement fails
            // as unknown, so every admin subcommand throws instead of replying.
            CommandSourceStack guest = server.addPlayer("Guest", 0, 3.5, 3.5).createCommandSourceStack();
            for (String command : List.of("heat set 5", "heat add 5", "heat reset", "force raditz")) {
                assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("dmzprison " + command, guest));
            }
            // Suggestions hide the same nodes: the guest sees three children and the main player
            // also sees force, so the gate sits on heat's changing children and on force, not on
            // heat itself.
            assertEquals(List.of("status", "heat", "director"), dispatcher.getSuggestions("dmzprison ", guest));
            assertEquals(List.of("status", "heat", "director", "force"),
                    dispatcher.getSuggestions("dmzprison ", server.player.createCommandSourceStack()));
        }
    }

    @Test
    void heatValuesOutsideTheirRangesAreRejected() throws Exception {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            CommandDispatcher<CommandSourceStack> dispatcher = server.example.dispatcher;
            CommandSourceStack source = server.player.createCommandSourceStack();
            // Set accepts 0 to 100 and add accepts -100 to 100; each value here is one past a
            // bound and fails when the argument is parsed.
            for (String command : List.of("heat set -1", "heat set 101", "heat add 101", "heat add -101")) {
                assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("dmzprison " + command, source));
            }
            // The bound itself passes, and execute returns the command's result, 1.
            assertEquals(1, dispatcher.execute("dmzprison heat add -100", source));
        }
    }

    @Test
    void forceNamesTheLatestVariantByDefaultAndRefusesUnknownsAndASecondEncounter() {
        try (PrisonTestServer server = new PrisonTestServer(dir).withoutPrisoners()) {
            // An unknown boss or variant gets a reply, not an exception, and starts nothing.
            assertEquals(List.of("Unknown boss: gohan", "Unknown variant super for boss broly"),
                    server.run("/dmzprison force gohan", "/dmzprison force broly super"));
            // Without a variant Broly uses second_coming_legendary, and a second force while Broly
            // is active is refused.
            assertEquals(List.of("Broly has appeared!", "Forced encounter: Broly (second_coming_legendary)",
                    "An encounter is already active."), server.run("/dmzprison force broly", "/dmzprison force raditz"));
        }
    }

    @Test
    void forceFailsWhereNoChunkAroundThePlayerIsGenerated() {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            // Moved 10,000 blocks out where no chunk has been generated, force must reply with
            // this line and leave no active encounter saved.
            server.player.m_7678_(10_000.5, 65, 0.5, 0, 0);
            assertEquals(List.of("The encounter could not find room to spawn."), server.run("/dmzprison force raditz"));
            assertTrue(server.savedData().getActiveEncounter().isEmpty());
        }
    }

    @Test
    void offThePlanetTheHeatAndForceCommandsSaySo() {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            server.run("goto overworld");
            // Off the planet each heat change and force reply with a refusal, while plain heat
            // still reports, so reading heat works anywhere.
            List<String> replies = server.run("/dmzprison heat set 5", "/dmzprison heat add 5", "/dmzprison heat reset",
                    "/dmzprison force raditz", "/dmzprison heat");
            assertEquals(List.of("You are not on the battle planet.", "You are not on the battle planet.",
                    "You are not on the battle planet.", "You must be on the battle planet to force an encounter.",
                    "Combat Heat: 0 (Stable), spawn multiplier x1.0"), replies);
            // contains matches whole lines, so the flag must be printed exactly like this.
            assertTrue(server.run("/dmzprison status").contains("On the battle planet: false"));
        }
    }

    @Test
    void statusShowsOnlyTheCallersOwnEncounter() throws Exception {
        try (PrisonTestServer server = new PrisonTestServer(dir).withoutPrisoners()) {
            // Other has level 2 and forces Raditz for itself; the main player's status must show
            // none while Other's shows the encounter, so status lists only the caller's own
            // encounter.
            ServerPlayer other = server.addPlayer("Other", 2, 3.5, 3.5);
            server.example.dispatcher.execute("dmzprison force raditz", other.createCommandSourceStack());
            assertTrue(server.run("/dmzprison status").contains("Active encounter: none"));
            server.example.dispatcher.execute("dmzprison status", other.createCommandSourceStack());
            assertTrue(other.messages().contains("Active encounter: Raditz (standard), 1 remaining"));
        }
    }
}
