/*
 * An update task that never does anything: shouldRun always returns false and run is empty.
 */
package com.lorvaria.cleaner.download.update;

import unnamed.UpdateTask;

public class NoopUpdateTask extends UpdateTask {
    @Override
    protected boolean shouldRun() throws Exception {
        return false;
    }

    @Override
    protected void run() throws Exception {

    }
}
