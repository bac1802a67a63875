// Stands in for the platform image loader's display options: the bitmap config and the corner
// displayer, which JDImageUtils hands on to Fresco.
package com.weltetia.app.util.image;

import android.graphics.Bitmap;

import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;

public class JDDisplayImageOptions {
    private Bitmap.Config bitmapConfig;
    private JDRoundedBitmapDisplayer displayer;

    public static JDDisplayImageOptions createSimple() {
        return new JDDisplayImageOptions();
    }

    public JDDisplayImageOptions bitmapConfig(Bitmap.Config config) {
        this.bitmapConfig = config;
        return this;
    }

    public JDDisplayImageOptions displayer(JDRoundedBitmapDisplayer displayer) {
        this.displayer = displayer;
        return this;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public JDRoundedBitmapDisplayer getDisplayer() {
        return displayer;
    }
}
