/*
 * Turns newly written signs into join, spectate or maintenance signs for a game type from the
 * config's "GameTypes" list, each kind gated by its own permission and chosen by a tag on the
 * first line. The second line names the game type: join and spectate signs accept any text that
 * starts with a listed type, while maintenance signs need an exact case-insensitive match. Join
 * signs are appended to the shared config's "Signs" list and written to its file, then blanked.
 * Spectate and maintenance signs are rewritten in place. An unknown game type breaks the sign and
 * tells the player.
 */
package de.Rallara.SignsNet.Listener;

import de.Rallara.SignsNet.SignsNet;

import java.io.IOException;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class SignChangeListener implements Listener{
	@EventHandler
	public void onSignChange(SignChangeEvent e){
		Player p = e.getPlayer();
		// Events already cancelled by another listener are ignored, so nothing is stored or
		// rewritten.
		if (e.isCancelled() == true) {
			return;
		}else{
			if (p.hasPermission("signsnet.joinschild") && (e.getLines()[0].equalsIgnoreCase("[Joinschild]"))){
				String gametype = e.getLines()[1];
				String vorhanden = "";
				boolean ist = false;
				for(String gametypes : SignsNet.cfg.getStringList("GameTypes")){
					// Prefix match, so "Bedwars2" matches a listed "Bedwars"; the loop does not
					// break, so the last matching entry ends up in vorhanden.
					if(gametype.toLowerCase().startsWith(gametypes.toLowerCase())){
						vorhanden = gametypes;
						ist = true;
					}
				}
				if(ist){
				boolean teleport = true;
				// Teleport stays true unless the third line reads "false" in any case.
				if ((e.getLines()[2] != null) && (e.getLines()[2].equalsIgnoreCase("false"))) {
					teleport = false;
				}
				// Stored as "<gametype>,<teleport>: <world>,<x>,<y>,<z>"
				List<String> signs = SignsNet.cfg.getStringList("Signs");
				// The raw second-line text is stored, not the matched type, so "Bedwars2" is saved
				// as written.
				signs.add(gametype + "," + teleport + ": " + e.getBlock().getWorld().getName() + "," + e.getBlock().getLocation().getX() + "," + e.getBlock().getLocation().getY() + "," + e.getBlock().getLocation().getZ());
				SignsNet.cfg.set("Signs", signs);
				try {
					SignsNet.cfg.save(SignsNet.file);
				} catch (IOException e1) {
					// A failed save is only printed, and the in-memory list still holds the new
					// entry.
					e1.printStackTrace();
				}
				e.setLine(0, null);
				e.setLine(1, null);
				e.setLine(2, null);
				e.setLine(3, null);
				p.sendMessage(SignsNet.prefix + "§7Du hast ein §eSchild §7für den Spielmodus §e" + vorhanden + " §7erstellt.");
				}else{
					e.getBlock().breakNaturally();
					p.sendMessage(SignsNet.prefix + "§cEs existiert kein Spielmodus, der zu §e" + gametype + " §cpasst.");
				}
			}
			// Separate ifs, not else-if: line 0 can only equal one tag, so at most one branch
			// runs; the tag is compared first, as the join branch leaves line 0 null.
			if (p.hasPermission("signsnet.spectate") && ("[Spectateschild]".equalsIgnoreCase(e.getLines()[0]))){
				String gametype = e.getLines()[1];
				String vorhanden = "";
				boolean ist = false;
				for(String gametypes : SignsNet.cfg.getStringList("GameTypes")){
					if(gametype.toLowerCase().startsWith(gametypes.toLowerCase())){
						vorhanden = gametypes;
						ist = true;
					}
				}
				if(ist){
				e.setLine(0, "§1■■■■■■■■■■");
				e.setLine(1, "§l» Spectate «");
				e.setLine(2, vorhanden);
				e.setLine(3, "§1■■■■■■■■■■");
				p.sendMessage(SignsNet.prefix + "§7Du hast ein §eSpectate-Schild §7für den Spielmodus §e" + vorhanden + " §7erstellt.");
				}else{
					e.getBlock().breakNaturally();
					p.sendMessage(SignsNet.prefix + "§cEs existiert kein Spielmodus, der zu §e" + gametype + " §cpasst.");
				}
			}
			if (p.hasPermission("signsnet.wartungsschild") && ("[Wartungsschild]".equalsIgnoreCase(e.getLines()[0]))){
				String gametype = e.getLines()[1];
				String vorhanden = "";
				boolean ist = false;
				for(String gametypes : SignsNet.cfg.getStringList("GameTypes")){
					// Unlike the other two tags, this needs the whole line to equal a listed type.
					if(gametype.equalsIgnoreCase(gametypes)){
						vorhanden = gametypes;
						ist = true;
					}
				}
				if(ist){
				e.setLine(0, "§4■■■■■■■■■■");
				e.setLine(1, "§c§lWartung");
				e.setLine(2, vorhanden);
				e.setLine(3, "§4■■■■■■■■■■");
				p.sendMessage(SignsNet.prefix + "§7Du hast ein §eMaintenance-Schild §7für den Spielmodus §e" + vorhanden + " §7erstellt.");
				}else{
					e.getBlock().breakNaturally();
					p.sendMessage(SignsNet.prefix + "§cEs existiert kein Spielmodus, der zu §e" + gametype + " §cpasst.");
				}
			}
		}
	}
}
