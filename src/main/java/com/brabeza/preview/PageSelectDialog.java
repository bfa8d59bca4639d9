/*
 * Modal dialog that lists the document's pages in a table with a checkbox per row and pushes the
 * chosen pages to ConfigManager. Pages can be ticked one by one or through three clickable labels.
 * open copies the caller's selection into a backup, builds a parallel checked array from it, and
 * shows the dialog, blocking until it is hidden. Label clicks rewrite checked, rebuild the
 * caller's vector from the table model and apply it with false. accept applies the selection with
 * true, while cancel or closing the window reapplies the backup with false.
 */
package com.brabeza.preview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import com.brabeza.DetailRecord;

public class PageSelectDialog extends JDialog implements TableModelListener, MouseListener, WindowListener{

    /**
     * Instance fields initialize after class initialization has finished, so strings is already
     * filled here even though it is declared further down.
     */
    private String okText = Messages.getMessage(strings[1]);
    private String cancelText = Messages.getMessage(strings[2]);


    /**
     * The caller's vector, kept by reference: collectChecked clears and refills it in place, so
     * the caller sees every change. accept and cancel set it back to null.
     */
    private Vector<DetailRecord> selected = null;
                      private LinkedList<DetailRecord> pages = null;

    RecordTableModel model = null;

    JTable table = null;
    JScrollPane scrollPane = null;

    /**
     * Parallel to pages, one entry per row; entry i says whether pages.get(i) is ticked.
     */
    Boolean[] checked = null;
    private JLabel selectAll = null;
    private JLabel selectDefault = null;

    /**
     * Static fields initialize in textual order and strings is still null at this point; these
     * initializers do not read it, and any that did would fail.
     */
    private static final String selectAllText = Messages.getMessage(unmask(prepare("")));
    private static final String selectNoneText = Messages.getMessage(unmask(prepare("")));
    private static final String selectDefaultText = Messages.getMessage(unmask(prepare("")));

    /**
     * Builds only the fixed layout; the table gets no model or columns until open is called.
     */
    public PageSelectDialog(){
        super(SPVFrame.instance);

        setModal(true);
        setResizable(false);
        // The 600 by 500 base size goes through Environment.scaleValue, so the dialog grows with
        // the display scale.
        setSize((int)(Environment.scaleValue(600.0f)), (int)(Environment.scaleValue(500.0f)));

        // add controls
        JLabel selpgLabel = new JLabel(Messages.getMessage(strings[4]));
        // These three labels act as links: they are styled blue and bold, and their clicks go to
        // mouseClicked, which tells them apart by identity.
        selectAll = new JLabel(selectAllText);
        JLabel selectNone = new JLabel(selectNoneText);
        selectDefault = new JLabel(selectDefaultText);
        Font font = new Font(Environment.getFont().getName(), Font.BOLD, Environment.getFont().getSize());
        selectAll.setFont(font);
        selectAll.setForeground(Color.blue);
        selectAll.addMouseListener(this);
        selectNone.setFont(font);
        selectNone.setForeground(Color.blue);
        selectNone.addMouseListener(this);
        selectDefault.setFont(font);
        selectDefault.setForeground(Color.blue);
        selectDefault.addMouseListener(this);

        // Lay out the buttons from left to right.
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPane.add(Box.createHorizontalGlue());
        // Closing the window from its frame runs cancel, so it behaves like the Cancel button.
        addWindowListener(this);
        OkAction okAction =  new OkAction(PageSelectDialog.this, okText);
        CancelAction cancelAction =  new CancelAction(PageSelectDialog.this, cancelText);
        JButton okButton = new JButton(okAction);
        JButton cancelButton = new JButton(cancelAction);

        buttonPane.add(selpgLabel);
        buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPane.add(selectAll);
        buttonPane.add(Box.createRigidArea(new Dimension(5, 0)));
        buttonPane.add(selectNone);
        buttonPane.add(Box.createRigidArea(new Dimension(5, 0)));
        buttonPane.add(selectDefault);
        buttonPane.add(Box.createRigidArea(new Dimension(100, 0)));
        buttonPane.add(okButton);
        buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPane.add(cancelButton);

        Container pane = getContentPane();
        table = new PageTable(this);
        scrollPane = new JScrollPane(table);
        // In the CENTER slot the width is stretched anyway; the height is 420 times the scale, so
        // a scale of 1.5 gives 630 pixels.
        Dimension dim = new Dimension(100, (int)(420.0f * Environment.getScale()));
        scrollPane.setPreferredSize(dim);
        pane.add(scrollPane, BorderLayout.CENTER);
        pane.add(buttonPane, BorderLayout.SOUTH);

        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(okButton);

        scrollPane.revalidate();
        scrollPane.repaint();
    }

