package com.lorvaria.cleaner.dialog;

/** Asks for usage access, with no argument. */
public class RequestAppUsagePermissionDialog extends RequestUsagePermissionDialog {
}
