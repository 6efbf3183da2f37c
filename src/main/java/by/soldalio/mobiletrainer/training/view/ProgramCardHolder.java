/*
 * Renders one saved training program as a card and handles its removal. bindItem fills the target,
 * sex, priority, days and week texts and remembers the ProgramItem. The close button's click uses
 * that stored item to ask for confirmation, checks through BuyService whether the program has an
 * active purchase, and asks a second time if so. Only after the last confirmation is
 * ProgramRemoveListener told the adapter position; the removal itself is left to that listener.
 */
package by.soldalio.mobiletrainer.training.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import by.soldalio.mobiletrainer.dao.model.Buy;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.model.ProgramItem;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.DialogHelper;
import by.soldalio.mobiletrainer.service.data.BuyService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.ui.BaseRecyclerAdapter;

import com.smartfit.personaltrainer.R;

public class ProgramCardHolder extends BaseRecyclerAdapter.BaseViewHolder implements View.OnClickListener {

    private TextView targetView;
    private TextView sexView;
    private TextView priorityView;
    private TextView daysView;
    private ImageButton closeButton;
    private TextView weekView;
    private LinearLayout backLayout;
    private ProgramRemoveListener listener;
    private ProgramItem program;

    public ProgramCardHolder(View itemView, ProgramRemoveListener listener) {
        super(itemView);
        this.listener = listener;
    }

    /**
     * Compares against FEMALE's string form, so any other value, unknown ones included, yields the
     * male label. A null sex throws NullPointerException.
     */
    protected String sexLabel(String sex) {
        int sexRes = sex.equals(Template.Sex.FEMALE.toString()) ? R.string.gender_female : R.string.gender_male;
        return context.getResources().getString(sexRes);
    }

    @Override
    protected void findViews(View itemView) {
        targetView = (TextView) itemView.findViewById(R.id.targerTextView);
        sexView = (TextView) itemView.findViewById(R.id.sexTextView);
        priorityView = (TextView) itemView.findViewById(R.id.priorityTextView);
        daysView = (TextView) itemView.findViewById(R.id.daysTextView);
        weekView = (TextView) itemView.findViewById(R.id.weekTextView);
        closeButton = (ImageButton) itemView.findViewById(R.id.closeBtn);
        backLayout = (LinearLayout) itemView.findViewById(R.id.back);
    }

    @Override
    public void bindItem(Object item) {
        program = (ProgramItem) item;
        targetView.setText(program.getTargetName());
        sexView.setText(context.getResources().getString(R.string.my_program_point, sexLabel(program.getSex().toString())));
        priorityView.setText(context.getResources().getString(R.string.my_program_point, program.getPriority()));
        int days = program.getDays();
        daysView.setText(context.getResources().getString(R.string.my_program_point_days, days));
        int currentWeek = program.getWeek();
        int weekCount = program.getWeekCount();
        // -1 means no current week, and then the week text is left as it is.
        if (currentWeek != -1) {
            weekView.setText(context.getResources().getString(R.string.my_program_week, currentWeek, weekCount));
        }
        closeButton.setOnClickListener(this);

        // Only active programs get the highlighted background; inactive ones keep the current
        // background.
        if (program.isActive()) {
            backLayout.setBackgroundResource(R.drawable.active_program_shape);
        }
    }

    @Override
    public void onClick(View v) {
        DialogHelper.getInstance().showYesNoDialog(context, R.string.my_program_delete_program_text,
                new DialogHelper.ConfirmCallback() {
                    @Override
            public void onConfirmed() {
                        // program is the item from the latest bindItem, so the lookup targets the
                        // card currently shown.
                        Buy buy = DbServiceManager.getInstance().getService(BuyService.class).readByProgramStreamId(program.getStreamId());
                        if (buy != null
                                && buy.getState() == Buy.State.ACTIVE) {
                            DialogHelper.getInstance().showYesNoDialog(context, R.string.my_program_delete_purchased_program_text,
                                    new DialogHelper.ConfirmCallback() {
                                        @Override
                                public void onConfirmed() {
                                            // A negative week count also resets the stored
                                            // template id to -1 and the unique buy id to empty,
                                            // saved before the listener runs.
                                            if (program.getWeekCount() < 0){
                                                Settings settings = Settings.getInstance();
                                   settings.setTemplateId(-1L);
                                   settings.setUniqueBuyId("");
                                   settings.saveSettings();
                                }
                                            // getAdapterPosition is read at confirmation time, not
                                            // when the dialog opened, and is widened to long for
                                            // the listener.
                                            listener.onProgramRemoved(getAdapterPosition());
                            }
                        });
                        } else {
                            // No purchase, or one not in ACTIVE state, needs only the first
                            // confirmation.
                            listener.onProgramRemoved(getAdapterPosition());
                        }

                    }
                });
    }

    /**
     * Implemented by the owner of the list, which receives the card's adapter position and
     * performs the removal.
     */
    public interface ProgramRemoveListener {
        void onProgramRemoved(long position);
    }
}
