/*
 * Runs the step that follows a login. Its one process-wide instance, reached through getInstance,
 * asks the main service to activate the device and does nothing else with the login's outcome.
 */
package com.lorvaria.cleaner.account;

import com.lorvaria.cleaner.router.ServiceRouter;

/** Acts on the login state: once logged in, the device is activated on the server. */
public class AccountStateManager {
    private static final AccountStateManager INSTANCE = new AccountStateManager();

    public static AccountStateManager getInstance() {
        return INSTANCE;
    }

    /** The activation sends the user's token, which the login has just stored. */
    public void onLoginSuccess() {
        ServiceRouter.getInstance().getMainService().activateDevice();
    }
}
