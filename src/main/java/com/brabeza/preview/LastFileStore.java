package com.brabeza.preview;

import java.io.FileWriter;
import java.io.PrintWriter;

/** Keeps the path of the last document opened on its own in the file the next start reads. */
class LastFileStore {

    private LastFileStore() {
    }

    static void store(String path) {
        try (PrintWriter writer = new PrintWriter(new FileWriter(SPVFrame.getSessionFileName()))) {
            writer.println(path);
        } catch (Exception e) {
            Logger2.logDetail(10, e.toString());
        }
    }
}
