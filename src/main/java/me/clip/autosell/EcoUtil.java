/*
 * Turns money amounts into display strings. When enabled in AutoSell.options, fixMoney uses the
 * custom format from there. Otherwise it divides the amount by a power of a thousand and appends
 * the configured suffix. The number is printed through format's lazily built English NumberFormat
 * with zero to two decimals, and reset clears that instance so the next call rebuilds it.
 */
package me.clip.autosell;

import java.text.NumberFormat;
import java.util.Locale;

public class EcoUtil {

	private static NumberFormat format;
	
	public static String format(double d) {
		if (format == null) {
			format = NumberFormat.getInstance(Locale.ENGLISH);
			format.setMaximumFractionDigits(2);
			format.setMinimumFractionDigits(0);
		}
		return format.format(d);
	}
	
	protected static void reset() {
		format = null;
	}
	
	public static String fixMoney(final double d) {
		if (AutoSell.options.isUseCustomFormat()) {
			return AutoSell.options.getCustomFormat().format(d);
		}
		if (d < 1000) {
			return format(d);
		}

		else if (d < 1000000) {
			// For example, 1500 becomes format(1.5), which is "1.5", plus the thousands suffix.
			return format(d / 1000.0) + AutoSell.options.getThousandsFormat();
		}

		else if (d < 1000000000) {
			return format(d / 1000000.0) + AutoSell.options.getMillionsFormat();
		}

		else if (d < 1000000000000L) {
			return format(d / 1000000000.0) + AutoSell.options.getBillionsFormat();
		}

		else if (d < 1000000000000000L) {
			return format(d / 1000000000000.0) + AutoSell.options.getTrillionsFormat();
		}

		else if (d < 1000000000000000000L) {
			return format(d / 1000000000000000.0) + AutoSell.options.getQuadrillionsFormat();
		}

		else {
			return String.valueOf((long) d);
		}
	}

}
