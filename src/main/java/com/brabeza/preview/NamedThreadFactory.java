/*
 * Creates threads through the default factory from Executors and prepends a fixed prefix to each
 * thread's default name. Group, priority and daemon status stay as that factory sets them.
 */
package com.brabeza.preview;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

final class NamedThreadFactory implements ThreadFactory {

    private final static String prefix;

    final ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();

    static {
        prefix = decode("", new int[] {29, 5, 5, 69, 48});
    }

    // XOR-decodes the string with the repeating five-value key
    private static String decode(String encoded, int[] key) {
        char[] chars = encoded.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            chars[k] = (char) (chars[k] ^ key[k % 5]);
        }
        return new String(chars).intern();
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = defaultThreadFactory.newThread(r);
        // The default name, of the form pool-N-thread-M, is kept after the prefix, so threads from
        // different pools remain distinguishable.
        thread.setName(prefix + thread.getName());
        return thread;
    }
}
