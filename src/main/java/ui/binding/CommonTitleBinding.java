/*
 * Binds an existing title-bar view, a RelativeLayout holding a back icon, a search icon and a
 * title text. bind looks the three children up in a fixed order. It either returns a binding
 * holding them or throws, naming the first id it did not find. Nothing here inflates a layout, so
 * callers pass a view that already exists, as OnePageShowBinding.bind does for its title bar.
 */
package ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;
import com.callerix.phone.jbui.alpha.JBUIAlphaImageView;

/**
 * 页面标题
 */
public final class CommonTitleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final JBUIAlphaImageView ivBack;

  @NonNull
  public final JBUIAlphaImageView ivSearch;

  /**
   * Holds the same RelativeLayout object as rootView, because bind passes the root view for both.
   */
  @NonNull
  public final RelativeLayout layoutTitleParent;

  @NonNull
  public final TextView tvTitle;

  public CommonTitleBinding(@NonNull RelativeLayout rootView, @NonNull JBUIAlphaImageView ivBack,
      @NonNull JBUIAlphaImageView ivSearch, @NonNull RelativeLayout layoutTitleParent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.layoutTitleParent = layoutTitleParent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitleBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.layout_common_title_iv_back;
      JBUIAlphaImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_common_title_iv_search;
      JBUIAlphaImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      // No lookup happens here: the root itself serves as the title parent. A root that is not a
      // RelativeLayout therefore fails with ClassCastException, not with the missing-view
      // exception.
      RelativeLayout layoutTitleParent = (RelativeLayout) rootView;

      id = R.id.layout_common_title_tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CommonTitleBinding((RelativeLayout) rootView, ivBack, ivSearch, layoutTitleParent,
          tvTitle);
    }
    // Reached only through a break, so id names the lookup that returned null. getResourceName
    // turns it into the full package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
