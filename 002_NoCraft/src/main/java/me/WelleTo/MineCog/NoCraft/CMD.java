/*
 * Runs the NoCraft command and keeps its on/off switch in the plugin config. The sender must first
 * hold the base permission. With no arguments it prints help. With one argument, reload, enable or
 * disable each checks its own permission node. Enable and disable write the "NoCraft" boolean and
 * save it, and the craft listener reads that value on each craft.
 */
package me.WelleTo.MineCog.NoCraft;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD implements CommandExecutor{

	//Make the instance of main class
	private Main plugin;
	//Make a constructor with the instance of main class
	public CMD(Main plugin){
		this.plugin = plugin;
		
	}

	//*** <<< Start of on command >>> ***
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		//*** <<< If command NoCraft >>> ***
		if(cmd.getName().equalsIgnoreCase("NoCraft")){
			// The base permission also gates the help text, so a sender without it only ever sees
			// the no-permission line.
			if(sender.hasPermission("MineCog.NoCraft.command")){
			if(args.length == 0){
				sender.sendMessage(colorize("&A====================================="));
				// The label is the name or alias the sender typed, so typing an alias shows that
				// alias in the help.
				sender.sendMessage(colorize("&A||   &B/" + label + " reload: &fto reload config        &A||"));
				sender.sendMessage(colorize("&A||   &B/" + label + " enable: &fto enable NoCraft      &A||"));
				sender.sendMessage(colorize("&A||   &B/" + label + " disable: &fto disable NoCraft     &A||"));
				sender.sendMessage(colorize("&A||   &BFor support please join our Discord    &A||"));
				sender.sendMessage(colorize("&A||   &4https://discordapp.com/invite/example  &A||"));
				sender.sendMessage(colorize("&A====================================="));
				return true;
				
			}else if(args.length == 1){
				if(args[0].equalsIgnoreCase("reload")){
					if(sender.hasPermission("MineCog.NoCraft.reload")){
						// This rereads the file from disk, so hand edits take effect without a
						// restart.
						plugin.reloadConfig();
						sender.sendMessage(colorize("&b&lNoCraft &A>> &aSuccessfully reloaded"));
						
					}else{
						sendNoPerm(sender);
						return true;
					}
					
				}else if(args[0].equalsIgnoreCase("enable")){
					if(sender.hasPermission("MineCog.NoCraft.enable")){
						// Bukkit's getBoolean returns false for a missing key, so an absent
						// "NoCraft" entry counts as disabled here and in the listener.
						if(plugin.getConfig().getBoolean("NoCraft") == true){
							sender.sendMessage(colorize("&b&lNoCraft &A>> &4NoCraft is already enabled"));
							return true;
						}else{
							plugin.getConfig().set("NoCraft", true);
							// Saving right after set keeps disk and memory in step; otherwise a
							// later reload would bring back the old file value.
							plugin.saveConfig();
						}
						
					}else{
						sendNoPerm(sender);
						return true;
					}
					
				}else if(args[0].equalsIgnoreCase("disable")){
					if(sender.hasPermission("MineCog.NoCraft.disable")){
						if(plugin.getConfig().getBoolean("NoCraft") == false){
							sender.sendMessage(colorize("&b&lNoCraft &A>> &4NoCraft is already disabled"));
							return true;
						}else{
							plugin.getConfig().set("NoCraft", false);
							plugin.saveConfig();
						}
						
						
					}else{
						sendNoPerm(sender);
						return true;
					}
					
				}else{
					sender.sendMessage(colorize("&b&lNoCraft &A>> &4Unknown command use &b/NoCraft &4for help"));
					
				}
				
			}
			// Returning true stops Bukkit from printing the command's usage text; false is
			// returned only for other command names.
			return true;
			}else{
				sendNoPerm(sender);
				return true;
				
			}
			
		}
		return false;
		
	}
	//*** <<< End of on command >>> ***
	
	//Method for getting Color from String
	public String colorize(String tocolor){
		// Turns '&' codes into colour codes, for example "&4" into dark red.
		return ChatColor.translateAlternateColorCodes('&', tocolor);
				
	}
	
	//Method for sending not enough permission message
	public void sendNoPerm(CommandSender sender){
		sender.sendMessage(colorize("&b&lNoCraft &A>> &4You have no permission to do that"));
			
	}
	public void sendNoPerm(Player player){
		player.sendMessage(colorize("&b&lNoCraft &A>> &4You have no permission to do that"));
			
	}
	
}
