/*
 * Presents a modal sign-in dialog where the user picks a runtime environment by name and, for a
 * RemoteEnv, enters a user and password before the designer switches to it. Picking an entry in
 * the combo box runs updatePanel, which sets selectedEnv and shows or hides the credential rows.
 * The sign-in button runs signIn, which signs out lastSelectedEnv if it is remote, then checks or
 * signs in selectedEnv and, on success, switches the designer to it. A caller uses showWindow and
 * then populate, whose confirm argument decides what the exit button does and whether the window
 * may be closed.
 */
package com.fr.design.web.dav;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.dav.Env;
import com.fr.base.dav.LocalEnv;
import com.fr.cell.GUIUtils;
import com.fr.cell.core.GUICoreUtils;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.design.DesignerEnvManager;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.gui.xpane.EnvComboBoxPanel;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * 登录设计器的对话框.
 * 
 */
public class SignInDialog  extends BaseDialog{

	/**
	 * Environment looked up by name on the last combo selection; it stays null until updatePanel
	 * runs, and signIn refuses to proceed while it is null.
	 */
	private Env selectedEnv;

	/**
	 * Environment that signIn signs out before its next attempt. It is set to the target before
	 * the attempt runs, so a failed attempt still makes it the one signed out next time.
	 */
	private Env lastSelectedEnv;

	private EnvComboBoxPanel envListComboBox;

	private JTextField userTextField;

	private JLabel userLabel;
	private JPasswordField passwordField;

	private JLabel passLabel;

	private JButton exitButton;

	// 此Dialog是重新登录
	private boolean isResign = false;

	/**
	 * Remember-password box, shown only for a RemoteEnv; a successful sign-in copies its state
	 * onto that env.
	 */
	private JCheckBox remePassBox;

	/**
	 * Auto sign-in box; each click writes its state straight to the designer settings, not only on
	 * sign-in.
	 */
	private JCheckBox autoSignBox;

	/**
	 * 显示窗口.
	 * 
	 * @param parent
	 *            父窗口
	 * @return 返回对话框
	 */
	public static SignInDialog showWindow(Window parent) {
		// The parent must be a Frame or a Dialog; any other Window fails the cast and throws
		// ClassCastException.
		if (parent instanceof Frame) {
			return new SignInDialog((Frame) parent);
		} else {
			return new SignInDialog((Dialog) parent);
		}
	}

