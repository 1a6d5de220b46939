/*
 * A modal dialog lets the user pick one of the designer's runtime envs and sign in to it, and is
 * raised again when a remote env's server session has ended. signInAgain finds the env's name in
 * DesignerEnvManager, builds the dialog over the designer frame and preselects that name with
 * populate. The combo box listener runs updatePanel, which sets selectedEnv and shows user and
 * password rows only for a RemoteEnv. The Sign In button runs signIn, which reads selectedEnv and
 * lastSelectedEnv; on success it switches the designer to the env and closes through doOK.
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
import com.fr.design.mainframe.DesignerContext;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This panel need users to supply username, password to sign in FR server.
 */
public class ReSignInDialog extends BaseDialog {
    /**
     * Env looked up by the name chosen in the combo box; it is null until updatePanel runs or when
     * the name is unknown, and signIn refuses to go on while it is null.
     */
    private Env selectedEnv;
    /**
     * Seeded by the first updatePanel call, then set to selectedEnv on every signIn attempt;
     * signIn signs out of it first when it is a RemoteEnv.
     */
    private Env lastSelectedEnv;
    private EnvComboBoxPanel envListComboBox;
    private JTextField userTextField;
    private JLabel userLabel;
    private JPasswordField passwordField;
    private JLabel passLabel;

