/*
 * Lays out a training day's results as RecyclerView rows, building the program list so that each
 * group of exercise programs collapses into a single GroupedExerciseProgram row. Rows after the
 * warm-up and before the last get a timer layout and an ExerciseItemHolder. The other rows get the
 * plain result layout and an ExerciseProgramHolder. Both holders receive the day, the result
 * listener and the page timer.
 */
package by.soldalio.mobiletrainer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.WarmUpHitch;
import by.soldalio.mobiletrainer.model.GroupedExerciseProgram;
import by.soldalio.mobiletrainer.training.view.ExerciseItemHolder;
import by.soldalio.mobiletrainer.training.view.ExerciseProgramHolder;
import by.soldalio.mobiletrainer.ui.pager.TrainingDayPagerAdapter;

import com.smartfit.personaltrainer.R;

import java.util.List;

public class TrainingResultAdapter2 extends TrainingResultAdapter {

    /**
     * Page listener handed to every holder built in newViewHolder.
     */
    protected TrainingDayPagerAdapter.PageListener timer;

    public TrainingResultAdapter2(DayProgram day, WarmUpHitch warmUpHitch, List<WarmUpHitch> warmUpHitchCircle, OnItemClickListener listener, ResultListener resultListener, TrainingDayPagerAdapter.PageListener timer) {
        super(day, warmUpHitch, warmUpHitchCircle, listener, resultListener);
        this.timer = timer;
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0, the warm-up if there is one, and the last position use the plain result
        // layout, and every position in between uses the timer layout. Example: with 6 items and
        // a warm-up, positions 2 to 4 get the timer; without one, positions 1 to 4.
        if(position > warmUpCount && position != getItemCount()-1){
            return R.layout.item_exercise_training_result_timer;
        }
        return R.layout.item_exercise_training_result;
    }

    @Override
    protected void addDayPrograms(DayProgram day) {
        GroupedExerciseProgram groupedExerciseProgram = new GroupedExerciseProgram();
        // Walks the programs in order; a non-null position marks the start of a row and
        // getLastInGroup marks its end. Example: A (position 1, not last, 3 done), B (no position,
        // not last, 2 done), C (no position, last, 4 done) give one grouped row holding A, B and C
        // with 9 completed and C's result.
        for (int i=0; i<day.getExercisesProgram().size(); i++){

            ExerciseProgram exerciseProgram = day.getExercisesProgram().get(i);
            // A positioned program that is also last in its group forms a row by itself.
            if (exerciseProgram.getLastInGroup() && exerciseProgram.getPosition()!=null) {
                items.add(exerciseProgram);
            } else if ((!exerciseProgram.getLastInGroup()&&(exerciseProgram.getPosition()!=null))){
                // A positioned program that is not last opens a new group, which copies its fields
                // and includes it.
                groupedExerciseProgram = new GroupedExerciseProgram(exerciseProgram);
                groupedExerciseProgram.getPrograms().add(exerciseProgram);
                groupedExerciseProgram.setPosition(exerciseProgram.getPosition());
                groupedExerciseProgram.setType(exerciseProgram.getType());
                groupedExerciseProgram.setExercise(exerciseProgram.getExercise());
                groupedExerciseProgram.setNumberCompleted(exerciseProgram.getNumberCompleted());
            } else if (!exerciseProgram.getLastInGroup()&&exerciseProgram.getPosition()==null) {
                groupedExerciseProgram.getPrograms().add(exerciseProgram);
                // If either count is null the running total becomes 0 rather than skipping that
                // program, and later programs add to that 0.
                int total=0;
                if(groupedExerciseProgram.getNumberCompleted()!=null&&exerciseProgram.getNumberCompleted()!=null){
                    total = groupedExerciseProgram.getNumberCompleted()+exerciseProgram.getNumberCompleted();
                }
                groupedExerciseProgram.setNumberCompleted(total);
            } else if (exerciseProgram.getLastInGroup()&&exerciseProgram.getPosition()==null) {
                // The last program closes the group: its result becomes the group's result, and
                // only now is the group added as a row, so a group that never reaches a last
                // program is not shown.
                groupedExerciseProgram.getPrograms().add(exerciseProgram);
                groupedExerciseProgram.setResult(exerciseProgram.getResult());
                int total=0;
                if(groupedExerciseProgram.getNumberCompleted()!=null&&exerciseProgram.getNumberCompleted()!=null){
                    total = groupedExerciseProgram.getNumberCompleted()+exerciseProgram.getNumberCompleted();
                }
                groupedExerciseProgram.setNumberCompleted(total);
                items.add(groupedExerciseProgram);
            }

        }

    }

    @Override
    protected BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        ExerciseProgramHolder holder=null;
        switch (viewType){
            case R.layout.item_exercise_training_result:
                holder = new ExerciseProgramHolder(view,day, resultListener, timer);
                break;
            case R.layout.item_exercise_training_result_timer:
                // ExerciseItemHolder is stored as ExerciseProgramHolder, so it must stay a
                // subclass of it. An unknown viewType returns null.
                holder = new ExerciseItemHolder(view,day, resultListener, timer);
                break;
        }

        return holder;
    }
}
