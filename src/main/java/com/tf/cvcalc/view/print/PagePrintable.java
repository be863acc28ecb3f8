package com.tf.cvcalc.view.print;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * Printable object for sheet
 */
public class PagePrintable implements Printable {
    private int sheetIndex;
    private int pageNumber;
    private SheetPrinter owner;
    
    public PagePrintable(SheetPrinter owner, int pageNumber, int sheetIndex){
        this.owner = owner;
        this.pageNumber = pageNumber;
        this.sheetIndex = sheetIndex;
    }
    
    /**
     * Implementation of the interface Printable
     *
     */
    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
        // The pageIndex from the print system is not used. The page number fixed at construction
        // decides what is drawn, and printPage's result is the Printable status.
        return this.owner.printPage(g,  this.pageNumber,  pf, this.sheetIndex);
    } 
}