    /**
     * Only builds the dialog and does not show it; a Frame parent uses the Frame constructor, and
     * any other window is cast to Dialog.
     */
    public static ReSignInDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new ReSignInDialog((Frame) window);
        } else {
            return new ReSignInDialog((Dialog) window);
        }
    }

    /**
     * Asks the user to sign in again to the remote env, whose session on the server has ended: the
     * dialog opens over the designer's window on the event thread (the caller waits for it when
     * called from another thread).
     *
     * @return true when the user signed in again; false when he cancelled or the env is not one of
     *         the designer's envs
     */
    public static boolean signInAgain(final RemoteEnv env) {
        // Off the event thread, the method reruns itself on the event thread through
        // invokeAndWait. It reads the answer from a one-element array, because the anonymous
        // Runnable cannot assign a local; if invokeAndWait throws, the array still holds false.
        if (!SwingUtilities.isEventDispatchThread()) {
            final boolean[] signedIn = new boolean[1];
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        signedIn[0] = signInAgain(env);
                    }
                });
            } catch (Exception e) {
                FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
            }
            return signedIn[0];
        }
        DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
        // Matches the env by identity (==), so the caller must pass the very instance the manager
        // holds; the first matching name opens the dialog.
        for (Iterator<String> it = envManager.getEnvNameIterator(); it.hasNext();) {
            String name = it.next();
            if (envManager.getEnv(name) == env) {
                ReSignInDialog dialog = showWindow(DesignerContext.getDesignerFrame());
                dialog.populate(name);
                dialog.setVisible(true);
                // Of this dialog's own code, only signIn calls doOK, and only after a successful
                // sign-in; Cancel goes through doClose instead.
                return dialog.getReturnValue() == OK_OPTION;
            }
        }
        return false;
    }

    private ReSignInDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private ReSignInDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    @Override
    protected void processWindowEvent(WindowEvent windowEvent) {
        // Dropping WINDOW_CLOSING leaves Sign In or Cancel as the only ways to end the modal
        // dialog.
        if (windowEvent.getID() == WindowEvent.WINDOW_CLOSING) {
            // closing via the window frame is ignored
        } else {
            super.processWindowEvent(windowEvent);
        }
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        
        setIconImage(BaseUtils.readImage("/com/fr/design/images/server/change.png"));

        JPanel jPanel = (JPanel) getContentPane();
        jPanel.setLayout(new BorderLayout());

        // env, user and password rows
        Component[][] comps = new Component[][]{
                new Component[]{GUICoreUtils.createBorderPane(new JLabel(Inter.getLocText("Utils-Report_Runtime_Env") + ":"), BorderLayout.EAST),
                        envListComboBox = new EnvComboBoxPanel()},
                new Component[]{GUICoreUtils.createBorderPane(userLabel = new JLabel(Inter.getLocText("Username") + ":"), BorderLayout.EAST),
                        userTextField = new JTextField()},
                new Component[]{GUICoreUtils.createBorderPane(passLabel = new JLabel(Inter.getLocText("Password") + ":"), BorderLayout.EAST),
                        passwordField = new JPasswordField()}
        };
        jPanel.add(TableLayouts.createTableLayoutPane(comps, new double[]{-2.0, -2.0,
                        -2.0}, new double[]{-2.0, -1.0}),
                BorderLayout.CENTER);


        // Every selection change reruns updatePanel, which clears whatever user and password the
        // user had typed.
        envListComboBox.addComboBoxActionListener(new ActionListener() {
            /**
             * change the panel.
             */
            public void actionPerformed(ActionEvent e) {
                String envName = envListComboBox.getSelectedItem();
                updatePanel(envName);
            }
        });


        JPanel bp = new JPanel();
        jPanel.add(bp, BorderLayout.SOUTH);
        bp.setLayout(new FlowLayout(FlowLayout.LEFT, 100, 4));
        JPanel jp = new JPanel();
        bp.add(jp);
        jp.setLayout(new GridLayout(1, 2, 4, 2));

        // ok
        JButton okButton = new JButton(Inter.getLocText("Sign_In"));
        jp.add(okButton);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                signIn();
            }
        });

        // cancel
        JButton cancelButton = new JButton(Inter.getLocText("Cancel"));
        jp.add(cancelButton);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doClose();
            }
        });

        this.setTitle(Inter.getLocText("Sign_In"));
        // 330 by 100 fits the env row alone; updatePanel grows the height to 160 when it shows the
        // credential rows.
        this.setSize(330, 100);
        this.setModal(true);

        GUIUtils.centerWindow(this);
    }

    private void signIn() {
        if (this.selectedEnv == null) {
            errorMessage("A Runtime Env is needed.");
            return;
        }

        boolean success = false;
        // sign out of the previously selected remote env first
        if(lastSelectedEnv instanceof RemoteEnv){
            RemoteEnv lastEnv = (RemoteEnv)lastSelectedEnv;
            try {
                lastEnv.signOut();
            } catch (Exception e) {
                FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
                errorMessage(e.getMessage());
            }
        }
        // Recorded before the attempt, so even after a failed sign-in this env is the one signed
        // out next time.
        lastSelectedEnv = selectedEnv;
        // An env that is neither LocalEnv nor RemoteEnv leaves success false, so the dialog stays
        // open with no message.
        if (selectedEnv instanceof LocalEnv) {
            // if local env,just check whether environment valid
            try {
                LocalEnv local = (LocalEnv) selectedEnv;
                DesignUtils.checkLocalEnv(local);
                success = true;
            } catch (Exception e) {
                FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
                errorMessage(e.getMessage());
            }
        } else if (selectedEnv instanceof RemoteEnv) {
            // if remote env,sign in env with user password
            String user = userTextField.getText();
            // getPassword returns a char array, which is turned into a String for setPassword.
            String password = new String(passwordField.getPassword());
            RemoteEnv remote = (RemoteEnv) selectedEnv;
            remote.setUser(user);
            remote.setPassword(password);
            try {
                remote.signIn();
                success = true;
            } catch (Exception e) {
                FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
                errorMessage(e.getMessage());
            }
        }

        if(success){
            // switch
            DesignUtils.switchToEnv(selectedEnv);
            doOK();
        }
    }

    /**
     * close
     */
    public void doClose() {
        // Hides and disposes without calling doOK.
        setVisible(false);
        this.dispose();
    }

    private void errorMessage(String errorMsg) {
        JOptionPane.showMessageDialog(this, errorMsg);
    }

    /**
     * Only selects the name in the combo box; the credential rows and selectedEnv are set by
     * updatePanel when the combo box listener runs.
     */
    public void populate(String envName) {
        envListComboBox.setSelectedItem(envName);
    }

    /**
     * update the panel
     */
    private void updatePanel(String envName) {
        // Hiding and clearing first means a local env never shows stale credentials from a remote
        // env that was picked before it.
        userTextField.setVisible(false);
        passwordField.setVisible(false);
        userLabel.setVisible(false);
        passLabel.setVisible(false);
        
        userTextField.setText("");
        passwordField.setText("");
        setSize(330, 100);

        this.selectedEnv = DesignerEnvManager.getEnvManager().getEnv(envName);
        // Seeded only once, so that signIn signs out of the env last signed into and not out of
        // every item the user browsed past.
        if(lastSelectedEnv == null){
            lastSelectedEnv = this.selectedEnv;
        }
        // A local env, or an unknown name that yields null, returns here with the rows hidden and
        // the dialog at 330 by 100.
        if (!(this.selectedEnv instanceof RemoteEnv)) {
        	return;
        }
        userTextField.setEnabled(true);
        passwordField.setEnabled(true);
        
        userTextField.setVisible(true);
        passwordField.setVisible(true);
        userLabel.setVisible(true);
        passLabel.setVisible(true);
        setSize(330, 160);

        RemoteEnv remote = (RemoteEnv) this.selectedEnv;
        // Prefilled with the remote env's stored credentials, so the user can often just press
        // Sign In.
        userTextField.setText(remote.getUser());
        passwordField.setText(remote.getPassword());
    }

}
