/*
 * A plain data row read by MeFramgentEx: a row with show set to false is skipped, and a null
 * titleTag shows the title alone.
 */
package com.lorvaria.cleaner.main.data;

import com.lorvaria.cleaner.base.adapter.MultiTypeAsyncAdapter;

/** A row of the "我的" menu; action is the route its tap opens. */
public class MeListItem implements MultiTypeAsyncAdapter.AdapterItem {
    public String title;
    public int img;
    public String titleTag;
    public String action;
    public boolean show = true;
}
