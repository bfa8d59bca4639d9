/*
 * An action whose only effect, when triggered, is to pass a message looked up through Messages to
 * Environment.checkLicense.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShortcutAction extends AbstractAction {
        final ActionOwner owner;

        ShortcutAction(ActionOwner _owner) {
            super();
            owner = _owner;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
        	Environment.checkLicense(Messages.getMessage(strings));
        }

        private static final String strings = "";
    }
