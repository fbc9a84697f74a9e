// Stand-in for Bukkit's EventHandler: marks the methods that the stand-in Server calls with events.
package org.bukkit.event;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface EventHandler {
}
