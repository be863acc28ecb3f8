/*
 * Fills a combo box with the named paper sizes a print service reports, chooses its default, and
 * adds the chosen size to a print request. setService clears and refills the list, so it must run
 * for each new printer before applyTo. With no printer the list stays empty and applyTo adds
 * nothing.
 */
package com.tf.cvcalc.view.print;

import java.awt.BorderLayout;

import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The paper part of the print dialog: the paper sizes the printer takes.
 */
public class CVPrintPaperBoxPane extends JPanel {

    private final JComboBox<MediaSizeName> papers = new JComboBox<MediaSizeName>();

    public CVPrintPaperBoxPane() {
        super(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(CVPrintPrinterPane.text("IDS_DLG_PRINT_PAPER")));
        add(papers, BorderLayout.NORTH);
    }

    /** Lists the paper sizes of the printer, its default chosen. */
    void setService(PrintService service) {
        papers.removeAllItems();
        if (service == null) {
            return;
        }
        // The supported values come back as a plain Object. Only a Media array is read, and media
        // that are not MediaSizeName, such as trays, are skipped.
        Object supported = service.getSupportedAttributeValues(Media.class, null, null);
        if (supported instanceof Media[]) {
            for (Media media : (Media[]) supported) {
                if (media instanceof MediaSizeName) {
                    papers.addItem((MediaSizeName) media);
                }
            }
        }
        Object standard = service.getDefaultAttributeValue(Media.class);
        if (standard instanceof MediaSizeName) {
            // A default that is not in the list leaves the first added size chosen.
            papers.setSelectedItem(standard);
        }
    }

    void applyTo(PrintRequestAttributeSet attributes) {
        if (papers.getSelectedItem() != null) {
            attributes.add((MediaSizeName) papers.getSelectedItem());
        }
    }
}
