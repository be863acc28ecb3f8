package com.tf.cvcalc.doc.filter;

import com.tf.cvcalc.ctrl.filter.html.HtmlFilter;
import com.tf.cvcalc.ctrl.filter.text.TextFilter;
import com.tf.cvcalc.ctrl.filter.xls.BiffFilter;
import com.tf.cvcalc.ctrl.filter.xml.XmlSpreadsheetFilter;

/**
 * Creates the import filter for a type number of {@link FilterTypes}.
 */
public class FilterFactory {

    /**
     * @throws IllegalArgumentException for a type that no filter reads
     */
    public ImportFilter createFilter(int type) {
        switch (type) {
        case FilterTypes.XLS:
        case FilterTypes.XLSX:
            return new BiffFilter(type);
        case FilterTypes.HTML:
            return new HtmlFilter();
        case FilterTypes.XML:
            return new XmlSpreadsheetFilter();
        case FilterTypes.CSV:
            return new TextFilter(type, ',');
        case FilterTypes.TEXT:
            return new TextFilter(type, '\t');
        default:
            throw new IllegalArgumentException("Unknown filter type: " + type);
        }
    }
}
