// Stand-in for the Bukkit API, not the real one: only what the plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityRegainHealthEvent extends EntityEvent {
    public EntityRegainHealthEvent(Entity entity) {super(entity);}
}
