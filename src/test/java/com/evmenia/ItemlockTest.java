/*
 * Each test starts Server on a new temporary root, so locked-items.yml starts absent, feeds it
 * console lines through one Scanner and compares the printed transcript, § colour codes included.
 * A line starting with / runs as the console, one starting with a name runs as that player, and
 * join, chest, pickup and tab lines set up the world or drive events.
 */
package com.evmenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs typed into the stand-in server's console, which loads the plugin from plugin.yml.
 */
class ItemlockTest {

    @TempDir
    File root;

    /** Runs one server session on root and returns all it printed. */
    private String console(String... lines) throws ReflectiveOperationException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Server(root, new PrintStream(out, true, StandardCharsets.UTF_8))
                .run(new Scanner(String.join("\n", lines)));
        return out.toString(StandardCharsets.UTF_8);
    }

    /** What it printed between the enable and disable logs. */
    private String session(String... lines) throws ReflectiveOperationException {
        String out = console(lines);
        // For output of an [INFO] enable line, then B, then an [INFO] disable line, this keeps
        // just the B line: it starts after the first newline and stops at the last [INFO].
        return out.substring(out.indexOf('\n') + 1, out.lastIndexOf("[INFO]"));
    }

    @Test
    void enablesFromPluginYmlWithItsCommands() throws Exception {
        // Loaded 0 because the new root has no file, and Saved 0 because listing changes nothing.
        assertEquals("""
                [INFO] [Itemlock] Itemlock plugin has been enabled! Loaded 0 locked items.
                [alice] §eNo items are currently locked.
                [INFO] [Itemlock] Itemlock plugin has been disabled! Saved 0 locked items.
                """, console("alice /itemlock-list"));
    }

    @Test
    void refusesTheServerConsole() throws Exception {
        assertEquals("[console] Only players can use this command.\n".repeat(2),
                session("/item-lock diamond", "/itemlock-list"));
    }

    @Test
    void locksItemsAndAnswersBadArguments() throws Exception {
        // No item gives the usage line, an unknown one echoes the typed word, and a bad number
        // echoes the bad word.
        assertEquals("""
                [alice] Item locked: DIAMOND (Max: 10)
                [alice] Usage: /item-lock <item> [level] [amount]
                [alice] Invalid item: ruby
                [alice] Invalid number: x
                """, session("alice /item-lock diamond 10", "alice /item-lock", "alice /item-lock ruby",
                "alice /item-lock diamond x"));
    }

    @Test
    void locksPotionsReadingLevelThenAmount() throws Exception {
        // For potions a lone number is the amount, not the level: speed 5 is any level with max 5,
        // while speed 2 3 is level 2 with max 3, and no number means fully locked.
        assertEquals("""
                [alice] Potion locked: SPEED (Level: 2) (Max: 3)
                [alice] Potion locked: SPEED (Max: 5)
                [alice] Potion locked: WATER (Fully locked)
                [alice] Invalid number: x
                [alice] Invalid number: y
                """, session("alice /item-lock speed 2 3", "alice /item-lock speed 5", "alice /item-lock water",
                "alice /item-lock speed 2 x", "alice /item-lock speed y"));
    }

    @Test
    void unlocksOnlyTheExactLock() throws Exception {
        // An unlock must name the same level: unlocking speed with no level misses the level-2
        // lock, and a second unlock of diamond finds nothing.
        assertEquals("""
                [alice] Item locked: DIAMOND (Fully locked)
                [alice] Item unlocked: DIAMOND
                [alice] No lock found for DIAMOND
                [alice] Potion locked: SPEED (Level: 2) (Max: 3)
                [alice] No lock found for SPEED
                [alice] Potion unlocked: SPEED (Level: 2)
                """, session("alice /item-lock diamond", "alice /item-unlock diamond", "alice /item-unlock diamond",
                "alice /item-lock speed 2 3", "alice /item-unlock speed", "alice /item-unlock speed 2"));
    }

    @Test
    void listsItemAndPotionSections() throws Exception {
        // Items are listed before potions, and a potion lock with no level shows Level: ANY.
        assertEquals("""
                [alice] Item locked: DIAMOND (Max: 10)
                [alice] Potion locked: SPEED (Fully locked)
                [alice] §6==== Locked Items ====
                [alice] §bDIAMOND: §aMax: 10
                [alice] §6==== Locked Potions ====
                [alice] §bSPEED (Level: ANY): §cFULLY LOCKED
                [alice] §6=======================
                """, session("alice /item-lock diamond 10", "alice /item-lock speed", "alice /itemlock-list"));
    }

    @Test
    void capsItemPickupsCountingPlayersAndContainers() throws Exception {
        // With a limit of 6, the chest's 2 and the first pickup's 3 make 5, so 2 more (7) is
        // refused, 1 more (6) passes and another 1 (7) is refused, with only the first of that
        // player's refusals printing the message. The joined player holds itemlock.bypass, so 9
        // passes, and a fully locked item refuses even 1.
        assertEquals("""
                [alice] Item locked: DIAMOND (Max: 6)
                picked up
                [alice] §cThis item is locked!
                refused
                picked up
                refused
                carol joined the game
                picked up
                [alice] Item locked: STONE (Fully locked)
                [bob] §cThis item is locked!
                refused
                """, session("alice /item-lock diamond 6", "chest diamond 2", "bob pickup diamond 3",
                "alice pickup diamond 2", "alice pickup diamond 1", "alice pickup diamond 1",
                "join carol itemlock.bypass", "carol pickup diamond 9",
                "alice /item-lock stone", "bob pickup stone 1"));
    }

    @Test
    void checksThePotionLevelLockBeforeTheAnyLevelLock() throws Exception {
        // The level-2 lock is checked first: an upgraded speed potion of 1 passes its max of 1, a
        // plain one falls to the fully locked any-level lock, and a second upgraded one would make
        // 2 and is refused.
        assertEquals("""
                [alice] Potion locked: SPEED (Fully locked)
                [alice] Potion locked: SPEED (Level: 2) (Max: 1)
                picked up
                [alice] §cThis potion is locked!
                refused
                refused
                """, session("alice /item-lock speed", "alice /item-lock speed 2 1",
                "alice pickup potion 1 speed upgraded", "alice pickup potion 1 speed",
                "alice pickup potion 1 speed upgraded"));
    }

    @Test
    void completesPotionTypesThenMaterialsForTheFirstArgument() throws Exception {
        // A trailing space makes a second, empty argument, so the third line gets nothing, and
        // itemlock-list never completes.
        assertEquals("""
                [speed, strength, stone]
                [diamond]
                []
                []
                """, session("alice tab /item-lock s", "alice tab /item-unlock DIA",
                "alice tab /item-lock diamond ", "alice tab /itemlock-list s"));
    }

    @Test
    void keepsItemLocksAcrossRestarts() throws Exception {
        // Both locks are saved in the first session and loaded by the second, which then unlocks
        // diamond, so the third lists only iron_ingot.
        console("alice /item-lock diamond", "alice /item-lock iron_ingot 7");
        String out = console("alice /itemlock-list", "alice /item-unlock diamond");
        assertTrue(out.contains("enabled! Loaded 2 locked items."));
        assertTrue(out.contains("[alice] §bDIAMOND: §cFULLY LOCKED\n"));
        assertTrue(out.contains("[alice] §bIRON_INGOT: §aMax: 7\n"));
        assertEquals("""
                [alice] §6==== Locked Items ====
                [alice] §bIRON_INGOT: §aMax: 7
                """, session("alice /itemlock-list"));
    }

    @Test
    void savesEachItemLockChangeAtOnce() throws Exception {
        Iterator<String> lines = List.of("alice /item-lock diamond\n", "alice /item-unlock diamond\n").iterator();
        File file = new File(root, "plugins/Itemlock/locked-items.yml");
        StringBuilder saved = new StringBuilder();
        // Reads the file before each line and at the end of input, before the server stops.
        new Server(root, System.out).run(new Scanner(buffer -> {
            saved.append(file.exists() ? Files.readString(file.toPath()) : "");
            String line = lines.hasNext() ? lines.next() : "";
            buffer.append(line);
            // Returning -1 tells the Scanner the input has ended, so run falls through to
            // onDisable.
            return line.isEmpty() ? -1 : line.length();
        }));
        // The first read finds no file; the next two show the file just after the lock and just
        // after the unlock, an empty map being written as {}.
        assertEquals("{DIAMOND: -1}\n{}\n", saved.toString());
    }
}
