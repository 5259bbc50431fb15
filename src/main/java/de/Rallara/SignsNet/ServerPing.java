/*
 * Queries one address for its status over a single TCP connection. fetchData writes a framed
 * handshake and a status request, reads one length-prefixed response, and maps its JSON onto
 * StatusResponse and Players with Gson. The two VarInt helpers encode and decode every length and
 * packet id on the wire. Each call opens and closes its own socket, so calls share nothing.
 */
package de.Rallara.SignsNet;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Asks a server for its status with the server list ping of Minecraft 1.7 and later: handshake
 * with next state 1, status request, then the JSON status response.
 */
public class ServerPing {

	private String ip;
	private int port;
	private int timeout;
	
	public ServerPing(String ip, int port, int timeout) {
		this.ip = ip;
		this.port = port;
		this.timeout = timeout;
	}
	
	public StatusResponse fetchData() throws IOException {
		Socket socket = new Socket();
		try {
			// The timeout, in milliseconds, bounds the connect and every later read, so a port
			// that accepts but never answers ends in an IOException instead of blocking.
			socket.setSoTimeout(this.timeout);
			socket.connect(new InetSocketAddress(this.ip, this.port), this.timeout);
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			DataInputStream in = new DataInputStream(socket.getInputStream());

			// The handshake body is built first in memory because the frame must start with its
			// length: id 0, protocol 47, the host as length-prefixed UTF-8, the port's low 16
			// bits, then next state 1.
			ByteArrayOutputStream handshakeBytes = new ByteArrayOutputStream();
			DataOutputStream handshake = new DataOutputStream(handshakeBytes);
			handshake.writeByte(0x00);
			writeVarInt(handshake, 47);
			byte[] host = this.ip.getBytes(StandardCharsets.UTF_8);
			writeVarInt(handshake, host.length);
			handshake.write(host);
			handshake.writeShort(this.port);
			writeVarInt(handshake, 1);
			writeVarInt(out, handshakeBytes.size());
			out.write(handshakeBytes.toByteArray());
			// The status request is a frame of length 1 holding only packet id 0.
			out.writeByte(0x01);
			out.writeByte(0x00);
			out.flush();

			// The frame length is discarded, since the JSON string carries its own length.
			readVarInt(in);
			if (readVarInt(in) != 0x00) {
				throw new IOException("Invalid status response packet");
			}
			byte[] json = new byte[readVarInt(in)];
			in.readFully(json);
			try {
				// Gson fills fields by name, so absent keys leave players null and counts at 0;
				// unparseable JSON is rethrown as an IOException.
				return new Gson().fromJson(new String(json, StandardCharsets.UTF_8), StatusResponse.class);
			} catch (JsonParseException e) {
				throw new IOException("Invalid status response", e);
			}
		} finally {
			socket.close();
		}
	}
	
	private static void writeVarInt(DataOutputStream out, int value) throws IOException {
		// Seven bits go into each byte, low group first, with the high bit set while more follow:
		// 300 is written as 0xAC 0x02.
		while ((value & ~0x7F) != 0) {
			out.writeByte((value & 0x7F) | 0x80);
			value >>>= 7;
		}
		out.writeByte(value);
	}
	
	private static int readVarInt(DataInputStream in) throws IOException {
		int value = 0;
		// At most five bytes are read, enough for 32 bits; 0xAC 0x02 decodes to 44 + (2 << 7) =
		// 300.
		for (int i = 0; i < 5; i++) {
			byte b = in.readByte();
			value |= (b & 0x7F) << (i * 7);
			if ((b & 0x80) == 0) {
				return value;
			}
		}
		throw new IOException("VarInt too big");
	}
	
	public static class StatusResponse {
		private String description;
		private Players players;
		
		public String getDescription() {
			return this.description;
		}
		
		public Players getPlayers() {
			return this.players;
		}
	}
	
	public static class Players {
		private int online;
		private int max;
		
		public int getOnline() {
			return this.online;
		}
		
		public int getMax() {
			return this.max;
		}
	}
}
