/* Stand-in for Vault's economy API. */
package net.milkbowl.vault.economy;

public class EconomyResponse {

    public enum ResponseType {
        SUCCESS, FAILURE
    }

    public final ResponseType type;

    /**
     * Vault's constructor also takes an amount, a balance and an error message.
     */
    public EconomyResponse(ResponseType type) {
        this.type = type;
    }

    public boolean transactionSuccess() {
        return type == ResponseType.SUCCESS;
    }
}
