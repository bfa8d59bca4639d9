package com.brabeza.preview;

/**
 * The patterns of one date format id (DateConfig) for each date order: Translations under the
 * names DateFormatter uses.
 */
class DateFormatSpec extends Translations {

	DateFormatSpec(String dayFirstPattern, String monthFirstPattern, int id) {
		super(dayFirstPattern, monthFirstPattern, id);
	}

	/** @return the pattern for the date order key */
	String getPattern(String orderKey) {
		return lookup(orderKey);
	}
}
