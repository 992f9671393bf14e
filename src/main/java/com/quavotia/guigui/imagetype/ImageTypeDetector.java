/*
 * Identifies a file's type by reading its first bytes as uppercase hex and matching them against
 * ImageType signatures in declaration order. The File overload opens a buffered stream, passes it
 * to the stream overload and closes it. The stream overload needs mark and reset support, because
 * readHeaderHex peeks at bytes with mark, read and reset. For some headers it moves further into
 * the stream and replaces or extends the header with later bytes before matching.
 */
package com.quavotia.guigui.imagetype;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageTypeDetector {
    @NonNull
    public static ImageType detectType(@Nullable File file) throws IOException {
        if (file == null) return ImageType.UNKNOWN;

        BufferedInputStream bis = null;
        ImageType imageType = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            imageType = detectType(bis);
            if (imageType != null) {
                return imageType;
            }

            return ImageType.UNKNOWN;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Nullable
    public static ImageType detectType(@Nullable InputStream in) {
        // A null stream gives a null header and so a null result.
        String fileHeader = readHeaderHex(in);
        if (fileHeader != null) {
            for (ImageType type : ImageType.values()) {
                if (fileHeader.toUpperCase().startsWith(type.getSignature().toUpperCase())) {
                    return type;
                }
            }
        }

        return null;
    }

    /**
     * 读取文件头的十六进制签名，RIFF 与 MP4 容器会继续读取其后的格式标识
     */
    @Nullable
    private static String readHeaderHex(@Nullable InputStream in) {
        if (in == null) return null;

        try {
            byte[] b = new byte[4];
            in.mark(4);
            in.read(b);
            in.reset();

            String fileHeader = bytesToHex(b);
            // Bytes 0 to 3 were peeked and reset, so skip(8) moves to 8 and bytes 8 to 11 become
            // the header. When those equal the WEBP signature, skip(22) from 8 reaches 30, and
            // bytes 30 to 33 are appended.
            if ("52494646".equalsIgnoreCase(fileHeader)) {

                // 跳过 RIFF 头与文件大小，读取格式标识
                byte[] b1 = new byte[4];
                in.skip(8);
                in.mark(4);
                in.read(b1);
                in.reset();

                fileHeader = bytesToHex(b1);
                if (fileHeader.length() > 8) {
                    fileHeader = fileHeader.substring(8, fileHeader.length());
                }

                if (ImageType.WEBP.getSignature().equalsIgnoreCase(fileHeader)) {
                    byte[] b2 = new byte[4];
                    in.skip(22);
                    in.mark(4);
                    in.read(b2);
                    in.reset();

                    fileHeader += bytesToHex(b2);
                }
            }

            // A header starting with three zero bytes is replaced by the 4 bytes read after
            // skipping 4, which from the stream start are bytes 4 to 7; these are then compared
            // with the signatures, MP4's among them.
            if (fileHeader.startsWith("000000")) {
                byte[] b1 = new byte[4];
                in.skip(4);
                in.mark(4);
                in.read(b1);
                in.reset();

                fileHeader = bytesToHex(b1);
            }

            return fileHeader;
        } catch (Exception e) {
            // Any failure, including an IOException from reset, leaves through rethrow unchecked,
            // so callers of the stream overload see no declared exception.
            throw rethrow(e);
        }
    }

    private static String bytesToHex(byte[] src) {
        StringBuilder b = new StringBuilder();

        if (src == null || src.length <= 0) {
            return "";
        }

        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF keeps bytes above 0x7F positive. A single hex digit is padded with
            // 0, so 0x0A becomes "0A" and each byte adds exactly two characters.
            int v = (src[i] & 0xFF);
            String hv = Integer.toHexString(v).toUpperCase();
            if (hv.length() < 2) {
                b.append(0);
            }
            b.append(hv);
        }
        return b.toString();
    }

    // 不声明受检异常而直接抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception, checked or not, is thrown
        // as is without being wrapped.
        throw (T) thrown;
    }
}
