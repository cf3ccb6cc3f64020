/*
 * Binds the activity_install_essential_guide layout: a RelativeLayout root holding a refreshable
 * list with header and footer, loading and empty views, a status view, a description block and
 * several text views. inflate builds the view tree and hands its root to bind. bind looks up
 * thirteen child ids in order and constructs the binding only when every one is found. The
 * constructor keeps nine of the views as fields. The description container, refresh header,
 * refresh footer, subtitle and title must exist for bind to succeed, but they are not kept.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * 安装神器引导页
 */
public final class InstallEssentialGuideBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CommonEmptyView emptyView;

  @NonNull
  public final CommonLoadingView loadingView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as a plain View, so any view class under act_install_essential_status_view satisfies
   * bind.
   */
  @NonNull
  public final View statusView;

  @NonNull
  public final TextView tvOneKey;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvSkip;

  /**
   * Takes all thirteen looked-up children, but assigns only the eight exposed child fields plus
   * the root. The description, header, footer, subtitle and title arguments are not stored
   * anywhere after this call.
   */
  public InstallEssentialGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull CommonEmptyView actInstallEssentialEmptyView,
      @NonNull LinearLayout actInstallEssentialLlDesc,
      @NonNull CommonLoadingView actInstallEssentialLoadingView,
      @NonNull PullToRefreshFooter actInstallEssentialRefreshFooter,
      @NonNull PullToRefreshHeader actInstallEssentialRefreshHeader,
      @NonNull SmartRefreshLayout actInstallEssentialRefreshLayout,
      @NonNull RecyclerView actInstallEssentialRv, @NonNull View actInstallEssentialStatusView,
      @NonNull TextView actInstallEssentialTvOneKey, @NonNull TextView actInstallEssentialTvSelect,
      @NonNull TextView actInstallEssentialTvSkip, @NonNull TextView actInstallEssentialTvSubTitle,
      @NonNull TextView actInstallEssentialTvTitle) {
    this.rootView = rootView;
    this.emptyView = actInstallEssentialEmptyView;
    this.loadingView = actInstallEssentialLoadingView;
    this.refreshLayout = actInstallEssentialRefreshLayout;
    this.recyclerView = actInstallEssentialRv;
    this.statusView = actInstallEssentialStatusView;
    this.tvOneKey = actInstallEssentialTvOneKey;
    this.tvSelect = actInstallEssentialTvSelect;
    this.tvSkip = actInstallEssentialTvSkip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstallEssentialGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so layout params declared on the XML root are not
    // resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstallEssentialGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the new layout root rather than the
    // parent. Attaching is done by hand afterwards, so bind still receives the layout root.
    View root = inflater.inflate(R.layout.activity_install_essential_guide, parent, false);
    if (attachToParent) {
      // Precondition: if attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstallEssentialGuideBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in the declared order and stop at the first miss. For example, if both the
    // loading view and the title are absent, the loading view's id is reported, because it is
    // checked third and the title is checked last.
    missingId: {
      id = R.id.act_install_essential_empty_view;
      CommonEmptyView actInstallEssentialEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (actInstallEssentialEmptyView == null) {
        break missingId;
      }

      id = R.id.act_install_essential_ll_desc;
      LinearLayout actInstallEssentialLlDesc = ViewBindings.findChildViewById(rootView, id);
      if (actInstallEssentialLlDesc == null) {
        break missingId;
      }

      id = R.id.act_install_essential_loading_view;
      CommonLoadingView actInstallEssentialLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (actInstallEssentialLoadingView == null) {
        break missingId;
      }

      id = R.id.act_install_essential_refresh_footer;
      PullToRefreshFooter actInstallEssentialRefreshFooter = ViewBindings.findChildViewById(rootView, id);
      if (actInstallEssentialRefreshFooter == null) {
        break missingId;
      }

      id = R.id.act_install_essential_refresh_header;
      PullToRefreshHeader actInstallEssentialRefreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (actInstallEssentialRefreshHeader == null) {
        break missingId;
      }

      id = R.id.act_install_essential_refresh_layout;
      SmartRefreshLayout actInstallEssentialRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (actInstallEssentialRefreshLayout == null) {
        break missingId;
      }

      id = R.id.act_install_essential_rv;
      RecyclerView actInstallEssentialRv = ViewBindings.findChildViewById(rootView, id);
      if (actInstallEssentialRv == null) {
        break missingId;
      }

      id = R.id.act_install_essential_status_view;
      View actInstallEssentialStatusView = ViewBindings.findChildViewById(rootView, id);
      if (actInstallEssentialStatusView == null) {
        break missingId;
      }

      id = R.id.act_install_essential_tv_one_key;
      TextView actInstallEssentialTvOneKey = ViewBindings.findChildViewById(rootView, id);
      if (actInstallEssentialTvOneKey == null) {
        break missingId;
      }

      id = R.id.act_install_essential_tv_select;
      TextView actInstallEssentialTvSelect = ViewBindings.findChildViewById(rootView, id);
      if (actInstallEssentialTvSelect == null) {
        break missingId;
      }

      id = R.id.act_install_essential_tv_skip;
      TextView actInstallEssentialTvSkip = ViewBindings.findChildViewById(rootView, id);
      if (actInstallEssentialTvSkip == null) {
        break missingId;
      }

      id = R.id.act_install_essential_tv_sub_title;
      TextView actInstallEssentialTvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (actInstallEssentialTvSubTitle == null) {
        break missingId;
      }

      id = R.id.act_install_essential_tv_title;
      TextView actInstallEssentialTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (actInstallEssentialTvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout. Any other root type throws
      // ClassCastException even though every child was found.
      return new InstallEssentialGuideBinding((RelativeLayout) rootView,
          actInstallEssentialEmptyView, actInstallEssentialLlDesc, actInstallEssentialLoadingView,
          actInstallEssentialRefreshFooter, actInstallEssentialRefreshHeader,
          actInstallEssentialRefreshLayout, actInstallEssentialRv, actInstallEssentialStatusView,
          actInstallEssentialTvOneKey, actInstallEssentialTvSelect, actInstallEssentialTvSkip,
          actInstallEssentialTvSubTitle, actInstallEssentialTvTitle);
    }
    // id still holds the value assigned just before the failing lookup, so the message names
    // exactly that view, for example the full resource name ending in
    // id/act_install_essential_tv_skip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
