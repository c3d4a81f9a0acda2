/*
 * Runs the mod's "sablecars" commands through the test server's Brigadier dispatcher, either as
 * the test player or as the server itself. Each test checks three things: the command's return
 * value, the last chat message, and the payloads delivered afterwards. The list and reload
 * commands are expected to return the number of registered car types. Spawn returns 1 or 0, and on
 * success it leaves a car centre ahead of the player that starts reporting its position once
 * assembled.
 */
package com.caltaro.sablecars;

import com.caltaro.sablecars.block.entity.CarCenterBlockEntity;
import com.caltaro.sablecars.network.CarPositionPayload;
import com.caltaro.sablecars.network.SyncCarDefinitionsPayload;
import com.caltaro.sablecars.registry.ModBlocks;
import com.caltaro.sablecars.registry.ModCarTypes;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CommandsTest {

    /**
     * Sends the command text to the server's dispatcher from the given source and returns the
     * dispatcher's integer result, which the tests compare with type counts or with 1 and 0; parse
     * failures surface as CommandSyntaxException.
     */
    private static int run(CommandSourceStack source, String command) throws CommandSyntaxException {
        return TestGame.server().getCommands().getDispatcher().execute(command, source);
    }

    /**
     * Uses a fresh command source built from the test player, so replies land in that player's
     * messages, which is where lastMessage reads them.
     */
    private static int run(String command) throws CommandSyntaxException {
        return run(TestGame.player().createCommandSourceStack(), command);
    }

    @Test
    void listNamesEveryRegisteredType() throws CommandSyntaxException {
        assertEquals(ModCarTypes.entries().size(), run("sablecars list"));
        assertTrue(TestGame.lastMessage().startsWith("[SableCars] Registered car types:"));
        assertTrue(TestGame.lastMessage().contains("  • sablecars:standard"));
    }

    @Test
    void reloadSyncsEveryPlayerAndReportsTheCount() throws CommandSyntaxException {
        // The baseline count lets the final assertion measure exactly one new sync payload, one
        // for the single connected player.
        int synced = TestGame.delivered(SyncCarDefinitionsPayload.class).size();
        int count = run("sablecars reload");
        assertEquals(ModCarTypes.entries().size(), count);
        assertEquals("[SableCars] Reloaded — " + count + " car type(s) registered.", TestGame.lastMessage());
        assertEquals(synced + 1, TestGame.delivered(SyncCarDefinitionsPayload.class).size());
    }

    @Test
    void spawnPlacesTheCarAheadAndSableAssemblesItTenTicksLater() throws CommandSyntaxException {
        BlockPos spot = TestGame.freshSpot();
        TestGame.player().setPos(spot.getX() + 0.5, 64, spot.getZ() + 0.5);
        TestGame.player().setYRot(0f); // facing south, +z
        TestGame.player().setXRot(60f); // and looking down
        assertEquals(1, run("sablecars spawn sablecars:standard"));
        // The car origin is expected five blocks along +z from the player's block, with the centre
        // block one above the origin and the dashboard at (1, 2, 2) from the origin.
        BlockPos origin = spot.offset(0, 0, 5);
        assertTrue(TestGame.level().getBlockEntity(origin.above()) instanceof CarCenterBlockEntity center
                && center.getCarTypeId().equals(ModCarTypes.STANDARD_ID)
                && ModCarTypes.STANDARD.textureVariants().contains(center.textureVariant));
        assertEquals(ModBlocks.CAR_DASHBOARD.get(), TestGame.level().getBlockState(origin.offset(1, 2, 2)).getBlock());

        // Once assembled, the sub-level's physics step reaches the centre, which reports its position.
        long centre = origin.above().asLong();
        // After 9 ticks no position report for this centre may exist yet, and after 2 more (11 in
        // total) one must, which pins assembly to the tenth or eleventh tick.
        TestGame.tick(9);
        assertTrue(TestGame.delivered(CarPositionPayload.class).stream().noneMatch(p -> p.carPosLong() == centre));
        TestGame.tick(2);
        assertTrue(TestGame.delivered(CarPositionPayload.class).stream().anyMatch(p -> p.carPosLong() == centre));
    }

    @Test
    void spawnRefusesBadUnknownIdsAndNonPlayers() throws CommandSyntaxException {
        // "Bad Id!" fails id parsing and is echoed back raw, while "nosuchcar" parses and gains
        // the sablecars namespace before the lookup fails.
        assertEquals(0, run("sablecars spawn Bad Id!"));
        assertEquals("[SableCars] Invalid car id: Bad Id!", TestGame.lastMessage());
        assertEquals(0, run("sablecars spawn nosuchcar"));
        assertTrue(TestGame.lastMessage().startsWith("[SableCars] Unknown car type 'sablecars:nosuchcar'"));
        var server = TestGame.server();
        // The server's own command source is not a player, so spawning is refused, and its reply
        // is read from server.messages rather than from the player.
        assertEquals(0, run(server.createCommandSourceStack(), "sablecars spawn standard"));
        assertEquals("[SableCars] Only players can spawn cars.",
                server.messages.get(server.messages.size() - 1).getString());
    }
}
