/*
 * Checks WeatherPlayer against Robolectric's shadow TextToSpeech. The player reports no support
 * until the engine's init callback reports success, then it speaks text under a tag and stops. The
 * static PLAYING_TAG is asserted right after each call. The LiveData fields playingTAGLive and
 * stopPlayingLive are read only after the main looper is idled, so updates posted to it have
 * landed.
 */
package cn.norbelix.module.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WeatherPlayerTest {

    @Test
    public void speaksUnderTheCityTagUntilDoneOrStopped() {
        // Makes the shadow engine report Locale.CHINA as available before the player is created
        // and its engine initialises.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        WeatherPlayer player = WeatherPlayer.get(RuntimeEnvironment.getApplication());
        assertFalse(player.isSupport());
        // the engine reports ready
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(player.isSupport());

        // startPlay returns true when it accepts the text and sets the static tag before
        // returning.
        assertTrue(player.startPlay("北京今天晴", "北京"));
        assertEquals("北京", WeatherPlayer.PLAYING_TAG);
        assertEquals("北京今天晴", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京", player.playingTAGLive.getValue());

        player.stopPlay();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        // Stopping clears the static tag to null, while stopPlayingLive carries the tag that was
        // stopped, 北京.
        assertNull(WeatherPlayer.PLAYING_TAG);
        assertEquals("北京", player.stopPlayingLive.getValue());
    }
}
