/*
 * Runnable that looks up the user matching query through UserDao and stores the result in the
 * shared SessionState.user.
 */
package app.preload;

import app.data.db.UserDao;
import app.session.SessionState;

import com.lin.majiabao.base.MyApplication;

public class ContentLoader implements Runnable {

    public final String query;

    public ContentLoader(MyApplication application, String query) {
        this.query = query;
    }

    @Override
    public void run() {
        SessionState.user = UserDao.getInstance().findUserByAccount(query);
    }
}
