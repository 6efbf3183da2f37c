/*
 * Refreshes the app's reference data from an archive bundled in the assets. updateData copies the
 * asset whose name ends in "_data.zip" to a temporary file, extracts it into the files directory
 * and runs the loaders in a fixed order. Each loader parses one extracted JSON file with Jackson,
 * saves the localized strings first, copies them into the entities' saved fields, deletes the old
 * rows and saves the new ones. Templates and images go to background services instead, and the two
 * static flags record whether each service has answered with its local broadcast.
 */
package by.soldalio.mobiletrainer.program;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import by.soldalio.mobiletrainer.common.ExercisePaths;
import by.soldalio.mobiletrainer.dao.model.CalculatedList;
import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.dao.model.ExerciseStep;
import by.soldalio.mobiletrainer.dao.model.I18n;
import by.soldalio.mobiletrainer.dao.model.MuscleGroup;
import by.soldalio.mobiletrainer.dao.model.Priority;
import by.soldalio.mobiletrainer.dao.model.SexI18n;
import by.soldalio.mobiletrainer.dao.model.Target;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.dao.model.WarmUpHitch;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.crypto.SecretProvider;
import by.soldalio.mobiletrainer.service.UpdateImagesService;
import by.soldalio.mobiletrainer.service.UpdateTemplatesService;
import by.soldalio.mobiletrainer.service.data.CalculatedListService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ExerciseDBService;
import by.soldalio.mobiletrainer.service.data.ExerciseStepService;
import by.soldalio.mobiletrainer.service.data.I18nService;
import by.soldalio.mobiletrainer.service.data.MuscleGroupService;
import by.soldalio.mobiletrainer.service.data.PriorityService;
import by.soldalio.mobiletrainer.service.data.SexI18nService;
import by.soldalio.mobiletrainer.service.data.TargetService;
import by.soldalio.mobiletrainer.service.data.WarmUpHitchService;

