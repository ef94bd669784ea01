/*
 * An update strategy that reports updates as disabled, yet still asks for silent download and
 * always prompts when an update is offered.
 */
package com.lorvaria.cleaner.download.update;

import unnamed.UpdateInfo;
import unnamed.UpdateStrategy;

public class DefaultUpdateStrategy extends UpdateStrategy {
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isSilentDownload() {
        return true;
    }

    @Override
    public boolean shouldPrompt(UpdateInfo updateStatus) {
        return true;
    }
}
