// Stand-in for the Bukkit API, not the real one: only what the plug-in calls.
package org.bukkit;

public record Location(double x, double y, double z) {}
