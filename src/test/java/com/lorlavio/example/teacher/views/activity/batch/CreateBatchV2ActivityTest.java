/*
 * Checks the teacher's create-batch form. The tests fill fields, pick dropdown items through the
 * dropdowns' own listeners and press the create button. The form then either shows a snackbar for
 * the first rule that fails, or posts the batch to the backend and opens its details. The helpers
 * share the activity field, so open must run before pick, fill, submit or message. Subscription
 * batches build a monthly price list through an add dialog and a month-year picker.
 */
package com.lorlavio.example.teacher.views.activity.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.google.gson.JsonObject;
import com.lorlavio.example.Harness;
import com.lorlavio.example.R;
import com.lorlavio.example.StandInScreens;
import com.lorlavio.example.config.Config;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

public class CreateBatchV2ActivityTest extends StandInScreens {
    /**
     * There are two teachers and no batches, so the created batch is batches[0] in backend.store.
     */
    private static final String DATA = "{teachers:[{_id:'t1',name:'Asha Rao'},{_id:'t2',name:'Vikram Singh'}],batches:[]}";
    private CreateBatchV2Activity activity;

    public CreateBatchV2ActivityTest() {
        super(DATA);
    }

    private void open() throws Exception {
        activity = open(CreateBatchV2Activity.class, null);
    }

    /** Picks the dropdown's row as a tap on it would. */
    private void pick(int id, int position) {
        // Calls the dropdown's item-click listener directly, with a row built from its adapter, a
        // null parent and the position passed as both position and id, without opening the popup.
        AutoCompleteTextView view = activity.findViewById(id);
        View row = view.getAdapter().getView(position, null, new FrameLayout(activity));
        view.getOnItemClickListener().onItemClick(null, row, position, position);
    }

    private void fill(String name, String description) {
        ((TextView) activity.findViewById(R.id.batch_name_Text)).setText(name);
        ((TextView) activity.findViewById(R.id.batch_desc)).setText(description);
    }

    private String submit() throws Exception {
        // Settling lets any request finish before the snackbar is read, so both failed rules and
        // success come back as text.
        activity.findViewById(R.id.fbCreateNew).performClick();
        Harness.settle(backend);
        return message();
    }

