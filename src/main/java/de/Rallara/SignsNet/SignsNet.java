/*
 * Runs a sign-based server selector. onEnable reads server addresses, sign locations and game
 * types from the config into public static maps, then builds a DynamicSign for each sign whose
 * name starts with a configured game type. A repeating task pings every server off the main
 * thread. Then, on the main thread, it sorts each server into per-game-type joinable or ingame
 * lists by the start of its MOTD, gives free signs a joinable server, redraws every sign and open
 * spectate menu, and steps a shared 12-frame counter for the moving dots. AnimationTask runs only
 * for the first 220 ticks, until that repeating task takes over.
 */
package de.Rallara.SignsNet;

import de.Rallara.SignsNet.Listener.InventoryClickListener;
import de.Rallara.SignsNet.Listener.PlayerInteractListener;
import de.Rallara.SignsNet.Listener.SignChangeListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class SignsNet extends JavaPlugin {

	/**
	 * Assigned first thing in onEnable; registerListener and every scheduled task pass it as the
	 * owning plugin, so none of them may run before that assignment.
	 */
	public static SignsNet plugin;
	/**
	 * The config in plugins/DynamicSigns is read when the class loads and again in onEnable, after
	 * saveDefaultConfig has created it; the prefixes below are read again there too.
	 */
	public static File file = new File("plugins/DynamicSigns", "config.yml");
	public static FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

	/**
	 * Created and started in onEnable, stopped and reset 220 ticks later, and again in onDisable.
	 */
	public static AnimationTask animationtask;
	/**
	 * Receives every sign gathered for a game type in onEnable; this file only adds to it.
	 */
	public static ArrayList<Sign> animationSigns = new ArrayList<Sign>();
	/**
	 * Holds one entry for each sign and each game type its name starts with, in sorted sign-name
	 * order; the repeating task walks it to hand out servers and redraw lines.
	 */
	public static ArrayList<DynamicSign> dynamicSigns = new ArrayList<DynamicSign>();
	/**
	 * Maps the server name from a Servers entry to its ServerInfo; a later entry with the same
	 * name replaces the earlier one.
	 */
	public static HashMap<String, ServerInfo> servers = new HashMap<String, ServerInfo>();
	/**
	 * Maps the sign name from a Signs entry to its block location; the start of that name decides
	 * which game types the sign serves.
	 */
	public static HashMap<String, Location> signs = new HashMap<String, Location>();
	/**
	 * Keyed by Location, so a flag is found later only when the configured world and coordinates
	 * equal the sign block's own location, which has whole-number coordinates.
	 */
	public static HashMap<Location, Boolean> signsTeleport = new HashMap<Location, Boolean>();
	/**
	 * Maps each game type to the signs whose names start with it, in case-insensitive name order.
	 */
	public static HashMap<String, ArrayList<Sign>> gamesigns = new HashMap<String, ArrayList<Sign>>();
	/**
	 * Maps each game type to the online servers whose MOTD starts with §a or §6; a server leaves
	 * the list once its MOTD changes or it goes offline.
	 */
	public static HashMap<String, ArrayList<ServerInfo>> joinable = new HashMap<String, ArrayList<ServerInfo>>();
	/**
	 * Maps each game type to the online servers whose MOTD starts with §8; the spectate menu is
	 * built only from these.
	 */
	public static HashMap<String, ArrayList<ServerInfo>> ingame = new HashMap<String, ArrayList<ServerInfo>>();
	
	/**
	 * Frame index from 0 to 11, stepped once per pass of the 5-tick task, so one full cycle of
	 * dots takes 12 × 5 = 60 ticks.
	 */
	public static int count = 0;
	public static String globalprefix = cfg.getString("prefix.hauptprefix");
	public static String prefix = cfg.getString("prefix.prefix");
	public static String noperm = "§cDu hast keinen Zugriff auf diesen Befehl.";
	public static String unknowncmd = "§cDieser Befehl existiert nicht.";
	
	/**
	 * Order of steps matters: plugin is set before registerListener and the schedulers use it, and
	 * the joinable and ingame lists must exist before the repeating task first reads them.
	 */
	public void onEnable() {
		plugin = this;
		this.saveDefaultConfig();
		cfg = YamlConfiguration.loadConfiguration(file);
		globalprefix = cfg.getString("prefix.hauptprefix");
		prefix = cfg.getString("prefix.prefix");
		registerListener();
		// Outgoing plugin channels must be registered before any plugin message is sent on them.
		Bukkit.getMessenger().registerOutgoingPluginChannel(plugin, "BungeeCord");
		Bukkit.getMessenger().registerOutgoingPluginChannel(plugin, "Maintenance");
		// Each entry has the form name,displayname:ip:port. For example, "SW-1,Skywars 1:
		// host:25566" gives name SW-1, display name "Skywars 1", ip "host" once spaces are
		// stripped, and port 25566. A comma inside the display name cuts it short. A missing part
		// throws ArrayIndexOutOfBoundsException and a non-numeric port throws
		// NumberFormatException, which ends onEnable.
		for (String servers : cfg.getStringList("Servers")) {
			String server = servers.split(":")[0].split(",")[0];
			String displayname = servers.split(":")[0].split(",")[1];
			String ip = servers.split(":")[1];
			ip = ip.replaceAll(" ", "");
			String port = servers.split(":")[2];
			SignsNet.servers.put(server, new ServerInfo(server, displayname, ip, Integer.valueOf(port), 250));
		}
		// Each entry has the form name,flag: world,x,y,z. For example, "SW1,true: world,10,64,-3"
		// gives sign SW1, flag "true" once ":" is removed, and world 10/64/-3. Only the first two
		// space-separated tokens are read, so a space inside the world name breaks parsing.
		// Boolean.valueOf yields true only for "true" in any case. Bukkit.getWorld returns null
		// for a world that isn't loaded.
		for (String signs : cfg.getStringList("Signs")) {
			String sign = signs.split(" ")[0].split(",")[0];
			String shouldTeleport = signs.split(" ")[0].split(",")[1];
			shouldTeleport = shouldTeleport.replaceAll(":", "");
			String[] locArray = signs.split(" ")[1].split(",");
			Location loc = new Location(Bukkit.getWorld(locArray[0]), Double.valueOf(locArray[1]), Double.valueOf(locArray[2]), Double.valueOf(locArray[3]));
			SignsNet.signsTeleport.put(loc, Boolean.valueOf(shouldTeleport));
			SignsNet.signs.put(sign, loc);
		}
		// Sign names are copied and sorted case-insensitively so each game type's list follows
		// name order. This is string order, not numeric: SW1, SW10, sw2 come out in that sequence.
		ArrayList<String> signNames = new ArrayList<String>();
		for(String signs : SignsNet.signs.keySet()){
			signNames.add(signs);
		}
		Collections.sort(signNames, String.CASE_INSENSITIVE_ORDER);
		// A sign goes into every game type its name starts with, so with game types SW and SWX a
		// sign named SWX1 lands in both lists and gets two DynamicSigns.
		for (String gametypes : cfg.getStringList("GameTypes")) {
			for (String signs : signNames) {
				if (signs.startsWith(gametypes)) {
					// Both branches do the same thing: the else branch only creates the list the
					// first time a game type gets a sign.
					if (gamesigns.get(gametypes) != null) {
						ArrayList<Sign> tempgamesigns = SignsNet.gamesigns.get(gametypes);
						// The block at the configured location must be a sign, or this cast throws
						// ClassCastException.
						final Sign sign = (Sign) SignsNet.signs.get(signs).getWorld().getBlockAt(SignsNet.signs.get(signs)).getState();
						tempgamesigns.add(sign);
						SignsNet.gamesigns.put(gametypes, tempgamesigns);
					} else {
						ArrayList<Sign> tempgamesigns = new ArrayList<Sign>();
						final Sign sign = (Sign) SignsNet.signs.get(signs).getWorld().getBlockAt(SignsNet.signs.get(signs)).getState();
						tempgamesigns.add(sign);
						SignsNet.gamesigns.put(gametypes, tempgamesigns);
					}
				}
			}
			// The signs of each game type start with no server (null); the repeating task fills
			// them from the joinable list.
			if (SignsNet.gamesigns.get(gametypes) != null) {
				for (final Sign signs : SignsNet.gamesigns.get(gametypes)) {
					SignsNet.animationSigns.add(signs);
					DynamicSign dynamicSign = new DynamicSign(signs, gametypes, null, SignsNet.signsTeleport.get(signs.getLocation()), false);
					SignsNet.dynamicSigns.add(dynamicSign);
				}
			}
		}
		// An empty list is created for every game type, including those with no sign. Because
		// gamesigns keys also come from GameTypes, the sign pass can call joinable.get on any of
		// them without getting null.
		for (final String gametypes : cfg.getStringList("GameTypes")) {
			SignsNet.joinable.put(gametypes, new ArrayList<ServerInfo>());
			SignsNet.ingame.put(gametypes, new ArrayList<ServerInfo>());
		}
		// AnimationTask fills the 220 ticks before the first ping results arrive.
		animationtask = new AnimationTask(plugin);
		animationtask.resetAnimation();
		animationtask.startAnimation();
		// Fires at tick 220, the same delay as the repeating task below, so the animation stops
		// and every sign shows the first loading frame just as the regular redraws begin.
		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
			public void run() {
				animationtask.stopAnimation();
				animationtask.resetAnimation();
				for(DynamicSign signs : dynamicSigns){
					signs.getSign().setLine(0, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
					signs.getSign().setLine(1, "§oWird geladen");
					signs.getSign().setLine(2, "§oo");
					signs.getSign().setLine(3, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
					signs.getSign().update();
				}
			}
		}, 220);
		// Runs every 5 ticks after a 220-tick delay, off the main thread; each pass pings every
		// server and then, on the main thread, sorts it into the joinable or ingame lists,
		// refreshes the spectate menus, redraws every sign and steps the shared animation counter.
		Bukkit.getScheduler().scheduleAsyncRepeatingTask(plugin, new Runnable() {
			public void run() {
				// Each fetchData call blocks this thread until it returns or throws. An
				// IOException only marks the server offline, so its last MOTD and player counts
				// stay stored.
				for (final ServerInfo servers : SignsNet.servers.values()) {
					ServerPing serverping = servers.getPing();
					ServerPing.StatusResponse sr = null;
					try {
						sr = serverping.fetchData();
						servers.setOnline(true);
						servers.setMotd(sr.getDescription());
						servers.setPlayerCount(sr.getPlayers().getOnline());
						servers.setMaxPlayers(sr.getPlayers().getMax());
					} catch (IOException ex) {
						servers.setOnline(false);
					}
					// The ping stays off the main thread; the lists that the listeners read are edited on it.
					Bukkit.getScheduler().runTask(plugin, new Runnable() {
						public void run() {
							// The MOTD's leading color code picks the state. §a or §6 adds the
							// server to the joinable list of every game type its name starts with
							// and removes it from ingame; §8 does the reverse. Any other MOTD, or
							// an offline server, removes it from both lists of every game type,
							// whatever its name. For example, SW-1 with MOTD "§8..." moves from
							// joinable SW to ingame SW.
							if (servers.isOnline()) {
								if (servers.getMotd().startsWith("§a") | servers.getMotd().startsWith("§6")) {
									for (String gametypes : SignsNet.joinable.keySet()) {
										if (servers.getName().startsWith(gametypes)) {
											// The contains check keeps the list free of
											// duplicates, since this runs on every pass.
											if (!SignsNet.joinable.get(gametypes).contains(servers)) {
												final ArrayList<ServerInfo> tempjoinable = SignsNet.joinable.get(gametypes);
												tempjoinable.add(servers);
												SignsNet.joinable.put(gametypes, tempjoinable);
											}
										}
									}
									for (String gametypes : SignsNet.ingame.keySet()) {
										if (servers.getName().startsWith(gametypes)) {
											if (SignsNet.ingame.get(gametypes).contains(servers)) {
												final ArrayList<ServerInfo> tempingame = SignsNet.ingame.get(gametypes);
												tempingame.remove(servers);
												SignsNet.ingame.put(gametypes, tempingame);
											}
										}
									}
								} else if (servers.getMotd().startsWith("§8")) {
									for (String gametypes : SignsNet.ingame.keySet()) {
										if (servers.getName().startsWith(gametypes)) {
											if (!SignsNet.ingame.get(gametypes).contains(servers)) {
												final ArrayList<ServerInfo> tempingame = SignsNet.ingame.get(gametypes);
												tempingame.add(servers);
												SignsNet.ingame.put(gametypes, tempingame);
											}
										}
									}
									for (String gametypes : SignsNet.joinable.keySet()) {
										if (servers.getName().startsWith(gametypes)) {
											if (SignsNet.joinable.get(gametypes).contains(servers)) {
												final ArrayList<ServerInfo> tempjoinable = SignsNet.joinable.get(gametypes);
												tempjoinable.remove(servers);
												SignsNet.joinable.put(gametypes, tempjoinable);
											}
										}
									}
								} else {
									for (String gametypes : SignsNet.joinable.keySet()) {
										if (SignsNet.joinable.get(gametypes).contains(servers)) {
											final ArrayList<ServerInfo> tempjoinable = SignsNet.joinable.get(gametypes);
											tempjoinable.remove(servers);
											SignsNet.joinable.put(gametypes, tempjoinable);
										}
									}
									for (String gametypes : SignsNet.ingame.keySet()) {
										if (SignsNet.ingame.get(gametypes).contains(servers)) {
											final ArrayList<ServerInfo> tempingame = SignsNet.ingame.get(gametypes);
											tempingame.remove(servers);
											SignsNet.ingame.put(gametypes, tempingame);
										}
									}
								}
							} else {
								for (String gametypes : SignsNet.joinable.keySet()) {
									if (SignsNet.joinable.get(gametypes).contains(servers)) {
										final ArrayList<ServerInfo> tempjoinable = SignsNet.joinable.get(gametypes);
										tempjoinable.remove(servers);
										SignsNet.joinable.put(gametypes, tempjoinable);
									}
								}
								for (String gametypes : SignsNet.ingame.keySet()) {
									if (SignsNet.ingame.get(gametypes).contains(servers)) {
										final ArrayList<ServerInfo> tempingame = SignsNet.ingame.get(gametypes);
										tempingame.remove(servers);
										SignsNet.ingame.put(gametypes, tempingame);
									}
								}
							}
						}
					});
				}
				// Servers held by signs are pinged a second time here, so the values the main
				// thread draws come from this pass.
				for(final DynamicSign signs : SignsNet.dynamicSigns){
					if(signs.getServer() != null){
						ServerInfo info = signs.getServer();
						ServerPing serverping = info.getPing();
						ServerPing.StatusResponse sr = null;
						try {
							sr = serverping.fetchData();
							info.setOnline(true);
							info.setMotd(sr.getDescription());
							info.setPlayerCount(sr.getPlayers().getOnline());
							info.setMaxPlayers(sr.getPlayers().getMax());
						} catch (IOException ex) {
							info.setOnline(false);
						}
						signs.setServer(info);
					}
				}
				// Menus, signs and the counter are changed on the main thread, the next tick.
				Bukkit.getScheduler().runTask(plugin, new Runnable() {
					public void run() {
						for (Player players : Bukkit.getOnlinePlayers()) {
							// The game type is the third space-separated word of the title with
							// colors stripped: "§1Spectate §8» §6SW" splits into "§1Spectate",
							// "§8»" and "§6SW", which gives "SW".
							if (players.getOpenInventory().getTitle().startsWith("§1Spectate §8» §6")) {
								String gametype = ChatColor.stripColor(players.getOpenInventory().getTitle().split(" ")[2]);
								// The top inventory is cleared and rebuilt on every pass. If the
								// game type has no ingame entry, the menu is left empty.
								players.getOpenInventory().getTopInventory().clear();
								ArrayList<String> serversToSort = new ArrayList<String>();
								for(String servers : SignsNet.servers.keySet()){
									if(SignsNet.servers.get(servers).getName().startsWith(gametype)){
										serversToSort.add(SignsNet.servers.get(servers).getName());
									}
								}
								// Names are sorted case-insensitively and the items are placed in that
								// order, one for each name that is in the ingame list.
								Collections.sort(serversToSort, String.CASE_INSENSITIVE_ORDER);
								// i is the next free slot. Items fill slots 0, 1, 2… in sorted
								// name order, one for each name found in the ingame list.
								int i = 0;
								if (SignsNet.ingame.containsKey(gametype)) {
									for (String name : serversToSort) {
										for (ServerInfo servers : SignsNet.ingame.get(gametype)) {
											if (servers.getName().equalsIgnoreCase(name)) {
												ItemStack SG = new ItemStack(Material.STAINED_GLASS, 1, (short) 7);
												ItemMeta SGMeta = SG.getItemMeta();
												SGMeta.setDisplayName("§6" + name);
												SG.setItemMeta(SGMeta);
												players.getOpenInventory().setItem(i, SG);
												i++;
											}
										}
									}
									// When no server of this game type is ingame, a single
									// red-glass notice goes into slot 22 instead.
									if (i == 0) {
										ItemStack SG = new ItemStack(Material.STAINED_GLASS, 1, (short) 14);
										ItemMeta SGMeta = SG.getItemMeta();
										SGMeta.setDisplayName("§cEs ist momentan kein Server im Spiel.");
										SG.setItemMeta(SGMeta);
										players.getOpenInventory().setItem(22, SG);
									}
									players.updateInventory();
								}
							}
						}
						Iterator<DynamicSign> iterator = SignsNet.dynamicSigns.iterator();
						while (iterator.hasNext()) {
							final DynamicSign dynamicSigns = iterator.next();
							// Signs in maintenance skip server handling and always redraw the
							// maintenance frame below.
							if (!dynamicSigns.isMaintenance()) {
								if (dynamicSigns.getServer() != null) {
									final ServerInfo server = dynamicSigns.getServer();
									if (server.isOnline()) {
										// §a draws a green "Join" sign and §6 a gold "Premium"
										// one, with live player counts. Any other MOTD, or an
										// offline server, drops the server and shows the loading
										// frame, so the sign looks for a new joinable server on a
										// later pass.
										if(server.getMotd().startsWith("§a")){
											dynamicSigns.getSign().setLine(0, "§a\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
											dynamicSigns.getSign().setLine(1, "§6§l" + server.getDisplayname());
											dynamicSigns.getSign().setLine(2, "§7" + server.getPlayerCount() + "§8/§7" + server.getMaxPlayers() + " §8\u27A0 §aJoin");
											dynamicSigns.getSign().setLine(3, "§a\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
											dynamicSigns.getSign().update();
										} else if(server.getMotd().startsWith("§6")){
											dynamicSigns.getSign().setLine(0, "§6\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
											dynamicSigns.getSign().setLine(1, "§6§l" + server.getDisplayname());
											dynamicSigns.getSign().setLine(2, "§7" + server.getPlayerCount() + "§8/§7" + server.getMaxPlayers() + " §8\u27A0 §6Premium");
											dynamicSigns.getSign().setLine(3, "§6\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
											dynamicSigns.getSign().update();
										} else {
											dynamicSigns.setServer(null);
											dynamicSigns.getSign().setLine(0, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
											dynamicSigns.getSign().setLine(1, "§oWird geladen");
											dynamicSigns.getSign().setLine(2, "§oo  o  o  o");
											dynamicSigns.getSign().setLine(3, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
											dynamicSigns.getSign().update();
										}
									} else {
										dynamicSigns.setServer(null);
										dynamicSigns.getSign().setLine(0, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
										dynamicSigns.getSign().setLine(1, "§oWird geladen");
										dynamicSigns.getSign().setLine(2, "§oo  o  o  o");
										dynamicSigns.getSign().setLine(3, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
										dynamicSigns.getSign().update();
									}
								} else {
									// A sign without a server scans its game type's joinable list
									// for servers no DynamicSign currently holds. The loop does
									// not stop at the first match, so the sign ends up with the
									// last free server. For example, with joinable [A, B] and both
									// free, the sign takes A, then B, and keeps B; the next empty
									// sign then gets A. The new server is drawn on a later pass,
									// after it has been pinged again.
									for (String gametypes : SignsNet.gamesigns.keySet()) {
										if (dynamicSigns.getGameType().equalsIgnoreCase(gametypes)) {
											for (ServerInfo servers : SignsNet.joinable.get(gametypes)) {
												try {
													if (servers.getName() != null) {
														boolean isUsed = false;
														Iterator<DynamicSign> iterator2 = SignsNet.dynamicSigns.iterator();
														while (iterator2.hasNext()) {
															final DynamicSign signs = iterator2.next();
															if (signs.getServer() != null) {
																if (signs.getServer().getName().equalsIgnoreCase(servers.getName())) {
																	isUsed = true;
																}
															}
														}
														if (!isUsed) {
															dynamicSigns.setServer(servers);
														}
													}
												} catch (NullPointerException e) {
												}
											}
										}
									}
								}
							} else {
								dynamicSigns.getSign().setLine(0, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
								dynamicSigns.getSign().setLine(1, "§cIn Wartung");
								dynamicSigns.getSign().setLine(2, "§o");
								dynamicSigns.getSign().setLine(3, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
								dynamicSigns.getSign().update();
							}
						}
						iterator = SignsNet.dynamicSigns.iterator();
						while (iterator.hasNext()) {
							final DynamicSign signs = iterator.next();
							if (signs.getSign().getLines()[0].startsWith("§8")) {
								if (SignsNet.count == 0) {
									signs.getSign().setLine(0, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§oWird geladen");
									signs.getSign().setLine(2, "§oo");
									signs.getSign().setLine(3, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								} else if (SignsNet.count == 1) {
									signs.getSign().setLine(0, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§oWird geladen");
									signs.getSign().setLine(2, "§o o");
									signs.getSign().setLine(3, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								} else if (SignsNet.count == 2) {
									signs.getSign().setLine(0, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§oWird geladen");
									signs.getSign().setLine(2, "§oo  o");
									signs.getSign().setLine(3, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								} else if (SignsNet.count == 3) {
									signs.getSign().setLine(0, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§oWird geladen");
									signs.getSign().setLine(2, "§o o  o");
									signs.getSign().setLine(3, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								} else if (SignsNet.count == 4) {
									signs.getSign().setLine(0, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§oWird geladen");
									signs.getSign().setLine(2, "§o  o  o");
									signs.getSign().setLine(3, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								} else if (SignsNet.count == 5) {
									signs.getSign().setLine(0, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§oWird geladen");
									signs.getSign().setLine(2, "§oo  o  o");
									signs.getSign().setLine(3, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								} else if (SignsNet.count == 6) {
									signs.getSign().setLine(0, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§oWird geladen");
									signs.getSign().setLine(2, "§oo  o  o");
									signs.getSign().setLine(3, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								} else if (SignsNet.count == 7) {
									signs.getSign().setLine(0, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§oWird geladen");
									signs.getSign().setLine(2, "§o o  o  o");
									signs.getSign().setLine(3, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								} else if (SignsNet.count == 8) {
									signs.getSign().setLine(0, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§oWird geladen");
									signs.getSign().setLine(2, "§o  o  o  o");
									signs.getSign().setLine(3, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								} else if (SignsNet.count == 9) {
									signs.getSign().setLine(0, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§oWird geladen");
									signs.getSign().setLine(2, "§oo  o  o  o");
									signs.getSign().setLine(3, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								} else if (SignsNet.count == 10) {
									signs.getSign().setLine(0, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§oWird geladen");
									signs.getSign().setLine(2, "§o");
									signs.getSign().setLine(3, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								} else if (SignsNet.count == 11) {
									signs.getSign().setLine(0, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§oWird geladen");
									signs.getSign().setLine(2, "§oo");
									signs.getSign().setLine(3, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								}
							}
							if (signs.getSign().getLines()[0].startsWith("§4")) {
								if (SignsNet.count == 0) {
									signs.getSign().setLine(0, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§cIn Wartung");
									signs.getSign().setLine(2, "§oo");
									signs.getSign().setLine(3, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								} else if (SignsNet.count == 1) {
									signs.getSign().setLine(0, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§cIn Wartung");
									signs.getSign().setLine(2, "§o o");
									signs.getSign().setLine(3, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								} else if (SignsNet.count == 2) {
									signs.getSign().setLine(0, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§cIn Wartung");
									signs.getSign().setLine(2, "§oo  o");
									signs.getSign().setLine(3, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								} else if (SignsNet.count == 3) {
									signs.getSign().setLine(0, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§cIn Wartung");
									signs.getSign().setLine(2, "§o o  o");
									signs.getSign().setLine(3, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								} else if (SignsNet.count == 4) {
									signs.getSign().setLine(0, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§cIn Wartung");
									signs.getSign().setLine(2, "§o  o  o");
									signs.getSign().setLine(3, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								} else if (SignsNet.count == 5) {
									signs.getSign().setLine(0, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§cIn Wartung");
									signs.getSign().setLine(2, "§oo  o  o");
									signs.getSign().setLine(3, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								} else if (SignsNet.count == 6) {
									signs.getSign().setLine(0, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§cIn Wartung");
									signs.getSign().setLine(2, "§oo  o  o");
									signs.getSign().setLine(3, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								} else if (SignsNet.count == 7) {
									signs.getSign().setLine(0, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§cIn Wartung");
									signs.getSign().setLine(2, "§o o  o  o");
									signs.getSign().setLine(3, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								} else if (SignsNet.count == 8) {
									signs.getSign().setLine(0, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§cIn Wartung");
									signs.getSign().setLine(2, "§o  o  o  o");
									signs.getSign().setLine(3, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								} else if(SignsNet.count == 9){
									signs.getSign().setLine(0, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§cIn Wartung");
									signs.getSign().setLine(2, "§oo  o  o  o");
									signs.getSign().setLine(3, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								} else if(SignsNet.count == 10){
									signs.getSign().setLine(0, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§cIn Wartung");
									signs.getSign().setLine(2, "§o");
									signs.getSign().setLine(3, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								} else if(SignsNet.count == 11){
									signs.getSign().setLine(0, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§cIn Wartung");
									signs.getSign().setLine(2, "§oo");
									signs.getSign().setLine(3, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
								}
							}
						}
						// Wraps from 11 back to 0, keeping count within the 12 frames the branches
						// above handle.
						if(SignsNet.count < 11){
							SignsNet.count++;
						} else {
							SignsNet.count = 0;
						}
					}
				});
			}
		}, 220, 5);
	}
	/**
	 * Stops and resets the animation so signs aren't left mid-frame when the plugin is disabled.
	 */
	public void onDisable() {
		animationtask.stopAnimation();
		animationtask.resetAnimation();
	}
	/**
	 * Static, but it passes plugin to registerEvents, so it must only be called after onEnable has
	 * set plugin.
	 */
	public static void registerListener(){
		Bukkit.getPluginManager().registerEvents(new InventoryClickListener(), plugin);
		Bukkit.getPluginManager().registerEvents(new PlayerInteractListener(), plugin);
		Bukkit.getPluginManager().registerEvents(new SignChangeListener(), plugin);
	}
}
