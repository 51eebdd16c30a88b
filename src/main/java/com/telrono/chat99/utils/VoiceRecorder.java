/*
 * Records mono 8 kHz AMR-NB audio from the microphone into a file under the app's external voice
 * folder. startRecording releases any earlier recorder, then starts a new one and a polling
 * thread. stopRecoding and discardRecording clear isRecording and release the recorder, which ends
 * that thread. stopRecoding keeps a non-empty file and returns the whole seconds recorded, while
 * discardRecording deletes the file.
 */
package com.telrono.chat99.utils;

import java.io.File;
import java.io.IOException;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.Time;

/**
 * 录音：录制 amr 文件，录音时每 100 ms 向 handler 发送音量等级（what 为 0..13）
 */
public class VoiceRecorder {
	private static final String EXTENSION = ".amr";
	private MediaRecorder recorder;
	private boolean isRecording = false;
	private long startTime;
	private String voiceFilePath = null;
	private File file;
	private Handler handler;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	public String startRecording(String appKey, String username, Context context) throws IOException {
		file = null;
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setAudioChannels(1);
		recorder.setAudioSamplingRate(8000);
		File dir = new File(context.getExternalFilesDir(null), "voice");
		dir.mkdirs();
		file = new File(dir, getVoiceFileName(username));
		voiceFilePath = file.getAbsolutePath();
		recorder.setOutputFile(voiceFilePath);
		recorder.prepare();
		isRecording = true;
		recorder.start();
		startTime = System.currentTimeMillis();
		// The thread keeps its own recorder reference. It exits when recording stops or when a
		// newer recording replaces recorder.
		final MediaRecorder current = recorder;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (isRecording && current == recorder) {
						// getMaxAmplitude reports up to 32767, so this scales to 0..13; for
						// example, 16383 × 13 / 32767 = 6. An error once the recorder is released
						// ends the loop through the catch.
						handler.sendEmptyMessage(current.getMaxAmplitude() * 13 / 0x7FFF);
						SystemClock.sleep(100);
					}
				} catch (Exception e) {
					// 录音已停止
				}
			}
		}).start();
		return voiceFilePath;
	}

	public void discardRecording() {
		if (recorder != null) {
			isRecording = false;
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// 未录到数据
			}
			recorder.release();
			recorder = null;
			// The unfinished file is deleted, so a discarded message leaves nothing behind.
			if (file != null && file.isFile()) file.delete();
		}
	}

	/**
	 * @return 录音秒数，无录音时为 0
	 */
	public int stopRecoding() {
		if (recorder == null) return 0;
		isRecording = false;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// 未录到数据
			if (file != null) file.delete();
		}
		recorder.release();
		recorder = null;
		// A missing or empty file counts as no recording: it is removed and 0 is returned.
		if (file == null || !file.isFile() || file.length() == 0) {
			if (file != null) file.delete();
			return 0;
		}
		// Whole seconds since the start, truncated; for example, 2900 ms gives 2.
		return (int) ((System.currentTimeMillis() - startTime) / 1000);
	}

	public String getVoiceFilePath() {
		return voiceFilePath;
	}

	public String getVoiceFileName(String username) {
		Time now = new Time();
		now.setToNow();
		// The first 15 characters of Time.toString() hold the date and time down to the second, so
		// names for the same user differ once per second.
		return username + now.toString().substring(0, 15) + EXTENSION;
	}
}
