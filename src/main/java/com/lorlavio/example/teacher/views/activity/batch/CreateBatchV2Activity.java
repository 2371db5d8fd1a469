/*
 * Builds a batch-creation form: the user names a batch, picks teachers from a comma-separated
 * autocomplete, chooses an open, paid or private type and, for paid batches, either a one-time
 * amount or a list of monthly amounts, then sends one CreateBatchRequest through BatchViewModel.
 * onCreate runs initViews, which binds the views, wires listeners and loads the teacher list from
 * the all_teacher preference or, when that is empty, from the server, caching the result there.
 * The dropdown handlers store their choice in batchType, paymentType and months and switch which
 * sections are visible, while showMonthPicker keeps monthPaymentData sorted and free of repeated
 * months. Every tap goes through onClick, and createBatch checks those fields in a fixed order,
 * maps picked teacher names to ids, builds a ClassPaymentData and hands the server reply to
 * onBatchCreated.
 */
package com.lorlavio.example.teacher.views.activity.batch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.example.R;
import com.lorlavio.example.config.Config;
import com.lorlavio.example.dao.FingerPrint.Teacher;
import com.lorlavio.example.dao.UserTeachersResponseData;
import com.lorlavio.example.teacher.adapter.batches.MonthPaymentAdapter;
import com.lorlavio.example.teacher.dao.ClassPaymentData;
import com.lorlavio.example.teacher.dao.CreateBatchRequest;
import com.lorlavio.example.teacher.dao.CreateClassData;
import com.lorlavio.example.teacher.dao.MonthData;
import com.lorlavio.example.teacher.dao.MonthPaymentData;
import com.lorlavio.example.teacher.model.BatchViewModel;
import com.lorlavio.example.utils.Util;
import com.lorlavio.example.views.BaseView.BaseActivity;
import com.lorlavio.example.views.BaseView.Env;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The activity itself serves as the click listener. It is set on the create button directly, on
 * the back, add and start date views through method references, and is passed to every
 * MonthPaymentAdapter, so all of these taps end in onClick.
 */
public class CreateBatchV2Activity extends BaseActivity {
    private ImageButton backBtn;
    private Toolbar toolbar;
    private EditText batchNameText, batchDescText, edtAmount, edtTax;
    private TextView startDateText, monthlyInstallmentText, paymentMonthText, batchPaymentText;
    private FloatingActionButton creteBtn;
    private TextInputLayout paymentMonthLayout;
    private TextInputLayout batchPaymentLayout;
    private AutoCompleteTextView autoCompleteTextView, autoCompleteTypeMonth;
    private AutoCompleteTextView autoCompleteType;
    private MultiAutoCompleteTextView autoCompleteTeacher;
    /**
     * Shared by the batch type, payment type and validity dropdowns; each setup method overwrites
     * it with its own list.
     */
    private ArrayAdapter<String> arrayAdapter;
    private ArrayAdapter<String> arrayAdapterTeacher;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Stays 0 until a type is picked, then becomes 1 for open, 2 for paid and 3 for private, as
     * set in setupBatchTypeDropdown; createBatch refuses 0.
     */
    private int batchType = 0;
    /**
     * Stays 0 until a payment option is picked, then becomes 1 for pay once and 2 for monthly
     * subscription; createBatch only reads it while batchType is 2.
     */
    private int paymentType = 0;
    /**
     * allTeacher and allTeacherId are parallel lists, so the name at index i belongs to the id at
     * index i. allTeacherName is the working copy shown in the dropdown, and picked names are
     * removed from it through the adapter. finalAllTeacher holds the names the user picked.
     */
    private ArrayList<String> allTeacher = new ArrayList<>();
    private ArrayList<String> allTeacherName = new ArrayList<>();
    private ArrayList<String> allTeacherId = new ArrayList<>();
    private ArrayList<String> finalAllTeacher = new ArrayList<>();
    /**
     * Months chosen for a subscription batch, kept sorted by timestamp with no two entries sharing
     * a timestamp; each new entry starts with the amount text "0".
     */
    private ArrayList<MonthPaymentData> monthPaymentData = new ArrayList<>();
    private MonthPaymentAdapter monthPaymentAdapter;
    private RecyclerView recyclerView;
    private MaterialButton addButton;
    private RelativeLayout paymentOnceLayout, rlLayoutTax, rlSelectBatchRequest, monthPaymentLayout;
    private SwitchMaterial switchMaterial, switchMaterialRequest;
    /**
     * Mirrors the tax switch and only drives the tax row's visibility; createBatch reads
     * switchMaterial.isChecked() directly instead.
     */
    private boolean isTaxSelected = false;
    /**
     * Trimmed length of the teacher text after the last edit, compared in afterTextChanged to spot
     * a deletion.
     */
    private int prevTextLen = 0;
    private View.OnClickListener clickListener;
    /**
     * Validity from the month dropdown: the picked position plus one, so 1 to 12, or 0 while
     * nothing has been picked.
     */
    private int months = 0;

