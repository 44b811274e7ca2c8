// Stand-in for SVGAPlayer (not served by any registry): a loaded animation file. The renderer is
// not rebuilt, so the file is kept as the bytes that were read, not decoded.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    final byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
