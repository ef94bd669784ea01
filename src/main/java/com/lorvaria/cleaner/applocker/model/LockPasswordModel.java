/*
 * Keeps one process-wide password value behind getInstance. setPassWord replaces it, and it starts
 * as an empty string.
 */
package com.lorvaria.cleaner.applocker.model;

/** The app locker's current password ("" while none is set), for the lock screens. */
public class LockPasswordModel {
    private static final LockPasswordModel INSTANCE = new LockPasswordModel();
    private String passWord = "";

    public static LockPasswordModel getInstance() {
        return INSTANCE;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
