/*
 * Entry screen for picking a training template. It shows the user's program when a template id is
 * stored, and otherwise the list of targets that match the stored sex and gym experience.
 */
package by.soldalio.mobiletrainer.activity;

import android.os.Bundle;

import by.soldalio.mobiletrainer.fragment.BaseFragment;
import by.soldalio.mobiletrainer.fragment.MyProgramFragment;
import by.soldalio.mobiletrainer.fragment.TargetFragment;
import by.soldalio.mobiletrainer.model.InputData;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.TargetService;

public class SelectTemplateActivity extends AuthActivity {

	/**
	 * Set by loadContent and read by getInitialFragment, so that method's answer depends on
	 * loadContent having run.
	 */
	private int targetCount;

	@Override
	protected void loadContent() {
		Settings settings = Settings.getInstance();
		settings.loadSettings();
		TargetService targetService = DbServiceManager.getInstance().getService(TargetService.class);
		targetCount = targetService.readBySex(settings.getSex(), settings.hasExperienceInGym()).size();

		if (targetCount > 0) {
			replaceFragment(getInitialFragment(), true, null);
		} else {
			// With no matching targets, the initial fragment gets a fresh InputData under
			// "inputData".
			Bundle bundle = new Bundle();
			bundle.putSerializable("inputData", new InputData());
			replaceFragment(getInitialFragment(), true, bundle);
		}
	}

	@Override
	protected Class<? extends BaseFragment> getInitialFragment() {
		// -1 marks that no template is stored; a stored template wins over the target count.
		if (Settings.getInstance().getTemplateId() != -1) {
			return MyProgramFragment.class;
		} else if (targetCount > 0) {
			return TargetFragment.class;
		}
		return null;
	}
}
