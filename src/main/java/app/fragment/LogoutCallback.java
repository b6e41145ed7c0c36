/*
 * Holds the UserFragment whose activity LogoutTask uses for its toasts and UI-thread event post.
 */
package app.fragment;

import dialog.WarningDialog;

public class LogoutCallback implements WarningDialog.Listener {

    public final UserFragment fragment;

    public LogoutCallback(UserFragment fragment) {
        this.fragment = fragment;
    }
}
