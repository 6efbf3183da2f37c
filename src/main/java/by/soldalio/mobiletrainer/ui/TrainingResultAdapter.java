/*
 * Builds the rows of a training day's result screen as one flat list of ExerciseProgram. The list
 * holds a made-up rest-time row, then an optional warm-up row, then the day's programs, then
 * programs built from the warm-up hitches. The constructor gets its services and the current
 * program id from DbServiceManager, so the database layer must be ready first. Every row uses the
 * same layout with an ExerciseProgramHolder. resetAll zeroes progress on exercise and hitch rows;
 * hitch progress is written through HitchProgramService.
 */
package by.soldalio.mobiletrainer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.HitchProgram;
import by.soldalio.mobiletrainer.dao.model.I18n;
import by.soldalio.mobiletrainer.dao.model.WarmUpHitch;
import by.soldalio.mobiletrainer.service.ExerciseProgramBuilder;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ExerciseDBService;
import by.soldalio.mobiletrainer.service.data.HitchProgramService;
import by.soldalio.mobiletrainer.service.data.ProgramParameterService;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.service.program.ExerciseWeightChecker;
import by.soldalio.mobiletrainer.training.view.ExerciseProgramHolder;

import com.smartfit.personaltrainer.R;

import java.util.ArrayList;
import java.util.List;

public class TrainingResultAdapter extends BaseRecyclerAdapter {

    protected DayProgram day;
    protected WarmUpHitch warmUp;
    protected List<WarmUpHitch> warmUps;
    protected List<ExerciseProgram> items;
    protected List<ExerciseProgram> hitchPrograms;
    protected ExerciseProgramBuilder hitchMapper;
    protected ProgramParameterService programParameterService;
    protected ProgramService programService;
    protected long programId;
    private ExerciseDBService exerciseService;
    /**
     * 0 or 1. Row 0 is always the rest-time row, so with a warm-up and 3 day programs, the day
     * programs fill rows 2 to 4 and the hitches start at row 5.
     */
    protected int warmUpCount = 0;
    protected ResultListener resultListener;
    /**
     * Number of hitch rows at the end of items, 0 when warmUps is null or empty.
     */
    private int hitchCount = 0;

