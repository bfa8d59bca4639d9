/*
 * Holds two texts and an id. lookup answers a key: a key equal to encodedStrings[1] gives the
 * first text, a key equal to encodedStrings[0] gives the second, and any other key gives the
 * shared defaultText.
 */
package com.brabeza.preview;

public class Translations {
	private String firstText = "";
	private String secondText = "";
	/**
	 * Assembled once, when the class is initialized, from unmasked pieces and two SettingsStore
	 * settings; setting changes made later are not reflected.
	 */
	private static final String defaultText =
			unmask(prepare(""))
					+ SettingsStore.getSetting(unmask(prepare("")))
					+ unmask(prepare(""))
					+ SettingsStore.getSetting(unmask(prepare("")))
					+ unmask(prepare(""));

	private int id = 0;

	private final static String[] encodedStrings = new String[]{
			unmask(prepare("")),
			unmask(prepare(""))
	};

	Translations(String first, String second, int id) {
		firstText = first;
		secondText = second;

		this.id = id;
	}

	String lookup(String str) {
		// equals is called on the argument, so a null key throws NullPointerException.
		if (str.equals(encodedStrings[1])) {
			return firstText;
		} else {
			if (str.equals(encodedStrings[0])) {
				return secondText;
			}
		}

		return defaultText;
	}

	int getId() {
		return id;
	}

	/** First masking step: a single character is XORed with a fixed value. */
	private static char[] prepare(String s) {
		// Only a string of exactly one char is altered here, by XOR with 0x7f, before unmask
		// applies its positional key.
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x7f;
		}
		return cs;
	}

	/** Reverses the XOR masking of an embedded string. */
	private static String unmask(char[] cs) {
		// Each char is XORed in place with one of five key values, chosen by its index modulo 5,
		// and the result is interned.
		for (int i = 0; i < cs.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 112;
				break;
			case 1:
				mask = 92;
				break;
			case 2:
				mask = 1;
				break;
			case 3:
				mask = 106;
				break;
			default:
				mask = 127;
				break;
			}
			cs[i] ^= mask;
		}
		return new String(cs).intern();
	}
}
