/*
 * Swing action that, when fired, builds one text from a localized message, entries of a string
 * table decoded once at class load, and key information read from the environment's data file. It
 * then passes that text to Environment.checkLicense.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CopySystemInfoAction extends AbstractAction
{
    final AboutDialog owner;

    private static final String[] strings;

    /**
     * Each character is XORed with one of five keys picked by its position modulo 5, so positions
     * 0, 5 and 10 share the first key and position 4 uses the default one. Each decoded entry is
     * interned and stored at the same index.
     */
    static
    {
        // decode the string table
        String[] encoded = { "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++)
            {
                int key;
                switch (k % 5)
                {
                    case 0:
                        key = 120;
                        break;

                    case 1:
                        key = 96;
                        break;

                    case 2:
                        key = 71;
                        break;

                    case 3:
                        key = 107;
                        break;

                    default:
                        key = 87;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
    }



    CopySystemInfoAction(AboutDialog _owner)
    {
        owner = _owner;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // The parts are joined in a fixed order: the localized message, strings[1], strings[0],
        // then the key info. Only the finished string is passed to the check.
        StringBuffer buf = new StringBuffer();
        buf.append(Messages.getMessage(strings[2])).append(strings[1]);
        String dataFile = KeyValidator.readKeyInfo(Environment.findDataFile());
        buf.append(strings[0]).append(dataFile);
        Environment.checkLicense(buf.toString());
    }

}
