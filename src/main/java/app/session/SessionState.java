/*
 * Holds the process-wide login flag and current user in mutable static fields.
 */
package app.session;

import com.lin.majiabao.entity.UserEntity;

public class SessionState {
    public static boolean loggedIn;
    public static UserEntity user;
}
