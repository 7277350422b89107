/*
 * Drives the plugin through the stub Server, which reads plugin.yml, builds and enables the
 * plugin, passes console lines to it and ticks its scheduler. Before each test, standard output is
 * swapped for a buffer and the saved config.yml is removed. After each test, standard output is
 * put back. This lets each test compare printed messages as plain text.
 */
package net.elrinex.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Each test enables the plugin as the start does, types console lines, ticks and reads what was printed
public class sctest {
	private final Path dir = Path.of("plugins/spontaneouscombustion");
	private final Path config = this.dir.resolve("config.yml");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Kept so restore can put the real output back; otherwise later tests would print into the
	 * buffer.
	 */
	private final PrintStream stdout = System.out;
	private Server server;

	@Before
	public void clean() throws Exception {
		// The file must go before the folder, since deleteIfExists throws on a directory that is
		// not empty.
		Files.deleteIfExists(this.config);
		Files.deleteIfExists(this.dir);
		System.setOut(new PrintStream(this.out, true));
	}

	@After
	public void restore() {
		System.setOut(this.stdout);
	}

	// Write config.yml with a world "world" at fraction 1 and length 77, then enable the plugin
	private void start(long delay, int lightlevel) throws Exception {
		Files.createDirectories(this.dir);
		// The burn message uses {player}, which the tests expect replaced by the name, as in
		// "Steve burns".
		Files.writeString(this.config, "delay: " + delay + "\nburnmsg: '{player} burns'\nworld:\n  fraction: 1\n  lightlevel: " + lightlevel + "\n  length: 77\n");
		this.server = new Server();
	}

	// Type the lines, tick, and give what was printed since the last call
	private String run(int ticks, String... lines) throws Exception {
		for (String line : lines)
			this.server.line(line);
		for (int i = 0; i < ticks; i++)
			this.server.getScheduler().tick();
		String printed = this.out.toString();
		// Clearing the buffer makes each call return only the output of its own lines and ticks.
		this.out.reset();
		return printed;
	}

	@Test
	public void enableWritesDefaultConfigAndQueuesTimer() throws Exception {
		this.server = new Server();
		// clean removed config.yml, so this text can only come from the default copied at enable.
		assertTrue(Files.readString(this.config).contains("delay: 10000"));
		// The stub scheduler numbers tasks from 1, so the first timer gets id 1.
		assertTrue(this.server.getScheduler().isQueued(1));
	}

	@Test
	public void timerBurnsInBrightLightOfListedWorldsOnly() throws Exception {
		this.start(100, 10);
		// Light 10 at lightlevel 10 is expected to burn, for the configured 77 ticks.
		assertEquals("Steve is set on fire for 77 ticks\n\u00a7eSteve burns\n", this.run(2, "world world 0 10", "join Steve world"));
		assertEquals("", this.run(10, "world world 13000 15"));
		assertEquals("", this.run(10, "world world 0 15", "quit Steve", "join Alex world sc.ignore"));
		// Bob's world nether is not listed in config.yml.
		assertEquals("", this.run(10, "quit Alex", "join Bob nether"));
		Files.writeString(this.config, Files.readString(this.config).replace("fraction: 1", "fraction: 0"));
		// After reload with fraction 0, Steve is still expected to burn.
		assertTrue(this.run(2, "screl", "quit Bob", "join Steve world").contains("Steve burns"));
	}

	@Test
	public void emptyServerCancelsTimerAndJoinRestartsIt() throws Exception {
		this.start(100, 0);
		this.run(2);
		// With nobody online, task 1 is expected to be gone after two ticks.
		assertFalse(this.server.getScheduler().isQueued(1));
		assertTrue(this.run(2, "join Steve world").contains("Steve is set on fire"));
	}

	@Test
	public void delayUnder50FallsBackTo10000() throws Exception {
		this.start(20, 0);
		// The burn is expected on tick 200, which is 10000 divided by 50, and not before.
		assertEquals("", this.run(199, "join Steve world"));
		assertTrue(this.run(1).contains("Steve is set on fire"));
	}

	@Test
	public void screlNeedsPermissionAndReloadsConfig() throws Exception {
		this.start(100, 0);
		// Steve joined with no permissions, and "as" sends the command as him.
		assertEquals("[Steve] \u00a7cYou do not have permission to do this.\n", this.run(0, "join Steve world", "as Steve screl"));
		Files.writeString(this.config, Files.readString(this.config).replace("burns", "is ablaze"));
		assertEquals("\u00a7aConfig reloaded, timer restarted.\n", this.run(0, "screl"));
		// The restarted timer takes a new id, so id 1 is no longer queued.
		assertFalse(this.server.getScheduler().isQueued(1));
		assertTrue(this.run(2).contains("Steve is ablaze"));
	}

	@Test
	public void combustPlayerByName() throws Exception {
		this.start(10000, 0);
		assertEquals("Steve is set on fire for 77 ticks\n[Steve] \u00a7cAlex combusted you!\n[Alex] \u00a7aYou combusted Steve\n",
				this.run(0, "join Steve world", "join Alex nether sc.combust", "as Alex combust st"));
		assertEquals("[Alex] \u00a7ePlayer not found.\n", this.run(0, "as Alex combust Nobody"));
		assertEquals("[Steve] \u00a7cYou do not have permission to do this.\n", this.run(0, "as Steve combust Alex"));
	}

	@Test
	public void combustSelf() throws Exception {
		this.start(10000, 0);
		// Self-combustion is expected to burn for 4000 ticks rather than the configured 77.
		assertEquals("Alex is set on fire for 4000 ticks\n[Alex] \u00a7eYou combusted yourself.\n", this.run(0, "join Alex nether sc.combustself", "as Alex combust"));
		assertEquals("\u00a7eThe console cannot combust itself.\n", this.run(0, "combust"));
	}

	@Test
	public void disableCancelsTimer() throws Exception {
		this.start(10000, 0);
		assertFalse(this.server.line("stop"));
		assertFalse(this.server.getScheduler().isQueued(1));
	}
}
