package com.lorvaria.cleaner.boost.view;

/** The boost screen's controller: the screen handles the boost's messages once it is made. */
public class BoostController {
}
