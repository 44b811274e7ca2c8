// Stand-in for ijkplayer (ijkplayer-java, not served by any registry): its debug log, which
// writes to android.util.Log.
package tv.danmaku.ijk.media.player.pragma;

import android.util.Log;

public class DebugLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
