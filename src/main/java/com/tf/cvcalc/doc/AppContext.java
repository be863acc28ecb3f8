package com.tf.cvcalc.doc;

import com.tf.calc.view.ViewList;
import com.tf.cvcalc.view.AppSettings;

import java.nio.charset.Charset;

/**
 * What the application shares between its windows: the application itself and the encoding
 * chosen for text files.
 */
public class AppContext {

    private static final AppContext instance = new AppContext();

    private DocumentProperties documentProperties;

    private String encoding = Charset.defaultCharset().name();

    public static AppContext getInstance() {
        return instance;
    }

    public static AppSettings getApplication() {
        return AppSettings.getInstance();
    }

    /** @return the windows of the application */
    public static ViewList getViewList() {
        return new ViewList(AppSettings.getInstance());
    }

    /** @return the number of books open */
    public int getOpenBookCount() {
        return AppSettings.getInstance().getBookCount();
    }

    /** @return the properties that a program embedding the viewer gives the document; null, as none does */
    public DocumentProperties getDocumentProperties() {
        return documentProperties;
    }

    /** Sets what the program embedding the viewer tells of the document, such as "pdfFilePath". */
    public void setDocumentProperties(DocumentProperties documentProperties) {
        this.documentProperties = documentProperties;
    }

    /** @return the name of the encoding that text files are read with */
    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
}
