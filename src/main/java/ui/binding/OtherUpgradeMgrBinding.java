/*
 * Binds the activity_other_upgrade_mgr layout: a LinearLayout root with a status holder, a back
 * icon, an update-all view, a divider, a list, a content container and an empty view. inflate
 * passes the inflated root to bind, which looks up seven child ids in order. bind constructs the
 * binding only if all seven are found. The divider must exist for bind to succeed but is not kept
 * as a field.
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
import com.callerix.phone.assistant.common.widget.CommonEmptyView;
import com.callerix.phone.jbui.alpha.JBUIAlphaImageView;
import com.callerix.phone.jbui.round.JBUIRoundTextView;

/**
 * 其他升级管理
 */
public final class OtherUpgradeMgrBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found under app_upgrade_mgr_content_container, unlike most ids in this class, which use the
   * other_upgrade_mgr prefix. Renaming that id in the layout means changing the lookup in bind as
   * well.
   */
  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final CommonEmptyView emptyContainer;

  @NonNull
  public final JBUIRoundTextView allUpdateView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View otherUpgradeMgrStatusHolder;

  @NonNull
  public final JBUIAlphaImageView titleBackView;

  /**
   * Accepts the divider view so that bind can require it, but does not assign it; the other six
   * arguments map one to one onto fields.
   */
  public OtherUpgradeMgrBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout appUpgradeMgrContentContainer,
      @NonNull CommonEmptyView appUpgradeMgrEmptyContainer,
      @NonNull JBUIRoundTextView otherUpgradeMgrAllUpdateView,
      @NonNull View otherUpgradeMgrDividerView,
      @NonNull RecyclerView otherUpgradeMgrRecyclerView, @NonNull View otherUpgradeMgrStatusHolder,
      @NonNull JBUIAlphaImageView otherUpgradeMgrTitleBackView) {
    this.rootView = rootView;
    this.contentContainer = appUpgradeMgrContentContainer;
    this.emptyContainer = appUpgradeMgrEmptyContainer;
    this.allUpdateView = otherUpgradeMgrAllUpdateView;
    this.recyclerView = otherUpgradeMgrRecyclerView;
    this.otherUpgradeMgrStatusHolder = otherUpgradeMgrStatusHolder;
    this.titleBackView = otherUpgradeMgrTitleBackView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherUpgradeMgrBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so layout params on the XML root are not resolved
    // against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherUpgradeMgrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot so that inflate returns the layout root; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_other_upgrade_mgr, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this throws NullPointerException
      // before any binding is made.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherUpgradeMgrBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // The first null lookup ends the block. For example, with both the divider and the back icon
    // missing, the divider's id is reported, because it is checked fourth and the back icon
    // seventh.
    missingId: {
      id = R.id.app_upgrade_mgr_content_container;
      LinearLayout appUpgradeMgrContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (appUpgradeMgrContentContainer == null) {
        break missingId;
      }

      id = R.id.app_upgrade_mgr_empty_container;
      CommonEmptyView appUpgradeMgrEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (appUpgradeMgrEmptyContainer == null) {
        break missingId;
      }

      id = R.id.other_upgrade_mgr_all_update_view;
      // findChildViewById is generic, so the cast to JBUIRoundTextView happens at this assignment.
      // A view of another class under this id throws ClassCastException, not the missing-view
      // exception.
      JBUIRoundTextView otherUpgradeMgrAllUpdateView = ViewBindings.findChildViewById(rootView, id);
      if (otherUpgradeMgrAllUpdateView == null) {
        break missingId;
      }

      id = R.id.other_upgrade_mgr_divider_view;
      View otherUpgradeMgrDividerView = ViewBindings.findChildViewById(rootView, id);
      if (otherUpgradeMgrDividerView == null) {
        break missingId;
      }

      id = R.id.other_upgrade_mgr_recycler_view;
      RecyclerView otherUpgradeMgrRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (otherUpgradeMgrRecyclerView == null) {
        break missingId;
      }

      id = R.id.other_upgrade_mgr_status_holder;
      View otherUpgradeMgrStatusHolder = ViewBindings.findChildViewById(rootView, id);
      if (otherUpgradeMgrStatusHolder == null) {
        break missingId;
      }

      id = R.id.other_upgrade_mgr_title_back_view;
      JBUIAlphaImageView otherUpgradeMgrTitleBackView = ViewBindings.findChildViewById(rootView, id);
      if (otherUpgradeMgrTitleBackView == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException even though
      // every child was found.
      return new OtherUpgradeMgrBinding((LinearLayout) rootView, appUpgradeMgrContentContainer,
          appUpgradeMgrEmptyContainer, otherUpgradeMgrAllUpdateView, otherUpgradeMgrDividerView,
          otherUpgradeMgrRecyclerView, otherUpgradeMgrStatusHolder, otherUpgradeMgrTitleBackView);
    }
    // id still holds the id assigned just before the failing lookup, so the message names that
    // view by its full package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
