/*
 * Looks up single problems in a local SQLite question bank, one row per call. A process-wide
 * instance is made lazily from the tracked application object. Each query opens the database
 * before it runs and closes it in a finally block, so the inherited counter shuts the helper only
 * after the last concurrent caller is done. A failed query is printed rather than thrown, and the
 * caller receives the entity with its default fields.
 */
package app.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lin.majiabao.entity.ProblemEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import b.t.Utils;
import lifecycle.ActivityTracker;

/**
 * The question bank. The database is built on first open from the bundled script
 * assets/problem.sql. Opening and closing are counted
 * (CountedDatabase).
 */
public class ProblemDao extends CountedDatabase {

    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * object.
     */
    public static volatile ProblemDao instance;

    public static ProblemDao getInstance() {
        if (instance == null) {
            synchronized (ProblemDao.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating a helper.
                if (instance == null) {
                    instance = new ProblemDao(ActivityTracker.getInstance().application);
                }
            }
        }
        return instance;
    }

    public ProblemDao(Context context) {
        super(new ProblemDbHelper(context));
    }

    /**
     * Returns the problem with every column filled, or an entity with id 0 when there is none.
     */
    public ProblemEntity findProblemById(long id) {
        // Created before the query, so a missing row or a caught failure still yields a non-null
        // entity whose id stays 0.
        ProblemEntity entity = new ProblemEntity();
        Cursor cursor = null;
        try {
            // The id is bound as a parameter. This call also raises the open count, so the
            // closeDatabase in finally must always run.
            cursor = openDatabase().rawQuery("SELECT * FROM problem WHERE id = ?", new String[]{String.valueOf(id)});
            // Only the first matching row is read; with no row the entity keeps its defaults.
            if (cursor.moveToFirst()) {
                entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
                entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                entity.setIndex(cursor.getLong(cursor.getColumnIndex("index")));
                entity.setType(cursor.getString(cursor.getColumnIndex("type")));
                entity.setRightAnswer(cursor.getString(cursor.getColumnIndex("right_answer")));
                entity.setKnowledgePoint(cursor.getString(cursor.getColumnIndex("knowledge_point")));
                entity.setExplain(cursor.getString(cursor.getColumnIndex("explain")));
                entity.setExamId(cursor.getLong(cursor.getColumnIndex("exam_id")));
                entity.setMyAnswer(cursor.getString(cursor.getColumnIndex("my_answer")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before the counted close, which may close the helper. It is
            // still null if rawQuery threw, and closeQuietly returns at once on null.
            Utils.closeQuietly(cursor, null);
            closeDatabase();
        }
        return entity;
    }

    /**
     * Opens "problem.db"; the first open runs the statements of assets/problem.sql.
     */
    public static class ProblemDbHelper extends SQLiteOpenHelper {

        public final Context context;

        public ProblemDbHelper(Context context) {
            // Version 1 and an empty onUpgrade mean onCreate runs only when problem.db does not
            // exist yet.
            super(context, "problem.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String script;
            try (InputStream in = context.getAssets().open("problem.sql")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                // Decoding after all bytes are gathered keeps a multi-byte UTF-8 character intact
                // when it is split across two 4096-byte reads.
                script = out.toString("UTF-8");
            } catch (IOException e) {
                // Rethrown unchecked so the database creation fails rather than leaving an empty
                // bank; SQLiteOpenHelper runs onCreate inside a transaction, so the next open runs
                // the script again.
                throw new RuntimeException(e);
            }
            // The script holds no ';' inside its text, so each ';' ends one statement.
            for (String sql : script.split(";")) {
                // Skips pieces holding only whitespace, such as the text after the final ';'.
                if (sql.trim().length() > 0) {
                    db.execSQL(sql);
                }
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
