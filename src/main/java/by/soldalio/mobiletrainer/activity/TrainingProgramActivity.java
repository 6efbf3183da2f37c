/*
 * Shows the current training week, or an intro week when Settings reports the start week, and
 * keeps the exercise index passed in the launch intent for its fragments to read.
 */
package by.soldalio.mobiletrainer.activity;

import by.soldalio.mobiletrainer.fragment.BaseFragment;
import by.soldalio.mobiletrainer.fragment.IntroWeekFragment;
import by.soldalio.mobiletrainer.fragment.WeekOfTrainingFragment;
import by.soldalio.mobiletrainer.model.Settings;

public class TrainingProgramActivity extends AuthActivity {


	protected int currentExercise = -1;

	@Override
	protected void loadContent() {
		// -1 when the extra is absent.
		currentExercise = getIntent().getIntExtra("currentExercise", -1);
		// openFragment clears the back stack first, so the week fragment becomes the only entry.
		openFragment(getInitialFragment(), null);
	}


	@Override
	protected Class<? extends BaseFragment> getInitialFragment() {
		return !Settings.isStartWeek() ? WeekOfTrainingFragment.class : IntroWeekFragment.class;
	}

	public int getCurrentExercise() {
		return currentExercise;
	}

}
