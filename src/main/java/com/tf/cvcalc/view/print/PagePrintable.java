package com.tf.cvcalc.view.print;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * Printable object for sheet
 */
public class PagePrintable implements Printable {
    private int bookPageIndex;
    private int sheetIndex;
    private SheetPrinter owner;
    
    public PagePrintable(SheetPrinter owner, int sheetIndex, int bookPageIndex){
        this.owner = owner;
        this.sheetIndex = sheetIndex;
        this.bookPageIndex = bookPageIndex;
    }
    
    /**
     * Implementation of the interface Printable
     *
     */
    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
        // The pageIndex from the print system is not used. The page index fixed at construction
        // decides what is drawn, and printPage's result is the Printable status.
        return this.owner.printPage(g,  this.sheetIndex,  pf, this.bookPageIndex);
    } 
}
