/*
 * Read by HomeTitleBarView, which builds one tappable entry per bean.
 */
package com.lorvaria.cleaner.main.home.bean;

/** An entry of the home screen's welfare header: its title, and the route that a tap opens. */
public class HomeHeaderIconBean {
    public String title;
    public String action;
}
