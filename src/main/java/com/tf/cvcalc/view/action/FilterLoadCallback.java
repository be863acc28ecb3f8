/*
 * Takes the import filter once it has finished reading, calls the opening action's onBookLoaded
 * hook, and packs the loaded workbook with its path, filter id, file and options into a
 * BookArguments map. It then queues a ShowBookTask so the Swing event thread shows that map in the
 * stored view. All fields are set once in the constructor.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.filter.xls.BiffFilter;
import com.tf.cvcalc.doc.BookArguments;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.doc.filter.BookFilter;
import com.tf.cvcalc.doc.filter.FilterSource;
import com.tf.cvcalc.doc.filter.ImportFilter;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.FilterListener;
import com.tf.io.XFile;

import javax.swing.SwingUtilities;

/**
 * Filter 가 문서를 다 읽으면 호출된다. import 된 문서를 UI 에 보여준다.
 */
class FilterLoadCallback implements FilterListener {
    
    private final DocumentView view;
    private final XFile file;
    private final boolean readOnly;
    private final String path;
    private final FilterSource filterSource;
    private final OpenAction openAction;
    
    FilterLoadCallback(OpenAction openAction, DocumentView view, XFile file, boolean readOnly, String path, FilterSource filterSource){
        this.openAction = openAction;
        this.view = view;
        this.file = file;
        this.readOnly = readOnly;
        this.path = path;
        this.filterSource = filterSource;
        
    }
    /**
     * Expects a BookFilter; any other ImportFilter makes the cast throw ClassCastException.
     */
    public void onFilterLoaded(ImportFilter filter) {
        openAction.onBookLoaded(view, file, readOnly);
        BookFilter importFilter = (BookFilter) filter;
        Workbook book = importFilter.getBook();
        BookArguments args = new BookArguments(book);
        args.put("String Path", path);
        args.put("int FilterID", importFilter.getFilterId());
        args.put("boolean Ignorable", false);
        args.put("xfile", file);
        
        // The ReadOnly key is added only when true, so it is absent for writable files.
        if (readOnly) {
            args.put("boolean ReadOnly", readOnly);
        }
        if (importFilter instanceof BiffFilter) {
            args.put("unsupported vector", ((BiffFilter)importFilter).getUnsupportedVector());
        }
        
        // The password entry is added only when the source has one.
        String password = filterSource.getPassword();
        if(password != null){
            args.put("file password", password);
        }
        // The book is shown later on the event thread instead of directly here.
        SwingUtilities.invokeLater(new ShowBookTask(this, args));
    }
    
    /**
     * Gives ShowBookTask access to the private view.
     */
    static DocumentView getView(FilterLoadCallback callback){
        return callback.view;
    }
}
