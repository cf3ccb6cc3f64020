// Stand-in for the DP content SDK (short video): plain views for a project without the vendor's AAR.
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class IDPWidget {
    private final String title;
    private Fragment fragment;

    IDPWidget(String title) {
        this.title = title;
    }

    /**
     * Gives a page with only the title text, where the DP SDK gives its short-video page.
     */
    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new TextFragment();
            Bundle args = new Bundle();
            args.putString(TextFragment.ARG_TEXT, title);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /** A page showing only a text saying what it stands for. */
    public static class TextFragment extends Fragment {
        static final String ARG_TEXT = "text";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText(requireArguments().getString(ARG_TEXT));
            view.setGravity(Gravity.CENTER);
            return view;
        }
    }
}
