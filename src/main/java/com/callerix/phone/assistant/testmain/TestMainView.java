/*
 * A plain FrameLayout that only constructs a discarded AppHelper and offers just the code-only
 * constructor.
 */
package com.callerix.phone.assistant.testmain;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import helper.AppHelper;

public class TestMainView extends  FrameLayout{

    public TestMainView(@NonNull Context context) {
        super(context);
        new AppHelper();
    }
}
