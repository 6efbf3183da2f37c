/*
 * Shows the user's training programs with a profile image that opens sync, an add button,
 * pull-to-refresh, and program activation or removal. setupViews loads settings and the current
 * user, reads the programs from ProgramService, and builds the list adapter with click and remove
 * handlers. When settings hold lost program stream ids and the network is up, it finishes those
 * purchases and programs. ProgramActivationCallback pauses the current program, makes the chosen
 * one active, resets training settings, and opens either the empty-program or the training
 * activity. ProgramDeleteCallback runs after the server finishes a program and updates local state
 * and the list; both callbacks index into the programs field by list position.
 */
package by.soldalio.mobiletrainer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import by.soldalio.mobiletrainer.activity.EmptyProgramActivity;
import by.soldalio.mobiletrainer.activity.TrainingProgramActivity;
import by.soldalio.mobiletrainer.dao.model.Buy;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.dao.model.User;
import by.soldalio.mobiletrainer.dialog.UserDataDialog;
import by.soldalio.mobiletrainer.model.ProgramItem;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.DialogHelper;
import by.soldalio.mobiletrainer.program.ImageLoader;
import by.soldalio.mobiletrainer.sync.BaseSync;
import by.soldalio.mobiletrainer.sync.FirebaseProgramSync;
import by.soldalio.mobiletrainer.service.RelaxTimerService;
import by.soldalio.mobiletrainer.service.TotalTimerService;
import by.soldalio.mobiletrainer.service.data.BuyService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.service.data.TemplateService;
import by.soldalio.mobiletrainer.service.data.UserService;
import by.soldalio.mobiletrainer.training.view.ProgramCardHolder;
import by.soldalio.mobiletrainer.ui.BaseRecyclerAdapter;
import by.soldalio.mobiletrainer.ui.MyProgramAdapter;

