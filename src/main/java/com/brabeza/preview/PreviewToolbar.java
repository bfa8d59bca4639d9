/*
 * Lays out six flat text buttons and three separators in one column by absolute pixel positions
 * and hands each click to an action held by SPVFrame.instance. The constructor calls
 * initComponents, which builds and styles everything at fixed rows, then layoutButtons, which
 * relabels the buttons from Messages, removes everything and re-adds only the rows that the
 * Environment checks allow, sizing the panel to fit. It then picks a font size and disables all
 * six buttons. A click flows from a small listener class to a static invoke method to a private
 * fire method to SPVFrame's action.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class PreviewToolbar extends RibbonPanelBase {

	/**
	 * The three private buttons are reached only through layout and their listeners; the public
	 * ones can also be reached from outside.
	 */
	private JButton pageSetupButton;
	private JButton exportButton;
	public JButton zoomButton;
	public JButton fitButton;
	private JButton printButton;
	public JButton closeButton;
	private JSeparator topSeparator;
	private JSeparator middleSeparator;
	private JSeparator bottomSeparator;

    /**
     * Rows are 30 pixels tall. With all three Environment checks false, zoom, fit, close and
     * export go at 30, 60, 90 and 120, page setup at 150, and the height is 180. With all checks
     * true, fit, close and export are skipped, page setup lands at 30, and the height is 60.
     */
    private void layoutButtons() {

		// Each text is labels[2] followed by the message for a key from labels.
		printButton.setText(labels[2] + Messages.getMessage(labels[4]));
		zoomButton.setText(labels[2] + Messages.getMessage(labels[1]));
		fitButton.setText(labels[2] + Messages.getMessage(labels[6]));
		closeButton.setText(labels[2] + Messages.getMessage(labels[0]));
		exportButton.setText(labels[2] + Messages.getMessage(labels[5]));
		pageSetupButton.setText(labels[2] + Messages.getMessage(labels[3]));

		// Removes the placements made by initComponents so only the rows added below stay.
		removeAll();

		int y = 30;
		add(printButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, -2, 930, 30));
		if (!Environment.canReadCacheFile()) {
			// Adding a component already in this container moves it, so with errorCount nonzero
			// the middle separator's later position at y wins.
			add(middleSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, y+30, 930, 10));
			add(zoomButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, y, 930, 30));
			y += 30;
			if (SPVFrame.errorCount != 0) {
				add(middleSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, y, 930, 10));
			}
		}
		else {
			add(middleSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, y, 930, 10));
		}
		// The bottom separator is added without moving y, so it shares that row with the next
		// item.
		add(bottomSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, y, 930, 10));

		if (!Environment.canReadLogFile()) {
			add(fitButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, y, 930, 30));
			y += 30;

			add(closeButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, y, 930, 30));
			y += 30;
		}

		if (!Environment.canReadConfigFile()) {
			add(exportButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, y, 930, 30));
			y += 30;
		}

		add(topSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, y, 930, -1));
		add(pageSetupButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, y, 930, 30));

		y += 30;
        
        // Only the height follows the rows; the width stays 250.
        setPreferredSize(new java.awt.Dimension(250, y));
    }

	public PreviewToolbar() {
		// errorCount is read once, before the components exist, and drives the font size below.
		int mode = SPVFrame.errorCount;
		initComponents();

		layoutButtons();

		int size;
		// Windows with no errors gives 12; launch mode 1 gives 16 with errors, else 12; anything
		// else gives 16.
		if (Environment.isWindows() && mode == 0)
			size = 12;
		else if (Environment.getLaunchMode() == 1)
			size = mode != 0 ? 16 : 12;
		else
			size = 16;

		// Forces 12 whenever the message for labels[14] differs from labels[15].
		if (!Messages.getMessage(labels[14]).equals(labels[15]))
			size = 12;

		JFrameRibbonTest.applyFontSize(this, size);

		// the items fire the page buttons: like them they wait for a document
		for (JButton item : new JButton[] {printButton, zoomButton, fitButton, closeButton, exportButton, pageSetupButton}) {
			// Disabled here whatever rows the layout kept.
			SPVFrame.instance.addDisabledComponent(item);
			item.setEnabled(false);
		}
	}

	public void onReady() {
	}

	/**
	 * labels[2] prefixes every button text, labels[11] names the font, labels[7] to labels[13]
	 * give the first texts, and labels[14] and labels[15] decide the font size.
	 */
	private static final String[] labels;
	static {
		// strings are stored XOR-masked with a five-byte key
		String[] encoded = {
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int idx = 0; idx < chars.length; idx++) {
				int mod = idx % 5;
				char ch1 = chars[idx];
				byte ch2;
				if (mod == 0) {
					ch2 = 55;
				} else if (mod == 1) {
					ch2 = 54;
				} else {
					if (mod == 2) {
						ch2 = 34;
					} else {
						if (mod == 3) {
							ch2 = 116;
						} else {
							ch2 = 11;
						}
					}
				}
				chars[idx] = (char) (ch1 ^ ch2);
			}
			decoded[n] = (new String(chars)).intern();
		}
		labels = decoded;
	}

	/**
	 * Only the first listener registered on selectedButton receives the same event object; nothing
	 * happens while that button is null.
	 */
	private void firePrint(ActionEvent evt) {
        if (SPVFrame.instance.selectedButton != null)
            SPVFrame.instance.selectedButton.getActionListeners()[0].actionPerformed(evt);
    }

	/**
	 * Forwards to the first listener of validationButton, if that button is set.
	 */
	private void firePageSetup(ActionEvent evt) {
        if (SPVFrame.instance.validationButton != null)
            SPVFrame.instance.validationButton.getActionListeners()[0].actionPerformed(evt);
    }

	/**
	 * Forwards to firstAction when it is set.
	 */
	private void fireZoom(ActionEvent evt) {
		if (SPVFrame.instance.firstAction != null)
			SPVFrame.instance.firstAction.actionPerformed(evt);
    }

	/**
	 * Calls the Action of historyButton with no null check on either.
	 */
	private void fireClose(ActionEvent evt) {

        SPVFrame.instance.historyButton.getAction().actionPerformed(evt);
    }

	/**
	 * The fit button's click ends in printAction, skipped while it is null.
	 */
	private void fireFit(ActionEvent evt) {
        if (SPVFrame.instance.printAction != null)
            SPVFrame.instance.printAction.actionPerformed(evt);
    }

	/**
	 * The export button's click ends in networkAction, skipped while it is null.
	 */
	private void fireExport(ActionEvent evt) {
        if (SPVFrame.instance.networkAction != null)
            SPVFrame.instance.networkAction.actionPerformed(evt);
    }

	// entry points for the button listeners
	static void invokeClose(PreviewToolbar toolbar, ActionEvent evt) {
		toolbar.fireClose(evt);
	}

	static void invokePageSetup(PreviewToolbar toolbar, ActionEvent evt) {
		toolbar.firePageSetup(evt);
	}

	static void invokePrint(PreviewToolbar toolbar, ActionEvent evt) {
		toolbar.firePrint(evt);
	}

	static void invokeZoom(PreviewToolbar toolbar, ActionEvent evt) {
		toolbar.fireZoom(evt);
	}

	static void invokeFit(PreviewToolbar toolbar, ActionEvent evt) {
		toolbar.fireFit(evt);
	}

	static void invokeExport(PreviewToolbar toolbar, ActionEvent evt) {
		toolbar.fireExport(evt);
	}

	// The listeners of the items: each hands its event to one of the entry points above.
	private abstract static class ItemForwarder implements ActionListener {
		/**
		 * Set once; each listener holds its own toolbar.
		 */
		final PreviewToolbar toolbar;

		ItemForwarder(PreviewToolbar toolbar) {
			this.toolbar = toolbar;
		}
	}

	private static class PrintButtonListener extends ItemForwarder {
		PrintButtonListener(PreviewToolbar toolbar) { super(toolbar); }
		public void actionPerformed(ActionEvent evt) { invokePrint(toolbar, evt); }
	}

	private static class ZoomButtonListener extends ItemForwarder {
		ZoomButtonListener(PreviewToolbar toolbar) { super(toolbar); }
		public void actionPerformed(ActionEvent evt) { invokeZoom(toolbar, evt); }
	}

	private static class FitButtonListener extends ItemForwarder {
		FitButtonListener(PreviewToolbar toolbar) { super(toolbar); }
		public void actionPerformed(ActionEvent evt) { invokeFit(toolbar, evt); }
	}

	private static class CloseButtonListener extends ItemForwarder {
		CloseButtonListener(PreviewToolbar toolbar) { super(toolbar); }
		public void actionPerformed(ActionEvent evt) { invokeClose(toolbar, evt); }
	}

	private static class ExportButtonListener extends ItemForwarder {
		ExportButtonListener(PreviewToolbar toolbar) { super(toolbar); }
		public void actionPerformed(ActionEvent evt) { invokeExport(toolbar, evt); }
	}

	private static class PageSetupButtonListener extends ItemForwarder {
		PageSetupButtonListener(PreviewToolbar toolbar) { super(toolbar); }
		public void actionPerformed(ActionEvent evt) { invokePageSetup(toolbar, evt); }
	}

	/**
	 * Creates the components and gives them fixed first positions and texts, which layoutButtons
	 * then replaces. Every button gets a plain 14-point font named by labels[11], no border, fill
	 * or focus painting, left alignment and zero margin. They are not focusable, so a click leaves
	 * keyboard focus where it was.
	 */
	private void initComponents() {

        printButton = new ToolButton();
        middleSeparator = new JSeparator();
        zoomButton = new ToolButton();
        fitButton = new ToolButton();
        closeButton = new ToolButton();
        topSeparator = new JSeparator();
        exportButton = new ToolButton();
        pageSetupButton = new ToolButton();
        bottomSeparator = new JSeparator();

        // The panel's 57 by 26 minimum and maximum sit below its 250 by 180 preferred size, which
        // layoutButtons later recomputes.
        setMaximumSize(new java.awt.Dimension(57, 26));
        setMinimumSize(new java.awt.Dimension(57, 26));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(250, 180));
        // AbsoluteLayout places each child at the x, y, width and height given in its
        // AbsoluteConstraints.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        printButton.setFont(new java.awt.Font(labels[11], 0, 14)); // NOI18N
        printButton.setText(labels[7]);
        printButton.setBorderPainted(false);
        printButton.setContentAreaFilled(false);
        printButton.setFocusPainted(false);
        printButton.setFocusable(false);
        printButton.setHorizontalAlignment(SwingConstants.LEFT);
        printButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        printButton.addActionListener(new PrintButtonListener(this));
        add(printButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, -2, 930, 30));
        add(middleSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 60, 930, 10));

        zoomButton.setFont(new java.awt.Font(labels[11], 0, 14)); // NOI18N
        zoomButton.setText(labels[8]);
        zoomButton.setBorderPainted(false);
        zoomButton.setContentAreaFilled(false);
        zoomButton.setFocusPainted(false);
        zoomButton.setFocusable(false);
        zoomButton.setHorizontalAlignment(SwingConstants.LEFT);
        zoomButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        zoomButton.setMaximumSize(new java.awt.Dimension(57, 26));
        zoomButton.setMinimumSize(new java.awt.Dimension(57, 26));
        zoomButton.setPreferredSize(new java.awt.Dimension(57, 26));
        zoomButton.addActionListener(new ZoomButtonListener(this));
        add(zoomButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 30, 930, 30));

        fitButton.setFont(new java.awt.Font(labels[11], 0, 14)); // NOI18N
        fitButton.setText(labels[10]);
        fitButton.setBorderPainted(false);
        fitButton.setContentAreaFilled(false);
        fitButton.setFocusPainted(false);
        fitButton.setFocusable(false);
        fitButton.setHorizontalAlignment(SwingConstants.LEFT);
        fitButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        fitButton.setMaximumSize(new java.awt.Dimension(57, 26));
        fitButton.setMinimumSize(new java.awt.Dimension(57, 26));
        fitButton.setPreferredSize(new java.awt.Dimension(57, 26));
        fitButton.addActionListener(new FitButtonListener(this));
        add(fitButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 60, 930, 30));

        closeButton.setFont(new java.awt.Font(labels[11], 0, 14)); // NOI18N
        closeButton.setText(labels[13]);
        closeButton.setActionCommand("");
        closeButton.setBorderPainted(false);
        closeButton.setContentAreaFilled(false);
        closeButton.setFocusPainted(false);
        closeButton.setFocusable(false);
        closeButton.setHorizontalAlignment(SwingConstants.LEFT);
        closeButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        closeButton.setMaximumSize(new java.awt.Dimension(57, 26));
        closeButton.setMinimumSize(new java.awt.Dimension(57, 26));
        closeButton.setPreferredSize(new java.awt.Dimension(57, 26));
        closeButton.addActionListener(new CloseButtonListener(this));
        add(closeButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 90, 930, 30));
        add(topSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 150, 930, -1));

        exportButton.setFont(new java.awt.Font(labels[11], 0, 14)); // NOI18N
        exportButton.setText(labels[9]);
        exportButton.setActionCommand("");
        exportButton.setBorderPainted(false);
        exportButton.setContentAreaFilled(false);
        exportButton.setFocusPainted(false);
        exportButton.setFocusable(false);
        exportButton.setHorizontalAlignment(SwingConstants.LEFT);
        exportButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        exportButton.setMaximumSize(new java.awt.Dimension(57, 26));
        exportButton.setMinimumSize(new java.awt.Dimension(57, 26));
        exportButton.setPreferredSize(new java.awt.Dimension(57, 26));
        exportButton.addActionListener(new ExportButtonListener(this));
        add(exportButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 120, 930, 30));

        pageSetupButton.setFont(new java.awt.Font(labels[11], 0, 14)); // NOI18N
        pageSetupButton.setText(labels[12]);
        pageSetupButton.setActionCommand("");
        pageSetupButton.setBorderPainted(false);
        pageSetupButton.setContentAreaFilled(false);
        pageSetupButton.setFocusPainted(false);
        pageSetupButton.setFocusable(false);
        pageSetupButton.setHorizontalAlignment(SwingConstants.LEFT);
        pageSetupButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        pageSetupButton.setMaximumSize(new java.awt.Dimension(57, 26));
        pageSetupButton.setMinimumSize(new java.awt.Dimension(57, 26));
        pageSetupButton.setPreferredSize(new java.awt.Dimension(57, 26));
        pageSetupButton.addActionListener(new PageSetupButtonListener(this));
        add(pageSetupButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 150, 930, 30));
        add(bottomSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 60, 930, 10));
    }
}
