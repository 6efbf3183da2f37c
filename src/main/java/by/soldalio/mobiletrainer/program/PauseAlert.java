/*
 * Plays a short sound and a half-second vibration as a pause alert. The static init must run with
 * a Context before playAlert, because it creates the SoundPool, loads the sound and keeps the
 * Context that playAlert uses to reach the vibrator; getInstance lazily creates one shared
 * instance.
 */
package by.soldalio.mobiletrainer.program;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.smartfit.personaltrainer.R;

public class PauseAlert {

	private static PauseAlert instance;
	private static SoundPool soundPool;
	private static int pauseSoundId;
	private static Context context;

	public synchronized static PauseAlert getInstance() {
		if (instance == null) {
			instance = new PauseAlert();
		}
		return instance;
	}

	public static void init (Context ctx) {
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		pauseSoundId = soundPool.load(ctx, R.raw.pause, 1);
		context = ctx;
	}


	public void playAlert () {
		soundPool.play(pauseSoundId,1, 1, 0, 0, 1f);
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		v.vibrate(500);
	}

}
