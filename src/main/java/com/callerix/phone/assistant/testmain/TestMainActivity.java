/*
 * Shows the view built by TestMainFragement.getBaiduNovelView as the whole screen, inside a new
 * FrameLayout sized to match its parent. Creating an AppHelper in the constructor is the
 * activity's only other work.
 */
package com.callerix.phone.assistant.testmain;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import helper.AppHelper;

public class TestMainActivity extends AppCompatActivity {
    public TestMainActivity() {
        // The new AppHelper is discarded at once, so only the side effects of its constructor can
        // matter.
        new AppHelper();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取小说view
        View content = TestMainFragement.getBaiduNovelView(TestMainActivity.this);

        FrameLayout fl = new FrameLayout(this);
        fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        fl.addView(content);

        //设置布局内容为fl
       setContentView(fl);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
