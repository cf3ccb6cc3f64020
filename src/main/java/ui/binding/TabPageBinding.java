/*
 * Inflates the tab page layout, whose root must be a FrameLayout, and exposes the tab bar view as
 * a typed field. inflate passes the new root to bind. bind needs both the content container and
 * the HomeTabLayout to be present, and otherwise throws a NullPointerException naming the first
 * missing id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;
import com.callerix.phone.assistant.uipages.tablet.HomeTabLayout;

public final class TabPageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final HomeTabLayout tabPageTabContainer;

  public TabPageBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout tabPageContentContainer, @NonNull HomeTabLayout tabPageTabContainer) {
    this.rootView = rootView;
    this.tabPageTabContainer = tabPageTabContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Screen-root form. There is no parent, so no container layout params apply and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true the root is added explicitly, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_tab_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPageBinding bind(@NonNull View rootView) {
    int id;
    // The content container is looked up before the tab container. If both are missing, the
    // message names tab_page_content_container, because id still holds that value at the break.
    missingId: {
      id = R.id.tab_page_content_container;
      FrameLayout tabPageContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabPageContentContainer == null) {
        break missingId;
      }

      id = R.id.tab_page_tab_container;
      HomeTabLayout tabPageTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabPageTabContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new TabPageBinding((FrameLayout) rootView, tabPageContentContainer,
          tabPageTabContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
