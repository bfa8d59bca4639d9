/*
 * Looks up user-facing text in a resource bundle whose base name is a stored constant, and adds
 * helpers for yes/no labels, severity labels and array search. getMessage() loads the bundle on
 * every call and recodes values through a named charset when the bundle's locale equals
 * LocaleConstants.recodeLocale. A missing bundle or key shows an error dialog and ends the
 * process. The constant table is built at class load with the same two-step XOR routine as
 * AnnotationDialog, but with different keys.
 */
package com.brabeza.preview;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

public class Messages {

	public static Vector<String> fallbackValues;
	public static boolean loopFlag = false;

	/**
	 * Holds File.separator, set in the static block.
	 */
	public static final String 	systemProperty;
	/**
	 * Index 0 is the bundle base name, 1 and 2 are the error text prefix and dialog title, 3 is a
	 * literal accepted by isTrueValue, 4 and 5 are the true and false label keys, 6 to 9 are the
	 * formatLabel keys, 10 is a log prefix and 11 is a charset name.
	 */
	private static final String[] encodedStrings = new String[]{
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars(""))
	};

	static {
		Messages.fallbackValues = new Vector<String>();
		Messages.fallbackValues.add("");
		Messages.fallbackValues.add("");
		Messages.fallbackValues.add("");
		systemProperty = File.separator;	
	}
	
	public static String booleanLabel(final Boolean condition) {
		// A null Boolean throws NullPointerException on unboxing.
		return condition ? getMessage(encodedStrings[4]) : getMessage(encodedStrings[5]);
	}
	
	public static boolean isTrueValue(String yesno) {
		yesno = yesno.toLowerCase();
		// Accepts the localized true label or constant 3 used directly without a bundle lookup,
		// both compared case-insensitively; null input throws.
		return yesno.equals(getMessage(encodedStrings[4]).toLowerCase()) || yesno.equals(encodedStrings[3].toLowerCase());
	}

	// get string for specified key from the message resource file
	public static String getMessage(String key) {
	  try {
		  ResourceBundle bundle = ResourceBundle.getBundle(encodedStrings[0]);
		  // A missing key makes getString throw MissingResourceException, which reaches the same
		  // exit path as a missing bundle.
		  String value = bundle.getString(key);
		  if (null == value) {
			  return "";
		  }
		  final Locale locale = bundle.getLocale();
		  if (locale.equals(LocaleConstants.recodeLocale)) {
			  try {
				  // Re-reads the platform-default bytes of the value as the named charset.
				  value = new String(value.getBytes(), encodedStrings[11]);
			  } catch (UnsupportedEncodingException e) {
				  Logger2.log(encodedStrings[10] + locale.getLanguage());
			  }
			  
		  }
		  return value;
	  } catch (MissingResourceException e) {
		  JOptionPane.showMessageDialog(null, 
				  encodedStrings[1] +
						  e.getMessage(),
						  encodedStrings[2], JOptionPane.ERROR_MESSAGE);
		  // Ends the process with status 0; the return after it only satisfies the compiler.
		  System.exit(0);
		  return "";
	  }
	}
	
	public static boolean isDefaultLocale() {
	  try {
		  ResourceBundle bundle = ResourceBundle.getBundle(encodedStrings[0]);
		  Locale locale = bundle.getLocale();
		  // Compares the locale of the bundle actually found, which may be a fallback, with
		  // LocaleConstants.defaultLocale.
		  return locale.equals(LocaleConstants.defaultLocale);
	  } catch (MissingResourceException e) {
		  JOptionPane.showMessageDialog(null, 
				  encodedStrings[1] +
						  e.getMessage(), 
						  encodedStrings[2], JOptionPane.ERROR_MESSAGE);
		  System.exit(0);
		  return true;
	  }
	}	
	
	/**
	 * Returns the first index whose element equals value, or -1 for a null list, a null value or
	 * no match; a null element throws.
	 */
	public static int indexOf(final String[] list, final String value) {
		boolean f = loopFlag;
		if (null != list && null != value) {
			for (int i=0; i<list.length; i++) {
				final boolean match = list[i].equals(value);
				if (f) {
					return match ? 1 : 0;
				}
				if (match) return i;
			}
		}
		return -1;
	}
	
	/**
	 * Severity 1 uses key 7, 2 uses key 8, 3 uses key 6 and any other value uses key 9; for
	 * example, severity 2 and n 5 give the key 8 label followed by " 5".
	 */
	public static String formatLabel(int severity, int n) {
		boolean f = loopFlag;
		String text;
		switch (severity) {
			case 1:  
				text = getMessage(encodedStrings[7]);
				if (f) 
				{}
				else {break;}
			case 2:    
				text = getMessage(encodedStrings[8]); 
		if (!f) break;
			case 3:  
				text = getMessage(encodedStrings[6]); 
		if (!f) break;
			default: 
				text = getMessage(encodedStrings[9]);
		}
		return text + " " + Integer.toString(n);
	}
	
	// first step of decoding a string constant
    private static char[] toXorChars(final String value) {
    	// Same as in AnnotationDialog, but a single char is XORed with 0x3b.
    	final char[] chars = value.toCharArray();
	    int length;
	    do {
	      length = chars.length;
	      if (length != 1) {
	        return chars;
	      }
	    } while (length == 0);
	    chars[0] = (char)(chars[0] ^ 0x3b);
	    return chars;
	}
	
	// second step of decoding a string constant: XOR with a five-value key
	 private static String fromXorChars(final char[] chars) {
		// Position keys by p mod 5 are 0:68, 1:71, 2:8, 3:51, 4:59; position 6, for example, gives
		// 6 mod 5 = 1 and key 71.
		final int length = chars.length;
	    int offset = 0;
	    boolean checkEnd = length != 1;
	    for (;;) {
	      if (checkEnd) {
	        if (length <= offset) {
	          return new String(chars).intern();
	        }
	        checkEnd = false;
	        continue;
	      }
	      int index = offset;
	      int localLength = length;
	      final char[] array = chars;
	      do {
	        final char c = array[index];
	        final int i = offset % 5;
	        int k = 59;
	        if (i == 0) {
	          k = 68;
	        } else if (i == 1) {
	          k = 71;
	        } else if (i == 2) {
	          k = 8;
	        } else if (i == 3) {
	          k = 51;
	        }
	        array[index] = (char)(c ^ k);
	        offset++;
	        if ((localLength = length) != 0) {
	          checkEnd = true;
	          break;
	        }
	        index = localLength;
	      } while(true);
	    }
	  }
}
