/*
 * Pins TimeFormatter's text: whole units with an s for plurals, and below a second tenths that are
 * cut down, not rounded (750 ms gives 0.7).
 */
package me.WelleTo.MineCog.CommandCooldown;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import me.WelleTo.MineCog.CommandCooldown.TimeFormatter.Unit;

import org.junit.Test;

public class TimeFormatterTest {

	@Test
	public void formatsEachUnitWithPluralsAndTenthsUnderASecond() {
		// 90061500 = 86400000 + 3600000 + 60000 + 1000 + 500, one of each unit; the leftover 500
		// ms is not shown.
		assertEquals("1 day 1 hour 1 minute 1 second", new TimeFormatter(90061500).get());
		assertEquals("2 days 3 hours 4 minutes 5 seconds", new TimeFormatter(183845000).get());
		assertEquals("0.7 second", new TimeFormatter(750).get());
		assertEquals("1 Minute 2 Sekundes",
				new TimeFormatter(62000, Map.of(Unit.DAY, "Tag", Unit.HOUR, "Stunde", Unit.MINUTE, "Minute", Unit.SECOND, "Sekunde")).get());
	}
}
