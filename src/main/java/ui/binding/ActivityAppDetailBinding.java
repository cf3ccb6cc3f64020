/*
 * Gives typed access to the views of the activity_app_detail layout. The inflate overloads inflate
 * that layout without attaching it, add it to the parent only when asked, and pass the root to
 * bind. bind looks up each required child by id in a fixed order. The first lookup that finds
 * nothing ends the search, and bind throws a NullPointerException naming that id's resource name,
 * so every listed id must exist under the root. The title area is wrapped in its own
 * CommonTitleBinding, and several views must exist for bind to succeed even though the constructor
 * keeps no field for them.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.callerix.phone.assistant.advertise.modelrender.AppDetailAdverView;
import com.callerix.phone.assistant.advertise.modelrender.video.SmallVideoContainer;
import com.callerix.phone.assistant.common.widget.CommonEmptyView;
import com.callerix.phone.assistant.common.widget.CommonLoadingView;
import com.callerix.phone.assistant.common.widget.ExpandTextView;
import com.callerix.phone.assistant.common.widget.FlatProgressView;
import com.callerix.phone.assistant.module.detail.widget.LabelTagView;

/**
 * When an instance is built by bind, every field holds a view that was found non-null below
 * rootView.
 */
public final class ActivityAppDetailBinding implements ViewBinding {

    /**
     * Root of the inflated layout; bind casts it to RelativeLayout, so a layout whose root has
     * another type fails there with a ClassCastException.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView appVersionText;

    @NonNull
    public final LabelTagView secondaryLabel;

    @NonNull
    public final FlatProgressView actAppDetailBottomDownloadProgress;

    @NonNull
    public final LabelTagView categoryTag;

    @NonNull
    public final LinearLayout downloadContainer;

    @NonNull
    public final CommonEmptyView emptyView;

    @NonNull
    public final ExpandTextView expandText;

    @NonNull
    public final ImageView actAppDetailIvAppIcon;

    @NonNull
    public final CommonLoadingView loadingView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RelativeLayout apkDescLayout;

    @NonNull
    public final RecyclerView imageRecycler;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final SmallVideoContainer smallVideo;

    @NonNull
    public final View statusView;

    /**
     * Binding for the included title layout, made by CommonTitleBinding.bind on the view with id
     * act_app_detail_title, rather than that view itself.
     */
    @NonNull
    public final CommonTitleBinding titleBinding;

    @NonNull
    public final FlatProgressView actAppDetailTopDownloadProgress;

    @NonNull
    public final TextView downloadCountText;

    @NonNull
    public final TextView downloadSizeText;

    @NonNull
    public final TextView appNameText;

    /**
     * Receives every view bind found, in bind's lookup order, but stores only some: the about-info
     * text, the bottom ad view, the download description layout and the app info layout are
     * accepted and not kept.
     */
    public ActivityAppDetailBinding(@NonNull RelativeLayout rootView, @NonNull TextView actAppDetailAboutAppInfoTv,
            @NonNull TextView actAppDetailAboutAppVersion, @NonNull LabelTagView actAppDetailAppSecLabelView,
            @NonNull AppDetailAdverView actAppDetailBottomAd,
            @NonNull FlatProgressView actAppDetailBottomDownloadProgress,
            @NonNull LabelTagView actAppDetailCategoryTagView, @NonNull LinearLayout actAppDetailDownloadContainer,
            @NonNull CommonEmptyView actAppDetailEmptyView, @NonNull ExpandTextView actAppDetailExpandLayout,
            @NonNull ImageView actAppDetailIvAppIcon, @NonNull LinearLayout actAppDetailLlAppDownloadDesc,
            @NonNull CommonLoadingView actAppDetailLoadingView, @NonNull RecyclerView actAppDetailRecyclerView,
            @NonNull RelativeLayout actAppDetailRlApkDesc, @NonNull RelativeLayout actAppDetailRlAppInfo,
            @NonNull RecyclerView actAppDetailRvImage, @NonNull NestedScrollView actAppDetailScrollView,
            @NonNull SmallVideoContainer actAppDetailSmallVideo, @NonNull View actAppDetailStatusView,
            @NonNull CommonTitleBinding actAppDetailTitle,
            @NonNull FlatProgressView actAppDetailTopDownloadProgress,
            @NonNull TextView actAppDetailTvAppDownloadCountDesc,
            @NonNull TextView actAppDetailTvAppDownloadSizeDesc, @NonNull TextView actAppDetailTvAppName) {
        this.rootView = rootView;
        this.appVersionText = actAppDetailAboutAppVersion;
        this.secondaryLabel = actAppDetailAppSecLabelView;
        this.actAppDetailBottomDownloadProgress = actAppDetailBottomDownloadProgress;
        this.categoryTag = actAppDetailCategoryTagView;
        this.downloadContainer = actAppDetailDownloadContainer;
        this.emptyView = actAppDetailEmptyView;
        this.expandText = actAppDetailExpandLayout;
        this.actAppDetailIvAppIcon = actAppDetailIvAppIcon;
        this.loadingView = actAppDetailLoadingView;
        this.recyclerView = actAppDetailRecyclerView;
        this.apkDescLayout = actAppDetailRlApkDesc;
        this.imageRecycler = actAppDetailRvImage;
        this.scrollView = actAppDetailScrollView;
        this.smallVideo = actAppDetailSmallVideo;
        this.statusView = actAppDetailStatusView;
        this.titleBinding = actAppDetailTitle;
        this.actAppDetailTopDownloadProgress = actAppDetailTopDownloadProgress;
        this.downloadCountText = actAppDetailTvAppDownloadCountDesc;
        this.downloadSizeText = actAppDetailTvAppDownloadSizeDesc;
        this.appNameText = actAppDetailTvAppName;
    }

