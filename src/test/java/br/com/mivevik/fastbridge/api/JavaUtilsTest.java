/*
 * Tests JavaUtils against the Bukkit classes on the test path. It covers time formatting under a
 * Brazilian Portuguese default locale, parsing a location string into a world with coordinates and
 * angles, and building a named item with an amount and a data value.
 */
package br.com.mivevik.fastbridge.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Locale;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class JavaUtilsTest {

	@Test
	public void getTimeRoundsToThreeDecimalsWithADot() {
		final Locale locale = Locale.getDefault();
		// pt-BR writes a decimal comma, so a format that followed the default locale would fail
		// here; the finally block restores the default for later tests.
		Locale.setDefault(new Locale("pt", "BR"));
		try {
			assertEquals("7.250", JavaUtils.getTime(7.25));
			// 12.3456 rounds up to 12.346 at three places.
			assertEquals("12.346", JavaUtils.getTime(12.3456));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void deserializeReadsWorldCoordinatesAndAngles() {
		// The world must exist before deserialize looks it up by name, or the location's world
		// would be null.
		final World world = new WorldCreator("arena1").createWorld();
		final Location location = JavaUtils.deserialize("arena1;10.5;64.0;-3.25;90.0;-15.5");
		// assertSame, because the parsed location must hold the very World registered as arena1.
		assertSame(world, location.getWorld());
		assertEquals(10.5, location.getX(), 0);
		assertEquals(64.0, location.getY(), 0);
		assertEquals(-3.25, location.getZ(), 0);
		assertEquals(90.0f, location.getYaw(), 0);
		assertEquals(-15.5f, location.getPitch(), 0);
	}

	@Test
	public void addMakesANamedItem() {
		final ItemStack item = JavaUtils.add(Material.WOOL, 16, 14, "\u00A7cSair");
		assertEquals(Material.WOOL, item.getType());
		assertEquals(16, item.getAmount());
		assertEquals(14, item.getData().getData());
		assertEquals("\u00A7cSair", item.getItemMeta().getDisplayName());
	}
}
