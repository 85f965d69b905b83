package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Recipe;

/**
 * Stand-in for Bukkit's CraftItemEvent: a player takes the result of a recipe.
 */
public class CraftItemEvent extends Event {

	private final Player whoClicked;
	private final Recipe recipe;

	public CraftItemEvent(Player whoClicked, Recipe recipe) {
		this.whoClicked = whoClicked;
		this.recipe = recipe;
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	public Recipe getRecipe() {
		return recipe;
	}
}