    /**
     * Returns the root typed as RelativeLayout, narrowing the View return type declared by
     * ViewBinding.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's XML layout params are not resolved against any
     * container and the view is not attached anywhere.
     */
    @NonNull
    public static ActivityAppDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent as true needs a non-null parent, because parent.addView is then
     * called on it directly.
     */
    @NonNull
    public static ActivityAppDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach set to false returns the layout root itself, which bind needs,
        // while a non-null parent still supplies the root's layout params; attaching is done
        // separately below.
        View root = inflater.inflate(R.layout.activity_app_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also works on a view inflated elsewhere. The labeled block lets each failed lookup jump
     * straight to the error path with break instead of repeating the throw.
     */
    @NonNull
    public static ActivityAppDetailBinding bind(@NonNull View rootView) {
        // Holds the id being looked up at each step, so after a break it identifies exactly the
        // view that was missing.
        int id;
        missingId: {
            id = R.id.act_app_detail_about_app_info_tv;
            // findChildViewById searches rootView's descendants, so these ids must belong to
            // children of the root, not the root itself.
            TextView actAppDetailAboutAppInfoTv = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailAboutAppInfoTv == null) {
                break missingId;
            }

            id = R.id.act_app_detail_about_app_version;
            TextView actAppDetailAboutAppVersion = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailAboutAppVersion == null) {
                break missingId;
            }

            id = R.id.act_app_detail_app_sec_label_view;
            LabelTagView actAppDetailAppSecLabelView = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailAppSecLabelView == null) {
                break missingId;
            }

            id = R.id.act_app_detail_bottom_ad;
            AppDetailAdverView actAppDetailBottomAd = ViewBindings.findChildViewById(rootView, id);
            // Required even though no field keeps it; removing this view from the layout makes
            // bind throw with act_app_detail_bottom_ad.
            if (actAppDetailBottomAd == null) {
                break missingId;
            }

