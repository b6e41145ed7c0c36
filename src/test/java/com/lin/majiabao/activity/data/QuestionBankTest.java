/*
 * Walks the question bank's list screens: ChapterActivity opens SectionActivity for a chapter, a
 * section row opens ProblemActivity with its title and exam id, and ExamActivity lists exams by
 * open type. Each test builds a screen and waits with drain(). It then clicks a row fetched by
 * row() and reads the started intent from Robolectric's shadow rather than launching it. The next
 * screen is built from that intent. The other test classes in this package also use row() to reach
 * option and list rows.
 */
package com.lin.majiabao.activity.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lin.majiabao.entity.ChapterEntity;
import com.lin.wenyuan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import testutil.AppTestBase;

public class QuestionBankTest extends AppTestBase {

    /** The row view at i after the pending frame work (adapter updates) ran. */
    static View row(RecyclerView list, int i) {
        // Runs queued main-looper work first, so pending adapter updates are applied before
        // layout.
        ShadowLooper.idleMainLooper();
        // A RecyclerView creates view holders only once measured and laid out, here in an exact
        // 1080x1920 pixel box; a position with no laid-out holder gives null, and reading itemView
        // then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Chapters -> a chapter's sections -> the section's exam in practice. */
    @Test
    public void chapterOpensSectionsAndSectionOpensItsExam() throws Exception {
        ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class).setup().get();
        drain();
        // The test data has two chapters; clicking row 1 opens SectionActivity carrying the
        // chapter with id 2.
        assertEquals(2, chapters.recyclerView.getAdapter().getItemCount());
        row(chapters.recyclerView, 1).performClick();
        Intent intent = shadowOf(chapters).getNextStartedActivity();
        assertEquals(SectionActivity.class.getName(), intent.getComponent().getClassName());
        ChapterEntity chapter = intent.getParcelableExtra("key_chapter");
        assertEquals(2, chapter.getId());

        // The captured intent is reused to build the section screen, as the app would start it.
        SectionActivity sections = Robolectric.buildActivity(SectionActivity.class, intent).setup().get();
        drain();
        assertEquals(2, sections.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, sections.emptyView.getVisibility());
        row(sections.recyclerView, 1).performClick();
        intent = shadowOf(sections).getNextStartedActivity();
        assertEquals(ProblemActivity.class.getName(), intent.getComponent().getClassName());
        // Row 1 of chapter 2's sections sends its title and exam id 4.
        assertEquals("第二节 借贷记账法", intent.getStringExtra("key_title"));
        assertEquals(4, intent.getLongExtra("key_exam_id", 0));
    }

    /** A chapter without sections shows layout_empty. */
    @Test
    public void unknownChapterShowsEmptyLayout() throws Exception {
        // Chapter id 99 has no sections, so the adapter is empty and layout_empty is shown.
        ChapterEntity chapter = new ChapterEntity();
        chapter.setId(99);
        Intent intent = new Intent(app, SectionActivity.class).putExtra("key_chapter", chapter);
        SectionActivity sections = Robolectric.buildActivity(SectionActivity.class, intent).setup().get();
        drain();
        assertEquals(0, sections.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, sections.findViewById(R.id.layout_empty).getVisibility());
    }

    /** Open type 0 lists the HISTORY exam, 1 the SIMULATION exam; a row opens practice. */
    @Test
    public void examListsByTypeOpenPractice() throws Exception {
        ChapterActivity host = Robolectric.buildActivity(ChapterActivity.class).setup().get();
        // For each open type, the expected exam type and the exam id its row sends (parsed from
        // the string below).
        String[][] expected = {{"HISTORY", "5"}, {"SIMULATION", "6"}};
        for (int type = 0; type < 2; type++) {
            // ExamActivity.start is called with the chapter screen as host, and the started intent
            // is taken from host's shadow.
            ExamActivity.start(host, type);
            Intent intent = shadowOf(host).getNextStartedActivity();
            ExamActivity exams = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
            drain();
            assertEquals(1, exams.exams.size());
            assertEquals(expected[type][0], exams.exams.get(0).getType());
            row(exams.recyclerView, 0).performClick();
            Intent problem = shadowOf(exams).getNextStartedActivity();
            assertEquals(ProblemActivity.class.getName(), problem.getComponent().getClassName());
            assertEquals(Long.parseLong(expected[type][1]), problem.getLongExtra("key_exam_id", 0));
        }
    }
}
