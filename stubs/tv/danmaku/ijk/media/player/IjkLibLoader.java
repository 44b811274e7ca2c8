// Stand-in for ijkplayer (ijkplayer-java, not served by any registry): the hook for loading the
// native libraries. The stand-in's player has no native code, so nothing is ever loaded.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
}
