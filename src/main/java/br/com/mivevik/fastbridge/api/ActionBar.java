/*
 * Sends action-bar text and title/subtitle screens to a player by reflection on the server's
 * internal classes. getNMSClass builds each class name from a version segment of the running
 * server's package, and sendPacket passes the finished packet through the player's connection
 * object. All class, method and field names come from stringTable, and all indexes come from
 * intTable. The static initializer fills both tables when the class loads. Reflection failures are
 * printed and swallowed, so callers never see an exception from the packet code.
 */
package br.com.mivevik.fastbridge.api;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ActionBar {

	private static String[] stringTable;
	// from index 11 on, intTable[n] holds n - 1; intTable[10] holds the '&' color char
	private static int[] intTable;


	/**
	 * Translates alternate color codes, wraps the message between two fixed strings and passes it
	 * to a static String factory on a nested class. The resulting component and the byte 2 go to
	 * the packet constructor that takes a component and a byte.
	 */
	public static void sendActionBar(final Player player, String message) {
		message = ChatColor.translateAlternateColorCodes((char) intTable[10], message);
		try {
			final Class<?> icc = getNMSClass(stringTable[intTable[24]]).getDeclaredClasses()[intTable[0]];
			final Class<?> cc = getNMSClass(stringTable[intTable[25]]);
			final Class<?> ppoc = getNMSClass(stringTable[intTable[26]]);
			final Constructor<?> cppoc = ppoc.getDeclaredConstructor(cc, Byte.TYPE);
			final Method a = icc.getMethod(stringTable[intTable[27]], String.class);
			// invoke ignores its target argument for a static method, so passing the Class object
			// as the receiver works.
			final Object o = a.invoke(icc, stringTable[intTable[28]] + message + stringTable[intTable[29]]);
			final Object reason = cppoc.newInstance(o, (byte) 2);
			sendPacket(player, reason);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns without sending anything unless the server version string contains one of the three
	 * stringTable entries at 7, 8 or 9.
	 */
	public static void sendTitle(final Player player, String title, String subtitle, final int fadein, final int time, final int fadeout) {
		if (!JavaUtils.getVersion().contains(stringTable[7]) && !JavaUtils.getVersion().contains(stringTable[8]) && !JavaUtils.getVersion().contains(stringTable[9])) {
			return;
		}
		title = ChatColor.translateAlternateColorCodes((char) intTable[10], title);
		subtitle = ChatColor.translateAlternateColorCodes((char) intTable[10], subtitle);
		// Declared outside the try blocks so the subtitle block can reuse the factory class. If
		// the title block fails before assigning it, icc stays null and the subtitle block fails
		// at icc.getMethod, inside its own try.
		Class<?> icc = null;
		final Class<?> cc = getNMSClass(stringTable[intTable[12]]);
		final Class<?> ppoc = getNMSClass(stringTable[intTable[13]]);
		Object enumTitle = null;
		Object titlereason = null;
		try {
			icc = getNMSClass(stringTable[intTable[11]]).getDeclaredClasses()[intTable[0]];
			enumTitle = getNMSClass(stringTable[intTable[14]]).getDeclaredClasses()[intTable[0]].getField(stringTable[intTable[15]]).get(null);
			// The constructor takes the packet's first nested class (the action enum), a component
			// and three ints, which receive fadein, time and fadeout in that order.
			final Constructor<?> title1 = ppoc.getDeclaredConstructor(ppoc.getDeclaredClasses()[intTable[0]], cc, Integer.TYPE, Integer.TYPE, Integer.TYPE);
			final Method a = icc.getMethod(stringTable[intTable[16]], String.class);
			final Object o = a.invoke(icc, stringTable[intTable[17]] + title + stringTable[intTable[18]]);
			titlereason = title1.newInstance(enumTitle, o, fadein, time, fadeout);
			sendPacket(player, titlereason);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// The subtitle runs in its own try, so it is still attempted when the title packet fails.
		// It uses the same timings.
		try {
			final Object enumSubtitle = getNMSClass(stringTable[intTable[19]]).getDeclaredClasses()[intTable[0]].getField(stringTable[intTable[20]]).get(null);
			final Constructor<?> title2 = ppoc.getDeclaredConstructor(ppoc.getDeclaredClasses()[intTable[0]], cc, Integer.TYPE, Integer.TYPE, Integer.TYPE);
			final Method a2 = icc.getMethod(stringTable[intTable[21]], String.class);
			final Object o2 = a2.invoke(icc, stringTable[intTable[22]] + subtitle + stringTable[intTable[23]]);
			final Object subtitleReason = title2.newInstance(enumSubtitle, o2, fadein, time, fadeout);
			sendPacket(player, subtitleReason);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes three reflective steps: a no-argument method on the player returns a handle, a field
	 * on the handle gives the connection, and a method on the connection, typed to the packet base
	 * class, sends the packet.
	 */
	public static void sendPacket(final Player player, final Object packet) {
		try {
			final Object handle = player.getClass().getMethod(stringTable[intTable[0]]).invoke(player);
			final Object playerConnection = handle.getClass().getField(stringTable[intTable[1]]).get(handle);
			playerConnection.getClass().getMethod(stringTable[intTable[2]], getNMSClass(stringTable[intTable[3]])).invoke(playerConnection, packet);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * String.split treats stringTable[4] as a regular expression. If the package name has too few
	 * segments, the index throws ArrayIndexOutOfBoundsException, which is not caught here. A
	 * missing class returns null after printing its stack trace.
	 */
	public static Class<?> getNMSClass(final String name) {
		final String version = Bukkit.getServer().getClass().getPackage().getName().split(stringTable[intTable[4]])[intTable[3]];
		try {
			return Class.forName(stringTable[intTable[5]] + version + stringTable[intTable[6]] + name);
		} catch (final ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
	private static void initIntTable(){
		// There are 31 slots (0 to 30), and the value in slot 30 becomes the length of
		// stringTable.
		intTable = new int[31];
		intTable[0] =(0xac ^ 0x90) & ~(0x23 ^ 0x1f);
		intTable[1] = " ".length();
		intTable[2] = "  ".length();
		intTable[3] = "   ".length();
		intTable[4] = 0x7a ^ 0x7e;
		intTable[5] = (0x9e ^ 0x94) ^ (0x29 ^ 0x26);
		intTable[6] = (0xa9 ^ 0xb3) ^ (8 ^ 0x14);
		intTable[7] = 0x77 ^ 0x70;
		intTable[8] = 0x63 ^ 0x6b;
		intTable[9] = (0x8b ^ 0xc7) ^ (0x4a ^ 0xf);
		intTable[10] = (0x62 ^ 0x1f) ^ (0x12 ^ 0x49);
		intTable[11] = 0x6f ^ 0x65;
		intTable[12] = (0x20 ^ 0x44) ^ (0xd1 ^ 0xbe);
		intTable[13] = 0x31 ^ 0x3d;
		intTable[14] = 0x24 ^ 0x29;
		intTable[15] = (79+33-(-10)+8) ^ (49+114-120+97);
		intTable[16] = 0x54 ^ 0x5b;
		intTable[17] = (0x46 ^ 0x4f) ^ (0x3b ^ 0x22);
		intTable[18] = 0x3c ^ 0x2d;
		intTable[19] = (0x6a ^ 0x77) ^ (0x45 ^ 0x4a);
		intTable[20] = 0xd5 ^ 0xc6;
		intTable[21] = (0xcc ^ 0xb0) ^ (0x5a ^ 0x32);
		intTable[22] = (158+95-144+104) ^ (87+105-76+76);
		intTable[23] = 0xd5 ^ 0xc3;
		intTable[24] = 0x82 ^ 0x95;
		intTable[25] = (92+64-107+87) ^ (80+92-83+55);
		intTable[26] = (127+131-131+61) ^ (138+21-131+137);
		intTable[27] = (150+86-221+139) ^ (93+49-83+69);
		intTable[28] = (56+73-105+133) ^ (87+64-48+31);
		intTable[29] = 0xa2 ^ 0xbe;
		intTable[30] = 0x7d ^ 0x60;
	}
	private static String decryptDes(String string, String key) {
		try {
			// The key is the digest of the key text cut to intTable[8] bytes. The input is
			// Base64-decoded before doFinal. On any exception, the stack trace is printed and the
			// method returns null.
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[8]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intTable[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ignored) {ignored.printStackTrace();}
		return null;
	}
	private static String decryptString(String string, String key) {
		try {
			// The full digest becomes the key material here, not a truncated copy as in
			// decryptDes. It returns null on any failure.
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intTable[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ignored) {ignored.printStackTrace();}
		return null;
	}
	// Base64-decodes the input, then XORs each char with the repeating key
	private static String decodeXor(String string, String key) {
		string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] key_arr = key.toCharArray();
		int k = intTable[0];
		for (char c : string.toCharArray()) {
			sb.append((char) (c ^ key_arr[k % key_arr.length]));
			k++;
		}
		return String.valueOf(sb);
	}
	private static void initStringTable() {
		// Each slot's value comes from whichever helper fills it. Slots filled by decryptDes or
		// decryptString stay null when decryption fails, and a later reflective lookup that uses
		// them then fails inside its caller's try block.
		stringTable = new String[intTable[30]];
		stringTable[intTable[0]] = decodeXor("", "");
		stringTable[intTable[1]] = decodeXor("", "");
		stringTable[intTable[2]] = decryptDes("", "");
		stringTable[intTable[3]] = decryptString("", "");
		stringTable[intTable[4]] = decodeXor("", "");
		stringTable[intTable[5]] = decryptString("", "");
		stringTable[intTable[6]] = decodeXor("", "");
		stringTable[intTable[7]] = decryptDes("", "");
		stringTable[intTable[8]] = decryptString("", "");
		stringTable[intTable[9]] = decryptString("", "");
		stringTable[intTable[11]] = decryptDes("", "");
		stringTable[intTable[12]] = decryptString("", "");
		stringTable[intTable[13]] = decryptString("", "");
		stringTable[intTable[14]] = decryptString("", "");
		stringTable[intTable[15]] = decryptDes("", "");
		stringTable[intTable[16]] = decodeXor("", "");
		stringTable[intTable[17]] = decryptString("", "");
		stringTable[intTable[18]] = decryptDes("", "");
		stringTable[intTable[19]] = decryptDes("", "");
		stringTable[intTable[20]] = decryptDes("", "");
		stringTable[intTable[21]] = decryptDes("", "");
		stringTable[intTable[22]] = decryptDes("", "");
		stringTable[intTable[23]] = decodeXor("", "");
		stringTable[intTable[24]] = decryptDes("", "");
		stringTable[intTable[25]] = decryptDes("", "");
		stringTable[intTable[26]] = decryptString("", "");
		stringTable[intTable[27]] = decodeXor("", "");
		stringTable[intTable[28]] = decodeXor("", "");
		stringTable[intTable[29]] = decryptString("", "");
	}
	static {
		// intTable must come first, because the decode helpers and the slot indexes in
		// initStringTable both read it.
		initIntTable();
		initStringTable();
	}
}
