/*
 * Shows one shared modal dialog with a message label above an indeterminate progress bar, and
 * hides it again on request. All state is static. showDialog creates the dialog once, then on each
 * call picks a title and one of two prebuilt labels from the usage code and places that label at
 * the top of the panel. dismiss only hides the dialog. Because the dialog is modal, setVisible in
 * showDialog blocks the calling thread until the dialog is hidden again.
 */
package com.brabeza.preview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import com.brabeza.ProgressIndicator;

public class ProgressDialog extends JDialog implements ProgressIndicator {

    private static ProgressDialog instance;
    private static JPanel panel;
    private static JLabel currentLabel;
    /**
     * Both labels are built once at class load and swapped in and out of the panel, never
     * recreated.
     */
    private static final JLabel defaultLabel;
    private static final JLabel alternateLabel;
    private static JProgressBar progressBar;
    private static int lastStep;
    private static int stepCount;

    private static final String[] strings;

    private ProgressDialog(Frame parent) {
        super(parent);
        this.setModal(true);
        this.setResizable(false);
        // This must run before the content pane is filled, because panel stays null until
        // buildLayout creates it.
        buildLayout();

        this.getContentPane().add(panel, BorderLayout.CENTER);
        // pack resizes the dialog to the preferred size of its contents, replacing the size set in
        // buildLayout.
        this.pack();
        
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        setTitle(Messages.getMessage(strings[1]));
    }

    private void buildLayout() {
        int width = 250;
        int height = 70;

        // In launch mode 1 the base 250x70 is scaled. With a scale of 1.5 the size becomes
        // 375x105, and any fraction is dropped by the compound assignment.
        if (Environment.getLaunchMode() == 1) {
            width *= Environment.getScale();
            height *= Environment.getScale();
        }

        setSize(width, height);
        // The default label is added first and sits at index 0, the slot that showDialog later
        // swaps.
        currentLabel = defaultLabel;

        progressBar = new JProgressBar(0, 100);
        progressBar.setStringPainted(true);
        progressBar.setString("");
        // Indeterminate mode animates without a value, and the empty string keeps the bar's
        // painted text blank.
        progressBar.setIndeterminate(true);
        progressBar.setPreferredSize(new Dimension(200, 50));

        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel.add(currentLabel);

        panel.add(progressBar);
    }

    public static void showDialog (Component parent, int usage) {
        Frame frame = JOptionPane.getFrameForComponent(parent);

        // The step counters are reset on every show, to -1 and 0.
        lastStep = -1;
        stepCount = 0;

        // The dialog is built once, with the frame of the first caller, and later calls reuse it
        // even if their frame differs.
        if (instance == null) {
            instance = new ProgressDialog(frame);
        }

        // Usage 1 picks the alternate title and label unless Messages.loopFlag is set. In that
        // case it falls back to the default pair, which every other usage value also gets.
        switch (usage) {
            case 1: {
                instance.setTitle(Messages.getMessage(strings[0]));
                currentLabel = alternateLabel;
                if (Messages.loopFlag) {
                    instance.setTitle(Messages.getMessage(strings[1]));
                    currentLabel = defaultLabel;
                }
                break;
            }
            default:
                instance.setTitle(Messages.getMessage(strings[1]));
                currentLabel = defaultLabel;
                break;
        }
        // Removing and re-inserting at index 0 replaces the label while the progress bar stays
        // second.
        panel.remove(0);
        panel.add(currentLabel, 0);

        instance.setLocationRelativeTo(frame);
        // This call blocks until dismiss or the close button hides the dialog, so validate runs
        // only after that.
        instance.setVisible(true);
        instance.validate();
    }

    public static void dismiss() {
        // Nothing happens before the first showDialog. The instance is only hidden, never
        // disposed, so the next showDialog reuses it.
        if (instance != null) {
            instance.setVisible(false);
        } 
    }

    static {
        // XOR-encoded string table, decoded once when the class is loaded
        String[] encoded = { "", "", "", "", "" };
        String[] s = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                char c = chars[pos];
                switch (pos % 5) {
                    case 0:
                        c = (char) (c ^ 39);
                        break;
                    case 1:
                        c = (char) (c ^ 68);
                        break;
                    case 2:
                        c = (char) (c ^ 33);
                        break;
                    case 3:
                        c = (char) (c ^ 124);
                        break;
                    default:
                        c = (char) (c ^ 74);
                        break;
                }
                chars[pos] = c;
                pos++;
            }
            s[index] = new String(chars).intern();
        }
        strings = s;

        instance = null;
        panel = null;
        currentLabel = null;
        // These Messages lookups run during class initialization, after strings is assigned, so
        // Messages must be usable when this class is first loaded.
        defaultLabel = new JLabel(Messages.getMessage(strings[3]));
        alternateLabel = new JLabel(Messages.getMessage(strings[4]));
        progressBar = null;
        lastStep = 0;
        stepCount = 0;
    }
}
