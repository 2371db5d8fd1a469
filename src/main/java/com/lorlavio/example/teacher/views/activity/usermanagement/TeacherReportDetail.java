/*
 * Shows one teacher's profile from the Teacher object passed as the serializable extra
 * "TeacherData": photo, name, number and the fp_data text in a header, above tabs whose pager
 * adapter receives the teacher's id. onCreate reads the extra and then runs initViews, which
 * builds the pager before filling the header. If the extra is missing, teacher is null;
 * setupViewPager and showTeacher then throw inside their catches and leave the pager and header
 * empty.
 */
package com.lorlavio.example.teacher.views.activity.usermanagement;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlavio.example.R;
import com.lorlavio.example.custom.CircleImageView;
import com.lorlavio.example.dao.FingerPrint.Teacher;
import com.lorlavio.example.teacher.adapter.usermanagment.TeacherReportDetailViewPagerAdapter;
import com.lorlavio.example.utils.Util;
import com.lorlavio.example.views.BaseView.BaseActivity;
import com.lorlavio.example.views.BaseView.Env;

public class TeacherReportDetail extends BaseActivity {

    private TeacherReportDetailViewPagerAdapter pagerAdapter;
    private DisplayImageOptions imageOptions;
    private CircleImageView profileImage;
    private Teacher teacher;
    private ImageView backImage;
    private TextView nameText, mobileText, coachingText;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private void initViews(){
        try{
            // Images are cached in memory and on disk, and EXIF orientation is applied, so photos
            // taken rotated are shown upright.
            imageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
            tabLayout = findViewById(R.id.tab_layout);
            backImage = findViewById(R.id.imvBack);
            nameText = findViewById(R.id.txtName);
            mobileText = findViewById(R.id.txtMobileNumber);
            coachingText = findViewById(R.id.txtCochingName);
            profileImage = findViewById(R.id.civProfileImage);
            viewPager = findViewById(R.id.viewPager);
            // Keeps two pages on each side of the current tab alive, so nearby tabs are not
            // rebuilt on each swipe.
            viewPager.setOffscreenPageLimit(2);
            backImage.setOnClickListener(this);
            setupViewPager();
            showTeacher(teacher);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void showTeacher(Teacher teacher){
        try{
            // The image address is a fixed server base with the teacher's stored image path
            // appended.
            String imageLink = "https://api2.learning-portal.example/" + teacher.getProfileimage();
            ImageLoader.getInstance().displayImage(imageLink, profileImage, imageOptions);
            nameText.setText(teacher.getName());
            // The stored number is shown with a fixed dialing prefix and a hyphen in front of it.
            mobileText.setText("+91-"+teacher.getPhone_number());
            coachingText.setText(teacher.getFp_data());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setupViewPager() {
        try {
            // The adapter gets only the teacher's id; setupWithViewPager then builds the tabs from
            // the adapter's pages.
            pagerAdapter = new TeacherReportDetailViewPagerAdapter(getSupportFragmentManager(), teacher.getId());
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View _view) {
        switch (_view.getId()){
            case R.id.imvBack:
                finish();
                Util.endAct(Env.currentActivity);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_report_detail);
        if(getIntent().hasExtra("TeacherData")){
            teacher = (Teacher) getIntent().getSerializableExtra("TeacherData");
        }else{
            teacher = null;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        });
    }
}
