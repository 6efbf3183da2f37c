/*
 * Renders one WeekProgram as a grid of day cells, each listing its muscle groups with a load-level
 * icon. bindItem rebuilds the grid from scratch and resolves muscle group names through
 * MuscleGroupService. It hides every child of the main layout when the week has no muscle groups
 * at all, or when the settings sex and active target check matches.
 */
package by.soldalio.mobiletrainer.training.view;

import android.graphics.Color;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import by.soldalio.mobiletrainer.dao.model.DayInfo;
import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.MuscleGroupService;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.ui.BaseRecyclerAdapter;

import com.smartfit.personaltrainer.R;

public class WeekLoadHolder extends BaseRecyclerAdapter.BaseViewHolder {
    private GridLayout gridLayout;
    private LinearLayout mainLayout;

    public WeekLoadHolder(View itemView) {
        super(itemView);
    }

    /**
     * Width 0 with a column weight of 1 makes all cells in a row share the width equally, and the
     * rows likewise share height by weight.
     */
    private void addCell(GridLayout grid, View view) {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = 0;
        params.height = GridLayout.LayoutParams.WRAP_CONTENT;
        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
        params.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
        grid.addView(view, params);
    }


    /**
     * Sets each direct child of mainLayout to GONE, which also frees the space they took.
     */
    private void hideAll(){
        for(int i =0;i<mainLayout.getChildCount();i++){
            mainLayout.getChildAt(i).setVisibility(View.GONE);
        }
    }

    @Override
    protected void findViews(View view) {
        gridLayout = (GridLayout) view.findViewById(R.id.grid);
        mainLayout = (LinearLayout) view.findViewById(R.id.main);
    }

    /**
     * HARD, MIDDLE and EASY each get their own drawable; any other value leaves the image
     * unchanged.
     */
    protected void setWeightIcon(ImageView imageView, DayInfo.Weight type) {
        switch (type) {
            case HARD:
                imageView.setImageResource(R.drawable.reddumbl);
                break;
            case MIDDLE:
                imageView.setImageResource(R.drawable.orangedumbl);
                break;
            case EASY:
                imageView.setImageResource(R.drawable.greendumbl);
                break;
        }
    }

    @Override
    public void bindItem(Object item) {
        DbServiceManager dbServiceManager = DbServiceManager.getInstance();
        // The current program is fetched on every bind, and it must be non-null for the target
        // check below.
        Program activeProgram = dbServiceManager.getService(ProgramService.class).getCurrentProgram();
        int dayNumber = 1;
        // This depends on the Settings sex and the active program's target server id, not on the
        // bound week.
        if (Settings.getInstance().getSex() == Template.Sex.MALE && activeProgram.getTarget().getServerId().equals("m_newbie")) {
            hideAll();
        }


        WeekProgram week = (WeekProgram) item;
        MuscleGroupService muscleGroupService = dbServiceManager.getService(MuscleGroupService.class);
        int rowCount=0;
        // The grid is cleared first so a recycled holder does not keep the previous week's cells.
        gridLayout.removeAllViews();
        for (DayProgram day : week.getDays()) {
            // The day view is inflated without a parent, so addCell supplies the grid layout
            // params. dayNumber counts from 1, so the third day is labeled 3.
            View dayView = LayoutInflater.from(context).inflate(R.layout.item_load_level_day, null, false);
            TextView numDay = (TextView) dayView.findViewById(R.id.numDay);
            numDay.setTextColor(Color.WHITE);
            numDay.setText(context.getString(R.string.training_description_week_load_level_day, dayNumber));
            TableLayout muscleGroupTable = (TableLayout) dayView.findViewById(R.id.muscleGroupTable);
            for (DayInfo dayInfo : day.getmDayInfoList()) {
                View muscleGroupView = LayoutInflater.from(context).inflate(R.layout.item_muscle_group, null, false);
                TextView name = (TextView) muscleGroupView.findViewById(R.id.muscleGroupName);
                // readByServerId must find a group for each DayInfo, since its name is read
                // directly.
                name.setText(muscleGroupService.readByServerId(dayInfo.getMuscleGroupServerId()).getName().toString());
                ImageView weight = (ImageView) muscleGroupView.findViewById(R.id.weight);
                setWeightIcon(weight, dayInfo.getWeightType());
                muscleGroupView.setVisibility(View.VISIBLE);
                TableRow row = new TableRow(context);
                TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
                row.setLayoutParams(params);
                row.addView(muscleGroupView);
                muscleGroupTable.addView(row);
                // rowCount spans all days, so a week of 3 days with 2 groups each ends at 6; only
                // a total of 0 hides the layout.
                rowCount++;
            }

            addCell(gridLayout, dayView);
            dayNumber++;
        }

        if (rowCount == 0) {
            hideAll();
        }

    }
}
