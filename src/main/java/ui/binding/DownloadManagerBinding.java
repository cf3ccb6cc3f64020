/*
 * Wraps one inflated instance of the download manager activity layout and exposes its child views
 * as final fields, so callers do not repeat id lookups. Every path ends in bind: both inflate
 * overloads build the view tree and pass its root to bind. bind finds each required child by id,
 * stops at the first one that is absent and throws an exception naming it, or else builds the
 * binding through the constructor. The fields are set once and never change, so a binding stays
 * tied to the one view tree it was built from.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;
import com.callerix.phone.assistant.advertise.modelrender.CommonInfoFlowAdView;
import com.callerix.phone.assistant.advertise.modelrender.video.SmallVideoContainer;
import com.callerix.phone.assistant.common.widget.CommonEmptyView;
import com.callerix.phone.assistant.common.widget.CommonLoadingView;
import com.callerix.phone.jbui.alpha.JBUIAlphaImageView;

/**
 * ViewBinding for the R.layout.activity_download_manager layout.
 */
public final class DownloadManagerBinding implements ViewBinding {
    /**
     * Root of the layout, returned by getRoot. bind casts the view it receives to LinearLayout, so
     * a tree with any other root type fails there with ClassCastException rather than with the
     * missing-view exception.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final NestedScrollView contentContainer;

    @NonNull
    public final TextView tvAll;

    @NonNull
    public final RelativeLayout tvDwContainer;

    @NonNull
    public final TextView tvDwCount;

    @NonNull
    public final RelativeLayout tvWaitInstallContainer;

    @NonNull
    public final TextView tvWaitInstallCount;

    @NonNull
    public final CommonEmptyView emptyView;

    @NonNull
    public final CommonLoadingView loadingView;

    @NonNull
    public final RecyclerView downloadingList;

    @NonNull
    public final RecyclerView recommendList;

    @NonNull
    public final RecyclerView waitInstallList;

    @NonNull
    public final View statusBarHolder;

    @NonNull
    public final JBUIAlphaImageView titleBackView;

    @NonNull
    public final CommonInfoFlowAdView topInfoFlowAd;

    @NonNull
    public final SmallVideoContainer topSmallVideo;

    /**
     * Only stores references and does no lookup or check itself, so views passed in directly must
     * come from the same tree as rootView. tvDw and tvWaitInstall are taken as arguments but kept
     * in no field, so their only effect is the presence check in bind.
     */
    public DownloadManagerBinding(@NonNull LinearLayout rootView,
                                  @NonNull NestedScrollView contentContainer, @NonNull TextView tvAll,
                                  @NonNull TextView tvDw,
                                  @NonNull RelativeLayout tvDwContainer,
                                  @NonNull TextView tvDwCount,
                                  @NonNull TextView tvWaitInstall,
                                  @NonNull RelativeLayout tvWaitInstallContainer,
                                  @NonNull TextView tvWaitInstallCount,
                                  @NonNull CommonEmptyView emptyView,
                                  @NonNull CommonLoadingView loadingView,
                                  @NonNull RecyclerView downloadingList,
                                  @NonNull RecyclerView recommendList,
                                  @NonNull RecyclerView waitInstallList, @NonNull View statusBarHolder,
                                  @NonNull JBUIAlphaImageView titleBackView,
                                  @NonNull CommonInfoFlowAdView topInfoFlowAd,
                                  @NonNull SmallVideoContainer topSmallVideo) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.tvAll = tvAll;
        this.tvDwContainer = tvDwContainer;
        this.tvDwCount = tvDwCount;
        this.tvWaitInstallContainer = tvWaitInstallContainer;
        this.tvWaitInstallCount = tvWaitInstallCount;
        this.emptyView = emptyView;
        this.loadingView = loadingView;
        this.downloadingList = downloadingList;
        this.recommendList = recommendList;
        this.waitInstallList = waitInstallList;
        this.statusBarHolder = statusBarHolder;
        this.titleBackView = titleBackView;
        this.topInfoFlowAd = topInfoFlowAd;
        this.topSmallVideo = topSmallVideo;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout, so callers get the concrete root
     * without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent and no attachment, so no parent supplies layout params for
     * the root's layout attributes during inflation.
     */
    @NonNull
    public static DownloadManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent, because parent.addView is then called on it
     * directly.
     */
    @NonNull
    public static DownloadManagerBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so parent only supplies layout
        // params and the returned view is the layout root itself rather than the parent, which is
        // what bind must receive.
        View root = inflater.inflate(R.layout.activity_download_manager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The result of bind is returned unchanged, so a missing view surfaces from inflate as the
        // same NullPointerException.
        return bind(root);
    }

