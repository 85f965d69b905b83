package org.bukkit.plugin;

import java.util.Map;

/**
 * Stand-in for Bukkit's PluginDescriptionFile: what a plug-in's plugin.yml says.
 */
public class PluginDescriptionFile {

	private final Map<String, Object> yaml;

	public PluginDescriptionFile(Map<String, Object> yaml) {
		this.yaml = yaml;
	}

	public String getName() {
		// Missing keys give "null" here; Bukkit refuses such a plugin.yml.
		return String.valueOf(yaml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	public String getMain() {
		return String.valueOf(yaml.get("main"));
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getCommands() {
		return (Map<String, Object>) yaml.getOrDefault("commands", Map.of());
	}
}
