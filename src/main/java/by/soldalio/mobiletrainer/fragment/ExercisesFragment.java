/*
 * Shows the exercises of one muscle group as a vertical list and opens the description screen for
 * a tapped exercise. The group id comes from the fragment arguments. setupViews reads the matching
 * exercises once through ExerciseDBService and hands that same list to the adapter, so a click
 * position indexes straight into it. Navigation is resolved from the host activity on the first
 * click if it was not already set.
 */
package by.soldalio.mobiletrainer.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import by.soldalio.mobiletrainer.ui.BaseRecyclerAdapter;
import by.soldalio.mobiletrainer.ui.ExerciseDictionaryAdapter;
import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ExerciseDBService;

import com.smartfit.personaltrainer.R;

import java.util.List;

public class ExercisesFragment extends BaseFragment {
    protected RecyclerView recyclerView;
    protected String muscleGroupId;
    protected ExerciseDBService exerciseService;
    protected List<Exercise> exercises;
    protected ExerciseDictionaryAdapter exercisesAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exercises;
    }

    @Override
    protected void bindViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    }

    @Override
    protected void setupViews() {
        Bundle args = getArguments();
        // Requires arguments to be set: without them getArguments returns null and this line
        // throws. The key must match the one the caller used.
        this.muscleGroupId = args.getString("muscleGroupId");
        this.exerciseService = DbServiceManager.getInstance().getService(ExerciseDBService.class);
        exercises = exerciseService.readByMuscleGroupServerId(this.muscleGroupId);
        exercisesAdapter = new ExerciseDictionaryAdapter(exercises, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle arguments = new Bundle();
                // The position indexes the exercises list that was given to the adapter, so both
                // must stay the same list.
                arguments.putString("exerciseServerId", exercises.get(position).getServerId());
                // If navigation is not set yet, the host activity is used when it implements
                // Navigation; otherwise the tap is ignored.
                if (navigation == null) {
                    if (getActivity() instanceof Navigation) {
                        navigation = (Navigation) getActivity();
                    } else {
                        return;
                    }
                }
               navigation.replaceFragment(ExerciseDescriptionFragment.class, true, arguments);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(exercisesAdapter);
        // Two decorations add a small top gap and a larger bottom gap, both sized in pixels from
        // dimension resources.
        recyclerView.addItemDecoration(new BaseRecyclerAdapter.TopSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.indent_ssmall)));
        recyclerView.addItemDecoration(new BaseRecyclerAdapter.BottomSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.indent_medium)));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle args = outState != null ? outState : new Bundle();
        // Writes the group id under the same key the arguments use.
        args.putString("muscleGroupId", muscleGroupId);
        super.onSaveInstanceState(args);
    }
}
