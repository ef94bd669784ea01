package com.lorvaria.cleaner.base.adapter;

/** A list of rows of several kinds. */
public class MultiTypeAsyncAdapter {
    /** A row of the list. */
    public interface AdapterItem {
    }
}
