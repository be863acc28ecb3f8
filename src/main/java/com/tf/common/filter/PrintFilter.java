package com.tf.common.filter;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.tf.common.font.FontManager;
import com.tf.cvcalc.ctrl.filter.CalcFilterTarget;
import com.tf.cvcalc.view.BookView;
import com.tf.io.custom.CustomIOException;

import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Exports printed pages to a PDF document, each page as the printer would get it.
 */
public class PrintFilter {

    private final OutputStream out;

    private final String path;

    private final boolean overwrite;

    private final Book book;

    /** Exports to the stream, which stays open. */
    public PrintFilter(OutputStream out, Book book) {
        this.out = out;
        this.path = null;
        this.overwrite = true;
        this.book = book;
    }

    /**
     * Exports to a file.
     *
     * @param saveToFile not read: this form always writes the file
     * @param overwrite true to replace a file that is there, false to leave it and export nothing
     */
    public PrintFilter(String path, Book book, boolean saveToFile, boolean overwrite) {
        this.out = null;
        this.path = path;
        this.overwrite = overwrite;
        this.book = book;
    }

    /**
     * @param target the pages, told which page is being exported, or null
     * @param view the view printed
     * @return true when the document was written
     */
    public boolean export(FontManager fonts, CalcFilterTarget target, BookView view) throws CustomIOException {
        if (path != null && !overwrite && new File(path).exists()) {
            return false;
        }
        try (OutputStream file = path == null ? null : new FileOutputStream(path)) {
            Document document = new Document();
            PdfWriter writer = PdfWriter.getInstance(document, path == null ? out : file);
            writer.setCloseStream(path != null);
            for (int i = 0; i < book.getNumberOfPages(); i++) {
                PageFormat format = book.getPageFormat(i);
                float width = (float) format.getWidth();
                float height = (float) format.getHeight();
                document.setPageSize(new Rectangle(width, height));
                if (i == 0) {
                    document.open();
                } else {
                    document.newPage();
                }
                if (target != null) {
                    target.setPageNumber(i + 1);
                }
                PdfContentByte content = writer.getDirectContent();
                Graphics2D g = content.createGraphics(width, height, fonts.getFontMapper());
                try {
                    book.getPrintable(i).print(g, format, i);
                } finally {
                    g.dispose();
                }
            }
            if (document.isOpen()) {
                document.close();
            }
            return book.getNumberOfPages() > 0;
        } catch (IOException | DocumentException | PrinterException e) {
            throw new CustomIOException(e.getMessage());
        }
    }
}
