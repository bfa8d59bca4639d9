/*
 * Reads a file-system path out of a binary file header and checks it. readHeader walks the stream
 * using fixed offsets and length bytes taken from the data itself, and stores two zero-terminated
 * strings as the start and end of the path. getFullPath joins them, and isValidPath and
 * isDirectory work on that joined value, so both depend on readHeader having filled both parts
 * first. Before the file is opened, its canonical path is handed to FileRegistry.validateEntries.
 */
package com.brabeza.preview;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DocumentFile {

    /**
     * Each part stays null until readHeader reaches the end of that part; an early return can
     * leave pathStart set and pathEnd null, and getFullPath then yields null.
     */
    private String          pathStart             = null;
    private String          pathEnd               = null;
    /**
     * When true, isValidPath prints a message before each of its first two rejections.
     */
    private static boolean  debug                 = false;
    private static final String[] strings = decode(new String[] {"", "", ""}, new int[] {110, 118, 122, 86, 34});

    // XOR-decodes each string with the repeating five-value key
    private static String[] decode(String[] encoded, int[] key) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ key[k % 5]);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    public void readHeader(String fileName) {
        int flag = SPVFrame.errorCount;
        BufferedInputStream buf = null;
        try {
            File file = new File(fileName);
            FileRegistry.validateEntries(file.getCanonicalPath());
            buf = new BufferedInputStream(
                    new FileInputStream(new File(fileName)));

            int len = -1;

            // the 77th byte gives the length of the block to skip
            for (int p = 0; p <= 76; p++) {
                len = buf.read();
                if(flag != 0) return;
            }
            int skip = len;
            if (len < 0) {
                return;
            }

            // The loop bound is inclusive, so a length byte of 4 consumes five bytes (p = 0 to 4).
            for (int p = 0; p <= skip; p++) {
                len = buf.read();
                if(flag != 0) break;
            }

            // the 21st byte gives the remaining length of the path record
            for (int p = 0; p <= 20; p++) {
                len = buf.read();
                if(flag != 0) return;
            }
            int i = len;
            if (len < 0) {
                return;
            }

            // i counts down the bytes of the path record as they are consumed, so the later skip
            // can land on the record's end.
            for (int p = 0; p < 8; p++) {
                len = buf.read();
                i--;
                if(flag != 0) return;
            }
            int str_len = len;
            if (len < 0) {
                return;
            }

            // The last byte read here is not dropped: it becomes the first byte of the path-start
            // buffer below.
            for (int p = 0; p < str_len; p++) {
                len = buf.read();
                i--;
                if(flag != 0) return;
            }

            // zero-terminated start of the path
            byte[] buffer = new byte[256];
            int bytes_read = 0;
            buffer[bytes_read++] = (byte) len;
            int next;
            // A string longer than 256 bytes, or the end of the stream before its zero terminator,
            // returns with pathStart still unset.
            while ((next = buf.read()) != 0) {
                if (next < 0 || bytes_read >= buffer.length) {
                    return;
                }
                buffer[bytes_read++] = (byte) next;
                i--;
                if(flag != 0) break;
            }
            pathStart = new String(buffer);
            // trim strips the zero padding left in the 256-byte buffer, because NUL counts as
            // whitespace for String.trim.
            pathStart = pathStart.trim();

            if (i < 0) {
                return;
            }
            for (int p = 0; p < i; p++) {
                next = buf.read();
                if(flag != 0) break;
            }

            // zero-terminated block that is read and discarded
            bytes_read = 0;
            buffer = new byte[256];
            buffer[bytes_read++] = (byte) next;
            while ((next = buf.read()) != 0) {
                if (next < 0 || bytes_read >= buffer.length) {
                    return;
                }
                buffer[bytes_read++] = (byte) next;
                if(flag != 0) break;
            }
            // The byte after the discarded block's terminator starts the path end.
            next = buf.read();

            // zero-terminated end of the path
            bytes_read = 0;
            buffer = new byte[256];
            buffer[bytes_read++] = (byte) next;
            while ((next = buf.read()) != 0) {
                if (next < 0 || bytes_read >= buffer.length) {
                    return;
                }
                buffer[bytes_read++] = (byte) next;
                if(flag != 0) return;
            }
            pathEnd = new String(buffer);
            pathEnd = pathEnd.trim();
        } catch (IOException e) {
            System.out.println(e);
            Logger2.log(e.getMessage());
        } catch (Exception e) {
            System.out.println(e);
            Logger2.log(e.getMessage());
        } finally {
            try {
                if (buf != null) buf.close();
            } catch (IOException e) {
            }
        }
    }

    public String getFullPath() {
        return (pathStart == null || pathEnd == null) ? null : pathStart + pathEnd;
    }

    public boolean isValidPath() {
        final int flag = SPVFrame.errorCount;

        // The length check needs at least three characters for the substring checks that follow.
        if (getFullPath() == null || pathStart.length() < 3) {
            return false;
        }

        if (strings[1].indexOf(pathStart.substring(0, 1).toLowerCase()) < 0) {
            if (debug)
                System.out.println(strings[0]);
            return false;
        }

        if (!pathStart.substring(1,3).equals("" + File.separator)) {
            if (debug)
                System.out.println(strings[2]);
            return false;
        }

        String[] invalidToknes = { "", "", "", "", "", "", "" };
        for (String test : invalidToknes) {
            if(flag != 0) break;
            if (getFullPath().indexOf(test) >= 0) {
                return false;
            }
        }

        // Accepts only printable ASCII from space to tilde; any control or non-ASCII character
        // rejects the path.
        for (char ch : getFullPath().toCharArray()) {
            if(flag != 0) return (ch & 1) != 0;
            if (ch < ' ' || ch > '~')
                return false;
        }
        return true;
    }

    /**
     * Call only after a successful readHeader: with no full path, new File receives null and
     * throws NullPointerException.
     */
    public boolean isDirectory(){
        return new File(getFullPath()).isDirectory();
    }


}
