/*
 * Stand-in for the audio device, which Robolectric does not have: a shadow of AudioTrack that
 * plays at a device's output rate, offers a minimum buffer of 40 ms, and in a write keeps the
 * buffer it is given and blocks for as long as that buffer takes to play. Registered for every
 * Robolectric run in src/test/resources/robolectric.properties.
 */
package audio;

import android.media.AudioTrack;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

@Implements(AudioTrack.class)
public class DeviceAudioTrack extends ShadowAudioTrack {

    private static final int OUTPUT_RATE = 48000;

    private static volatile short[] lastPlayed;

    @RealObject
    private AudioTrack track;

    @Implementation
    protected static int getNativeOutputSampleRate(int streamType) {
        return OUTPUT_RATE;
    }

    /** 40 ms of 16-bit frames, in bytes. */
    @Implementation
    protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
        return sampleRateInHz * channelCount * 2 / 25;
    }

    @Implementation
    protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
        lastPlayed = Arrays.copyOfRange(audioData, offsetInShorts, offsetInShorts + sizeInShorts);
        long frames = sizeInShorts / track.getChannelCount();
        try {
            // Sleeps even when isBlocking is false, unlike AudioTrack, where a non-blocking write
            // returns without waiting.
            Thread.sleep(frames * 1000 / track.getSampleRate());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return sizeInShorts;
    }

    /** The last buffer written, its channels interleaved as played. */
    public static short[] lastPlayed() {
        return lastPlayed;
    }
}
