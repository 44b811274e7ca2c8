/*
 * Decodes SVGA animations with a fresh SVGAParser on each call, either from a remote URL or from a
 * bundled asset name, and hands the result to the caller's ParseCompletion callback.
 */
package com.garverix.component.pop.dialog;

import android.content.Context;

import com.opensource.svgaplayer.SVGAParser;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * SVGA加载
 *
 */

class SvgaLoadUtil {
    public static void svgaInto(Context context, String url, SVGAParser.ParseCompletion parseCompletion) throws MalformedURLException {
        SVGAParser parser = new SVGAParser(context);
        // new URL throws MalformedURLException for an unparsable url before any decoding starts.
        parser.decodeFromURL(new URL(url), parseCompletion);
    }

    public static void svgaAssetsInto(Context context, String name, SVGAParser.ParseCompletion parseCompletion) throws MalformedURLException {
        SVGAParser parser = new SVGAParser(context);
        parser.decodeFromAssets(name, parseCompletion);
    }
}
