package me.WelleTo.MineCog.NoCraft;

import me.WelleTo.MineCog.NoCraft.Utils.Metrics;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{

	@Override
	public void onEnable() {
		//Enable metrics
		new Metrics(this);
				
		//*** <<< Start On Enable>>> ***
		getLogger().info("has been enabled");
		
		//Register Listener
		getServer().getPluginManager().registerEvents(new Event(this), this);
		// This writes the bundled config.yml only when no file exists, so an existing file is kept
		// as is.
		saveDefaultConfig();
		//Get command
		getCommand("NoCraft").setExecutor(new CMD(this));
		//*** <<< End of on enable>>> ***	
	}
	
	@Override
	public void onDisable() {
		//*** <<< Start Of Disable >>> ***
		getLogger().info("has been disabled"); 	
		//*** <<< End Of Disable >>> ***
	}

}
