// Plain stand-in for com.opensource.svgaplayer.SVGAParser (an animation renderer that cannot run here),
// written from the app's calls: the shared parser the app initialises with its context.
package com.opensource.svgaplayer;

import android.content.Context;

public class SVGAParser {
    public static final Companion Companion = new Companion();
    private static SVGAParser shared;
    private Context context;

    public static final class Companion {
        private Companion() { }

        public synchronized SVGAParser shareParser() {
            if (shared == null) shared = new SVGAParser();
            return shared;
        }
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
