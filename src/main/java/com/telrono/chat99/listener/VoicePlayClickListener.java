/*
 * Plays the downloaded audio of a voice message when its bubble is clicked, and animates the
 * bubble icon while it plays. The static isPlaying, currentPlayListener and currentWenTi are
 * shared by all instances, so a click first stops whatever is playing. If the playing message is
 * the clicked one, that click only stops it; otherwise the clicked message then starts. The icon
 * set (from or to) depends on whether the message's author id equals qAuthorid. When playback
 * finishes, stopPlayVoice resets the icon and clears isPlaying.
 */
package com.telrono.chat99.listener;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.selledex.android.utils.Yr;
import com.selledex.android.utils.http.YDownTask;
import com.telrono.chat99.R;
import com.telrono.chat99.adapter.MessageAdapter;
import com.telrono.chat99.bean.WenTi;

import java.io.File;

/**
 * 声音播放
 */
public class VoicePlayClickListener implements View.OnClickListener {
	/**
	 * These are static, so they describe the one playback across all message rows; they are set
	 * only once prepare has succeeded.
	 */
	public static boolean isPlaying = false;
	public static VoicePlayClickListener currentPlayListener = null;
	static WenTi currentWenTi = null;
	private EMMessage.ChatType chatType;
	private WenTi wenTi;
	// 用来显示音波图标的View
	ImageView voiceIconView;
	ImageView iv_read_status;
	private AnimationDrawable voiceAnimation = null;
	MediaPlayer mediaPlayer = null;
	Activity activity;
	private String qAuthorid;
	VoiceMessageBody voiceBody;
	private BaseAdapter adapter;

	public VoicePlayClickListener(WenTi wenTi, ImageView v, ImageView iv_read_status, BaseAdapter adapter,
			Activity activity, String qAuthorid, MessageAdapter.ViewHolder holder) {
		this.wenTi = wenTi;
		this.iv_read_status = iv_read_status;
		this.adapter = adapter;
		this.voiceIconView = v;
		this.activity = activity;
		this.qAuthorid = qAuthorid;
	}

	/**
	 * Expects showAnimation to have run, since voiceAnimation is only assigned there. The icon
	 * goes back to the still image for the same side that showAnimation chose.
	 */
	public void stopPlayVoice() {
		voiceAnimation.stop();
		if (wenTi.getAuthorid().equals(qAuthorid)) {
			voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing);
		} else {
			voiceIconView.setImageResource(R.drawable.chatto_voice_playing);
		}

		// After a natural completion mediaPlayer is already released and null, so this block is
		// skipped in that case.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying = false;
	}

	public void playVoice(String filePath) {
		// A missing file returns before any audio mode or shared state changes.
		if (!(new File(filePath).exists())) {
			return;
		}
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();
		// With the speaker option on, audio goes through the ring stream in normal mode. Otherwise
		// the device is put into in-call mode with the voice-call stream, which plays through the
		// earpiece.
		if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		} else {
			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		}

		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			// 设置播放完成监听器
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Released and nulled before stopPlayVoice, so that method does not call stop
					// on a released player.
					mediaPlayer.release();
					mediaPlayer = null;
					stopPlayVoice(); // stop animation
				}
			});
			// Shared state is set only after prepare succeeded, so a file that fails to prepare
			// leaves the previous state as it was.
			isPlaying = true;
			currentPlayListener = this;
			currentWenTi = wenTi;
			mediaPlayer.start(); // 开始播放
			showAnimation();
		} catch (Exception e) {
			Yr.logError(e);
			// On failure the player is released and dropped; isPlaying and the icon are not
			// changed.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	// show the play voice animation
	private void showAnimation() {
		if (qAuthorid.equals(wenTi.getAuthorid())) {
			voiceIconView.setImageResource(R.anim.voice_from_icon);
		} else {
			voiceIconView.setImageResource(R.anim.voice_to_icon);
		}
		voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
		voiceAnimation.start();
	}

	@Override
	public void onClick(View v) {

		if (isPlaying) {
			currentPlayListener.stopPlayVoice();
			// Comparing hash codes detects a click on the message that is playing. That click
			// stops it, clears currentWenTi and returns without replaying.
			if (currentWenTi != null && currentWenTi.hashCode() == wenTi.hashCode()) {
				currentWenTi = null;
				return;
			}
		}

		// YDownTask.getDownPath derives the local file from the message content; nothing plays
		// until that path exists as a regular file.
		File file = new File(YDownTask.getDownPath(wenTi.getContent()));
		if (file.exists() && file.isFile())
			playVoice(YDownTask.getDownPath(wenTi.getContent()));
		else
			System.err.println("file not exist");

	}

	interface OnVoiceStopListener {
		void onStart();

		void onStop();

	}

}
