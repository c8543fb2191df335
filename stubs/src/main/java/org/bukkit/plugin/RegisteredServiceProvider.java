/* Stand-in for the Bukkit 1.14 API. */
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {

    private final T provider;

    /**
     * Bukkit's also takes the service, priority and plugin.
     */
    public RegisteredServiceProvider(T provider) {
        this.provider = provider;
    }

    public T getProvider() {
        return provider;
    }
}
