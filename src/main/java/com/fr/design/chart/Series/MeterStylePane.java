/*
 * Edits the style of a meter chart's plot through one pane: spinners for the dial angle, start
 * value, end value and tick size, plus a unit field, three colour pickers, a tick-label check box
 * and an interval list. populate copies a MeterStyle into the controls, and update writes them
 * back into the same kind of object. The title font and the unit number format are edited in
 * separate windows opened from two buttons. Those two windows share their inner panes with
 * populate and update, and update writes their results only after OK. Two change listeners keep
 * the start value from passing the end value.
 */
package com.fr.design.chart.Series;

import com.fr.base.Inter;
import com.fr.cell.core.GUICoreUtils;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.chart.axis.TextAttr;
import com.fr.chart.plot.MeterPlot;
import com.fr.chart.plot.MeterStyle;
import com.fr.chart.plot.Plot;
import com.fr.design.chart.Title.TextAttrPane;
import com.fr.dialog.BasicDialog;
import com.fr.dialog.BasicPane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.FormatPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MeterStylePane extends PlotSeriesPane {

	private static final long serialVersionUID = -346079383899408781L;
	/**
	 * Stays null until the title button is first pressed; update checks it before reading the
	 * title pane.
	 */
	private BasicDialog titleDialog;
    /**
     * A single instance is filled by populate, shown inside each title window and read by update,
     * so edits survive between openings.
     */
    private TextAttrPane textPane = new TextAttrPane();
    private JSpinner meterAngleSpinner;
    private JSpinner startValueSpinner;
    private JSpinner endValueSpinner;
    private JSpinner tickSizeSpinner;
    private JTextField unitNameField;
    /**
     * Shared the same way as textPane, between populate, the unit-format window and update.
     */
    private FormatPane formatPane = new FormatPane();
    private BasicDialog formatDialog;
    private ColorSelectionPane needleColorSelectionPane;
    private ColorSelectionPane dialBackgroundColorSelectionPane;
    private ColorSelectionPane tickColorSelectionPane;
    private JCheckBox tickLabelsVisibleCheckBox;
    private MeterIntervalListPane meterIntervalListPane;
    
    /**
     * If start reaches or passes end, start is pulled back to end, so start may equal end but
     * never exceed it. Example: end 400, user steps start to 410, start becomes 400. Values are
     * read through toString and parsed, so Integer or Double models both work.
     */
    ChangeListener startListener = new ChangeListener(){
    	public void stateChanged(ChangeEvent e) {
    		double sValue = Double.valueOf(startValueSpinner.getValue().toString()).doubleValue();
    		double eValue = Double.valueOf(endValueSpinner.getValue().toString()).doubleValue();
    		if(sValue >= eValue){
    			startValueSpinner.setValue(eValue);
    		}
    	}
    };
    
    /**
     * Mirror of startListener: an end at or below start is raised to start. Example: start 400,
     * user lowers end to 350, end becomes 400.
     */
    ChangeListener endListener = new ChangeListener(){
    	public void stateChanged(ChangeEvent e) {
    		double sValue = Double.valueOf(startValueSpinner.getValue().toString()).doubleValue();
    		double eValue = Double.valueOf(endValueSpinner.getValue().toString()).doubleValue();
    		if(sValue >= eValue){
    			endValueSpinner.setValue(sValue);
    		}
    	}
    };

    public MeterStylePane() {
        initComponents();
    }

    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());
        
        this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        JPanel upPanel = new JPanel();
        upPanel.setLayout(LayoutFactory.createBorderLayout());
        
        JButton valueButton = new JButton(Inter.getLocText("Title")
                + Inter.getLocText("Format"));

        valueButton.addActionListener(textListener);
        // Integer model from 0 to 360, starting at 270; update casts this value to Integer.
        meterAngleSpinner = new JSpinner(new SpinnerNumberModel(270,0,360,1));
        // Start and end use Double models from -10000 to 10000 in steps of 10, and update casts
        // them to Double. The defaults 0 and 400 already satisfy start < end.
        startValueSpinner = new JSpinner(new SpinnerNumberModel(0.0,-10000.0,10000.0,10));
        endValueSpinner = new JSpinner(new SpinnerNumberModel(400.0,-10000.0,10000.0,10));
        // Tick size from 0 to 1000 in steps of 1; populate also copies it into the start spinner's
        // step size.
        tickSizeSpinner = new JSpinner(new SpinnerNumberModel(10.0,0.0,1000.0,1));
        
        // The listeners are attached only after both spinners exist, because each listener reads
        // both of them.
        startValueSpinner.addChangeListener(startListener);
        endValueSpinner.addChangeListener(endListener);
        
        // table layout sizes: -2 = preferred, -1 = fill
        double p = -2.0;
        double f = -1.0;
        double[] row = {p};
        // Five columns for the single row: the title button, then the named angle, start, end and
        // tick-size spinners. All fill except the angle column, which is sized 0.225.
        double[] column = {f,0.225,f,f,f};
        upPanel.add(TableLayouts.createTableLayoutPane(new Component[][] {
        		{valueButton, 
        			GUICoreUtils.createNamedPane(meterAngleSpinner, 
        					Inter.getLocText("MeterAngle")+":"),
        			GUICoreUtils.createNamedPane(startValueSpinner, 
        					Inter.getLocText("StartValue")+":"),
        			GUICoreUtils.createNamedPane(endValueSpinner, 
        					Inter.getLocText("EndValue")+":"),
        			GUICoreUtils.createNamedPane(tickSizeSpinner, 
        					Inter.getLocText("ChartF-Tick_Size")+":"),
        		}
        },row,column));
        
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(LayoutFactory.createBorderLayout());
        
        unitNameField = new JTextField(12);
        JButton numberButton = new JButton(Inter.getLocText("Number")
                + Inter.getLocText("Format"));
        numberButton.addActionListener(formatListener);
        needleColorSelectionPane = new ColorSelectionPane(80);
        dialBackgroundColorSelectionPane = new ColorSelectionPane(80);
        tickColorSelectionPane = new ColorSelectionPane(80);
        // Three columns by four rows. The null cells leave the third column empty on the colour
        // rows, so only the unit row holds the number-format button.
        double[] column1 = {p,p,p};
        double[] row1 = {p,p,p,p};
        centerPanel.add(TableLayouts.createTableLayoutPane(new Component[][] {
        		{new JLabel(Inter.getLocText("Unit")+":",SwingConstants.RIGHT),unitNameField,numberButton},
        		{new JLabel(Inter.getLocText("Needle")+Inter.getLocText("Color")+":",SwingConstants.RIGHT),needleColorSelectionPane,null},
        		{new JLabel(Inter.getLocText("Background")+Inter.getLocText("Color")+":",SwingConstants.RIGHT),dialBackgroundColorSelectionPane,null},
        		{new JLabel(Inter.getLocText("ChartF-Tick")+Inter.getLocText("Color")+":",SwingConstants.RIGHT),tickColorSelectionPane,null},
        },row1,column1),BorderLayout.CENTER);
        
        JPanel panel = new JPanel(LayoutFactory.createBorderLayout());
        tickLabelsVisibleCheckBox = new JCheckBox(Inter.getLocText("ChartF-TickLabelIsVisible"));
        panel.add(tickLabelsVisibleCheckBox, BorderLayout.NORTH);
        
        meterIntervalListPane = new MeterIntervalListPane();
        meterIntervalListPane.setBorder(GUICoreUtils.createTitledBorder(Inter.getLocText("Chart_Meter_Field"),null));
        
        // Stacks the three panels in one fill column at the top. The interval list gets the
        // remaining centre space of the pane.
        JPanel contentPane = TableLayouts.createTableLayoutPane(new Component[][]{
        		{upPanel},{centerPanel},{panel},
        },new double[]{p,p,p},new double[]{f});
        contentPane.setBorder(GUICoreUtils.createTitledBorder(Inter.getLocText("Meter_Style_Set"),null));
        
        this.add(contentPane,BorderLayout.NORTH);
        this.add(meterIntervalListPane,BorderLayout.CENTER);
    }

    @Override
    public void populate(Plot plot) {
        // Any other plot type leaves the controls unchanged.
        if (!(plot instanceof MeterPlot)) {
            return;
        }
        MeterPlot meterPlot = (MeterPlot) plot;
        MeterStyle meterStyle = meterPlot.getMeterStyle();
        textPane.populate(meterStyle.getTitleTextAttr());
        // Wrapped as an Integer so the angle model keeps holding Integers for the cast in update.
        meterAngleSpinner.setValue(new Integer(meterStyle.getMeterAngle()));
        // End is set before start and again after it, so that neither listener clamps the new
        // value to the range shown before (start 500 against an old end of 400).
        endValueSpinner.setValue(meterStyle.getEndValue());
        startValueSpinner.setValue(meterStyle.getStartValue());
        ((SpinnerNumberModel)startValueSpinner.getModel()).setStepSize(meterStyle.getTickSize());
        // Needed when the new range lies below the old one. Example: old 300..400, new 100..200.
        // Setting end 200 makes endListener lift it to 300, start then becomes 100, and this
        // second call finally sets end to 200.
        endValueSpinner.setValue(meterStyle.getEndValue());
        tickSizeSpinner.setValue(meterStyle.getTickSize());
        unitNameField.setText(meterStyle.getUnits());
        // Loaded on every populate, but update copies it back only after the format window has
        // returned OK.
        formatPane.populate(meterStyle.getUnitFormat());
        needleColorSelectionPane.setColor(meterStyle.getNeedleColor());
        dialBackgroundColorSelectionPane.setColor(meterStyle.getDialBackgroundColor());
        tickColorSelectionPane.setColor(meterStyle.getTickColor());
        tickLabelsVisibleCheckBox.setSelected(meterStyle.isTickLabelsVisible());
        // The interval list reads from the same MeterStyle object that the other controls came
        // from.
        meterIntervalListPane.populate(meterStyle);
    }

    @Override
    public void update(Plot plot) {
        if (!(plot instanceof MeterPlot)) {
            return;
        } else {
            MeterPlot meterPlot = (MeterPlot) plot;
            MeterStyle meterStyle = meterPlot.getMeterStyle();
            // These casts depend on the model types set up in initComponents: Integer for the
            // angle, Double for start, end and tick size.
            meterStyle.setMeterAngle((Integer)meterAngleSpinner.getValue());
            meterStyle.setStartValue((Double)startValueSpinner.getValue());
            meterStyle.setEndValue((Double)endValueSpinner.getValue());
            meterStyle.setTickSize((Double)tickSizeSpinner.getValue());
            meterStyle.setUnits(unitNameField.getText());
            meterStyle.setNeedleColor(this.needleColorSelectionPane.getColor());
            meterStyle.setDialBackgroundColor(this.dialBackgroundColorSelectionPane.getColor());
            meterStyle.setTickColor(this.tickColorSelectionPane.getColor());
            meterStyle.setTickLabelsVisible(this.tickLabelsVisibleCheckBox.isSelected());
            // Intervals are written into the same MeterStyle before the optional format and title
            // writes below.
            meterIntervalListPane.update(meterStyle);
            // The unit format is replaced only if the window has been opened and its last return
            // value is OK. Otherwise the stored format is left as it was.
            if (formatDialog != null && formatDialog.getReturnValue() == BasicDialog.OK_OPTION) {
                meterStyle.setUnitFormat(formatPane.update());
            }
            if (titleDialog != null && titleDialog.getReturnValue() == BasicDialog.OK_OPTION) {
                TextAttr textAttr = meterStyle.getTitleTextAttr();
                // A style with no title attributes gets a new TextAttr, so the edited font can
                // still be stored.
                if (textAttr == null) {
                    textAttr = new TextAttr();
                }
                textPane.update(textAttr);
                meterStyle.setTitleTextAttr(textAttr);
            }
        }
    }


    /**
     * Each click wraps the shared formatPane in a new BasicPane and shows it in a 400 by 400
     * window over this pane's window. The returned dialog is kept so update can read its return
     * value.
     */
    ActionListener formatListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            BasicPane temPane = new BasicPane();
            temPane.setLayout(LayoutFactory.createBorderLayout());
            temPane.add(formatPane, BorderLayout.CENTER);
            formatDialog = temPane.showWindow(SwingUtilities
                    .getWindowAncestor(MeterStylePane.this), Inter
                    .getLocText("Unit")
                    + Inter.getLocText("Number")
                    + Inter.getLocText("Format"), 400, 400);
            formatDialog.setVisible(true);

        }
    };

    /**
     * Same pattern as formatListener for the shared title text pane, in a 600 by 500 window whose
     * dialog is kept for update.
     */
    ActionListener textListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            BasicPane temPane = new BasicPane();
            temPane.setLayout(LayoutFactory.createBorderLayout());
            temPane.add(textPane, BorderLayout.CENTER);
            titleDialog = temPane.showWindow(SwingUtilities
                    .getWindowAncestor(MeterStylePane.this), Inter
                    .getLocText("FRFont")
                    + Inter.getLocText("Format"), 600, 500);
            titleDialog.setVisible(true);

        }
    };
}
