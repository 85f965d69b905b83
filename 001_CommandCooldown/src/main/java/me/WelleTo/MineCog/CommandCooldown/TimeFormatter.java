package me.WelleTo.MineCog.CommandCooldown;

import java.util.HashMap;
import java.util.Map;

public class TimeFormatter {

	/**
	 * The time needed to process
	 */
	private long time;

	/**
	 * Time units with their length in milliseconds
	 */
	public enum Unit {

		/**
		 * A second is 1000 milliseconds
		 */
		SECOND(1000),

		/**
		 * A minute is 60 seconds
		 */
		MINUTE(60 * 1000),

		/**
		 * An hour is 60 minutes
		 */
		HOUR(60 * 60 * 1000),

		/**
		 * A day is 24 hours
		 */
		DAY(24 * 60 * 60 * 1000);

		/**
		 * Fits in an int: the largest value, DAY, is 86,400,000.
		 */
		private int ms;

		Unit(int ms) {
			this.ms = ms;
		}

		public int get() {
			return ms;
		}
	}

	/**
	 * A map to contain the names of the units so they can be localized on the
	 * fly
	 */
	private Map<Unit, String> units = new HashMap<Unit, String>();

	/**
	 * Initiate the formatter with the time
	 * 
	 * @param time
	 */
	public TimeFormatter(long time) {
		this.time = time;
		units.put(Unit.DAY, "day");
		units.put(Unit.HOUR, "hour");
		units.put(Unit.MINUTE, "minute");
		units.put(Unit.SECOND, "second");
	}

	/**
	 * Initiates the formatter with the time and a locale for the units
	 * 
	 * @param time
	 * @param units
	 *            a map of the units to their names
	 */
	public TimeFormatter(long time, Map<Unit, String> units) {
		this.time = time;
		this.units = units;
	}

	/**
	 * Sets the localized names of the units
	 * 
	 * @param units
	 *            A map of the unit enum and a string to replace it
	 */
	public void setUnitsLocale(Map<Unit, String> units) {
		this.units = units;
	}

	/**
	 * Formats the time to be human readable
	 * 
	 * @return The formatted message as a string
	 */
	public String get() {
		// Each unit from days down takes the quotient and keeps the remainder, e.g. 90,061,500 ms
		// gives "1 day 1 hour 1 minute 1 second". A remainder under one second prints tenths
		// instead, e.g. 750 gives "0.7 second".
		StringBuffer text = new StringBuffer("");
		long remaining = time;
		if (remaining >= Unit.DAY.get()) {
			text.append(" ").append(remaining / Unit.DAY.get()).append(" ").append(units.get(Unit.DAY) + getPlural(remaining / Unit.DAY.get()));
			remaining = remaining % Unit.DAY.get();
		}
		if (remaining >= Unit.HOUR.get()) {
			text.append(" ").append(remaining / Unit.HOUR.get()).append(" ").append(units.get(Unit.HOUR) + getPlural(remaining / Unit.HOUR.get()));
			remaining = remaining % Unit.HOUR.get();
		}
		if (remaining >= Unit.MINUTE.get()) {
			text.append(" ").append(remaining / Unit.MINUTE.get()).append(" ").append(units.get(Unit.MINUTE) + getPlural(remaining / Unit.MINUTE.get()));
			remaining = remaining % Unit.MINUTE.get();
		}
		if (remaining >= Unit.SECOND.get()) {
			String tenths = "";
			if (time < Unit.SECOND.get()) {
				tenths = "." + (remaining / 100L);
			}
			text.append(" ").append(remaining / Unit.SECOND.get()).append(tenths).append(" ").append(units.get(Unit.SECOND) + getPlural(remaining / Unit.SECOND.get()));
		} else {
			text.append(" ").append(remaining / Unit.SECOND.get()).append("." + (remaining / 100L)).append(" ").append(units.get(Unit.SECOND) + getPlural(remaining / Unit.SECOND.get()));
		}
		// Every segment starts with a space and at least one segment is always appended, so this
		// removes only the leading space.
		return text.toString().substring(1);
	}

	private static String getPlural(long unit) {
		// Only counts above 1 take "s"; 0 and 1 stay singular.
		if (unit > 1) {
			return "s";
		} else {
			return "";
		}
	}
}
