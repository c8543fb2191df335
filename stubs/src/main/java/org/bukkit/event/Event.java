/* Stand-in for the Bukkit 1.14 API. */
package org.bukkit.event;

public abstract class Event {

    private static final HandlerList HANDLERS = new HandlerList();

    /**
     * All events share this one list, unlike Bukkit's per-class lists.
     */
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public String getEventName() {
        return getClass().getSimpleName();
    }
}