    /**
     * Must follow construction, because it is the only place the model, columns, pages and checked
     * are set up.
     */
    public void open(Vector<DetailRecord> selected){
        model = new RecordTableModel(this);
    	TableColumn column0 = new TableColumn(0, 40);
	    TableColumn column1 = new TableColumn(0, 20);
	    TableColumn column2 = new TableColumn(0, 330);
	    TableColumn column3 = new TableColumn(0, 60);
	    TableColumn column4 = new TableColumn(0, 60);
        table.addColumn(column0);
        table.addColumn(column1);
        table.addColumn(column2);
        table.addColumn(column3);
        table.addColumn(column4);
        
        //save checked
        backup = (Vector<DetailRecord>)(selected.clone());
        // backup, stored just above as a shallow clone that shares the records, keeps the
        // selection as it was on entry for cancel, while edits go into the caller's own vector.
        this.selected = selected;
        pages = SPVFrame.getDocument().getItems();
        // One slot per document page; a page starts ticked when the caller's selection contains
        // it, a test that uses equals.
        checked = new Boolean[pages.size()];
        for(int i = 0; i < checked.length; i++){
            checked[i] = this.selected.contains(pages.get(i));
        }

        table.setModel(model);
    	// The listener mirrors checkbox edits back into checked.
    	table.getModel().addTableModelListener(this);
    	table.setPreferredScrollableViewportSize(table.getPreferredSize());
    	table.getTableHeader().setReorderingAllowed(false);
        PageCellRenderer renderer = new PageCellRenderer(this);
	    // Five columns; the shared PageCellRenderer goes only on 1, 3 and 4, and columns 0 and 2
	    // keep the table's default renderer.
	    for(int i = 0; i < 5; i++){
	    	TableColumn column = table.getColumnModel().getColumn(i);
	        switch(i){
	            case 0:
	            	column.setPreferredWidth(40);
	            	column.setHeaderValue(Messages.getMessage(strings[8]));
	                break;
	            case 1:
	            	column.setPreferredWidth(50);
	                column.setHeaderValue(Messages.getMessage(strings[5]));
                    column.setCellRenderer(renderer);
	                break;
	            case 2:
	            	column.setPreferredWidth(300);
	                column.setHeaderValue(Messages.getMessage(strings[6]));
	                break;
	            case 3:
	                column.setHeaderValue(Messages.getMessage(strings[9]));
	                column.setPreferredWidth(60);
                    column.setCellRenderer(renderer);
	                break;
	            case 4:
	                column.setHeaderValue(Messages.getMessage(strings[7]));
	                column.setPreferredWidth(60);
                    column.setCellRenderer(renderer);
	                break;
	        }
	    }
        setLocation(30, 30);
        // This overrides the position set on the line before and places the dialog relative to the
        // main frame.
        setLocationRelativeTo(SPVFrame.instance);
        if(SPVFrame.isRibbonMode()){
            JFrameRibbonTest.applyFont(this);
        }
        // The dialog is modal, so this call blocks until accept or cancel hides it.
        setVisible(true);
    }
    
    /**
     * Applies the edited selection with true, then drops both references so the next open starts
     * fresh.
     */
    private void accept(){
        ConfigManager.getInstance().applyPages(selected, true);
        backup = null;
        selected = null;
        setVisible(false);
    }

    private Vector<DetailRecord> backup;

    /**
     * Rebuilds the given vector from the model, row by row. Column 0 gives the tick, and column 1
     * gives the page number used to fetch the record from the document. A null vector leaves
     * everything unchanged.
     */
    private void collectChecked(Vector<DetailRecord> selected){
        if(selected != null){
            selected.clear();
            for(int i = 0; i < pages.size(); i++){
                Boolean checked = (Boolean)model.getValueAt(i, 0);
                String s = (String)model.getValueAt(i, 1);
                // The page number is stored as text; trim strips padding, so " 12" gives 12, while
                // non-numeric text makes Integer.valueOf throw NumberFormatException.
                int page = Integer.valueOf(s.trim());
                DetailRecord r = SPVFrame.getDocument().getRecord(Integer.valueOf(page));
                if(checked){
                    selected.add(r);
                }
            }
        }
    }

