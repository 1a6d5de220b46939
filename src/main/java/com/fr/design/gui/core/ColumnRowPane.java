/*
 * Edits a cell position through a column-letter spinner and a row-number spinner, shown one-based
 * while ColumnRow is zero-based. populate turns a ColumnRow into the two spinner strings and
 * update turns them back. Each spinner change is passed on as a property change named by
 * PropChangeName to listeners registered on this pane. The column spinner upper-cases typed text
 * and completes it to the first matching entry in its list.
 */
package com.fr.design.gui.core;

import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.base.core.BaseCoreUtils;
import com.fr.cell.core.GUICoreUtils;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.DocumentFilter;

/**
 * 单位格左上角为A1
 */
public class ColumnRowPane extends JPanel {
	private UpperCaseSpinner columnSpinner;
	private JSpinner rowSpinner;
	private boolean isShowLabel = true;//是否显示“列:,行:"
	
    //当属性变化时，组件产生的属性变化通知事件监听
    public static String PropChangeName = "ColumnRowPaneChangeName";
    /**
     * Created lazily by addPropertyChangeListener; while it is null, firePropertyChange sends
     * nothing.
     */
    private PropertyChangeSupport changeSupport;

	public ColumnRowPane() {
		this(true);
	}

	public ColumnRowPane(boolean isShowLabel) {
		this.isShowLabel = isShowLabel;
		initComponents();
	}
	
	/**
	 * Adds the same listener to both spinners, so it hears column and row changes alike.
	 */
	public void addListener(ChangeListener changeListener) {
		columnSpinner.addChangeListener(changeListener);
		rowSpinner.addChangeListener(changeListener);
	}

