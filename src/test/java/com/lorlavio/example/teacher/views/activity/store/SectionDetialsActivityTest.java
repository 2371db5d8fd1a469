/*
 * Checks the teacher's section screen for course c1. The screen lists a section's own items in one
 * list and its subsections' items in another, and type chips filter both lists. The open helper
 * passes the course and a section whose id picks which of DATA's sections loads, and tapRow and
 * filter drive the two lists. The tests cover filtering, the empty text, the photo preview's view
 * report and what each row opens.
 */
package com.lorlavio.example.teacher.views.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorlavio.example.Harness;
import com.lorlavio.example.R;
import com.lorlavio.example.StandInScreens;
import com.lorlavio.example.teacher.dao.StoreDetailsTeacherData;
import com.lorlavio.example.teacher.dao.StoreTeacherData;
import com.lorlavio.example.teacher.views.activity.batch.ViewPdfTeacherActivity;
import com.lorlavio.example.teacher.views.activity.batch.WatchVideoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SectionDetialsActivityTest extends StandInScreens {
    /**
     * Section s1 holds four items and two subsections, mixing tests with materials of types 0, 1
     * and 2. The filter assertions show that type 2 counts as video, 0 as document and 1 as photo.
     * s0 is empty and s2 holds one video, for the empty-text test.
     */
    private static final String DATA = "{courses:[{_id:'c1',name:'Algebra',sections:[{_id:'s0',name:'Other',content:[],subsections:[]},"
            + "{_id:'s2',name:'Graphs',content:[{type:'material',material_id:{_id:'m8',name:'Plotting',type:2,link:'vid2'}}],subsections:[]},"
            + "{_id:'s1',name:'Equations',content:["
            + "{type:'material',material_id:{_id:'m1',name:'Intro video',type:2,link:'vid1'}},"
            + "{type:'material',material_id:{_id:'m2',name:'Notes',type:0,link:'up/notes.pdf'}},"
            + "{type:'material',material_id:{_id:'m3',name:'Diagram',type:1,link:'up/d.png'}},"
            + "{type:'test',test_id:{name:'Quiz'}}],subsections:[{name:'Word problems',content:["
            + "{type:'material',material_id:{_id:'m4',name:'Worksheet',type:0,link:'up/w.docx'}},"
            + "{type:'material',material_id:{_id:'m5',name:'Missing',type:1,link:''}},"
            + "{type:'material',material_id:{_id:'m6',name:'Clip',type:2,link:'vid3'}}]},"
            + "{name:'Practice',content:[{type:'test',test_id:{name:'Mock'}},"
            + "{type:'material',material_id:{_id:'m7',name:'Drill',type:0,link:'up/drill.pdf'}}]}]}]}]}";
    /**
     * Lists every item name in s1 and its subsections in list order, and filter checks each one
     * against the kept names.
     */
    private static final List<String> NAMES = Arrays.asList("Intro video", "Notes", "Diagram", "Quiz", "Worksheet", "Missing", "Clip", "Mock", "Drill");
    /** Each subsection's name, then the names of its items. */
    private static final List<List<String>> SUBSECTIONS = Arrays.asList(
            Arrays.asList("Word problems", "Worksheet", "Missing", "Clip"), Arrays.asList("Practice", "Mock", "Drill"));

    public SectionDetialsActivityTest() {
        super(DATA);
    }

    private SectionDetialsActivity open() throws Exception {
        return open("s1");
    }

    private SectionDetialsActivity open(String sectionId) throws Exception {
        Gson gson = new Gson();
        // The section name is fixed at Equations for every id, so the id alone selects the
        // content, as s2 showing Plotting confirms.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SectionDetialsActivity.class)
                .putExtra("data", gson.fromJson("{_id:'c1',name:'Algebra'}", StoreTeacherData.CoursesBean.class))
                .putExtra("section_data", gson.fromJson("{_id:'" + sectionId + "',name:'Equations'}", StoreDetailsTeacherData.CourseBean.SectionsBean.class));
        return open(SectionDetialsActivity.class, intent);
    }

    /** Taps a row of the content list, or of the subsections' list when sub. */
    private static void tapRow(SectionDetialsActivity activity, boolean sub, int index) {
        texts(activity);
        // Subsection rows are clicked on their llMainSub view, while content rows are clicked as a
        // whole.
        View row = ((RecyclerView) activity.findViewById(sub ? R.id.recycler_view_sub : R.id.recycler_view)).getChildAt(index);
        (sub ? row.findViewById(R.id.llMainSub) : row).performClick();
    }

    private static void filter(SectionDetialsActivity activity, int chipId, String... kept) {
        Chip chip = activity.findViewById(chipId);
        // The texts are read after the click, so each name must show exactly when it is among
        // kept.
        chip.performClick();
        List<String> texts = texts(activity);
        for (String name : NAMES) {
            assertEquals(name, Arrays.asList(kept).contains(name), texts.contains(name));
        }
        // A subsection's name heads its first shown item only, and goes when none of its items shows.
        for (List<String> subsection : SUBSECTIONS) {
            // For chipPhoto, kept is Diagram and Missing. Word problems contains Missing, so its
            // name shows once, while Practice has neither Mock nor Drill, so its name is absent.
            boolean shown = !Collections.disjoint(subsection.subList(1, subsection.size()), Arrays.asList(kept));
            assertEquals(chipId + " " + subsection.get(0), shown ? 1 : 0, Collections.frequency(texts, subsection.get(0)));
        }
        // The clicked chip's background turns colorPrimary.
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary), chip.getChipBackgroundColor().getDefaultColor());
    }

    @Test
    public void listsTheSectionsContentAndSubsectionsAndTheChipsFilterThem() throws Exception {
        SectionDetialsActivity activity = open();
        List<String> texts = texts(activity);
        assertTrue(texts.toString(), texts.containsAll(NAMES));
        assertTrue(texts.containsAll(Arrays.asList("Equations", "Word problems", "Practice", "Video", "Document", "Photo", "Test")));
        // Word problems heads only its first row, so it appears once despite having three items.
        assertEquals(1, Collections.frequency(texts, "Word problems"));
        assertFalse(texts.contains("No content yet"));

        filter(activity, R.id.chipVideo, "Intro video", "Clip");
        filter(activity, R.id.chipDocument, "Notes", "Worksheet", "Drill");
        filter(activity, R.id.chipPhoto, "Diagram", "Missing");
        filter(activity, R.id.chipTest, "Quiz", "Mock");
        // Pressing chipAll after chipTest shows every name again.
        filter(activity, R.id.chipAll, NAMES.toArray(new String[0]));
    }

    @Test
    public void noContentTextShowsOnlyWhenNeitherListHasItems() throws Exception {
        // s2 has only its own content and no subsections, yet the empty text stays hidden, while
        // s0 has neither and shows it.
        List<String> texts = texts(open("s2"));
        assertTrue(texts.toString(), texts.contains("Plotting"));
        assertFalse(texts.contains("No content yet"));
        assertTrue(texts(open("s0")).contains("No content yet"));
    }

    @Test
    public void closingAPhotoPreviewReportsTheView() throws Exception {
        SectionDetialsActivity activity = open();
        // Row 2 is Diagram, a type 1 item, and tapping it opens a preview dialog.
        tapRow(activity, false, 2);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());

        // Closing the preview posts a view report. Settling lets it reach view_reports with m3,
        // the teacher user type, type "2" and the signed-in token.
        preview.findViewById(R.id.btnIvClose).performClick();
        Harness.settle(backend);
        assertFalse(preview.isShowing());
        JsonObject report = backend.store.getAsJsonArray("view_reports").get(0).getAsJsonObject();
        assertEquals("m3", report.get("material_id").getAsString());
        assertEquals("teacher", report.get("user_type").getAsString());
        assertEquals("2", report.get("type").getAsString());
        assertEquals(Harness.TOKEN, report.get("token").getAsString());
    }

    @Test
    public void rowsOpenTheirMaterialOrSayTheLinkIsMissing() throws Exception {
        SectionDetialsActivity activity = open();
        // A video row passes its link as videoId and its material id as id to WatchVideoActivity.
        tapRow(activity, false, 0);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(WatchVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("vid1", video.getStringExtra("videoId"));
        assertEquals("m1", video.getStringExtra("id"));

        // A pdf document opens the viewer with its link prefixed by the server base.
        tapRow(activity, false, 1);
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewPdfTeacherActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("https://api2.coursehub.example/up/notes.pdf", pdf.getStringExtra("url"));
        assertEquals("m2", pdf.getStringExtra("id"));

        // Worksheet, a non-pdf document in the subsection list, is queued with DownloadManager to
        // Documents/w.docx from the same base, and a dialog shows.
        tapRow(activity, true, 0);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("https://api2.coursehub.example/up/w.docx", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getPath().endsWith("/Documents/w.docx"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Missing has an empty link, so tapping it shows Content URL not found and starts nothing.
        tapRow(activity, true, 1);
        Harness.settle(backend);
        assertTrue(texts(activity).contains("Content URL not found"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
