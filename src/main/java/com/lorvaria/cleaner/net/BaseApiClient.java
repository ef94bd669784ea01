/*
 * Holds the application context and one Volley queue per client. Subclasses add requests to
 * requestQueue and build URLs from getServiceName, which defers to getModuleName, so overriding
 * either hook works.
 */
package com.lorvaria.cleaner.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Base of the app's server clients: the context and the Volley queue that their requests go
 * through. A subclass names the back-end service its paths belong to; the constructor calls no
 * overridable method, since a subclass sets its service name only after super() returns.
 */
public abstract class BaseApiClient {
    protected Context context;
    protected RequestQueue requestQueue;

    public BaseApiClient(Context context) {
        // Keeping the application context means a client that outlives an activity does not hold
        // on to it.
        this.context = context.getApplicationContext();
        // Each client gets its own queue and worker threads, which run until release stops them.
        this.requestQueue = Volley.newRequestQueue(this.context);
    }

    /** The service whose paths this client calls (the first part of each path on the host). */
    protected String getServiceName() {
        // Gives "" unless a subclass overrides one of the two hooks.
        return getModuleName();
    }

    /** The same hook under the name some clients override. */
    protected String getModuleName() {
        return "";
    }

    /** Stops the queue: requests still waiting are dropped. */
    public void release() {
        requestQueue.stop();
    }
}