import com.crashlytics.android.Crashlytics;
import com.fasterxml.jackson.databind.ObjectMapper;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DataUpdater
{
    // Cleared while the background services process templates / images
    private static boolean templatesReady;

    private static boolean imagesReady;

    /**
     * Both flags start true, so the readiness getters report ready until an update starts a
     * background service.
     */
    static
    {
        templatesReady = true;
        imagesReady = true;
    }

    /**
     * Returns the number before "_data.zip" in the asset archive name: "12_data.zip" gives
     * lastIndexOf 2, substring "12" and version 12. The value -1 means no such asset was found.
     * The same number names the archives that the broadcast receivers below delete. A non-numeric
     * prefix makes parseLong throw NumberFormatException.
     */
    public static long getDataVersion(final Context context)
    {
        final String zipDataName = FileUtils.findDataZipName(context);
        if (zipDataName == null)
        {
            return -1;
        }
        final String versionPrefix = zipDataName.substring(0, zipDataName.lastIndexOf("_data.zip"));
        return Long.parseLong(versionPrefix);
    }

    /**
     * Runs in the second pass of updateMuscleGroups, after every step description has gone through
     * saveI18n.
     */
    private static void applyUnSaveDescription(final Exercise exercise)
    {
        for (final ExerciseStep exerciseStep : exercise.getSteps())
        {
            exerciseStep.setDescription(exerciseStep.getUnSaveDescription());
        }
    }

    /**
     * Prefixes exercise and step icon paths with the images directory and collects their strings
     * into i18ns, so the strings can be saved before the entities. This mutates the exercises in
     * place, so calling it twice on one group would prefix the paths twice.
     */
    private static void collectGroupStrings(final MuscleGroup muscleGroup, final List<I18n> i18ns, final String imagesDirPath)
    {
        // Each exercise adds its name, its description and one string per step, so a group with
        // two exercises of three steps each adds 2 × (2 + 3) = 10 entries.
        for (final Exercise exercise : muscleGroup.getExercises())
        {
            exercise.setIconUrl(imagesDirPath + exercise.getIconUrl());
            i18ns.add(exercise.getUnSaveName());
            i18ns.add(exercise.getUnSaveDescription());
            for (final ExerciseStep exerciseStep : exercise.getSteps())
            {
                exerciseStep.setIconUrl(imagesDirPath + exerciseStep.getIconUrl());
                i18ns.add(exerciseStep.getUnSaveDescription());
            }
        }
    }

    /**
     * Every loader uses this, and saves the strings in one batch before the entities whose fields
     * are set to them.
     */
    private static void saveI18n(final List<I18n> i18ns)
    {
        DbServiceManager.getInstance().getService(I18nService.class).saveAll(i18ns);
    }

    /**
     * Only muscle group names are saved as SexI18n; all other strings go through saveI18n.
     */
    private static void saveSexI18n(final List<SexI18n> exerciseI18ns)
    {
        DbServiceManager.getInstance().getService(SexI18nService.class).saveAll(exerciseI18ns);
    }

    /**
     * Starts UpdateImagesService and listens for its LOADED_IMAGES local broadcast without
     * blocking updateData. The flag is cleared before the service starts, so isImagesReady reports
     * false for the whole run. The try block throws no checked exceptions, so the rethrow only
     * passes on unchecked ones after logging them.
     */
    private static void startImagesUpdate(final Context context)
    {
        try {
            DataUpdater.imagesReady = false;
            context.startService(new Intent(context, UpdateImagesService.class));
            final IntentFilter intentFilter = new IntentFilter("by.soldalio.mobiletrainer.service.LOADED_IMAGES");
            final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    // The receiver restores the flag and removes itself, so a later broadcast does
                    // not repeat this work. It then deletes "<version>_image.zip" in the files
                    // directory, for example files/12_image.zip for version 12; a failed delete is
                    // only logged.
                    DataUpdater.imagesReady = true;
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    if (!new File(FileUtils.getFilesPath(context) + "/" + getDataVersion(context) + "_image.zip").delete()) {
                        Log.e("updateHitch", "delete image error");
                    }
                }
            };
            LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);
        }
        catch (final Exception cause) {
            Log.e("updateHitch", String.valueOf(cause.getMessage()), cause);
            Crashlytics.logException(cause);
            throw cause;
        }
    }

    /**
     * False only between startImagesUpdate and the service's LOADED_IMAGES broadcast.
     */
    public static boolean isImagesReady()
    {
        return DataUpdater.imagesReady;
    }

    /**
     * False only between startTemplatesUpdate and the service's LOADED_TEMPLATE broadcast.
     */
    public static boolean isTemplatesReady()
    {
        return DataUpdater.templatesReady;
    }

    /**
     * Follows the same pattern as startImagesUpdate, except that UpdateTemplatesService receives
     * the path of the extracted templates.json as the "PATH" extra.
     */
    private static void startTemplatesUpdate(final Context context)
    {
        try {
            DataUpdater.templatesReady = false;
            final Intent intent = new Intent(context, UpdateTemplatesService.class);
            intent.putExtra("PATH", FileUtils.getTemplatesPath(context));
            context.startService(intent);
            final IntentFilter intentFilter = new IntentFilter("by.soldalio.mobiletrainer.service.LOADED_TEMPLATE");
            final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    // On LOADED_TEMPLATE the receiver deletes "<version>_data.zip" from the files
                    // directory; the asset itself is not touched.
                    DataUpdater.templatesReady = true;
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    if (!new File(FileUtils.getFilesPath(context) + "/" + getDataVersion(context) + "_data.zip").delete()) {
                        Log.e("updateHitch", "delete templates error");
                    }
                }
            };
            LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);
        }
        catch (final Exception cause) {
            Log.e("updateHitch", String.valueOf(cause.getMessage()), cause);
            Crashlytics.logException(cause);
            throw cause;
        }
    }

    // Unpacks the bundled data archive and reloads all dictionaries from it
    public static void updateData(final Context context) throws ZipException, IOException
    {
        // Declared outside the try so that finally can close them when copying or extracting fails.
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
            // findDataZipName is called again here, so the archive opened is the same one whose
            // prefix getDataVersion reports.
            inputStream = context.getAssets().open(FileUtils.findDataZipName(context));
            // The asset stream is copied to files/buf.zip because the ZipFile class used below
            // opens an archive by file.
            final File file = new File(FileUtils.getFilesPath(context) + "/" + "buf.zip");
            fileOutputStream = new FileOutputStream(file);
            // Copies in 1024-byte chunks until read returns -1 at end of stream. Only the bytes
            // actually read are written, so a short last chunk adds no padding.
            final byte[] buffer = new byte[1024];
            while (true) {
                final int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            final ZipFile zipFile = new ZipFile(file);
            // The password comes from SecretProvider only when the archive reports itself
            // encrypted; a plain archive is extracted directly.
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(SecretProvider.decryptSecret());
            }
            // Extraction writes into the files directory, where the loaders below read each JSON
            // file by a fixed name.
            zipFile.extractAll(FileUtils.getFilesPath(context));
            // The temporary copy is not needed once extracted; a failed delete is only logged.
            if (!file.delete()) {
                Log.e("updateHitch", "delete file error");
            }
            // Order matters because every loader except updateCalculatedLists rethrows. A failure
            // therefore stops the loaders after it and leaves the later background services
            // unstarted. Each service that is started runs concurrently with the loaders called
            // after it.
            updateMuscleGroups(context);
            updatePriorities(context);
            updateTargets(context);
            startTemplatesUpdate(context);
            updateWarmUpHitches(context);
            startImagesUpdate(context);
            updateCalculatedLists(context);
            final Settings settings = Settings.getInstance();
            // The cached program is cleared and the share request reset only when a program
            // already exists and a sex has been chosen.
            if (DbServiceManager.getInstance().getProgram() != null && settings.getSex() != Template.Sex.UNDEFINED) {
                settings.clearProgramCache();
                settings.setShareRequested(false);
            }
        }
        catch (final ZipException cause) {
            Log.e("updateHitch", String.valueOf(cause.getMessage()), cause);
            Crashlytics.logException(cause);
            throw cause;
        }
        finally {
            // Each stream is closed only if it was opened, which covers a failure in open or in
            // the FileOutputStream constructor.
            if (inputStream != null) {
                inputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

    /**
     * Unlike the other loaders, this one logs failures and swallows them, so a bad
     * calculated_pm.json does not abort updateData. A failure in saveAll happens after deleteAll
     * has already run.
     */
    private static void updateCalculatedLists(final Context context)
    {
        try {
            final StringBuilder fileText = FileUtils.readFileText(FileUtils.getCalculatedPath(context));
            if (fileText != null) {
                final ObjectMapper objectMapper = new ObjectMapper();
                final List list = objectMapper.readValue(fileText.toString(), objectMapper.getTypeFactory().constructCollectionType(List.class, CalculatedList.class));
                final CalculatedListService calculatedListService = DbServiceManager.getInstance().getService(CalculatedListService.class);
                calculatedListService.deleteAll();
                calculatedListService.saveAll(list);
            }
        }
        catch (final Exception cause) {
            Log.e("updateHitch", String.valueOf(cause.getMessage()), cause);
            Crashlytics.logException(cause);
        }
    }

    /**
     * Works in two passes over the parsed groups: the first collects and saves all strings, the
     * second copies the unsaved names and descriptions into the saved fields. Only then are the
     * group, exercise and step tables cleared and the groups saved.
     */
    private static void updateMuscleGroups(final Context context) throws IOException
    {
        try {
            final StringBuilder fileText = FileUtils.readFileText(FileUtils.getDictionaryPath(context));
            if (fileText != null) {
                final ObjectMapper objectMapper = new ObjectMapper();
                final List list = objectMapper.readValue(fileText.toString(), objectMapper.getTypeFactory().constructCollectionType(List.class, MuscleGroup.class));
                final String imagesDirPath = ExercisePaths.getImagesDirPath(context);
                final List<I18n> i18ns = new ArrayList<>();
                final List<SexI18n> sexI18ns = new ArrayList<>();
                // Each group adds one SexI18n for its name, while collectGroupStrings adds the
                // exercise and step strings and prefixes their icon paths. That call must happen
                // once per group per update.
                for (final MuscleGroup muscleGroup : (List<MuscleGroup>) list) {
                    sexI18ns.add(muscleGroup.getUnSaveName());
                    collectGroupStrings(muscleGroup, i18ns, imagesDirPath);
                }
                saveI18n(i18ns);
                saveSexI18n(sexI18ns);
                // This pass runs after saveI18n and saveSexI18n, so every field set here refers to
                // a string that has already been saved.
                for (final MuscleGroup muscleGroup : (List<MuscleGroup>) list) {
                    muscleGroup.setName(muscleGroup.getUnSaveName());
                    for (final Exercise exercise : muscleGroup.getExercises()) {
                        exercise.setName(exercise.getUnSaveName());
                        exercise.setDescription(exercise.getUnSaveDescription());
                        applyUnSaveDescription(exercise);
                    }
                }
                final DbServiceManager serviceManager = DbServiceManager.getInstance();
                final MuscleGroupService muscleGroupService = serviceManager.getService(MuscleGroupService.class);
                final ExerciseDBService exerciseDBService = serviceManager.getService(ExerciseDBService.class);
                final ExerciseStepService exerciseStepService = serviceManager.getService(ExerciseStepService.class);
                // All three tables are emptied, but only the group list is passed to saveAll.
                muscleGroupService.deleteAll();
                exerciseDBService.deleteAll();
                exerciseStepService.deleteAll();
                muscleGroupService.saveAll(list);
            }
        }
        catch (final Exception cause) {
            Log.e("updateHitch", String.valueOf(cause.getMessage()), cause);
            Crashlytics.logException(cause);
            throw cause;
        }
    }

    private static void updatePriorities(final Context context) throws IOException
    {
        try {
            final StringBuilder fileText = FileUtils.readFileText(FileUtils.getPrioritiesPath(context));
            if (fileText != null) {
                final ObjectMapper objectMapper = new ObjectMapper();
                final List list = objectMapper.readValue(fileText.toString(), objectMapper.getTypeFactory().constructCollectionType(List.class, Priority.class));
                // Holds two strings per priority, name then description, so three priorities give
                // six entries.
                final ArrayList i18ns = new ArrayList();
                // Priority icons are prefixed with the priority images directory.
                final String priorityImagesDirPath = ExercisePaths.getPriorityImagesDirPath(context);
                for (final Priority priority : (List<Priority>) list) {
                    i18ns.add(priority.getUnSaveName());
                    i18ns.add(priority.getUnSaveDescription());
                    priority.setIconUrl(priorityImagesDirPath + priority.getIconUrl());
                }
                saveI18n((List<I18n>)i18ns);
                for (final Priority priority : (List<Priority>) list) {
                    priority.setName(priority.getUnSaveName());
                    priority.setDescription(priority.getUnSaveDescription());
                }
                final PriorityService priorityService = DbServiceManager.getInstance().getService(PriorityService.class);
                priorityService.deleteAll();
                priorityService.saveAll(list);
                priorityService.readAll();
            }
        }
        catch (final Exception cause) {
            Log.e("updateHitch", String.valueOf(cause.getMessage()), cause);
            Crashlytics.logException(cause);
            throw cause;
        }
    }

    private static void updateTargets(final Context context) throws IOException
    {
        try {
            final StringBuilder fileText = FileUtils.readFileText(FileUtils.getTargetsPath(context));
            if (fileText != null) {
                final ObjectMapper objectMapper = new ObjectMapper();
                final List list = objectMapper.readValue(fileText.toString(), objectMapper.getTypeFactory().constructCollectionType(List.class, Target.class));
                // Sized for two strings per target, so five targets give capacity 10.
                final ArrayList i18ns = new ArrayList<>(2 * list.size());
                for (final Target target : (List<Target>) list) {
                    i18ns.add(target.getUnSaveName());
                    i18ns.add(target.getUnSaveDescription());
                }
                saveI18n((List<I18n>)i18ns);
                for (final Target target : (List<Target>) list) {
                    target.setName(target.getUnSaveName());
                    target.setDescription(target.getUnSaveDescription());
                }
                // Target icons are prefixed with the target images directory.
                final String targetImagesDirPath = ExercisePaths.getTargetImagesDirPath(context);
                for (final Target target : (List<Target>) list) {
                    target.setIconUrl(targetImagesDirPath + target.getIconUrl());
                }
                final TargetService targetService = DbServiceManager.getInstance().getService(TargetService.class);
                // As in the other loaders, old rows are deleted only after parsing and string
                // saving succeeded, so a parse failure leaves the table as it was.
                targetService.deleteAll();
                targetService.saveAll(list);
                targetService.readAll();
            }
        }
        catch (final Exception cause) {
            Log.e("updateHitch", String.valueOf(cause.getMessage()), cause);
            Crashlytics.logException(cause);
            throw cause;
        }
    }

    private static void updateWarmUpHitches(final Context context) throws IOException
    {
        try {
            final StringBuilder fileText = FileUtils.readFileText(FileUtils.getWarmUpHitchPath(context));
            if (fileText != null) {
                final ObjectMapper objectMapper = new ObjectMapper();
                final List list = objectMapper.readValue(fileText.toString(), objectMapper.getTypeFactory().constructCollectionType(List.class, WarmUpHitch.class));
                // Warm-up hitch icons share the exercises' images directory, and each hitch
                // contributes only its name as a string.
                final String imagesDirPath = ExercisePaths.getImagesDirPath(context);
                final ArrayList i18ns = new ArrayList();
                for (final WarmUpHitch warmUpHitch : (List<WarmUpHitch>) list) {
                    warmUpHitch.setIconUrl(imagesDirPath + warmUpHitch.getIconUrl());
                    i18ns.add(warmUpHitch.getUnSaveName());
                }
                saveI18n(i18ns);
                for (final WarmUpHitch warmUpHitch : (List<WarmUpHitch>) list) {
                    warmUpHitch.setName(warmUpHitch.getUnSaveName());
                }
                final WarmUpHitchService warmUpHitchService = DbServiceManager.getInstance().getService(WarmUpHitchService.class);
                warmUpHitchService.deleteAll();
                warmUpHitchService.saveAll(list);
                warmUpHitchService.readAll();
            }
        }
        catch (final Exception cause) {
            Log.e("updateHitch", String.valueOf(cause.getMessage()), cause);
            Crashlytics.logException(cause);
            throw cause;
        }
    }
}
