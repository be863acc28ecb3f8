/*
 * Builds the print-filter settings and lets the user change them. loadSettings fills a map of
 * defaults; showDialog shows those defaults in a modal confirm dialog, then writes the controls'
 * values back into the same map. The result holds that map and whether OK was pressed, and callers
 * read it through isConfirmed and getSettings.
 */
package com.tf.common.dlg;

import com.tf.common.filter.FilterStrings;
import com.tf.cvcalc.doc.util.StringUtil;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Asks for the settings of printing through a print filter: the pages, the copies, and whether
 * to write them to a file of the user's choice.
 */
public class PrintFilterDialog {

    /**
     * Raw map keyed by setting name. getSettings hands out this map itself, so a caller's changes
     * show in later reads.
     */
    private final HashMap settings;

    private final boolean confirmed;

    private PrintFilterDialog(HashMap settings, boolean confirmed) {
        this.settings = settings;
        this.confirmed = confirmed;
    }

    /**
     * @param filter the filter to print through
     * @param filters the filters registered
     * @return the dialog, closed, with the user's answer
     */
    public static PrintFilterDialog showDialog(JFrame parent, String filter, Vector filters) {
        // Begins from the defaults, so a key the dialog does not overwrite keeps its default; for
        // example, "range_type" stays "All" unless Pages is chosen.
        HashMap settings = loadSettings(filter);
        JRadioButton all = new JRadioButton(FilterStrings.getString("IDS_DLG_PRINT_FILTER_ALL"), true);
        JRadioButton pages = new JRadioButton(FilterStrings.getString("IDS_DLG_PRINT_FILTER_PAGES"));
        ButtonGroup range = new ButtonGroup();
        range.add(all);
        range.add(pages);
        // The page spinners run from 1 to 32767 and the copies spinner from 1 to 999, so these
        // values are never zero or negative.
        JSpinner from = new JSpinner(new SpinnerNumberModel(1, 1, 32767, 1));
        JSpinner to = new JSpinner(new SpinnerNumberModel(1, 1, 32767, 1));
        JSpinner copies = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
        JCheckBox collate = new JCheckBox(FilterStrings.getString("IDS_DLG_PRINT_FILTER_COLLATE"), true);
        JCheckBox toFile = new JCheckBox(FilterStrings.getString("IDS_DLG_PRINT_FILTER_TOFILE"));
        // The path field starts out showing the default file worked out by loadSettings.
        JTextField file = new JTextField((String) settings.get("file"), 30);

        JPanel panel = new JPanel(new GridLayout(0, 1, 0, 4));
        // The filter name is passed to the message pattern as its first argument.
        panel.add(new JLabel(MessageFormat.format(FilterStrings.getString("IDS_DLG_PRINT_FILTER_HINT"), filter)));
        panel.add(all);
        JPanel pageRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        pageRow.add(pages);
        pageRow.add(from);
        pageRow.add(new JLabel(FilterStrings.getString("IDS_DLG_PRINT_FILTER_TO")));
        pageRow.add(to);
        panel.add(pageRow);
        JPanel copyRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        copyRow.add(new JLabel(FilterStrings.getString("IDS_DLG_PRINT_FILTER_COPIES")));
        copyRow.add(copies);
        copyRow.add(collate);
        panel.add(copyRow);
        panel.add(toFile);
        panel.add(file);

        // Blocks until the dialog closes. Closing the window returns CLOSED_OPTION, which counts
        // as not confirmed.
        int answer = JOptionPane.showConfirmDialog(parent, panel, FilterStrings.getString("IDS_DLG_PRINT_FILTER_TITLE"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // The map is updated whatever the answer; the confirmed flag alone records whether OK was
        // pressed.
        if (pages.isSelected()) {
            settings.put("range_type", "User");
            // The spinners hold Integers, so pages 3 to 7 give "3-7".
            settings.put("ranges", from.getValue() + "-" + to.getValue());
        }
        settings.put("copies", copies.getValue());
        settings.put("collate", collate.isSelected());
        settings.put("tofile", toFile.isSelected());
        // When "to file" is unticked, "file" keeps its default path.
        if (toFile.isSelected()) {
            settings.put("file", file.getText());
        }
        return new PrintFilterDialog(settings, answer == JOptionPane.OK_OPTION);
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * @return the settings: "range_type" ("All" or "User"), "ranges" ("from-to"), "copies",
     *         "collate", "tofile" and "file", the file written
     */
    public HashMap getSettings() {
        return settings;
    }

    /**
     * @return the settings of the filter: all pages, one copy, collated, written next to the
     *         active book under its name, or in the home folder
     */
    public static HashMap loadSettings(String filter) {
        HashMap settings = new HashMap();
        settings.put("range_type", "All");
        settings.put("copies", Integer.valueOf(1));
        settings.put("collate", Boolean.TRUE);
        settings.put("tofile", Boolean.FALSE);
        DocumentView view = ActiveFrameRegistry.getActiveView();
        // With no active view, no arguments or no "String Path" entry, the path is null and the
        // home folder is used.
        String path = view == null || view.getBookView().getArguments() == null ? null
                : view.getBookView().getArguments().getString("String Path", null);
        File file = path == null || !StringUtil.isLocalFile(path) ? new File(System.getProperty("user.home"), "print")
                : new File(path);
        String name = file.getName().contains(".") ? file.getName().substring(0, file.getName().lastIndexOf('.')) : file.getName();
        // getAbsoluteFile gives a relative path a parent folder, since getParentFile alone returns
        // null for a bare name.
        settings.put("file", new File(file.getAbsoluteFile().getParentFile(), name + "." + filter.toLowerCase()).getPath());
        return settings;
    }
}
