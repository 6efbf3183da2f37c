/*
 * Lists the exercises of one muscle group template in a RecyclerView with checkable entries.
 * setupViews reads the group id and page index from the arguments, loads the group from the
 * database, and builds the adapter with the id set prepared by setSelectedIds or
 * onActivityCreated. Tapping an entry opens the exercise description and posts an IntHolder of -2
 * on the EventBus. onEvent updates the icons of the laid-out holders from an IntHolder value, and
 * refreshBindings walks the list until it finds a checked entry and shows its hint.
 * onSaveInstanceState stores the adapter's base and isolation template ids under two keys that
 * onActivityCreated reads back.
 */
package by.soldalio.mobiletrainer.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import by.soldalio.mobiletrainer.dao.model.ExerciseTemplate;
import by.soldalio.mobiletrainer.dao.model.MuscleGroupTemplate;
import by.soldalio.mobiletrainer.holder.IntHolder;
import by.soldalio.mobiletrainer.program.ImageLoader;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.MuscleGroupTemplateService;
import by.soldalio.mobiletrainer.ui.BaseRecyclerAdapter;
import by.soldalio.mobiletrainer.ui.MuscleGroupExerciseAdapter;

import com.smartfit.personaltrainer.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MuscleGroupFragment extends BaseFragment {

    protected RecyclerView exerciseList;
    protected long muscleGroupId;
    protected int pageIndex;
    private MuscleGroupExerciseAdapter adapter;
    private Set<Long> selectedIds;

    /**
     * Walks adapter positions starting at lastPosition. When a holder is missing, it scrolls there
     * and retries from that same position. Otherwise it stops at the first checked selectable
     * holder and shows its hint anchored to the list. If no holder is checked, the loop ends
     * without a dialog.
     */
    private void ensureHolderBound(int lastPosition) {
        for (int i = lastPosition; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = exerciseList.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                // The holder is not laid out yet: scroll further and retry shortly after
                final int next = i;
                exerciseList.scrollToPosition(next);

                // The retry runs on the main thread 10 ms later and resumes from where this
                // pass stopped.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MuscleGroupFragment.this.ensureHolderBound(next);
                    }
                }, 10);
                // Returning here leaves the posted retry as the only continuation of the walk.
                // Without it, the loop would keep testing positions that also have no holder yet.
                return;
            } else if (holder instanceof MuscleGroupExerciseAdapter.SelectableExerciseHolder) {
                MuscleGroupExerciseAdapter.SelectableExerciseHolder selectableHolder = (MuscleGroupExerciseAdapter.SelectableExerciseHolder) holder;
                if (selectableHolder.isChecked()) {
                    selectableHolder.showHintDialog(exerciseList);
                    return;
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_muscle_group_template;
    }

    @Override
    protected void bindViews(View rootView) {
        exerciseList = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    }

    /**
     * A non-empty set given here keeps onActivityCreated from rebuilding the set from saved state.
     * setupViews passes the set to the adapter, so this must be called before the views are set
     * up.
     */
    public void setSelectedIds(Set<Long> selectedIds) {
        this.selectedIds = new HashSet<>();
        this.selectedIds = selectedIds;
    }

    /**
     * Copies the ids in list order. An empty list gives an empty array.
     */
    protected long[] extractIds(List<ExerciseTemplate> templates) {
        long[] ids = new long[templates.size()];
        for (int i = 0; i < templates.size(); i++) {
            ids[i] = templates.get(i).getId();
        }
        return ids;
    }

    @Override
    protected void setupViews() {
        // Both values come from the fragment arguments. A missing key reads as 0, the Bundle
        // default.
        muscleGroupId = getArguments().getLong("muscleGroupTemplateId");
        pageIndex = getArguments().getInt("page");
        MuscleGroupTemplate muscleGroup = DbServiceManager.getInstance().getService(MuscleGroupTemplateService.class).readById(muscleGroupId);
        adapter = new MuscleGroupExerciseAdapter(getActivity(), muscleGroup, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle data = new Bundle();
                // The position is taken from the click, and the cast assumes the clicked item is
                // an ExerciseTemplate.
                data.putString("exerciseServerId", ((ExerciseTemplate) adapter.getItem(position)).getExerciseServerId());
                navigation.replaceFragment(ExerciseDescriptionFragment.class, true, data);
                de.greenrobot.event.EventBus.getDefault().post(new IntHolder(-2));
            }
        }, selectedIds);
        exerciseList.setLayoutManager(new LinearLayoutManager(getActivity()));
        exerciseList.setAdapter(adapter);
        // The bottom spacing equals the action button size plus an extra-large indent, so the last
        // row can scroll past an area of that height.
        exerciseList.addItemDecoration(new BaseRecyclerAdapter.BottomSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.button_action_size) + getResources().getDimensionPixelSize(R.dimen.indent_xlarge)));
    }

    public List<ExerciseTemplate> getBaseExercises() {
        return adapter.getBaseTemplates();
    }

    public List<ExerciseTemplate> getIsolationExercises() {
        return adapter.getIsolationTemplates();
    }

    public void refreshBindings() {
        // Starts the hint search from the first position.
        ensureHolderBound(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A set supplied earlier through setSelectedIds takes priority. Otherwise the ids saved
        // for both lists are merged into one set. With no saved state, the set stays empty.
        if (selectedIds == null || selectedIds.isEmpty()) {
            selectedIds = new HashSet<>();
            if (savedInstanceState != null) {
                long[] ids = savedInstanceState.getLongArray("selectedBaseIds");
                for (long l : ids) {
                    selectedIds.add(l);
                }

                ids = savedInstanceState.getLongArray("selectedIsolationIds");
                for (long l : ids) {
                    selectedIds.add(l);
                }
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Each laid-out selectable holder gets an icon state that is true only when pageIndex lies
     * within one of value. For example, value 2 gives true on pages 1, 2 and 3 and false on page
     * 4. The -2 posted on item click gives false for any page index of 0 or above. Negative values
     * also clear the image loader caches.
     */
    public void onEvent(IntHolder index) {
        int value = index.getValue();
        int itemCount = exerciseList.getAdapter().getItemCount();
        for (int i = 0; i < itemCount; i++) {
            RecyclerView.ViewHolder holder = exerciseList.findViewHolderForLayoutPosition(i);
            if (!(holder instanceof MuscleGroupExerciseAdapter.SelectableExerciseHolder)) {
                continue;
            }

            ((MuscleGroupExerciseAdapter.SelectableExerciseHolder)holder).updateIcon((value - 1) <= pageIndex && (value + 1) >= pageIndex);
        }

        // Forces the icon on for the holder whose layout position equals the value. No holder is
        // found when that position is not laid out, and the step is skipped.
        RecyclerView.ViewHolder holder = exerciseList.findViewHolderForLayoutPosition(value);
        if (holder != null && holder instanceof MuscleGroupExerciseAdapter.SelectableExerciseHolder) {
            MuscleGroupExerciseAdapter.SelectableExerciseHolder selectableExerciseHolder = (MuscleGroupExerciseAdapter.SelectableExerciseHolder) holder;
            selectableExerciseHolder.updateIcon(true);
        }

        if (value < 0) {
            ImageLoader.getInstance().clearCaches();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onActivityCreated reads to rebuild the selected id set.
        outState.putLongArray("selectedBaseIds", extractIds(adapter.getBaseTemplates()));
        outState.putLongArray("selectedIsolationIds", extractIds(adapter.getIsolationTemplates()));
    }
}
