/*
 * Opens OptionsDialog on a given page with invokeLater, sets its fields through FrameFixture
 * lookups on the event thread, presses Reset, OK or Cancel, then calls SettingsStore2.load() and
 * reads what was stored. The tests share static state: the settings store, whose values defaults()
 * resets before each test, and OptionsDialog.status. The tests read status as 1 after OK, 2 after
 * Cancel or closing the window, and 0 when OK is refused. The last test calls DateFormatter
 * directly, without the dialog.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.brabeza.DateConfig;

/**
 * The options dialog's pages, OK (kept after a restart), Cancel and Reset, and the
 * date formats they set.
 */
class OptionsDialogTest {

    @BeforeEach
    void defaults() throws Exception {
        FrameFixture.frame();
        // Resetting these eight settings undoes whatever an earlier test saved; for example the
        // duration goes back to 1, which the Cancel and Reset tests expect.
        for (SettingEntry setting : new SettingEntry[] { SettingsStore2.durationSetting(), SettingsStore2.syncEnabledSetting(),
                SettingsStore2.lockEnabledSetting(), SettingsStore2.getDatePattern(), SettingsStore2.getDateOrderSetting(),
                SettingsStore2.getDateSeparatorSetting(), SettingsStore2.userNameSetting(), SettingsStore2.keySetting() }) {
            setting.reset();
        }
    }

    @AfterEach
    void close() throws Exception {
        // A test that failed may leave a dialog open; pressing its Cancel (index 2) lets the next
        // open() wait for a fresh one.
        for (java.awt.Window window : java.awt.Window.getWindows()) {
            if (window instanceof OptionsDialog && window.isShowing()) {
                Dialogs.click(button((OptionsDialog) window, 2));
            }
        }
        SettingsStore2.getDatePattern().reset();
    }

    private static OptionsDialog open(int page) throws Exception {
        // invokeLater returns at once, so the test thread goes on to wait for the dialog and drive
        // it.
        SwingUtilities.invokeLater(() -> OptionsDialog.openDialog(SPVFrame.instance, page));
        return Dialogs.waitFor(OptionsDialog.class);
    }

    /** the dialog's buttons: Reset, OK, Cancel */
    private static JButton button(OptionsDialog dialog, int index) {
        return Dialogs.buttons(dialog).get(index);
    }

    @Test
    void okKeepsThePagesSettingsAfterARestartAndTheTableFollowsTheDateFormat() throws Exception {
        String before = SettingsStore2.getDatePattern().getValue();
        OptionsDialog dialog = open(2);
        // The test expects the last entry of the combo to give the pattern of
        // DateConfig.YYYY_MM_DD, as checked after the restart.
        JComboBox<?> formats = FrameFixture.get(OptionsDialog.class, "formatCombo");
        ClassicFrameFixture.onEdt(() -> {
            formats.setSelectedIndex(formats.getItemCount() - 1);
            FrameFixture.<AmountField>get(OptionsDialog.class, "durationField").setText("42");
            FrameFixture.<JCheckBox>get(OptionsDialog.class, "syncCheck").setSelected(true);
            return null;
        });
        // Clicked the way a user would, unlike the fields above. The dialog must stay open and
        // noneRadio must then be disabled.
        Dialogs.click(FrameFixture.<JCheckBox>get(OptionsDialog.class, "lockCheck"));
        assertTrue(dialog.isShowing());
        assertFalse(FrameFixture.<JRadioButton>get(OptionsDialog.class, "noneRadio").isEnabled());
        Dialogs.click(button(dialog, 1));
        Dialogs.waitUntilHidden(dialog);
        assertEquals(1, OptionsDialog.status);

        // Reloading from storage, as a restart would, shows that OK saved the values and did not
        // just keep them in memory.
        SettingsStore2.load();
        String order = SettingsStore2.getDateOrderSetting().getValue();
        assertEquals(42, SettingsStore2.durationSetting().getValue());
        assertTrue(SettingsStore2.syncEnabledSetting().getValue());
        assertTrue(SettingsStore2.lockEnabledSetting().getValue());
        // patternFor needs the date order as well as the format, so the stored order is read back
        // first.
        assertEquals(DateFormatter.patternFor(DateConfig.YYYY_MM_DD.getValue(), order), SettingsStore2.getDatePattern().getValue());
        assertNotEquals(before, SettingsStore2.getDatePattern().getValue());
        // Any fixed instant works: formatDate must match SimpleDateFormat with the stored pattern.
        Date start = new Date(1709884800000L);
        assertEquals(new java.text.SimpleDateFormat(SettingsStore2.getDatePattern().getValue()).format(start),
                DateFormatter.formatDate(start));
    }

    @Test
    void cancelLeavesTheSettings() throws Exception {
        OptionsDialog dialog = open(0);
        ClassicFrameFixture.onEdt(() -> {
            FrameFixture.<AmountField>get(OptionsDialog.class, "durationField").setText("77");
            return null;
        });
        // 77 is typed and then cancelled, so the stored duration stays at the default of 1 set by
        // defaults().
        Dialogs.click(button(dialog, 2));
        Dialogs.waitUntilHidden(dialog);
        assertEquals(2, OptionsDialog.status);
        SettingsStore2.load();
        assertEquals(1, SettingsStore2.durationSetting().getValue());
    }

