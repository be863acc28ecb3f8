/*
 * Holds a combo box of print services and a print-to-file check box, and hands each printer choice
 * on to the owning PrintDialog. setServices fills the list, and each change of selection fires the
 * combo's action listener, which forwards the service to the dialog. setDialog must therefore come
 * first for a choice to reach the dialog. The static text method looks up the localized strings
 * that every print pane uses.
 */
package com.tf.cvcalc.view.print;

import com.tf.common.i18n.LocaleManager;
import com.tf.common.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.print.PrintService;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * The printer part of the print dialog: the printer to print with, and whether to print to a
 * file instead.
 */
public class CVPrintPrinterPane extends JPanel {

    /** True while "print to file" is checked. */
    boolean printToFile;

    private final JComboBox<PrintService> printers = new JComboBox<PrintService>();

    private PrintDialog dialog;

    public CVPrintPrinterPane() {
        super(new BorderLayout(6, 4));
        setBorder(BorderFactory.createTitledBorder(text("IDS_DLG_PRINT_PRINTER")));
        // Shows each service by its name rather than by its toString. Other values, such as null
        // for an empty list, pass through unchanged.
        printers.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
                    boolean focus) {
                return super.getListCellRendererComponent(list, value instanceof PrintService ? ((PrintService) value).getName()
                        : value, index, selected, focus);
            }
        });
        // removeAllItems and addItem change the selection and so fire this listener too, which is
        // why both the dialog and the selection are checked for null.
        printers.addActionListener(e -> {
            if (dialog != null && getSelectedService() != null) {
                dialog.setService(getSelectedService());
            }
        });
        JCheckBox toFile = new JCheckBox(text("IDS_DLG_PRINT_PRINTTOFILE"));
        toFile.addItemListener(new PrinterCheckListener(this));
        JLabel name = new JLabel(text("IDS_DLG_PRINT_PRINTER_NAME"));
        name.setLabelFor(printers);
        add(name, BorderLayout.WEST);
        add(printers, BorderLayout.CENTER);
        add(toFile, BorderLayout.SOUTH);
    }

    /** @return a text of the print dialog */
    static String text(String key) {
        // The bundle is looked up with this class's loader and the current locale on every call,
        // so a locale change shows in panes built afterwards.
        return ResourceLoader.getInstance("com.tf.common.dlg.resources.TFDlgsResource", LocaleManager.getLocale(),
                CVPrintPrinterPane.class.getClassLoader()).getString(key);
    }

    void setDialog(PrintDialog dialog) {
        this.dialog = dialog;
    }

    /** Lists the printers, the given one chosen. */
    void setServices(PrintService chosen, PrintService[] services) {
        printers.removeAllItems();
        for (PrintService service : services) {
            printers.addItem(service);
        }
        // A null choice keeps the selection addItem made, which is the first service.
        if (chosen != null) {
            printers.setSelectedItem(chosen);
        }
    }

    boolean isPrintToFile() {
        return printToFile;
    }

    PrintService getSelectedService() {
        return (PrintService) printers.getSelectedItem();
    }
}
