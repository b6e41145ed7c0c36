package app.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.lin.majiabao.entity.ProblemEntity;
import com.lin.majiabao.entity.UserEntity;

import org.junit.Test;

import java.util.Arrays;

import testutil.AppTestBase;

public class DaoTest extends AppTestBase {

    /** Open/close is counted: one caller's close leaves the database open for another caller. */
    @Test
    public void closeKeepsDatabaseOpenWhileAnotherCallerHoldsIt() {
        Runnable[] closes = {() -> ProblemDao.getInstance().closeDatabase(), () -> UserDao.getInstance().closeDatabase()};
        SQLiteDatabase[][] opens = {
                {ProblemDao.getInstance().openDatabase(), ProblemDao.getInstance().openDatabase()},
                {UserDao.getInstance().openDatabase(), UserDao.getInstance().openDatabase()}};
        for (int i = 0; i < 2; i++) {
            closes[i].run();
            assertTrue(opens[i][1].isOpen());
            opens[i][1].rawQuery("SELECT 1", null).close();
            closes[i].run();
            assertFalse(opens[i][1].isOpen());
        }
    }

    /** Register and the default account rest on this: an existing account is not inserted again. */
    @Test
    public void insertUserRejectsExistingAccount() {
        UserEntity user = new UserEntity();
        user.setAccount("tester");
        user.setPassword("123456");
        assertTrue(UserDao.getInstance().insertUser(user) > 0);
        user.setPassword("other");
        assertEquals(-1, UserDao.getInstance().insertUser(user));
        assertEquals("123456", UserDao.getInstance().findUserByAccount("tester").getPassword());
    }

    /** The question lists drop rows whose problem is gone: a missing id gives id 0. */
    @Test
    public void findProblemByIdOfMissingIdGivesIdZero() {
        assertEquals(0, ProblemDao.getInstance().findProblemById(999).getId());
        assertEquals("A,C", ProblemDao.getInstance().findProblemById(2).getRightAnswer());
    }

    /** The question lists' selection survives a reload: problems are equal by id. */
    @Test
    public void problemEntityEqualById() {
        ProblemEntity selected = new ProblemEntity();
        selected.setId(3);
        selected.setTitle("old");
        ProblemEntity reloaded = ProblemDao.getInstance().findProblemById(3);
        assertEquals(selected, reloaded);
        assertEquals(selected.hashCode(), reloaded.hashCode());
        assertEquals(1, Arrays.asList(ProblemDao.getInstance().findProblemById(1), reloaded).indexOf(selected));
        assertNotEquals(selected, ProblemDao.getInstance().findProblemById(1));
    }
}
