/*
 * Swing action that, when fired, collects system information from Environment, appends a fixed
 * suffix, space-encodes the text when the launch mode is nonzero, and passes the result to
 * Environment.checkLicense.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExecuteAction extends AbstractAction {

	final ActionOwner owner;

	ExecuteAction(ActionOwner owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String code = Environment.buildSystemInfo();
		code += suffix;
		// Launch mode 0 sends the text unchanged, and any other mode encodes its spaces first.
		if (Environment.getLaunchMode() != 0) {
			code = Environment.encodeSpaces(code);
		}
		Environment.checkLicense(code);
	}

	private static final String suffix = decode("");

	// XOR-decodes an obfuscated string literal
	private static String decode(String encoded) {
		// Each character is XORed with a key picked by its index modulo 5, so the five keys repeat
		// every five characters; the result is interned.
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
				case 0:
					key = 92;
					break;
				case 1:
					key = 95;
					break;
				case 2:
					key = 122;
					break;
				case 3:
					key = 83;
					break;
				default:
					key = 1;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}
}
