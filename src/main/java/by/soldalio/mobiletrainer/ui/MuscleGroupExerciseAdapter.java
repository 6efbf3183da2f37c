/*
 * Builds a checkbox list where the user picks exercises for one muscle group, within the group's
 * required counts of base exercises and all other exercises. The constructor sorts the group's
 * templates into two lists and two selection maps keyed by exercise server id. It then flattens
 * them into items, where String entries become header rows and ExerciseTemplate entries become
 * selectable rows, told apart by class in getItemViewType. Each checkbox toggle updates a
 * selection map, and a delayed full refresh rebinds every row so its enabled state follows how
 * many are picked. getBaseTemplates and getIsolationTemplates read the current selections.
 */
package by.soldalio.mobiletrainer.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.dao.model.ExerciseTemplate;
import by.soldalio.mobiletrainer.dao.model.MuscleGroupTemplate;
import by.soldalio.mobiletrainer.dialog.BaseHintDialog;

import com.smartfit.personaltrainer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MuscleGroupExerciseAdapter extends BaseRecyclerAdapter{
    /**
     * Mixed list of String headers and ExerciseTemplate rows in display order; getItemViewType
     * relies on headers being exactly String instances.
     */
    protected List<Object> items;

    protected MuscleGroupTemplate muscleGroup;

    /**
     * Current selections keyed by exercise server id, filled first by splitExercises and then
     * changed by checkbox toggles; a second template with the same server id replaces the first.
     */
    protected Map<String, ExerciseTemplate> baseSelected;
    protected Map<String, ExerciseTemplate> isolationSelected;
    /**
     * Lazily built map from a count of 1 to 10 to its counter string resource; counterWord fills
     * it on first use.
     */
    private Map<Integer, Integer> counterWords;

    public MuscleGroupExerciseAdapter(Context context, MuscleGroupTemplate group, OnItemClickListener listener, Set<Long> selectedIds) {
        super(listener);
        this.muscleGroup = group;

        List<ExerciseTemplate> templates = group.getExercisesTemplate();
        if(templates == null){
            templates = new ArrayList<>();
        }

        List<ExerciseTemplate> baseExercises = new ArrayList<>(templates.size());
        List<ExerciseTemplate> isolationExercises = new ArrayList<>(templates.size());
        // splitExercises also creates baseSelected and isolationSelected, so it must run before
        // any row is bound.
        splitExercises(baseExercises, isolationExercises, group, templates, selectedIds);

        items = new ArrayList<>(templates.size() + 2);

        // A single combined header appears only when one of the two required counts is zero.
        // Example: base 2 and isolation 0 give one group header for 2 followed only by base rows;
        // base 2 and isolation 1 give no group header but a base header and an isolation header;
        // both 0 give a header for 0 with empty words and no rows.
        if(group.getRequiredBaseExerciseCount() == 0 || group.getRequiredIsolationExerciseCount() == 0){
            items.add(buildGroupHeader(context, group.getRequiredBaseExerciseCount() + group.getRequiredIsolationExerciseCount()));
        }

        // Rows of a kind are listed only when that kind is required at all, and its own header is
        // added only when the other kind is required too.
        if(group.getRequiredBaseExerciseCount() != 0){
            if(group.getRequiredIsolationExerciseCount() != 0){
                items.add(buildBaseHeader(context, group.getRequiredBaseExerciseCount()));
            }
            for(ExerciseTemplate template : baseExercises){
                items.add(template);
            }
        }

        if(group.getRequiredIsolationExerciseCount() != 0){
            if(group.getRequiredBaseExerciseCount() != 0){
                items.add(buildIsolationHeader(context, group.getRequiredIsolationExerciseCount()));
            }

            for(ExerciseTemplate template : isolationExercises){
                items.add(template);
            }
        }

    }

    private void initCounterWords() {
        counterWords=new HashMap<>();
        counterWords.put(1,R.string.counter_one);
        counterWords.put(2,R.string.counter_two);
        counterWords.put(3,R.string.counter_three);
        counterWords.put(4,R.string.counter_four);
        counterWords.put(5, R.string.counter_five);
        counterWords.put(6, R.string.counter_six);
        counterWords.put(7, R.string.counter_seven);
        counterWords.put(8, R.string.counter_eight);
        counterWords.put(9, R.string.counter_nine);
        counterWords.put(10, R.string.counter_ten);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the layout id itself, which newViewHolder inflates directly.
        Class<?> clazz = items.get(position).getClass();
        if(clazz == String.class){
            return R.layout.item_exercise_group_header;
        }
        return R.layout.item_exercise_selectable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Formats the combined header from the counter and exercise words for count; both words are
     * empty strings outside 1 to 10.
     */
    protected String buildGroupHeader(Context context, int count) {
        return context.getString(R.string.exercises_select_header_template_not_type, counterWord(context, count), exerciseWord(context, count));
    }

    /**
     * Templates whose exercise is null are dropped from both lists. Any type other than BASE lands
     * in the isolation list, and its preselection goes into isolationSelected.
     */
    protected void splitExercises(List<ExerciseTemplate> base, List<ExerciseTemplate> isolation, MuscleGroupTemplate group, List<ExerciseTemplate> templates, Set<Long> selectedIds) {
        baseSelected = new HashMap<>();
        isolationSelected = new HashMap<>();
        for(ExerciseTemplate template : templates){
            if(template.getExercise() == null){
                continue;
            }
            // every exercise that is not a base one goes to the isolation list
            if(template.getExercise().getType() == Exercise.Type.BASE){
                base.add(template);
                if(isPreselected(selectedIds, template, group)){
                    baseSelected.put(template.getExerciseServerId(), template);
                }
            } else {
                isolation.add(template);
                if(isPreselected(selectedIds, template, group)){
                    isolationSelected.put(template.getExerciseServerId(), template);
                }
            }
        }
    }

    /**
     * && binds tighter than ||, so a template is preselected when its id is in selectedIds, when
     * it is required, or when it is a default choice and selectedIds does not hold exactly as many
     * ids as the group requires. Example: required 2 + 1 with three passed ids ignores defaults;
     * with two passed ids defaults join them.
     */
    protected boolean isPreselected(Set<Long> selectedIds, ExerciseTemplate template, MuscleGroupTemplate group){
        return selectedIds.contains(template.getId())
                || group.getRequiredBaseExerciseCount() + group.getRequiredIsolationExerciseCount() != selectedIds.size() && template.getSelectDefault()
                || template.getRequired();
    }

    /**
     * Fills the header template with the counter word, the base label chosen by count
     * (counter_exercise_base for 1, counter_exercises_base otherwise) and the exercise word for
     * count.
     */
    protected String buildBaseHeader(Context context, int count) {
        String counter = counterWord(context, count);
        String exercise = exerciseWord(context, count);
        return context.getString(R.string.exercises_select_header_template, counter, count==1? context.getString(R.string.counter_exercise_base):context.getString(R.string.counter_exercises_base), exercise);
    }

    @Override
    protected BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the two layouts yields a null holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        BaseViewHolder holder = null;
        switch (viewType){
            case R.layout.item_exercise_group_header:
                holder = new GroupHeaderHolder(view);
                break;
            case R.layout.item_exercise_selectable:
                holder = new SelectableExerciseHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Same as buildBaseHeader, but with the isolation labels.
     */
    protected String buildIsolationHeader(Context context, int count) {
        String counter = counterWord(context, count);
        String exercise = exerciseWord(context, count);
        return context.getString(R.string.exercises_select_header_template, counter, count==1? context.getString(R.string.counter_exercise_isolation):context.getString(R.string.counter_exercises_isolation), exercise);
    }

    /**
     * Shared by every row's listener: true from a toggle until the delayed refresh runs, and while
     * it is set any further toggle is reverted.
     */
    private boolean updating = false;

    public class SelectableExerciseHolder extends ExerciseDictionaryAdapter.ExerciseViewHolder{

        protected CheckBox checkBox;

        public SelectableExerciseHolder(View itemView) {
            super(itemView);
        }

        /**
         * Anchors the hint dialog at the checkbox's window position and measured size, so the
         * checkbox should already be laid out; dismissing it scrolls the list back to the top. The
         * context cast requires an AppCompatActivity, otherwise it throws ClassCastException.
         */
        public void showHintDialog(final RecyclerView recyclerView){
            int[] location = new int[2];
            checkBox.getLocationInWindow(location);
            BaseHintDialog baseHintDialog=BaseHintDialog.newInstance(location,checkBox.getMeasuredWidth(),checkBox.getMeasuredHeight(),new BaseHintDialog.HintDismissListener() {
                @Override
                public void onHintDismissed() {
                    recyclerView.scrollToPosition(0);
                }
            });
            baseHintDialog.show(((android.support.v7.app.AppCompatActivity)context).getSupportFragmentManager(),"");
        }

        @Override
        protected void findViews(View itemView) {
            super.findViews(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        }

        @Override
        public void bindItem(Object item) {
            ExerciseTemplate template = ((ExerciseTemplate)item);
            super.bindItem(template.getExercise());
            // Clearing the old listener first keeps the setChecked calls below, on a recycled
            // holder, from firing the previous row's listener and changing the selection maps.
            checkBox.setOnCheckedChangeListener(null);
            // Required exercises are always checked and locked, and get no listener.
            if(template.getRequired()){
                checkBox.setChecked(true);
                checkBox.setEnabled(false);
            } else {
                // Starts unchecked and disabled; a type other than BASE or ISOLATION keeps this
                // state, and its listener finds no map to change.
                checkBox.setChecked(false);
                checkBox.setEnabled(false);
                switch (template.getExercise().getType()){
                    case BASE:
                        syncBaseState(template.getExerciseServerId());
                        break;
                    case ISOLATION:
                        syncIsolationState(template.getExerciseServerId());
                        break;
                }
                checkBox.setOnCheckedChangeListener(new CheckedChangeListener(template));
            }
        }

        /**
         * Once base selections reach the required count, only checked boxes stay enabled, so they
         * can be unchecked but no new one ticked. Example: required 2 with two selected disables
         * every unchecked base row; unchecking one re-enables them after the refresh. Required
         * templates count toward the total.
         */
        protected void syncBaseState(String id){
            checkBox.setChecked(baseSelected.containsKey(id));
            if(baseSelected.size() >= muscleGroup.getRequiredBaseExerciseCount()){
                checkBox.setEnabled(checkBox.isChecked());
            } else {
                checkBox.setEnabled(true);
            }
        }

        /**
         * Same rule as syncBaseState, applied to isolationSelected and the isolation requirement.
         */
        protected void syncIsolationState(String id){
            checkBox.setChecked(isolationSelected.containsKey(id));
            if(isolationSelected.size() >= muscleGroup.getRequiredIsolationExerciseCount()){
                checkBox.setEnabled(checkBox.isChecked());
            } else {
                checkBox.setEnabled(true);
            }
        }

        public boolean isChecked(){
            return checkBox.isChecked();
        }

    }

    public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

        protected ExerciseTemplate template;

        public CheckedChangeListener(ExerciseTemplate template) {
            this.template = template;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reverts the new state while a refresh is pending; CompoundButton does not re-notify
            // listeners from inside its own callback, so this does not recurse.
            if(updating){
                buttonView.setChecked(!isChecked);
                return;
            }
            Map<String, ExerciseTemplate> container = null;
            switch (template.getExercise().getType()){
                case BASE:
                    container = baseSelected;
                    break;
                case ISOLATION:
                    container = isolationSelected;
                    break;
            }
            if(container != null) {
                if (isChecked) {
                    container.put(template.getExerciseServerId(), template);
                } else {
                    container.remove(template.getExerciseServerId());
                }
            }
            // Handler() binds to the looper of the calling thread, here the UI thread delivering
            // checkbox events, so the refresh runs there.
            updating = true;
            // notifyDataSetChanged() runs 300 ms later, and only after it does new toggles take effect
            // again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rebinding every row re-runs syncBaseState and syncIsolationState, so enabled
                    // states follow the new selection counts.
                    notifyDataSetChanged();
                    updating = false;
                }
            }, 300);
        }
    }

    /**
     * Shows a header String built in the constructor; bindItem assumes the item is a String.
     */
    public class GroupHeaderHolder extends BaseViewHolder{

        protected TextView nameView;

        public GroupHeaderHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViews(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.nameTextView);
        }

        @Override
        public void bindItem(Object item) {
            nameView.setText((String)item);
        }
    }

    /**
     * Header rows have their click listener cleared after the base holder is made, so tapping a
     * header does nothing even if one was attached.
     */
    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType){
        BaseViewHolder holder = super.createHolder(parent, viewType);
        switch (viewType){
            case R.layout.item_exercise_group_header:
                holder.itemView.setOnClickListener(null);
                break;
        }
        return holder;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the counter string for 1 to 10 and an empty string for any other number, such as 0
     * when neither kind is required.
     */
    protected String counterWord(Context context, int number){
        if(counterWords==null||counterWords.isEmpty()){
            initCounterWords();
        }
        if(counterWords.containsKey(number)){
            return context.getString(counterWords.get(number));
        }
        return "";
    }

    /**
     * Picks one of three word forms by count: counter_exercise for 1, counter_exercises for 2 to
     * 4, counter_exercises2 for 5 to 10; outside 1 to 10 it returns an empty string before id is
     * used.
     */
    protected String exerciseWord(Context context, int number){
        if(number>10||number<1){
            return "";
        }
        int id = 0;
        if(number  >= 5 && number <= 10) {
            id = R.string.counter_exercises2;
        } else if(number> 1 && number< 5){
            id= R.string.counter_exercises;
        } else if(number == 1) {
            id = R.string.counter_exercise;
        }
        return context.getString(id);
    }

    /**
     * Returns a new list, so callers can change it without touching the selection; HashMap gives
     * the values no defined order.
     */
    public List<ExerciseTemplate> getBaseTemplates(){
        return new ArrayList<>(baseSelected.values());
    }

    public List<ExerciseTemplate> getIsolationTemplates(){
        return new ArrayList<>(isolationSelected.values());
    }
}
