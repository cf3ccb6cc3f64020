/*
 * Binds the mine tab fragment layout. inflate creates the view tree under an optional parent, and
 * bind looks up each required child by id and hands them to the constructor, which keeps the ones
 * exposed as fields. The first child that cannot be found stops binding with a
 * NullPointerException naming its resource. Only the three-argument inflate exists here, so
 * callers always state the parent and whether to attach.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changliu8.appstore.R;
import com.callerix.phone.assistant.common.widget.SwitchButton;
import com.callerix.phone.assistant.uipages.module.mine.widget.AppUpgradeBriefView;

/**
 * ViewBinding for the R.layout.fragment_home_tab_mine layout.
 */
public final class HomeTabMineBinding implements ViewBinding {
    /**
     * Root returned by getRoot. bind casts the incoming view to ScrollView, so the layout root
     * must be that type or bind throws ClassCastException.
     */
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final ConstraintLayout checkUpgradeContainer;

    @NonNull
    public final ConstraintLayout downloadMgrContainer;

    @NonNull
    public final SwitchButton downloadNetTipSwitch;

    @NonNull
    public final SwitchButton installedDelApkSwitch;

    @NonNull
    public final ConstraintLayout suggestionContainer;

    @NonNull
    public final ConstraintLayout userPrivacyContainer;

    @NonNull
    public final ConstraintLayout userServiceContainer;

    @NonNull
    public final TextView versionView;

    @NonNull
    public final AppUpgradeBriefView appUpgradeBriefView;

    @NonNull
    public final View statusBarHolder;

    /**
     * Takes fourteen views but keeps eleven. The arrow image and the two switch row containers are
     * not stored, so their only effect is the presence check in bind.
     */
    public HomeTabMineBinding(@NonNull ScrollView rootView,
                              @NonNull ConstraintLayout checkUpgradeContainer,
                              @NonNull ImageView cuArrowView,
                              @NonNull ConstraintLayout downloadMgrContainer,
                              @NonNull ConstraintLayout downloadNetTipContainer,
                              @NonNull SwitchButton downloadNetTipSwitch,
                              @NonNull ConstraintLayout installedDelApkContainer,
                              @NonNull SwitchButton installedDelApkSwitch,
                              @NonNull ConstraintLayout suggestionContainer,
                              @NonNull ConstraintLayout userPrivacyContainer,
                              @NonNull ConstraintLayout userServiceContainer,
                              @NonNull TextView versionView,
                              @NonNull AppUpgradeBriefView appUpgradeBriefView,
                              @NonNull View statusBarHolder) {
        this.rootView = rootView;
        this.checkUpgradeContainer = checkUpgradeContainer;
        this.downloadMgrContainer = downloadMgrContainer;
        this.downloadNetTipSwitch = downloadNetTipSwitch;
        this.installedDelApkSwitch = installedDelApkSwitch;
        this.suggestionContainer = suggestionContainer;
        this.userPrivacyContainer = userPrivacyContainer;
        this.userServiceContainer = userServiceContainer;
        this.versionView = versionView;
        this.appUpgradeBriefView = appUpgradeBriefView;
        this.statusBarHolder = statusBarHolder;
    }

    /**
     * Returns ScrollView rather than plain View, so callers get the concrete root without casting.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching, so the inflated view is the layout root. attachToParent then
     * adds it by hand, which needs a non-null parent or parent.addView fails with
     * NullPointerException.
     */
    @NonNull
    public static HomeTabMineBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_home_tab_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up thirteen children in a fixed order and records each id before searching, so when a
     * lookup returns null the labeled break leaves id naming that first missing view. If both the
     * version text and the status bar holder are gone, the message ends with
     * frag_mine_version_view, because that id is searched first.
     */
    @NonNull
    public static HomeTabMineBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.frag_mine_check_upgrade_container;
            ConstraintLayout checkUpgradeContainer = ViewBindings.findChildViewById(rootView, id);
            if (checkUpgradeContainer == null) {
                break missingId;
            }

            id = R.id.frag_mine_cu_arrow_view;
            // Checked like the others, so removing this arrow image from the layout makes bind
            // throw even though no field holds it.
            ImageView cuArrowView = ViewBindings.findChildViewById(rootView, id);
            if (cuArrowView == null) {
                break missingId;
            }

            id = R.id.frag_mine_download_mgr_container;
            ConstraintLayout downloadMgrContainer = ViewBindings.findChildViewById(rootView, id);
            if (downloadMgrContainer == null) {
                break missingId;
            }

            id = R.id.frag_mine_download_net_tip_container;
            ConstraintLayout downloadNetTipContainer = ViewBindings.findChildViewById(rootView, id);
            if (downloadNetTipContainer == null) {
                break missingId;
            }

            id = R.id.frag_mine_download_net_tip_switch;
            SwitchButton downloadNetTipSwitch = ViewBindings.findChildViewById(rootView, id);
            if (downloadNetTipSwitch == null) {
                break missingId;
            }

            id = R.id.frag_mine_installed_del_apk_container;
            ConstraintLayout installedDelApkContainer = ViewBindings.findChildViewById(rootView, id);
            if (installedDelApkContainer == null) {
                break missingId;
            }

            id = R.id.frag_mine_installed_del_apk_switch;
            SwitchButton installedDelApkSwitch = ViewBindings.findChildViewById(rootView, id);
            if (installedDelApkSwitch == null) {
                break missingId;
            }

            id = R.id.frag_mine_suggestion_container;
            ConstraintLayout suggestionContainer = ViewBindings.findChildViewById(rootView, id);
            if (suggestionContainer == null) {
                break missingId;
            }

            id = R.id.frag_mine_user_privacy_container;
            ConstraintLayout userPrivacyContainer = ViewBindings.findChildViewById(rootView, id);
            if (userPrivacyContainer == null) {
                break missingId;
            }

            id = R.id.frag_mine_user_service_container;
            ConstraintLayout userServiceContainer = ViewBindings.findChildViewById(rootView, id);
            if (userServiceContainer == null) {
                break missingId;
            }

            id = R.id.frag_mine_version_view;
            TextView versionView = ViewBindings.findChildViewById(rootView, id);
            if (versionView == null) {
                break missingId;
            }

            // The last two ids use a mine_tab_ prefix instead of frag_mine_. Each must match the
            // layout exactly for its lookup to succeed.
            id = R.id.mine_tab_app_upgrade_brief_view;
            AppUpgradeBriefView appUpgradeBriefView = ViewBindings.findChildViewById(rootView, id);
            if (appUpgradeBriefView == null) {
                break missingId;
            }

            id = R.id.mine_tab_status_bar_holder;
            View statusBarHolder = ViewBindings.findChildViewById(rootView, id);
            if (statusBarHolder == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups succeed. The ScrollView cast runs at this
            // point, after every child search.
            return new HomeTabMineBinding((ScrollView) rootView, checkUpgradeContainer, cuArrowView,
                    downloadMgrContainer, downloadNetTipContainer, downloadNetTipSwitch,
                    installedDelApkContainer, installedDelApkSwitch, suggestionContainer,
                    userPrivacyContainer, userServiceContainer, versionView, appUpgradeBriefView,
                    statusBarHolder);
        }
        // Reached only via break. Converts the failing id into its resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
