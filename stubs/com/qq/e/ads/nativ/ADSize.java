// Stand-in for the Tencent GDT ad SDK (not served by any registry; ad services are not rebuilt):
// the size asked of an express ad, in dp (-1 full width, -2 auto height). No request reaches
// an ad service, so the size is not kept.
package com.qq.e.ads.nativ;

public class ADSize {

    public ADSize(int width, int height) {
    }
}
