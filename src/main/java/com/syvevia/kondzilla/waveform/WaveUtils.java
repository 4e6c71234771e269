package com.syvevia.kondzilla.waveform;

/**
 * Conversions between time, wave samples and pixels: a wave has numerator / denominator samples a
 * second, and at a scale each sample takes scale pixels.
 */
public class WaveUtils {
    public static double samplesToSeconds(int samples, int numerator, int denominator) {
        // Cast before multiplying, so samples * denominator cannot overflow int; e.g. 44100
        // samples at 44100/1 is 1.0 s.
        return (double) samples * denominator / numerator;
    }

    public static double pixelsToSeconds(int pixels, int numerator, int denominator, float scale) {
        return floatToSeconds(pixels, numerator, denominator, scale);
    }

    public static double floatToSeconds(float pixels, int numerator, int denominator, float scale) {
        // e.g. 200 px at scale 2 and 100/1 samples a second is 1.0 s.
        return pixels / scale * denominator / numerator;
    }

    public static int secondsToPixels(double seconds, int numerator, int denominator, float scale) {
        // The inverse, rounded to the nearest pixel.
        return (int) Math.round(seconds * numerator / denominator * scale);
    }

    /** The multiple of step at or before the time, in whole seconds. */
    public static int floorToStep(double seconds, int step) {
        // Rounds toward minus infinity, so -1.5 s with step 5 gives -5; step must not be 0.
        return (int) Math.floor(seconds / step) * step;
    }
}
