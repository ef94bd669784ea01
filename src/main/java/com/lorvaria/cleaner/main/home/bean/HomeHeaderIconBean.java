package com.lorvaria.cleaner.main.home.bean;

/** An icon of the home screen's header list; the home screen's files read its fields. */
public class HomeHeaderIconBean {
}
