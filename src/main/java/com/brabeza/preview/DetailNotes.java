package com.brabeza.preview;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** The notes editor of the entry form; its text goes with the entry (DetailBuilder.setNotes). */
public class DetailNotes {
    private static final JTextArea textArea = new JTextArea(4, 60);
    private static final JScrollPane scrollPane = new JScrollPane(textArea);

    static {
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
    }

    public static String getText() {
        return textArea.getText();
    }

    public static void setText(String text) {
        textArea.setText(text);
    }

    static JComponent getComponent() {
        return scrollPane;
    }
}
