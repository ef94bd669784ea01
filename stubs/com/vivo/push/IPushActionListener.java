package com.vivo.push;

/** Stand-in for vivo's push state listener (com.vivo.push, not served). */
public interface IPushActionListener {
    void onStateChanged(int state);
}
