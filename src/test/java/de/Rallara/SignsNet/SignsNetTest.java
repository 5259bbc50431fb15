/*
 * Drives the SignsNet plug-in end to end without a running server: a static Mockito Server backs
 * the Bukkit singleton, a hand-run tick loop replaces the scheduler, game-server processes from
 * ServerPingTest supply live status over TCP, and signs, the player and inventories are mocks
 * whose state the tests read back. newServer resets the plug-in's static collections and the
 * server stubbings before each test. A test then prepares a config with config() and sign blocks,
 * calls enable(), and moves on with advance() for ticks or call() for events.
 */
package de.Rallara.SignsNet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemFactory;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.plugin.messaging.StandardMessenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.objenesis.ObjenesisStd;

/** The jobs of SignsNet, run through the plug-in as the server enables it and hands it its events and ticks. */
public class SignsNetTest {

	/**
	 * Bukkit.setServer accepts only one server per JVM, so this mock is static and only its
	 * stubbings are renewed per test.
	 */
	static final Server server = mock(Server.class);
	static final World world = mock(World.class);
	/**
	 * Ports of the three game-server processes (&aLobby with 3/16, &8Ingame with 12/16 and with
	 * 7/16) and one port nothing listens on.
	 */
	static int joinablePort, ingamePort, ingame2Port, refusedPort;

	SignsNet plugin;
	StandardMessenger messenger;
	Player player = mock(Player.class);
	InventoryView view = mock(InventoryView.class);
	List<long[]> tasks = new ArrayList<long[]>(); // next tick, period, cancelled; runnables below
	/**
	 * Same index as tasks; that index is also the id cancelTask receives.
	 */
	List<Runnable> runnables = new ArrayList<Runnable>();
	/**
	 * Simulated tick count; only advance() moves it.
	 */
	long tick;
	boolean async; // set while an async task runs

	@BeforeClass
	public static void startGameServers() throws Exception {
		when(server.getLogger()).thenReturn(Logger.getLogger("Minecraft"));
		Bukkit.setServer(server);
		joinablePort = ServerPingTest.startStub("&aLobby", 3, 16);
		ingamePort = ServerPingTest.startStub("&8Ingame", 12, 16);
		ingame2Port = ServerPingTest.startStub("&8Ingame", 7, 16);
		refusedPort = ServerPingTest.freePort();
	}

	@Before
	public void newServer() {
		// The plug-in keeps its registries in static fields, which outlive each test's instance,
		// so each is emptied here.
		for (List<?> list : Arrays.asList(SignsNet.animationSigns, SignsNet.dynamicSigns)) {
			list.clear();
		}
		for (java.util.Map<?, ?> map : Arrays.asList(SignsNet.servers, SignsNet.signs, SignsNet.signsTeleport, SignsNet.gamesigns, SignsNet.joinable, SignsNet.ingame)) {
			map.clear();
		}
		SignsNet.count = 0;
		// Drops the listeners of the previous test's plug-in; call() reads the global handler
		// lists and would run them too.
		HandlerList.unregisterAll();
		// Without a file written by config(), enable() starts from the default config.
		new File("plugins/DynamicSigns/config.yml").delete();
		// A fresh plugin manager and messenger per test, so the listener count and channel checks
		// see only this test's registrations.
		when(server.getPluginManager()).thenReturn(new SimplePluginManager(server, new SimpleCommandMap(server)));
		when(server.getMessenger()).thenReturn(messenger = new StandardMessenger());
		when(server.getItemFactory()).thenReturn(CraftItemFactory.instance());
		when(server.getWorld("world")).thenReturn(world);
		when(world.getName()).thenReturn("world");
		// doAnswer sidesteps the wildcard collection return type that thenReturn cannot take; the
		// one mocked player is always online.
		doAnswer(a -> Arrays.asList(player)).when(server).getOnlinePlayers();
		// Every permission is granted unless a test restubs a single node.
		when(player.hasPermission(any(String.class))).thenReturn(true);
		when(player.getOpenInventory()).thenReturn(view);
		when(view.getPlayer()).thenReturn(player);
		// The top inventory's title does not match the spectate menu title, so the open view
		// counts as no menu until a test swaps in one titled as the menu.
		Inventory crafting = mock(Inventory.class);
		when(crafting.getTitle()).thenReturn("container.crafting");
		when(view.getTopInventory()).thenReturn(crafting);
		BukkitScheduler scheduler = mock(BukkitScheduler.class);
		when(server.getScheduler()).thenReturn(scheduler);
		// Every scheduling call is routed into task(); synchronous ones keep their runnable as
		// given, so they run with async false.
		when(scheduler.runTaskTimer(any(), any(Runnable.class), anyLong(), anyLong())).thenAnswer(a -> task(a.getArgument(1), a.getArgument(2), a.getArgument(3)));
		when(scheduler.runTaskLater(any(), any(Runnable.class), anyLong())).thenAnswer(a -> task(a.getArgument(1), a.getArgument(2), 0L));
		// Async repeating tasks run on the same loop but with async set around the call, which
		// lets sign.update and the joinable list catch work done there; this method returns an id,
		// not a task.
		when(scheduler.scheduleAsyncRepeatingTask(any(), any(Runnable.class), anyLong(), anyLong()))
				.thenAnswer(a -> task(() -> { async = true; a.<Runnable>getArgument(1).run(); async = false; }, a.getArgument(2), a.getArgument(3)).getTaskId());
		// runTask has no delay; task() lifts it to the next tick.
		when(scheduler.runTask(any(), any(Runnable.class))).thenAnswer(a -> task(a.getArgument(1), 0, 0));
		// Cancelling only sets the flag, so the entry stays and later ids keep their indexes.
		doAnswer(a -> tasks.get(a.<Integer>getArgument(0))[2] = 1).when(scheduler).cancelTask(anyInt());
	}