	private SignInDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private SignInDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void processWindowEvent(WindowEvent e) {
		// Closing events are consumed here and never reach the superclass, so the window closes
		// only through doClose when isResign is set.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			if (isResign) {
				doClose();
			}
		} else {
			super.processWindowEvent(e);
		}
	}

	/**
	 * 初始化登录面板
	 */
	protected void initComponents() {
		super.initComponents();

		setIconImage(BaseUtils.readImage("/com/fr/design/images/server/change.png"));

		JPanel pane = (JPanel) getContentPane();
		pane.setLayout(new BorderLayout());

		JPanel center = TableLayouts.createTableLayoutPane(
				new Component[][]{
						{GUICoreUtils.createBorderPane(new JLabel(Inter.getLocText("Utils-Report_Runtime_Env") + ":"), BorderLayout.EAST),envListComboBox = new EnvComboBoxPanel()},
						{GUICoreUtils.createBorderPane(userLabel = new JLabel(Inter.getLocText("Username") + ":"), BorderLayout.EAST),userTextField = new JTextField()},
						{GUICoreUtils.createBorderPane(passLabel = new JLabel(Inter.getLocText("Password") + ":"), BorderLayout.EAST),passwordField = new JPasswordField()} }, new double[]{-2.0,-2.0,-2.0},new double[]{-2.0,-1.0});
        pane.add(center, BorderLayout.CENTER);

        this.envListComboBox.addComboBoxActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String envName = envListComboBox.getSelectedItem();
                updatePanel(envName);
            }
        });

		JPanel centralPane = new JPanel(new BorderLayout());
		pane.add(centralPane, BorderLayout.SOUTH);

		JPanel autoSignPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		centralPane.add(autoSignPane, BorderLayout.NORTH);

		this.remePassBox = new JCheckBox(Inter.getLocText("Save") + Inter.getLocText("Password"));
		autoSignPane.add(remePassBox);
		this.remePassBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clearing remember-password also clears auto sign-in, which depends on it, in the
				// settings too, as a click on auto sign-in does.
				if(!remePassBox.isSelected()) {
					// The box is unticked in the dialog and false is saved in the settings, so
					// both stay in step.
					autoSignBox.setSelected(false);
					DesignerEnvManager.getEnvManager().setAutoSign(false);
				}
			}
		});

		this.autoSignBox = new JCheckBox(Inter.getLocText("Auto") + Inter.getLocText("Sign_In"));
		autoSignPane.add(autoSignBox);
		this.autoSignBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DesignerEnvManager.getEnvManager().setAutoSign(autoSignBox.isSelected());
				if(autoSignBox.isSelected()) {
					// Auto sign-in needs a stored password, so ticking it also ticks
					// remember-password. The setting is already saved by the line above.
					remePassBox.setSelected(true);
				}
			}
		});

		JPanel buttonsPane = new JPanel();
		centralPane.add(buttonsPane, BorderLayout.CENTER);

		buttonsPane.setLayout(new FlowLayout(FlowLayout.CENTER));

		// 登录按钮
		JButton signIn = new JButton(Inter.getLocText("Sign_In"));
		buttonsPane.add(signIn);
		signIn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				signIn();
			}
		});

		// The exit button gets its text and action only in populate(String, int); until then it is
		// a blank button that does nothing.
		exitButton = new JButton();
		buttonsPane.add(exitButton);
		this.setTitle(Inter.getLocText("Sign_In"));
		// Compact height with only the environment row; updatePanel changes it to 330 by 180 when
		// the user and password rows are shown.
		this.setSize(330, 130);
		this.setModal(true);
		GUIUtils.centerWindow(this);
	}

	/**
	 * 关闭对话框.
	 * 
	 */
	public void doClose() {
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * 用户登录.
	 */
	public void signIn() {
		if (selectedEnv == null) {
			errorMessage("A Runtime Env is needed.");
			return;
		}

		boolean success = false;

		// Ending the previous remote session first stops two sessions from staying open. A failed
		// sign-out is only logged at INFO and does not stop the new attempt.
		if (lastSelectedEnv instanceof RemoteEnv) {
			RemoteEnv lastEnv = (RemoteEnv) lastSelectedEnv;
			try {
				lastEnv.signOut();
			} catch (Exception e) {
				FRContext.getLogger().log(Level.INFO, e.getMessage(), e);
			}
		}
		lastSelectedEnv = selectedEnv;

		// An environment that is neither a LocalEnv nor a RemoteEnv leaves success false, so the
		// dialog stays open with no message.
		if (selectedEnv instanceof LocalEnv) {
			LocalEnv env = (LocalEnv) selectedEnv;
			try {
				DesignUtils.checkLocalEnv(env);
				success = true;
			} catch (Exception e) {
				FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
				errorMessage(e.getMessage());
			}
		} else if (selectedEnv instanceof RemoteEnv) {
			String user = userTextField.getText();
			// getPassword returns a char array, which is turned into a String because the env
			// stores the password as a String.
			String password = new String(passwordField.getPassword());
			RemoteEnv env = (RemoteEnv) selectedEnv;
			env.setUser(user);
			env.setPassword(password);
			try {
				env.signIn();
				success = true;
			} catch (Exception e) {
				FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
				errorMessage(e.getMessage());
			}
		}

		if (success) {
			DesignUtils.switchToEnv(selectedEnv);
			// The remember-password choice is stored only after a successful sign-in, so a failed
			// attempt leaves the env's earlier choice unchanged.
			if (selectedEnv instanceof RemoteEnv) {
				((RemoteEnv)selectedEnv).setRemePass(remePassBox.isSelected());
			}
			doOK();
		}
	}

	/**
	 * 显示错误信息.
	 * 
	 * @param message
	 *            错误信息
	 */
	private void errorMessage(String message) {
		JOptionPane.showMessageDialog(this, message);
	}

    public void populate(String envName) {
        envListComboBox.setSelectedItem(envName);
    }

	public void populate(String envName, int confirm) {
		envListComboBox.setSelectedItem(envName);

		// A confirm of 1 sets up a Logout button that can end the whole process, and a confirm of
		// 2 or more sets up a Cancel button for re-signing in. A confirm of 0 or below leaves the
		// button blank and the window unclosable.
		if (confirm == 1) {
			// 退出按钮：确认后关闭设计器
			exitButton.setText(Inter.getLocText("Logout"));
			exitButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Object[] possibleValues = {
						Inter.getLocText("Confirm"),
						Inter.getLocText("Cancel") };
					// Default option type and warning message type with custom labels;
					// index 0 is "Confirm", which compares equal to YES_OPTION. "Cancel" is the
					// default.
					int result = JOptionPane.showOptionDialog(null, Inter.getLocText("SignIn-Confirm_Closing_The_Designer"),Inter.getLocText("Warning"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, possibleValues, possibleValues[1]);
					if (result == JOptionPane.YES_OPTION) {
						// Exits the JVM with status 0, which closes the whole designer and not
						// just this dialog.
						System.exit(0);
					}
				}
			});

		} else if (confirm > 1) { // 重新登录时按钮为取消
			isResign = true;

			exitButton.setText(Inter.getLocText("Cancel"));
			exitButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doClose();
				}
			});
		}
	}

	/**
	 * Left empty, so this dialog adds no escape-key handling of its own.
	 */
	protected void applyEscapeAction() {
	}
	
	private void updatePanel(String envName) {
        // Resets the dialog to the local layout first. Fields filled for a previously chosen
        // remote env are then cleared and never carry over to the new one.
        this.remePassBox.setVisible(false);
        this.userTextField.setVisible(false);
        this.passwordField.setVisible(false);
        this.userLabel.setVisible(false);
        this.passLabel.setVisible(false);
        this.userTextField.setText("");
        this.passwordField.setText("");
        this.setSize(330, 130);

        DesignerEnvManager defm = DesignerEnvManager.getEnvManager();
        this.autoSignBox.setSelected(defm.isAutoSign());

        selectedEnv = defm.getEnv(envName);
        // Only the first selection sets this, so the first env picked becomes the one signIn signs
        // out on its first attempt.
        if (lastSelectedEnv == null) {
            lastSelectedEnv = selectedEnv;
        }

        if (!(selectedEnv instanceof RemoteEnv)) {
            return;
        }

        this.remePassBox.setVisible(true);
        this.userTextField.setEnabled(true);
        this.passwordField.setEnabled(true);
        this.userTextField.setVisible(true);
        this.passwordField.setVisible(true);
        this.userLabel.setVisible(true);
        this.passLabel.setVisible(true);
        this.setSize(330, 180);

        RemoteEnv env = (RemoteEnv) selectedEnv;
        this.userTextField.setText(env.getUser());
        this.remePassBox.setSelected(env.isRemePass());
        // The password is filled in only when it was remembered. Otherwise auto sign-in is cleared
        // in both the box and the settings, because it cannot work without a stored password.
        if (env.isRemePass()) {
            this.passwordField.setText(env.getPassword());
        } else {
            this.autoSignBox.setSelected(false);
            defm.setAutoSign(false);
        }
    }

}
