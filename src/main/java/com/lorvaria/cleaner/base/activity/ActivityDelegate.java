package com.lorvaria.cleaner.base.activity;

/** A helper that a screen of BaseTransparentActivity may hand to its base. */
public interface ActivityDelegate {
}
