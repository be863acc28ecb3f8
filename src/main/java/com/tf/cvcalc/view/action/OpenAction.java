package com.tf.cvcalc.view.action;

import com.tf.calc.editor.CalcApplet;
import com.tf.calc.view.CalcView;
import com.tf.common.control.impl.AppletFileDialogFactory;
import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.control.impl.SwingFileDialog;
import com.tf.common.control.MessageBox;
import com.tf.common.manager.DocumentManager;
import com.tf.common.util.AppEnvironment;
import com.tf.common.util.CustomPathUtil;
import com.tf.common.util.FileFormatUtil;
import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.CalcControl;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.doc.filter.FilterFactory;
import com.tf.cvcalc.doc.filter.FilterSource;
import com.tf.cvcalc.doc.filter.FilterTypes;
import com.tf.cvcalc.doc.filter.ImportFilter;
import com.tf.cvcalc.doc.util.StringUtil;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.AppSettings;
import com.tf.cvcalc.view.Alerts;
import com.tf.cvcalc.view.BookCloseEvent;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.FileDialogOptions;
import com.tf.cvcalc.view.LoaderThread;
import com.tf.cvcalc.view.chart.util.ChartUtil;
import com.tf.cvcalc.view.filter.html.read.HtmlDetector;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.BookFocusCheck;
import com.tf.cvcalc.view.ui.InverseStateAction;
import com.tf.cvcalc.view.ui.TimerStateAction;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.CustomIOException;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * 이 액션은 사용자로부터 열고자 하는 파일을 입력받고 어떤 종류의 필터를 이용해서 파일을 읽어올 지 결정해서 
 * 해당 필터를 이용해서 파일을 읽어들인다.
 * 
 * @see ActionBase
 */
public class OpenAction extends ActionBase {
    
    /** Action Key */
    public final static String NAME = "file/open";
    
    /** Action 실행기 */
    public final static OpenAction INSTANCE = new OpenAction(NAME, new ActionCondition[] {
        InverseStateAction.instance, TimerStateAction.instance, BookFocusCheck.INSTANCE, CalcControl.INSTANCE });

    /** 열기 다이얼로그에서 선택되어진 필터의 인덱스 */
    private int dialogFilterIndex;
    
    /**
     * 생성자
     * 
     * @param name   액션 key
     * @param conditions 조건들의 배열
     */
    protected OpenAction(String name, ActionCondition[] conditions){
        super(name, conditions);
        // The dialog starts on the XLS filter until a later open stores the filter the user
        // picked.
        dialogFilterIndex = FileDialogOptions.indexOf(FileDialogOptions.XLS);
    }
    
    /**
     * 아이콘의 이미지 경로를 구한다.
     * 
     * @return   이미지 파일의 경로
     */
    protected String getIconPath() {
        return "com/tf/common/images/common_Open_18.png";
    }

    /**
     * 도움말 패널에 나오는 설명을 구한다.
     * 
     * @return 도움말 설명 Message 를 담고 있는 IResource key 값
     * 
     * @see com.tf.cvcalc.doc.MessageResources
     */
    protected String getLongDescription() {
        return MessageResources.getString("ID_LONG_DESCRIPTION_OPEN");
    }

    /**
     * 실행 아이콘 위로 마우스 커서가 가져가면 나오는 텍스트를 구한다.
     * 
     * @return  아이콘 설명 Message 를 담고 있는 IResource key 값
     * 
     * @see com.tf.cvcalc.doc.MessageResources
     */
    protected String getTooltip() {
        return MessageResources.getString("ID_TOOLTIP_OPEN");
    }
    
    /**
     * 메뉴 항목의 단축키 Ascii 값을 구한다.
     * 
     * @return Ascii 값
     */
    protected int getMnemonic() {
        // The resource string must not be empty, since its first character is the mnemonic.
        return MessageResources.getString("ID_MNEMONIC_MENU_FILE_OPEN").charAt(0);
    }
    
