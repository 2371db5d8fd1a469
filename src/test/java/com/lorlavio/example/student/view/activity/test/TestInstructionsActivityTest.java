package com.lorlavio.example.student.view.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlavio.example.Harness;
import com.lorlavio.example.R;
import com.lorlavio.example.StandInScreens;
import com.lorlavio.example.application.YourApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

public class TestInstructionsActivityTest extends StandInScreens {
    /**
     * The progress entry of someone-else must not count for the signed-in user, so tests without
     * their own entry show Start and no Resume.
     */
    private static final String DATA = "{tests:[{_id:'t1',name:'Algebra',total_time:100,"
            + "sections:[{name:'Linear'},{name:'Quadratic'},{name:'Graphs'}],"
            + "questions:[{q_id:{_id:'q1',correct_marks:4}},{q_id:{_id:'q2',correct_marks:4}},{q_id:{_id:'q3',correct_marks:2}}]}],"
            + "test_progress:[{token:'someone-else',test_id:'t1',answers:[]}]}";

    public TestInstructionsActivityTest() {
        super(DATA);
    }

    private TestInstructionsActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestInstructionsActivity.class)
                .putExtra("test_id", "t1").putExtra("test_name", "Algebra");
        return open(TestInstructionsActivity.class, intent);
    }

    /**
     * Reads the questions that were passed on through the application field, as JSON, so each q_id
     * object can be inspected.
     */
    private static JsonArray handedOverQuestions() {
        Object test = ((YourApplication) RuntimeEnvironment.getApplication()).testBeanData;
        return new Gson().toJsonTree(test).getAsJsonObject().getAsJsonArray("questions");
    }

    @Test
    public void showsCountsTimeMarksAndSectionsAndStartsTheTestWithTheBoxTicked() throws Exception {
        TestInstructionsActivity activity = open();
        List<String> texts = texts(activity);
        // Three questions, 10 marks from 4 + 4 + 2, and 100 minutes taken straight from
        // total_time.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Algebra", "3 Questions", "100 Minutes", "10 Marks", "Start")));
        // Each section line shows 100 / 3, rounded down to 33 minutes.
        assertTrue(texts.containsAll(Arrays.asList("Linear", "Quadratic", "Graphs", "33 Minutes")));
        assertFalse(texts.contains("Resume"));

        ((MaterialCheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        activity.findViewById(R.id.mbStart).performClick();
        // Start uses startActivityForResult, unlike Resume, which uses a plain start.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StartTestActivity.class.getName(), started.intent.getComponent().getClassName());
        // A fresh start passes no time_used.
        assertFalse(started.intent.hasExtra("time_used"));
        assertEquals(3, handedOverQuestions().size());

        // A result code of 110 from the test makes this screen finish with result code 105.
        shadowOf(activity).receiveResult(started.intent, 110, null);
        assertEquals(105, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startWithoutTheBoxShowsTheErrorAndStartsNothing() throws Exception {
        TestInstructionsActivity activity = open();
        activity.findViewById(R.id.mbStart).performClick();
        Harness.settle(backend);

        assertTrue(texts(activity).contains("Please accept the test terms"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Nothing is passed on either: testBeanData stays null.
        assertNull(((YourApplication) activity.getApplication()).testBeanData);
    }

    @Test
    public void resumeCopiesTheSavedAnswersOntoTheirQuestionsAndPassesTimeUsed() throws Exception {
        // The saved answers are out of question order and one id is written Q1. It still lands on
        // q1 as B, so ids match regardless of case. time_used comes out as 300, not the 420 sum of
        // the two time_taken values.
        backend.store.getAsJsonArray("test_progress").add(new Gson().fromJson("{token:'" + Harness.TOKEN + "',test_id:'t1',"
                + "answers:[{q_id:'q3',answered:'D',time_taken:300},{q_id:'Q1',answered:'B',time_taken:120}]}", JsonObject.class));
        TestInstructionsActivity activity = open();
        List<String> texts = texts(activity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("You have an unfinished attempt of this test", "Resume", "Start over")));
        // With saved progress, Start is hidden and Resume and Start over are shown instead.
        assertEquals(View.GONE, activity.findViewById(R.id.mbStart).getVisibility());

        ((MaterialCheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        activity.findViewById(R.id.mbResume).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartTestActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(300, started.getIntExtra("time_used", 0));
        JsonArray questions = handedOverQuestions();
        assertEquals("B", questions.get(0).getAsJsonObject().getAsJsonObject("q_id").get("answerSelect").getAsString());
        assertFalse(questions.get(1).getAsJsonObject().getAsJsonObject("q_id").has("answerSelect"));
        assertEquals("D", questions.get(2).getAsJsonObject().getAsJsonObject("q_id").get("answerSelect").getAsString());
    }

    @Test
    public void resumeWithoutSavedAnswersStartsTheTestFromNothing() throws Exception {
        // A progress record with no answers field at all.
        backend.store.getAsJsonArray("test_progress").add(new Gson().fromJson("{token:'" + Harness.TOKEN + "',test_id:'t1'}", JsonObject.class));
        TestInstructionsActivity activity = open();
        ((MaterialCheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        activity.findViewById(R.id.mbResume).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartTestActivity.class.getName(), started.getComponent().getClassName());
        // The default of -1 shows that time_used is passed as 0 rather than left out.
        assertEquals(0, started.getIntExtra("time_used", -1));
        assertFalse(handedOverQuestions().get(0).getAsJsonObject().getAsJsonObject("q_id").has("answerSelect"));
    }
}