	/**
	 * Registers a runnable due at tick + max(1, delay): at tick 10 a delay of 0 is due at 11 and a
	 * delay of 20 at 30. A period of 0 makes it one-shot, because its due tick then stays behind
	 * the clock.
	 */
	BukkitTask task(Runnable runnable, long delay, long period) {
		BukkitTask task = mock(BukkitTask.class);
		when(task.getTaskId()).thenReturn(tasks.size());
		tasks.add(new long[] { tick + Math.max(1, delay), period, 0 });
		runnables.add(runnable);
		return task;
	}

	/** Runs the scheduled tasks of the next ticks as the server's scheduler would. */
	void advance(long ticks) {
		for (long end = tick + ticks; tick < end;) {
			tick++;
			for (int i = 0; i < tasks.size(); i++) {
				long[] task = tasks.get(i);
				// The due tick moves by the period before the run; with period 0 it stays at the
				// current tick and never matches again. Tasks added during a run are due at least
				// one tick later, so the growing size check never runs them early.
				if (task[0] == tick && task[2] == 0) {
					task[0] += task[1];
					runnables.get(i).run();
				}
			}
		}
	}

	/**
	 * The first two arguments are the ports of BedWars-1 and BedWars-2, BedWars-3 always points at
	 * refusedPort, and the rest become sign entries of the form name,teleport: world,x,y,z;
	 * BedWars1,true: world,1.0,4.0,1.0 lies on block(1, 1).
	 */
	void config(String... lines) throws Exception {
		YamlConfiguration cfg = new YamlConfiguration();
		cfg.set("prefix.hauptprefix", "[Haupt] ");
		cfg.set("prefix.prefix", "[Signs] ");
		cfg.set("GameTypes", Arrays.asList("BedWars"));
		cfg.set("Servers", Arrays.asList("BedWars-1,BedWars 1:127.0.0.1:" + lines[0], "BedWars-2,BedWars 2:127.0.0.1:" + lines[1],
				"BedWars-3,BedWars 3:127.0.0.1:" + refusedPort));
		cfg.set("Signs", Arrays.asList(lines).subList(2, lines.length));
		cfg.save(new File("plugins/DynamicSigns/config.yml"));
	}