    public TrainingResultAdapter(DayProgram day, WarmUpHitch warmUp, List<WarmUpHitch> warmUps, OnItemClickListener listener, ResultListener resultListener) {
        super(listener);
        this.warmUp = warmUp;
        this.day = day;
        this.warmUps = warmUps;

        DbServiceManager dbServiceManager = DbServiceManager.getInstance();
        exerciseService = dbServiceManager.getService(ExerciseDBService.class);
        programParameterService = dbServiceManager.getService(ProgramParameterService.class);
        programService = dbServiceManager.getService(ProgramService.class);
        programId = programService.getCurrentProgram().getId();


        items = new ArrayList<>();
        // Order matters: each add appends to items, and the order of these calls sets the row
        // positions described above.
        addTimeRelaxItem();
        addWarmUp();
        addDayPrograms(day);
        addHitches();
        // Assigned after the rows are built; holders receive it only when newViewHolder runs
        // later.
        this.resultListener = resultListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected void addDayPrograms(DayProgram day) {
        if (day != null) {
            items.addAll(day.getExercisesProgram());
        }
    }

    protected void resetApproach(ExerciseProgram exerciseProgram, int position) {
        // The result goes back to NOT_STARTED only when weight isn't allowed for the exercise;
        // otherwise it is kept. The completed count is always zeroed, in memory only.
        if (!ExerciseWeightChecker.isWeightAllowed(exerciseProgram)) {
            exerciseProgram.setResult(ExerciseProgram.Result.NOT_STARTED);
        }
        exerciseProgram.setNumberCompleted(0);
        notifyItemChanged(position);
    }

    @Override
    protected BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_exercise_training_result, parent, false);
        return new ExerciseProgramHolder(view, day, resultListener);
    }

    @Override
    public ExerciseProgram getItem(int position) {
        return items.get(position);
    }

    protected void addTimeRelaxItem() {
        items.add(createTimeRelaxProgram());
    }

    public ExerciseProgram getHitchProgram(int position) {
        // Indexes hitchPrograms, not items, so position counts from the first hitch; hitchPrograms
        // stays null when warmUps is null or empty.
        return hitchPrograms.get(position);
    }

    protected void addWarmUp() {
        if (warmUp != null) {
            ExerciseProgram warmUpProgram = createWarmUpProgram(warmUp);
            warmUpProgram.setType(ExerciseProgram.Type.WARM_UP);
            items.add(warmUpProgram);
            warmUpCount = 1;
        }
    }


    protected void addHitches() {
        hitchMapper = new ExerciseProgramBuilder();
        if (warmUps != null && !warmUps.isEmpty()) {
            hitchPrograms = hitchMapper.buildPrograms(warmUps);
            items.addAll(hitchPrograms);
            hitchCount = hitchPrograms.size();
        }
    }

    private ExerciseProgram createWarmUpProgram(WarmUpHitch warmUp) {
        ExerciseProgram program = new ExerciseProgram();
        // A MUSCLE_GROUP warm-up gets a blank Exercise that carries only the name and icon set
        // below; an EXERCISE warm-up reads the stored exercise by server id.
        switch (warmUp.getTypeModel()) {
            case MUSCLE_GROUP:
                program.setExercise(new Exercise());
                break;
            case EXERCISE:
                program.setExercise(exerciseService.readByServerId(warmUp.getServerId()));
                break;
        }
        program.setType(ExerciseProgram.Type.WARM_UP);
        program.getExercise().setName(warmUp.getName());
        program.getExercise().setIconUrl(warmUp.getIconUrl());
        return program;
    }


    protected ExerciseProgram createTimeRelaxProgram() {
        ExerciseProgram result = new ExerciseProgram();
        result.setType(ExerciseProgram.Type.TIME_RELAX);
        result.setExercise(new Exercise());

        String timeRelax = programParameterService.readByProgramId(programId).getTimeRelax();
        // The rest-time text fills both text values of the name, with id 0, so the row shows the
        // time itself.
        I18n name = new I18n(0l, timeRelax, timeRelax);
        result.getExercise().setName(name);
        return result;
    }

    public long getProgramId() {
        return programId;
    }

    public int getHitchCount() {
        return hitchCount;
    }

    /**
     * i follows each row's position, so every notifyItemChanged refreshes the row it reset.
     * Rest-time and warm-up rows are left unchanged.
     */
    public void resetAll() {
        HitchProgramService service = DbServiceManager.getInstance().getService(HitchProgramService.class);
        int i = 0;
        for (ExerciseProgram exerciseProgram : items) {
            switch (exerciseProgram.getType()) {
                case EXERCISE:
                    resetApproach(exerciseProgram, i);
                    break;
                case HITCH:
                    // Needs a non-null day whenever hitch rows exist; the stored hitch progress is
                    // found by day id and exercise server id, then zeroed and saved.
                    HitchProgram hitchProgram = service.readByDayId(day.getId(), exerciseProgram.getExerciseServerId());
                    hitchProgram.setNumberCompleted(0);
                    service.save(hitchProgram);
                    notifyItemChanged(i);
                    break;
            }
            i++;
        }
    }

    /**
     * Returns the position of the first exercise row whose result is ESTIMATION, or -1 if there is
     * none.
     */
    public int findEstimationIndex() {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof ExerciseProgram && ((ExerciseProgram) item).getType() == ExerciseProgram.Type.EXERCISE
                    && ((ExerciseProgram) item).getResult() == ExerciseProgram.Result.ESTIMATION) return i;
        }
        return -1;
    }

    public interface ResultListener {
        void onFinished();

        void onItemSelected(int position);

        void onResultChanged(int position, ExerciseProgram.Result result);

        void onProgramChanged(int position, ExerciseProgram exerciseProgram);
    }

}
