package com.xmiles.outsidesdk.ui.activity;

/**
 * Stand-in for the maker's outside SDK battery-saving screen (com.xmiles.outsidesdk, not served): a
 * plain screen that shows its title.
 */
public class OutsideBatteryActivity extends OutsideTitleActivity {
}