	/** Enables the plug-in as the server does: initialized by its loader, then setEnabled(true). */
	void enable() throws Exception {
		// JavaPlugin's constructor requires Bukkit's plugin class loader, so the instance is made
		// without any constructor and init() is invoked reflectively, with plugins/DynamicSigns as
		// the data folder that holds config.yml.
		plugin = (SignsNet) new ObjenesisStd().newInstance(SignsNet.class);
		Method init = JavaPlugin.class.getDeclaredMethod("init", PluginLoader.class, Server.class, PluginDescriptionFile.class, File.class, File.class, ClassLoader.class);
		init.setAccessible(true);
		init.invoke(plugin, new JavaPluginLoader(server), server, new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml")),
				new File("plugins/DynamicSigns"), new File("plugins/SignsNet.jar"), getClass().getClassLoader());
		setEnabled(true);
	}

	void setEnabled(boolean enabled) throws Exception {
		Method setEnabled = JavaPlugin.class.getDeclaredMethod("setEnabled", boolean.class);
		setEnabled.setAccessible(true);
		// true runs the plug-in's onEnable and false its onDisable, as when the server switches
		// it.
		setEnabled.invoke(plugin, enabled);
	}

	/** A sign block at x, 4, z of the world, with its lines kept as a sign keeps them. */
	Block block(int x, int z, String... lines) {
		// Lines are taken as given only when there are exactly four; otherwise the sign starts
		// blank.
		String[] text = lines.length == 4 ? lines : new String[] { "", "", "", "" };
		Location location = new Location(world, x, 4, z);
		Sign sign = mock(Sign.class);
		when(sign.getLines()).thenReturn(text);
		// getLine, setLine and getLines share the text array, so what the plug-in writes is what
		// lines() later returns.
		when(sign.getLine(anyInt())).thenAnswer(a -> text[a.<Integer>getArgument(0)]);
		doAnswer(a -> text[a.<Integer>getArgument(0)] = a.getArgument(1)).when(sign).setLine(anyInt(), any());
		when(sign.getLocation()).thenReturn(location);
		// Fails the test if the plug-in updates a sign while an async task runs.
		when(sign.update()).thenAnswer(a -> { assertFalse("a sign is drawn off the main thread", async); return true; });
		Block block = mock(Block.class);
		when(block.getState()).thenReturn(sign);
		when(block.getType()).thenReturn(Material.SIGN_POST);
		when(block.getWorld()).thenReturn(world);
		when(block.getLocation()).thenReturn(location);
		// Location compares world and coordinates, so a location the plug-in builds from config
		// finds this block.
		when(world.getBlockAt(location)).thenReturn(block);
		return block;
	}

	String[] lines(Block block) {
		return ((Sign) block.getState()).getLines();
	}

	/** Hands the event to the registered listeners as the plugin manager does, failing on what they throw. */
	<T extends Event> T call(T event) throws Exception {
		// getHandlers() returns the handler list shared by the event's class, which holds only the
		// plug-in's listeners after newServer and enable().
		for (RegisteredListener listener : event.getHandlers().getRegisteredListeners()) {
			listener.callEvent(event);
		}
		return event;
	}

