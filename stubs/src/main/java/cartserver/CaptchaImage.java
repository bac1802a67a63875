// Part of the stand-in cart server: draws a captcha code (digits) as a small grey-scale PNG.
package cartserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class CaptchaImage {

    /** Each digit as 5 rows of 3 pixels, "1" dark. */
    private static final String[] DIGITS = {
        "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
        "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"
    };
    private static final int SCALE = 4;
    private static final int MARGIN = 4;

    private CaptchaImage() {
    }

    /** The PNG of the digits, dark on light with a faint stripe pattern behind. */
    static byte[] png(String code) {
        int cell = 4 * SCALE;
        int width = MARGIN * 2 + code.length() * cell;
        int height = MARGIN * 2 + 5 * SCALE;
        byte[] raw = new byte[height * (width + 1)];
        for (int y = 0; y < height; y++) {
            raw[y * (width + 1)] = 0;
            for (int x = 0; x < width; x++) {
                int shade = (x + y) % 7 == 0 ? 0xC8 : 0xF0;
                int index = (x - MARGIN) / cell;
                int col = (x - MARGIN) % cell / SCALE;
                int row = (y - MARGIN) / SCALE;
                if (x >= MARGIN && y >= MARGIN && index < code.length() && col < 3 && row < 5
                        && DIGITS[code.charAt(index) - '0'].charAt(row * 3 + col) == '1') {
                    shade = 0x20;
                }
                raw[y * (width + 1) + 1 + x] = (byte) shade;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        byte[] header = new byte[13];
        putInt(header, 0, width);
        putInt(header, 4, height);
        header[8] = 8;
        chunk(out, "IHDR", header);
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            packed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.write(length, 0, 4);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(name, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        byte[] sum = new byte[4];
        putInt(sum, 0, (int) crc.getValue());
        out.write(sum, 0, 4);
    }

    private static void putInt(byte[] target, int offset, int value) {
        target[offset] = (byte) (value >>> 24);
        target[offset + 1] = (byte) (value >>> 16);
        target[offset + 2] = (byte) (value >>> 8);
        target[offset + 3] = (byte) value;
    }
}
