/*
 * Builds a Swing panel that creates a detail record in two steps: a selection page offering three
 * radio choices, then one of three entry pages (instant, duration, milestone), each with a date
 * field, two radio alternatives and amount or unit inputs. Every widget and setting is static and
 * reached through the single instance stored by the constructor, so showMode clears and rebuilds
 * the whole panel in place from currentMode. Submit on the selection page records the chosen mode
 * and redraws; on an entry page it runs createDetail, which fills a DetailBuilder, applies it to
 * the record from setSource and, on success, returns to the selection page. The constructor must
 * run before any static method, since they all use instance and the row panels.
 */
package com.brabeza.preview;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.DetailRecord;
import com.brabeza.Duration;
import com.brabeza.TimeUnit;

/**
 * Handles its own button clicks as the ActionListener passed to Environment.createButton, so
 * actionPerformed tells the buttons apart by comparing the event source with the static button
 * fields.
 */
public class EntryPanel extends BasePanel implements ActionListener
{
    /**
     * Page codes kept in currentMode; layoutButtons adds the back button only for codes 1 to 3, so
     * the selection page (0) shows just cancel and submit.
     */
    private static final int CREATE_DETAIL = 0;
    private static final int CREATE_DETAIL_INSTANT = 1;
    private static final int CREATE_DETAIL_DURATION = 2;
    private static final int CREATE_MILESTONE_DIR = 3;
    /**
     * Each caption is produced by decode(toChars(...)) and then looked up through
     * Messages.getMessage, once, at class initialisation.
     */
    private static final String optionOne = Messages.getMessage(decode(toChars("")));
    private static final String optionTwo = Messages.getMessage(decode(toChars("")));
    private static final String optionThree = Messages.getMessage(decode(toChars("")));
    private static final String resetCommand = Messages.getMessage(decode(toChars("")));
    private static final String okCommand = Messages.getMessage(decode(toChars("")));
    private static final String cancelCommand = Messages.getMessage(decode(toChars("")));
    private static final String typeOne = Messages.getMessage(decode(toChars("")));
    private static final String typeTwo = Messages.getMessage(decode(toChars("")));
    private static final String typeThree = Messages.getMessage(decode(toChars("")));
    private static final String typeFour = Messages.getMessage(decode(toChars("")));
    private static final String typeFive = Messages.getMessage(decode(toChars("")));
    private static final String showLabel = Messages.getMessage(decode(toChars("")));
    private static final String hideLabel = Messages.getMessage(decode(toChars("")));
    /**
     * The insertion order in the static block below matters: createDetail turns the combo's
     * selected index into a unit with TimeUnit.getInstance, so index 0 is typeOne, index 1 is
     * typeTwo, and so on.
     */
    private static Vector<String> typeNames = new Vector<String>();

    static
    {
        typeNames.add(typeOne);
        typeNames.add(typeTwo);
        typeNames.add(typeThree);
        typeNames.add(typeFour);
        typeNames.add(typeFive);
    }

    /**
     * Set by the constructor and used by showMode and the page builders as the container they
     * clear and refill; the static methods need it to be non-null.
     */
    private static EntryPanel instance = null;
    private static BasePanel selectionPanel = null;
    private static BasePanel instantPanel = null;
    private static BasePanel durationPanel = null;
    private static BasePanel milestonePanel = null;
    private static BasePanel buttonPanel = null;
    /**
     * Replaced by every page build, so it always holds the radio buttons of the page on screen;
     * createDetail and actionPerformed read its current selection.
     */
    private static ButtonGroup modeGroup = null;
    private static JRadioButton instantOption = null;
    private static JRadioButton durationOption = null;
    private static JRadioButton milestoneOption = null;
    private static JButton submitButton = null;
    private static JButton backButton = null;
    private static JButton cancelButton = null;
    private static JButton toggleButton = null;
    private static DetailRecord source = null;
    /**
     * Overwritten with CREATE_DETAIL in buildComponents before the first page is drawn, so the
     * initial value here is never shown.
     */
    private static int currentMode = CREATE_DETAIL_INSTANT;

    private static Dimension rowSize = new Dimension(680,22);