            id = R.id.act_app_detail_bottom_download_progress;
            FlatProgressView actAppDetailBottomDownloadProgress = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailBottomDownloadProgress == null) {
                break missingId;
            }

            id = R.id.act_app_detail_category_tag_view;
            LabelTagView actAppDetailCategoryTagView = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailCategoryTagView == null) {
                break missingId;
            }

            id = R.id.act_app_detail_download_container;
            LinearLayout actAppDetailDownloadContainer = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailDownloadContainer == null) {
                break missingId;
            }

            id = R.id.act_app_detail_empty_view;
            CommonEmptyView actAppDetailEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailEmptyView == null) {
                break missingId;
            }

            id = R.id.act_app_detail_expand_layout;
            ExpandTextView actAppDetailExpandLayout = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailExpandLayout == null) {
                break missingId;
            }

            id = R.id.act_app_detail_iv_app_icon;
            ImageView actAppDetailIvAppIcon = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailIvAppIcon == null) {
                break missingId;
            }

            id = R.id.act_app_detail_ll_app_download_desc;
            LinearLayout actAppDetailLlAppDownloadDesc = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailLlAppDownloadDesc == null) {
                break missingId;
            }

            id = R.id.act_app_detail_loading_view;
            CommonLoadingView actAppDetailLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailLoadingView == null) {
                break missingId;
            }

            id = R.id.act_app_detail_recycler_view;
            RecyclerView actAppDetailRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailRecyclerView == null) {
                break missingId;
            }

            id = R.id.act_app_detail_rl_apk_desc;
            RelativeLayout actAppDetailRlApkDesc = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailRlApkDesc == null) {
                break missingId;
            }

            id = R.id.act_app_detail_rl_app_info;
            RelativeLayout actAppDetailRlAppInfo = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailRlAppInfo == null) {
                break missingId;
            }

            id = R.id.act_app_detail_rv_image;
            RecyclerView actAppDetailRvImage = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailRvImage == null) {
                break missingId;
            }

            id = R.id.act_app_detail_scroll_view;
            NestedScrollView actAppDetailScrollView = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailScrollView == null) {
                break missingId;
            }

            id = R.id.act_app_detail_small_video;
            SmallVideoContainer actAppDetailSmallVideo = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailSmallVideo == null) {
                break missingId;
            }

            id = R.id.act_app_detail_status_view;
            View actAppDetailStatusView = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailStatusView == null) {
                break missingId;
            }

            id = R.id.act_app_detail_title;
            // Fetched as a plain View because it is not kept itself; it is wrapped in a
            // CommonTitleBinding right after the null check.
            View actAppDetailTitle = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailTitle == null) {
                break missingId;
            }
            // The title is bound before the remaining lookups, so this runs even when a later
            // lookup fails and bind throws.
            CommonTitleBinding binding_actAppDetailTitle = CommonTitleBinding.bind(actAppDetailTitle);

            id = R.id.act_app_detail_top_download_progress;
            FlatProgressView actAppDetailTopDownloadProgress = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailTopDownloadProgress == null) {
                break missingId;
            }

            id = R.id.act_app_detail_tv_app_download_count_desc;
            TextView actAppDetailTvAppDownloadCountDesc = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailTvAppDownloadCountDesc == null) {
                break missingId;
            }

            id = R.id.act_app_detail_tv_app_download_size_desc;
            TextView actAppDetailTvAppDownloadSizeDesc = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailTvAppDownloadSizeDesc == null) {
                break missingId;
            }

            id = R.id.act_app_detail_tv_app_name;
            TextView actAppDetailTvAppName = ViewBindings.findChildViewById(rootView, id);
            if (actAppDetailTvAppName == null) {
                break missingId;
            }

            // Reached only when every lookup found a view; the cast assumes the layout root is a
            // RelativeLayout.
            return new ActivityAppDetailBinding((RelativeLayout) rootView, actAppDetailAboutAppInfoTv,
                    actAppDetailAboutAppVersion, actAppDetailAppSecLabelView, actAppDetailBottomAd,
                    actAppDetailBottomDownloadProgress, actAppDetailCategoryTagView, actAppDetailDownloadContainer,
                    actAppDetailEmptyView, actAppDetailExpandLayout, actAppDetailIvAppIcon,
                    actAppDetailLlAppDownloadDesc, actAppDetailLoadingView, actAppDetailRecyclerView,
                    actAppDetailRlApkDesc, actAppDetailRlAppInfo, actAppDetailRvImage, actAppDetailScrollView,
                    actAppDetailSmallVideo, actAppDetailStatusView, binding_actAppDetailTitle,
                    actAppDetailTopDownloadProgress, actAppDetailTvAppDownloadCountDesc,
                    actAppDetailTvAppDownloadSizeDesc, actAppDetailTvAppName);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/name form, for example one ending in id/act_app_detail_tv_app_name when the
        // last lookup fails.
        String missingId = rootView.getResources().getResourceName(id);
        // The readable name makes a mismatch between layout and binding fail here at bind time
        // instead of later on a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
