package com.qq.reader.plugin.tts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.plugin.tts.model.TakeResult;
import com.qq.reader.plugin.tts.model.TtsSpeech;
import com.qq.reader.plugin.tts.model.VoiceModel;
import com.qq.reader.readengine.fileparse.BookContainer;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Speaks the speeches of the read-aloud queue one after the other, on a thread of its own, and
 * tells the reader page of each sentence (messages 200003 start, 200004 end, 200009 stopped or
 * all read; the page's 200008 means its plug-in is missing). The device's speech engine (TextToSpeech) speaks when it is there; where the
 * device has none, a stand-in engine takes the time a reading would take without a sound.
 */
public class TtsManager {
    public static final int MSG_SENTENCE_START = 200003;
    public static final int MSG_SENTENCE_END = 200004;
    public static final int MSG_STOPPED = 200009;

    /** A speech engine: speaks a text and returns when it was spoken. */
    interface SpeechEngine {
        void speak(String text, int speed) throws InterruptedException;

        void stop();

        void shutdown();
    }

    /** The device's engine. */
    static final class DeviceEngine implements SpeechEngine {
        private final TextToSpeech tts;
        private volatile CountDownLatch done;

        DeviceEngine(TextToSpeech tts) {
            this.tts = tts;
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String id) {
                }

                @Override
                public void onDone(String id) {
                    if (done != null) done.countDown();
                }

                @Override
                public void onError(String id) {
                    if (done != null) done.countDown();
                }
            });
        }

        @Override
        public void speak(String text, int speed) throws InterruptedException {
            done = new CountDownLatch(1);
            tts.setSpeechRate(Math.max(0.25f, speed / 5f));
            Bundle params = new Bundle();
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, String.valueOf(System.nanoTime()));
            // a spoken sentence takes at most a minute
            done.await(60, TimeUnit.SECONDS);
        }

        @Override
        public void stop() {
            tts.stop();
            if (done != null) done.countDown();
        }

        @Override
        public void shutdown() {
            tts.shutdown();
        }
    }

    /** Stand-in where the device has no engine: takes a reading's time, with no sound. */
    static final class StandInEngine implements SpeechEngine {
        private volatile Thread speaking;

        @Override
        public void speak(String text, int speed) throws InterruptedException {
            speaking = Thread.currentThread();
            long ms = Math.max(50, text.length() * 200L / Math.max(1, speed));
            try {
                Thread.sleep(Math.min(ms, 5000));
            } catch (InterruptedException stopped) {
                // stop() ends the sentence, as the device's engine ends it: a pause (a voice changed) goes on after
            } finally {
                synchronized (this) {
                    speaking = null;
                    // a stop that came as the sentence ended ends nothing after it
                    Thread.interrupted();
                }
            }
        }

        @Override
        public synchronized void stop() {
            Thread t = speaking;
            if (t != null) t.interrupt();
        }

        @Override
        public void shutdown() {
            stop();
        }
    }

    private static volatile TtsManager instance;

    private Handler handler;
    private BookContainer book;
    private TtsController controller;
    private SentenceQueue queue;
    private SpeechEngine engine;
    private volatile Thread player;
    private volatile boolean repeat;
    private volatile boolean running;
    private volatile boolean paused;
    private volatile boolean playing;
    private int speed = 5;
    private String voice = "";
    private int voiceMode;
    /** The online voices the read-aloud panel offers besides getVoiceList's (TtsSettingDialog.loadVoices). */
    private static final String[] PANEL_VOICES = {"baidu_youth_male", "baidu_emotion_male", "baidu_sweet_female",
            "baidu_girly_female"};
    private final Object pauseLock = new Object();

    public static TtsManager getInstance() {
        if (instance == null) {
            synchronized (TtsManager.class) {
                if (instance == null) {
                    instance = new TtsManager();
                }
            }
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setBook(BookContainer book) {
        this.book = book;
    }

    /** The reader page that shows the reading keeps the service in the foreground. */
    public void bindActivity(Activity activity) {
        activity.startService(new Intent(activity, TtsFakeService.class));
    }

    /** The controller's queue of speeches is the one to read. */
    void attach(TtsController controller, SentenceQueue queue) {
        this.controller = controller;
        this.queue = queue;
    }

    /** Starts speaking the queue. */
    public synchronized void play() {
        if (queue == null || running) {
            return;
        }
        running = true;
        paused = false;
        final SentenceQueue q = queue;
        q.setDataListener(new DataReadyListener() {
            @Override
            public boolean isDataSatisfied() {
                return true;
            }

            @Override
            public void prepared() {
            }
        });
        player = new Thread(() -> loop(q), "tts-player");
        player.start();
    }

    private SpeechEngine engine() {
        if (engine == null) {
            engine = createEngine();
        }
        return engine;
    }

    /** The device's engine when it starts within a few seconds, else the stand-in. */
    private static SpeechEngine createEngine() {
        final CountDownLatch init = new CountDownLatch(1);
        final int[] status = {TextToSpeech.ERROR};
        TextToSpeech tts = null;
        try {
            Context context = BaseApplication.Companion.getInstance();
            tts = new TextToSpeech(context, s -> {
                status[0] = s;
                init.countDown();
            });
            init.await(3, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.e("TtsManager", "no speech engine: " + e);
        }
        if (tts != null && status[0] == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.CHINESE);
            return new DeviceEngine(tts);
        }
        if (tts != null) {
            tts.shutdown();
        }
        return new StandInEngine();
    }

    private void loop(SentenceQueue q) {
        SpeechEngine e = engine();
        Thread self = Thread.currentThread();
        int emptyTries = 0;
        try {
            while (running && player == self) {
                synchronized (pauseLock) {
                    while (paused && running) pauseLock.wait();
                }
                if (!running) break;
                TakeResult r = q.take();
                TtsSpeech speech = r.getSpeech();
                if (r.getStatus() == 1 || speech == null) {
                    // the worker may still be converting: wait before taking it as the end
                    if (++emptyTries < 5) {
                        Thread.sleep(100);
                        continue;
                    }
                    emptyTries = 0;
                    TtsController c = controller;
                    if (c != null && c.onQueueEmpty()) {
                        continue;
                    }
                    send(MSG_STOPPED, null);
                    break;
                }
                emptyTries = 0;
                if (speech.getCommand() >= 0) {
                    continue;
                }
                send(MSG_SENTENCE_START, speech.toSentence());
                boolean again;
                do {
                    playing = true;
                    repeat = false;
                    e.speak(speech.getContent(), speed);
                    again = repeat || paused;
                    synchronized (pauseLock) {
                        while (paused && running && player == self) pauseLock.wait();
                    }
                } while (again && running && player == self);
                send(MSG_SENTENCE_END, speech.toSentence());
            }
        } catch (InterruptedException ex) {
            // stopped
        } finally {
            synchronized (this) {
                if (player == self) {
                    playing = false;
                    running = false;
                }
            }
        }
    }

    private void send(int what, Object obj) {
        Handler h = handler;
        if (h != null) {
            h.sendMessage(Message.obtain(h, what, obj));
        }
    }

    public void pause() {
        paused = true;
        playing = false;
        if (engine != null) engine.stop();
    }

    public void resume() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
        if (!running && queue != null) {
            play();
        }
    }

    /** Starts the sentence being read again (after the voice changed). */
    public void restart() {
        repeat = true;
        if (engine != null) engine.stop();
    }

    public void stop() {
        // the page stops listening on MSG_STOPPED and lets go of this again: told once
        boolean wasRunning = running || player != null;
        running = false;
        playing = false;
        paused = false;
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
        if (engine != null) engine.stop();
        if (player != null) {
            player.interrupt();
            player = null;
        }
        if (wasRunning) {
            send(MSG_STOPPED, null);
        }
    }

    /** Stops and lets go of the engine and the book. */
    public void release() {
        stop();
        if (engine != null) {
            engine.shutdown();
            engine = null;
        }
        queue = null;
        controller = null;
        book = null;
    }

    /** Speech is going on (not paused). */
    public boolean isPlaying() {
        return running && !paused;
    }

    /** A reading is open (playing or paused). */
    public boolean isRunning() {
        return running;
    }

    public void setSpeed(int speed) {
        this.speed = Math.max(1, speed);
    }

    /** The voice to read with; false when the engine has no such voice. */
    public boolean setVoice(String voiceId) {
        for (VoiceModel v : getVoiceList()) {
            if (v.id.equalsIgnoreCase(voiceId)) {
                voice = v.id;
                return true;
            }
        }
        for (String id : PANEL_VOICES) {
            if (id.equalsIgnoreCase(voiceId)) {
                voice = id;
                return true;
            }
        }
        return false;
    }

    public String getVoice() {
        return voice;
    }

    /** 0 online voices, 1 offline ones. */
    public void setVoiceMode(int mode) {
        this.voiceMode = mode;
    }

    public int getVoiceMode() {
        return voiceMode;
    }

    /** The voices that can be chosen. */
    public List<VoiceModel> getVoiceList() {
        List<VoiceModel> list = new ArrayList<>();
        list.add(new VoiceModel("baidu_female", "标准女声", 0));
        list.add(new VoiceModel("baidu_male", "标准男声", 0));
        list.add(new VoiceModel("local_female", "离线女声", 1));
        return list;
    }
}
