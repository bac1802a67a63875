// Stands in for the platform image loader's rounded-corner displayer: the corner radius in pixels.
package com.weltetia.app.util.image.display;

public class JDRoundedBitmapDisplayer {
    private final int roundPixels;

    public JDRoundedBitmapDisplayer(int roundPixels) {
        this.roundPixels = roundPixels;
    }

    public int getRoundPixels() {
        return roundPixels;
    }
}
