/*
 * Stand-in game server, not a Minecraft server: it only answers the server list ping of Minecraft
 * 1.7 and later (handshake, status request, ping/pong) on one port of 127.0.0.1, with the MOTD and
 * player counts given on its command line, so that SignsNet has game servers to poll here.
 *
 * Run without a build step: java stubs/GameServer.java PORT MOTD ONLINE MAX
 * An '&' in the MOTD stands for the section sign that starts a colour code: "&aWaiting" is joinable, "&8Ingame" in game.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class GameServer {

	public static void main(String[] args) throws IOException {
		String motd = args[1].replace('&', '\u00A7').replace("\\", "\\\\").replace("\"", "\\\"");
		String status = "{\"version\":{\"name\":\"1.8.8\",\"protocol\":47},\"players\":{\"max\":" + Integer.parseInt(args[3])
				+ ",\"online\":" + Integer.parseInt(args[2]) + "},\"description\":\"" + motd + "\"}";
		try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress())) {
			System.out.println("Listening on " + server.getLocalSocketAddress());
			while (true) {
				// Clients are served one at a time on this thread, unlike a Minecraft server. A
				// client that stalls holds up the next one for up to 5 seconds.
				try (Socket client = server.accept()) {
					client.setSoTimeout(5000);
					answer(new DataInputStream(client.getInputStream()), new DataOutputStream(client.getOutputStream()), status);
				} catch (IOException e) {
					// a client that leaves early or speaks another protocol is dropped
				}
			}
		}
	}

	private static void answer(DataInputStream in, DataOutputStream out, String status) throws IOException {
		readVarInt(in);
		if (readVarInt(in) != 0x00) {
			return;
		}
		readVarInt(in);
		in.skipBytes(readVarInt(in));
		in.readUnsignedShort();
		if (readVarInt(in) != 1) {
			return;
		}
		while (true) {
			readVarInt(in);
			int id = readVarInt(in);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream packet = new DataOutputStream(bytes);
			writeVarInt(packet, id);
			if (id == 0x00) {
				byte[] json = status.getBytes(StandardCharsets.UTF_8);
				writeVarInt(packet, json.length);
				packet.write(json);
			} else if (id == 0x01) {
				packet.writeLong(in.readLong());
			} else {
				return;
			}
			writeVarInt(out, bytes.size());
			bytes.writeTo(out);
			out.flush();
			if (id == 0x01) {
				return;
			}
		}
	}

	private static int readVarInt(DataInputStream in) throws IOException {
		int value = 0;
		for (int i = 0; i < 5; i++) {
			byte b = in.readByte();
			value |= (b & 0x7F) << (i * 7);
			if ((b & 0x80) == 0) {
				return value;
			}
		}
		throw new IOException("VarInt too big");
	}

	private static void writeVarInt(DataOutputStream out, int value) throws IOException {
		while ((value & ~0x7F) != 0) {
			out.writeByte((value & 0x7F) | 0x80);
			value >>>= 7;
		}
		out.writeByte(value);
	}
}
