/*
 * Provides a static check for whether a block's current state is a sign.
 */
package util;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;

public class BlockUtil {

	public static boolean isSign(Block block) {
		// Tests the block's state object, not its material type.
		if (block.getState() instanceof Sign) {
			return true;
		}
		return false;
	}
}
