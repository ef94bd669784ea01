package com.igexin.sdk.message;

/** Stand-in for Getui's command result (com.igexin.sdk, not served); the app reads none of it. */
public class GTCmdMessage {
}