import com.smartfit.personaltrainer.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyProgramFragment extends BaseFragment {

    protected RecyclerView programList;
    private TextView emptyText;
    private FloatingActionButton addButton;
    protected CircleImageView profileImage;
    protected Toolbar myProgramsToolbar;
    protected SwipeRefreshLayout refreshLayout;
    protected Settings settings;
    protected com.afollestad.materialdialogs.MaterialDialog progressDialog;
    private User currentUser;
    /**
     * The service is fetched when the fragment object is created, so DbServiceManager must be
     * ready by then.
     */
    private ProgramService programService = DbServiceManager.getInstance().getService(ProgramService.class);
    private List<ProgramItem> programs;
    private FirebaseProgramSync syncManager;
    private RecyclerView.ItemDecoration spacingDecoration;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_program;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setVisibility(View.GONE);
        navigation.setToolbarMode(Navigation.ToolbarMode.OVERLAP);
        setToolbarShadowVisible(false);
    }

    @Override
    protected void bindViews(View rootView) {
        programList = (RecyclerView) rootView.findViewById(R.id.programsRecyclerView);
        emptyText = (TextView) rootView.findViewById(R.id.emptyTextView);
        addButton = (FloatingActionButton) rootView.findViewById(R.id.addButton);
        profileImage = (CircleImageView) rootView.findViewById(R.id.profileImage);
        myProgramsToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
    }

    /**
     * The empty text shows only for an empty list. The add button is hidden at five or more
     * programs, but this method never shows it again; with four programs it keeps whatever
     * visibility it had. ProgramDeleteCallback shows it once the count drops below five.
     */
    protected void loadPrograms(ProgramService programService) {
        programs = programService.readCurrentInfo();
        emptyText.setVisibility(programs.isEmpty() ? View.VISIBLE : View.GONE);
        if (programs.size() > 4) {
            addButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupViews() {
        settings = Settings.getInstance();
        settings.loadSettings();
        myProgramsToolbar.setTitle(R.string.menu_item_text_my_programs);
        navigation.setToolbar(myProgramsToolbar);
        UserService userService = DbServiceManager.getInstance().getService(UserService.class);
        // The user is looked up by the token stored in settings, and that user's icon is loaded
        // into the profile image at 100 by 100.
        currentUser = userService.readByToken(settings.getToken());

        ImageLoader.getInstance().displayImageSized(profileImage, currentUser.getIcon(), 100, 100);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigation.replaceFragment(SyncFragment.class, true, null);
            }
        });
        // Must run before setupProgramList, because the adapter is built from the programs field
        // that this fills.
        loadPrograms(programService);
        syncManager = new FirebaseProgramSync(getContext());
        setupProgramList();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDataDialog dataDialog = new UserDataDialog();
                Bundle args = new Bundle();
                args.putBoolean("cancel", true);
                dataDialog.setArguments(args);
                dataDialog.show(getChildFragmentManager(), "InputUserDataDialog ");

                dataDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the OK button continues to target selection. Any other button that
                        // reaches this listener does nothing here.
                        if (v.getId() == R.id.okButton) {
                            navigation.replaceFragment(TargetFragment.class, true, null);
                        }
                    }
                });
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh completes pending purchases through the sync manager. On success, the
                // programs are re-read from the database and handed to the current adapter. On
                // failure, a sync error toast is shown. The spinner is stopped in both cases.
                syncManager.completeBuy(new BaseSync.SyncCallback() {
                    @Override
                    public void onSuccess() {
                        loadPrograms(programService);
                        ((MyProgramAdapter) programList.getAdapter()).setPrograms(programs);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure() {
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(getContext(), R.string.sync_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Lost programs are processed only when the network is available. Offline, only a toast is
        // shown and the stream ids stay in settings for a later run of setupViews.
        if (!settings.getLoseProgram().isEmpty()) {
            if(!BaseSync.isNetworkAvailable(getContext())) {
                Toast.makeText(getContext(), R.string.network_connect_error, Toast.LENGTH_SHORT).show();
            } else {
                finishPurchasedPrograms();
            }
        }
    }

    protected void setupProgramList() {
        MyProgramAdapter adapter = new MyProgramAdapter(programs, new ProgramClickHandler(), new ProgramCardHolder.ProgramRemoveListener() {
            @Override
            public void onProgramRemoved(final long position) {
                // Removal goes through a timed wait dialog first. The adapter's long position is
                // cast to int to index programs. The dialog is kept in progressDialog so the
                // delete callback and onPause can dismiss it.
                progressDialog = DialogHelper.getInstance().showTimedWaitDialog(getContext(), 0, new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirmed() {
                        String serverId = programs.get((int) position).getStreamId();
                        Program program = programService.readByServerId(serverId);
                        syncManager.finishProgram(program.getStreamId(), new ProgramDeleteCallback((int) position, program));
                    }
                });
            }
        });

        programList.setLayoutManager(new LinearLayoutManager(getActivity()));
        programList.setAdapter(adapter);
        // setupViews, and so this method, runs again from applyScreenStyle. Removing the earlier
        // decoration keeps the spacing from being added once per call.
        if (spacingDecoration != null) {
            programList.removeItemDecoration(spacingDecoration);
        }
        spacingDecoration = new BaseRecyclerAdapter.ExtraSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.indent_ssmall),getResources().getDimensionPixelSize(R.dimen.indent_xxlarge));
        programList.addItemDecoration(spacingDecoration);
    }

    /**
     * For each lost stream id: an active purchase's name is added to a comma-separated list, and a
     * purchase in any other state has its id dropped from the lost list. The purchase, if present,
     * is then saved as FINISH. The program is finished on the server with no callback, and the
     * local program, if found, is marked COMPLETE. Two active purchases named A and B produce "A,
     * B" for the failure dialog, and the lost list is cleared at the end.
     */
    protected void finishPurchasedPrograms() {
        StringBuilder builder = new StringBuilder("");
        BuyService buyService = DbServiceManager.getInstance().getService(BuyService.class);
        for (String streamId : Settings.getInstance().getLoseProgram()) {
            Buy buy = buyService.readByProgramStreamId(streamId);
            if(buy != null) {
                if (buy.getState() == Buy.State.ACTIVE) {
                    if (builder.length() != 0) {
                        builder.append(", ");
                    }
                    builder.append(buy.getName());
                } else {
                    settings.getLoseProgram().remove(streamId);
                }

                buy = buyService.readByProgramStreamId(streamId);
                if (buy != null) {
                    buy.setState(Buy.State.FINISH);
                    buyService.save(buy);
                }
            }
            // A fresh sync manager is created for each stream id and also replaces the field used
            // by the other handlers.
            syncManager = new FirebaseProgramSync(getContext());
            syncManager.finishProgram(streamId, null);

            Program program = programService.readByUniqueId(streamId);
            if (program != null) {
                program.setStatus(Program.Status.COMPLETE);
                programService.save(program);
            }
        }

        if (builder.length() != 0) {
            DialogHelper.getInstance().showReestablishFailDialog(getContext(), builder.toString());
        }

        settings.getLoseProgram().clear();
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.statusbar_red;
    }

    /**
     * After refreshing the list and toolbar, the stored sex is taken from the current program or,
     * with none, from the user, and saved. Then setupViews runs again, which reloads settings and
     * programs and rebuilds the adapter.
     */
    @Override
    public void applyScreenStyle() {
        super.applyScreenStyle();
        programList.getAdapter().notifyDataSetChanged();
        navigation.setToolbar(myProgramsToolbar);

        Program program = programService.getCurrentProgram();
        if (program != null) {
            settings.setSex(program.getSex());
        } else {
            settings.setSex(currentUser.getSex());
        }
        settings.saveSettings();
        setupViews();
    }

    @Override
    public String getScreenName() {
        return "MyProgram";
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs when the timed dialog confirms activation of the program at this list position. Without
     * a connection, it only shows a toast and changes nothing. Any exception is logged and
     * swallowed, so a failing step leaves the saves made before it in place.
     */
    class ProgramActivationCallback implements DialogHelper.ConfirmCallback {
        protected int position;

        public ProgramActivationCallback(int position) {
            this.position = position;
        }

        @Override
        public void onConfirmed() {
            try {
                if (!syncManager.isConnected()) {
                    Toast.makeText(getContext(), R.string.message_network_connection_missing_new_week, Toast.LENGTH_LONG).show();
                } else {
                    Program currentProgram = programService.getCurrentProgram();
                    // The previously current program is paused, saved and pushed before the
                    // selected one is made active, so both changes reach the server.
                    if (currentProgram != null) {
                        currentProgram.setStatus(Program.Status.PAUSE);
                        programService.save(currentProgram);
                        syncManager.pushProgramInfo(currentProgram, (com.google.android.gms.tasks.OnCompleteListener) null);
                    }

                    String serverId = programs.get(position).getStreamId();
                    Program selectedProgram = programService.readByServerId(serverId);
                    selectedProgram.setStatus(Program.Status.ACTIVE);
                    programService.save(selectedProgram);

                    // The index, flag and start-week cache are reset, and the selected program's
                    // sex is stored. The relax timer is stopped and the total timer reset, so no
                    // timer state from the previous program carries over.
                    settings.setIndex(-1);
                    settings.setFlag(false);
                    settings.setSex(selectedProgram.getSex());
                    settings.clearStartWeekCache();
                    settings.saveSettings();
                    syncManager.pushProgramInfo(selectedProgram, (com.google.android.gms.tasks.OnCompleteListener) null);
                    RelaxTimerService.stop(getActivity());
                    TotalTimerService.reset(getActivity());

                    // A program with no working weeks yet needs its weeks built. The buy's unique
                    // id and the template matching sex, experience, target, day count and priority
                    // are stored with the processing flag set, and EmptyProgramActivity opens.
                    // Otherwise these are reset to "", -1 and false, and TrainingProgramActivity
                    // opens.
                    if (selectedProgram.getWorkingWeeks().isEmpty()) {
                        DbServiceManager dbServiceManager = DbServiceManager.getInstance();
                        BuyService buyService = dbServiceManager.getService(BuyService.class);
                        Buy buy = buyService.readByProgramStreamId(selectedProgram.getStreamId());
                        TemplateService templateService = dbServiceManager.getService(TemplateService.class);
                        Template template = templateService.read(selectedProgram.getSex(), selectedProgram.getExistExperience(), selectedProgram.getTargetServerId(), selectedProgram.getCountDay(), selectedProgram.getPriorityServerId());
                        settings.setUniqueBuyId(buy.getBuyUniqueId());
                        settings.setTemplateId(template.getId());
                        settings.setProcessing(true);
                        settings.saveSettings();

                        Intent intent = new Intent(getContext(), EmptyProgramActivity.class);
                        navigation.startActivityIntent(intent, false);
                    } else {
                        settings.setUniqueBuyId("");
                        settings.setTemplateId(-1);
                        settings.setProcessing(false);
                        settings.saveSettings();
                        navigation.startActivityIntent(new Intent(getContext(), TrainingProgramActivity.class), false);
                    }
                }
            } catch (Exception ex) {
                Log.e("MyProgramFragment", ex.getMessage(), ex);
            }
        }
    }

    class ProgramClickHandler implements BaseRecyclerAdapter.OnItemClickListener {

        @Override
        public void onItemClick(int position) {
            try {
                new DialogHelper();
                // The wait dialog is stored so onPause can dismiss it if the screen is left before
                // confirmation.
                progressDialog = DialogHelper.getInstance().showTimedWaitDialog(getContext(), 0, new ProgramActivationCallback(position));
            } catch (Exception ex) {
                Log.e("MyProgramFragment", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Holds the list position and Program captured when removal was confirmed, so the result
     * applies to that entry even though it arrives later.
     */
    class ProgramDeleteCallback implements BaseSync.SyncCallback {
        private int position;
        private Program program;

        public ProgramDeleteCallback(int position, Program program) {
            this.position = position;
            this.program = program;
        }

        @Override
        public void onSuccess() {
            try {
                // On success, the index and flag are reset, the relax timer is stopped, the
                // purchase for the stream id is finished, and the program gets the FAIL status.
                // Only then is the entry removed from the list.
                settings.setIndex(-1);
                settings.setFlag(false);
                settings.saveSettings();

                RelaxTimerService.stop(getActivity());
                by.soldalio.mobiletrainer.service.program.BuyService.getInstance().finishBuyByStreamId(program.getStreamId());
                new by.soldalio.mobiletrainer.service.program.ProgramService().applyStatus(program, Program.Status.FAIL);

                programs.remove(position);
                programList.getAdapter().notifyDataSetChanged();
                // This threshold matches loadPrograms: the button is shown below five programs and
                // hidden at five or more. The empty text appears when the last program is removed.
                if (programs.size() < 5) {
                    addButton.setVisibility(View.VISIBLE);
                }
                if (programs.isEmpty()) {
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.invalidate();
                }

                progressDialog.dismiss();
            } catch (Exception ex) {
                Log.e("MyProgramFragment", ex.getMessage(), ex);
            }
        }

        @Override
        public void onFailure() {
            try {
                // On failure, the program stays in the list and only the dialog is closed and an
                // error toast is shown.
                progressDialog.dismiss();
                Toast.makeText(getContext(), R.string.network_connect_error, Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                Log.e("MyProgramFragment", ex.getMessage(), ex);
            }
        }
    }
}
