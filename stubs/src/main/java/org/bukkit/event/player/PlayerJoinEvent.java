// Stand-in for the Bukkit API's join event, fired by the server when a player joins.
package org.bukkit.event.player;

/**
 * Carries no player, unlike Bukkit's, whose getPlayer gives who joined.
 */
public class PlayerJoinEvent {
}
