/* Stand-in economy: balances in memory, registered with the stand-in server at start. */
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

/**
 * Keeps only deposits and balances, unlike Vault's Economy, which also declares withdrawPlayer and
 * has.
 */
public class MemoryEconomy implements Economy {

    private final Map<UUID, Double> balances = new HashMap<>();

    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        if (amount < 0) {
            return new EconomyResponse(EconomyResponse.ResponseType.FAILURE);
        }
        balances.put(player.getUniqueId(), getBalance(player) + amount);
        return new EconomyResponse(EconomyResponse.ResponseType.SUCCESS);
    }

    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }
}
