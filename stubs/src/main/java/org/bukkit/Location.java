// Stand-in for the Bukkit API's location: where a player stands; one light level covers a world.
package org.bukkit;

/**
 * Holds nothing here, unlike Bukkit's Location, which keeps a world and coordinates.
 */
public class Location {
}