    /**
     * The same six row panels are reused by every page; showMode empties them before each build so
     * that widgets from the previous page do not pile up.
     */
    private static BasePanel rowDate = null;
    private static BasePanel rowType = null;
    private static BasePanel rowAmount = null;
    private static BasePanel rowSecond = null;
    private static BasePanel rowButtons = null;
    private static BasePanel titleRow = null;

    /**
     * Created once in the constructor and placed on every entry page, so text typed into them
     * survives page switches until clearFields empties them.
     */
    private static DateField dateField = null;
    private static DateField secondDateField = null;
    private static AmountField firstAmountField = null;
    private static AmountField secondAmountField = null;

    /**
     * Starts as an empty combo and is replaced by the combo each entry page creates; clearFields
     * checks the item count before selecting index 0.
     */
    private static JComboBox typeCombo = new JComboBox();

    private static JLabel firstLabel = null;
    private static JLabel secondLabel = null;

    /**
     * Width is passed through Environment.scaleValue while the height stays fixed at 22 pixels,
     * the same height as rowSize.
     */
    private static final Dimension labelSize = new Dimension((int)Environment.scaleValue(180.0F), 22);
    private static final Dimension smallSize = new Dimension((int)Environment.scaleValue(60.0F), 22);
    private static final Dimension spacerSize = new Dimension(0, 3);

    /**
     * Copied into a local at the start of showMode, createDetail and actionPerformed. When false,
     * each switch case ends with its own break; when true, control falls through into the cases
     * that follow.
     */
    public static boolean flag;


    /**
     * The selection panel is fixed at 1000 pixels wide and takes its height from the given
     * dimension; the three entry panels use the dimension as given.
     */
    public EntryPanel(Dimension dimension, int hGap, int vGap)
    {
        super(dimension, hGap, vGap);
        selectionPanel = new BasePanel(new Dimension(1000, (int)dimension.getHeight()), hGap, vGap);

        instantPanel = new BasePanel(dimension, hGap, vGap);
        durationPanel = new BasePanel(dimension, hGap, vGap);
        milestonePanel = new BasePanel(dimension, hGap, vGap);

        // Must be assigned before buildComponents, because buildComponents calls refreshMode,
        // which hides, clears and refills instance.
        instance = this;
        dateField = new DateField(this, null);
        secondDateField = new DateField(this, null);

        buildComponents();
    }


