/*
 * Shows a fixed set of info blocks about the current week: four blocks for a male user (calculated
 * PM, load level, weekly tonnage, terms link) and two for any other user (load level, terms link).
 * The layout resource id of each position also serves as its view type, so newViewHolder inflates
 * that id directly and picks the holder class by it. All blocks are bound to the same WeekProgram.
 */
package by.soldalio.mobiletrainer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.WeekProgramService;
import by.soldalio.mobiletrainer.training.view.CalculatedPmViewHolder;
import by.soldalio.mobiletrainer.training.view.TermsOfUseHolder;
import by.soldalio.mobiletrainer.training.view.WeekLoadHolder;
import by.soldalio.mobiletrainer.training.view.WeekWeightHolder;

import com.smartfit.personaltrainer.R;

public class WeekProgramAdapter extends BaseRecyclerAdapter {

    protected WeekProgram weekProgram;
    private Settings settings;
    protected TermsOfUseHolder.TermsClickListener termsClickListener;

    public WeekProgramAdapter(OnItemClickListener listener, long programId, TermsOfUseHolder.TermsClickListener termsClickListener) {
        super(listener);
        // The week is read once, when the adapter is constructed.
        weekProgram = DbServiceManager.getInstance()
                .getService(WeekProgramService.class)
                .getCurrentWeek(programId);
        // getItemCount and getItemViewType read the sex on every call, so both follow the current
        // setting.
        settings = Settings.getInstance();
        this.termsClickListener = termsClickListener;
    }

    @Override
    public int getItemCount() {
        return settings.getSex() == Template.Sex.MALE ? 4 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for a non-male user, position 1 gives block_link.
        return settings.getSex() == Template.Sex.MALE ? getMaleLayoutId(position) : getFemaleLayoutId(position);
    }

    @Override
    protected BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is a layout resource id, as returned by getMaleLayoutId or getFemaleLayoutId.
        View view = inflater.inflate(viewType, parent, false);

        switch (viewType) {
            case R.layout.block_calculated_pm:
                holder = new CalculatedPmViewHolder(view);
                break;
            case R.layout.block_weekly_tonnage:
                holder = new WeekWeightHolder(view);
                break;
            case R.layout.block_load_level:
                holder = new WeekLoadHolder(view);
                break;
            case R.layout.block_link:
                // Only the terms block receives termsClickListener.
                holder = new TermsOfUseHolder(view, termsClickListener);
                break;
            default:
                holder = null;
        }
        return holder;
    }

    @Override
    public Object getItem(int position) {
        // The position is ignored; every block binds the same week object.
        return weekProgram;
    }

    protected int getMaleLayoutId(int position) {
        switch (position) {
            case 0:
                return R.layout.block_calculated_pm;
            case 1:
                return R.layout.block_load_level;
            case 2:
                return R.layout.block_weekly_tonnage;
            case 3:
                return R.layout.block_link;
            default:
                // Not reached while getItemCount returns 4 for male users.
                return 0;
        }
    }

    protected int getFemaleLayoutId(int position) {
        switch (position) {
            case 0:
                return R.layout.block_load_level;
            case 1:
                return R.layout.block_link;
            default:
                // Not reached while getItemCount returns 2 for non-male users.
                return 0;
        }
    }
}
