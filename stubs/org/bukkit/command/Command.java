// Stand-in for the Bukkit API, not the real one: only what the plug-in calls.
package org.bukkit.command;

public abstract class Command {
    private final String usage;

    protected Command(String usage) {this.usage = usage;}

    public String getUsage() {return usage;}
}
