/*
 * Replaces the stored training templates with ones read from a JSON file whose path comes in the
 * PATH extra. The text is parsed into Template objects, and their recommendation and comment
 * translations are saved first. Those same objects are then attached to each template. Nine
 * template-related tables are cleared before the templates are saved, so an import fully replaces
 * the old data instead of merging with it. A local LOADED_TEMPLATE broadcast marks completion; any
 * exception is logged and reported, and no broadcast is sent.
 */
package by.soldalio.mobiletrainer.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import by.soldalio.mobiletrainer.dao.model.I18n;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.program.FileUtils;
import by.soldalio.mobiletrainer.service.data.DayInfoDBService;
import by.soldalio.mobiletrainer.service.data.DayTemplateDBService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.DefaultLimitingMaximumDBService;
import by.soldalio.mobiletrainer.service.data.ExerciseTemplateService;
import by.soldalio.mobiletrainer.service.data.GroupDistributionDaysService;
import by.soldalio.mobiletrainer.service.data.I18nService;
import by.soldalio.mobiletrainer.service.data.MuscleGroupDayTemplateService;
import by.soldalio.mobiletrainer.service.data.MuscleGroupTemplateService;
import by.soldalio.mobiletrainer.service.data.TemplateService;
import by.soldalio.mobiletrainer.service.data.WeekTemplateService;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;

import java.util.ArrayList;
import java.util.List;

public class UpdateTemplatesService extends IntentService {

    public UpdateTemplatesService() {
        super("UpdateTemplatesService");
    }

    private static void saveTranslations(List<I18n> translations) {
        DbServiceManager.getInstance().getService(I18nService.class).saveAll(translations);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String path = intent.getStringExtra("PATH");
        try {
            StringBuilder builder = FileUtils.readFileText(path);
            // When readFileText returns null, nothing is parsed, deleted or broadcast.
            if (builder != null) {
                // convert JSON to Java objects
                ObjectMapper mapper = new ObjectMapper();
                // The CollectionType tells Jackson that the JSON root is an array of Template;
                // Template.class alone would expect a single object.
                CollectionType collectionType = mapper.getTypeFactory().
                        constructCollectionType(List.class, Template.class);
                List<Template> templates =
                        mapper.readValue(builder.toString(), collectionType);
                // Two entries per template, recommendation then comment: three templates give six
                // translations, saved in one batch.
                List<I18n> translations = new ArrayList<>();
                for(Template template : templates) {
                    translations.add(template.getUnSaveRecommendation());
                    translations.add(template.getUnSaveComment());
                }
                saveTranslations(translations);
                // Runs after saveTranslations, so each template gets the same I18n objects that
                // were just passed to saveAll.
                for(Template template : templates) {
                    template.setRecommendation(template.getUnSaveRecommendation());
                    template.setComment(template.getUnSaveComment());
                }

                DbServiceManager dbServiceManager = DbServiceManager.getInstance();
                TemplateService templateService = dbServiceManager.getService(TemplateService.class);
                MuscleGroupTemplateService muscleGroupTemplateService = dbServiceManager.getService(MuscleGroupTemplateService.class);
                ExerciseTemplateService exerciseTemplateService = dbServiceManager.getService(ExerciseTemplateService.class);
                WeekTemplateService weekTemplateService = dbServiceManager.getService(WeekTemplateService.class);
                DayTemplateDBService dayTemplateDBService = dbServiceManager.getService(DayTemplateDBService.class);
                MuscleGroupDayTemplateService muscleGroupDayTemplateService = dbServiceManager.getService(MuscleGroupDayTemplateService.class);
                DefaultLimitingMaximumDBService defaultLimitingMaximumDBService = dbServiceManager.getService(DefaultLimitingMaximumDBService.class);
                DayInfoDBService dayInfoDBService = dbServiceManager.getService(DayInfoDBService.class);
                GroupDistributionDaysService groupDistributionDaysService = dbServiceManager.getService(GroupDistributionDaysService.class);

                // Cleared before saving so that no rows from an earlier import remain; an
                // exception after this point leaves the cleared tables empty.
                templateService.deleteAll();
                muscleGroupTemplateService.deleteAll();
                exerciseTemplateService.deleteAll();
                weekTemplateService.deleteAll();
                dayTemplateDBService.deleteAll();
                muscleGroupDayTemplateService.deleteAll();
                defaultLimitingMaximumDBService.deleteAll();
                dayInfoDBService.deleteAll();
                groupDistributionDaysService.deleteAll();

                templateService.saveAll(templates);
                templateService.readAll();
                Intent updatedTemplatesIntent = new Intent("by.soldalio.mobiletrainer.service.LOADED_TEMPLATE");
                LocalBroadcastManager.getInstance(UpdateTemplatesService.this).sendBroadcast(updatedTemplatesIntent);
                }
        } catch (Exception e) {
            // Exceptions from reading, parsing or any database call end up here.
            com.crashlytics.android.Crashlytics.logException(e);
            Log.e("updateHitch", String.valueOf(e.getMessage()), e);
        }
    }
}
