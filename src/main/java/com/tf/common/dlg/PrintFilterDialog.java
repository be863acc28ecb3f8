package com.tf.common.dlg;

import com.tf.common.filter.FilterStrings;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Asks whether to print through a print filter, with the filter's settings.
 */
public class PrintFilterDialog {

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
        int answer = JOptionPane.showConfirmDialog(parent,
                MessageFormat.format(FilterStrings.getString("IDS_DLG_PRINT_FILTER_CONFIRM"), filter),
                FilterStrings.getString("IDS_DLG_PRINT_FILTER_TITLE"), JOptionPane.OK_CANCEL_OPTION);
        return new PrintFilterDialog(loadSettings(filter), answer == JOptionPane.OK_OPTION);
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /** @return the settings: "range_type" ("All" or "User"), "ranges", "copies", "collate", "tofile" */
    public HashMap getSettings() {
        return settings;
    }

    /** @return the settings of the filter: all pages, one copy, collated, to the printer */
    public static HashMap loadSettings(String filter) {
        HashMap settings = new HashMap();
        settings.put("range_type", "All");
        settings.put("copies", Integer.valueOf(1));
        settings.put("collate", Boolean.TRUE);
        settings.put("tofile", Boolean.FALSE);
        return settings;
    }
}
