/*
 * Binds the fragment_recommend_view layout: a FrameLayout root with a refreshable list, its header
 * and footer, and loading and empty views. inflate passes the new root to bind. bind looks up six
 * child ids in order and constructs the binding only if all are found. The header and footer are
 * required but not kept. Only the three-argument inflate exists, so callers always state the
 * parent and the attach flag.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

/**
 * 推荐页
 */
public final class RecommendViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CommonEmptyView emptyView;

  @NonNull
  public final CommonLoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Accepts the refresh footer and header so that bind can require them, but stores only the root,
   * empty view, loading view, list and refresh layout.
   */
  public RecommendViewBinding(@NonNull FrameLayout rootView,
      @NonNull CommonEmptyView fragRecomdEmptyView,
      @NonNull CommonLoadingView fragRecomdLoadingView,
      @NonNull RecyclerView fragRecomdRecyclerView,
      @NonNull PullToRefreshFooter fragRecomdRefreshFooter,
      @NonNull PullToRefreshHeader fragRecomdRefreshHeader,
      @NonNull SmartRefreshLayout fragRecomdRefreshLayout) {
    this.rootView = rootView;
    this.emptyView = fragRecomdEmptyView;
    this.loadingView = fragRecomdLoadingView;
    this.recyclerView = fragRecomdRecyclerView;
    this.refreshLayout = fragRecomdRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the fragment root, which bind needs. When
    // attachToParent is true, parent must be non-null, or the addView call below throws.
    View root = inflater.inflate(R.layout.fragment_recommend_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendViewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Checks run in a fixed order. For example, if only the refresh layout is missing, the first
    // five lookups pass, and the sixth sets id to frag_recomd_refresh_layout before breaking out.
    missingId: {
      id = R.id.frag_recomd_empty_view;
      CommonEmptyView fragRecomdEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (fragRecomdEmptyView == null) {
        break missingId;
      }

      id = R.id.frag_recomd_loading_view;
      CommonLoadingView fragRecomdLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (fragRecomdLoadingView == null) {
        break missingId;
      }

      id = R.id.frag_recomd_recycler_view;
      RecyclerView fragRecomdRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragRecomdRecyclerView == null) {
        break missingId;
      }

      id = R.id.frag_recomd_refresh_footer;
      PullToRefreshFooter fragRecomdRefreshFooter = ViewBindings.findChildViewById(rootView, id);
      if (fragRecomdRefreshFooter == null) {
        break missingId;
      }

      id = R.id.frag_recomd_refresh_header;
      PullToRefreshHeader fragRecomdRefreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragRecomdRefreshHeader == null) {
        break missingId;
      }

      id = R.id.frag_recomd_refresh_layout;
      SmartRefreshLayout fragRecomdRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragRecomdRefreshLayout == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout, or this cast throws ClassCastException.
      return new RecommendViewBinding((FrameLayout) rootView, fragRecomdEmptyView,
          fragRecomdLoadingView, fragRecomdRecyclerView, fragRecomdRefreshFooter,
          fragRecomdRefreshHeader, fragRecomdRefreshLayout);
    }
    // Reached only through a break, so id is the one whose lookup returned null. getResourceName
    // gives its full package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
