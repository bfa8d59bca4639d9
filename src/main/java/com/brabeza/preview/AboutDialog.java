/*
 * Builds the modal about box. A vertical column holds the program's icon and lines for the Java
 * vendor and version and the OS name and version. Below it, a right-aligned row holds the
 * CopySystemInfoAction button and a close button. The dialog listens to the close button itself
 * and disposes on any click, and closing the window disposes it too.
 */
package com.brabeza.preview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The modal about box of the Help menu: the program's icon, the Java and system versions,
 * a link button (CopySystemInfoAction) and a close button.
 */
public class AboutDialog extends JDialog implements ActionListener {

    public AboutDialog(Frame owner) {
        // Passing true makes the dialog modal, so setVisible(true) blocks its caller until the
        // dialog is closed.
        super(owner, true);
        setResizable(false);

        JPanel infoPanel = new JPanel();
        infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
        infoPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        infoPanel.add(new JLabel(new ImageIcon(Environment.getIcon())));
        infoPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        // These values are read from system properties each time a dialog is built; a missing
        // property shows as "null" through string concatenation.
        infoPanel.add(new JLabel(System.getProperty("java.vendor") + " " + System.getProperty("java.version")));
        infoPanel.add(new JLabel(System.getProperty("os.name") + " " + System.getProperty("os.version")));

        JButton linkButton = new JButton(new CopySystemInfoAction(this));
        JButton closeButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        closeButton.addActionListener(this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        // The glue takes up the free width, which pushes both buttons to the right edge.
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(linkButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(closeButton);

        getContentPane().add(infoPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // As the default button, the close button also responds to Enter.
        getRootPane().setDefaultButton(closeButton);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // pack runs before setLocationRelativeTo, so the centering on the owner uses the final
        // size.
        pack();
        setLocationRelativeTo(owner);
    }

    public void actionPerformed(ActionEvent e) {
        dispose();
    }
}
