package com.lorvaria.cleaner.main.fragments;

/** The "我的" tab of product 26004 without the server's tabs: the same menu. */
public class MeFramgentEx26004 extends MeFramgentEx {
}
