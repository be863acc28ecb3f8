/*
 * Shows a titled pair of exclusive radio buttons for colour and monochrome, keeps the choice as
 * the string colorMode, and turns that choice into a Chromaticity print attribute. setService is
 * called with the chosen printer to enable or disable the colour button. Later, applyTo adds the
 * matching attribute to a request set, but only where the printer takes the Chromaticity category
 * at all.
 */
package com.tf.cvcalc.view.print;

import java.awt.GridLayout;

import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The colour part of the print dialog: colour or monochrome, where the printer offers colour.
 */
public class CVPrintColorPane extends JPanel {

    /** "Color" or "Monochrome". */
    String colorMode = "Color";

    private final JRadioButton color = new JRadioButton(CVPrintPrinterPane.text("IDS_DLG_PRINT_COLOR"), true);

    private final JRadioButton monochrome = new JRadioButton(CVPrintPrinterPane.text("IDS_DLG_PRINT_MONOCHROME"));

    public CVPrintColorPane() {
        super(new GridLayout(1, 2));
        setBorder(BorderFactory.createTitledBorder(CVPrintPrinterPane.text("IDS_DLG_PRINT_COLOR_MODE")));
        ButtonGroup group = new ButtonGroup();
        group.add(color);
        group.add(monochrome);
        color.addActionListener(new ColorActionListener(this));
        monochrome.addActionListener(new MonochromeActionListener(this));
        add(color);
        add(monochrome);
    }

    /** Offers colour when the printer prints it. */
    void setService(PrintService service) {
        // With null flavor and attributes, the query asks about the service in general. A null
        // service counts as one without colour.
        boolean colour = service != null && service.isAttributeValueSupported(Chromaticity.COLOR, null, null);
        color.setEnabled(colour);
        // Without colour the choice is forced to monochrome. colorMode is set by hand here because
        // setSelected fires no action event, so applyTo would otherwise still ask for colour.
        if (!colour) {
            monochrome.setSelected(true);
            colorMode = "Monochrome";
        }
    }

    void applyTo(PrintService service, PrintRequestAttributeSet attributes) {
        if (service != null && service.isAttributeCategorySupported(Chromaticity.class)) {
            attributes.add("Color".equals(colorMode) ? Chromaticity.COLOR : Chromaticity.MONOCHROME);
        }
    }
}
