/* Stand-in for the Bukkit 1.14 API: loads plugins from jars or class folders with their plugin.yml, each
 * in a class loader that also finds the classes of the other loaded plugins, enables and disables them,
 * and calls @EventHandler methods by priority. */
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private static final class Registration {
        final Plugin plugin;
        final Listener listener;
        final Method method;
        final EventHandler handler;

        Registration(Plugin plugin, Listener listener, Method method, EventHandler handler) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.handler = handler;
        }
    }

    /** A plugin's class loader: its own jar first, then the jars of the other loaded plugins. */
    private final class PluginClassLoader extends URLClassLoader {

        PluginClassLoader(File file) throws Exception {
            super(new URL[] {file.toURI().toURL()}, PluginManager.class.getClassLoader());
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            try {
                return findOwnClass(name);
            } catch (ClassNotFoundException ex) {
                for (PluginClassLoader other : loaders) {
                    if (other == this) {
                        continue;
                    }
                    try {
                        return other.findOwnClass(name);
                    } catch (ClassNotFoundException notThere) {
                        // try the next plugin
                    }
                }
                throw ex;
            }
        }

        private Class<?> findOwnClass(String name) throws ClassNotFoundException {
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                return loaded != null ? loaded : super.findClass(name);
            }
        }
    }

    private final Server server;
    private final List<PluginClassLoader> loaders = new ArrayList<>();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /** Loads the plugin in a jar or class folder, as its plugin.yml names it. */
    public Plugin loadPlugin(File file) throws Exception {
        PluginClassLoader loader = new PluginClassLoader(file);
        loaders.add(loader);
        PluginDescriptionFile description;
        // A jar without plugin.yml fails here with NullPointerException; Bukkit throws
        // InvalidDescriptionException.
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        // Bukkit throws UnknownDependencyException when a depend entry is not loaded; this stub
        // never checks depend.
        JavaPlugin.prepare(server, description);
        Plugin plugin = (Plugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugins.put(plugin.getName(), plugin);
        return plugin;
    }

    /** Adds a plugin the host made itself. */
    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Collection<Plugin> getPlugins() {
        return new ArrayList<>(plugins.values());
    }

    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            return;
        }
        plugin.getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        try {
            // Bukkit also registers the plugin's commands and fires PluginEnableEvent; this stub
            // does neither.
            plugin.setEnabled(true);
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), ex);
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        plugin.getLogger().info("Disabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        try {
            plugin.setEnabled(false);
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName() + " (Is it up to date?)", ex);
        }
        server.getScheduler().cancelTasks(plugin);
        // Bukkit also fires PluginDisableEvent and unregisters the plugin's services; this stub
        // does neither.
        registrations.removeIf(r -> r.plugin == plugin);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are seen here; Bukkit also finds non-public ones the listener class
        // declares, and throws IllegalPluginAccessException if the plugin is not enabled.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                registrations.add(new Registration(plugin, listener, method, handler));
            }
        }
    }

    public void callEvent(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Registration r : new ArrayList<>(registrations)) {
                // Any subtype of the parameter matches; Bukkit dispatches through each event's
                // HandlerList and refuses handlers for event classes without one.
                if (r.handler.priority() != priority || !r.method.getParameterTypes()[0].isInstance(event) || !r.plugin.isEnabled()) {
                    continue;
                }
                if (r.handler.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                    continue;
                }
                try {
                    r.method.invoke(r.listener, event);
                } catch (InvocationTargetException ex) {
                    server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + r.plugin.getName(), ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
    }
}
