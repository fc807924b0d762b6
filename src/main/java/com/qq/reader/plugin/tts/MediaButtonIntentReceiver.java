/*
 * Reacts to the system's audio-becoming-noisy broadcast, for example when headphones are
 * unplugged. It tells the audio player service about it only when that service is connected and
 * its play state is 0. It stops TTS only if TTS is running and playing. Any exception is caught
 * and printed.
 */
package com.qq.reader.plugin.tts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.qq.reader.ServiceLocator;
import com.qq.reader.route.service.AudioPlayerService;

public class MediaButtonIntentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every other action falls through without effect.
		try {
			String intentAction = intent.getAction();

			// 耳机拔出去的广播推送
			if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intentAction)) {
				//Music
				AudioPlayerService playerService = ServiceLocator.getPlayerService();
				if (playerService != null) {
					if (playerService.isServiceConnected()
							&& playerService.getPlayState() == 0) {
						playerService.becomingNoisy();
					} 
				}

				//Tts 直接停止
				if (TtsManager.getInstance().isRunning()) {
					if (TtsManager.getInstance().isPlaying()) {
						TtsManager.getInstance().stop();
					} 
				}
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
