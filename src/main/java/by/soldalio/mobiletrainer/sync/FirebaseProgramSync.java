/*
 * Keeps a user's training programs in step between the local database and three Firebase Realtime
 * Database branches keyed by program stream id: program state under programInfo/<user token>,
 * training stats under program, and exercise lists with start data under exercises. A push writes
 * state, then stats, then details, with each write started from the previous write's completion
 * listener, and the inherited callback field is notified only at the end of that chain. A load
 * reads the user's state list, then for each program either creates a paused local program from a
 * matching template or fetches stats and exercise data to generate or restore it, with
 * AllProgramsCallback counting the reports. The public entry points run these flows before BuySync
 * so that purchases are synchronised after programs. The inherited callback field is shared state:
 * pushProgramInfo(Program, SyncCallback) and finishProgram set it, and later completion listeners
 * read it.
 */
package by.soldalio.mobiletrainer.sync;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;

import by.soldalio.mobiletrainer.dao.model.Buy;
import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.StartData;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.dao.model.User;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.model.ExerciseResult;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.model.dto.ProgramData;
import by.soldalio.mobiletrainer.model.dto.ProgramState;
import by.soldalio.mobiletrainer.model.dto.TrainingStats;
import by.soldalio.mobiletrainer.program.DataUpdater;
import by.soldalio.mobiletrainer.program.ProgramGenerator;
import by.soldalio.mobiletrainer.program.RestoredProgramGenerator;
import by.soldalio.mobiletrainer.service.data.BuyService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ExerciseDBService;
import by.soldalio.mobiletrainer.service.data.ExerciseProgramService;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.service.data.StartDataService;
import by.soldalio.mobiletrainer.service.data.TemplateService;
import by.soldalio.mobiletrainer.service.data.UserService;
import by.soldalio.mobiletrainer.service.data.WeekProgramService;
import by.soldalio.mobiletrainer.service.program.ExerciseWeightChecker;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseProgramSync extends BaseSync {

    /**
     * Root of per-user program state: children are keyed by user token, then by stream id, and
     * each holds a ProgramState.
     */
    private DatabaseReference programInfoRef;
    /**
     * Per-program TrainingStats keyed by stream id: last training time and limiting maximum per
     * exercise server id.
     */
    private DatabaseReference programRef;
    /**
     * Per-program ProgramData keyed by stream id: unique exercise ids, day count, relax limits,
     * buy code and start data.
     */
    private DatabaseReference exercisesRef;
    protected DbServiceManager serviceLocator = DbServiceManager.getInstance();
    protected ProgramService programRepository = serviceLocator.getService(ProgramService.class);
    protected BuyService buyRepository = serviceLocator.getService(BuyService.class);
    /**
     * Field initialisers run after BaseSync's constructor returns, so the session token is read
     * once at construction. Its token keys every programInfo path in this class except
     * finishProgram, which reads session.getToken() directly.
     */
    protected User currentUser = serviceLocator.getService(UserService.class).readByToken(session.getToken());

    public FirebaseProgramSync(Context context) {
        super(context);
        programInfoRef = FirebaseDatabase.getInstance().getReference("programInfo");
        programRef = FirebaseDatabase.getInstance().getReference("program");
        exercisesRef = FirebaseDatabase.getInstance().getReference("exercises");
    }

    /**
     * Whether the server can be reached from the activity: a network is active.
     */
    public static boolean isAvailable(Activity activity) {
        return isNetworkAvailable(activity);
    }

    /**
     * Whether this sync can reach the server now: a network is active.
     */
    public boolean isConnected() {
        return isNetworkAvailable();
    }

    protected void processBuy(Buy buy) {
        // Finished buys, in either FINISH or FINISH_TASTE state, and linked buys are skipped.
        // isBuyLinked also counts a missing or empty stream id as linked, so only a buy whose
        // stream id names no local program reaches template lookup.
        if (buy.getState() != Buy.State.FINISH) {
            if (buy.getState() != Buy.State.FINISH_TASTE) {
                if (!isBuyLinked(buy)) {
                    Template template = serviceLocator.getService(TemplateService.class).readByBuy(buy.getBuyId());
                    if (template == null) {
                        // Without a template, no program can be generated, so the stream id goes
                        // on the Settings lost-program list instead.
                        Settings.getInstance().getLoseProgram().add(buy.getProgramStreamId());
                    } else {
                        Program program = new Program();
                        program.setStreamId(buy.getProgramStreamId());
                        program.setTargetServerId(template.getTargetServerId());
                        program.setPriorityServerId(template.getPriorityServerId());
                        program.setExistExperience(template.getExistsExperience());
                        program.setSexStr(session.getSex().toString());
                        program.setBuyCode(template.getBuyCode());
                        program.setCountDay(template.getNumberInWeek());
                        // New programs start paused; createRemoteProgram then publishes them as
                        // inactive because only ACTIVE sets the flag.
                        program.setStatus(Program.Status.PAUSE);
                        programRepository.save(program);

                        // The remote week count comes from the template's base weeks. The remote
                        // currentWeek is -1, which loaders read as "create from template" rather
                        // than "fetch stats".
                        createRemoteProgram(program, template.getWeeksBase().size());

                        // Session settings are persisted only on this branch, after the program
                        // has been saved locally.
                        session.setUniqueBuyId(buy.getBuyUniqueId());
                        session.setTemplateId(template.getId());
                        session.saveSettings();
                    }
                }
            }
        }
    }

    protected void uploadProgramStats(final Program program) {
        WeekProgram week = serviceLocator.getService(WeekProgramService.class).getCurrentWeek(program.getId());
        // Keyed by exercise server id. When an exercise appears on several days, the value from
        // the last day iterated wins.
        Map<String, Double> pms = new ArrayMap<>();
        for (DayProgram day : week.getDays()) {
            for (ExerciseProgram exercise : day.getExercisesProgram()) {
                pms.put(exercise.getExercise().getServerId(), exercise.getLimitingMaximum());
            }
        }

        TrainingStats stats = new TrainingStats();
        // Last training is stamped with the upload time, not with a stored training date.
        stats.setLastTraining(Calendar.getInstance().getTimeInMillis());
        stats.setPms(pms);
        stats.setStreamId(program.getStreamId());
        // The whole stats node is replaced. onComplete fires whether or not the write succeeded,
        // so pushProgramDetails still runs after a failure has gone to errorListener.
        programRef.child(program.getStreamId()).setValue(stats)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        pushProgramDetails(program);
                    }
                })
                .addOnFailureListener(errorListener);
    }

    public void createRemoteProgram(Program program, int countWeeks) {
        ProgramState state = new ProgramState();
        state.setStreamId(program.getStreamId());
        state.setSex(program.getSexStr());
        // -1 means no week has been started. processProgramSnapshot and loadProgramInfo send any
        // negative currentWeek to addProgramFromRemote, not to the stats chain.
        state.setCurrentWeek(-1);
        state.setTargetServerId(program.getTargetServerId());
        state.setPriorityServerId(program.getPriorityServerId());
        state.setCountWeek(countWeeks);
        state.setCountDay(program.getCountDay());
        state.setExistExperience(program.getExistExperience());
        Program.Status status = program.getStatus();
        state.setActive(status != null && status == Program.Status.ACTIVE);

        // The write is not observed: no listener is attached, and no callback is notified.
        programInfoRef.child(currentUser.getToken()).child(program.getStreamId()).setValue(state);
    }

    public void pushProgramInfo(final Program program, SyncCallback callback) {
        // The callback is stored on the instance because the end of the chain, pushProgramDetails,
        // reports through the field rather than through a parameter. A later call to
        // pushProgramInfo or finishProgram replaces it.
        this.callback = callback;
        pushProgramInfo(program, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // With no working weeks, the two-argument overload wrote only the active flag, so
                // success is reported here. Otherwise the chain continues with stats and then
                // details, and pushProgramDetails reports.
                if (program.getWorkingWeeks().size() == 0) {
                    if (FirebaseProgramSync.this.callback != null) {
                        FirebaseProgramSync.this.callback.onSuccess();
                    }
                } else {
                    uploadProgramStats(program);
                }
            }
        });
    }

    /**
     * With no working weeks, only the active flag is written and successListener is notified when
     * that write completes. No stats or details upload follows.
     */
    public void pushProgramInfo(Program program, OnCompleteListener<Void> successListener) {
        if (program.getWorkingWeeks().size() == 0) {
            // Only the active child is written, so the rest of an existing state node on the
            // server is kept.
            programInfoRef.child(currentUser.getToken()).child(program.getStreamId()).child("active").setValue(program.getStatus() == Program.Status.ACTIVE)
                    .addOnCompleteListener(successListener)
                    .addOnFailureListener(errorListener);
        } else {
            // For example, working weeks [COMPLETE, COMPLETE, ACTIVE] with no active start week
            // give currentWeek 3. A start week in progress gives 0.
            int activeWeek = getActiveWeekNumber(program);
            ProgramState state = new ProgramState();
            state.setStreamId(program.getStreamId());
            state.setSex(program.getSexStr());
            state.setCurrentWeek(activeWeek);
            state.setTargetServerId(program.getTargetServerId());
            state.setPriorityServerId(program.getPriorityServerId());
            // The week count here is the number of working weeks. createRemoteProgram uses the
            // template's base week count instead.
            state.setCountWeek(program.getWorkingWeeks().size());
            state.setCountDay(program.getCountDay());
            state.setExistExperience(program.getExistExperience());
            state.setActive(program.getStatus() == Program.Status.ACTIVE);

            // setValue replaces the whole state node, so fields not set on ProgramState are
            // cleared on the server.
            programInfoRef.child(currentUser.getToken()).child(program.getStreamId()).setValue(state)
                    .addOnCompleteListener(successListener)
                    .addOnFailureListener(errorListener);
        }
    }

    protected void addProgramFromRemote(ProgramState state) {
        // The stored sex string must match a Template.Sex constant name exactly, or Enum.valueOf
        // throws IllegalArgumentException. The five lookup keys mirror those published by
        // createRemoteProgram and pushProgramInfo.
        Template template = DbServiceManager.getInstance().getService(TemplateService.class).read(Template.Sex.valueOf(state.getSex()), state.isExistExperience(), state.getTargetServerId(), state.getCountDay(), state.getPriorityServerId());
        if (template == null) {
            Settings.getInstance().getLoseProgram().add(state.getStreamId());
        } else {

            Program program = new Program();
            program.setStreamId(state.getStreamId());
            program.setTargetServerId(state.getTargetServerId());
            program.setPriorityServerId(state.getPriorityServerId());
            program.setSexStr(state.getSex());
            program.setCountDay(state.getCountDay());
            program.setExistExperience(state.isExistExperience());
            program.setStatus(Program.Status.PAUSE);
            // Only the local row is created here. No weeks are generated, and the program stays
            // paused.
            programRepository.save(program);
        }
    }

    public void loadPrograms(final SyncCallback callback) {
        loadAllPrograms(callback);
    }

    protected void listenForStats(final SyncCallback callback, final ProgramState state) {
        // Reads once. A missing node yields null stats, and ProgramLoadListener then builds
        // nothing but still reports success.
        programRef.child(state.getStreamId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                TrainingStats stats = dataSnapshot.getValue(TrainingStats.class);
                loadWeekStats(callback, state, stats);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onFailure();
            }
        });
    }

    protected void loadWeekStats(final SyncCallback callback, final ProgramState state, final TrainingStats stats) {
        // Second read of the chain. State and stats travel to the listener through its
        // constructor.
        exercisesRef.child(state.getStreamId()).addListenerForSingleValueEvent(new ProgramLoadListener(callback, state, stats));
    }

    /**
     * Last step of a remote load. It receives state and stats from the earlier reads and the
     * exercise data from its own snapshot, and reports once per program.
     */
    class ProgramLoadListener implements ValueEventListener {

        private SyncCallback callback;
        private ProgramState programInfo;
        private TrainingStats programStats;

        public ProgramLoadListener(SyncCallback callback, ProgramState programInfo, TrainingStats programStats) {
            this.callback = callback;
            this.programInfo = programInfo;
            this.programStats = programStats;
        }

        protected Map<String, ExerciseResult> applyStartData(ProgramData programData, Map<String, ExerciseResult> calibration) {
            // Start data is optional. Without it, calibration is returned exactly as buildProgram
            // seeded it.
            if (programData.getStartData() != null) {
                for (StartData data : programData.getStartData()) {
                    // A zero count leaves that exercise's calibration untouched. Otherwise count
                    // comes from start data and weight from the server's limiting maximum for the
                    // same exercise id.
                    if (data.getCount() != 0) {

                        ExerciseResult result = calibration.get(data.getExerciseServerId());
                        result.setCount(data.getCount());
                        result.setWeight(programStats.getPms().get(data.getExerciseServerId()));
                        // The result object is already changed in place. The put stores the same
                        // object under the same key.
                        calibration.put(data.getExerciseServerId(), result);
                    }
                }
            }

            return calibration;
        }

        protected void buildProgram(ProgramData data) {
            Map<String, ExerciseResult> calibration = new HashMap<>();
            ExerciseDBService exerciseDBService = serviceLocator.getService(ExerciseDBService.class);
            ProgramGenerator generator = ProgramGenerator.getInstance();
            // The generator is a shared singleton, so exercises registered for a previously built
            // program are cleared before this program's list is registered.
            generator.clearExercises();

            for (String exerciseId : data.getExercises()) {
                Exercise exercise = exerciseDBService.readByServerId(exerciseId);
                generator.registerExercise(exercise);

                // Only exercises that take no weight are pre-seeded, with weight 0 and count 0.
                // applyStartData then fills in or overrides entries from start data.
                if (!ExerciseWeightChecker.isWeightAllowed(exercise)) {
                    ExerciseResult result = new ExerciseResult();
                    result.setExerciseServerId(exercise.getServerId());
                    result.setWeight(0.);
                    result.setCount(0);
                    calibration.put(exercise.getServerId(), result);
                }
            }

            Template template = serviceLocator.getService(TemplateService.class).read(Template.Sex.valueOf(programInfo.getSex()), programInfo.isExistExperience(), programInfo.getTargetServerId(), programInfo.getCountDay(), programInfo.getPriorityServerId());
            if (template == null) {
                Settings.getInstance().getLoseProgram().add(programInfo.getStreamId());
            } else {
                // The test program is generated for this stream id with the calibration after
                // start data has been applied.
                generator.startTestProgramForStream(template, applyStartData(data, calibration), context, programInfo.getStreamId());
            }
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            ProgramData data = dataSnapshot.getValue(ProgramData.class);
            // If the state, the stats or the exercise data is missing, nothing is built, but the
            // program still reports success.
            if (programInfo != null && programStats != null && data != null) {
                // currentWeek above 0 means the user is past the start weeks, so saved progress is
                // restored. At 0 the start week is rebuilt from the template. Negative states are
                // routed to addProgramFromRemote before this chain by every caller shown.
                if (programInfo.getCurrentWeek() > 0) {
                    RestoredProgramGenerator.getRestoredInstance().restoreProgram(data, programStats, programInfo, context);
                } else {
                    buildProgram(data);
                }
            }
            callback.onSuccess();
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            callback.onFailure();
        }
    }

    /**
     * Reconciles local week progress with the server state. localWeek is computed from the local
     * weeks, and remoteWeek is the server's currentWeek. Returns true when a branch started async
     * work that reports through a callback. False means nothing changed, and the caller must
     * report completion itself.
     */
    protected boolean advanceWeeks(Program localProgram, ProgramState state, final SyncCallback stateCallback, final SyncCallback failCallback) {
        boolean isStateSwitch = false;

        // Example: localWeek 2, one completed working week, against remoteWeek 4. The first branch
        // runs, and working weeks at indexes up to 2 are marked complete.
        int localWeek = getActiveWeekNumber(localProgram);
        int remoteWeek = state.getCurrentWeek();

        if (localWeek < remoteWeek) {
            WeekProgram targetWeekProgram = null;
            WeekProgramService weekProgramService = serviceLocator.getService(WeekProgramService.class);
            int initWeekIndex = weekProgramService.getCurrentWeekIndex(localProgram.getId());
            int lastFinishWeekOrder = 0;

            // The loop starts one index before the service's current week index, but never below
            // 0, and stops before index remoteWeek - 1. If it does not run, lastFinishWeekOrder
            // stays 0.
            for (int i = initWeekIndex - 1 < 0 ? 0 : initWeekIndex - 1; i < remoteWeek - 1; i++) {
                WeekProgram finishWeek = localProgram.getWorkingWeeks().get(i);
                finishWeek.setStatus(WeekProgram.Status.COMPLETE);
                lastFinishWeekOrder = finishWeek.getOrder();
                weekProgramService.save(finishWeek);
            }
            for (WeekProgram progressWeek : localProgram.getWorkingWeeks()) {
                // The week whose order follows the last completed one becomes active. If the week
                // at index 2 has order 3, the week with order 4 is activated. With no completed
                // week, the week of order 1 is.
                if (progressWeek.getOrder().intValue() == lastFinishWeekOrder + 1) {
                    progressWeek.setStatus(WeekProgram.Status.ACTIVE);
                    weekProgramService.save(progressWeek);
                    targetWeekProgram = progressWeek;
                }
            }
            // The newly active week takes its limiting maximums from the server's stats, and
            // stateCallback reports once they are saved.
            loadWeekExercises(localProgram.getStreamId(), targetWeekProgram, stateCallback);
            isStateSwitch = true;
        } else if (localWeek > remoteWeek) {
            // Local program is ahead of the server copy
            pushProgramInfo(localProgram, failCallback);
            // failCallback becomes the instance callback through pushProgramInfo, so it is
            // notified when the details write completes.
            isStateSwitch = true;
        }
        return isStateSwitch;
    }

    protected void pushProgramDetails(Program program) {
        WeekProgram week = serviceLocator.getService(WeekProgramService.class).getCurrentWeek(program.getId());
        List<String> exercises = new ArrayList<>();
        for (DayProgram day : week.getDays()) {
            for (ExerciseProgram exercise : day.getExercisesProgram()) {
                // Ids are kept unique in first-seen order across all days of the current week.
                if (!exercises.contains(exercise.getExercise().getServerId())) {
                    exercises.add(exercise.getExercise().getServerId());
                }
            }
        }

        ProgramData programData = new ProgramData();
        // The day count comes from the first working week's days, so at least one working week
        // must exist. Only the chain started by pushProgramInfo with working weeks calls this
        // method.
        programData.setCountDay(program.getWorkingWeeks().get(0).getDays().size());
        programData.setExperience(program.getExistExperience());
        programData.setCountUniquePm(program.getCountUniquePm());
        programData.setInitialAmountPm(program.getInitialAmountPm());
        programData.setMinRelax(program.getMinRelax());
        programData.setMaxRelax(program.getMaxRelax());
        programData.setExercises(exercises);
        programData.setBuyCode(program.getBuyCode());
        programData.setChangeExercise(program.getChangeExercise());
        // Start data is read locally by stream id and stored with the details, so applyStartData
        // can use it on a later restore.
        programData.setStartData(serviceLocator.getService(StartDataService.class).readByProgramStreamId(program.getStreamId()));
        exercisesRef.child(program.getStreamId()).setValue(programData)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // End of the push chain. The instance callback may be null, as when
                        // ProgramListListener passes null.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                })
                .addOnFailureListener(errorListener);
    }

    protected void checkProgram(final Program program, final SyncCallback callback) {
        programInfoRef.child(currentUser.getToken()).child(program.getStreamId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // No children means the server has no state for this program, so the full push
                // chain publishes it and reports through callback.
                if (dataSnapshot.getChildrenCount() == 0) {
                    pushProgramInfo(program, callback);
                } else {
                    ProgramState state = dataSnapshot.getValue(ProgramState.class);
                    // The same callback serves both branches. False means the weeks already agree,
                    // so success is reported here.
                    if (!advanceWeeks(program, state, callback, callback)) {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onFailure();
            }
        });
    }

    protected void loadAllPrograms(SyncCallback callback) {

        // Reads the user's whole state list once. The listener counts per-program reports.
        programInfoRef.child(currentUser.getToken()).addListenerForSingleValueEvent(new ProgramSnapshotListener(callback));
    }

    class ProgramSnapshotListener implements ValueEventListener {

        protected SyncCallback callback;


        public ProgramSnapshotListener(SyncCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onDataChange(final DataSnapshot snapshot) {
            // An empty server list means nothing to restore, and success is reported at once.
            if (snapshot.getChildrenCount() == 0) {
                callback.onSuccess();
            } else {
                // Programs are restored from templates. If templates are not ready yet, processing
                // waits for the template-loaded local broadcast.
                if (!DataUpdater.isTemplatesReady()) {
                    // Wait until the templates are loaded before restoring programs
                    BroadcastReceiver receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // The receiver unregisters itself first, so only one broadcast
                            // triggers processing.
                            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                            processProgramSnapshot(snapshot);
                        }
                    };
                    IntentFilter intentFilter = new IntentFilter("by.soldalio.mobiletrainer.service.LOADED_TEMPLATE");
                    LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
                } else {
                    processProgramSnapshot(snapshot);
                }
            }
        }

        protected void processProgramSnapshot(DataSnapshot snapshot) {
            // Each program reports to all, directly or through the stats chain, and all reports
            // success once every program is restored.
            SyncCallback all = new AllProgramsCallback(callback, snapshot.getChildrenCount());
            for (DataSnapshot programSnapshot : snapshot.getChildren()) {
                ProgramState state = programSnapshot.getValue(ProgramState.class);
                // A negative currentWeek means the program was never started. It is created
                // locally from its template and counted at once, and any other state goes through
                // stats and exercise reads that report to the counter.
                if (state.getCurrentWeek() < 0) {
                    addProgramFromRemote(state);
                    all.onSuccess();
                } else {
                    listenForStats(all, state);
                }
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            callback.onFailure();
        }
    }

    class ProgramListListener implements ValueEventListener {

        private SyncCallback callback;

        public ProgramListListener(SyncCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onDataChange(final DataSnapshot snapshot) {
            // All handling runs on a new thread. Callbacks started from here may therefore be
            // invoked off the main thread, and repository reads and writes run there too.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // An empty server list marks every current local program as failed before
                    // reporting success.
                    if (snapshot.getChildrenCount() == 0) {
                        for (Program program : programRepository.readCurrent()) {
                            program.setStatus(Program.Status.FAIL);
                            programRepository.save(program);
                        }
                        callback.onSuccess();
                    } else {
                        SyncCallback all = new AllProgramsCallback(callback, snapshot.getChildrenCount());
                        // Collects every stream id the server knows, for the failure pass after
                        // the loop.
                        List<String> allLoadedPrograms = new ArrayList<>();
                        for (DataSnapshot programSnapshot : snapshot.getChildren()) {
                            ProgramState state = programSnapshot.getValue(ProgramState.class);
                            Program local = programRepository.readByServerId(state.getStreamId());
                            if (local == null) {
                                // Programs unknown locally are fetched again by stream id and then
                                // created or restored, and report to all.
                                loadProgramInfo(state.getStreamId(), all);
                                allLoadedPrograms.add(state.getStreamId());
                            } else {
                                // Passing null as failCallback means a push started from here
                                // leaves this.callback null, so pushProgramDetails notifies no
                                // one. This loop reports success itself, unless the server's
                                // week is loaded, which reports to all.
                                boolean loadsWeek = getActiveWeekNumber(local) < state.getCurrentWeek();
                                advanceWeeks(local, state, all, null);
                                allLoadedPrograms.add(state.getStreamId());
                                if (!loadsWeek) {
                                    all.onSuccess();
                                }
                            }
                        }
                        // Programs missing on the server are marked as failed
                        for (Program program : programRepository.readCurrent()) {
                            if (!allLoadedPrograms.contains(program.getStreamId())) {
                                program.setStatus(Program.Status.FAIL);
                                programRepository.save(program);
                            }
                        }
                    }
                }
            }).start();
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            callback.onFailure();
        }
    }

    /**
     * Hands success on once each of the count programs has reported it; a failure at once.
     */
    class AllProgramsCallback implements SyncCallback {

        private SyncCallback callback;
        /**
         * Starts at the number of server programs. Both callers return early on an empty list, so
         * it starts above zero. From zero, the first success would make it negative and it would
         * never forward.
         */
        private long count;

        public AllProgramsCallback(SyncCallback callback, long count) {
            this.callback = callback;
            this.count = count;
        }

        @Override
        public void onSuccess() {
            // Programs report from the main thread and from ProgramListListener's thread.
            synchronized (this) {
                // Only the call that brings the count to exactly zero forwards success. onFailure
                // forwards without changing the count.
                if (--count != 0) {
                    return;
                }
            }
            callback.onSuccess();
        }

        @Override
        public void onFailure() {
            callback.onFailure();
        }
    }

    protected void loadWeekExercises(final String streamId, final WeekProgram weekProgram, final SyncCallback callback) {
        programRef.child(streamId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Limiting maximums are copied from server stats into every exercise of the given
                // week, keyed by exercise server id, and each is saved before the callback
                // reports.
                ExerciseProgramService exerciseProgramService = serviceLocator.getService(ExerciseProgramService.class);
                TrainingStats stats = dataSnapshot.getValue(TrainingStats.class);
                for (DayProgram day : weekProgram.getDays()) {
                    for (ExerciseProgram exercise : day.getExercisesProgram()) {
                        exercise.setLimitingMaximum(stats.getPms().get(exercise.getExercise().getServerId()));
                        exerciseProgramService.save(exercise);
                    }
                }
                callback.onSuccess();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onFailure();
            }
        });
    }

    public void finishProgram(final String streamId, final SyncCallback callback) {
        this.callback = callback;
        // The state node is keyed by session.getToken() here, not by currentUser. The three
        // branches are removed in turn, each from the previous removal's completion listener.
        programInfoRef.child(session.getToken()).child(streamId).removeValue()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        programRef.child(streamId).removeValue()
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        // The buy is looked up only after the first two removals.
                                        // Without a buy, completion goes to the inherited
                                        // successListener. With one, the buy is marked FINISH and
                                        // saved through BuySync, which reports to callback.
                                        final Buy buy = buyRepository.readByProgramStreamId(streamId);
                                        exercisesRef.child(streamId).removeValue()
                                                .addOnCompleteListener(buy == null ? successListener : new OnCompleteListener<Void>() {
                                                    @Override
                                                    public void onComplete(Task<Void> task) {
                                                        buy.setState(Buy.State.FINISH);
                                                        new BuySync(context).saveBuy(buy, callback);
                                                    }
                                                })
                                                .addOnFailureListener(errorListener);
                                    }
                                })
                                .addOnFailureListener(errorListener);
                    }
                })
                .addOnFailureListener(errorListener);
    }

    protected void loadProgramInfo(String streamId, final SyncCallback callback) {
        programInfoRef.child(currentUser.getToken()).child(streamId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ProgramState programState = dataSnapshot.getValue(ProgramState.class);

                // Same routing as processProgramSnapshot: a negative currentWeek creates the
                // program from its template and reports at once, and any other value starts the
                // stats chain, which reports later.
                if (programState.getCurrentWeek() < 0) {
                    addProgramFromRemote(programState);
                    callback.onSuccess();
                } else {
                    listenForStats(callback, programState);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onFailure();
            }
        });
    }

    protected boolean isBuyLinked(Buy buy) {
        // True also for a missing or empty stream id, which tells processBuy not to create a
        // program for that buy.
        return buy.getProgramStreamId() == null || buy.getProgramStreamId().isEmpty() || programRepository.isProgramExist(buy.getProgramStreamId());
    }

    // 0 while a start week is active, otherwise 1 + the number of leading completed working weeks
    protected int getActiveWeekNumber(Program program) {
        int activeWeek = 0;

        boolean isStartWeek = false;

        if (program.getStartWeeks() != null) {
            for (WeekProgram week : program.getStartWeeks()) {
                if (week.getStatus() == WeekProgram.Status.ACTIVE) {
                    isStartWeek = true;
                    break;
                }
            }
        }

        if (isStartWeek) {
            activeWeek = 0;
        } else {
            // Example: [COMPLETE, COMPLETE, ACTIVE] gives 3, four complete weeks give 5, and no
            // working weeks give 1. Counting stops at the first non-complete week.
            int i = 1;
            for (WeekProgram week : program.getWorkingWeeks()) {
                if (week.getStatus() == WeekProgram.Status.COMPLETE) {
                    i++;
                } else {
                    break;
                }
            }
            activeWeek = i;
        }
        return activeWeek;
    }

    public void syncWithBuy(final Program program, final SyncCallback callback) {
        checkProgram(program, new SyncCallback() {
            @Override
            public void onSuccess() {
                // A program without a buy code needs no buy update. Otherwise the local buy for
                // the stream is saved through BuySync once the program check succeeds.
                if (program.getBuyCode().isEmpty()) {
                    callback.onSuccess();
                } else {
                    Buy buy = buyRepository.readByProgramStreamId(program.getStreamId());
                    new BuySync(context).saveBuy(buy, callback);
                }
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    public void subscribeToPrograms(SyncCallback callback) {
        listenForPrograms(callback);
    }

    protected void listenForPrograms(SyncCallback callback) {
        // Despite the subscribe naming, this is a single-value read. Later server changes are not
        // observed.
        programInfoRef.child(currentUser.getToken()).addListenerForSingleValueEvent(new ProgramListListener(callback));
    }

    public void completeBuy(final SyncCallback callback) {
        final BuySync buySync = new BuySync(FirebaseProgramSync.this.context);
        subscribeToPrograms(new SyncCallback() {
            @Override
            public void onSuccess() {
                // Buys are synchronised only after program reconciliation has reported.
                buySync.syncUserBuys(callback);
            }

            @Override
            public void onFailure() {
                // Buys are still synchronised after a program failure, but the overall result is
                // failure whatever the buy sync reports.
                buySync.syncUserBuys(new SyncCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onFailure();
                    }

                    @Override
                    public void onFailure() {
                        callback.onFailure();
                    }
                });
            }
        });
    }

    public void startBuy(final SyncCallback callback) {
        final BuySync buySync = new BuySync(FirebaseProgramSync.this.context);
        loadPrograms(new SyncCallback() {
            @Override
            public void onSuccess() {
                // Buys are loaded only after programs have been restored from the server.
                buySync.loadAllBuys(callback);
            }

            @Override
            public void onFailure() {
                // As in completeBuy, buys still load after a program failure, and the result
                // reported is failure either way.
                buySync.loadAllBuys(new SyncCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onFailure();
                    }

                    @Override
                    public void onFailure() {
                        callback.onFailure();
                    }
                });
            }
        });
    }
}
