package com.tf.cvcalc.ctrl.filter.html;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.ctrl.filter.text.TextFilter;
import com.tf.cvcalc.doc.filter.BookFilter;
import com.tf.cvcalc.doc.filter.FilterTypes;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Reads the tables of an HTML file into a book of one sheet: the tables one below the other,
 * with an empty row between them.
 */
public class HtmlFilter extends BookFilter {

    public int getFilterId() {
        return FilterTypes.HTML;
    }

    public void load() throws IOException {
        File file = source.getFile().getFile();
        // With no charset named, jsoup takes the one of the meta tag, else UTF-8.
        Document document = Jsoup.parse(file, null);
        progressMaximum = Math.max(1, document.select("tr").size());
        CalcSheet sheet = new CalcSheet(TextFilter.getSheetName(file));
        // Cells covered by a cell that spans more than one row or column.
        Set<Long> covered = new HashSet<Long>();
        int row = 0;
        for (Element table : document.select("table")) {
            int start = row;
            // The row after the last one that a cell of this table reaches.
            int end = row;
            for (Element tr : table.select("tr")) {
                // Rows of a table inside this one are read with that table.
                if (tr.closest("table") != table) {
                    continue;
                }
                int col = 0;
                for (Element td : tr.children()) {
                    if (!td.nameIs("td") && !td.nameIs("th")) {
                        continue;
                    }
                    while (covered.contains(key(row, col))) {
                        col++;
                    }
                    int colspan = getSpan(td, "colspan");
                    int rowspan = getSpan(td, "rowspan");
                    for (int r = row; r < row + rowspan; r++) {
                        for (int c = col; c < col + colspan; c++) {
                            covered.add(key(r, c));
                        }
                    }
                    TextFilter.setCell(sheet, row, col, TextFilter.toCell(td.text()));
                    end = Math.max(end, row + rowspan);
                    col += colspan;
                }
                row++;
                end = Math.max(end, row);
                progress++;
            }
            if (end > start) {
                row = end + 1;
            }
        }
        book.addSheet(sheet);
    }

    private static long key(int row, int col) {
        return (long) row << 32 | col;
    }

    /** @return the span the attribute gives, 1 where it is missing or not a number */
    private static int getSpan(Element td, String attribute) {
        try {
            return Math.max(1, Integer.parseInt(td.attr(attribute).trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
