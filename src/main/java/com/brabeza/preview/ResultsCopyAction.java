/*
 * Builds tab-separated text from every row of the ResultsPanel table, not only the selected one,
 * and puts it on the system clipboard.
 */
package com.brabeza.preview;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The validation page's second button: copies its rows to the clipboard, a tab between cells. */
public class ResultsCopyAction implements ActionListener {
    private final ResultsPanel owner;

    public ResultsCopyAction(ResultsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ResultTable table = owner.getTable();
        StringBuilder buffer = new StringBuilder();
        // Cells come from getValueAt, so dates arrive already formatted and null cells become
        // empty. A row with five columns gives four tabs and a closing newline.
        for (int row = 0; row < table.getRowCount(); row++) {
            for (int column = 0; column < table.getColumnCount(); column++) {
                Object value = table.getValueAt(row, column);
                buffer.append(null == value ? "" : value);
                buffer.append(column < table.getColumnCount() - 1 ? "\t" : "\n");
            }
        }
        StringSelection selection = new StringSelection(buffer.toString());
        // The same StringSelection serves as both the contents and the clipboard owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }
}
