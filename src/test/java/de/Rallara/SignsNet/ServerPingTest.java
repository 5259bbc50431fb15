/*
 * Checks ServerPing against real sockets: one test queries a game-server process launched from
 * stubs/GameServer.java and checks the decoded MOTD and counts, the other demands a quick
 * IOException from a refused, a silent and an at-once closing port.
 */
package de.Rallara.SignsNet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class ServerPingTest {

	/** Starts the stand-in game server of stubs/ on a free port of 127.0.0.1 and returns the port. */
	static int startStub(String motd, int online, int max) throws IOException {
		int port = freePort();
		// Runs the stub as a single source file on the current JVM, located through the basedir
		// property; stderr is merged so one stream carries all its output.
		Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", System.getProperty("basedir") + "/stubs/GameServer.java",
				String.valueOf(port), motd, String.valueOf(online), String.valueOf(max)).redirectErrorStream(true).start();
		// The process is killed when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
		// Blocks until the stub prints its listening line, so the port is bound before anyone
		// connects.
		new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
		return port;
	}

	/** A port of this machine that nothing listens on. */
	static int freePort() throws IOException {
		try (ServerSocket free = new ServerSocket(0)) {
			return free.getLocalPort();
		}
	}

	@Test
	public void readsMotdAndPlayersOfAGameServer() throws IOException {
		ServerPing.StatusResponse status = new ServerInfo("BedWars-1", "BedWars 1", "127.0.0.1", startStub("&aLobby", 3, 16), 250).getPing().fetchData();
		// The '&' passed on the command line comes back as the section sign.
		assertEquals("§aLobby", status.getDescription());
		assertEquals(3, status.getPlayers().getOnline());
		assertEquals(16, status.getPlayers().getMax());
	}

	@Test
	public void refusedSilentOrClosedPortIsAnIOException() throws Exception {
		try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
				ServerSocket closing = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				// Accepts one connection and closes it at once, so the ping reads end of stream;
				// the silent socket is never accepted from, so its read runs into the 250 ms
				// timeout.
				try (Socket client = closing.accept()) {
				} catch (IOException e) {
				}
			}).start();
			for (int port : new int[] { freePort(), silent.getLocalPort(), closing.getLocalPort() }) {
				long start = System.currentTimeMillis();
				try {
					new ServerPing("127.0.0.1", port, 250).fetchData();
					fail("port " + port + " answered");
				} catch (IOException expected) {
					// Each failure must arrive well within two seconds, showing the timeout is
					// applied.
					assertEquals(true, System.currentTimeMillis() - start < 2000);
				}
			}
		}
	}
}