    @Test
    void closingTheWindowCancelsAndTheDialogOpensAgain() throws Exception {
        OptionsDialog dialog = open(0);
        // The WINDOW_CLOSING event goes through the dialog's own close handling. The empty onEdt
        // call lets pending events finish before status is read.
        SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        Dialogs.waitUntilHidden(dialog);
        ClassicFrameFixture.onEdt(() -> null);
        assertEquals(2, OptionsDialog.status);
        assertTrue(open(1).isShowing());
    }

    @Test
    void okWithoutANumberInDurationOrSeatsKeepsTheirStoredValuesAndSavesTheRest() throws Exception {
        // Seats are not reset by defaults(), so both values are read before the dialog opens.
        int seats = SettingsStore2.seatCountSetting().getValue();
        int duration = SettingsStore2.durationSetting().getValue();
        OptionsDialog dialog = open(0);
        ClassicFrameFixture.onEdt(() -> {
            FrameFixture.<AmountField>get(OptionsDialog.class, "durationField").setText("");
            // Neither an empty duration nor "two" is a number; OK must still close with status 1
            // and save the sync box.
            FrameFixture.<JTextField>get(OptionsDialog.class, "seatsField").setText("two");
            FrameFixture.<JCheckBox>get(OptionsDialog.class, "syncCheck").setSelected(true);
            return null;
        });
        Dialogs.click(button(dialog, 1));
        Dialogs.waitUntilHidden(dialog);
        assertEquals(1, OptionsDialog.status);
        SettingsStore2.load();
        assertEquals(duration, SettingsStore2.durationSetting().getValue());
        assertEquals(seats, SettingsStore2.seatCountSetting().getValue());
        assertTrue(SettingsStore2.syncEnabledSetting().getValue());
    }

    @Test
    void resetRestoresTheDefaultsOfEveryPage() throws Exception {
        // Non-default values are stored before the dialog opens, so Reset has something to undo on
        // more than the shown page.
        SettingsStore2.durationSetting().setValue(50);
        SettingsStore2.lockEnabledSetting().setValue(true);
        SettingsStore2.getDatePattern().setValue("yyyy");
        SettingsStore2.getDateSeparatorSetting().setValue(".");
        OptionsDialog dialog = open(1);
        // Reset raises a question, so its click runs later on the event thread, leaving the test
        // thread free to answer it.
        SwingUtilities.invokeLater(button(dialog, 0)::doClick);
        JOptionPane question = Dialogs.waitForQuestion();
        SwingUtilities.invokeAndWait(() -> question.setValue(JOptionPane.YES_OPTION)); // every page
        // Flushes the events queued after Yes; both the store and the dialog's fields must then
        // show the defaults, and the dialog stays open.
        ClassicFrameFixture.onEdt(() -> null);
        assertTrue(dialog.isShowing());
        assertEquals(1, SettingsStore2.durationSetting().getValue());
        assertFalse(SettingsStore2.lockEnabledSetting().getValue());
        assertEquals(SettingsStore2.getDatePattern().getDefault(), SettingsStore2.getDatePattern().getValue());
        assertEquals("", SettingsStore2.getDateSeparatorSetting().getValue());
        assertEquals("1", FrameFixture.<AmountField>get(OptionsDialog.class, "durationField").getText());
        assertFalse(FrameFixture.<JCheckBox>get(OptionsDialog.class, "lockCheck").isSelected());
    }

    @Test
    void theRegistrationPageAcceptsNoKey() throws Exception {
        OptionsDialog dialog = open(3);
        ClassicFrameFixture.onEdt(() -> {
            FrameFixture.<JTextField>get(OptionsDialog.class, "userNameField").setText("Registered User");
            FrameFixture.<JTextField>get(OptionsDialog.class, "keyField").setText("ABCD-EFGH-1234");
            FrameFixture.<JTextField>get(OptionsDialog.class, "seatsField").setText("1");
            return null;
        });
        // The key is refused: the dialog stays open, status stays 0 and no key is stored.
        Dialogs.click(button(dialog, 1));
        assertTrue(dialog.isShowing());
        assertEquals(0, OptionsDialog.status);
        assertEquals("", SettingsStore2.keySetting().getValue());
    }

    @Test
    void aSeparatorChangeReachesEveryDateFormat() {
        // The separator goes from "-" to "." with formatSamples called after each change. Every
        // pattern must then contain "." and none may keep the earlier "-".
        String order = SettingsStore2.getDateOrderSetting().getValue();
        SettingsStore2.getDateSeparatorSetting().setValue("-");
        DateFormatter.formatSamples(new Date(), order);
        SettingsStore2.getDateSeparatorSetting().setValue(".");
        DateFormatter.formatSamples(new Date(), order);
        for (DateConfig format : new DateConfig[] { DateConfig.DD_MM_YY, DateConfig.DD_MM_YYYY, DateConfig.YYYY_MM_DD }) {
            String pattern = DateFormatter.patternFor(format.getValue(), order);
            assertTrue(pattern.contains(".") && !pattern.contains("-"), pattern);
        }
    }
}
