package com.lorvaria.cleaner.main.model.bean;

/** The server's bubble (/api/cleanData/bubble); the lock page needs only that one came. */
public class BubbleResultBean {
}
