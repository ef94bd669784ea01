package com.lorvaria.cleaner.dialog;

/** The second version of the floating-window prompt. */
public class RequestFloatWindowPermissionDialog2 extends RequestFloatWindowPermissionDialog {
}