	public void initComponents() {
		setLayout(new GridLayout(1, 2));
		List<String> columnNameList = new ArrayList();
		// Both spinners use list models of strings: the column list holds the numbers 1 to 999
		// converted to letters, and the row list holds "1" to "4999". Values outside these lists
		// cannot be set.
		for (int i = 1; i < 1000; i++) {
			columnNameList.add(BaseCoreUtils.convertIntToABC(i));
		}
		List<String> rowNumList = new ArrayList();
		for (int i = 1; i < 5000; i++) {
			rowNumList.add(i + "");
		}

		SpinnerListModel columnModel = new SpinnerListModel(columnNameList);
		JPanel columnJPanel = new JPanel();
		this.add(columnJPanel);
		columnJPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
		JLabel columnLabel = new JLabel(Inter.getLocText("Column") + ":");
		if (isShowLabel) {
			columnJPanel.add(columnLabel);
		}
		columnSpinner = new UpperCaseSpinner(columnModel);
		columnSpinner.setPreferredSize(new Dimension(60, 24));
		columnSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
            	// The old value is passed as null, so every spinner change is forwarded without
            	// comparing values.
            	ColumnRowPane.this.firePropertyChange(PropChangeName, null, columnSpinner.getValue());
			}
		});
		JFormattedTextField columnTextField = GUICoreUtils.getSpinnerTextField(columnSpinner);
		if (columnTextField != null) {
			columnTextField.setColumns(3);
			columnTextField.setHorizontalAlignment(JTextField.LEFT);
		}
		((AbstractDocument)columnTextField.getDocument()).setDocumentFilter(new DocumentFilter() {
			@Override
			public void insertString(FilterBypass fb, int offset, String text,
					AttributeSet attr) throws BadLocationException {
				fb.insertString(offset, text.toUpperCase(), attr);
			}

			@Override
			public void replace(FilterBypass fb, int offset, int length,
					String text, AttributeSet attrs) throws BadLocationException {
				if(text != null){
					text = text.toUpperCase();
				}
				fb.replace(offset, length, text, attrs);
			}
		});
		columnJPanel.add(columnSpinner);

		JPanel rowJPanel = new JPanel();
		this.add(rowJPanel);
		rowJPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
		JLabel rowLabel = new JLabel(Inter.getLocText("Row") + ":");
		if (isShowLabel) {
			rowJPanel.add(rowLabel);
		}
		
		SpinnerListModel rowModel = new SpinnerListModel(rowNumList);
		rowSpinner = new JSpinner(rowModel);
		rowSpinner.setPreferredSize(new Dimension(60, 24));
		rowSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
            	ColumnRowPane.this.firePropertyChange(PropChangeName, null, rowSpinner.getValue());
			}
        });
		JFormattedTextField rowTextField = GUICoreUtils.getSpinnerTextField(rowSpinner);
		if (rowTextField != null) {
			rowTextField.setColumns(4);
			rowTextField.setHorizontalAlignment(JTextField.LEFT);
		}
		rowJPanel.add(rowSpinner);
	}

	/**
	 * 重设数据初始化
	 * @param columnRow 行/列
	 */
    public void populate(ColumnRow columnRow) {
        // Adds 1 to both zero-based indices: column 0 and row 0 become convertIntToABC(1) and "1".
        // A position past the spinner lists makes SpinnerListModel throw IllegalArgumentException.
        int column = columnRow.getColumn();
        columnSpinner.setValue(BaseCoreUtils.convertIntToABC(column + 1));
        int row = columnRow.getRow();
        rowSpinner.setValue((row + 1) + "");
    }
    
    /**
     * 为所有组件设置是否可用
     * @param isEnabled 是否可以
     */
    public void setEnabled(boolean isEnabled) {
    	super.setEnabled(isEnabled);
		// Each direct child is cast to JPanel, which holds because initComponents adds only the
		// two panels; their labels and spinners are switched too.
		for (int i = 0; i < this.getComponentCount(); i++) {
			JPanel jPanel = (JPanel)this.getComponent(i);
			for (int j = 0; j < jPanel.getComponentCount(); j++) {
				((JComponent)jPanel.getComponent(j)).setEnabled(isEnabled);
			}
		}
	}

	public  ColumnRow update() {
		// Reverses populate by subtracting 1 from each value, so row "1" gives row index 0.
		return ColumnRow.valueOf(BaseCoreUtils.convertABCToInt((String) columnSpinner.getValue()) - 1, Integer.parseInt((String) rowSpinner.getValue()) - 1);
	}
	
	/**
	 * 支持JSpinner输入转为大写
	 */
	private class UpperCaseSpinner extends JSpinner {
		public UpperCaseSpinner(SpinnerModel model) {
			super(model);
		}
		
		/**
		 * JSpinner's constructor calls this, which is how the list model gets the upper-casing
		 * editor in place of the default list editor.
		 */
		protected JComponent createEditor(SpinnerModel model) {
			if (model instanceof SpinnerDateModel) {
				return new DateEditor(this);
			} else if (model instanceof SpinnerListModel) {
				return new UpperCaseEditor(this);
			} else if (model instanceof SpinnerNumberModel) {
				return new NumberEditor(this);
			} else {
				return new DefaultEditor(this);
			}
		}

		private class UpperCaseEditor extends DefaultEditor {
			public UpperCaseEditor(JSpinner spinner) {
				super(spinner);
				if (!(spinner.getModel() instanceof SpinnerListModel)) {
					throw new IllegalArgumentException("model not a SpinnerListModel");
				}
				// The field is made editable and given a formatter that keeps the typed string as
				// the value, so typing goes through the completing filter below.
				getTextField().setEditable(true);
				getTextField().setFormatterFactory(new DefaultFormatterFactory(new ListFormatter()));
			}
			
			public SpinnerListModel getModel() {
				return (SpinnerListModel) getSpinner().getModel();
			}
			
			private class ListFormatter extends JFormattedTextField.AbstractFormatter {
				private DocumentFilter filter;

				public String valueToString(Object value) throws ParseException {
					if (value == null) {
						return "";
					}
					return value.toString();
				}
				
				public Object stringToValue(String string) throws ParseException {
					return string;
				}
				
				protected DocumentFilter getDocumentFilter() {
					if (filter == null) {
						filter = new Filter();
					}
					return filter;
				}
				
				private class Filter extends DocumentFilter {
					/**
					 * Completion runs only when the edit reaches the end of the text. The text
					 * before the edit plus the upper-cased input is checked against the list
					 * entries in order, and the first entry starting with it replaces the whole
					 * text, with the part past the typed text selected. Example: with "A" present,
					 * typing "b" forms "AB"; the first entry beginning with "AB" is inserted and
					 * selected from position 2 to its end. With no match, the upper-cased edit is
					 * applied as usual.
					 */
					public void replace(FilterBypass fb, int offset, int length, String string, AttributeSet attr) throws BadLocationException {
						string = string == null ? null : string.toUpperCase();
						if ((string != null) && (offset + length == fb.getDocument().getLength())) {
							SpinnerListModel model = getModel();
							List values = model.getList();
							Object nextValue = null;
							for (int i = 0; i < values.size(); i++) {
								Object value = values.get(i);
								String valueStr = value.toString();
								if ((valueStr != null) && (valueStr.startsWith(fb.getDocument().getText(0, offset) + string))) {
									nextValue = value;
									break;
								}
							}
							String nextString = (nextValue != null) ? nextValue.toString() : null;
							if (nextString != null) {
								fb.remove(0, offset + length);
								fb.insertString(0, nextString, null);
								getFormattedTextField().select(offset + string.length(), nextString.length());
								return;
							}
						}
						super.replace(fb, offset, length, string, attr);
					}
					
					public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
						// An insert is handled as a replace of zero characters, so it completes
						// the same way.
						replace(fb, offset, 0, string, attr);
					}
				}
			}
		}
	}
	
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    	// Fires only when listeners exist, and skips a change whose old and new values are equal
    	// and non-null.
    	if ((changeSupport != null) && ((oldValue == null) || (newValue == null) || (!oldValue.equals(newValue)))) {
    		this.changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    	}
    }
	
    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
		if (changeSupport == null) {
		    changeSupport = new PropertyChangeSupport(this);
		}
		changeSupport.addPropertyChangeListener(l);
    }
    
    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
		if (changeSupport == null) {
		    return;
		}
		changeSupport.removePropertyChangeListener(l);
    }
    
    public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
		if (changeSupport == null) {
		    return new PropertyChangeListener[0];
		}
		return changeSupport.getPropertyChangeListeners();
    }
    
}
