/*
 * Opens Swing windows to try out the name-list widgets by hand. main builds a frame whose centre
 * holds a JControlPane, fed by three creators and an UpdatePane that prints the NameObject it is
 * given. editableJList instead shows a JNameEdList of three fixed name/value pairs along the west
 * edge. Each builder makes its own frame with a BorderLayout content pane, and closing it exits
 * the JVM.
 */
package com.fr.design.gui.controlpane;

import com.fr.base.Nameable;
import com.fr.design.data.source.UpdatePane;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.xlist.JNameEdList;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

public class JControlPaneTest {

    public JControlPaneTest() {

    }

    public static void main(String[] args) {
        controlPane();
    }

    private static void editableJList() {
        JFrame frame = new JFrame();
        JPanel panel = (JPanel) frame.getContentPane();
        panel.setLayout(new BorderLayout());

        NameObject[] no = new NameObject[]{new NameObject("abc", new Integer(0)), new NameObject("bbs", new Integer(1)), new NameObject("nbc", new Integer(2))};
        JList list = new JNameEdList(no);

        // Width is fixed at 100 pixels, while the height comes from getHeight, which is still zero
        // because the frame has not been laid out yet.
        list.setPreferredSize(new Dimension(100, list.getHeight()));
        panel.add(list, BorderLayout.WEST);

        frame.setSize(300, 400);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }

    private static void controlPane() {
        JFrame frame = new JFrame();
        JPanel panel = (JPanel) frame.getContentPane();
        panel.setLayout(new BorderLayout());

        UpdatePane updatePane = new UpdatePane() {

            public void populate(Object object) {
                // The cast assumes every object passed in is a NameObject; anything else throws
                // ClassCastException.
                NameObject no = (NameObject) object;
                System.out.println("Name: " + no.getName() + "\tOb: " + no.getObject());
            }

            // update does nothing here, so only populate produces output.
            public void update() {
            }
        };

        // Each creator pairs a label from menuName with a factory for a new NameObject holding a
        // distinct Integer (1, 2 or 3), so the printed Ob value shows which creator made an item.
        JControlPane controlPane = new JControlPane(new NameableCreator[]{
                new AbstractNameableCreator() {

                    @Override
                    public Nameable createNameable() {
                        return new NameObject("", new Integer(1));
                    }

                    @Override
                    public String menuName() {
                        return "abc";
                    }
                },

                new AbstractNameableCreator() {

                    @Override
                    public Nameable createNameable() {
                        return new NameObject("", new Integer(2));
                    }

                    @Override
                    public String menuName() {
                        return "bbs";
                    }
                },

                new AbstractNameableCreator() {

                    @Override
                    public Nameable createNameable() {
                        return new NameObject("", new Integer(3));
                    }

                    @Override
                    public String menuName() {
                        return "ccd";
                    }
                }
        }, updatePane, null);

        panel.add(controlPane, BorderLayout.CENTER);
        frame.setSize(300, 400);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Visibility is set last so the frame first appears with its size and contents already in
        // place.
        frame.setVisible(true);
    }
}