    /**
     * 메뉴 항목의 이름을 구한다.
     * 
     * @return 메뉴 항목의 이름
     */
    protected String getMenuString() {
        return MessageResources.getString("ID_MENU_STRING_OPEN");
    }
    
    /**
     * 이 액션은 항상 실행할 수 있다.
     * 
     * @return   항상 활성 해야하는지 여부
     */
    @Override
    public boolean isAlwaysEnabled() {        
        return true;
    }
    
    /**
     * Action 실행기, 실제로 액션이 처리할 작업은 이 곳에서 실행된다.
     * 
     * @param ev ActionAvent
     */
    public void actionPerformed(ActionEvent ev) {
        DocumentView view = ActiveFrameRegistry.getActiveView();
        if (view == null) {
            return;
        }
        AppSettings app = view.getApplication();

        // In single book mode the current book must agree to close first. A listener can cancel
        // through the event, and then nothing opens.
        if (Alerts.isSingleBookMode()) {
            BookCloseEvent bce = new BookCloseEvent(this, "beforeBookClose", null, null);
            view.propertyChange(bce);
            // 닫기가 취소되었으면 파일을 열지 않는다.
            if (bce.isCancelled()) {
                return;
            }
        }
        String title = MessageResources.getString("ID_MENU_STRING_OPEN");
        // The view is cast to Component, so every DocumentView passed here must be one.
        IFileDialog dialog = FileDialogFactory.createDialog((Component) view, title, FileDialog.LOAD);

        // 파일 다이얼로그의 필터들을 만들고 이전 작업에서 선택된 '필터 인덱스'를 설정한다.
        dialog.setFilters(createOptions((CalcView) view).getFilters(), dialogFilterIndex);
        // "RecentDirectory" is written after each successful selection. When it is unset, the
        // default directory is used.
        String recentDir = (String) app.getProperty("RecentDirectory");
        
        //recentDir 가 null이면 기본 디렉토리를 사용한다.
        if(recentDir == null) {
        	recentDir = com.tf.common.filesystem.util.FileSystemUtil.getDefaultDirectory();
		}
        
        dialog.setDirectory(recentDir);
        
        handleDialogResult(app, dialog);
    }
    
    /**
     * The order of add calls decides the filter indexes, and the remembered dialogFilterIndex
     * refers to that order. TEXT is added last, so leaving it out for CalcApplet views shifts no
     * other index.
     */
    public FileDialogOptions createOptions(CalcView calcView){
        FileDialogOptions result = new FileDialogOptions();
        
        result.add(FileDialogOptions.ALL_SUPPORTED);
        result.add(FileDialogOptions.XLS);
        result.add(FileDialogOptions.XLSX);
        result.add(FileDialogOptions.HTML);
        result.add(FileDialogOptions.XML);
        result.add(FileDialogOptions.CSV);
        
        if(!(calcView instanceof CalcApplet)){
            result.add(FileDialogOptions.TEXT);
        }
        
        return result;
    }
    
