/*
 * Plays an alert sound and a short vibration for incoming events. setUp must be called first:
 * until then the vibrator is null and no sound is loaded.
 */
package com.telrono.chat99.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.telrono.chat99.R;

public class Prompt {

	private static Vibrator vibrator;
	private static SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
	private static int resId = R.raw.ring;
	private static Context context;
	
	public static void playSound(){
		// Plays sound id 1 at full volume on both channels, once, at normal rate. The id that load
		// returns is not stored.
		soundPool.play(1, 1, 1, 0, 0, 1);
	}
	public static void playVibrator(){
		// Vibrates at once for 500 ms, and the -1 repeat index means the pattern plays only once.
		long[] pattern = {0, 500};
		vibrator.vibrate(pattern , -1);
	}
	public static void setUp(Context context){
		Prompt.context = context;
		vibrator = (Vibrator) Prompt.context.getSystemService(Context.VIBRATOR_SERVICE);
		soundPool.load(Prompt.context, resId, 5);
	}
}
