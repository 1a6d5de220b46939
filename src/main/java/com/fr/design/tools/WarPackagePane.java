package com.fr.design.tools;

import com.fr.base.FRContext;
import com.fr.dialog.BasicDialog;
import com.fr.dialog.BasicPane;
import com.fr.util.Utils;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * FineReport war package method.
 * There should be config item JAVA_HOME added into System Envs.ie /home/jdkxxx/
 */
public class WarPackagePane extends BasicPane {
    private JTextField outPathTextField;

    /**
     * Constructor.
     */

    public WarPackagePane() {
        this.initComponents();
    }

    private void initComponents() {
        this.setLayout(new FlowLayout(FlowLayout.LEFT));

        this.add(new JLabel("OutPut Path:"));

        outPathTextField = new JTextField("C:\\", 30);
        this.add(outPathTextField);

        JButton liveWebButton = new JButton("WAR");
        this.add(liveWebButton);

        liveWebButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    // A missing JAVA_HOME stops the action, but an exception here is only printed
                    // and packaging goes on.
                    String javaHome = Utils.getSystemEnvs().getProperty("JAVA_HOME");
                    if (javaHome == null) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //得到输出目录
                String outPath = outPathTextField.getText();
                if (outPath == null || outPath.trim().length() <= 0) {
                    return;
                }
                File outDir = new File(outPath.trim());
                if (!outDir.exists()) {
                    // Only a missing directory is created; an existing path is used as given, even
                    // if it is a file.
                    Utils.mkdirs(outDir);
                }
                // Each path is one argument of the command, so a path with spaces needs no quotes.
                String warName = outDir.getAbsolutePath() + File.separator + "WebReport.war";
                //工作目录
                String path = FRContext.getCurrentEnv().getPath();
                File envDir = new File(path);
                if (!envDir.exists()) {
                    return;
                }
                // The archive is built from the parent of the current environment path, so the
                // packed tree is one level above the working directory.
                String parentFile = envDir.getParentFile().getPath();
                String[] exe = {"jar", "cvf", warName, "-C", parentFile, "."};
                System.out.println("EXEC:" + String.join(" ", exe));
                try {
                     // The process is started and not waited on, so this returns before the war is
                     // written and its exit status is never read. Its output, read by nobody, is
                     // discarded, so a long listing can not fill a pipe and stop jar.
                     new ProcessBuilder(exe).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                } catch (Exception e) {
                    FRContext.getLogger().warning(e.getMessage());
                }
            }
        });
    }

    /**
     * Window.
     */
    public BasicDialog showWindow(Window window) {
        return super.showWindow(window, "War Package", 500, 100);
    }
}
