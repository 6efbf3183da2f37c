/*
 * Lets the user pick a training priority for the target named in the "inputData" argument, then a
 * number of days per week, and routes to the matching template. setupViews loads the target, fills
 * in each priority's available days and lists them. A tap opens NumberInWeekDialog, and onEvent
 * takes the chosen count, resolves a template through SessionManager, and then opens it, starts an
 * empty program from an unused purchase, or starts BuyActivity. Every step changes the single
 * inputParams object. The dialogShown flag blocks repeat dialogs, and because it stays set through
 * a trip to BuyActivity, it also tells onResume to open the template once a purchase id is stored.
 */
package by.soldalio.mobiletrainer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import by.soldalio.mobiletrainer.activity.BuyActivity;
import by.soldalio.mobiletrainer.activity.EmptyProgramActivity;
import by.soldalio.mobiletrainer.dao.model.Buy;
import by.soldalio.mobiletrainer.dao.model.Priority;
import by.soldalio.mobiletrainer.dao.model.Target;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.model.InputData;
import by.soldalio.mobiletrainer.model.ProgramItem;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.dialog.NumberInWeekDialog;
import by.soldalio.mobiletrainer.holder.IntHolderAlt;
import by.soldalio.mobiletrainer.program.ImageLoader;
import by.soldalio.mobiletrainer.service.data.BuyService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.TargetService;
import by.soldalio.mobiletrainer.service.program.SessionManager;
import by.soldalio.mobiletrainer.ui.BaseRecyclerAdapter;
import by.soldalio.mobiletrainer.ui.PriorityAdapter;

import com.smartfit.personaltrainer.R;

import java.util.ArrayList;
import java.util.List;

public class PriorityFragment extends BaseFragment {

    /**
     * The priority whose dialog was opened last. onEvent reads its server id and name, so it must
     * be set before a dialog result arrives.
     */
    private Priority selectedPriority;
    /**
     * The last template chosen or resolved; onResume passes it to openTemplate after a purchase.
     */
    private Template template;
    /**
     * Shared query object. loadPriorityDays, showPriorityDialog and onEvent each overwrite its
     * priority id before they use it.
     */
    private InputData inputParams;


    protected RecyclerView priorityRecyclerView;
    private TextView subtitleView;

    private Target target;

    /**
     * True from the moment a days dialog opens until it is cleared by a -1 result, a failed
     * template lookup, applyScreenStyle or onResume.
     */
    private boolean dialogShown = false;

    @Override
    protected  int getLayoutId() {
        return R.layout.fragment_priority;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        setToolbarShadowVisible(false);
    }

    @Override
    protected void bindViews(View view) {
        priorityRecyclerView = (RecyclerView) view.findViewById(R.id.targetsRecyclerView);
        subtitleView = (TextView) view.findViewById(R.id.subtoolbarView);
    }


    /**
     * Ignores the call while a dialog is already up, so a second tap cannot stack another dialog.
     * The dialog gets the query with this priority's id, the days offered for it, and the priority
     * name as its title.
     */
    protected void showPriorityDialog(Priority priority) {
        if (!dialogShown) {
            dialogShown = true;
        } else {
            return;
        }
        selectedPriority = priority;
        Bundle data = new Bundle();
        inputParams.setPriorityServerId(selectedPriority.getServerId());
        data.putSerializable("inputData", inputParams);
        data.putIntegerArrayList("daysList", (ArrayList<Integer>) SessionManager.getInstance().getDaysList(inputParams));
        NumberInWeekDialog dialog = new NumberInWeekDialog();
        data.putString("title", priority.getName().toString());
        dialog.setArguments(data);
        dialog.show(getChildFragmentManager(), "ChooseTypeDialog ");
    }

    /**
     * A null argument makes it resolve the template from the current inputParams. The template id
     * is then handed to SelectExercisesFragment with no program server id and the hint turned off.
     */
    protected void openTemplate(Template template) {
        this.template = template;
        if (this.template == null) {
            this.template = SessionManager.getInstance().findTemplate(inputParams);
        }
        final Bundle data = new Bundle();
        data.putLong("templateId", this.template.getId());
        data.putString("programServerId", null);
        data.putBoolean("showHint", false);
        navigation.replaceFragment(SelectExercisesFragment.class, true, data);
    }

    /**
     * Reuses inputParams for each lookup, so afterwards it holds the server id of the last
     * priority in the list. Each priority keeps its own days list for the adapter.
     */
    protected void loadPriorityDays(List<Priority> priorityList) {
        Bundle data;
        for (Priority priority : priorityList) {

            data = new Bundle();
            inputParams.setPriorityServerId(priority.getServerId());
            data.putSerializable("inputData", inputParams);
            priority.setDays(SessionManager.getInstance().getDaysList(inputParams));
        }
    }

