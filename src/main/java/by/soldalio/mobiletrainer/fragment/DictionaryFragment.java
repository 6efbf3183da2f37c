/*
 * Shows muscle groups as pages of a ViewPager with a tab strip, each page built by
 * MuscleGroupPagerAdapter. setupViews loads the settings and reads two optional arguments: an
 * array of group server ids and a hitch flag. With ids it loads just those groups; with none it
 * loads every group except the excluded ids. In hitch mode a hint that depends on the user's
 * gender appears after a short delay, and the toolbar info button, visible only in hitch mode for
 * users who are not female, shows another hint when tapped. The fragment's own toolbar is handed
 * to navigation in setupViews and again each time the screen style is applied.
 */
package by.soldalio.mobiletrainer.fragment;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import by.soldalio.mobiletrainer.dao.model.MuscleGroup;
import by.soldalio.mobiletrainer.dialog.HitchHintDialog;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.ImageLoader;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.MuscleGroupService;
import by.soldalio.mobiletrainer.ui.pager.MuscleGroupPagerAdapter;

import com.astuetz.PagerSlidingTabStrip;
import com.smartfit.personaltrainer.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DictionaryFragment extends BaseFragment {

    protected ViewPager pager;
    protected PagerSlidingTabStrip tabStrip;
    protected MuscleGroupPagerAdapter adapter;
    protected MuscleGroupService muscleGroupService;
    protected Toolbar dictionaryToolbar;
    protected List<MuscleGroup> muscleGroups;
    /**
     * Filled only by loadAllGroups; it stays null when explicit groups are given.
     */
    protected Set<String> excludedServerIds;
    protected boolean hitchMode = false;
    protected Settings userInfo;

    private void loadGroups(String[] groups) {
        // Replaces muscleGroups with the groups readByServerIds returns for the given server ids.
        muscleGroups = muscleGroupService.readByServerIds(Arrays.asList(groups));
    }

    /**
     * Appends to the list created in setupViews, so it has to run after muscleGroups is set; the
     * excluded ids are rebuilt on every call.
     */
    private void loadAllGroups() {
        initExcludedServerIds();
        List<MuscleGroup> groups = muscleGroupService.readAll();
        for (MuscleGroup group : groups) {
            if (!excludedServerIds.contains(group.getServerId())) muscleGroups.add(group);
        }
    }

    // server ids of groups left out of the full list
    private void initExcludedServerIds() {
        excludedServerIds = new HashSet<>();
        excludedServerIds.add("warmupex");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dictionary;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setVisibility(View.GONE);
        this.navigation.setToolbarMode(Navigation.ToolbarMode.OVERLAP);
        setToolbarShadowVisible(false);
    }

    @Override
    protected void bindViews(View view) {
        pager = (ViewPager) view.findViewById(R.id.dictionaryViewPager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pagerTabs);
        dictionaryToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        infoToolbarView = view.findViewById(R.id.infoToolbar);
    }

    private View infoToolbarView;

    @Override
    protected void setupViews() {
        userInfo = Settings.getInstance();
        userInfo.loadSettings();
        muscleGroupService = DbServiceManager.getInstance().getService(MuscleGroupService.class);
        muscleGroups = new ArrayList<>();
        // Starts empty, so with no arguments the all-groups branch below runs; a null array read
        // from the bundle is handled there too.
        String[] groups = new String[0];
        if (getArguments() != null) {
            groups = getArguments().getStringArray("ARG_GROUPS_ARRAY");
            hitchMode = getArguments().getBoolean("ARG_HITCH", false);
        }

        if (hitchMode) {
            // Waits 300 ms before showing the hint. getActivity is read only when the runnable
            // runs. The state may be saved by then (the user left with Home): the hint is added
            // all the same and shows on return.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    HitchHintDialog.newInstance(userInfo.isFemale() ? R.string.hitch_hint_female : R.string.hitch_hint_male).showAllowingStateLoss(getActivity().getSupportFragmentManager());
                }
            }, 300);

        }
        // A null or empty id array means all groups, for example when there are no arguments or
        // ARG_GROUPS_ARRAY is missing. One or more ids limit the pages to those groups.
        if (groups == null || groups.length < 1) loadAllGroups();
        else loadGroups(groups);
        adapter = new MuscleGroupPagerAdapter(getChildFragmentManager(), muscleGroups, navigation);
        pager.setAdapter(adapter);
        tabStrip.setViewPager(pager);
        dictionaryToolbar.setTitle(R.string.dictionary_title);

        // The fragment's own titled toolbar is used in place of the shared one hidden in
        // setupToolbar.
        navigation.setToolbar(dictionaryToolbar);


        infoToolbarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same 300 ms delay and detached check as the hitch hint, but this one shows
                // the info hint.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        HitchHintDialog.newInstance(R.string.hitch_hint_info).showAllowingStateLoss(getActivity().getSupportFragmentManager());
                    }
                }, 300);

            }
        });
        // INVISIBLE rather than GONE keeps the button's space in the toolbar layout when it is
        // hidden.
        infoToolbarView.setVisibility(hitchMode && !userInfo.isFemale() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.statusbar_red;
    }

    @Override
    public void applyScreenStyle() {
        super.applyScreenStyle();
        // Re-sets the fragment's own toolbar every time the style is applied, not only during
        // first setup.
        navigation.setToolbar(dictionaryToolbar);
    }

    @Override
    public void onStop() {
        // The shared image cache is trimmed on every stop, before the base class handles onStop.
        ImageLoader.getInstance().trimCache();
        super.onStop();
    }
}