    /** The text of the latest snackbar. */
    private String message() {
        // Idling for a second lets the snackbar appear. It is taken as the coordinator's last
        // child, and a last child without snackbar text gives an empty string.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup coordinator = activity.findViewById(R.id.coordinatorLayout);
        TextView text = coordinator.getChildAt(coordinator.getChildCount() - 1).findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void createsAFreeBatchAndOpensItsDetails() throws Exception {
        open();
        // Opening loads the teachers and caches them under all_teacher.
        assertTrue(Config.preferences.getString("all_teacher", "").contains("Vikram Singh"));
        fill("Science Club", "Experiments");
        // Teacher position 1 is Vikram Singh, so teachers becomes [t2], and position 0 of the
        // batch-type dropdown gives payments {type: free}.
        pick(R.id.autoCompleteTeacher, 1);
        pick(R.id.autoComplete, 0);

        assertEquals("Batch created successfully", submit());
        JsonObject batch = backend.store.getAsJsonArray("batches").get(0).getAsJsonObject();
        assertEquals("Science Club", batch.get("name").getAsString());
        assertEquals("[\"t2\"]", batch.get("teachers").toString());
        assertEquals("{\"type\":\"free\"}", batch.get("payments").toString());

        // The details screen opens only after a further 500 ms, with the new batch's id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassDetailTeacherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(batch.get("_id").getAsString(), started.getStringExtra("batch_id"));
        // A 110 result from the details screen closes this one with result 105.
        shadowOf(activity).receiveResult(started, 110, null);
        assertTrue(activity.isFinishing());
        assertEquals(105, shadowOf(activity).getResultCode());
    }

    @Test
    public void deletingResetsThePicksAndThenTypingWorks() throws Exception {
        open();
        AutoCompleteTextView teacher = activity.findViewById(R.id.autoCompleteTeacher);
        // Removing the trailing separator from a pick clears the whole field rather than leaving
        // part of a name, and plain typing afterwards is kept.
        teacher.setText("Asha Rao, ");
        teacher.setText("Asha Rao");
        assertEquals("", teacher.getText().toString());
        teacher.setText("V");
        assertEquals("V", teacher.getText().toString());
    }

    @Test
    public void aPickedTeacherLeavesTheFilteredSuggestions() throws Exception {
        open();
        AutoCompleteTextView teacher = activity.findViewById(R.id.autoCompleteTeacher);
        teacher.append("As");
        Harness.settle(backend);
        pick(R.id.autoCompleteTeacher, 0);
        // After As is typed and Asha Rao is picked, the suggestions leave out picked names, so
        // only Vikram Singh remains.
        teacher.setText("Asha Rao, ");
        Harness.settle(backend);
        assertEquals(1, teacher.getAdapter().getCount());
        assertEquals("Vikram Singh", teacher.getAdapter().getItem(0));
    }

    @Test
    public void theFirstFailingRuleIsShownAndNothingIsSent() throws Exception {
        // With a cached teacher list the teacher dropdown has an entry to pick. The rules fail in
        // order: name, teacher, subscription type, then months. A served count of 0 at the end
        // shows that nothing reached the backend.
        Config.editor.putString("all_teacher", "[{\"_id\":\"t9\",\"name\":\"Cached Teacher\"}]").commit();
        open();
        assertEquals("Please enter the batch name", submit());
        fill("Physics", "Mechanics");
        assertEquals("Please select a teacher or reload the page", submit());
        pick(R.id.autoCompleteTeacher, 0);
        // Batch-type position 1 reveals the payment field, and subscription position 1 with month
        // type 2 reveals the add-month button.
        pick(R.id.autoComplete, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtILBatchPayment).getVisibility());
        assertEquals("Please select the subscription type", submit());
        pick(R.id.autoCompleteType, 1);
        pick(R.id.autoCompleteTypeMonth, 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mbAdd).getVisibility());
        assertEquals("Please add the months", submit());
        assertEquals(0, backend.getServed());
    }

    @Test
    public void subscriptionMonthsAreUniqueEditableAndSent() throws Exception {
        open();
        fill("JEE Physics", "Monthly");
        pick(R.id.autoCompleteTeacher, 0);
        pick(R.id.autoComplete, 1);
        pick(R.id.autoCompleteType, 1);
        pick(R.id.autoCompleteTypeMonth, 2);
        // Confirming the add dialog twice without changes adds the same month twice, and the
        // second add is refused with the duplicate message, leaving one row.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.mbAdd).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        assertEquals("This month is already exists", message());
        RecyclerView months = activity.findViewById(R.id.recycler_view);
        assertEquals(1, months.getAdapter().getItemCount());

        // The edit sets January of next year, and the year is computed at run time so the expected
        // text and payload can include it.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        Harness.texts(months);
        months.getChildAt(0).findViewById(R.id.imvEdit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The month-year picker is the newest fragment, and its private onDateSetListener is
        // called through reflection with month 0. That month shows as January and is sent as month
        // 1.
        ReflectionHelpers.<MonthYearPickerDialog.OnDateSetListener>getField(fragments.get(fragments.size() - 1), "onDateSetListener")
                .onDateSet(year, 0);
        Harness.texts(months);
        assertEquals("January " + year, ((TextView) months.getChildAt(0).findViewById(R.id.txtDate)).getText().toString());
        ((TextView) months.getChildAt(0).findViewById(R.id.edtAmount)).setText("1500");
        ((CompoundButton) activity.findViewById(R.id.swtText)).setChecked(true);
        ((TextView) activity.findViewById(R.id.edtTax)).setText("18");

        assertEquals("Batch created successfully", submit());
        // With swtText on and 18 in edtTax, the payload carries tax 18. Validity 3 comes from
        // month-type position 2, and monthly holds the one edited row with its amount of 1500.
        assertEquals("{\"type\":\"sub\",\"tax\":18,\"validity\":3,\"monthly\":[{\"month\":1,\"year\":" + year + ",\"amount\":1500}]}",
                backend.store.getAsJsonArray("batches").get(0).getAsJsonObject().get("payments").toString());
    }
}
