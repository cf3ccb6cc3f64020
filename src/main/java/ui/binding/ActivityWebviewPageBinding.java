/*
 * Gives typed access to the views of the activity_webview_page layout: the web view, the title
 * bar's back, refresh and close controls, the progress bar, and the loading and empty
 * placeholders. Both inflate methods create the layout and hand its root to bind. bind looks up
 * each required child by id and stops at the first absent one with a NullPointerException naming
 * that id. Every field is final and set once, so a binding keeps the same view references for its
 * whole life.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;
import com.callerix.phone.assistant.common.widget.CommonEmptyView;
import com.callerix.phone.assistant.common.widget.CommonLoadingView;
import com.callerix.phone.assistant.module.webview.widget.WebViewProgress;
import com.callerix.phone.jbui.alpha.JBUIAlphaImageView;

public final class ActivityWebviewPageBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it is given to LinearLayout, so a root of any other
   * type fails with ClassCastException once all lookups have passed.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout webviewCloseContainer;

  @NonNull
  public final JBUIAlphaImageView webviewCloseView;

  @NonNull
  public final CommonEmptyView webviewDataEmpty;

  @NonNull
  public final CommonLoadingView webviewDataLoading;

  @NonNull
  public final WebViewProgress webviewProgressBar;

  @NonNull
  public final View webviewStatusBar;

  @NonNull
  public final JBUIAlphaImageView webviewTitleBack;

  @NonNull
  public final JBUIAlphaImageView webviewTitleRefresh;

  @NonNull
  public final TextView webviewTitleView;

  @NonNull
  public final WebView webviewWebview;

  /**
   * Stores the references as given without checking them; in practice the non-null guarantee comes
   * from bind, which throws before calling this if any lookup returned null.
   */
  public ActivityWebviewPageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout webviewCloseContainer, @NonNull JBUIAlphaImageView webviewCloseView,
      @NonNull CommonEmptyView webviewDataEmpty, @NonNull CommonLoadingView webviewDataLoading,
      @NonNull WebViewProgress webviewProgressBar, @NonNull View webviewStatusBar,
      @NonNull JBUIAlphaImageView webviewTitleBack, @NonNull JBUIAlphaImageView webviewTitleRefresh,
      @NonNull TextView webviewTitleView, @NonNull WebView webviewWebview) {
    this.rootView = rootView;
    this.webviewCloseContainer = webviewCloseContainer;
    this.webviewCloseView = webviewCloseView;
    this.webviewDataEmpty = webviewDataEmpty;
    this.webviewDataLoading = webviewDataLoading;
    this.webviewProgressBar = webviewProgressBar;
    this.webviewStatusBar = webviewStatusBar;
    this.webviewTitleBack = webviewTitleBack;
    this.webviewTitleRefresh = webviewTitleRefresh;
    this.webviewTitleView = webviewTitleView;
    this.webviewWebview = webviewWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root rather than parent;
    // attaching is done separately below, while parent is still passed so it can supply layout
    // parameters for the root.
    View root = inflater.inflate(R.layout.activity_webview_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the inflated root itself, so getRoot returns the top LinearLayout of the layout and
    // not the parent it may have been added to.
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed null check breaks out of this labeled block and skips the return, leaving id set to
    // the lookup that failed. For example, if webview_title_back is absent, the first six lookups
    // succeed, id holds R.id.webview_title_back at the break, and the exception names that entry;
    // the views already found are discarded.
    missingId: {
      id = R.id.webview_close_container;
      LinearLayout webviewCloseContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewCloseContainer == null) {
        break missingId;
      }

      id = R.id.webview_close_view;
      JBUIAlphaImageView webviewCloseView = ViewBindings.findChildViewById(rootView, id);
      if (webviewCloseView == null) {
        break missingId;
      }

      id = R.id.webview_data_empty;
      CommonEmptyView webviewDataEmpty = ViewBindings.findChildViewById(rootView, id);
      if (webviewDataEmpty == null) {
        break missingId;
      }

      id = R.id.webview_data_loading;
      CommonLoadingView webviewDataLoading = ViewBindings.findChildViewById(rootView, id);
      if (webviewDataLoading == null) {
        break missingId;
      }

      id = R.id.webview_progress_bar;
      WebViewProgress webviewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (webviewProgressBar == null) {
        break missingId;
      }

      id = R.id.webview_status_bar;
      View webviewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (webviewStatusBar == null) {
        break missingId;
      }

      id = R.id.webview_title_back;
      JBUIAlphaImageView webviewTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (webviewTitleBack == null) {
        break missingId;
      }

      id = R.id.webview_title_refresh;
      JBUIAlphaImageView webviewTitleRefresh = ViewBindings.findChildViewById(rootView, id);
      if (webviewTitleRefresh == null) {
        break missingId;
      }

      id = R.id.webview_title_view;
      TextView webviewTitleView = ViewBindings.findChildViewById(rootView, id);
      if (webviewTitleView == null) {
        break missingId;
      }

      id = R.id.webview_webview;
      WebView webviewWebview = ViewBindings.findChildViewById(rootView, id);
      if (webviewWebview == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view.
      return new ActivityWebviewPageBinding((LinearLayout) rootView, webviewCloseContainer,
          webviewCloseView, webviewDataEmpty, webviewDataLoading, webviewProgressBar,
          webviewStatusBar, webviewTitleBack, webviewTitleRefresh, webviewTitleView, webviewWebview);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // and itself throws Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
