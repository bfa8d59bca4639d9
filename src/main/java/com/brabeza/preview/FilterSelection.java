package com.brabeza.preview;

/** A filter of a FilterToolBar chosen but not applied yet (the bar clears it when its combos are reset). */
class FilterSelection {
}
