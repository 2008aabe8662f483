package cn.norbelix.module.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import androidx.lifecycle.MutableLiveData;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Speaks a city's weather text with Android's TextToSpeech, one player per process. PLAYING_TAG
 * holds the tag (the city's short name) of the text being spoken; playingTAGLive announces a
 * start and stopPlayingLive the end or stop of speech.
 */
public class WeatherPlayer {
    public static String PLAYING_TAG;
    private static WeatherPlayer sInstance;
    public final MutableLiveData<String> playingTAGLive = new MutableLiveData<>();
    public final MutableLiveData<String> stopPlayingLive = new MutableLiveData<>();
    private TextToSpeech mTts;
    private boolean mSupport;

    public static synchronized WeatherPlayer get(Context context) {
        if (sInstance == null) {
            sInstance = new WeatherPlayer(context.getApplicationContext());
        }
        return sInstance;
    }

    private WeatherPlayer(Context context) {
        mTts = new TextToSpeech(context, status -> {
            mSupport = status == TextToSpeech.SUCCESS && mTts.setLanguage(Locale.CHINA) >= TextToSpeech.LANG_AVAILABLE;
            if (mSupport) {
                EventBus.getDefault().post(new SpeacherInitSuccessEvent());
            }
        });
        mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String tag) {
            }

            @Override
            public void onDone(String tag) {
                finished(tag);
            }

            @Override
            public void onError(String tag) {
                finished(tag);
            }
        });
    }

    /** True once the engine is ready and speaks Chinese. */
    public boolean isSupport() {
        return mSupport;
    }

    public boolean isPlaying() {
        return PLAYING_TAG != null;
    }

    /** Speaks content under tag, replacing any speech going on; false when it cannot be spoken. */
    public boolean startPlay(String content, String tag) {
        if (!mSupport) {
            return false;
        }
        stopPlay();
        PLAYING_TAG = tag;
        playingTAGLive.postValue(tag);
        if (mTts.speak(content, TextToSpeech.QUEUE_FLUSH, null, tag) != TextToSpeech.SUCCESS) {
            finished(tag);
            return false;
        }
        return true;
    }

    public void stopPlay() {
        if (PLAYING_TAG != null) {
            mTts.stop();
            finished(PLAYING_TAG);
        }
    }

    private synchronized void finished(String tag) {
        if (tag != null && tag.equals(PLAYING_TAG)) {
            PLAYING_TAG = null;
            stopPlayingLive.postValue(tag);
        }
    }
}