    /**
     * Reapplies the selection saved in open, with false, undoing any label previews, then clears
     * the state just like accept does.
     */
    private void cancel(){
        ConfigManager.getInstance().applyPages(backup, false);
        backup = null;
        selected = null;
        setVisible(false);
    }

    @Override
    public void tableChanged(TableModelEvent e){
        // Only column 0, the checkbox, is tracked; edits in any other column are ignored.
        int row = e.getFirstRow();
        int column = e.getColumn();
        if(column != 0){
            return;
        }
        TableModel model = (TableModel)e.getSource();
        checked[row] = (Boolean)model.getValueAt(row, column);
    }

    @Override
	public void mouseClicked(MouseEvent e) {
    	Object o = e.getSource();
		if(o instanceof JLabel)
		{
			JLabel label = (JLabel)o;
            // The default state is read from each record's value at index 11, cast to Boolean.
            if(label == selectDefault){
                for(int i = 0; i < checked.length; i++){
                    DetailRecord r = pages.get(i);
                    checked[i] = (Boolean)r.getValue(11);
                }
            } else{
                // Any other label is selectAll or selectNone, so identity with selectAll chooses
                // between true and false.
                boolean select = label == selectAll;
                for(int i = 0; i < checked.length; i++){
                    checked[i] = select;
                }
            }
			e.consume();
            scrollPane.revalidate();
            scrollPane.repaint();
            // Refills the caller's vector from the model and applies it with false; backup stays
            // untouched, so cancel can still restore the entry state.
            collectChecked(selected);
			
			//apply pages
			ConfigManager.getInstance().applyPages(selected, false);
		}
	}

	/**
	 * Only clicks matter; the other MouseListener callbacks exist to satisfy the interface and do
	 * nothing.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}

	/**
	 * Of the WindowListener callbacks only windowClosing acts; the rest are empty.
	 */
	@Override
	public void windowOpened(WindowEvent e) {

	}

	@Override
	public void windowClosing(WindowEvent e) {
        cancel();
	}

	@Override
	public void windowClosed(WindowEvent e) {

	}

	@Override
	public void windowIconified(WindowEvent e) {

	}

	@Override
	public void windowDeiconified(WindowEvent e) {

	}

	@Override
	public void windowActivated(WindowEvent e) {

	}

	@Override
	public void windowDeactivated(WindowEvent e) {

	}

    /**
     * Static hooks that give other classes in this package access to the private accept, cancel,
     * pages, selected and collectChecked.
     */
    static void doAccept(PageSelectDialog instance){
    	instance.accept();
    }

    static void doCancel(PageSelectDialog instance){
        instance.cancel();
    }

    static LinkedList getPages(PageSelectDialog instance){
        return instance.pages;
    }

    static Vector getSelected(PageSelectDialog instance){
        return instance.selected;
    }

    static void collectInto(PageSelectDialog instance, Vector selected){
        instance.collectChecked(selected);
    }


    /**
     * Ten message keys kept masked and unmasked at class load; the field initializers, the
     * constructor and open read indices 1, 2 and 4 to 9.
     */
    private static final String[] strings = {
        unmask(prepare("")),
        unmask(prepare("")),
        unmask(prepare("")),
        unmask(prepare("")),
        unmask(prepare("")),
        unmask(prepare("")),
        unmask(prepare("")),
        unmask(prepare("")),
        unmask(prepare("")),
        unmask(prepare(""))
    };

    // strings are stored masked and unmasked when the class is loaded
    private static char[] prepare(String s){
        // A one-character input gets an extra XOR with 0x2C before unmask runs; any other length
        // passes through unchanged.
        char[] chars = s.toCharArray();
        if(chars.length == 1){
            chars[0] ^= 0x2C;
        }
        return chars;
    }

    private static String unmask(char[] chars){
        for(int i = 0; i < chars.length; i++){
            int key;
            // The key cycles through five values by position: character 7 uses 7 % 5 = 2, so key
            // 14, and character 10 wraps back to key 32.
            switch(i % 5){
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // intern returns the pooled canonical instance of the decoded text.
        return new String(chars).intern();
    }
    
}
