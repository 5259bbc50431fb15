/*
 * Holds one configured game server: name, display name and address are fixed at construction,
 * while online state, MOTD and player counts are filled in later through setters and read back
 * through getters. getPing turns the stored address into a status query.
 */
package de.Rallara.SignsNet;

public class ServerInfo {

	private String name;
	private String displayname;
	private String ip;
	private int port;
	private int timeout;
	/**
	 * Until a setter runs, online is false, motd is null and both counts are 0.
	 */
	private boolean online;
	private String motd;
	private int playerCount;
	private int maxPlayers;
	
	public ServerInfo(String name, String displayname, String ip, int port, int timeout) {
		this.name = name;
		this.displayname = displayname;
		this.ip = ip;
		this.port = port;
		this.timeout = timeout;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getDisplayname() {
		return this.displayname;
	}
	
	public void setOnline(boolean online) {
		this.online = online;
	}
	
	public boolean isOnline() {
		return this.online;
	}
	
	public void setMotd(String motd) {
		this.motd = motd;
	}
	
	public String getMotd() {
		return this.motd;
	}
	
	public void setPlayerCount(int playerCount) {
		this.playerCount = playerCount;
	}
	
	public int getPlayerCount() {
		return this.playerCount;
	}
	
	public void setMaxPlayers(int maxPlayers) {
		this.maxPlayers = maxPlayers;
	}
	
	public int getMaxPlayers() {
		return this.maxPlayers;
	}
	
	/**
	 * Each call returns a new ServerPing, and no connection is made until its fetchData runs.
	 */
	public ServerPing getPing() {
		return new ServerPing(this.ip, this.port, this.timeout);
	}
}