    /**
     * Reads the selection after setVisible returns. A result of 0 with a non-null file counts as a
     * confirmed pick.
     */
    private void handleDialogResult(AppSettings app, IFileDialog dialog){

        // 입력받은 파일 다이얼로그를 화면에 나타낸다.
        dialog.setVisible(true);

        // 다이얼로그가 끝나고 사용자가 어떤 파일 하나를 선택했다면, 그 파일의
        // 경로명을 구한다.
        String filename = null;

        // 브라우저에서 이 부분을 호출하면, 파일 이름이 dialog.getFile에도 nul이 아닌
        // 값으로 들어는 있지만 dialog.getDirectory에는 nul 값이 들어 있다. 이 코드는
        // 이 문제를 방지하기 위한 것이다.
        if (dialog.getResult() == 0 && dialog.getFile() != null && dialog.getDirectory() == null
                && (dialog instanceof SwingFileDialog)) {
            filename = ((SwingFileDialog) dialog).getSelectedFile().getAbsolutePath();
        } else {
            if (dialog.getResult() == 0 && dialog.getFile() != null && dialog.getDirectory() != null) {
                // The directory and file are joined as they are, which relies on getDirectory
                // ending with a separator.
                filename = (new StringBuffer()).append(dialog.getDirectory()).append(dialog.getFile()).toString();
            }
        }

        // Cancelled or incomplete selections stop here. The filter index is then not saved.
        if (filename == null) {
            return;
        }

        // 작업 디렉토리를 설정해 놓았다가, 나중에 다이얼로그가 처음 표시될 때에
        // 보여줄 수 있도록 한다.
        app.setProperty("RecentDirectory", new java.io.File(filename).getParent());

        DocumentView view = ActiveFrameRegistry.getActiveView();
        // In single book mode, the custom file system entry of the book being replaced is dropped.
        if (Alerts.isSingleBookMode() && view.getBook() != null) {
            String path = view.getBookView().getArguments().getString("String Path", null);
            
            if(AppEnvironment.isCustomFileSystemEnabled() && CustomPathUtil.isCustomPath(path)) {
                CustomFileSystemInfo.removeCustomFileSystemInfo(path);
            }
        }

        // An open book is matched by document name, not by full path. The existing window is
        // raised instead of loading again, and the filter index is not saved.
        if (isBookOpen(filename, app)) {
            activateBookWindow(StringUtil.getDocumentName(filename), app);
            return;
        }

        if (view instanceof com.tf.common.api.OpenableDocument) {
            com.tf.common.api.OpenableDocument docapi = (com.tf.common.api.OpenableDocument) view;

            // A hidden frame is shown and reused. Otherwise canOpen decides whether this view
            // takes the file or DocumentManager opens it elsewhere.
            Frame frm = ChartUtil.getOwnerFrame(view);
            if (frm != null && !frm.isVisible()) {
                frm.setVisible(true);
                loadBook(view, filename);
            } else if(docapi.canOpen()) {
                loadBook(view, filename);
            } else {
                DocumentManager.getInstance().openDocument(view.getApplicationID(), filename);
            }
        } else {
            loadBook(view, filename);
        }

        // 다음에 열 때 같은 필터가 선택되도록 필터 인덱스를 저장한다.
        dialogFilterIndex = dialog.getFilterIndex();
    }
    
    /**
     * 액션의 실행기
     * 
     * @param view       DocumentView
     * @param filename   파일 이름
     */
    public void openFile(DocumentView view, String filename) {
        // Same open path as the dialog, without directory, filter index or custom path handling.
        AppSettings app = view.getApplication();

        if (isBookOpen(filename, app)) {
            activateBookWindow(StringUtil.getDocumentName(filename), app);
            return;
        }

        if (view instanceof com.tf.common.api.OpenableDocument) {
            com.tf.common.api.OpenableDocument docapi = (com.tf.common.api.OpenableDocument) view;

            Frame frm = ChartUtil.getOwnerFrame(view);
            if (frm != null && !frm.isVisible()) {
                frm.setVisible(true);
                loadBook(view, filename);
            } else if(docapi.canOpen()) {
                loadBook(view, filename);
            } else {
                DocumentManager.getInstance().openDocument(view.getApplicationID(), filename);
            }
        } else {
            loadBook(view, filename);
        }
    }

