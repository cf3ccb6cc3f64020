/*
 * Binds the activity_one_page_show layout: a LinearLayout root with a status holder, a title bar,
 * and a refreshable list with loading and empty views. inflate passes the inflated root to bind,
 * which looks up eight child ids in order. It then binds the title bar through
 * CommonTitleBinding.bind, so a title bar missing its own children fails with that class's
 * exception. The refresh header and footer must exist but are not kept as fields.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.callerix.phone.assistant.common.pullrefresh.PullToRefreshFooter;
import com.callerix.phone.assistant.common.pullrefresh.PullToRefreshHeader;
import com.callerix.phone.assistant.common.widget.CommonEmptyView;
import com.callerix.phone.assistant.common.widget.CommonLoadingView;

public final class OnePageShowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CommonEmptyView emptyView;

  @NonNull
  public final CommonLoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final View onePageStatusHolder;

  /**
   * A nested binding rather than a view; its fields give direct access to the title bar's back
   * icon, search icon, title text and RelativeLayout root.
   */
  @NonNull
  public final CommonTitleBinding titleBar;

  /**
   * Accepts the refresh footer and header so that bind can require them, but neither is assigned
   * to a field.
   */
  public OnePageShowBinding(@NonNull LinearLayout rootView,
      @NonNull CommonEmptyView oneEmptyView, @NonNull CommonLoadingView oneLoadingView,
      @NonNull RecyclerView oneRecyclerView, @NonNull PullToRefreshFooter oneRefreshFooter,
      @NonNull PullToRefreshHeader oneRefreshHeader,
      @NonNull SmartRefreshLayout oneRefreshLayout, @NonNull View oneStatusHolder,
      @NonNull CommonTitleBinding oneTitleBar) {
    this.rootView = rootView;
    this.emptyView = oneEmptyView;
    this.loadingView = oneLoadingView;
    this.recyclerView = oneRecyclerView;
    this.refreshLayout = oneRefreshLayout;
    this.onePageStatusHolder = oneStatusHolder;
    this.titleBar = oneTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnePageShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnePageShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the returned view is the layout root. If attachToParent is
    // true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_one_page_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnePageShowBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.one_page_empty_view;
      CommonEmptyView oneEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (oneEmptyView == null) {
        break missingId;
      }

      id = R.id.one_page_loading_view;
      CommonLoadingView oneLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (oneLoadingView == null) {
        break missingId;
      }

      id = R.id.one_page_recycler_view;
      RecyclerView oneRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (oneRecyclerView == null) {
        break missingId;
      }

      id = R.id.one_page_refresh_footer;
      PullToRefreshFooter oneRefreshFooter = ViewBindings.findChildViewById(rootView, id);
      if (oneRefreshFooter == null) {
        break missingId;
      }

      id = R.id.one_page_refresh_header;
      PullToRefreshHeader oneRefreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (oneRefreshHeader == null) {
        break missingId;
      }

      id = R.id.one_page_refresh_layout;
      SmartRefreshLayout oneRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (oneRefreshLayout == null) {
        break missingId;
      }

      id = R.id.one_page_status_holder;
      View oneStatusHolder = ViewBindings.findChildViewById(rootView, id);
      if (oneStatusHolder == null) {
        break missingId;
      }

      id = R.id.one_page_title_bar;
      // Looked up as a plain View because it is only handed on to CommonTitleBinding.bind, which
      // casts it to RelativeLayout itself.
      View oneTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (oneTitleBar == null) {
        break missingId;
      }
      // Runs only after every outer lookup has succeeded. If the title bar lacks its back, search
      // or title view, the exception names that inner id, for example
      // layout_common_title_tv_title, not one_page_title_bar.
      CommonTitleBinding binding_oneTitleBar = CommonTitleBinding.bind(oneTitleBar);

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new OnePageShowBinding((LinearLayout) rootView, oneEmptyView, oneLoadingView,
          oneRecyclerView, oneRefreshFooter, oneRefreshHeader, oneRefreshLayout, oneStatusHolder,
          binding_oneTitleBar);
    }
    // Reports the id assigned just before the lookup that returned null, as its full
    // package:id/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
