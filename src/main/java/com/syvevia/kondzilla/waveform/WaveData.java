package com.syvevia.kondzilla.waveform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A waveform to draw: for each of its samples a low and a high value (16-bit range), with
 * numerator / denominator samples a second.
 */
public class WaveData {
    private final List<Integer> samples;
    private final int numerator;
    private final int denominator;
    private final int bitDepth;

    public WaveData(int[] lowHighPairs, int numerator, int denominator, int bitDepth) {
        // Stored flat as low, high, low, high, so sample i is at 2i and 2i + 1.
        List<Integer> values = new ArrayList<>(lowHighPairs.length);
        for (int value : lowHighPairs) {
            values.add(value);
        }
        // Unmodifiable, so the values cannot be changed through getSamples.
        this.samples = Collections.unmodifiableList(values);
        this.numerator = numerator;
        this.denominator = denominator;
        this.bitDepth = bitDepth;
    }

    public List<Integer> getSamples() {
        return samples;
    }

    public int getSampleCount() {
        // e.g. 10 values are 5 samples; an odd count rounds down.
        return samples.size() / 2;
    }

    public int getNumerator() {
        return numerator;
    }

    public int getDenominator() {
        return denominator;
    }

    public int getBitDepth() {
        return bitDepth;
    }
}