    /**
     * 텍스트 형식 필터인 경우 텍스트 인식 다이얼로그를 보여 준다.
     */
    public static boolean showPreviewIfNeeded(int filterType, String fileName, byte[] bytes) {
        // CSV and TEXT are the text formats that get the wizard. Every other type returns true
        // and loads directly.
        switch (filterType) {
        case FilterTypes.CSV:
        case FilterTypes.TEXT: {
            DocumentView view = ActiveFrameRegistry.getActiveView();
            // Both separators are normalized so only the file name is shown, e.g. "C:\data\a.csv"
            // gives "a.csv". A name with no separator is kept whole, since lastIndexOf returns -1.
            fileName = fileName.replace('\\', '/');
            int index = fileName.lastIndexOf('/');
            String text = fileName.substring(index + 1);
            com.tf.cvcalc.view.dlg.TextWizardDialog textWizardDlg = new com.tf.cvcalc.view.dlg.TextWizardDialog(
                    view, bytes, text);
            textWizardDlg.pack();
            textWizardDlg.setLocationRelativeTo((Component) view);
            textWizardDlg.setVisible(true);
            // False when the user cancels the wizard, which stops loadBook.
            return textWizardDlg.isConfirmed();
        }
        }
        return true;
    }

    /**
     * 현재 문서 view 가 열려있는지 확인한다.
     * @param docName 열고자 하는 파일의 이름
     * @param app app 객체
     */
    public static boolean isBookOpen(String docName, AppSettings app) {
        if (app.isOpen(StringUtil.getDocumentName(docName))) {
            return true;
        }
        return false;
    }
    
    /**
     * 이미 열려 있는 문서 창을 앞으로 가져온다. 최소화되어 있으면 복원한다.
     * @param file 문서 이름
     * @param app  app 객체
     */
    public static void activateBookWindow(String file, AppSettings app) {
        DocumentView win = app.findView(file);
        if (win instanceof JFrame) {
            JFrame jwin = (JFrame) win;
            // Only the ICONIFIED bit is cleared, so other state bits such as maximized are kept.
            boolean isMin = (jwin.getExtendedState() & JFrame.ICONIFIED) == JFrame.ICONIFIED;
            if (isMin) {
                jwin.setExtendedState(jwin.getExtendedState() & ~JFrame.ICONIFIED);
            }
        }
        if (win instanceof Window) {
            ((Window) win).toFront();
        }
    }
    
    /** Closes the window obtained for a local file, if there is one. */
    private static void closeDialogWindow(Window window) {
        if (window != null) {
            AppletFileDialogFactory.closeDialogWindow(window);
        }
    }

