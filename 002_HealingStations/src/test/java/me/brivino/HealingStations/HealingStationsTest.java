/*
 * Runs the HealingStations plug-in in the stub Server, but first writes a config.yml into the data
 * folder. The tests then check that the plug-in obeys it: cooldowns of 3 and 4 seconds, diamond
 * and gold blocks, maximum health 16 and maximum food 15. Without a given config, a fresh folder
 * must end up with the default one. Each start builds a new server on the same temporary folder,
 * so files left by an earlier start remain.
 */
package me.brivino.HealingStations;

import static org.hamcrest.CoreMatchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the plug-in from its built classes in the stand-in server, as the README's start command does. */
public class HealingStationsTest {
    /**
     * Block names are lower- or mixed-case here while the clicks use the enum's upper-case names,
     * so the expected heals need the plug-in to match them regardless of case.
     */
    private static final String CONFIG = "CoolDownTime (Health): 3\nCoolDownTime (Food): 4\nBlock (Health): diamond_block\n"
            + "Block (Food): Gold_Block\nMaxHealth: 16\nMaxFood: 15\n";
    private static final String HEAL = "click p LEFT_CLICK_BLOCK DIAMOND_BLOCK";
    private static final String FEED = "click p LEFT_CLICK_BLOCK GOLD_BLOCK";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    /**
     * The stub JavaPlugin's data folder is plugins/ plus the name in plugin.yml, so this path
     * assumes that name is HealingStations.
     */
    private Path config() {
        return folder.getRoot().toPath().resolve("plugins/HealingStations/config.yml");
    }

    /** Starts the server, first writing config.yml into the data folder when one is given. */
    private void start(String config) throws Exception {
        if (config != null) {
            // Written before the server exists so the plug-in finds it when enabled.
            Files.createDirectories(config().getParent());
            Files.writeString(config(), config);
        }
        server = new Server(folder.getRoot(), new PrintStream(out, true));
        server.load(new File("target/classes"));
    }

    private String run(String... commands) {
        out.reset();
        for (String command : commands) {
            server.command(command);
        }
        return out.toString();
    }

    @Test
    public void freshFolderGetsDefaultConfig() throws Exception {
        start(null);
        server.stop();
        assertEquals("[HealingStations] has been enabled\n[HealingStations] has been disabled\n", out.toString());
        // The written default must equal the source resource byte for byte.
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config()));
    }

    @Test
    public void healingStationFollowsConfig() throws Exception {
        start(CONFIG);
        // Enabling must leave a given config.yml exactly as written.
        assertEquals(CONFIG, Files.readString(config()));
        // Health 16 counts as full here, and a heal restores to 16, not 20.
        assertEquals("""
                [p] Don't be greedy, you are already at full health!
                p: health 16.0, food 20, cancelled false
                [p] You have been fully healed!
                [p] You now have 3 seconds until you can heal again.
                p: health 16.0, food 20, cancelled false
                [p] You still have 3 seconds left till you can heal yourself!
                p: health 5.0, food 20, cancelled true
                """, run("join p", "health p 16", HEAL, "health p 5", HEAL, "health p 5", HEAL));
    }

    @Test
    public void feedingStationFollowsConfig() throws Exception {
        start(CONFIG);
        // Food 15 counts as full, and feeding stops at 15 with a 4-second cooldown.
        assertEquals("""
                [p] Don't be greedy, you are not hungry right now!
                p: health 20.0, food 15, cancelled false
                [p] You are no longer hungry!
                [p] You now have 4 seconds until you can satisfy your hunger.
                p: health 20.0, food 15, cancelled false
                [p] You still have 4 seconds left till you can satisfy your hunger!
                p: health 20.0, food 3, cancelled true
                """, run("join p", "food p 15", FEED, "food p 3", FEED, "food p 3", FEED));
    }

    @Test
    public void cooldownCountsDown() throws Exception {
        start(CONFIG);
        // Healed at second 0, so one second later 3 - 1 = 2 remain. After three more seconds
        // (second 4) the cooldown is over.
        run("join p", "health p 5", HEAL, "health p 5", "wait 1");
        assertEquals("""
                [p] You still have 2 seconds left till you can heal yourself!
                p: health 5.0, food 20, cancelled true
                [p] You have been fully healed!
                [p] You now have 3 seconds until you can heal again.
                p: health 16.0, food 20, cancelled false
                """, run(HEAL, "wait 3", HEAL));
    }

    @Test
    public void cooldownsKeptApartAcrossQuitAndJoin() throws Exception {
        start(CONFIG);
        run("join p", "health p 5", "food p 3", HEAL, "wait 2", FEED, "quit p",
                "join q", "health q 5", "click q LEFT_CLICK_BLOCK DIAMOND_BLOCK", "quit q");
        // Null keeps the config.yml written by the first start, so 3 and 4 seconds still apply.
        // Healing had 3 - 2 = 1 second left, and food, taken at second 2, has all 4.
        start(null);
        assertEquals("""
                [p] You still have 1 seconds left till you can heal yourself!
                p: health 20.0, food 20, cancelled true
                [p] You still have 4 seconds left till you can satisfy your hunger!
                p: health 20.0, food 20, cancelled true
                """, run("join p", HEAL, FEED));
        // q's own heal gave it no food cooldown, and p's cooldowns do not apply to it.
        assertThat(run("join q", "food q 3", "click q LEFT_CLICK_BLOCK GOLD_BLOCK"), startsWith("[q] You are no longer hungry!"));
    }
}
