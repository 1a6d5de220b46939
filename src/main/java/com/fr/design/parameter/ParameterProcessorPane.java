/*
 * Edits a report's parameter processor in a Swing pane that offers three exclusive modes: no
 * processor, a custom processor edited by a nested CustomParameterProcessorPane, or a processor
 * named by a class. Three grouped radio buttons switch a CardLayout between the "None", "Custom"
 * and "Class" cards, and populate shows the same card keys. populate reads a processor, or a
 * ReportParameterAttr holding one, into the controls. update builds a processor from whichever
 * radio button is selected and stores it in a shared field. checkValid calls update, then tries to
 * load and instantiate the named class, warning the user and throwing when that fails.
 */
package com.fr.design.parameter;

import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.cell.core.Borders;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.design.gui.ClassNameSelectDialog;
import com.fr.dialog.BasicPane;
import com.fr.report.ReportParameterAttr;
import com.fr.report.parameter.ClassParameterProcessor;
import com.fr.report.parameter.CustomParameterProcessor;
import com.fr.report.parameter.ParameterProcessor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class ParameterProcessorPane extends BasicPane {
    
	/**
	 * Holds the last populated or built processor. update returns it unchanged when no radio
	 * button is selected.
	 */
	private ParameterProcessor parameterProcessor;
    private JRadioButton noProcessorRadioButton;
    private JRadioButton customProcessorRadioButton;
    private JRadioButton classProcessorRadioButton;
    private JPanel centerPane;
    private CardLayout cardLayout;
    private CustomParameterProcessorPane customParameterProcessorPane;

    private JTextField classNameTextField;
    private JButton browserButton;
    
    // table layout size markers: -1 fills the remaining space, -2 uses the preferred size
    double fill = -1.0;
	double preferred = -2.0;

    
    public ParameterProcessorPane() {
    	initComponents();
	}
    
    protected void initComponents() {
    	setLayout(LayoutFactory.createBorderLayout());
    	// One row of three equal cells, one for each radio button.
    	JPanel toolBarPane = new JPanel(new GridLayout(1, 3, 2, 2));
    	toolBarPane.setBorder(new EmptyBorder(4,4,4,4));
    	add(toolBarPane, BorderLayout.NORTH);
    	
    	cardLayout = new CardLayout();
    	centerPane = new JPanel(cardLayout);
    	centerPane.setBorder(Borders.createModLineBorder(1));
    	
    	add(centerPane, BorderLayout.CENTER);
    	
    	
    	noProcessorRadioButton = new JRadioButton(Inter.getLocText("No_Processor"));
    	noProcessorRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cardLayout.show(centerPane, "None");
			}
		});
    	toolBarPane.add(noProcessorRadioButton);
    	
    	customProcessorRadioButton = new JRadioButton(Inter.getLocText("Custom_Processor"));
    	customProcessorRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Card keys here must match the names passed to centerPane.add below, or the card
				// will not switch.
				cardLayout.show(centerPane, "Custom");
				// Selects the first entry when nothing is selected and the list is not empty.
				if (customParameterProcessorPane.getParameterList().getSelectedIndex() == -1
						&& customParameterProcessorPane.getParameterList().getModel().getSize() > 0) {
					customParameterProcessorPane.getParameterList().setSelectedIndex(0);
				}
			}
		});
    	
    	
    	toolBarPane.add(customProcessorRadioButton);
    	
    	classProcessorRadioButton = new JRadioButton(Inter.getLocText("Class_Processor"));
    	classProcessorRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cardLayout.show(centerPane, "Class");
			}
		});
    	toolBarPane.add(classProcessorRadioButton);

    	// The group keeps at most one button selected, so update's if-chain takes one branch at
    	// most. Until populate runs or the user clicks, no button is selected.
    	ButtonGroup bg = new ButtonGroup();
    	bg.add(noProcessorRadioButton);
    	bg.add(customProcessorRadioButton);
    	bg.add(classProcessorRadioButton);
    	
    	
    	
    	
    	JLabel noLabel = new JLabel(Inter.getLocText("No_Processor"));
    	noLabel.setHorizontalAlignment(SwingConstants.CENTER);
    	FRFont frFont = FRContext.getDefaultValues().getFRFont();
    	// Uses the default report font's family, made bold at 24 points, for the placeholder text.
    	noLabel.setFont(new Font(frFont.getFamily(), Font.BOLD, 24));
    	centerPane.add("None", noLabel);
    	
    	customParameterProcessorPane = new CustomParameterProcessorPane();
    	centerPane.add("Custom", customParameterProcessorPane);
    	
    	// The first row holds no components and is given height 0.1 by the row sizes, so it only
    	// adds space above the label, field and button row.
    	Component[][] components = new Component[][]{
				new Component[]{null,null,null},
				new Component[]{new JLabel(Inter.getLocText("ParameterD-Parameters_Processor") + ":"), classNameTextField = new JTextField(),browserButton = new JButton(Inter.getLocText("Select"))},
		};


		// Gives the button the text field's height so the two line up in the row.
		browserButton.setPreferredSize(new Dimension(browserButton.getPreferredSize().width, classNameTextField.getPreferredSize().height));
		browserButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// Expects the nearest window ancestor to be a Dialog, because of the cast.
            	ClassNameSelectDialog dialog = new ClassNameSelectDialog((Dialog) SwingUtilities.getWindowAncestor(ParameterProcessorPane.this));
            	dialog.setClassPath(classNameTextField.getText());
            	dialog.setVisible(true);
            	// Only OK copies the chosen class path; cancelling leaves the field as it was.
            	if(dialog.getReturnValue() == JOptionPane.OK_OPTION) {
            		classNameTextField.setText(dialog.getClassPath());
            	}
            }
        });
		// Columns: the label and the button take their preferred widths, and the text field fills
		// the rest.
		JPanel classNamePane = TableLayouts.createTableLayoutPane(components,
		        new double[]{0.1, preferred},
		        new double[]{preferred, fill, preferred});
    	centerPane.add("Class", classNamePane);
    	
	}
    
    /**
     * A processor of any other type, including null, selects None. The custom pane and the class
     * field are not cleared then, so the hidden cards keep their earlier content.
     */
    public void populate(ParameterProcessor parameterProcessor) {
    	this.parameterProcessor = parameterProcessor;
    	if (this.parameterProcessor instanceof CustomParameterProcessor) {
    		customProcessorRadioButton.setSelected(true);
			cardLayout.show(centerPane, "Custom");
			customParameterProcessorPane.populate((CustomParameterProcessor)this.parameterProcessor);
		} else if (this.parameterProcessor instanceof ClassParameterProcessor) {
			classProcessorRadioButton.setSelected(true);
			cardLayout.show(centerPane, "Class");
			String className = ((ClassParameterProcessor)this.parameterProcessor).getClassName();
			// A null class name is shown as an empty field.
			if (className != null) {
				classNameTextField.setText(className);
			} else {
				classNameTextField.setText("");
			}
		} else {
			noProcessorRadioButton.setSelected(true);
			cardLayout.show(centerPane, "None");
		}
    }
    
    /**
     * The custom branch delegates to the nested pane. The class branch wraps the field text as it
     * is, even when empty; checking that text is left to checkValid.
     */
    public ParameterProcessor update(){
    	if (noProcessorRadioButton.isSelected()) {
    		parameterProcessor = null;
		} else if (customProcessorRadioButton.isSelected()) {
			parameterProcessor = customParameterProcessorPane.update();
		} else if (classProcessorRadioButton.isSelected()) {
			parameterProcessor = new ClassParameterProcessor(classNameTextField.getText());
		}
    	return parameterProcessor;
    }
    
    /**
	 * 填充
	 */
	public void populate(ReportParameterAttr parameterAttr) {
		// A null attribute is ignored, and the controls keep their current state.
		if (parameterAttr == null) {
			return;
		}
		populate(parameterAttr.getParameterProcessor());
	}
	
	
	/**
	 * 更新.
	 */
	public void update(ReportParameterAttr parameterAttr) {
		if (parameterAttr == null) {
			return;
		}
		// Writes null when None is selected, which clears the attribute's processor.
		parameterAttr.setParameterProcessor(update());
	}
	
	@Override
	public void checkValid() throws Exception{
		// update also overwrites the stored processor field as a side effect.
		ParameterProcessor pp = update();
		if (pp instanceof ClassParameterProcessor) {
			try {
				// Loads the class and calls its no-argument constructor; the cast throws
				// ClassCastException when the class does not implement ParameterProcessor. The
				// instance serves only as the check.
				ParameterProcessor postProcessor = (ParameterProcessor) FRCoreContext.classForName(((ClassParameterProcessor)pp).getClassName()).newInstance();
				
			} catch (Exception exp) {
				// A missing class gets its own message. Any other failure, such as the cast,
				// instantiation or access, gets the interface message.
				if (exp instanceof ClassNotFoundException) {
		        	// The warning dialog shows the reason to the user, and the exception tells the
		        	// caller that validation failed.
		        	JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), "The Class file you selected: \"" + ((ClassParameterProcessor)pp).getClassName() + "\" does not exsit.", "Warning", JOptionPane.WARNING_MESSAGE);
		        	throw new Exception("The Class file you selected: \"" + ((ClassParameterProcessor)pp).getClassName() + "\" does not exsit.");
		        } else {
		        	JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), "The Class file you selected: \"" + ((ClassParameterProcessor)pp).getClassName() + "\" must implement the Interface ParameterProcessor.", "Warning", JOptionPane.WARNING_MESSAGE);
		        	throw new Exception("The Class file you selected: \"" + ((ClassParameterProcessor)pp).getClassName() + "\" must implement the Interface ParameterProcessor.");
		        }
			}
			

		}
		
		
	}
	
}
