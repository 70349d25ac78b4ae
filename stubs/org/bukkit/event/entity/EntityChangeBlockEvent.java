// Stand-in for the Bukkit API, not the real one: only what the plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityChangeBlockEvent extends EntityEvent {
    public EntityChangeBlockEvent(Entity entity) {super(entity);}
}
