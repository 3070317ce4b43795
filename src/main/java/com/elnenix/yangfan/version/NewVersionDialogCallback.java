package com.elnenix.yangfan.version;

/**
 * The buttons of NewVersionDialog.
 */
public interface NewVersionDialogCallback {

    /** Update now was tapped. */
    void positiveButtonClickedListener(boolean forceupdate);

    /** The update was declined; with forceupdate the screen closes. */
    void cancleButtonClickedListener(boolean forceupdate);
}
