// Stand-in for Bukkit's PluginManager: keeps the listeners and calls their @EventHandler methods.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final List<Listener> dinleyiciler = new ArrayList<>();

    public void registerEvents(Listener dinleyici, JavaPlugin eklenti) {
        dinleyiciler.add(dinleyici);
    }

    public void callEvent(Object olay) {
        for (Listener d : dinleyiciler) {
            for (Method m : d.getClass().getMethods()) {
                if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1
                        && m.getParameterTypes()[0].isInstance(olay)) {
                    try {
                        m.invoke(d, olay);
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
