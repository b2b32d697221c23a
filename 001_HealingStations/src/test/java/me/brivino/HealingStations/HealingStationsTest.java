/*
 * Drives the HealingStations plug-in through the stub Server's console commands and compares what
 * it prints. Chat appears as "[name] text", and each click adds the player's health, food and
 * cancelled flag. Each test starts a fresh server over a temporary folder, loading the compiled
 * classes in target/classes. Emerald blocks heal and hay blocks feed, each with its own 10-second
 * cooldown, and time passes only on "wait".
 */
package me.brivino.HealingStations;

import static org.hamcrest.CoreMatchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the plug-in from its built classes in the stand-in server, as the README's start command does. */
public class HealingStationsTest {
	private static final String HEAL = "click p LEFT_CLICK_BLOCK EMERALD_BLOCK";
	private static final String FEED = "click p LEFT_CLICK_BLOCK HAY_BLOCK";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot(), new PrintStream(out, true));
		server.load(new File("target/classes"));
	}

	private String run(String... commands) {
		// Drops earlier output, including the enable message, so each call returns only what its
		// own commands printed.
		out.reset();
		for (String command : commands) {
			server.command(command);
		}
		return out.toString();
	}

	@Test
	public void enablesAndDisables() {
		// The buffer has not been reset since start, so it holds the enable message and then the
		// one that stop prints.
		server.stop();
		assertEquals("[HealingStations] has been enabled\n[HealingStations] has been disabled\n", out.toString());
	}

	@Test
	public void healingStationHealsThenCancelsWhileCoolingDown() {
		assertEquals("""
				[p] You have been fully healed!
				[p] You now have 10 seconds until you can heal again.
				p: health 20.0, food 20, cancelled false
				[p] You still have 10 seconds left till you can heal yourself!
				p: health 5.0, food 20, cancelled true
				""", run("join p", "health p 5", HEAL, "health p 5", HEAL));
	}

	@Test
	public void feedingStationFeedsThenCancelsWhileCoolingDown() {
		assertEquals("""
				[p] You are no longer hungry!
				[p] You now have 10 seconds until you can satisfy your hunger.
				p: health 20.0, food 20, cancelled false
				[p] You still have 10 seconds left till you can satisfy your hunger!
				p: health 20.0, food 3, cancelled true
				""", run("join p", "food p 3", FEED, "food p 3", FEED));
	}

	@Test
	public void stationsAtFullGiveNoCooldown() {
		assertEquals("""
				[p] Don't be greedy, you are already at full health!
				p: health 20.0, food 20, cancelled false
				[p] Don't be greedy, you are not hungry right now!
				p: health 20.0, food 20, cancelled false
				""", run("join p", HEAL, FEED));
		// Neither greedy click started a cooldown, so healing from 1.5 works at once.
		assertThat(run("health p 1.5", HEAL), startsWith("[p] You have been fully healed!"));
	}

	@Test
	public void otherClicksDoNothing() {
		// A right-click, a stone block and a click in the air each print only an uncancelled
		// status line, and health stays 5.
		assertEquals("p: health 5.0, food 20, cancelled false\n".repeat(3),
				run("join p", "health p 5", "click p RIGHT_CLICK_BLOCK EMERALD_BLOCK", "click p LEFT_CLICK_BLOCK STONE",
						"click p LEFT_CLICK_AIR"));
	}

	@Test
	public void cooldownsCountDownApart() {
		// Healed at second 0 and fed at 5. After the waits it is second 11, so healing is free
		// again while food has 15 - 11 = 4 seconds left.
		run("join p", "health p 5", HEAL, "wait 5", "food p 3", FEED, "wait 6", "health p 5", "food p 3");
		assertEquals("""
				[p] You have been fully healed!
				[p] You now have 10 seconds until you can heal again.
				p: health 20.0, food 3, cancelled false
				[p] You still have 4 seconds left till you can satisfy your hunger!
				p: health 20.0, food 3, cancelled true
				""", run(HEAL, FEED));
	}

	@Test
	public void cooldownsKeptApartAcrossQuitAndJoin() throws Exception {
		run("join p", "health p 5", HEAL, "wait 3", "food p 3", FEED, "wait 2", "quit p",
				"join q", "health q 5", "click q LEFT_CLICK_BLOCK EMERALD_BLOCK", "quit q");
		// A new server on the same folder starts its clock at zero, yet the remaining times carry
		// over: healing 10 - 5 = 5 seconds, food 10 - 2 = 8.
		start();
		assertEquals("""
				[p] You still have 5 seconds left till you can heal yourself!
				p: health 20.0, food 20, cancelled true
				[p] You still have 8 seconds left till you can satisfy your hunger!
				p: health 20.0, food 20, cancelled true
				""", run("join p", HEAL, FEED));
		// q only healed, so it has no food cooldown, and p's cooldowns do not apply to it.
		assertThat(run("join q", "food q 3", "click q LEFT_CLICK_BLOCK HAY_BLOCK"), startsWith("[q] You are no longer hungry!"));
	}
}
