/*
 * Modal dialog, kept as one shared instance, that asks for a line of text and records whether it
 * was confirmed. show stores the warning and cancel flags, builds the dialog on first use, adds or
 * removes the warning label to match, resets result to 2 and then blocks in setVisible until the
 * dialog is hidden. actionPerformed hides it with result 1 and the trimmed field text on OK, or
 * with result 2 on cancel; callers read result and getInputText once show returns. The other
 * buttons paste clipboard text into the field or pass a message to Environment.checkLicense and
 * leave the dialog open.
 */
package com.brabeza.preview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InputDialog extends JDialog implements ActionListener {
    private static InputDialog instance = null;
    /**
     * 1 after OK, 2 after cancel or a plain window close; show resets it to 2 before each display.
     */
    public static int result = 2;
    private static final String cancelButtonText;
    private static final String okButtonText;
    private static final String pasteButtonText;
    private static final String secondLinkText;
    private static final String firstLinkText;
    /**
     * The widgets are static so that show can reach them through the shared instance; buildUi
     * creates them once, the first time the dialog is built.
     */
    private static JPanel fieldPanel = null;
    private static JTextField inputField = null;
    private static JLabel warningLabel = null;
    private static JButton cancelButton = null;
    private static JButton okButton = null;
    private static JButton pasteButton = null;
    private static JButton firstLinkButton = null;
    private static JButton secondLinkButton = null;
    /**
     * Holds the trimmed text from the last OK; cancel leaves it unchanged, so a caller must check
     * result before using it.
     */
    private static String inputText = "";
    private static boolean showWarning = false;
    private static boolean cancelAllowed = false;
    /**
     * Indexes 3, 5 and 7 feed Messages.getMessage for the field label, title and warning; 0 and 1
     * feed the link buttons; 2 and 8 to 11 go to the log calls.
     */
    private static final String[] strings;
    static {
        // encoded string table
        strings = new String[] {
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars(""))
        };

        cancelButtonText = Messages.getMessage(decodeChars(prepareChars("")));
        okButtonText = Messages.getMessage(decodeChars(prepareChars("")));
        pasteButtonText = Messages.getMessage(decodeChars(prepareChars("")));
        secondLinkText = Messages.getMessage(decodeChars(prepareChars("")));
        firstLinkText = Messages.getMessage(decodeChars(prepareChars("")));

        fieldPanel = null;
        inputField = null;
        warningLabel = null;
        inputText = "";
        showWarning = false;
        cancelAllowed = false;
    }

    public static String getInputText() {
        return inputText;
    }

    /**
     * Private so the single instance is only created through show; the UI is built before pack so
     * the size fits the components, and HIDE_ON_CLOSE keeps the instance reusable for later calls.
     */
    private InputDialog(Frame parentFrame) {
        super(parentFrame);
        buildUi();
        pack();
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    public static void show(Component owner, boolean showWarning, boolean cancelAllowed) {
        boolean doIt = Messages.loopFlag;
        Frame parentFrame = JOptionPane.getFrameForComponent(owner);
        InputDialog.showWarning = showWarning;
        InputDialog.cancelAllowed = cancelAllowed;

        // On the first call buildUi reads the showWarning just stored, so the label is already
        // present; later calls depend on the branch below to match the flag.
        if (instance == null) {
            instance = new InputDialog(parentFrame);
        }
        // If the flag changed since the last show, the label is removed or inserted at index 0
        // above the field label, and the dialog is repacked so its size fits.
        if (warningLabel != null && !showWarning) {
            fieldPanel.remove(warningLabel);
            warningLabel = null;
            instance.pack();
        } else if (warningLabel == null && showWarning) {
            warningLabel = new JLabel(Messages.getMessage(strings[7]));
            fieldPanel.add(warningLabel, 0);
            instance.pack();
        }
        // Must be reset before setVisible: closing through the title bar only hides the dialog and
        // sets nothing, so the stale value would otherwise remain.
        result = 2;

        instance.setLocationRelativeTo(parentFrame);
        // A modal setVisible(true) blocks here until a button handler or a window close hides the
        // dialog.
        instance.setVisible(true);
        if (SPVFrame.errorCount != 0) Messages.loopFlag = !doIt;
    }

    private void buildUi() {
        setModal(true);
        setResizable(false);

        cancelButton = createButton(cancelButtonText);
        okButton = createButton(okButtonText);
        pasteButton = createButton(pasteButtonText);
        firstLinkButton = createButton(firstLinkText);
        secondLinkButton = createButton(secondLinkText);

        inputField = new JTextField();
        JLabel label = new JLabel(Messages.getMessage(strings[3]));

        fieldPanel = new JPanel();
        fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.Y_AXIS));
        fieldPanel.setAlignmentX(0.0f);
        fieldPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        if (showWarning) {
            warningLabel = new JLabel(Messages.getMessage(strings[7]));
            fieldPanel.add(warningLabel);
        }
        fieldPanel.add(label);
        fieldPanel.add(inputField);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(pasteButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(firstLinkButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(secondLinkButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        Container contentPane = getContentPane();
        contentPane.add(fieldPanel, BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        // OK is the default button, so Enter in the text field confirms.
        getRootPane().setDefaultButton(okButton);
        getContentPane().add(fieldPanel, BorderLayout.CENTER);
        setTitle(Messages.getMessage(strings[5]));
     }

    /**
     * The label text also becomes the action command, but actionPerformed tells the buttons apart
     * by event source.
     */
    private JButton createButton(String actionCommand) {
        JButton button = new JButton(actionCommand);
        button.setActionCommand(actionCommand);
        button.addActionListener(this);
        return button;
    }

    public void actionPerformed(ActionEvent e) {
        boolean doIt = Messages.loopFlag;
        Object source = e.getSource();

        if (source == cancelButton) {
            // cancel
            if (!cancelAllowed) {
                // Pressing cancel when it is not allowed is only logged with code 20; the dialog
                // still closes with result 2.
                Logger2.logCode(20, strings[2]);
            }
            result = 2;
            setVisible(false);
            if (!doIt) {
                return;
            }
        }

        if (source == okButton) {
            // store input field value
            inputText = inputField.getText().trim();
            // Because of the trim, input made only of whitespace is stored as an empty string.
            result = 1;
            setVisible(false);
            if (!doIt) {
                return;
            }
        }

        // The link buttons leave the dialog open, so the user can go back to the field afterwards.
        if (source == firstLinkButton) {
            Environment.checkLicense(Messages.getMessage(strings[0]));
            if (!doIt) {
                return;
            }
        }

        if (source == secondLinkButton) {
            Environment.checkLicense(Messages.getMessage(strings[1]));
            if (!doIt) {
                return;
            }
        }

        if (source == pasteButton) {
            pasteFromClipboard();
        }

     }

    private void pasteFromClipboard() {
        try {
            // Reads the system clipboard as plain text; a clipboard with no text raises
            // UnsupportedFlavorException, which is logged with code 20 and leaves the field
            // unchanged.
            String string = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this).getTransferData(DataFlavor.stringFlavor);
            if (null != string) {
                // The field receives the trimmed text, while the log line records the text
                // untrimmed.
                inputField.setText(string.trim());
                Logger2.log(strings[8] + string);
            }
        } catch (UnsupportedFlavorException ex) {
            Logger2.logCode(20, strings[10]);
        } catch (IOException ex) {
            Logger2.logError(strings[11] + ex.getMessage());
        } catch (Exception ex) {
            Logger2.logError(strings[9] + ex.getMessage());
        }
    }

    // first step of the string decoding: single characters get an extra XOR
    private static char[] prepareChars(String text) {
        char[] chars = text.toCharArray();
        // Only a one-char string gets this extra mask, so its single char ends up XORed with both
        // 0x58 and the first key in decodeChars; longer strings pass through unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x58;
        }
        return chars;
    }

    // second step of the string decoding: repeating five-value XOR key
    private static String decodeChars(char[] chars) {
        // The key repeats every five chars: index 7, for example, uses 7 % 5 = 2, which is key 12.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
