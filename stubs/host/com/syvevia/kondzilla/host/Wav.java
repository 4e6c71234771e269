// Host helper for the audio engine stand-in: reads and writes 16-bit PCM WAV files (mixed down to mono).
package com.syvevia.kondzilla.host;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

final class Wav {
    final short[] samples;
    final int rate;

    Wav(short[] samples, int rate) {
        this.samples = samples;
        this.rate = rate;
    }

    long durationMs() {
        return samples.length * 1000L / rate;
    }

    /** The sample at a time in ms, or 0 past the end. */
    short at(double ms) {
        int index = (int) (ms * rate / 1000);
        return index >= 0 && index < samples.length ? samples[index] : 0;
    }

    static Wav read(String path) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        if (in.remaining() < 12 || in.getInt(0) != 0x46464952 || in.getInt(8) != 0x45564157) {
            throw new IOException("Not a WAV file: " + path);
        }
        int channels = 0;
        int rate = 0;
        int bits = 0;
        in.position(12);
        while (in.remaining() >= 8) {
            int id = in.getInt();
            int size = in.getInt();
            if (id == 0x20746d66) { // "fmt "
                int format = in.getShort(in.position()) & 0xffff;
                channels = in.getShort(in.position() + 2);
                rate = in.getInt(in.position() + 4);
                bits = in.getShort(in.position() + 14);
                if (format != 1 || bits != 16) {
                    throw new IOException("Only 16-bit PCM WAV is played here: " + path);
                }
            } else if (id == 0x61746164 && channels > 0) { // "data"
                int frames = Math.min(size, in.remaining()) / (2 * channels);
                short[] samples = new short[frames];
                for (int i = 0; i < frames; i++) {
                    int sum = 0;
                    for (int c = 0; c < channels; c++) {
                        sum += in.getShort();
                    }
                    samples[i] = (short) (sum / channels);
                }
                return new Wav(samples, rate);
            }
            in.position(Math.min(in.limit(), in.position() + size + (size & 1)));
        }
        throw new IOException("No sound data in " + path);
    }

    void write(String path) throws IOException {
        ByteBuffer out = ByteBuffer.allocate(44 + samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(0x46464952).putInt(36 + samples.length * 2).putInt(0x45564157);
        out.putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16);
        out.putInt(0x61746164).putInt(samples.length * 2);
        for (short sample : samples) {
            out.putShort(sample);
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.write(file.toPath(), out.array());
    }

    /** The part from startMs to endMs. */
    Wav cut(double startMs, double endMs) {
        int from = (int) Math.max(0, Math.min(samples.length, startMs * rate / 1000));
        int to = (int) Math.max(from, Math.min(samples.length, endMs * rate / 1000));
        short[] part = new short[to - from];
        System.arraycopy(samples, from, part, 0, part.length);
        return new Wav(part, rate);
    }
}
