/*
 * Shows a non-resizable dialog of spinners for picking a date, a time or both, and returns the
 * choice as a Date. The mode, fixed at construction, decides which spinners initComponents
 * creates; every later method checks the mode before touching them, because the others stay null.
 * setDate loads the spinners from a Date or from the current time. The month and year listeners
 * call back through handleDateChange to keep the day limit valid, and the OK listener calls
 * handleOk, which builds the Date, stores it and disposes the dialog for callers to read through
 * getSelectedDate.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.util.DateNames;
import pl.com.galmelix.common.StringUtils;

public class DatePickerDialog extends EscapeDialog {
    public final static int MODE_DATE_TIME = 0; // włącznie czas i data
    public final static int MODE_DATE = 1;
    public final static int MODE_TIME = 2;
    private JSpinner daySpinner;
    private JSpinner hourSpinner;
    private JSpinner minuteSpinner;
    private JSpinner monthSpinner;
    private JButton okButton;
    private JSpinner secondSpinner;
    private JSpinner yearSpinner;
    /**
     * Month names in spinner order. A name's index here is used directly as the Calendar.MONTH
     * value, so the array must hold twelve names starting with January.
     */
    private static final String[] MONTH_NAMES = DateNames.getMonthNames();

    private int mode = MODE_DATE_TIME;
    /**
     * Remains null until OK is pressed, so closing the dialog any other way leaves it null.
     */
    private Date selectedDate = null;
    private static final long serialVersionUID = -5946972288425098838L;


    public DatePickerDialog(JDialog parent, boolean modal,int mode ) {
        this(parent, modal, mode, null);
    }

    public DatePickerDialog(JDialog parent, boolean modal,int mode, Date initialSelection ) {
        super(parent, modal);
        // mode must be stored before initComponents, which reads it, and initComponents must in
        // turn run before setDate, which fills the spinners it creates.
        this.mode = mode;
        registerEscapeKey();
        centerOnDialog(parent);
        initComponents();
        setDate(initialSelection);
        getRootPane().setDefaultButton(okButton);
        okButton.requestFocus();
    }

    private void initComponents() {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());

        // A mode outside the three constants matches no case, which leaves the title and size
        // unset, and none of the later branches creates spinners for it either.
        switch (this.mode) {
            case MODE_DATE_TIME :
                setTitle(MessageManager.getMessage(STRINGS[9]));
                setSize( 420, 130 );
                break;
            case MODE_DATE :
                setTitle(MessageManager.getMessage(STRINGS[2]));
                setSize( 256, 130 );
                break;
            case MODE_TIME :
                setTitle(MessageManager.getMessage(STRINGS[7]));
                setSize( 200, 130 );
                break;
        }

        setResizable(false);
        // Two rows: the titled panel of spinners on top and the OK button below.
        JPanel comboPanel = new JPanel(new GridLayout(2, 1));
        // Empty panels fill four BorderLayout regions and comboPanel takes the one named by
        // STRINGS[8]; all region names come from STRINGS.
        getContentPane().add(new JPanel(), STRINGS[6]);
        getContentPane().add(new JPanel(), STRINGS[10]);
        getContentPane().add(comboPanel, STRINGS[8]);
        getContentPane().add(new JPanel(), STRINGS[4]);
        getContentPane().add(new JPanel(), STRINGS[1]);

        Dimension buttonsSize = new Dimension(36, 20);

        JPanel combosSettingsPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ));
        combosSettingsPanel.setBorder(BorderFactory.createTitledBorder( ""));
        // Day, month and year spinners exist only in the two modes that include a date.
        if ((this.mode == MODE_DATE_TIME) || (this.mode == MODE_DATE)) {
            daySpinner = new JSpinner();
            daySpinner.setPreferredSize( buttonsSize );
            combosSettingsPanel.add(daySpinner);

            monthSpinner = new JSpinner();
            monthSpinner.setPreferredSize(new Dimension(90, 20));
            monthSpinner.addChangeListener(new DatePickerMonthListener(this));
            combosSettingsPanel.add(monthSpinner);

            yearSpinner = new JSpinner();
            yearSpinner.setPreferredSize(new Dimension(52, 20));
            yearSpinner.addChangeListener(new DatePickerYearListener(this));
            combosSettingsPanel.add(yearSpinner);
        }
        if( this.mode == MODE_DATE_TIME ) {
            combosSettingsPanel.add(new JLabel(STRINGS[5]));
        }
        // Hour, minute and second spinners exist only in the modes that include a time, with the
        // same STRINGS[3] label between each pair.
        if( (this.mode == MODE_DATE_TIME) || (this.mode == MODE_TIME) ) { hourSpinner = new JSpinner();
            hourSpinner.setPreferredSize( buttonsSize );
            combosSettingsPanel.add(hourSpinner);

            combosSettingsPanel.add(new JLabel(STRINGS[3]));

            minuteSpinner = new JSpinner();
            minuteSpinner.setPreferredSize( buttonsSize );
            combosSettingsPanel.add(minuteSpinner);

            combosSettingsPanel.add(new JLabel(STRINGS[3]));

            secondSpinner = new JSpinner();
            secondSpinner.setPreferredSize( buttonsSize );
            combosSettingsPanel.add(secondSpinner);
        }
        comboPanel.add(combosSettingsPanel);

        JPanel actionsPanel = new JPanel( new BorderLayout());
        JPanel controlPanel = new JPanel(new FlowLayout());
        // OK is the only button, and the constructor also makes it the root pane default so Enter
        // confirms.
        okButton = new JButton(MessageManager.getMessage(STRINGS[0]));
        okButton.setPreferredSize(new Dimension(75, 23));
        okButton.addActionListener(new DatePickerOkButtonListener(this));
        controlPanel.add(okButton);
        actionsPanel.add(controlPanel, STRINGS[1]);
        comboPanel.add(actionsPanel);
    }

    /**
     * Replaces every spinner model instead of editing it, so calling it again resets the dialog. A
     * null argument means the current date and time.
     */
    public void setDate(Date initialSelection) {
        Calendar calendar = new GregorianCalendar();
        if (initialSelection != null)
            calendar.setTime(initialSelection);
        if (( this.mode == MODE_DATE_TIME ) || (this.mode == MODE_DATE)) {
            // The day limit comes from the month of the given date; for example, any day in
            // February 2024 allows 1 to 29. The month and year listeners adjust the limit
            // afterwards.
            daySpinner.setModel(new SpinnerNumberModel(calendar.get(Calendar.DATE), 1, calendar.getActualMaximum(Calendar.DATE), 1));
            SpinnerListModel sm = new SpinnerListModel(MONTH_NAMES);
            sm.setValue(MONTH_NAMES[calendar.get(Calendar.MONTH)]);
            monthSpinner.setModel(sm);
            // A starting year outside 1900 to 2100 makes SpinnerNumberModel throw
            // IllegalArgumentException, since the initial value must lie within the bounds.
            yearSpinner.setModel(new SpinnerNumberModel(calendar.get(Calendar.YEAR), 1900, 2100, 1));

            // A plain DefaultFormatter shows the year through toString, so 2024 appears as 2024
            // without the grouping separator the number editor's pattern can add.
            DefaultFormatter formatter = new DefaultFormatter();
            JFormattedTextField tf = ((JSpinner.DefaultEditor) yearSpinner.getEditor()).getTextField();
            tf.setFormatterFactory(new DefaultFormatterFactory(formatter, formatter, formatter));
        }
        if (( this.mode == MODE_DATE_TIME ) || (this.mode == MODE_TIME)) {
            // HOUR_OF_DAY gives the 24-hour value, which matches the 0 to 23 bounds.
            hourSpinner.setModel(new SpinnerNumberModel(calendar.get(Calendar.HOUR_OF_DAY), 0, 23, 1));
            minuteSpinner.setModel(new SpinnerNumberModel(calendar.get(Calendar.MINUTE), 0, 59, 1));
            secondSpinner.setModel(new SpinnerNumberModel(calendar.get(Calendar.SECOND), 0, 59, 1));
        }
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    /**
     * Runs on every month or year change. It looks up the month's index, asks the calendar for
     * that month's length, resets the day maximum, and pulls the current day down if it now
     * exceeds it; for example, day 31 becomes 30 after switching to April, and day 29 becomes 28
     * for February 2023.
     */
    private void updateDayMaximum(ChangeEvent evt) {
        String month = (String)monthSpinner.getValue();
        int monthInt = StringUtils.indexOf(MONTH_NAMES, month);

        Calendar calendar = new GregorianCalendar();
        // start from the first day so a short month does not roll over into the next one
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.MONTH, monthInt);
        calendar.set(Calendar.YEAR, ((Integer)yearSpinner.getValue()).intValue());

        int maximum = calendar.getActualMaximum(Calendar.DATE);
        SpinnerNumberModel snm = (SpinnerNumberModel) daySpinner.getModel();
        // Changing the maximum does not alter the current value, which is why the day is clamped
        // separately below.
        snm.setMaximum(new Integer(maximum));
        if (((Integer)daySpinner.getValue()).intValue() > maximum)
            snm.setValue(new Integer(maximum));
        daySpinner.setModel(snm);
    }

    /**
     * Starts from the current moment and overwrites the date, time and millisecond fields.
     * GregorianCalendar resolves set fields together only when getTime is called, so setting the
     * day before the month cannot roll it over.
     */
    private void confirmSelection(ActionEvent evt) {
        GregorianCalendar cal = new GregorianCalendar();
        if ((this.mode == MODE_DATE_TIME) || (this.mode == MODE_DATE)) {
            cal.set(Calendar.DATE, ((Integer)daySpinner.getValue()).intValue());
            cal.set(Calendar.MONTH, StringUtils.indexOf(MONTH_NAMES, (String)monthSpinner.getValue()));
            cal.set(Calendar.YEAR, ((Integer)yearSpinner.getValue()).intValue());
        } else {
            // In time-only mode the date fields get fixed values, so only the time part of the
            // result carries the user's choice.
            cal.set(Calendar.DATE, 1);
            cal.set(Calendar.MONTH, 1);
            cal.set(Calendar.YEAR, 1);
        }
        if ( (this.mode == MODE_DATE_TIME) || (this.mode == MODE_TIME)) {
            cal.set(Calendar.HOUR_OF_DAY, ((Integer)hourSpinner.getValue()).intValue());
            cal.set(Calendar.MINUTE, ((Integer)minuteSpinner.getValue()).intValue());
            cal.set(Calendar.SECOND, ((Integer)secondSpinner.getValue()).intValue());
        } else {
            // In date-only mode the time is set to midnight.
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
        }
        // Milliseconds are cleared so that two picks of the same second give equal Date values.
        cal.set(Calendar.MILLISECOND, 0);
        selectedDate = cal.getTime();
        dispose();
    }

    /**
     * Static bridges through which the listener objects reach the private handlers.
     */
    static void handleOk(DatePickerDialog dialog, ActionEvent evt) {
        dialog.confirmSelection(evt);
    }

    static void handleDateChange(DatePickerDialog dialog, ChangeEvent evt) {
        dialog.updateDayMaximum(evt);
    }

    /**
     * Decoded once at class load. Indices 0, 2, 7 and 9 are MessageManager keys, indices 1, 4, 6,
     * 8 and 10 are layout region names, and indices 3 and 5 are label texts.
     */
    private static final String[] STRINGS = decodeStrings(new String[] {
            "", "", "", "", "", "", "", "", "", "", ""
    });

    // Every string is XOR-ed with a repeating five-value key
    private static String[] decodeStrings(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                // The switch covers every remainder, so key is always assigned; for example,
                // position 13 gives 13 % 5 = 3 and so uses key 10.
                switch (position % 5) {
                    case 0:
                        key = 102;
                        break;
                    case 1:
                        key = 113;
                        break;
                    case 2:
                        key = 110;
                        break;
                    case 3:
                        key = 10;
                        break;
                    default:
                        key = 71;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }
}
