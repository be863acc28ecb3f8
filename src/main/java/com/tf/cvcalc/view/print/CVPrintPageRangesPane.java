package com.tf.cvcalc.view.print;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The page range part of the print dialog: all pages, or the pages from one number to another,
 * typed as "2-5" or "3".
 */
public class CVPrintPageRangesPane extends JPanel {

    /** The field of the page numbers. */
    final JTextField pageRangesField = new JTextField(8);

    /** The choice of the pages typed. */
    final AbstractButton rangeRadio = new JRadioButton(CVPrintPrinterPane.text("IDS_DLG_PRINT_PAGES"));

    private final JRadioButton allRadio = new JRadioButton(CVPrintPrinterPane.text("IDS_DLG_PRINT_ALL"));

    private int[] ranges = new int[0];

    public CVPrintPageRangesPane() {
        super(new GridLayout(2, 1));
        setBorder(BorderFactory.createTitledBorder(CVPrintPrinterPane.text("IDS_DLG_PRINT_RANGE")));
        ButtonGroup group = new ButtonGroup();
        group.add(allRadio);
        group.add(rangeRadio);
        rangeRadio.addActionListener(new RequestFocusListener(this));
        pageRangesField.addFocusListener(new PageRangesFocusHandler(this));
        add(allRadio);
        JPanel pages = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pages.add(rangeRadio);
        pages.add(pageRangesField);
        add(pages);
        refresh();
    }

    /** Chooses all pages again. */
    void refresh() {
        allRadio.setSelected(true);
        pageRangesField.setText("");
        ranges = new int[0];
    }

    /**
     * Reads the pages chosen.
     *
     * @throws NumberFormatException when the typed pages are no range of page numbers
     */
    void updateRanges() {
        if (!rangeRadio.isSelected()) {
            ranges = new int[0];
            return;
        }
        String[] ends = pageRangesField.getText().trim().split("\\s*-\\s*", -1);
        if (ends.length > 2) {
            throw new NumberFormatException(pageRangesField.getText());
        }
        int from = Integer.parseInt(ends[0]);
        int to = Integer.parseInt(ends[ends.length - 1]);
        if (from < 1 || to < from) {
            throw new NumberFormatException(pageRangesField.getText());
        }
        ranges = new int[to - from + 1];
        for (int i = 0; i < ranges.length; i++) {
            ranges[i] = from + i;
        }
    }

    /** @return the page numbers chosen, from 1; none for all pages */
    int[] getPageRanges() {
        return ranges;
    }
}