	PlayerInteractEvent rightClick(Block block) throws Exception {
		return call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, null, block, BlockFace.NORTH));
	}

	/**
	 * Each part goes through writeUTF, a two-byte length then the text; Mockito compares array
	 * arguments by content, so messages with equal parts verify.
	 */
	static byte[] message(String... parts) {
		ByteArrayDataOutput out = ByteStreams.newDataOutput();
		for (String part : parts) {
			out.writeUTF(part);
		}
		return out.toByteArray();
	}

	static ItemStack named(String name) {
		// argThat returns null at run time and only records a matcher, so it must sit in a verify
		// call whose other arguments are matchers too, as in eq(22).
		return argThat(item -> item != null && name.equals(item.getItemMeta().getDisplayName()));
	}

	ServerInfo server(String name) {
		return SignsNet.servers.get(name);
	}

	@Test
	public void startWritesAndReadsTheDefaultConfig() throws Exception {
		// No config file exists, so the plug-in writes its default: two servers and its own
		// prefix.
		enable();
		assertTrue(new File("plugins/DynamicSigns/config.yml").isFile());
		assertEquals("§8[§6SignsNet§8] ", SignsNet.prefix);
		assertEquals(new java.util.HashSet<String>(Arrays.asList("BedWars-1", "BedWars-2")), SignsNet.servers.keySet());
		// Three listeners belong to this plug-in alone, since newServer unregistered all others.
		assertEquals(3, HandlerList.getRegisteredListeners(plugin).size());
		assertTrue(messenger.isOutgoingChannelRegistered(plugin, "BungeeCord"));
		assertTrue(messenger.isOutgoingChannelRegistered(plugin, "Maintenance"));
	}

	@Test
	public void startupAnimationThenLoadingFrames() throws Exception {
		// Both servers refuse, so only the frames are timed: the startup frame by tick 40, Server
		// werden by 130 and Wird geladen by 220.
		config("" + refusedPort, "" + refusedPort, "BedWars1,true: world,1.0,4.0,1.0");
		Block sign = block(1, 1);
		enable();
		advance(40);
		assertArrayEquals(new String[] { "§8■■■■■■■■■■", "§6SignsNet", "Version 1.0", "§8■■■■■■■■■■" }, lines(sign));
		advance(90);
		assertEquals("§4Server werden", lines(sign)[1]);
		advance(90);
		assertEquals("§oWird geladen", lines(sign)[1]);
	}

	@Test
	public void pollingSortsServersByMotd() throws Exception {
		config("" + joinablePort, "" + ingamePort);
		enable();
		// The joinable list is replaced by one that fails on any add while async is set, and it is
		// seeded with BedWars-3, whose port refuses.
		SignsNet.joinable.put("BedWars", new ArrayList<ServerInfo>() {
			public boolean add(ServerInfo info) {
				assertFalse("a list is edited off the main thread", async);
				return super.add(info);
			}
		});
		SignsNet.joinable.get("BedWars").add(server("BedWars-3"));
		advance(221);
		// After 221 ticks BedWars-3 is gone, BedWars-1 with &aLobby is joinable and BedWars-2 with
		// &8Ingame is in game.
		assertEquals(Arrays.asList(server("BedWars-1")), SignsNet.joinable.get("BedWars"));
		assertEquals(Arrays.asList(server("BedWars-2")), SignsNet.ingame.get("BedWars"));
	}

	@Test
	public void joinSignsShowTheirServerState() throws Exception {
		config("" + joinablePort, "" + ingamePort, "BedWars1,true: world,1.0,4.0,1.0", "BedWars2,true: world,1.0,4.0,3.0");
		Block first = block(1, 1), second = block(1, 3);
		enable();
		// By tick 226 the first sign shows BedWars-1's display name and its polled 3/16.
		advance(226);
		assertArrayEquals(new String[] { "§a■■■■■■■■■■", "§6§lBedWars 1", "§73§8/§716 §8➠ §aJoin", "§a■■■■■■■■■■" }, lines(first));
		// Only one server is joinable, so the second sign gets none and keeps loading.
		assertNull("a server goes to one sign only", SignsNet.dynamicSigns.get(1).getServer());
		assertEquals("§oWird geladen", lines(second)[1]);
		// Pointing the first sign at the in-game server brings back loading within five ticks, and
		// maintenance then overrides that.
		SignsNet.dynamicSigns.get(0).setServer(server("BedWars-2"));
		advance(5);
		assertEquals("§oWird geladen", lines(first)[1]);
		SignsNet.dynamicSigns.get(0).setMaintenance(true);
		advance(5);
		assertEquals("§cIn Wartung", lines(first)[1]);
	}

	@Test
	public void joinschildIsSavedAndUnknownGameTypeBreaksTheSign() throws Exception {
		enable();
		Block block = block(1, 1);
		// The new join sign is blanked (all four lines null), stored as name,teleport: world,x,y,z
		// and reported with the default prefix.
		SignChangeEvent event = call(new SignChangeEvent(block, player, new String[] { "[Joinschild]", "BedWars1", "false", "" }));
		assertArrayEquals(new String[4], event.getLines());
		assertEquals(Arrays.asList("BedWars1,false: world,1.0,4.0,1.0"),
				YamlConfiguration.loadConfiguration(new File("plugins/DynamicSigns/config.yml")).getStringList("Signs"));
		verify(player).sendMessage("§8[§6SignsNet§8] §7Du hast ein §eSchild §7für den Spielmodus §eBedWars §7erstellt.");
		// SkyWars is not among the default game types, so the block is broken.
		call(new SignChangeEvent(block, player, new String[] { "[Joinschild]", "SkyWars", "", "" }));
		verify(block).breakNaturally();
	}

	@Test
	public void spectateschildGetsTheSpectateText() throws Exception {
		enable();
		// bedwars4x4 still resolves to BedWars; without the spectate permission the lines stay as
		// typed.
		SignChangeEvent event = call(new SignChangeEvent(block(1, 1), player, new String[] { "[Spectateschild]", "bedwars4x4", "", "" }));
		assertArrayEquals(new String[] { "§1■■■■■■■■■■", "§l» Spectate «", "BedWars", "§1■■■■■■■■■■" }, event.getLines());
		when(player.hasPermission("signsnet.spectate")).thenReturn(false);
		event = call(new SignChangeEvent(block(1, 1), player, new String[] { "[Spectateschild]", "BedWars", "", "" }));
		assertEquals("[Spectateschild]", event.getLine(0));
	}

	@Test
	public void wartungsschildNeedsTheExactGameType() throws Exception {
		enable();
		// Lower-case bedwars resolves to BedWars, but BedWars1 does not, so that block is broken.
		SignChangeEvent event = call(new SignChangeEvent(block(1, 1), player, new String[] { "[Wartungsschild]", "bedwars", "", "" }));
		assertArrayEquals(new String[] { "§4■■■■■■■■■■", "§c§lWartung", "BedWars", "§4■■■■■■■■■■" }, event.getLines());
		Block block = block(1, 2);
		call(new SignChangeEvent(block, player, new String[] { "[Wartungsschild]", "BedWars1", "", "" }));
		verify(block).breakNaturally();
	}

	@Test
	public void joinSignSendsThePlayerToItsServer() throws Exception {
		config("" + joinablePort, "" + ingamePort, "BedWars1,true: world,1.0,4.0,1.0", "BedWars2,false: world,1.0,4.0,3.0");
		Block teleports = block(1, 1), stays = block(1, 3);
		enable();
		SignsNet.dynamicSigns.get(0).setServer(server("BedWars-1"));
		SignsNet.dynamicSigns.get(1).setServer(server("BedWars-2"));
		// Only the sign saved with teleport true sends the player to its server.
		rightClick(teleports);
		rightClick(stays);
		verify(player).sendPluginMessage(plugin, "BungeeCord", message("Connect", "BedWars-1"));
		verify(player).sendMessage("[Haupt] §7Du wirst auf den Server §eBedWars-1 §7verschoben.");
		verify(player, never()).sendPluginMessage(plugin, "BungeeCord", message("Connect", "BedWars-2"));
	}

	@Test
	public void spectateMenuListsInGameServersInNameOrder() throws Exception {
		config("" + ingamePort, "" + ingame2Port);
		Block sign = block(1, 1, "§1■■■■■■■■■■", "§l» Spectate «", "BedWars", "§1■■■■■■■■■■");
		enable();
		Inventory menu = mock(Inventory.class), empty = mock(Inventory.class);
		// The first createInventory call returns empty and the second menu, one per click.
		when(server.createInventory(null, 45, "§1Spectate §8» §6BedWars")).thenReturn(empty, menu);
		rightClick(sign);
		// With no server in game, slot 22 holds the notice.
		verify(empty).setItem(eq(22), named("§cEs ist momentan kein Server im Spiel."));
		// Added out of name order; the menu still lists BedWars-1 first.
		SignsNet.ingame.get("BedWars").addAll(Arrays.asList(server("BedWars-2"), server("BedWars-1")));
		rightClick(sign);
		verify(menu).setItem(eq(0), named("§6BedWars-1"));
		verify(menu).setItem(eq(1), named("§6BedWars-2"));
		verify(player).openInventory(menu);
		// With the menu as the open view's top inventory, the polling refresh writes its items
		// into the view.
		when(menu.getTitle()).thenReturn("§1Spectate §8» §6BedWars");
		when(view.getTopInventory()).thenReturn(menu);
		advance(221);
		verify(view).setItem(eq(0), named("§6BedWars-1"));
		verify(view).setItem(eq(1), named("§6BedWars-2"));
	}

	@Test
	public void spectateMenuClickConnectsWhileTheServerIsInGame() throws Exception {
		config("" + ingamePort, "" + ingame2Port);
		enable();
		Inventory menu = mock(Inventory.class);
		when(menu.getTitle()).thenReturn("§1Spectate §8» §6BedWars");
		when(menu.getSize()).thenReturn(45);
		when(view.getTopInventory()).thenReturn(menu);
		ItemStack item = new ItemStack(Material.STAINED_GLASS, 1, (short) 7);
		org.bukkit.inventory.meta.ItemMeta meta = item.getItemMeta();
		meta.setDisplayName("§6BedWars-2");
		item.setItemMeta(meta);
		// Slot 0 holds a gray stained-glass item named after BedWars-2, like a menu entry.
		when(view.getItem(0)).thenReturn(item);
		SignsNet.ingame.get("BedWars").add(server("BedWars-2"));
		InventoryClickEvent click = call(new InventoryClickEvent(view, SlotType.CONTAINER, 0, ClickType.LEFT, InventoryAction.PICKUP_ALL));
		// While BedWars-2 is in game the click is cancelled and connects; once the list is emptied
		// the same click only gets the unavailable message.
		assertTrue(click.isCancelled());
		verify(player).sendPluginMessage(plugin, "BungeeCord", message("Connect", "BedWars-2"));
		SignsNet.ingame.get("BedWars").clear();
		call(new InventoryClickEvent(view, SlotType.CONTAINER, 0, ClickType.LEFT, InventoryAction.PICKUP_ALL));
		verify(player).sendMessage("[Haupt] §cDieser Server ist nicht mehr verfügbar.");
	}

	@Test
	public void maintenanceSignTogglesTheJoinSignsOfItsGameType() throws Exception {
		config("" + joinablePort, "" + ingamePort, "BedWars1,true: world,1.0,4.0,1.0");
		Block join = block(1, 1), maintenance = block(1, 3, "§4■■■■■■■■■■", "§c§lWartung", "BedWars", "§4■■■■■■■■■■");
		enable();
		Player.Spigot spigot = mock(Player.Spigot.class);
		when(spigot.getCollidesWithEntities()).thenReturn(true);
		when(player.spigot()).thenReturn(spigot);
		// Without this permission the first click must leave maintenance off.
		when(player.hasPermission("signsnet.wartungsschild")).thenReturn(false);
		rightClick(maintenance);
		assertFalse(SignsNet.dynamicSigns.get(0).isMaintenance());
		when(player.hasPermission("signsnet.wartungsschild")).thenReturn(true);
		rightClick(maintenance);
		assertTrue(SignsNet.dynamicSigns.get(0).isMaintenance());
		// The join sign shows In Wartung at once, without advancing ticks.
		assertEquals("§4In Wartung", lines(join)[1]);
		verify(player).sendPluginMessage(plugin, "Maintenance", message("setMaintenance", "BedWars"));
		verify(player).sendMessage("[Signs] §7Du hast den Spielmodus §eBedWars §cdeaktiviert§7.");
		rightClick(join);
		// any() also matches the setMaintenance message verified above, so the default of exactly
		// one call means clicking the join sign sent no further Maintenance message.
		verify(player).sendPluginMessage(eq(plugin), eq("Maintenance"), any());
		// A second click switches maintenance off and the join sign goes back to loading.
		rightClick(maintenance);
		assertFalse(SignsNet.dynamicSigns.get(0).isMaintenance());
		assertEquals("§oWird geladen", lines(join)[1]);
		verify(player).sendMessage("[Signs] §7Du hast den Spielmodus §eBedWars §aaktiviert§7.");
	}

	@Test
	public void stopBlanksTheSigns() throws Exception {
		config("" + joinablePort, "" + ingamePort, "BedWars1,true: world,1.0,4.0,1.0");
		Block sign = block(1, 1);
		enable();
		// After 150 ticks the sign has been drawn; disabling must leave all four lines empty.
		advance(150);
		setEnabled(false);
		assertArrayEquals(new String[] { "", "", "", "" }, lines(sign));
	}
}
