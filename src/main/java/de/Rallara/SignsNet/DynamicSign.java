/*
 * Holds the state of one sign on the lobby network: the Sign block, a game type string, the server
 * it points to, and teleport and maintenance flags. PlayerInteractListener reads these fields on
 * right-click and changes the maintenance flag.
 */
package de.Rallara.SignsNet;

import org.bukkit.block.Sign;

public class DynamicSign {

	private Sign sign;
	private String gameType;
	/**
	 * May be null; the interact handler then does not teleport, even when shouldTeleport is true.
	 */
	private ServerInfo server;
	/**
	 * With maintenance off and a server set, decides whether a right-click sends the player to the
	 * server.
	 */
	private boolean shouldTeleport;
	/**
	 * Switched in both directions by the maintenance sign for every sign that shares its game
	 * type.
	 */
	private boolean maintenance;
	
	public DynamicSign(Sign sign, String gameType, ServerInfo server, boolean shouldTeleport, boolean maintenance) {
		this.sign = sign;
		this.gameType = gameType;
		this.server = server;
		this.shouldTeleport = shouldTeleport;
		this.maintenance = maintenance;
	}
	
	public void setSign(Sign sign) {
		this.sign = sign;
	}
	
	public Sign getSign() {
		return this.sign;
	}
	
	public void setGameType(String gameType) {
		this.gameType = gameType;
	}
	
	public String getGameType() {
		return this.gameType;
	}
	
	public void setServer(ServerInfo server) {
		this.server = server;
	}
	
	public ServerInfo getServer() {
		return this.server;
	}
	
	public void setShouldTeleport(boolean shouldTeleport) {
		this.shouldTeleport = shouldTeleport;
	}
	
	public boolean shouldTeleport() {
		return this.shouldTeleport;
	}
	
	public void setMaintenance(boolean maintenance) {
		this.maintenance = maintenance;
	}
	
	public boolean isMaintenance() {
		return this.maintenance;
	}
}