    /**
     * Resolves each required child in a fixed order and writes the id being searched into id
     * before every lookup. The labeled block lets any null result break out with id still naming
     * the view that failed. If both the recommend list and the status holder are missing, only
     * app_download_mgr_rv_recommend is reported, because it is searched first.
     */
    @NonNull
    public static DownloadManagerBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.app_download_mgr_content_container;
            // findChildViewById searches the root's children and their descendants, not the root
            // itself, so the root can never be matched by its own id.
            NestedScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.app_download_mgr_content_tv_all;
            TextView tvAll = ViewBindings.findChildViewById(rootView, id);
            if (tvAll == null) {
                break missingId;
            }

            // Required like the rest: if this text view is absent the whole bind fails, even
            // though the binding exposes no field for it.
            id = R.id.app_download_mgr_content_tv_dw;
            TextView tvDw = ViewBindings.findChildViewById(rootView, id);
            if (tvDw == null) {
                break missingId;
            }

            id = R.id.app_download_mgr_content_tv_dw_container;
            RelativeLayout tvDwContainer = ViewBindings.findChildViewById(rootView, id);
            if (tvDwContainer == null) {
                break missingId;
            }

            id = R.id.app_download_mgr_content_tv_dw_count;
            TextView tvDwCount = ViewBindings.findChildViewById(rootView, id);
            if (tvDwCount == null) {
                break missingId;
            }

            id = R.id.app_download_mgr_content_tv_wait_install;
            TextView tvWaitInstall = ViewBindings.findChildViewById(rootView, id);
            if (tvWaitInstall == null) {
                break missingId;
            }

            id = R.id.app_download_mgr_content_tv_wait_install_container;
            RelativeLayout tvWaitInstallContainer = ViewBindings.findChildViewById(rootView, id);
            if (tvWaitInstallContainer == null) {
                break missingId;
            }

            id = R.id.app_download_mgr_content_tv_wait_install_count;
            TextView tvWaitInstallCount = ViewBindings.findChildViewById(rootView, id);
            if (tvWaitInstallCount == null) {
                break missingId;
            }

            id = R.id.app_download_mgr_empty_container;
            CommonEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.app_download_mgr_loading_view;
            CommonLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.app_download_mgr_rv_downloading;
            RecyclerView downloadingList = ViewBindings.findChildViewById(rootView, id);
            if (downloadingList == null) {
                break missingId;
            }

            id = R.id.app_download_mgr_rv_recommend;
            RecyclerView recommendList = ViewBindings.findChildViewById(rootView, id);
            if (recommendList == null) {
                break missingId;
            }

            id = R.id.app_download_mgr_rv_wait_install;
            RecyclerView waitInstallList = ViewBindings.findChildViewById(rootView, id);
            if (waitInstallList == null) {
                break missingId;
            }

            id = R.id.app_download_mgr_status_holder;
            View statusBarHolder = ViewBindings.findChildViewById(rootView, id);
            if (statusBarHolder == null) {
                break missingId;
            }

            id = R.id.app_download_mgr_title_back_view;
            JBUIAlphaImageView titleBackView = ViewBindings.findChildViewById(rootView, id);
            if (titleBackView == null) {
                break missingId;
            }

            id = R.id.app_download_mgr_top_info_flow_ad;
            CommonInfoFlowAdView topInfoFlowAd = ViewBindings.findChildViewById(rootView, id);
            if (topInfoFlowAd == null) {
                break missingId;
            }

            id = R.id.app_download_mgr_top_small_video;
            SmallVideoContainer topSmallVideo = ViewBindings.findChildViewById(rootView, id);
            if (topSmallVideo == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups succeed. The rootView cast happens here, so
            // a wrong root type is reported only after every child has been found.
            return new DownloadManagerBinding((LinearLayout) rootView, contentContainer, tvAll,
                    tvDw, tvDwContainer, tvDwCount, tvWaitInstall,
                    tvWaitInstallContainer, tvWaitInstallCount, emptyView, loadingView,
                    downloadingList, recommendList, waitInstallList, statusBarHolder, titleBackView,
                    topInfoFlowAd, topSmallVideo);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // package:type/entry name, so the message identifies the layout entry instead of a raw
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws NullPointerException, which matches the @NonNull contract of the field that could
        // not be filled.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
