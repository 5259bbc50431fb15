package de.Rallara.SignsNet.Listener;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import de.Rallara.SignsNet.DynamicSign;
import de.Rallara.SignsNet.ServerInfo;
import de.Rallara.SignsNet.SignsNet;

import java.util.ArrayList;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerInteractListener implements Listener {

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		boolean isSign = false;
		// Only a right-click on a block counts; all other actions are ignored.
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			isSign |= e.getClickedBlock().getType() == Material.SIGN_POST;
			isSign |= e.getClickedBlock().getType() == Material.WALL_SIGN;

			if (isSign) {
				Sign sign = (Sign) e.getClickedBlock().getState();
				// Compares block locations, so the clicked sign matches a registered sign only
				// when it is the same block.
				for (DynamicSign signs : SignsNet.dynamicSigns) {
					if (sign.getLocation().equals(signs.getSign().getLocation()) && !signs.isMaintenance()
							&& signs.getServer() != null && signs.shouldTeleport()) {

						ByteArrayDataOutput out = ByteStreams.newDataOutput();
						out.writeUTF("Connect");
						out.writeUTF(signs.getServer().getName());
						p.sendPluginMessage(SignsNet.plugin, "BungeeCord", out.toByteArray());

						p.sendMessage(SignsNet.globalprefix
								+ "§7Du wirst auf den Server §e" + signs.getServer().getName() + " §7verschoben.");
					}
				}

				// The top line must match this exact color code and border; signs from
				// AnimationTask use other codes and never open the menu.
				if (sign.getLine(0).equalsIgnoreCase("§1\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0")) {
					String gametype = sign.getLine(2);

					Inventory spectateinv = Bukkit.getServer().createInventory(null, 45,
							"§1Spectate §8» §6" + gametype);

					ArrayList<String> serversToSort = new ArrayList<String>();
					for (String servers : SignsNet.servers.keySet()) {
						// Prefix match on the server name: game type "SW" would also match a
						// server named "SWX-1".
						if (SignsNet.servers.get(servers).getName().startsWith(gametype))
							serversToSort.add(SignsNet.servers.get(servers).getName());
					}
					// Sorting without regard to case gives the menu a fixed order.
					Collections.sort(serversToSort, String.CASE_INSENSITIVE_ORDER);

					int i = 0;

					// If the game type has no entry in SignsNet.ingame, nothing opens at all, not
					// even the placeholder.
					if (SignsNet.ingame.containsKey(gametype)) {
						for (String name : serversToSort) {
							for (ServerInfo servers : SignsNet.ingame.get(gametype)) {
								if (servers.getName().equalsIgnoreCase(name)) {
									// The data value 7 sets the glass variant, and the display
									// name must equal the server name so that the click handler
									// can parse it back.
									ItemStack SG = new ItemStack(Material.STAINED_GLASS, 1, (short) 7);
									ItemMeta SGMeta = SG.getItemMeta();
									SGMeta.setDisplayName("§6" + name);
									SG.setItemMeta(SGMeta);
									// i counts the items placed, so they fill the menu from slot 0
									// in sorted order.
									spectateinv.setItem(i, SG);
									i++;
								}
							}
						}

						if (i == 0) {
							ItemStack SG = new ItemStack(Material.STAINED_GLASS, 1, (short) 14);
							ItemMeta SGMeta = SG.getItemMeta();
							SGMeta.setDisplayName("§cEs ist momentan kein Server im Spiel.");
							SG.setItemMeta(SGMeta);
							// In 5 rows of 9, slot 22 is row 2, column 4, the center of the menu.
							spectateinv.setItem(22, SG);
						}
						p.openInventory(spectateinv);
					}
				}

				// a join sign in maintenance has the same top line, so the second line tells the maintenance sign apart
				if (sign.getLine(0).equalsIgnoreCase("§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0") && sign.getLine(1).equals("§c§lWartung")) {
					// toggling maintenance requires the maintenance sign permission and entity collision to be enabled for the player
					if (p.hasPermission("signsnet.wartungsschild") && p.spigot().getCollidesWithEntities()) {
						String gametype = sign.getLine(2);
						boolean maintenanceEnabled = false;

						// Each matching sign is flipped on its own, based on its current flag, so
						// signs that were out of step stay out of step.
						for (DynamicSign signs : SignsNet.dynamicSigns) {
							if (signs.getGameType().equalsIgnoreCase(gametype)) {
								if (!signs.isMaintenance()) {
									signs.setMaintenance(true);
									signs.getSign().setLine(0, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§4In Wartung");
									signs.getSign().setLine(2, "§oo  o  o  o");
									signs.getSign().setLine(3, "§4\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									// Plain update() without force, while AnimationTask uses
									// update(true).
									signs.getSign().update();
									maintenanceEnabled = true;
								} else {
									signs.setMaintenance(false);
									signs.getSign().setLine(0, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().setLine(1, "§oWird geladen");
									signs.getSign().setLine(2, "§oo  o  o  o");
									signs.getSign().setLine(3, "§8\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0");
									signs.getSign().update();
									maintenanceEnabled = false;
								}
							}
						}

						// maintenanceEnabled holds the result of the last matching sign only; if
						// no sign matches, the "aktiviert" branch runs.
						if (maintenanceEnabled) {
							ByteArrayDataOutput out = ByteStreams.newDataOutput();
							// Both branches send the same "setMaintenance" message with the game
							// type; only the sound and chat text follow the flag.
							out.writeUTF("setMaintenance");
							out.writeUTF(gametype);
							p.sendPluginMessage(SignsNet.plugin, "Maintenance", out.toByteArray());
							p.playSound(p.getLocation(), Sound.CLICK, 1, 1);
							p.sendMessage(SignsNet.prefix
									+ "§7Du hast den Spielmodus §e" + gametype + " §cdeaktiviert§7.");
						} else {
							ByteArrayDataOutput out = ByteStreams.newDataOutput();
							out.writeUTF("setMaintenance");
							out.writeUTF(gametype);
							p.sendPluginMessage(SignsNet.plugin, "Maintenance", out.toByteArray());
							p.playSound(p.getLocation(), Sound.CLICK, 1, 1);
							p.sendMessage(SignsNet.prefix
									+ "§7Du hast den Spielmodus §e" + gametype + " §aaktiviert§7.");
						}
					}
				}
			}
		}
	}
}
