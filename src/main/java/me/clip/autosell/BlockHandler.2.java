package me.clip.autosell;

/**
 * Declares no fields or methods, so instances hold no state.
 */
public class BlockHandler {

}
