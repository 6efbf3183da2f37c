/*
 * Shows one exercise's description in a single-row RecyclerView, under a toolbar titled with the
 * name of the exercise's muscle group. setupViews reads the exercise by the "exerciseServerId"
 * argument and looks up its muscle group by server id. The adapter is built only after exercise is
 * set, because its constructor binds the exercise. The toolbar's back arrow behaves like the back
 * button.
 */
package by.soldalio.mobiletrainer.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ExerciseDBService;
import by.soldalio.mobiletrainer.service.data.MuscleGroupService;
import by.soldalio.mobiletrainer.ui.view.ExerciseDescriptionHolder;

import com.smartfit.personaltrainer.R;

public class ExerciseDescriptionFragment extends BaseFragment {
    protected RecyclerView recyclerView;
    protected ExerciseDBService exerciseService;
    protected MuscleGroupService muscleGroupService;
    protected TextView descriptionView;
    /**
     * Has to be set before ExerciseItemAdapter is created, since the adapter's constructor binds
     * this exercise.
     */
    protected Exercise exercise;
    private Toolbar exerciseToolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exercise_description;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        setToolbarShadowVisible(false);
        navigation.setToolbarMode(Navigation.ToolbarMode.OVERLAP);
        toolbar.setVisibility(View.GONE);
    }

    @Override
    protected void bindViews(View view) {
        exerciseToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) view.findViewById(R.id.scrollableRecyclerView);
        descriptionView = (TextView) view.findViewById(R.id.subToolbarTextView);
    }

    @Override
    protected void setupViews() {

        // Requires arguments holding the server id. Both the exercise and its muscle group have to
        // exist, since their names are read with no null checks.
        String exerciseServerId = getArguments().getString("exerciseServerId");
        DbServiceManager dbManager = DbServiceManager.getInstance();
        exerciseService = dbManager.getService(ExerciseDBService.class);
        muscleGroupService = dbManager.getService(MuscleGroupService.class);
        exercise = exerciseService.readByServerId(exerciseServerId);
        exerciseToolbar.setTitle(muscleGroupService.readByServerId(exercise.getMuscleGroupServerId()).getName().toString());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created after exercise is loaded so the holder binds the right exercise.
        recyclerView.setAdapter(new ExerciseItemAdapter(getActivity()));
        descriptionView.setText(exercise.getName().toString());
        exerciseToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        exerciseToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.statusbar_red;
    }

    // single-item adapter that always returns the one pre-bound description holder
    private class ExerciseItemAdapter extends RecyclerView.Adapter {

        /**
         * Created and bound once in the constructor; onCreateViewHolder returns this same
         * instance, and it is never bound again.
         */
        private ExerciseDescriptionHolder itemHolder;

        public ExerciseItemAdapter(Context context) {
            // Inflated without a parent; the RecyclerView attaches it when onCreateViewHolder
            // returns the holder.
            View view = LayoutInflater.from(context).inflate(R.layout.item_exercise_description, null, false);
            itemHolder = new ExerciseDescriptionHolder(view);
            itemHolder.bind(exercise);
        }

        @Override
        public int getItemCount() {
            // Exactly one row, so onCreateViewHolder receives the pre-bound holder for it.
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ExerciseDescriptionHolder) holder, position);
        }

        /**
         * Empty because the holder was already bound in the constructor.
         */
        public void bindItem(ExerciseDescriptionHolder holder, int position) {
        }

        public ExerciseDescriptionHolder createItemHolder(ViewGroup parent, int viewType) {
            return itemHolder;
        }

    }
}
