/*
 * Loads an XML Spreadsheet 2003 file into the book from a namespace-aware DOM. For each Worksheet
 * under the root, load makes a CalcSheet named by ss:Name, reads its Tables and then its hidden
 * state, and adds the sheet to the book. After all sheets are added, ExcelWorkbook's ActiveSheet
 * picks the active one. readTable walks Column, Row and Cell elements with running counters,
 * because ss:Index is optional and 1-based. progress rises once per Row element, matching
 * progressMaximum.
 */
package com.tf.cvcalc.ctrl.filter.xml;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.ctrl.filter.text.TextFilter;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.doc.filter.BookFilter;
import com.tf.cvcalc.doc.filter.FilterTypes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads an XML Spreadsheet 2003 file: each Worksheet becomes a sheet, with its column widths,
 * row heights and cells.
 */
public class XmlSpreadsheetFilter extends BookFilter {

    /**
     * Elements and attributes of the sheet data use this namespace; workbook and worksheet options
     * use X.
     */
    private static final String SS = "urn:schemas-microsoft-com:office:spreadsheet";

    private static final String X = "urn:schemas-microsoft-com:office:excel";

    public int getFilterId() {
        return FilterTypes.XML;
    }

    public void load() throws IOException {
        File file = source.getFile().getFile();
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // getChildren matches on namespace URI and local name, so without namespace awareness
            // no element would match.
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(file);
        } catch (ParserConfigurationException | SAXException e) {
            // Only parser setup and XML syntax errors are wrapped here; I/O errors from parse pass
            // through unchanged.
            throw new IOException(MessageResources.getString("ID_MSG_CANNOT_OPEN_FILE") + ": " + file.getName(), e);
        }
        // The maximum is at least 1 even when the document has no rows.
        progressMaximum = Math.max(1, document.getElementsByTagNameNS(SS, "Row").getLength());
        Element root = document.getDocumentElement();
        for (Element worksheet : getChildren(root, SS, "Worksheet")) {
            CalcSheet sheet = new CalcSheet(worksheet.getAttributeNS(SS, "Name"));
            for (Element table : getChildren(worksheet, SS, "Table")) {
                readTable(table, sheet);
            }
            for (Element options : getChildren(worksheet, X, "WorksheetOptions")) {
                for (Element visible : getChildren(options, X, "Visible")) {
                    String value = visible.getTextContent().trim();
                    // Only SheetHidden and SheetVeryHidden hide the sheet; any other value shows
                    // it, and a later Visible element overrides an earlier one.
                    sheet.setHidden(value.equals("SheetHidden") || value.equals("SheetVeryHidden"));
                }
            }
            book.addSheet(sheet);
        }
        for (Element workbook : getChildren(root, X, "ExcelWorkbook")) {
            for (Element active : getChildren(workbook, X, "ActiveSheet")) {
                // ActiveSheet is a 0-based index; values outside the added sheets are ignored.
                int index = Integer.parseInt(active.getTextContent().trim());
                if (index >= 0 && index < book.getSheetCount()) {
                    book.setActiveSheetIndex(index);
                }
            }
        }
    }

    private void readTable(Element table, CalcSheet sheet) {
        // The column, and below the row, that the next element without an ss:Index is for.
        int col = 0;
        for (Element column : getChildren(table, SS, "Column")) {
            // ss:Index is 1-based, and without it the column follows the previous one. For
            // example, Index="3" Span="1" sets columns 2 and 3, and the next element goes to 4.
            col = getInt(column, "Index", col + 1) - 1;
            int span = getInt(column, "Span", 0);
            if (column.hasAttributeNS(SS, "Width")) {
                int width = toPixels(column.getAttributeNS(SS, "Width"));
                // Widths past the sheet's column limit are dropped.
                for (int c = col; c <= col + span && c < CalcSheet.MAX_COLUMNS; c++) {
                    sheet.setColumnWidth(c, width);
                }
            }
            col += span + 1;
        }
        int row = 0;
        for (Element rowElement : getChildren(table, SS, "Row")) {
            // Rows follow the same index and span rules as columns.
            row = getInt(rowElement, "Index", row + 1) - 1;
            int span = getInt(rowElement, "Span", 0);
            if (rowElement.hasAttributeNS(SS, "Height")) {
                int height = toPixels(rowElement.getAttributeNS(SS, "Height"));
                for (int r = row; r <= row + span && r < CalcSheet.MAX_ROWS; r++) {
                    sheet.setRowHeight(r, height);
                }
            }
            // Each row restarts the cell count at its first column.
            col = 0;
            for (Element cellElement : getChildren(rowElement, SS, "Cell")) {
                col = getInt(cellElement, "Index", col + 1) - 1;
                for (Element data : getChildren(cellElement, SS, "Data")) {
                    TextFilter.setCell(sheet, row, col, toCell(data));
                }
                // A merged cell covers the columns after it.
                col += getInt(cellElement, "MergeAcross", 0) + 1;
            }
            // A spanned row also counts the rows it covers, so the next row lands after them.
            row += span + 1;
            progress++;
        }
    }

    private static Cell toCell(Element data) {
        String type = data.getAttributeNS(SS, "Type");
        String text = data.getTextContent();
        switch (type) {
        case "Number":
            try {
                // A Number keeps the parsed value together with its written text; text that does
                // not parse is kept as plain text.
                return new Cell(Double.valueOf(text.trim()), text);
            } catch (NumberFormatException e) {
                return new Cell(text, text);
            }
        case "Boolean":
            // Only "1" counts as true; any other text gives false.
            boolean value = text.trim().equals("1");
            return new Cell(value, value ? "TRUE" : "FALSE");
        default:
            // String, DateTime and Error: the text as written.
            return new Cell(text, text);
        }
    }

    /** @return the ss attribute as a whole number, or the given default where it is missing */
    private static int getInt(Element element, String name, int defaultValue) {
        String value = element.getAttributeNS(SS, name);
        // Used when the attribute is absent; a value that is not a whole number throws
        // NumberFormatException.
        return value.isEmpty() ? defaultValue : Integer.parseInt(value.trim());
    }

    /** @return a length in points as pixels */
    private static int toPixels(String points) {
        // Converts at 96 pixels per 72 points, so 15 pt becomes 20 px.
        return Math.round(Float.parseFloat(points.trim()) * 96 / 72);
    }

    private static List<Element> getChildren(Element parent, String namespace, String localName) {
        List<Element> children = new ArrayList<Element>();
        // Only direct children are matched, not deeper descendants.
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && namespace.equals(node.getNamespaceURI())
                    && localName.equals(node.getLocalName())) {
                children.add((Element) node);
            }
        }
        return children;
    }
}
