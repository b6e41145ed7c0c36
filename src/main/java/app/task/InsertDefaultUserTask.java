/*
 * Inserts one fixed demo account through the UserDao singleton when run; the MainActivity given to
 * the constructor is not kept.
 */
package app.task;

import com.lin.majiabao.activity.MainActivity;
import com.lin.majiabao.entity.UserEntity;

import app.data.db.UserDao;

public class InsertDefaultUserTask implements Runnable {
    public InsertDefaultUserTask(MainActivity mainActivity) {
    }

    @Override
    public void run() {
        UserEntity userEntity = new UserEntity();
        userEntity.setAccount("demouser");
        userEntity.setPassword("123456");
        UserDao.getInstance().insertUser(userEntity);
    }
}
