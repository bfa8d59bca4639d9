/*
 * Handles clicks on the View menu items held by a MenuManager and switches to the SPVFrame view
 * each item stands for. A static block decodes eleven command keys, and slots 1, 7, 8 and 10
 * supply the message keys for the FilterState passed with view 0. For each event the source is
 * compared with entries of the owner's viewItems array; a match calls prepareAction or resetState
 * for most items, then SPVFrame.switchView, then onViewChanged with that item's index.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

/**
 * The owner passed in must be a MenuManager, since actionPerformed casts it to reach viewItems.
 */
class MenuAction extends AbstractAction {

    /**
     * Receives the prepareAction, resetState and onViewChanged calls; set once in the constructor.
     */
    final ActionOwner controller;
    /**
     * Eleven keys decoded in the static block and looked up through Messages.getMessage.
     */
    private static final String[] actionCommands;

    static {
        // Decode the action command keys one by one
        String[] decoded = new String[11];
        // Slot being filled; the eleven passes fill slots 0 to 10 in order.
        int i = 0;
        String cur = "";
        int state2 = -1;
        decodeLoop:
        while (true) {
            // state holds this pass's step, while state2 is set for the next pass.
            int state = state2;
            char[] chars = cur.toCharArray();
            int n = chars.length;
            // Same per-character decoding as DateFormatter.decodeString but with five different
            // XOR values indexed by position modulo 5; flag alternates a bounds check with one XOR
            // step, so each char is changed once.
            boolean flag = n != 1;
            int i3 = 0;
            char[] chararray = chars;
            while (true) {
                if (flag) {
                    if (n <= i3) {
                        break;
                    }
                    flag = false;
                } else {
                    char[] chararray1 = chararray;
                    int j = i3;
                    int l;
                    switch (i3 % 5) {
                        case 0:
                            l = 'Y';
                            break;
                        case 1:
                            l = '\n';
                            break;
                        case 2:
                            l = '\017';
                            break;
                        case 3:
                            l = '\023';
                            break;
                        default:
                            l = '\003';
                            break;
                    }
                    chararray1[j] = (char) (chararray1[j] ^ l);
                    i3++;
                    flag = true;
                }
            }
            // Interned so equal keys share one String instance.
            String decodedString = new String(chararray).intern();

            switch (state) {
                case 0:
                    decoded[i] = decodedString;
                    i = 2;
                    cur = "";
                    state2 = 1;
                    break;
                case 1:
                    decoded[i] = decodedString;
                    i = 3;
                    cur = "";
                    state2 = 2;
                    break;
                case 2:
                    decoded[i] = decodedString;
                    i = 4;
                    cur = "";
                    state2 = 3;
                    break;
                case 3:
                    decoded[i] = decodedString;
                    i = 5;
                    cur = "";
                    state2 = 4;
                    break;
                case 4:
                    decoded[i] = decodedString;
                    i = 6;
                    cur = "";
                    state2 = 5;
                    break;
                case 5:
                    decoded[i] = decodedString;
                    i = 7;
                    cur = "";
                    state2 = 6;
                    break;
                case 6:
                    decoded[i] = decodedString;
                    i = 8;
                    cur = "";
                    state2 = 7;
                    break;
                case 7:
                    decoded[i] = decodedString;
                    i = 9;
                    cur = "";
                    state2 = 8;
                    break;
                case 8:
                    decoded[i] = decodedString;
                    i = 10;
                    cur = "";
                    state2 = 9;
                    break;
                // State 9 is the eleventh pass: it fills slot 10 and ends the loop.
                case 9:
                    decoded[i] = decodedString;
                    break decodeLoop;
                // First pass, state -1, fills slot 0.
                default:
                    decoded[i] = decodedString;
                    i = 1;
                    cur = "";
                    state2 = 0;
                    break;
            }
        }
        actionCommands = decoded;
    }

    MenuAction(ActionOwner ow) {
        super();
        controller = ow;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // each branch belongs to the View menu item of the view it reports to the owner
        Object item = ae.getSource();
        // viewItems must have at least fourteen entries, because index 13 is read; the checks are
        // separate ifs, so an item stored at two indices would run both branches.
        JMenuItem[] items = ((MenuManager) controller).viewItems;
        if (item == items[0]) {
            controller.prepareAction();
            // Items 0, 12 and 13 all show view 0 with a FilterState whose first message comes from
            // key 8, 1 or 10 respectively and whose second is key 7 in each case; they differ in
            // the index reported to onViewChanged.
            SPVFrame.switchView(0, new FilterState(Messages.getMessage(actionCommands[8]), Messages.getMessage(actionCommands[7])));
            controller.onViewChanged(0);
        }
        if (item == items[10]) {
            // resetState is called instead of prepareAction, and the network page is scrolled to
            // 0, its canvas reset and refreshed, both scroll bars set to 0 and the canvas enabled
            // before the view switches.
            controller.resetState();
            NetworkPage networkPage = SPVFrame.networkPage;
            networkPage.scrollTo(0);
            networkPage.getCanvas().reset();
            networkPage.getCanvas().refresh();
            networkPage.getScrollPane().getHorizontalScrollBar().setValue(0);
            networkPage.getScrollPane().getVerticalScrollBar().setValue(0);
            networkPage.getCanvas().setEnabled(true);
            SPVFrame.switchView(10, null);
            controller.onViewChanged(10);
        }
        if (item == items[12]) {
            controller.prepareAction();
            SPVFrame.switchView(0, new FilterState(Messages.getMessage(actionCommands[1]), Messages.getMessage(actionCommands[7])));
            controller.onViewChanged(12);
        }
        if (item == items[1]) {
            controller.prepareAction();
            SPVFrame.switchView(1, null);
            controller.onViewChanged(1);
        }
        if (item == items[2]) {
            controller.prepareAction();
            SPVFrame.switchView(2, null);
            controller.onViewChanged(2);
        }
        if (item == items[3]) {
            controller.prepareAction();
            SPVFrame.switchView(3, null);
            controller.onViewChanged(3);
        }
        if (item == items[9]) {
            controller.prepareAction();
            SPVFrame.switchView(9, null);
            // Focus is requested after switchView, so the request goes to the history page's
            // target once view 9 has been set.
            SPVFrame.historyPage.getFocusTarget().requestFocus();
            controller.onViewChanged(9);
        }
        // Items 4 and 11 switch without calling prepareAction or resetState.
        if (item == items[4]) {
            SPVFrame.switchView(4, null);
            controller.onViewChanged(4);
        }
        if (item == items[11]) {
            SPVFrame.switchView(11, null);
            controller.onViewChanged(11);
        }

        if (item == items[13]) {
            controller.prepareAction();
            SPVFrame.switchView(0, new FilterState(Messages.getMessage(actionCommands[10]), Messages.getMessage(actionCommands[7])));
            controller.onViewChanged(13);
        }
    }
}
