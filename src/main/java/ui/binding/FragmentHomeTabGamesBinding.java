/*
 * Gives typed access to the views of the fragment_home_tab_games layout. inflate inflates that
 * layout without attaching it, adds it to the parent when asked, and hands the root to bind. bind
 * looks up nine children by id in order and throws a NullPointerException naming the first missing
 * id. The banner and the LinearLayout with id frag_games_tab_dw must be present for bind to
 * succeed, but the constructor keeps no field for either.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.changliu8.appstore.R;
import com.callerix.phone.assistant.uipages.widget.TopIndexTabWidget;
import com.callerix.phone.jbui.round.JBUIRoundConstraintLayout;
import com.callerix.phone.jbui.round.JBUIRoundView;
import com.youth.banner.Banner;

/**
 * When an instance is built by bind, every field holds a view that was found non-null below
 * rootView.
 */
public final class FragmentHomeTabGamesBinding implements ViewBinding {

    /**
     * Root of the layout; bind casts it to LinearLayout, so any other root type fails there with a
     * ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final JBUIRoundConstraintLayout searchContainer;

    @NonNull
    public final ImageView fragGamesTabDwLine;

    @NonNull
    public final JBUIRoundView tabRedPoint;

    @NonNull
    public final RelativeLayout tabDownloadLayout;

    @NonNull
    public final TopIndexTabWidget tabWidget;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final View gamesTabStatusBarHolder;

    /**
     * Takes the views in bind's lookup order; the banner and the frag_games_tab_dw layout are
     * accepted but not stored.
     */
    public FragmentHomeTabGamesBinding(@NonNull LinearLayout rootView, @NonNull Banner fragGamesContentBanner,
            @NonNull JBUIRoundConstraintLayout fragGamesContentSearch, @NonNull LinearLayout fragGamesTabDw,
            @NonNull ImageView fragGamesTabDwLine, @NonNull JBUIRoundView fragGamesTabRedPoint,
            @NonNull RelativeLayout fragGamesTabRlDw, @NonNull TopIndexTabWidget fragGamesTabWidget,
            @NonNull ViewPager2 fragGamesViewPager, @NonNull View gamesTabStatusBarHolder) {
        this.rootView = rootView;
        this.searchContainer = fragGamesContentSearch;
        this.fragGamesTabDwLine = fragGamesTabDwLine;
        this.tabRedPoint = fragGamesTabRedPoint;
        this.tabDownloadLayout = fragGamesTabRlDw;
        this.tabWidget = fragGamesTabWidget;
        this.viewPager = fragGamesViewPager;
        this.gamesTabStatusBarHolder = gamesTabStatusBarHolder;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passing attachToParent as true needs a non-null parent, because parent.addView is called on
     * it directly.
     */
    @NonNull
    public static FragmentHomeTabGamesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach set to false returns the layout root itself, which bind requires;
        // the parent only supplies layout params until addView runs.
        View root = inflater.inflate(R.layout.fragment_home_tab_games, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeTabGamesBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so the error after a break names the view that was
        // missing.
        int id;
        missingId: {
            id = R.id.frag_games_content_banner;
            // The lookup searches rootView's descendants, not rootView itself.
            Banner fragGamesContentBanner = ViewBindings.findChildViewById(rootView, id);
            if (fragGamesContentBanner == null) {
                break missingId;
            }

            id = R.id.frag_games_content_search;
            JBUIRoundConstraintLayout fragGamesContentSearch = ViewBindings.findChildViewById(rootView, id);
            if (fragGamesContentSearch == null) {
                break missingId;
            }

            id = R.id.frag_games_tab_dw;
            LinearLayout fragGamesTabDw = ViewBindings.findChildViewById(rootView, id);
            if (fragGamesTabDw == null) {
                break missingId;
            }

            id = R.id.frag_games_tab_dw_line;
            ImageView fragGamesTabDwLine = ViewBindings.findChildViewById(rootView, id);
            if (fragGamesTabDwLine == null) {
                break missingId;
            }

            id = R.id.frag_games_tab_red_point;
            JBUIRoundView fragGamesTabRedPoint = ViewBindings.findChildViewById(rootView, id);
            if (fragGamesTabRedPoint == null) {
                break missingId;
            }

            id = R.id.frag_games_tab_rl_dw;
            RelativeLayout fragGamesTabRlDw = ViewBindings.findChildViewById(rootView, id);
            if (fragGamesTabRlDw == null) {
                break missingId;
            }

            id = R.id.frag_games_tab_widget;
            TopIndexTabWidget fragGamesTabWidget = ViewBindings.findChildViewById(rootView, id);
            if (fragGamesTabWidget == null) {
                break missingId;
            }

            id = R.id.frag_games_view_pager;
            ViewPager2 fragGamesViewPager = ViewBindings.findChildViewById(rootView, id);
            if (fragGamesViewPager == null) {
                break missingId;
            }

            id = R.id.games_tab_status_bar_holder;
            View gamesTabStatusBarHolder = ViewBindings.findChildViewById(rootView, id);
            if (gamesTabStatusBarHolder == null) {
                break missingId;
            }

            // Runs only when all nine lookups found a view; the cast assumes a LinearLayout root.
            return new FragmentHomeTabGamesBinding((LinearLayout) rootView, fragGamesContentBanner, fragGamesContentSearch,
                    fragGamesTabDw, fragGamesTabDwLine, fragGamesTabRedPoint, fragGamesTabRlDw, fragGamesTabWidget,
                    fragGamesViewPager, gamesTabStatusBarHolder);
        }
        // Only reached by a break; the numeric id is turned into its resource name so the message
        // is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