    /**
     * onCreate already runs on the main thread, so runOnUiThread runs initViews at once rather
     * than queuing it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_batch_v2);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        });

    }

    /**
     * The month argument comes straight from Calendar.MONTH, which counts from 0.
     */
    private MonthYearPickerDialogFragment createMonthYearPicker(int month, int year) {
        return MonthYearPickerDialogFragment.getInstance(month, year, "Select Month and Year");
    }

    /**
     * Opens the month picker at today's month. With isEdit it replaces the month of the row at
     * position, otherwise it appends a new row. The picked month becomes a "month year" text plus
     * its millisecond timestamp, and that timestamp is the key for both the duplicate check and
     * the sort.
     */
    private void showMonthPicker(boolean isEdit, int position) {
        try {
            final Calendar today = Calendar.getInstance();
            int year = today.get(Calendar.YEAR);
            MonthYearPickerDialogFragment dialogFragment = createMonthYearPicker(today.get(Calendar.MONTH), year);
            dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int monthOfYear) {
                    // Any pick reveals the month list and relabels the add button before the
                    // duplicate check, so this happens even when the month is then refused.
                    monthPaymentLayout.setVisibility(View.VISIBLE);
                    addButton.setText("Add another month");

                    String date = Util.getMonthYear(monthOfYear) + " " + year;
                    long timestamp = Util.convertDateTimeToMilliSeconds(date, "MMMM yyyy");

                    // Duplicates are found by equal timestamps, so picking the month an edited row
                    // already holds is also reported as existing and nothing changes.
                    boolean isDateFound = false;
                    Iterator<MonthPaymentData> iterator = monthPaymentData.iterator();
                    while (iterator.hasNext()) {
                        MonthPaymentData paymentData = iterator.next();
                        if (paymentData.getTimestamp() == timestamp) {
                            isDateFound = true;
                            break;
                        }
                    }

                    if (!isDateFound) {
                        if (isEdit)
                        {
                            // An edit changes only the date and timestamp; the row keeps its
                            // amount.
                            monthPaymentData.get(position).setDate(date);
                            monthPaymentData.get(position).setTimestamp(timestamp);
                        }
                        else
                        {
                            MonthPaymentData data = new MonthPaymentData();
                            data.setDate(date);
                            data.setAmount("0");
                            data.setTimestamp(timestamp);
                            monthPaymentData.add(data);
                        }

                        // Sorting after each add or edit keeps rows in calendar order, which is
                        // also the order in which createBatch turns them into MonthData.
                        Collections.sort(monthPaymentData, new Comparator<MonthPaymentData>() {
                            @Override
                            public int compare(MonthPaymentData o1, MonthPaymentData o2) {
                                return Long.compare(o1.timestamp, o2.timestamp);
                            }
                        });

                        // A fresh adapter over the same list is set instead of a change
                        // notification; it gets clickListener so the row edit icons come back to
                        // onClick.
                        monthPaymentAdapter = new MonthPaymentAdapter(Env.currentActivity, monthPaymentData, clickListener);
                        recyclerView.setAdapter(monthPaymentAdapter);
                    } else {
                        Util.showErrorSnackBar(coordinatorLayout, "This month is already exists", Env.currentActivity);
                    }
                }
            });
            // Errors from building or showing the dialog are only printed, and the screen stays as
            // it was.
            dialogFragment.show(getSupportFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds every view, wires all listeners, fills the batch type dropdown and then loads
     * teachers. An exception stops binding at that point and is only printed, which leaves every
     * later view unset.
     */
    private void initViews() {
        try {
            // Set before either MonthPaymentAdapter is built, as both receive it.
            clickListener = this;
            backBtn = (ImageButton) findViewById(R.id.imbBack);
            backBtn.setOnClickListener(this::onClick);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            monthlyInstallmentText = (TextView) findViewById(R.id.txtMonthlyInstallment);
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
            //--------------Material TextInputLayout------------------
            batchPaymentLayout = (TextInputLayout) findViewById(R.id.txtILBatchPayment);
            paymentMonthLayout = (TextInputLayout) findViewById(R.id.txtIPaymentMonth);
            autoCompleteTypeMonth = (AutoCompleteTextView) findViewById(R.id.autoCompleteTypeMonth);

            paymentMonthText = (TextView) findViewById(R.id.batchPaymentMonth);
            batchDescText = (EditText) findViewById(R.id.batch_desc);
            toolbar.setTitle(getResources().getString(R.string.add_new_batch));

            creteBtn = (FloatingActionButton) findViewById(R.id.fbCreateNew);
            //------Relative Layout------------------------------
            rlLayoutTax = (RelativeLayout) findViewById(R.id.rlTax);
            creteBtn.setOnClickListener(this);
            autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.autoComplete);
            edtTax = (EditText) findViewById(R.id.edtTax);
            autoCompleteType = (AutoCompleteTextView) findViewById(R.id.autoCompleteType);
            batchPaymentText = (TextView) findViewById(R.id.batchPayment);
            /*----Relative Layout-----------*/
            paymentOnceLayout = (RelativeLayout) findViewById(R.id.rlPaymentOnce);
            edtAmount = (EditText) findViewById(R.id.edtAmount);
            addButton = (MaterialButton) findViewById(R.id.mbAdd);
            switchMaterial = (SwitchMaterial) findViewById(R.id.swtText);
            switchMaterialRequest = (SwitchMaterial) findViewById(R.id.swtRequest);
            monthPaymentLayout = (RelativeLayout) findViewById(R.id.llMonthPayment);
            autoCompleteTeacher = (MultiAutoCompleteTextView) findViewById(R.id.autoCompleteTeacher);
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            // Nested scrolling is off both on the view and through ViewCompat, so the list does
            // not scroll on its own; its size is not fixed because rows get added.
            recyclerView.setHasFixedSize(false);
            recyclerView.setNestedScrollingEnabled(false);
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(Env.currentActivity);
            recyclerView.setLayoutManager(mLayoutManager);
            // Starts over the empty list; showMonthPicker replaces this adapter each time the list
            // changes.
            monthPaymentAdapter = new MonthPaymentAdapter(Env.currentActivity, monthPaymentData, clickListener);
            recyclerView.setAdapter(monthPaymentAdapter);
            rlSelectBatchRequest = (RelativeLayout) findViewById(R.id.rlSelectBatchRequest);
            batchNameText = (EditText) findViewById(R.id.batch_name_Text);
            startDateText = (TextView) findViewById(R.id.txtStartDate);
            // Defaults to today in dd/MM/yyyy, the pattern createBatch later parses; the date
            // dialog opens from onClick.
            startDateText.setText(Util.getCurrentDate("dd/MM/yyyy"));
            addButton.setOnClickListener(this::onClick);
            startDateText.setOnClickListener(this::onClick);
            autoCompleteTeacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The trimmed row text goes to finalAllTeacher, and one occurrence of that
                    // name is dropped from the dropdown, so the same entry cannot be picked twice
                    // until the field is reset.
                    TextView textView = (TextView) view;
                    finalAllTeacher.add(textView.getText().toString().trim());
                    arrayAdapterTeacher.remove(textView.getText().toString().trim());

                }
            });
            autoCompleteTeacher.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String tv = s.toString().trim();
                    // Deleting text resets the teacher selection
                    if (!TextUtils.isEmpty(tv)) {
                        // Example: after picking two names the trimmed text might be 9 characters
                        // long. One backspace makes it 8, which is less than prevTextLen, so the
                        // field and both picks are cleared and the full list comes back. Typing or
                        // picking only lengthens the text, so those edits just update prevTextLen.
                        if (tv.length() < prevTextLen) {
                            // Clearing the text fires afterTextChanged again with empty text,
                            // which skips the length check and sets prevTextLen to 0.
                            autoCompleteTeacher.setText("");
                            allTeacherName.clear();
                            finalAllTeacher.clear();
                            // allTeacher is never edited by picks, so refilling from it brings
                            // back every removed name; a new adapter replaces the one that had
                            // entries removed.
                            allTeacherName.addAll(allTeacher);
                            arrayAdapterTeacher = new ArrayAdapter<String>(Env.currentActivity,
                                    R.layout.dropdown_menu_popup_item,
                                    allTeacherName);
                            autoCompleteTeacher.setAdapter(arrayAdapterTeacher);
                            autoCompleteTeacher.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
                            prevTextLen = 0;
                            return;
                        }
                    }

                    prevTextLen = tv.length();
                }
            });
            // Only toggles the tax row; the tax value itself is checked and parsed in createBatch.
            switchMaterial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isTaxSelected = isChecked;
                    if (isTaxSelected) {
                        rlLayoutTax.setVisibility(View.VISIBLE);
                    } else {
                        rlLayoutTax.setVisibility(View.GONE);
                    }
                }
            });
            setupBatchTypeDropdown();
            // A non-empty all_teacher preference serves as a cache. The server is called only when
            // it is empty, and onTeachersLoaded fills it, so later visits skip fetchTeachers.
            if (!TextUtils.isEmpty(Config.preferences.getString("all_teacher", ""))) {
                try {
                    Gson gson = new Gson();

                    // Malformed JSON throws here and is only printed, which leaves the teacher
                    // dropdown without an adapter.
                    List<Teacher> teacherList = gson.fromJson(Config.preferences.getString("all_teacher", ""),

                            new TypeToken<List<Teacher>>() {
                            }.getType());

                    populateTeachers(teacherList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (Util.hasInternet(Env.currentActivity)) {
                    // When offline and nothing is cached, a toast shows and no teacher can be
                    // picked, so createBatch will refuse the form.
                    fetchTeachers();
                } else {
                    Toast.makeText(Env.currentActivity, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each pick sets batchType and shows only the sections that type needs. The type is found by
     * comparing the picked text, so these strings must match the ones added above.
     */
    private void setupBatchTypeDropdown() {
        try {
            List<String> dshop = new ArrayList<>();
            dshop.add("Open (Free for everyone)");
            dshop.add("Paid (Pay to enter)");
            dshop.add("Private (Only admin can manage students)");
            arrayAdapter = new ArrayAdapter<String>(Env.currentActivity,
                    R.layout.dropdown_menu_popup_item,
                    dshop);
            autoCompleteTextView.setAdapter(arrayAdapter);
            autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String selectedItemText = (String) dshop.get(position);
                    if (selectedItemText.equalsIgnoreCase("Open (Free for everyone)")) {
                        batchType = 1;
                        batchPaymentLayout.setVisibility(View.GONE);
                        batchPaymentText.setVisibility(View.GONE);
                        rlSelectBatchRequest.setVisibility(View.GONE);
                        monthPaymentLayout.setVisibility(View.GONE);
                        paymentOnceLayout.setVisibility(View.GONE);
                        paymentMonthText.setVisibility(View.GONE);
                        paymentMonthLayout.setVisibility(View.GONE);
                        monthlyInstallmentText.setVisibility(View.GONE);
                        addButton.setVisibility(View.GONE);
                    } else if (selectedItemText.equalsIgnoreCase("Paid (Pay to enter)")) {
                        batchType = 2;
                        batchPaymentLayout.setVisibility(View.VISIBLE);
                        batchPaymentText.setVisibility(View.VISIBLE);
                        rlSelectBatchRequest.setVisibility(View.GONE);
                        monthPaymentLayout.setVisibility(View.GONE);
                        paymentOnceLayout.setVisibility(View.GONE);
                        monthlyInstallmentText.setVisibility(View.GONE);
                        paymentMonthText.setVisibility(View.GONE);
                        paymentMonthLayout.setVisibility(View.GONE);
                        addButton.setVisibility(View.GONE);
                        // Rebuilt on each Paid pick; paymentType keeps any earlier value, while
                        // the payment sections stay hidden until a payment option is picked again.
                        setupPaymentTypeDropdown();
                    } else if (selectedItemText.equalsIgnoreCase("Private (Only admin can manage students)")) {
                        batchType = 3;
                        batchPaymentLayout.setVisibility(View.GONE);
                        batchPaymentText.setVisibility(View.GONE);
                        // Only the private type shows the request switch; createBatch sends its
                        // state as the request flag.
                        rlSelectBatchRequest.setVisibility(View.VISIBLE);
                        monthPaymentLayout.setVisibility(View.GONE);
                        paymentOnceLayout.setVisibility(View.GONE);
                        paymentMonthText.setVisibility(View.GONE);
                        monthlyInstallmentText.setVisibility(View.GONE);
                        paymentMonthLayout.setVisibility(View.VISIBLE);
                        // Private batches also take a validity from the month dropdown, though
                        // createBatch only requires a validity for paid subscriptions.
                        setupValidityDropdown();
                        addButton.setVisibility(View.GONE);

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The twelve entries are in order, so the picked position maps straight to a month count.
     * Example: "Till 3 months" sits at position 2, which gives months = 3.
     */
    private void setupValidityDropdown() {
        try {
            List<String> dshop = new ArrayList<>();
            dshop.add("Till 1 month");
            dshop.add("Till 2 months");
            dshop.add("Till 3 months");
            dshop.add("Till 4 months");
            dshop.add("Till 5 months");
            dshop.add("Till 6 months");
            dshop.add("Till 7 months");
            dshop.add("Till 8 months");
            dshop.add("Till 9 months");
            dshop.add("Till 10 months");
            dshop.add("Till 11 months");
            dshop.add("Till 12 months");
            arrayAdapter = new ArrayAdapter<String>(Env.currentActivity,
                    R.layout.dropdown_menu_popup_item,
                    dshop);
            autoCompleteTypeMonth.setAdapter(arrayAdapter);
            autoCompleteTypeMonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    months = position + 1;

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pay once shows the single amount section and hides the month list. Subscription shows the
     * month list, the add button and the validity dropdown. The chosen option is matched by its
     * text, as in setupBatchTypeDropdown.
     */
    private void setupPaymentTypeDropdown() {
        try {
            List<String> dshop = new ArrayList<>();
            dshop.add("Pay once");
            dshop.add("Pay every month (subscription)");
            arrayAdapter = new ArrayAdapter<String>(Env.currentActivity,
                    R.layout.dropdown_menu_popup_item,
                    dshop);
            autoCompleteType.setAdapter(arrayAdapter);
            autoCompleteType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String selectedItemText = (String) dshop.get(position);
                    if (selectedItemText.equalsIgnoreCase("Pay once")) {
                        paymentType = 1;
                        paymentOnceLayout.setVisibility(View.VISIBLE);
                        monthPaymentLayout.setVisibility(View.VISIBLE);
                        addButton.setVisibility(View.GONE);
                        paymentMonthText.setVisibility(View.GONE);
                        paymentMonthLayout.setVisibility(View.GONE);
                        // monthPaymentLayout stays visible but its list is hidden. Rows added
                        // earlier stay in monthPaymentData, though createBatch uses them only for
                        // subscriptions.
                        recyclerView.setVisibility(View.GONE);
                        monthlyInstallmentText.setVisibility(View.GONE);
                    } else if (selectedItemText.equalsIgnoreCase("Pay every month (subscription)")) {
                        paymentType = 2;
                        paymentOnceLayout.setVisibility(View.GONE);
                        monthPaymentLayout.setVisibility(View.VISIBLE);
                        addButton.setVisibility(View.VISIBLE);
                        monthlyInstallmentText.setVisibility(View.VISIBLE);
                        paymentMonthText.setVisibility(View.VISIBLE);
                        paymentMonthLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        setupValidityDropdown();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the name, display and id lists in the same index order from the cached teacher list,
     * then attaches an adapter with a comma tokenizer so several names can be entered in one
     * field.
     */
    private void populateTeachers(List<Teacher> teachers) {
        try {
            // Only allTeacher is cleared before the loop; allTeacherName and allTeacherId are
            // appended to, so they are empty only if nothing was added before.
            allTeacher.clear();
            for (int i = 0; i < teachers.size(); i++) {
                String teacherName = teachers.get(i).getName();
                allTeacherName.add(teacherName);
                allTeacher.add(teacherName);
                String teacherId = teachers.get(i).getId();
                allTeacherId.add(teacherId);
            }
            arrayAdapterTeacher = new ArrayAdapter<String>(Env.currentActivity,
                    R.layout.dropdown_menu_popup_item,
                    allTeacherName);
            autoCompleteTeacher.setAdapter(arrayAdapterTeacher);
            autoCompleteTeacher.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks BatchViewModel for teachers and observes the returned value with this activity as
     * owner; onTeachersLoaded handles each delivered reply.
     */
    private void fetchTeachers() {
        try {
            // When there is no connection or an exception is thrown, any progress dialog is
            // dismissed before returning.
            if (Util.hasInternet(Env.currentActivity)) {
                BatchViewModel batchViewModel = ViewModelProviders.of(this).
                        get(BatchViewModel.class);
                batchViewModel.init();
                batchViewModel.getTeachers().observe(this, this::onTeachersLoaded);
            } else {
                Util.dismissProDialog();
                Util.showNoInternetToast();
            }
        } catch (Exception e) {
            Util.dismissProDialog();
            e.printStackTrace();
        }
    }

    /**
     * The lists are filled only from a non-null reply with code 200 and at least one teacher. That
     * reply is also written as JSON to all_teacher, so later visits read it from preferences.
     */
    private void onTeachersLoaded(@Nullable UserTeachersResponseData teachers) {
        Util.dismissProDialog();
        if (teachers != null &&
                teachers.getCode() == 200) {
            if (teachers.getTeachers().size() > 0) {
                allTeacher.clear();
                Gson gson = new Gson();
                String teacherList = gson.toJson(teachers.getTeachers());
                // Cached under the same key that initViews reads.
                Config.editor.putString("all_teacher", teacherList);
                Config.editor.commit();
                for (int i = 0; i < teachers.getTeachers().size(); i++) {
                    String teacherName = teachers.getTeachers().get(i).getName();
                    allTeacherName.add(teacherName);
                    allTeacher.add(teacherName);
                    String teacherId = teachers.getTeachers().get(i).getId();
                    allTeacherId.add(teacherId);
                }
                arrayAdapterTeacher = new ArrayAdapter<String>(Env.currentActivity,
                        R.layout.dropdown_menu_popup_item,
                        allTeacherName);
                autoCompleteTeacher.setAdapter(arrayAdapterTeacher);
                autoCompleteTeacher.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
            } else {
                // A successful reply with no teachers asks the user to add one, and nothing is
                // cached.
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.no_teacher_found_please_add), Env.currentActivity);
            }
        } else {
            // A null reply or any code other than 200 shows a server error.
            Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
        }
    }


    /**
     * Result codes 105 and 110 from a started activity both close this screen and report 105 to
     * its own caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 105 || resultCode == 110) {
            setResult(105);
            finish();
            Util.endAct(Env.currentActivity);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imvEdit:
                // R.id.imvEdit comes from month rows, whose tag holds the row position used for
                // editing; R.id.mbAdd appends a new month instead.
                showMonthPicker(true, (int) view.getTag());
                break;
            case R.id.mbAdd:
                showMonthPicker(false, -1);
                break;
            case R.id.imbBack:
                finish();
                Util.endAct(Env.currentActivity);
                break;
            case R.id.txtStartDate:
                Util.showDatePicker(startDateText);
                break;
            case R.id.fbCreateNew:
                // Connectivity is checked here and again inside createBatch.
                if (Util.hasInternet(Env.currentActivity)) {
                    createBatch();
                } else {
                    Util.showToast(getResources().getString(R.string.no_internet));
                }

                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a snackbar, then
     * builds the request from batchType and paymentType and sends it. The progress dialog appears
     * only after every check passes. It is dismissed on every later exit: with no connection, on
     * any exception, or in onBatchCreated.
     */
    private void createBatch() {
        try {
            String batchName = batchNameText.getText().toString().trim();
            String batchDesc = batchDescText.getText().toString().trim();
            String startDate = startDateText.getText().toString().trim();
            String amount = edtAmount.getText().toString().trim();
            String tax = edtTax.getText().toString().trim();
            if (TextUtils.isEmpty(batchName)) {
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.please_select_batch_name), Env.currentActivity);
                return;
            }
            if (TextUtils.isEmpty(batchDesc)) {
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.please_select_batch_desc), Env.currentActivity);
                return;
            }
            if (TextUtils.isEmpty(startDate)) {
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.Please_enter_NewBatchClass_Start_Date), Env.currentActivity);
                return;
            }
            // Only names chosen from the dropdown count; names typed without picking a row are not
            // in finalAllTeacher.
            if (finalAllTeacher == null || finalAllTeacher.size() < 1) {
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.Please_enter_Teacher_Name_OR_Reload_Page), Env.currentActivity);

                return;
            }
            if (batchType == 0) {
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.select_batch_type), Env.currentActivity);
                return;
            }
            if (batchType == 2 && paymentType == 0) {
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.select_subscription_type), Env.currentActivity);
                return;
            }
            if (batchType == 2 && paymentType == 1 && TextUtils.isEmpty(amount)) {
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.enter_the_amount), Env.currentActivity);
                return;
            }
            // Only the exact text "0" is refused here; any other non-integer text fails later in
            // parseInt.
            if (batchType == 2 && paymentType == 1 && amount.equalsIgnoreCase("0")) {
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.enter_the_valid_amount), Env.currentActivity);
                return;
            }
            // The tax checks apply to both paid payment types and read the switch itself.
            if (batchType == 2 && switchMaterial.isChecked() && TextUtils.isEmpty(tax)) {
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.enter_the_tax), Env.currentActivity);
                return;
            }
            if (batchType == 2 && switchMaterial.isChecked() && tax.equalsIgnoreCase("0")) {
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.tax_not_zero), Env.currentActivity);
                return;
            }
            // A subscription needs both a validity and at least one month row.
            if (batchType == 2 && paymentType == 2 && months == 0) {
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.select_validity), Env.currentActivity);
                return;
            }
            if (batchType == 2 && paymentType == 2 && monthPaymentData.size() < 1) {
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.add_months), Env.currentActivity);
                return;
            }
            if (Util.hasInternet(Env.currentActivity)) {
                Util.showProDialog(Env.currentActivity);
                // Map the selected teacher names to their ids. Each pick takes the first teacher of
                // that name whose id is not taken yet, as the dropdown drops them in that order.
                Set<String> setId = new HashSet<String>();
                // Example: with names A, B, A and ids 1, 2, 3, picking A twice works like this.
                // The first pick stops at index 0 and adds id 1. For the second pick, add(1)
                // returns false, so the loop moves on to index 2 and adds 3. A name with no match
                // adds nothing.
                for (String teacher : finalAllTeacher) {
                    for (int key = 0; key < allTeacher.size(); key++) {
                        if (allTeacher.get(key).equalsIgnoreCase(teacher) && setId.add(allTeacherId.get(key))) {
                            break;
                        }
                    }
                }

                // Turns the dd/MM/yyyy text into the request's date pattern, which ends in a
                // literal Z rather than a real zone offset.
                String strDate = Util.parseDateFormat(startDate, "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                int amt;
                int tx;
                ClassPaymentData paymentDataClass = new ClassPaymentData();
                switch (batchType) {
                    case 1:
                        paymentDataClass.setType("free");
                        break;
                    case 2:
                        if (paymentType == 1) {
                            // parseInt throws on anything that is not an integer, such as "12.5".
                            // That lands in the outer catch, which dismisses the dialog and says
                            // the batch was not created.
                            amt = Integer.parseInt(amount);
                            paymentDataClass.setType("ot");
                            paymentDataClass.setOt_amount(amt);
                            if (switchMaterial.isChecked()) {
                                tx = Integer.parseInt(tax);
                                paymentDataClass.setTax(tx);
                            } else
                                paymentDataClass.setTax(0);
                            // A one-time payment is sent with a validity of 1.
                            paymentDataClass.setValidity(1);
                        } else {
                            paymentDataClass.setType("sub");
                            paymentDataClass.setValidity(months);
                            if (switchMaterial.isChecked()) {
                                tx = Integer.parseInt(tax);
                                paymentDataClass.setTax(tx);
                            } else
                                paymentDataClass.setTax(0);
                            ArrayList<MonthData> data = new ArrayList<>();
                            for (MonthPaymentData monthPaymentData : monthPaymentData) {
                                MonthData monthData = new MonthData();
                                // Each row's amount text must be an integer. The month name and
                                // year come from the "month year" text built in showMonthPicker,
                                // split at the space.
                                int a = Integer.parseInt(monthPaymentData.getAmount());
                                String date = monthPaymentData.getDate();
                                // A date with no space leaves month and year unset on that
                                // MonthData.
                                if (date.contains(" ")) {
                                    String[] split = date.split(" ");
                                    monthData.setMonth(Util.getMonthNumber(split[0]));
                                    monthData.setYear(Integer.parseInt(split[1]));
                                }
                                monthData.setAmount(a);
                                data.add(monthData);
                            }
                            paymentDataClass.setMonthly(data);
                        }
                        break;
                    case 3:
                        paymentDataClass.setType("priv");
                        paymentDataClass.setRequest(switchMaterialRequest.isChecked());
                        // months is sent as picked, or as 0 when no validity was chosen.
                        paymentDataClass.setValidity(months);
                        break;
                }

                BatchViewModel batchViewModel = ViewModelProviders.of(this).
                        get(BatchViewModel.class);
                batchViewModel.init();
                CreateBatchRequest createBatchV2Request = new CreateBatchRequest();
                createBatchV2Request.setName(batchName);
                createBatchV2Request.setDescription(batchDesc);
                List<String> teacherIdList = new ArrayList<>();
                // HashSet iteration order is not the pick order, so the teacher ids may reach the
                // server in any order.
                for (String id : setId) {
                    teacherIdList.add(id);
                }
                createBatchV2Request.setTeachers(teacherIdList);
                createBatchV2Request.setStart_date(strDate);
                createBatchV2Request.setPayments(paymentDataClass);

                // The reply goes to onBatchCreated, which also dismisses the progress dialog.
                batchViewModel.createBatchToServer(createBatchV2Request).
                        observe(this, this::onBatchCreated);

            } else {
                Util.dismissProDialog();
                Util.showNoInternetToast();
            }

        } catch (Exception e) {
            Util.dismissProDialog();
            e.printStackTrace();
            Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.Batch_Creation_Unsuccessful), Env.currentActivity);
        }

    }


    /**
     * A reply with code 200 shows a success snackbar, and 500 ms later BatchCreatedRunnable runs
     * with this activity and the reply. Anything else, including null, shows the failure snackbar
     * and leaves the form as filled.
     */
    private void onBatchCreated(@Nullable CreateClassData createClass) {
        Util.dismissProDialog();
        if (createClass != null && createClass.getCode() == 200) {
            Util.showSuccessSnackBar(coordinatorLayout, getResources().getString(R.string.Batch_Created_Successfully), Env.currentActivity);
            new Handler().postDelayed(new BatchCreatedRunnable(this, createClass), 500);

        } else {
            Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.Batch_Creation_Unsuccessful), Env.currentActivity);
        }
    }

}
