/*
 * Wraps the fragment_novel_show layout, whose root is an LrHoldFrameLayout; no child views are
 * looked up. bind only checks and casts the given root, so the binding exposes that root alone.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.changliu8.appstore.R;
import com.callerix.phone.assistant.uipages.widget.LrHoldFrameLayout;

public final class NovelShowBinding implements ViewBinding {
  @NonNull
  public final LrHoldFrameLayout rootView;

  public NovelShowBinding(@NonNull LrHoldFrameLayout rootView,
      @NonNull LrHoldFrameLayout root) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LrHoldFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NovelShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_novel_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NovelShowBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so without this check a binding with a null root would be
    // returned. A null root instead throws here, with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here. The same object is then passed as
    // both constructor arguments, and only the first is stored.
    LrHoldFrameLayout root = (LrHoldFrameLayout) rootView;

    return new NovelShowBinding((LrHoldFrameLayout) rootView, root);
  }
}
