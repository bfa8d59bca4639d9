/*
 * Holds an amount of time with its TimeUnit, rounded to hundredths, and may be backed by a
 * Duration whose label replaces the formatted text. Every constructor funnels through assign,
 * which stores and rounds the amount. toString turns the amount into a number followed by a
 * localized unit word. getText falls back to a localized message when that text is empty and the
 * amount is zero. The active flag is only stored and returned; it plays no part in formatting.
 */
package com.brabeza.preview;

import com.brabeza.Duration;
import com.brabeza.TimeUnit;

public class Period
{
    TimeUnit unit;
    Duration source;
    double value = 0;
    boolean active = false;

    private static final String[] strings;

    /**
     * Uses the same positional five-key XOR as the package's other string tables, with its own
     * keys; each result is interned.
     */
    static
    {
        // decode the string table
        String[] encoded = { "", "", "", "", "", "", "" };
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
                        key = 70;
                        break;

                    case 1:
                        key = 52;
                        break;

                    case 2:
                        key = 10;
                        break;

                    case 3:
                        key = 23;
                        break;

                    default:
                        key = 114;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
    }

    public Period(double _value, TimeUnit _unit)
    {
        source = null;
        assign(_value,_unit);
    }

    public Period(TimeUnit _unit)
    {
        source = null;
        assign(0,_unit);
    }

    /**
     * A null Duration gives zero days. Otherwise the amount and unit are copied from it, and the
     * reference is kept so toString can prefer its label.
     */
    public Period(Duration _source)
    {
        source = _source;

        if (source == null)
        {
            assign(0,TimeUnit.DAYS);
            return;
        }

        assign(source.getAmount() , source.getUnit());
    }

    /**
     * Rounds to hundredths through Math.round on the value times 100. For example, 1.234 becomes
     * 123.4, rounds to 123 and is stored as 1.23. The long that Math.round returns is widened back
     * into the double.
     */
    private void assign( double _value , TimeUnit _unit)
    {
        value = _value;
        unit = _unit;

        // round value to 1/100
        value *= 100.0;
        value = Math.round(value);
        value /= 100.0; // .XX
    }


    public double getValue()
    {
        return value;
    }

    public String getText()
    {

        String text = toString();

        // The fallback applies only when both conditions hold, for example no Duration label and
        // an amount of 0. A non-zero amount that formats to empty is returned as is.
        if (text.isEmpty() && 0==value)
            return "" + Messages.getMessage(strings[0]);

        return text;
    }

    public void setActive(boolean _value)
    {
        active = _value;
    }

    public boolean isActive()
    {
        return active;
    }

    @Override
    public String toString()
    {
        String unitText = "";
        double _value = value;
        // A non-null label from the backing Duration takes precedence over both the amount and the
        // unit.
        if (source != null)
        {
            String s = source.getLabel();
            if (s != null) return s;
        }

        if (value == 0)
            return "";

        // A unit with no case here leaves unitText empty, so only the number is returned. A null
        // unit throws NullPointerException at this switch.
        switch(unit)
        {
            case DAY:
                unitText = Messages.getMessage(strings[1]);
                break;

            case DAYS:
                unitText = Messages.getMessage(strings[6]);
                break;

            case HOUR:
                unitText = Messages.getMessage(strings[0]);
                break;

            case HOURS:
                unitText = Messages.getMessage(strings[2]);
                break;

            case MINUTE:
                unitText = Messages.getMessage(strings[4]);
                break;

            case MINUTES:
                unitText = Messages.getMessage(strings[3]);
                break;
        }
        // The two-character cut applies only when strings[5] is non-empty and ends the text, and
        // it removes two characters whatever the length of strings[5].
        String r =  Double.toString(_value);
        if (!strings[5].isEmpty() && r.endsWith(strings[5])) // cut off a two-character suffix
        {
            r = r.substring(0, r.length() -2);
        }

        return r + unitText;
    }


}
