package by.soldalio.mobiletrainer.service.program;

import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.model.InputData;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.TemplateService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Program-creation session: finds templates for the user's choices and holds the template chosen
 * on the exercise screen until the program is generated.
 */
public class SessionManager {
    private static SessionManager instance;

    private Template template;

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) instance = new SessionManager();
        return instance;
    }

    /**
     * Drops the held template once the program has been generated.
     */
    public void reset() {
        template = null;
    }

    /**
     * Ends the session after the program has been generated from the entered results; it holds
     * nothing but the template, so this is the same as reset.
     */
    public void endSession() {
        reset();
    }

    public void setTemplate(Template template) {
        this.template = template;
    }

    /**
     * Returns the held template when it has this id, so changes made to it during the session are
     * kept. Otherwise the template is read again and held from then on.
     */
    public Template getTemplate(long id) {
        if (template == null || template.getId() != id) {
            template = getTemplateService().readById(id);
        }
        return template;
    }

    /**
     * Matches the user's sex and gym experience from the settings with the target, priority and
     * days per week of the input. Returns null when no template matches.
     */
    public Template findTemplate(InputData inputData) {
        Settings settings = Settings.getInstance();
        return getTemplateService().read(settings.getSex(), settings.hasExperienceInGym(),
                inputData.getTargetServerId(), inputData.getDaysPerWeek(), inputData.getPriorityServerId());
    }

    /**
     * The distinct days-per-week values of the templates for the input's target and priority, in
     * ascending order.
     */
    public List<Integer> getDaysList(InputData inputData) {
        Settings settings = Settings.getInstance();
        List<Template> templates = getTemplateService().getTemplates(settings.getSex(), settings.hasExperienceInGym(),
                inputData.getTargetServerId(), inputData.getPriorityServerId());
        ArrayList<Integer> days = new ArrayList<>();
        for (Template t : templates) {
            if (!days.contains(t.getNumberInWeek())) {
                days.add(t.getNumberInWeek());
            }
        }
        Collections.sort(days);
        return days;
    }

    protected TemplateService getTemplateService() {
        return DbServiceManager.getInstance().getService(TemplateService.class);
    }
}
