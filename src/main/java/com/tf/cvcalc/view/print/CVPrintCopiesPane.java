package com.tf.cvcalc.view.print;

import com.tf.cvcalc.view.dlg.PageIconPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.SheetCollate;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The copies part of the print dialog: how many copies, and whether they are collated, with a
 * picture of the order the pages come out in.
 */
public class CVPrintCopiesPane extends JPanel {

    /** True while the copies are collated. */
    boolean collate = true;

    /** The picture of the page order. */
    final PageIconPanel collatePreview = new PageIconPanel();

    private final JSpinner copies = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));

    private final JCheckBox collateBox = new JCheckBox(CVPrintPrinterPane.text("IDS_DLG_PRINT_COLLATE"));

    public CVPrintCopiesPane() {
        super(new BorderLayout(4, 4));
        setBorder(BorderFactory.createTitledBorder(CVPrintPrinterPane.text("IDS_DLG_PRINT_COPIES")));
        JPanel count = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        JLabel label = new JLabel(CVPrintPrinterPane.text("IDS_DLG_PRINT_NUMBER_OF_COPIES"));
        label.setLabelFor(copies);
        count.add(label);
        count.add(copies);
        collatePreview.setPreferredSize(new Dimension(170, 50));
        collateBox.addItemListener(new CollateItemListener(this));
        add(count, BorderLayout.NORTH);
        add(collatePreview, BorderLayout.CENTER);
        add(collateBox, BorderLayout.SOUTH);
        refresh();
    }

    /** Back to one collated copy. */
    void refresh() {
        copies.setValue(1);
        collateBox.setSelected(true);
        collate = true;
        collatePreview.setCollate(true);
    }

    void applyTo(PrintRequestAttributeSet attributes) {
        attributes.add(new Copies(getCopies()));
        attributes.add(collate ? SheetCollate.COLLATED : SheetCollate.UNCOLLATED);
    }

    int getCopies() {
        return (Integer) copies.getValue();
    }

    boolean isCollate() {
        return collate;
    }
}
