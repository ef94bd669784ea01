package com.xmiles.outsidesdk.ui.activity;

/**
 * Stand-in for the maker's outside SDK memory-clean screen (com.xmiles.outsidesdk, not served): a
 * plain screen that shows its title.
 */
public class OutsideMemoryCleanActivity extends OutsideTitleActivity {
}
