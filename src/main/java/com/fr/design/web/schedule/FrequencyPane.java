/*
 * Lets a user pick how often a schedule repeats (daily, weekly, monthly or yearly) and at what
 * time, and converts between that choice and a Frequency object. A combo box of four template
 * Frequency instances drives a card panel. The item listener shows the card that matches the
 * selection, and each card holds the controls for one frequency kind. populate selects the combo
 * entry of the same class and fills the matching card. update builds a new Frequency from
 * whichever card is visible, so the combo and the card layout must stay in step.
 */
package com.fr.design.web.schedule;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.cell.core.GUICoreUtils;
import com.fr.design.gui.core.DesignUtils;
import com.fr.web.schedule.FillReportScheduleAction;
import com.fr.web.schedule.Frequency;
import com.fr.web.schedule.FrequencyDay;
import com.fr.web.schedule.FrequencyMonth;
import com.fr.web.schedule.FrequencyWeek;
import com.fr.web.schedule.FrequencyYear;
import com.fr.web.schedule.ScheduleAction;
import com.fr.web.schedule.ViewReportScheduleAction;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;

public class FrequencyPane extends JPanel {
    private JComboBox typeComboBox;
    private FrequencyPane.FrequencyCardPane frequencyCardPane;
    private JButton selectTimeButton;
    private JTextField timeTextField;
    /**
     * Shows a preview icon for ViewReportScheduleAction values and a reportlet icon for
     * FillReportScheduleAction values, each with the action's name. Any other value keeps the
     * default text. The superclass call must run first so colours and selection state are set
     * before the icon and text are replaced.
     */
    ListCellRenderer scheduleActionCellRenderer = new DefaultListCellRenderer() {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if(value instanceof ViewReportScheduleAction) {
                this.setIcon(BaseUtils.readIcon("/com/fr/web/images/preview.png"));
                this.setText(((ScheduleAction)value).getName());
            } else if(value instanceof FillReportScheduleAction) {
                this.setIcon(BaseUtils.readIcon("/com/fr/web/images/reportlet.png"));
                this.setText(((ScheduleAction)value).getName());
            }

            return this;
        }
    };
    /**
     * Labels each Frequency in the type combo by its display text; without it the combo would show
     * each object's toString.
     */
    ListCellRenderer typeCellRenderer = new DefaultListCellRenderer() {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if(value instanceof Frequency) {
                this.setText(((Frequency)value).getDisplayText());
            }

            return this;
        }
    };
    /**
     * Reads the combo's current selection rather than the event's item. The DESELECTED and
     * SELECTED events fired by one change therefore both show the same card, the newly selected
     * one.
     */
    ItemListener typeItemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent event) {
            Frequency selectedItem = (Frequency) FrequencyPane.this.typeComboBox.getSelectedItem();
            FrequencyPane.this.frequencyCardPane.showCardPane(selectedItem);
        }
    };

    public FrequencyPane() {
        this.setLayout(new SpringLayout());
        this.add(new JLabel(Inter.getLocText("Schedule-Frequency") + ":"));
        this.typeComboBox = new JComboBox(new DefaultComboBoxModel());
        // Order here is Day, Week, Month, Year. The first item added becomes the selection, and
        // the Day card is also the first card added to the card pane, so the initial combo
        // selection and the shown card agree without a showCardPane call.
        Frequency[] frequencys = new Frequency[]{new FrequencyDay(), new FrequencyWeek(), new FrequencyMonth(), new FrequencyYear()};

        for(int i = 0; i < frequencys.length; ++i) {
            this.typeComboBox.addItem(frequencys[i]);
        }

        this.typeComboBox.setRenderer(this.typeCellRenderer);
        // The listener is attached only after all items are in, so filling the combo triggers no
        // card switch.
        this.typeComboBox.addItemListener(this.typeItemListener);
        this.add(GUICoreUtils.createFlowPane(this.typeComboBox, FlowLayout.LEFT));
        this.add(new JLabel(Inter.getLocText("Schedule-Start_at") + ":"));
        this.frequencyCardPane = new FrequencyPane.FrequencyCardPane();
        this.add(this.frequencyCardPane);
        // The children above are added in label, control, label, control order to match the two
        // rows by two columns requested here; adding or removing a child means changing these
        // counts.
        DesignUtils.makeCompactGrid(this, 2, 2, 4, 4, 4, 4);
    }

    /**
     * A null frequency leaves the pane unchanged. The combo holds its own template instances, so
     * the matching entry is found by comparing class names rather than by equality; for a
     * FrequencyWeek the loop stops at index 1. When that index differs from the current one,
     * selecting it fires typeItemListener, which switches the card. The card pane's populate then
     * fills the fields and shows the same card again. A Frequency of any other class selects
     * nothing in the combo.
     */
    public void populate(Frequency frequency) {
        if(frequency == null) {
            return;
        }

        ComboBoxModel model = this.typeComboBox.getModel();

        for(int i = 0; i < model.getSize(); ++i) {
            if(ComparatorUtils.equals(frequency.getClass().getName(), model.getElementAt(i).getClass().getName())) {
                this.typeComboBox.setSelectedIndex(i);
                break;
            }
        }

        this.frequencyCardPane.populate(frequency);
    }

    /**
     * Returns a new object built from the visible card's controls, neither the instance given to
     * populate nor a combo template; FrequencyCardPane.update chooses the card.
     */
    public Frequency update() {
        return this.frequencyCardPane.update();
    }

    /**
     * Edits a FrequencyYear with month and day combos plus hour, minute and second spinners laid
     * out left to right.
     */
    class FrequencyYearPane extends FrequencyPane.AbFrequencyPane {
        private JComboBox monthCombox;
        private JComboBox dayOfMonthCombox;
        private JSpinner hourSpinner;
        private JSpinner minuteSpinner;
        private JSpinner secondSpinner;

        public FrequencyYearPane() {
            super();
            this.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            // The month list holds Integer 1 to 12 and the day list Integer 1 to 31 whatever month
            // is selected. populate relies on these being Integer objects so that setSelectedItem
            // can match them by equals.
            Integer[] integers = new Integer[12];

            int i;
            for(i = 1; i <= 12; ++i) {
                integers[i - 1] = new Integer(i);
            }

            this.monthCombox = new JComboBox(integers);
            this.add(new JLabel(Inter.getLocText("Sche-Month") + ":"));
            this.add(this.monthCombox);
            integers = new Integer[31];

            for(i = 1; i <= 31; ++i) {
                integers[i - 1] = new Integer(i);
            }

            this.dayOfMonthCombox = new JComboBox(integers);
            this.add(new JLabel(Inter.getLocText("Sche-Day") + ":"));
            this.add(this.dayOfMonthCombox);
            // Two-space label used only as a gap between the date and time controls.
            this.add(new JLabel(" " + " "));
            // Each spinner starts at 0 with step 1, hours bounded 0 to 23 and minutes and seconds
            // 0 to 59; the editor is narrowed to two columns.
            this.hourSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 23, 1));
            ((JSpinner.NumberEditor)this.hourSpinner.getEditor()).getTextField().setColumns(2);
            this.minuteSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
            ((JSpinner.NumberEditor)this.minuteSpinner.getEditor()).getTextField().setColumns(2);
            this.secondSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
            ((JSpinner.NumberEditor)this.secondSpinner.getEditor()).getTextField().setColumns(2);
            this.add(new JLabel(Inter.getLocText("Sche-Hour") + ":"));
            this.add(this.hourSpinner);
            this.add(new JLabel(Inter.getLocText("Sche-Minute") + ":"));
            this.add(this.minuteSpinner);
            this.add(new JLabel(Inter.getLocText("Sche-Second") + ":"));
            this.add(this.secondSpinner);
        }

        /**
         * Values that are not a FrequencyYear are ignored. JComboBox.setSelectedItem only selects
         * an entry equal to the argument, so a stored month of 13 or day of 0 leaves the previous
         * selection in place, such as the initial 1.
         */
        public void populate(Frequency frequency) {
            if(frequency instanceof FrequencyYear) {
                FrequencyYear frequencyYear = (FrequencyYear)frequency;
                this.monthCombox.setSelectedItem(new Integer(frequencyYear.getMonth()));
                this.dayOfMonthCombox.setSelectedItem(new Integer(frequencyYear.getDay()));
                this.hourSpinner.setValue(frequencyYear.getHour());
                this.minuteSpinner.setValue(frequencyYear.getMinute());
                this.secondSpinner.setValue(frequencyYear.getSecond());
            }
        }

        /**
         * The Integer casts hold because the combos contain only Integer entries and a
         * SpinnerNumberModel built from ints holds Integer values.
         */
        public Frequency update() {
            FrequencyYear frequencyYear = new FrequencyYear();
            frequencyYear.setMonth(((Integer)this.monthCombox.getSelectedItem()).intValue());
            frequencyYear.setDay(((Integer)this.dayOfMonthCombox.getSelectedItem()).intValue());
            frequencyYear.setHour(((Integer)this.hourSpinner.getValue()).intValue());
            frequencyYear.setMinute(((Integer)this.minuteSpinner.getValue()).intValue());
            frequencyYear.setSecond(((Integer)this.secondSpinner.getValue()).intValue());
            return frequencyYear;
        }
    }

    /**
     * Same layout as the year pane without the month combo; the day list runs 1 to 31.
     */
    class FrequencyMonthPane extends FrequencyPane.AbFrequencyPane {
        private JComboBox dayOfMonthCombox;
        private JSpinner hourSpinner;
        private JSpinner minuteSpinner;
        private JSpinner secondSpinner;

        public FrequencyMonthPane() {
            super();
            this.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            Integer[] integers = new Integer[31];

            int i;
            for(i = 1; i <= 31; ++i) {
                integers[i - 1] = new Integer(i);
            }

            this.dayOfMonthCombox = new JComboBox(integers);
            this.add(new JLabel(Inter.getLocText("Sche-Day") + ":"));
            this.add(this.dayOfMonthCombox);
            this.add(new JLabel(" " + " "));
            this.hourSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 23, 1));
            ((JSpinner.NumberEditor)this.hourSpinner.getEditor()).getTextField().setColumns(2);
            this.minuteSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
            ((JSpinner.NumberEditor)this.minuteSpinner.getEditor()).getTextField().setColumns(2);
            this.secondSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
            ((JSpinner.NumberEditor)this.secondSpinner.getEditor()).getTextField().setColumns(2);
            this.add(new JLabel(Inter.getLocText("Sche-Hour") + ":"));
            this.add(this.hourSpinner);
            this.add(new JLabel(Inter.getLocText("Sche-Minute") + ":"));
            this.add(this.minuteSpinner);
            this.add(new JLabel(Inter.getLocText("Sche-Second") + ":"));
            this.add(this.secondSpinner);
        }

        /**
         * Non-FrequencyMonth values are ignored; a day outside 1 to 31 keeps the current combo
         * selection.
         */
        public void populate(Frequency frequency) {
            if(frequency instanceof FrequencyMonth) {
                FrequencyMonth frequencyMonth = (FrequencyMonth)frequency;
                this.dayOfMonthCombox.setSelectedItem(new Integer(frequencyMonth.getDay()));
                this.hourSpinner.setValue(frequencyMonth.getHour());
                this.minuteSpinner.setValue(frequencyMonth.getMinute());
                this.secondSpinner.setValue(frequencyMonth.getSecond());
            }
        }

        /**
         * Builds a fresh FrequencyMonth on every call from the current control values.
         */
        public Frequency update() {
            FrequencyMonth frequencyMonth = new FrequencyMonth();
            frequencyMonth.setDay(((Integer)this.dayOfMonthCombox.getSelectedItem()).intValue());
            frequencyMonth.setHour(((Integer)this.hourSpinner.getValue()).intValue());
            frequencyMonth.setMinute(((Integer)this.minuteSpinner.getValue()).intValue());
            frequencyMonth.setSecond(((Integer)this.secondSpinner.getValue()).intValue());
            return frequencyMonth;
        }
    }

    /**
     * Edits a FrequencyWeek with a day-of-week combo plus the time spinners.
     */
    class FrequencyWeekPane extends FrequencyPane.AbFrequencyPane {
        private JComboBox dayOfWeekCombox;
        private JSpinner hourSpinner;
        private JSpinner minuteSpinner;
        private JSpinner secondSpinner;

        public FrequencyWeekPane() {
            super();
            this.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            // Weekdays are stored as 1 to 7 and only the renderer turns them into names, so
            // populate and update exchange the raw number with FrequencyWeek.
            Integer[] integers = new Integer[]{new Integer(1), new Integer(2), new Integer(3), new Integer(4), new Integer(5), new Integer(6), new Integer(7)};
            this.dayOfWeekCombox = new JComboBox(integers);
            this.dayOfWeekCombox.setRenderer(new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    if(value instanceof Integer) {
                        int weekNum = ((Integer)value).intValue();
                        // 1 is Sunday through 7 is Saturday, the same numbering as
                        // java.util.Calendar's day constants; any other Integer keeps the numeric
                        // text set by the superclass call.
                        if(weekNum == 1) {
                            this.setText(Inter.getLocText("Sche-Sunday"));
                        } else if(weekNum == 2) {
                            this.setText(Inter.getLocText("Sche-Monday"));
                        } else if(weekNum == 3) {
                            this.setText(Inter.getLocText("Sche-Tuesday"));
                        } else if(weekNum == 4) {
                            this.setText(Inter.getLocText("Sche-Wednesday"));
                        } else if(weekNum == 5) {
                            this.setText(Inter.getLocText("Sche-Thursday"));
                        } else if(weekNum == 6) {
                            this.setText(Inter.getLocText("Sche-Friday"));
                        } else if(weekNum == 7) {
                            this.setText(Inter.getLocText("Sche-Saturday"));
                        }
                    }

                    return this;
                }
            });
            this.add(new JLabel(Inter.getLocText("Sche-Week") + ":"));
            this.add(this.dayOfWeekCombox);
            this.add(new JLabel(" " + " "));
            this.hourSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 23, 1));
            ((JSpinner.NumberEditor)this.hourSpinner.getEditor()).getTextField().setColumns(2);
            this.minuteSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
            ((JSpinner.NumberEditor)this.minuteSpinner.getEditor()).getTextField().setColumns(2);
            this.secondSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
            ((JSpinner.NumberEditor)this.secondSpinner.getEditor()).getTextField().setColumns(2);
            this.add(new JLabel(Inter.getLocText("Sche-Hour") + ":"));
            this.add(this.hourSpinner);
            this.add(new JLabel(Inter.getLocText("Sche-Minute") + ":"));
            this.add(this.minuteSpinner);
            this.add(new JLabel(Inter.getLocText("Sche-Second") + ":"));
            this.add(this.secondSpinner);
        }

        /**
         * Ignores other Frequency types; a day of week outside 1 to 7 leaves the combo selection
         * unchanged.
         */
        public void populate(Frequency frequency) {
            if(frequency instanceof FrequencyWeek) {
                FrequencyWeek frequencyWeek = (FrequencyWeek)frequency;
                this.dayOfWeekCombox.setSelectedItem(new Integer(frequencyWeek.getDayOfWeek()));
                this.hourSpinner.setValue(frequencyWeek.getHour());
                this.minuteSpinner.setValue(frequencyWeek.getMinute());
                this.secondSpinner.setValue(frequencyWeek.getSecond());
            }
        }

        public Frequency update() {
            FrequencyWeek frequencyWeek = new FrequencyWeek();
            frequencyWeek.setDayOfWeek(((Integer)this.dayOfWeekCombox.getSelectedItem()).intValue());
            frequencyWeek.setHour(((Integer)this.hourSpinner.getValue()).intValue());
            frequencyWeek.setMinute(((Integer)this.minuteSpinner.getValue()).intValue());
            frequencyWeek.setSecond(((Integer)this.secondSpinner.getValue()).intValue());
            return frequencyWeek;
        }
    }

    /**
     * Edits a FrequencyDay with only hour, minute and second spinners.
     */
    class FrequencyDayPane extends FrequencyPane.AbFrequencyPane {
        private JSpinner hourSpinner;
        private JSpinner minuteSpinner;
        private JSpinner secondSpinner;

        public FrequencyDayPane() {
            super();
            this.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            this.hourSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 23, 1));
            ((JSpinner.NumberEditor)this.hourSpinner.getEditor()).getTextField().setColumns(2);
            this.minuteSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
            ((JSpinner.NumberEditor)this.minuteSpinner.getEditor()).getTextField().setColumns(2);
            this.secondSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
            ((JSpinner.NumberEditor)this.secondSpinner.getEditor()).getTextField().setColumns(2);
            this.add(new JLabel(Inter.getLocText("Sche-Hour") + ":"));
            this.add(this.hourSpinner);
            this.add(new JLabel(Inter.getLocText("Sche-Minute") + ":"));
            this.add(this.minuteSpinner);
            this.add(new JLabel(Inter.getLocText("Sche-Second") + ":"));
            this.add(this.secondSpinner);
        }

        /**
         * Ignores other Frequency types; the spinner values are set directly from the stored hour,
         * minute and second.
         */
        public void populate(Frequency frequency) {
            if(frequency instanceof FrequencyDay) {
                FrequencyDay frequencyDay = (FrequencyDay)frequency;
                this.hourSpinner.setValue(frequencyDay.getHour());
                this.minuteSpinner.setValue(frequencyDay.getMinute());
                this.secondSpinner.setValue(frequencyDay.getSecond());
            }
        }

        public Frequency update() {
            FrequencyDay frequencyDay = new FrequencyDay();
            frequencyDay.setHour(((Integer)this.hourSpinner.getValue()).intValue());
            frequencyDay.setMinute(((Integer)this.minuteSpinner.getValue()).intValue());
            frequencyDay.setSecond(((Integer)this.secondSpinner.getValue()).intValue());
            return frequencyDay;
        }
    }

    /**
     * Common base for the four card classes. The defaults do nothing and return null, and each
     * card class overrides both methods.
     */
    class AbFrequencyPane extends JPanel {
        public void populate(Frequency frequency) {
        }

        public Frequency update() {
            return null;
        }
    }

    /**
     * Holds one card per frequency kind in a CardLayout; the string names used when adding cards
     * must match those in showCardPane.
     */
    private class FrequencyCardPane extends JPanel {
        private CardLayout cardLayout = new CardLayout();
        private FrequencyPane.FrequencyDayPane frequencyDayPane;
        private FrequencyPane.FrequencyWeekPane frequencyWeekPane;
        private FrequencyPane.FrequencyMonthPane frequencyMonthPane;
        private FrequencyPane.FrequencyYearPane frequencyYearPane;

        public FrequencyCardPane() {
            this.setLayout(this.cardLayout);
            this.frequencyDayPane = new FrequencyPane.FrequencyDayPane();
            // CardLayout keeps the first added card visible and hides later ones, so the Day card
            // shows until another is selected.
            this.add("FrequencyDay", this.frequencyDayPane);
            this.frequencyWeekPane = new FrequencyPane.FrequencyWeekPane();
            this.add("FrequencyWeek", this.frequencyWeekPane);
            this.frequencyMonthPane = new FrequencyPane.FrequencyMonthPane();
            this.add("FrequencyMonth", this.frequencyMonthPane);
            this.frequencyYearPane = new FrequencyPane.FrequencyYearPane();
            this.add("FrequencyYear", this.frequencyYearPane);
        }

        /**
         * Null or an unrecognised Frequency subclass leaves the current card showing.
         */
        public void showCardPane(Frequency frequency) {
            if(frequency == null) {
                return;
            }

            if(frequency instanceof FrequencyDay) {
                this.cardLayout.show(this, "FrequencyDay");
            } else if(frequency instanceof FrequencyWeek) {
                this.cardLayout.show(this, "FrequencyWeek");
            } else if(frequency instanceof FrequencyMonth) {
                this.cardLayout.show(this, "FrequencyMonth");
            } else if(frequency instanceof FrequencyYear) {
                this.cardLayout.show(this, "FrequencyYear");
            }

        }

        /**
         * Fills only the card for the frequency's kind and then shows it. The other cards keep
         * their earlier values, so switching back to one later shows its previous contents.
         */
        public void populate(Frequency frequency) {
            if(frequency == null) {
                return;
            }

            if(frequency instanceof FrequencyDay) {
                this.frequencyDayPane.populate((FrequencyDay)frequency);
            } else if(frequency instanceof FrequencyWeek) {
                this.frequencyWeekPane.populate((FrequencyWeek)frequency);
            } else if(frequency instanceof FrequencyMonth) {
                this.frequencyMonthPane.populate((FrequencyMonth)frequency);
            } else if(frequency instanceof FrequencyYear) {
                this.frequencyYearPane.populate((FrequencyYear)frequency);
            }

            this.showCardPane(frequency);
        }

        /**
         * CardLayout.show makes only the chosen card visible, so isVisible identifies the current
         * card. For example, after Month is chosen in the combo the first two tests fail and the
         * month pane builds the result. Null is returned only if no card is visible.
         */
        public Frequency update() {
            return this.frequencyDayPane.isVisible()?this.frequencyDayPane.update():(this.frequencyWeekPane.isVisible()?this.frequencyWeekPane.update():(this.frequencyMonthPane.isVisible()?this.frequencyMonthPane.update():(this.frequencyYearPane.isVisible()?this.frequencyYearPane.update():null)));
        }
    }
}
