package app.data.event;

/**
 * Posted on EventBus when the user logs in (true) or out (false).
 */
public class LoginEvent {

    public final boolean login;

    public LoginEvent(boolean login) {
        this.login = login;
    }
}
