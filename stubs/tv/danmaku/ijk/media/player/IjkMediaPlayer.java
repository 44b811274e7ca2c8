// Stand-in for ijkplayer (ijkplayer-java, not served by any registry): the native FFmpeg player.
// It is not rebuilt: it plays through android.media.MediaPlayer like AndroidMediaPlayer, the
// native library loading and profiling calls do nothing, and the native engine's options do not
// apply to MediaPlayer, so they are ignored. Like ijkplayer by default (its start-on-prepared
// option), it starts playing by itself once prepared.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer extends AndroidMediaPlayer {

    public IjkMediaPlayer() {
        setOnPreparedListener(null);
    }

    public static void loadLibrariesOnce(IjkLibLoader loader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        super.setOnPreparedListener(mp -> {
            start();
            if (listener != null) {
                listener.onPrepared(mp);
            }
        });
    }
}
