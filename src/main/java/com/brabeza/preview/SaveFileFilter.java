/*
 * Gives a save dialog's file filter its one extension and its description from a string table
 * built once, when the class is loaded; the constructor sets the extension and getDescription
 * passes a table entry to Messages.
 */
package com.brabeza.preview;

public class SaveFileFilter extends FileTypeFilter
{
    private static final String[] strings;

    static
    {
        // decode the string table
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++)
            {
                int key;
                // The key repeats every five characters: position 7 uses the same key as position
                // 2, since 7 % 5 = 2.
                switch (k % 5)
                {
                    case 0:
                        key = 31;
                        break;

                    case 1:
                        key = 29;
                        break;

                    case 2:
                        key = 21;
                        break;

                    case 3:
                        key = 123;
                        break;

                    default:
                        key = 56;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
    }



    public SaveFileFilter()
    {
        // Entry 1 of the table is the only extension this filter accepts.
        extensions = new String[] { strings[1] };
    }

    @Override
    public String getDescription()
    {
        // Entry 0 is looked up through Messages.
        return Messages.getMessage(strings[0]);
    }

}
