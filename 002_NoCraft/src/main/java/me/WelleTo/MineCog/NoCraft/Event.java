package me.WelleTo.MineCog.NoCraft;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;

public class Event implements Listener{
	
	//Make the instance of the main class
	private Main plugin;
	//Make a constructor with the instance of main class
	public Event(Main plugin) {
		this.plugin = plugin;
		
	}
	
	//*** <<< Start of Craft Item Event >>> ***
	@EventHandler(priority = EventPriority.HIGHEST)
	public void craftItemEvent(CraftItemEvent e){
		// The flag is read on each craft, so enable, disable and reload need no re-registration. A
		// missing key reads as false, and nothing is blocked.
		if(plugin.getConfig().getBoolean("NoCraft") != true)return;
		Player player = (Player)e.getWhoClicked(); //Getting player from event
		//*** <<< If a player tries to craft a hopper or hopper minecart without permission then cancel the event >>> ***
		if(e.getRecipe().getResult().getType() == Material.HOPPER ||
				e.getRecipe().getResult().getType() == Material.HOPPER_MINECART){
			// The node name comes from config, so anyone holding it may still craft hoppers.
			if(!player.hasPermission(plugin.getConfig().getString("Permission Node"))){
				e.setCancelled(true);
				player.closeInventory();
				sendMessage(player);
				commands(player);
						
			}
					
		}
	}
	//*** <<< End of Craft Item Event >>> ***
	
	//This method sends the message
	//to the player from config
	public void sendMessage(Player player){
		if(plugin.getConfig().getBoolean("Title") == true){
			// TitleMessage holds "title,subtitle", e.g. "&4No,&fHoppers off" gives title "&4No"
			// and subtitle "&fHoppers off"; without a comma there is no subtitle.
			String[] title = plugin.getConfig().getString("TitleMessage").split(",", 2);
			player.sendTitle(colorize(title[0]), colorize(title.length > 1 ? title[1] : ""));
			
		}else{
			player.sendMessage(colorize(plugin.getConfig().getString("Message")));
			
		}
		
	}
	
	//Method for getting Color from String
	public String colorize(String tocolor){
		return ChatColor.translateAlternateColorCodes('&', tocolor);
		
	}
	
	//Method for running command or kick player
	public void commands(Player player){
		// A kick takes precedence: when Kickplayer is true, the configured command never runs.
		if(plugin.getConfig().getBoolean("Kickplayer") == true){
			player.kickPlayer(colorize(plugin.getConfig().getString("KickMessage")));
			return;
		}
		if(plugin.getConfig().getBoolean("Run Command") == true){
			Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), 
					plugin.getConfig().getString("Command").replace("<player>", player.getName()));
			return;
		}
	}

}
