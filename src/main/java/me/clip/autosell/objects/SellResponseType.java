/*
 * Whether a sell succeeded or failed for lack of a shop or items.
 */
package me.clip.autosell.objects;

public enum SellResponseType {

	SUCCESS, FAIL_NO_SHOP, FAIL_NO_ITEMS
}