    /**
     * 사용자로부터 선택된 파일이이름을 전달받아 이파일을 실제로 읽어오는 일을 한다.
     * 먼저 읽으려 하는 파일을 어떤 필터를 이용해야하는지 알아내고 그 필터를 이용해서 
     * 파일을 읽게 된다.
     * 
     * @param document  DocumentView
     * @param filename  파일 이름
     */
    public void loadBook(DocumentView document, String filename) {
        // Set first, so later lookups through ActiveFrameRegistry, including showPreviewIfNeeded,
        // find this document.
        ActiveFrameRegistry.getInstance().setActiveView(document);
        AppSettings app = document.getApplication();

        boolean readOnly = false;

        // 로컬 파일이면 창을 구해 두었다가 필터 초기화가 끝나면 닫는다.
        Window dialogWindow = null;
        if (StringUtil.isLocalFile(filename)) {
            dialogWindow = AppletFileDialogFactory.getDialogWindow((Component) document);
        }

        XFile file = new XFile(filename);
        // Files that cannot be written are opened read-only.
        if (!file.canWrite()) {
            readOnly = true;
        }

        FilterFactory fac = (FilterFactory) app.getProperty("importFilterFactory");
        
        byte[] bytes = null;
        try {
            // An IOException shows its message and stops the load.
            bytes = XFUtil.readBytes(file);
        } catch (CustomIOException e) {
            closeDialogWindow(dialogWindow);
            Alerts.showAlert(e.getMessage(), JOptionPane.ERROR_MESSAGE);
            return;
        } catch (IOException e) {
            closeDialogWindow(dialogWindow);
            Alerts.showAlert(e.toString(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // 파일 내용으로 결정한 파일포맷
        int fileFormat = detectFilterType(filename, bytes);
        // detectFilterType returns -1 for BIFF content, which is reported with the earlier-version
        // message.
        if(fileFormat == -1){
            String message = MessageResources.getString("ID_FILTER_MSG_EARLIER_VERSION");
            MessageBox.showMessage((Component) document, message);
            closeDialogWindow(dialogWindow);
			return;
		}
		// 텍스트 형식이면 텍스트 인식 다이얼로그를 보여 주고, 취소되면 열지 않는다.
		if (!showPreviewIfNeeded(fileFormat, filename, bytes)) {
			closeDialogWindow(dialogWindow);
			return;
		}

        ImportFilter importFilter = fac.createFilter(fileFormat);
        FilterSource filterSource = new FilterSource(file);
        
        try {
            // The finally closes the dialog window whether init succeeds or throws.
            importFilter.init(filterSource);
        } catch (IOException e) {
            Alerts.showAlert(e.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
            return;
        } finally {
            closeDialogWindow(dialogWindow);
        }

        boolean startWait = false;
        // createLoader can be overridden to supply another LoaderThread.
        LoaderThread loaderThread = createLoader(document, importFilter, filterSource, startWait);

        // The listener is set before start so the thread cannot finish before a listener is
        // present.
        loaderThread.setFilterListener(new FilterLoadCallback(this, document, file, readOnly, filename, filterSource));

        loaderThread.start();
    }
    
    /**
     * Hook for subclasses, called from FilterLoadCallback when loading ends. Empty here.
     */
    protected void onBookLoaded(DocumentView document, XFile file, boolean readOnly){
        
    }

    /**
     * Needs at least two bytes. Matches 0x09 followed by 0x00, 0x02 or 0x04.
     */
    private boolean isBiffStream(byte[] bs) {
        return bs.length >= 2 && (bs[0] == 0x09) && ((bs[1] == 0x00) || (bs[1] == 0x02) || (bs[1] == 0x04));
    }
    
    /**
     * Content wins over the extension. An OpenXML package gives XLSX and a BIFF stream gives -1.
     * Extensions XLSX and HTML try HTML first, then XML spreadsheet. Extension XML tries XML
     * spreadsheet first, then HTML. Content matching neither falls back to TEXT.
     */
    private int detectFilterType(String filename, byte[] bytes) {
        int extension = FilterTypes.getTypeByExtension(filename);

        try {
            if( FileFormatUtil.isOpenXmlPackage(new ByteArrayInputStream(bytes)) ) {
                return FilterTypes.XLSX;
            } else if (isBiffStream(bytes)) {
            	return -1;
            }
            
            // For example, extension XLSX with HTML bytes becomes HTML.
            if (extension == FilterTypes.XLSX || extension == FilterTypes.HTML) {
                if( HtmlDetector.isHtml(bytes) ) {
                    extension = FilterTypes.HTML;
                } else if(FileFormatUtil.isXmlSpreadsheet(bytes, "")) {
                    extension = FilterTypes.XML;
                } else {
                    extension = FilterTypes.TEXT;
                }
                
            } else if (extension == FilterTypes.XML ) {
                if(FileFormatUtil.isXmlSpreadsheet(bytes, "")) {
                    extension = FilterTypes.XML;
                } else {
                    if( HtmlDetector.isHtml(bytes) ) {
                        extension = FilterTypes.HTML;
                    } else {
                        extension = FilterTypes.TEXT;
                    }
                }
                
            } else if (extension == FilterTypes.CSV) {
            	extension = FilterTypes.CSV;
            } else if (extension == FilterTypes.TEXT) {
            	extension = FilterTypes.TEXT;
            }
            return extension;
            	
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return extension;
    }
    
    /**
     * Subclasses may override this to change how loading runs.
     */
    protected LoaderThread createLoader(DocumentView document, ImportFilter importFilter, FilterSource filterSource, boolean startWait){
        return new LoaderThread(document, importFilter, filterSource, startWait);
    }
}
