package com.elnenix.yangfan.version;

/**
 * What CheckNewVersionManager reports of a version check to the screen that asked for it.
 */
public interface UpdateIfNewVersionCallback {

    /** A newer version exists: the screen marks it. */
    void updateUIifNewVersion();

    /** The user asked to check again. */
    void doClickEventifNewVersion();

    /** A newer version exists and its dialog is to be shown; forceupdate forbids declining it. */
    void autoShowDialogIfNewVersion(boolean forceupdate, String text);

    /**
     * The check is over: continued false when it failed; fromAutomaticDialog true when a newer
     * version's dialog followed. flag is the caller's tag.
     */
    void completeInterface(boolean continued, boolean fromAutomaticDialog, String flag);
}
