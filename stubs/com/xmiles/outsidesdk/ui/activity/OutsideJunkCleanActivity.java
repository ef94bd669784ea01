package com.xmiles.outsidesdk.ui.activity;

/**
 * Stand-in for the maker's outside SDK junk-clean screen (com.xmiles.outsidesdk, not served): a
 * plain screen that shows its title.
 */
public class OutsideJunkCleanActivity extends OutsideTitleActivity {
}
