package by.soldalio.mobiletrainer.training.view;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import by.soldalio.mobiletrainer.dao.model.CalculatedList;
import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.program.PlateRounder;
import by.soldalio.mobiletrainer.program.WeightUnits;
import by.soldalio.mobiletrainer.service.data.CalculatedListService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ExerciseDBService;
import by.soldalio.mobiletrainer.ui.BaseRecyclerAdapter;

import com.smartfit.personaltrainer.R;

import java.text.DecimalFormat;

/**
 * Shows the calculated maximums (PM) of one week: one row per exercise of the calculated list
 * that the week plans, with its limiting maximum.
 */
public class CalculatedPmViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

    /**
     * Prints no fraction digits, like the weekly tonnage.
     */
    private static final DecimalFormat weightFormat = new DecimalFormat("#");

    private TableLayout pmTable;

    public CalculatedPmViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void findViews(View view) {
        pmTable = (TableLayout) view.findViewById(R.id.pmTable);
    }

    /**
     * The first planned program of an exercise gives its value. Exercises the week does not plan,
     * or plans without a limiting maximum, get no row.
     */
    protected Double findLimitingMaximum(WeekProgram weekProgram, String exerciseServerId) {
        for (DayProgram day : weekProgram.getDays()) {
            for (ExerciseProgram program : day.getExercisesProgram()) {
                if (exerciseServerId.equals(program.getExerciseServerId())) {
                    return program.getLimitingMaximum();
                }
            }
        }
        return null;
    }

    @Override
    public void bindItem(Object item) {
        WeekProgram weekProgram = (WeekProgram) item;
        DbServiceManager dbServiceManager = DbServiceManager.getInstance();
        ExerciseDBService exerciseService = dbServiceManager.getService(ExerciseDBService.class);
        pmTable.removeAllViews();
        for (CalculatedList calculated : dbServiceManager.getService(CalculatedListService.class).readAll()) {
            Double limitingMaximum = findLimitingMaximum(weekProgram, calculated.getExerciseServerId());
            if (limitingMaximum == null) {
                continue;
            }
            TextView nameView = new TextView(context);
            nameView.setText(exerciseService.readByServerId(calculated.getExerciseServerId()).getName().toString());
            TextView valueView = new TextView(context);
            // Stored in kilograms; shown in the current unit, plate-rounded.
            valueView.setText(weightFormat.format(PlateRounder.roundForCurrentUnit(WeightUnits.fromKilograms(limitingMaximum)))
                    + WeightUnits.getUnitLabel(context));
            TableRow row = new TableRow(context);
            row.addView(nameView);
            row.addView(valueView);
            pmTable.addView(row);
        }
    }
}
