// Stand-in for the Meishu ad SDK (not served by any registry; ad services are not rebuilt):
// the click listener of a loaded ad, with the callback the app implements.
package com.meishu.sdk.core.loader;

public interface InteractionListener {

    void onAdClicked();
}
