/*
 * Pauses the audiobook player when another app takes audio focus, and resumes it when focus comes
 * back, but only if that loss was what paused it. A caller gets focus through requestFocus and
 * gives it back through abandonFocus. Both pass the system the same focus_listener, which is what
 * lets abandonFocus cancel the earlier request. The listener reads and writes pausedByFocus, which
 * links a pause on loss to a resume on a later gain. It reaches the player through
 * IQQPlayerService, whose calls can throw RemoteException.
 */
package com.qq.reader.audiobook.player.core;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.RemoteException;

import com.tencent.mars.xlog.Log;

public class AudioFocusHelper {
    private AudioManager audioManager;
    private IQQPlayerService playerService;
    /**
     * Set only when a focus loss paused audio that was playing. A pause made any other way leaves
     * it false, so a later gain does not restart playback.
     */
    private boolean pausedByFocus = false;

    public AudioFocusHelper(Context app_context, IQQPlayerService service) {
        super();
        this.audioManager = (AudioManager) app_context.getSystemService(Context.AUDIO_SERVICE);
        this.playerService = service;
    }

    /**
     * Must stay one instance for the object's whole life, because the system matches
     * abandonAudioFocus to the earlier request by this listener.
     */
    private AudioManager.OnAudioFocusChangeListener focus_listener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Focus callbacks exist only from API 8 (FROYO). This guard mirrors
                    // requestFocus, which never registers the listener on older systems.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                        return;
                    }
                    try {
                        switch (focusChange) {
                            // A transient loss, even one that would allow ducking, pauses playback
                            // instead of lowering the volume.
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                try {
                                    if (playerService.isPlayingOnTheSurface()) {
                                        pausedByFocus = true;
                                        playerService.pause();
                                    }
                                } catch (RemoteException e) {
                                    Log.printErrStackTrace("AudioFocusHelper", e, null, null);
                                    e.printStackTrace();
                                }
                                break;

                            // A permanent loss is handled the same way: pause and remember it, so
                            // playback comes back if focus is granted again.
                            case AudioManager.AUDIOFOCUS_LOSS:
                                try {
                                    if (playerService.isPlayingOnTheSurface()) {
                                        pausedByFocus = true;
                                        playerService.pause();
                                    }
                                } catch (RemoteException e) {
                                    Log.printErrStackTrace("AudioFocusHelper", e, null, null);
                                    e.printStackTrace();
                                }
                                break;

                            case AudioManager.AUDIOFOCUS_GAIN:
                                // Our own AudioFocus
                                try {
                                    if (playerService != null) {
                                        // Resumes only when the player is not already playing and
                                        // the pause came from a focus loss. The flag is cleared
                                        // first, so repeated gain events resume at most once.
                                        if (!playerService.isPlayingOnTheSurface() && pausedByFocus) {
                                            pausedByFocus = false;
                                            playerService.resume();
                                        }
                                    }
                                } catch (RemoteException e) {
                                    Log.printErrStackTrace("AudioFocusHelper", e, null, null);
                                    e.printStackTrace();
                                }
                                break;
                        }
                    } catch (Exception e) {
                        // Any other runtime failure inside the callback is logged rather than
                        // propagated out of it.
                        Log.printErrStackTrace("AudioFocusHelper", e, null, null);
                    }
                }
            };

    public boolean requestFocus() {
        // 0 is the focus-request failure code, so a request skipped below API 8 and an exception
        // both yield false.
        int ret = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                ret = audioManager
                        .requestAudioFocus(focus_listener, AudioManager.STREAM_MUSIC,
                                AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            Log.printErrStackTrace("AudioFocusHelper", e, null, null);
            ret = 0;
        }
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == ret;
    }

    public boolean abandonFocus() {
        // Same rule as requestFocus: true only if the system reports the listener's request as
        // removed.
        int ret = 0;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                ret = audioManager.abandonAudioFocus(focus_listener);
            }
        } catch (Exception e) {
            Log.printErrStackTrace("AudioFocusHelper", e, null, null);
            ret = 0;
        }
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == ret;
    }
}