    @Override
    protected void setupViews() {
        toolbar.setTitle(R.string.set_target_title);
        subtitleView.setText(R.string.set_priority_subtitle);

        TargetService service = DbServiceManager.getInstance().getService(TargetService.class);
        // Missing arguments fall back to an empty InputData, whose target id is then used for the
        // lookup.
        inputParams = (InputData) getArguments().getSerializable("inputData");
        if (inputParams == null) {
            inputParams = new InputData();
        }
        target = service.readByServerId(inputParams.getTargetServerId());

        final Settings settings = Settings.getInstance();
        settings.loadSettings();
        List<Priority> priorityList = target.getPrioritiesList();

        loadPriorityDays(priorityList);

        // Clicks index into the target's priorities list by adapter position.
        PriorityAdapter adapter = new PriorityAdapter(priorityList, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showPriorityDialog(target.getPrioritiesList().get(position));
            }
        });
        priorityRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        priorityRecyclerView.setAdapter(adapter);
        //for spacing between item
        priorityRecyclerView.addItemDecoration(new BaseRecyclerAdapter.TopSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.indent_ssmall)));
        // The bottom gap is the action button size plus an extra large indent, in pixels.
        priorityRecyclerView.addItemDecoration(new BaseRecyclerAdapter.BottomSpacingDecoration(
                getResources().getDimensionPixelSize(R.dimen.button_action_size) + getResources().getDimensionPixelSize(R.dimen.indent_xlarge)));
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.statusbar_red;
    }

    @Override
    public void applyScreenStyle() {
        super.applyScreenStyle();
        // Reapplying the style clears the guard, so a tap can open a dialog again.
        dialogShown = false;
    }

    /**
     * A value of -1 only re-enables the dialog. Any other value is the chosen days per week and,
     * together with selectedPriority, selects the template. A template without a buy code opens
     * directly. With a buy code, an unused purchase for that code leads to EmptyProgramActivity;
     * otherwise BuyActivity starts.
     */
    public void onEvent(IntHolderAlt holder){
        if(holder.getValue() == -1){
            dialogShown = false;
        }
        else {
            inputParams.setPriorityServerId(selectedPriority.getServerId());
            inputParams.setDaysPerWeek(holder.getValue());
            template = SessionManager.getInstance().findTemplate(inputParams);
            // If no template matches this priority and day count, a toast is shown and the dialog
            // is re-enabled.
            if (template == null) {
                dialogShown = false;
                Toast.makeText(getActivity(), R.string.template_recommendation_error_not_template, Toast.LENGTH_SHORT).show();
            } else {
                if (!template.getBuyCode().isEmpty()) {
                    List<Buy> buyList = DbServiceManager.getInstance().getService(BuyService.class).readNotUsedByBuyId(template.getBuyCode());
                    if (!buyList.isEmpty()) {
                        // Only the first unused purchase is taken. Its unique id and the template
                        // id are saved to settings before EmptyProgramActivity starts.
                        final Buy buy = buyList.get(0);
                        final Settings settings = Settings.getInstance();
                        settings.setTemplateId(template.getId());
                        settings.setUniqueBuyId(buy.getBuyUniqueId());
                        settings.saveSettings();
                        final Intent intent = new Intent(getContext(), EmptyProgramActivity.class);
                        navigation.startActivityIntent(intent, false);
                        return;
                    }
                    final ProgramItem program = new ProgramItem();
                    program.setTemplateId(template.getId());
                    program.setBuyCode(template.getBuyCode());
                    program.setTargetName(target.getName());
                    program.setPriorityName(selectedPriority.getName());
                    // Week count is the number of base weeks in the template; for example, 8
                    // entries give 8.
                    program.setWeekCount(template.getWeeksBase().size());
                    program.setDaysPerWeek(holder.getValue());
                    Intent intent = new Intent(getContext(), BuyActivity.class);
                    intent.putExtra("inputData", program);
                    navigation.startActivityIntent(intent, true);
                } else {
                    openTemplate(template);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If dialogShown is still true here, a days dialog or the purchase path after it was
        // started without a reset. A non-empty purchase id in settings then opens the stored
        // template. The flag is cleared either way.
        if (dialogShown && !Settings.getInstance().getUniqueBuyId().isEmpty()) {
            openTemplate(template);
        }
        dialogShown = false;
    }

    @Override
    public void onStop() {
        // Trims the shared image cache whenever the fragment stops.
        ImageLoader.getInstance().trimCache();
        super.onStop();
    }

}
