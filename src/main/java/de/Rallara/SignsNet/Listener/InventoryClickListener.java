/*
 * Handles clicks in the spectate menu that PlayerInteractListener opens. A click on a server item
 * closes the menu and checks that the server is still listed in SignsNet.ingame. It then asks the
 * proxy over the "BungeeCord" channel to move the player to that server. Any other click in that
 * menu is cancelled.
 */
package de.Rallara.SignsNet.Listener;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import de.Rallara.SignsNet.ServerInfo;
import de.Rallara.SignsNet.SignsNet;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryClickListener implements Listener {

	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		// Casts without a check, which assumes only players click in inventories.
		Player p = (Player) e.getWhoClicked();
		if (e.getInventory() == null) {
			e.setCancelled(true);
			return;
		}
		if (e.getCurrentItem() == null) {
			e.setCancelled(true);
			return;
		}
		// The menu is recognised only by its title prefix, which matches the title built in
		// PlayerInteractListener.
		if (e.getInventory().getTitle().startsWith("§1Spectate")) {
			boolean notMenuItem = false;
			notMenuItem |= (e.getCurrentItem().getType() == Material.AIR);
			// Clicks on empty slots or in the player's own inventory while the menu is open are
			// cancelled in the else branch.
			notMenuItem |= !(e.getClickedInventory().getTitle().startsWith("§1Spectate"));
			if (!notMenuItem) {
				e.setCancelled(true);
				// The placeholder item shown when no server is in game does nothing when clicked.
				if (e.getCurrentItem().getItemMeta().getDisplayName()
						.equalsIgnoreCase("§cEs ist momentan kein Server im Spiel."))
					return;

				p.closeInventory();
				p.playSound(p.getLocation(), Sound.CLICK, 1, 1);

				boolean isAvailable = false;

				// The game type key is the text before the first '-', with colors stripped: an
				// item named "§6BedWars-1" looks up "BedWars".
				for (ServerInfo servers : SignsNet.ingame.get(
						ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName().split("-")[0]))) {
					if (servers.getName().equalsIgnoreCase(
							ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName())))
						isAvailable = true;
				}

				if (isAvailable) {
					ByteArrayDataOutput out = ByteStreams.newDataOutput();
					// Proxy "Connect" request: the subchannel name, then the target server name,
					// each written as a UTF string.
					out.writeUTF("Connect");
					out.writeUTF(
							ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()));
					p.sendPluginMessage(SignsNet.plugin, "BungeeCord", out.toByteArray());

					p.sendMessage(SignsNet.globalprefix
							+ "§7Du wirst auf den Server §e" + ChatColor
									.stripColor(e.getCurrentItem().getItemMeta().getDisplayName())
							+ " §7verschoben.");
				} else {
					p.sendMessage(SignsNet.globalprefix
							+ "§cDieser Server ist nicht mehr verfügbar.");
				}
			} else
				e.setCancelled(true);
		}
	}
}
