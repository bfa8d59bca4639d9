/*
 * Searches the open document's search index with the text from the menu's search field and the
 * selected scope, and switches the frame to view 7 when results are found. With no open document
 * it only shows a message, and beginWait is not reached.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** Execute search */
class SearchAction extends AbstractAction {
	final SPVFrame frame;
	
	SearchAction(SPVFrame _frame, String name, Icon icon) {
		super(name, icon);
		frame = _frame;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(null == SPVFrame.document) {
			Logger2.showMessage(strings);
			return;
		}
		
		SPVFrame.beginWait();
		
		// Commas and double quotes become spaces before trimming, so "a,b" is passed on as "a b".
		String text = SPVFrame.menuManager.searchField.getText();
		if(text.length() > 0) {
			text = text.replace(',', ' ');
			text = text.replace('"', ' ');
			text = text.trim();
			int index = SPVFrame.menuManager.searchScopeBox.getSelectedIndex();
			SPVFrame.selectedItem = SPVFrame.document.getSearchIndex();
			Vector result = SPVFrame.selectedItem.search(text, index, DateFormatter.dateOrderOf(SettingsStore2.getDateOrderSetting().getValue()), SPVFrame.document);	
			if(result.size() != 0) {
				SPVFrame.switchView(7, new PageState(result, 0, -1));
				if(Messages.loopFlag)
					Logger2.showMessage(strings);
			} else {
				Logger2.showMessage(strings);
			}

		}
		// endWait runs whether or not the search field was empty.
		SPVFrame.endWait();
	}
	
	private static final String strings = "";
}
