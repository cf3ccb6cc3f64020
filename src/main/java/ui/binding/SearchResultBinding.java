/*
 * Inflates the search result screen and binds its twenty-two required child views so callers can
 * reach them as typed fields. inflate creates the view tree and passes its root to bind. bind
 * resolves every id in a fixed order and stops at the first one with no matching view, throwing a
 * NullPointerException that carries that id's resource name. Otherwise it builds the binding
 * through the constructor. The root must be a ConstraintLayout, since bind casts it before
 * construction.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.callerix.phone.assistant.advertise.modelrender.CommonInfoFlowAdView;
import com.callerix.phone.assistant.advertise.modelrender.video.SmallVideoContainer;
import com.callerix.phone.assistant.common.pullrefresh.PullToRefreshFooter;
import com.callerix.phone.assistant.common.pullrefresh.PullToRefreshHeader;
import com.callerix.phone.assistant.common.widget.CommonEmptyView;
import com.callerix.phone.assistant.common.widget.CommonLoadingView;
import com.callerix.phone.assistant.module.search.widget.SearchView;

public final class SearchResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CommonEmptyView emptyView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final CommonInfoFlowAdView infoFlowAdView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout hotLayout;

  @NonNull
  public final CommonLoadingView loadingView;

  @NonNull
  public final RecyclerView recommendView;

  /**
   * The refresh container itself. Its header and footer are looked up by their own ids in bind and
   * must be present for binding to succeed.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout historyLayout;

  @NonNull
  public final RecyclerView autoResultView;

  @NonNull
  public final RecyclerView historyView;

  @NonNull
  public final RecyclerView hotView;

  @NonNull
  public final RecyclerView resultView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final SmallVideoContainer smallVideoContainer;

  /**
   * Typed only as View, so a caller that needs a specific subclass has to cast it.
   */
  @NonNull
  public final View statusView;

  @NonNull
  public final TextView clearHistoryText;

  /**
   * Holds the view resolved from act_search_result_view_line2, not the one resolved from
   * act_search_result_view_line.
   */
  @NonNull
  public final View lineView;

  /**
   * Parameters follow the same order as the lookups in bind. That order matters when calling this
   * directly: five RecyclerView parameters and three plain View parameters appear among them, so
   * swapped arguments still compile but land in the wrong fields. The constructor performs no
   * lookup or null check of its own.
   */
  public SearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonEmptyView actSearchResultEmptyView,
      @NonNull FrameLayout actSearchResultFlContent,
      @NonNull CommonInfoFlowAdView actSearchResultInfoFlowAd,
      @NonNull ImageView actSearchResultIvBack, @NonNull LinearLayout actSearchResultLlHot,
      @NonNull LinearLayout actSearchResultLlSearch,
      @NonNull CommonLoadingView actSearchResultLoadingView,
      @NonNull RecyclerView actSearchResultRecommendView,
      @NonNull PullToRefreshFooter actSearchResultRefreshFooter,
      @NonNull PullToRefreshHeader actSearchResultRefreshHeader,
      @NonNull SmartRefreshLayout actSearchResultRefreshLayout,
      @NonNull RelativeLayout actSearchResultRlHistory, @NonNull RecyclerView actSearchResultRvAutoResult,
      @NonNull RecyclerView actSearchResultRvHistory, @NonNull RecyclerView actSearchResultRvHot,
      @NonNull RecyclerView actSearchResultRvResult, @NonNull SearchView actSearchResultSearchView,
      @NonNull SmallVideoContainer actSearchResultSmallVideo, @NonNull View actSearchResultStatusView,
      @NonNull TextView actSearchResultTvClearHistory, @NonNull View actSearchResultViewLine,
      @NonNull View actSearchResultViewLine2) {
    this.rootView = rootView;
    this.emptyView = actSearchResultEmptyView;
    this.contentLayout = actSearchResultFlContent;
    this.infoFlowAdView = actSearchResultInfoFlowAd;
    this.backButton = actSearchResultIvBack;
    this.hotLayout = actSearchResultLlHot;
    this.loadingView = actSearchResultLoadingView;
    this.recommendView = actSearchResultRecommendView;
    this.refreshLayout = actSearchResultRefreshLayout;
    this.historyLayout = actSearchResultRlHistory;
    this.autoResultView = actSearchResultRvAutoResult;
    this.historyView = actSearchResultRvHistory;
    this.hotView = actSearchResultRvHot;
    this.resultView = actSearchResultRvResult;
    this.searchView = actSearchResultSearchView;
    this.smallVideoContainer = actSearchResultSmallVideo;
    this.statusView = actSearchResultStatusView;
    this.clearHistoryText = actSearchResultTvClearHistory;
    this.lineView = actSearchResultViewLine2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form for a screen root. With no parent, the inflated root gets no layout params from a
   * container and is never attached.
   */
  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so parent only supplies layout params. When attachToParent is true
    // the root is added explicitly, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first and breaks on null, so the code after this block sees the id
    // of the first missing view. For example, if act_search_result_rv_hot and
    // act_search_result_rv_result are both absent, the break happens at rv_hot and only that name
    // reaches the message. Moving a lookup changes which id is reported when several are missing.
    missingId: {
      id = R.id.act_search_result_empty_view;
      CommonEmptyView actSearchResultEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (actSearchResultEmptyView == null) {
        break missingId;
      }

      id = R.id.act_search_result_fl_content;
      FrameLayout actSearchResultFlContent = ViewBindings.findChildViewById(rootView, id);
      if (actSearchResultFlContent == null) {
        break missingId;
      }

      id = R.id.act_search_result_info_flow_ad;
      CommonInfoFlowAdView actSearchResultInfoFlowAd = ViewBindings.findChildViewById(rootView, id);
      if (actSearchResultInfoFlowAd == null) {
        break missingId;
      }

      id = R.id.act_search_result_iv_back;
      ImageView actSearchResultIvBack = ViewBindings.findChildViewById(rootView, id);
      if (actSearchResultIvBack == null) {
        break missingId;
      }

      id = R.id.act_search_result_ll_hot;
      LinearLayout actSearchResultLlHot = ViewBindings.findChildViewById(rootView, id);
      if (actSearchResultLlHot == null) {
        break missingId;
      }

      id = R.id.act_search_result_ll_search;
      LinearLayout actSearchResultLlSearch = ViewBindings.findChildViewById(rootView, id);
      if (actSearchResultLlSearch == null) {
        break missingId;
      }

      id = R.id.act_search_result_loading_view;
      CommonLoadingView actSearchResultLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (actSearchResultLoadingView == null) {
        break missingId;
      }

      id = R.id.act_search_result_recommend_view;
      RecyclerView actSearchResultRecommendView = ViewBindings.findChildViewById(rootView, id);
      if (actSearchResultRecommendView == null) {
        break missingId;
      }

      // The footer and header are found by their own ids under the root rather than through the
      // refresh layout resolved after them.
      id = R.id.act_search_result_refresh_footer;
      PullToRefreshFooter actSearchResultRefreshFooter = ViewBindings.findChildViewById(rootView, id);
      if (actSearchResultRefreshFooter == null) {
        break missingId;
      }

      id = R.id.act_search_result_refresh_header;
      PullToRefreshHeader actSearchResultRefreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (actSearchResultRefreshHeader == null) {
        break missingId;
      }

      id = R.id.act_search_result_refresh_layout;
      SmartRefreshLayout actSearchResultRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (actSearchResultRefreshLayout == null) {
        break missingId;
      }

      id = R.id.act_search_result_rl_history;
      RelativeLayout actSearchResultRlHistory = ViewBindings.findChildViewById(rootView, id);
      if (actSearchResultRlHistory == null) {
        break missingId;
      }

      id = R.id.act_search_result_rv_auto_result;
      RecyclerView actSearchResultRvAutoResult = ViewBindings.findChildViewById(rootView, id);
      if (actSearchResultRvAutoResult == null) {
        break missingId;
      }

      id = R.id.act_search_result_rv_history;
      RecyclerView actSearchResultRvHistory = ViewBindings.findChildViewById(rootView, id);
      if (actSearchResultRvHistory == null) {
        break missingId;
      }

      id = R.id.act_search_result_rv_hot;
      RecyclerView actSearchResultRvHot = ViewBindings.findChildViewById(rootView, id);
      if (actSearchResultRvHot == null) {
        break missingId;
      }

      id = R.id.act_search_result_rv_result;
      RecyclerView actSearchResultRvResult = ViewBindings.findChildViewById(rootView, id);
      if (actSearchResultRvResult == null) {
        break missingId;
      }

      id = R.id.act_search_result_search_view;
      SearchView actSearchResultSearchView = ViewBindings.findChildViewById(rootView, id);
      if (actSearchResultSearchView == null) {
        break missingId;
      }

      id = R.id.act_search_result_small_video;
      SmallVideoContainer actSearchResultSmallVideo = ViewBindings.findChildViewById(rootView, id);
      if (actSearchResultSmallVideo == null) {
        break missingId;
      }

      id = R.id.act_search_result_status_view;
      View actSearchResultStatusView = ViewBindings.findChildViewById(rootView, id);
      if (actSearchResultStatusView == null) {
        break missingId;
      }

      id = R.id.act_search_result_tv_clear_history;
      TextView actSearchResultTvClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (actSearchResultTvClearHistory == null) {
        break missingId;
      }

      id = R.id.act_search_result_view_line;
      View actSearchResultViewLine = ViewBindings.findChildViewById(rootView, id);
      if (actSearchResultViewLine == null) {
        break missingId;
      }

      // The last check. Its view becomes lineView, so removing this id from the layout makes bind
      // throw even though view_line is still present.
      id = R.id.act_search_result_view_line2;
      View actSearchResultViewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (actSearchResultViewLine2 == null) {
        break missingId;
      }

      // All twenty-two lookups succeeded. The cast throws ClassCastException if the layout's root
      // is not a ConstraintLayout.
      return new SearchResultBinding((ConstraintLayout) rootView, actSearchResultEmptyView,
          actSearchResultFlContent, actSearchResultInfoFlowAd, actSearchResultIvBack,
          actSearchResultLlHot, actSearchResultLlSearch, actSearchResultLoadingView,
          actSearchResultRecommendView, actSearchResultRefreshFooter, actSearchResultRefreshHeader,
          actSearchResultRefreshLayout, actSearchResultRlHistory, actSearchResultRvAutoResult,
          actSearchResultRvHistory, actSearchResultRvHot, actSearchResultRvResult,
          actSearchResultSearchView, actSearchResultSmallVideo, actSearchResultStatusView,
          actSearchResultTvClearHistory, actSearchResultViewLine, actSearchResultViewLine2);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
