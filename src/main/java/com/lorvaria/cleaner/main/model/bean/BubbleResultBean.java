package com.lorvaria.cleaner.main.model.bean;

/** The server's bubble (a prompt on the home and lock screens); its parse succeeding is what counts. */
public class BubbleResultBean {
}