    /**
     * Creates the rows and buttons, then draws the first page. toggleButton has to exist before
     * refreshMode, since resetDetails sets its text during every showMode.
     */
    private void buildComponents()
    {
        rowDate = new BasePanel(rowSize, 0);
        rowType = new BasePanel(rowSize, 0);
        rowAmount = new BasePanel(rowSize, 0);
        rowSecond = new BasePanel(rowSize, 0);
        rowButtons = new BasePanel(rowSize, 0);
        titleRow = new BasePanel(rowSize, 0);

        submitButton = Environment.createButton(okCommand, this);
        // create a button panel
        buttonPanel = new BasePanel(rowSize, 0);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        // The toggle button is driven by a ToggleAction built with this panel and the show
        // caption; setToggleLabel later switches its text between showLabel and hideLabel.
        ToggleAction action = new ToggleAction(this, showLabel);
        toggleButton = new JButton(action);

        cancelButton = Environment.createButton(cancelCommand, this);
        backButton = Environment.createButton(resetCommand, this);
        // Forces the selection page as the first page, overriding the field's initial value.
        currentMode = CREATE_DETAIL;
        refreshMode();
        // Appended after the first layout has filled buttonPanel; the next showMode runs
        // layoutButtons, whose removeAll drops these two additions.
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);
    }


    /**
     * Lowercases the formatter's pattern and places it between labels[20] and labels[21]; a
     * pattern of dd/MM/yyyy, for example, appears as dd/mm/yyyy.
     */
    private static String dateFormatHint()
    {
        String shortFormat = DateFormatter.dayMonthYearFormat().toPattern();
        return (labels[20] + shortFormat.toLowerCase() + labels[21]);
    }

    
    private static void refreshMode()
    {
        showMode(currentMode);
    }


    /**
     * Hides the panel, discards every child, empties all rows and resets the notes, then builds
     * the page for mode and shows the panel again. Any code that changes currentMode must then
     * call showMode or refreshMode, or the screen will not match the mode.
     */
    public static void showMode(int mode)
    {
        boolean localFlag = flag;

        currentMode = mode;

        instance.setVisible(false);
        instance.removeAll();

        String shortFormat = DateFormatter.dayMonthYearFormat().toPattern();
        // Both hint labels are recreated on every call, so each build gets new components showing
        // the current date pattern.
        firstLabel = new JLabel(labels[20] + shortFormat.toLowerCase() + labels[21]);
        secondLabel = new JLabel(labels[20] + shortFormat.toLowerCase() + labels[21]);

        titleRow.removeAll();
        rowDate.removeAll();
        rowType.removeAll();
        rowAmount.removeAll();
        rowSecond.removeAll();
        rowButtons.removeAll();
        
        resetDetails();

        // With flag false, each case builds only its own page, lays out the buttons and stops.
        // With flag true, cases 0 to 2 fall through into the later builders, and the milestone
        // case completes the layout. An unknown mode shows only the button row.
        switch(mode)
        {
            case CREATE_DETAIL:

                buildSelectionPage();

                if(!localFlag)
                {
                    layoutButtons();

                    instance.add(buttonPanel);
                    instance.setVisible(true);
                    break;
                }
            case CREATE_DETAIL_INSTANT:

                buildInstantPage();

                if(!localFlag)
                {
                    layoutButtons();

                    instance.add(buttonPanel);
                    instance.setVisible(true);
                    break;
                }
            case CREATE_DETAIL_DURATION:

                buildDurationPage();

                if(!localFlag)
                {
                    layoutButtons();

                    instance.add(buttonPanel);
                    instance.setVisible(true);
                    break;
                }
            case CREATE_MILESTONE_DIR:

                buildMilestonePage();

                layoutButtons();

                instance.add(buttonPanel);
                instance.setVisible(true);
                break;

            default:
                layoutButtons();

                instance.add(buttonPanel);
                instance.setVisible(true);

                break;

        }
    }


    /**
     * Returns null for null, empty or unparsable text, after showing the warning from labels[19].
     * Callers treat null as "move focus back to the field and stop".
     */
    private Date parseDate(String dateStr)
    {
        if((null == dateStr) || (0 == dateStr.length()))
        {
            Logger2.showWarning(Messages.getMessage(labels[19]));
            return null;
        }

        SimpleDateFormat sdf = DateFormatter.dayMonthYearFormat();
        // Non-lenient parsing rejects out-of-range values such as a 31st of February, which a
        // lenient formatter would roll into the next month.
        sdf.setLenient(false);

        Date date = null;

        try
        {
            date = sdf.parse(dateStr);
        }
        catch (ParseException pe)
        {
            Logger2.showWarning(Messages.getMessage(labels[19]));
        }

        return date;
    }


    /**
     * Puts the toggle back to its show caption and clears the shared notes text. It runs before
     * every page build and after each record that is created successfully.
     */
    private static void resetDetails()
    {
        toggleButton.setText(showLabel);

        DetailNotes.setText("");
    }


    /**
     * Runs when the settings report themselves as unconfigured or the stored path is empty. It
     * logs labels[1] at level 20 and opens OptionsDialog over the main frame with argument 3.
     */
    public static void checkConfiguration()
    {
        boolean criticalCondition = (SettingsStore2.getInstance().isUnconfigured() || SettingsStore2.getInstance().getPath().equals(""));

        if(criticalCondition)
        {
            Logger2.log(20, labels[1]);

            OptionsDialog.openDialog(SPVFrame.instance, 3);
        }
    }


    /**
     * Fills the shared rows for the first step: a title with the project name in bold, an italic
     * line from labels[12], and one radio option in each of the next three rows. The back button
     * added here is removed again when showMode runs layoutButtons.
     */
    private static void buildSelectionPage()
    {
        selectionPanel.removeAll();

        titleRow.addLabel(Messages.getMessage(labels[22]));
        titleRow.addSpacer();

        Font base = titleRow.getFont();
        // Keeps the row's font name and size and changes only the style to bold; the italic font
        // below is made the same way.
        Font titleFont = new Font(base.getName(), Font.BOLD, base.getSize());

        String baseName = SPVFrame.getProject().getName();
        ValueLabel label = new ValueLabel(baseName, labelSize, titleFont);

        titleRow.addValueLabel(label);


        Font font = new Font(base.getName(), Font.ITALIC, base.getSize());
        label = new ValueLabel(Messages.getMessage(labels[12]), labelSize, font);

        rowDate.addValueLabel(label);

        instantOption = rowType.addRadioButton(optionOne, false);
        durationOption = rowAmount.addRadioButton(optionTwo, false);
        milestoneOption = rowSecond.addRadioButton(optionThree, false);

        // Grouping the three options lets only one be selected at a time. actionPerformed reads
        // each option's isSelected to choose the next mode.
        modeGroup = new ButtonGroup();
        modeGroup.add(instantOption);
        modeGroup.add(durationOption);
        modeGroup.add(milestoneOption);


        selectionPanel.setLayout(new BoxLayout(selectionPanel, BoxLayout.Y_AXIS));
        selectionPanel.add(titleRow);
        selectionPanel.add(rowDate);
        selectionPanel.add(rowType);
        selectionPanel.add(rowAmount);
        selectionPanel.add(rowSecond);

        submitButton.setText(Messages.getMessage(labels[23]));
        buttonPanel.add(backButton);

        instance.add(selectionPanel);
    }

    /**
     * Instant page: the first date, then either an offset (amount plus unit) or a second date. In
     * this mode createDetail parses the text of secondAmountField as a date, which is why the date
     * hint label follows that field.
     */
    private static void buildInstantPage()
    {
        BasePanel configurable = EntryPanel.instantPanel;

        rowDate.addLabel(Messages.getMessage(labels[17]));
        rowDate.add(Environment.horizontalGap());
        rowDate.add(dateField);
        rowDate.add(Environment.horizontalGap());
        rowDate.addLabel(dateFormatHint());

        rowType.addLabel(Messages.getMessage(labels[12]));

        JRadioButton offsetButton = rowAmount.addRadioButton(Messages.getMessage(labels[3]), false);

        rowAmount.add(Environment.horizontalGap());
        firstAmountField = rowAmount.addAmountField("", 0, 32767, 3);
        rowAmount.add(Environment.horizontalGap());
        // Replaces typeCombo with this page's combo, preselected to typeTwo, so a submit without
        // changes uses the unit at index 1.
        typeCombo = rowAmount.addComboBox(typeNames, typeTwo);

        JRadioButton secondDateButton = rowSecond.addRadioButton(Messages.getMessage(labels[18]), false);
        secondAmountField = new AmountField("", 6);

        rowSecond.add(Environment.horizontalGap());
        rowSecond.add(secondAmountField);
        rowSecond.add(Environment.horizontalGap());
        rowSecond.add(secondLabel);


        // A new group for this page's two alternatives. createDetail compares the selected model's
        // action command with Messages.getMessage(labels[3]) to tell the offset choice from the
        // second-date choice.
        modeGroup = new ButtonGroup();
        modeGroup.add(offsetButton);
        modeGroup.add(secondDateButton);

        rowButtons.add(toggleButton);

        // create a container
        configurable.removeAll();

        configurable.add(rowDate);
        configurable.add(rowType);
        configurable.add(rowAmount);
        configurable.add(rowSecond);

        configurable.add(Box.createRigidArea(spacerSize));
        configurable.add(rowButtons);

        submitButton.setText(okCommand);

        // layoutButtons, which showMode calls right after this builder, re-adds the back button
        // for this mode anyway.
        buttonPanel.remove(backButton);

        instance.add(configurable);
    }

    /**
     * Duration page: a start date, then either a percentage (the call passes 0 and 100) or a
     * length made of an amount and a unit from the combo.
     */
    private static void buildDurationPage()
    {
        rowDate.addLabel(Messages.getMessage(labels[10]));
        rowDate.add(Environment.horizontalGap());
        rowDate.add(dateField);
        rowDate.add(Environment.horizontalGap());
        rowDate.add(firstLabel);

        rowType.addLabel(Messages.getMessage(labels[12]));

        // In createDetail this option's action command is matched against
        // Messages.getMessage(labels[9]); any other selection is read as the duration choice.
        JRadioButton percentageButton = rowAmount.addRadioButton(Messages.getMessage(labels[9]), false);

        rowAmount.add(Environment.horizontalGap());
        firstAmountField = rowAmount.addAmountField("", 0, 100, 10);
        rowAmount.add(Environment.horizontalGap());
        rowAmount.addLabel(Messages.getMessage(labels[13]));

        JRadioButton durationButton = rowSecond.addRadioButton(Messages.getMessage(labels[15]), false);

        rowSecond.add(Environment.horizontalGap());
        secondAmountField = rowSecond.addAmountField("", 0, 32767, 10);
        rowSecond.add(Environment.horizontalGap());
        rowSecond.addLabel(Messages.getMessage(labels[14]));

        rowSecond.add(Environment.horizontalGap());
        typeCombo = rowSecond.addComboBox(typeNames, typeTwo);
        rowSecond.add(Environment.horizontalGap());
        rowSecond.addLabel(Messages.getMessage(labels[16]));

        modeGroup = new ButtonGroup();

        modeGroup.add(percentageButton);
        modeGroup.add(durationButton);

        rowButtons.add(toggleButton);

        // create a container
        durationPanel.removeAll();

        durationPanel.add(rowDate);
        durationPanel.add(rowType);
        durationPanel.add(rowAmount);
        durationPanel.add(rowSecond);

        durationPanel.add(Box.createRigidArea(spacerSize));
        durationPanel.add(rowButtons);

        submitButton.setText(okCommand);

        buttonPanel.add(backButton);

        instance.add(durationPanel);
    }


    /**
     * Milestone page: a start date, then either a target date in secondDateField or an interval
     * built from secondAmountField and the unit combo.
     */
    private static void buildMilestonePage()
    {
        rowDate.addLabel(Messages.getMessage(labels[10]));
        rowDate.add(Environment.horizontalGap());
        rowDate.add(dateField);

        rowDate.add(Environment.horizontalGap());
        rowDate.add(firstLabel);

        rowType.addLabel(Messages.getMessage(labels[12]));

        // In createDetail, selecting this option sends the text of secondDateField to
        // setTargetDate; any other selection uses the interval inputs.
        JRadioButton targetDateButton = rowAmount.addRadioButton(Messages.getMessage(labels[7]), false);

        rowAmount.add(Environment.horizontalGap());
        rowAmount.add(secondDateField);
        rowAmount.add(Environment.horizontalGap());
        rowAmount.add(secondLabel);

        JRadioButton intervalButton = rowSecond.addRadioButton(Messages.getMessage(labels[11]), false);

        rowSecond.add(Environment.horizontalGap());
        secondAmountField = rowSecond.addAmountField("", 0, 32767, 10);
        rowSecond.add(Environment.horizontalGap());
        typeCombo = rowSecond.addComboBox(typeNames, typeTwo);


        modeGroup = new ButtonGroup();
        modeGroup.add(targetDateButton);
        modeGroup.add(intervalButton);

        rowButtons.add(toggleButton);

        // create a container
        milestonePanel.removeAll();

        milestonePanel.add(rowDate);
        milestonePanel.add(rowType);
        milestonePanel.add(rowAmount);
        milestonePanel.add(rowSecond);

        milestonePanel.add(Box.createRigidArea(spacerSize));
        milestonePanel.add(rowButtons);

        submitButton.setText(okCommand);
        buttonPanel.add(backButton);

        instance.add(milestonePanel);
    }


    /**
     * Returns to the selection page with every input emptied. It is called after a record has been
     * created successfully.
     */
    public static void reset()
    {
        currentMode = CREATE_DETAIL;
        clearFields();
        refreshMode();
    }


    /**
     * The record that createDetail passes to both builder.setRecord and builder.apply.
     */
    public static void setSource(DetailRecord record)
    {
        source = record;
    }


    /**
     * Each field is checked for null because it may not exist yet. The combo goes back to index 0
     * (typeOne), not to the typeTwo default that a page build selects.
     */
    private static void clearFields()
    {
        if(null != dateField)
        {
            dateField.setText("");
        }

        if(null != secondDateField)
        {
            secondDateField.setText("");
        }

        if(null != firstAmountField)
        {
            firstAmountField.setText("");
        }

        if(null != secondAmountField)
        {
            secondAmountField.setText("");
        }

        if((null != typeCombo) && (0 < typeCombo.getItemCount()))
        {
            typeCombo.setSelectedIndex(0);
        }
    }


    /**
     * Reads the current page's inputs into a DetailBuilder and applies it to source. It returns
     * true only when apply reports no errors. Each input failure shows a message or moves focus
     * and returns false, leaving the inputs as they are.
     */
    private boolean createDetail()
    {
        boolean localFlag = flag;

        DetailBuilder builder = new DetailBuilder();
        builder.setRecord(source);

        TimeUnit unit;
        double value;

        Date date = parseDate(dateField.getText());
        ButtonModel model = modeGroup.getSelection();

        if(null == model)
        {
            // Shown when neither alternative on the page is selected. The date is checked only
            // after this, so a missing choice is reported before a bad date.
            Logger2.showError(labels[5]);
            return false;
        }

        String label = model.getActionCommand();

        if(null == label)
        {
            return false;
        }

        // parseDate has already shown its warning, so this only moves focus back to the date
        // field.
        if(null == date)
        {
            dateField.requestFocusInWindow();
            return false;
        }

        builder.setNotes(DetailNotes.getText());

        // With flag false, each case handles only the selected alternative and then breaks. With
        // flag true, control continues through the alternatives and the later cases.
        switch(currentMode)
        {
            case CREATE_DETAIL_INSTANT:

                builder.setDate(date);

                if(label.equals(Messages.getMessage(labels[3])))
                {
                    // The combo index picks the unit. For example, text "5" with index 1 selected
                    // gives new Duration(5.0, TimeUnit.getInstance(1), project).
                    unit = TimeUnit.getInstance(typeCombo.getSelectedIndex());

                    String valueStr = firstAmountField.getText();

                    if (0 == valueStr.length())
                    {
                        Logger2.showError(labels[8]);
                        firstAmountField.requestFocusInWindow();
                        return false;
                    }

                    // Parsed as an int and widened to the double that Duration takes. Text that is
                    // not a whole number makes Integer.parseInt throw NumberFormatException.
                    value = Integer.parseInt(valueStr);

                    builder.setOffset(new Duration(value, unit, SPVFrame.getProject()));
                    
                    if(!localFlag)
                    {
                        break;
                    }
                }

                // The second-date alternative: the text of secondAmountField is parsed as a date
                // using the same format as the first date.
                date = parseDate(secondAmountField.getText());

                if(null == date)
                {
                    secondAmountField.requestFocusInWindow();
                    return false;
                }

                builder.setSecondDate(date);

                if(!localFlag)
                {
                    break;
                }

            case CREATE_DETAIL_DURATION:

                // The parsed first date becomes the base date for both the percentage and the
                // duration alternatives.
                builder.setBaseDate(date);

                if(label.equals(Messages.getMessage(labels[9])))
                {
                    String valueStr = firstAmountField.getText();

                    if (0 != valueStr.length())
                    {
                        value = Integer.parseInt(valueStr);

                        // The int value was widened to double above and is cast back here. A text
                        // of "40", for example, sets a percentage of 40.
                        builder.setPercentage((int)value);

                        if(!localFlag)
                        {
                            break;
                        }
                    }
                    else
                    {
                        Logger2.showError(labels[2]);
                        firstAmountField.requestFocusInWindow();
                        return false;
                    }
                }

                unit = TimeUnit.getInstance(typeCombo.getSelectedIndex());

                String durationText = secondAmountField.getText();

                if (0 == durationText.length())
                {
                    Logger2.showError(labels[8]);
                    secondAmountField.requestFocusInWindow();
                    return false;
                }

                // Unlike the offset and percentage inputs, this text is parsed as a double, so
                // "1.5" gives a length of one and a half units.
                value = Double.parseDouble(durationText);

                builder.setDuration(new Duration(value, unit, SPVFrame.getProject()));

                if(!localFlag)
                {
                    break;
                }

            case CREATE_MILESTONE_DIR:

                builder.setBaseDate(date);

                if(label.equals(Messages.getMessage(labels[7])))
                {
                    // The target date goes through parseDate, so empty or invalid text shows the
                    // labels[19] warning and moves focus back to secondDateField.
                    date = parseDate(secondDateField.getText());

                    if(null == date)
                    {
                        secondDateField.requestFocusInWindow();
                        return false;
                    }

                    builder.setTargetDate(date);
                    
                    if(!localFlag)
                    {
                        break;
                    }

                }
                // The interval alternative: the unit comes from the combo index and the amount
                // from secondAmountField; an empty amount reports labels[6].
                unit = TimeUnit.getInstance(typeCombo.getSelectedIndex());

                String intervalText = secondAmountField.getText();

                if (0 == intervalText.length())
                {
                    Logger2.showError(labels[6]);
                    secondAmountField.requestFocusInWindow();
                    return false;
                }

                value = Double.parseDouble(intervalText);

                builder.setInterval(new Duration(value, unit, SPVFrame.getProject()));

                break;

            default:

                break;
        }

        // apply returns a list of error messages, and an empty list means success. On failure only
        // the first message is shown in the status line and the inputs are left for correction.
        ArrayList<String> errMsgList = builder.apply(source);

        if (errMsgList.isEmpty())
        {
            Logger2.showStatus(10, Messages.getMessage(labels[4]) + " " + builder.describe());
            // Clears the notes and toggle caption. The caller then runs reset, which empties the
            // other fields and returns to the selection page.
            resetDetails();
            return true;
        }

        Logger2.showStatus(10, errMsgList.get(0));
        return false;
    }


    /**
     * Wraps each click in SPVFrame.beginWait and endWait. Submit either moves from the selection
     * page to an entry page or tries to create the record; back returns to the selection page;
     * cancel calls Environment.checkLicense.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        boolean localFlag = flag;
        
        SPVFrame.beginWait();

        if (e.getSource() == submitButton)
        {
            // The labelled block lets the selection-page path leave without calling createDetail;
            // on entry pages the default case breaks out of the switch only and reaches
            // createDetail.
            submit:
            {
                switch(currentMode)
                {
                    case CREATE_DETAIL:

                        ButtonModel model = modeGroup.getSelection();

                        if(null != model)
                        {
                            chosen:
                            {
                                // The options are checked in order, and with flag false the first
                                // selected one decides the mode. The ButtonGroup allows only one
                                // option to be selected at a time.
                                if(instantOption.isSelected())
                                {
                                    currentMode = CREATE_DETAIL_INSTANT;
                                    if(!localFlag)
                                    {
                                        break chosen;
                                    }
                                }


                                if(durationOption.isSelected())
                                {
                                    currentMode = CREATE_DETAIL_DURATION;
                                    if(!localFlag)
                                    {
                                        break chosen;
                                    }
                                }


                                // Reached when neither of the first two options matched; if the
                                // milestone option is not selected either, the click ends without
                                // a redraw.
                                if(!milestoneOption.isSelected())
                                {
                                    break submit;
                                }

                                currentMode = CREATE_MILESTONE_DIR;
                            }

                            // Redraws for the newly chosen mode. Entering values on the new page
                            // takes a second submit, because the path below leaves the block.
                            refreshMode();

                            if(localFlag)
                            {
                                break;
                            }
                        }

                        // Leaves the block, so a submit on the selection page never calls
                        // createDetail.
                        break submit;

                    default:

                        break;
                }

                if (createDetail())
                {
                    // Runs only after a successful createDetail: it empties the inputs and goes
                    // back to the first step.
                    reset();
                }
            }

            if(!localFlag)
            {
                SPVFrame.endWait();
                return;
            }
        }

        if (e.getSource() == backButton)
        {
            // Uses showMode instead of reset, so currentMode changes but the text in the reused
            // date and amount fields is kept.
            showMode(CREATE_DETAIL);

            if(!localFlag)
            {
                SPVFrame.endWait();
                return;
            }
        }

        if (e.getSource() == cancelButton)
        {
            // Passes Environment.buildSystemInfo() followed by labels[0] to
            // Environment.checkLicense.
            Environment.checkLicense(Environment.buildSystemInfo() +
                    labels[0]);
        }

        SPVFrame.endWait();
    }


    /**
     * Rebuilds the button row from scratch. The leading glue pushes the buttons to the right edge,
     * and each button is followed by a 10 pixel gap except the last, submit.
     */
    private static void layoutButtons()
    {
        buttonPanel.removeAll();
        buttonPanel.add(Box.createHorizontalGlue());

        switch (currentMode)
        {
            case CREATE_DETAIL_DURATION:
            case CREATE_DETAIL_INSTANT:
            case CREATE_MILESTONE_DIR:

                buttonPanel.add(backButton);
                buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
                break;

            default:
                break;
        }

        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(submitButton);
    }


    /**
     * @param showingDetails true if the detail panel is visible
     */

    static void setToggleLabel(boolean showingDetails)
    {
        // Shows hideLabel while the details are visible and showLabel otherwise, so the caption
        // offers the opposite of the current state.
        toggleButton.setText(showingDetails ? hideLabel : showLabel);
    }


    /**
     * Shared width for narrow inputs, scaled by Environment.scaleValue like labelSize, with the
     * same 22 pixel height.
     */
    static Dimension getSmallSize()
    {
        return smallSize;
    }


    // first decoding step: a single character gets an extra mask
    private static char[] toChars(String text)
    {
        // The do-while body runs once. Any length other than one, including zero, returns the
        // array unchanged; for length one the condition length == 0 is false, so the loop ends and
        // the mask is applied. For example, 'A' (0x41) becomes 'e' (0x65).
        char[] chars = text.toCharArray();
        int length;

        do
        {
            length = chars.length;

            if(length != 1)
            {
                return chars;
            }
        }
        while(length == 0);

        chars[0] ^= 0x24;
        return chars;
    }


    // second decoding step: each character is masked with a repeating five-value key
    private static String decode(char[] chars)
    {
        // Masks the array in place with XOR, so applying the same keys twice restores the input.
        // The key depends on index % 5; for example, index 7 gives 7 % 5 = 2 and key 43.
        int index = 0;

        while(index < chars.length)
        {
            int key;

            switch(index % 5)
            {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 36;
                    break;
            }

            chars[index] = (char)(chars[index] ^ key);
            index++;
        }

        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
    
    public static int mode = 2;

    /**
     * Code throughout the class reads entries by position (labels[3], labels[19], and so on), so
     * the order of this array must not change.
     */
    private static final String[] labels = new String[]
    {
        decode(toChars("")),   /* 0 */
        decode(toChars("")),   /* 1 */
        decode(toChars("")),   /* 2 */
        decode(toChars("")),   /* 3 */
        decode(toChars("")),   /* 4 */
        decode(toChars("")),   /* 5 */
        decode(toChars("")),   /* 6 */
        decode(toChars("")),   /* 7 */
        decode(toChars("")),   /* 8 */
        decode(toChars("")),   /* 9 */
        decode(toChars("")),   /* 10 */
        decode(toChars("")),   /* 11 */
        decode(toChars("")),   /* 12 */
        decode(toChars("")),   /* 13 */
        decode(toChars("")),   /* 14 */
        decode(toChars("")),   /* 15 */
        decode(toChars("")),   /* 16 */
        decode(toChars("")),   /* 17 */
        decode(toChars("")),   /* 18 */
        decode(toChars("")),   /* 19 */
        decode(toChars("")),   /* 20 */
        decode(toChars("")),   /* 21 */
        decode(toChars("")),   /* 22 */
        decode(toChars(""))    /* 23 */
    };

}
