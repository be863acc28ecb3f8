package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.BookCondition;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.dlg.PageSetupDialog;
import com.tf.cvcalc.view.print.PrintJobManager;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;

/**
 * 이 액션은 BookView 의 Document View 의 액션바의 페이지 설정 부분에 해당하는 기능을 담당한다.
 * 
 * @see ActionBase
 */
public class PageSetupAction extends ActionBase {
    
    /** Action Key */
    public final static String NAME = "file/page setup";
    
    /** Action 실행기 */
    public final static PageSetupAction INSTANCE = new PageSetupAction(new ActionCondition[] { BookCondition.INSTANCE, InverseStateAction.instance });
    
    /**
     * 생성자
     * 
     * @param conditions 조건들의 배열
     */
    protected PageSetupAction(ActionCondition[] conditions){
        super(NAME, conditions);
    }
    
    /**
     * 이 액션은 항상 실행할 수 있다.
     * 
     * @return   항상 활성 해야하는지 여부
     */
    public boolean isAlwaysEnabled(){
        return true;
    }
    
    /**
     * 아이콘의 이미지 경로를 구한다.
     * 
     * @return   이미지 파일의 경로
     */
    protected String getIconPath() {
        return "com/tf/common/images/common_PageSetup_18.gif";
    }
    
    /**
     * 도움말 패널에 나오는 설명을 구한다.
     * 
     * @return 도움말 설명 Message 를 담고 있는 IResource key 값
     * 
     * @see com.tf.cvcalc.doc.MessageResources
     */
    protected String getLongDescription() {
        return MessageResources.getString("ID_LONG_DESCRIPTION_PAGE_SETUP");
    }
    
    /**
     * 실행 아이콘 위로 마우스 커서가 가져가면 나오는 텍스트를 구한다.
     * 
     * @return  아이콘 설명 Message 를 담고 있는 IResource key 값
     * 
     * @see com.tf.cvcalc.doc.MessageResources
     */
    protected String getTooltip() {
        return MessageResources.getString("ID_TOOLTIP_PAGESETUP");
    }
    
    /**
     * 메뉴 항목의 이름을 구한다.
     * 
     * @return 메뉴 항목의 이름
     */
    protected String getMenuString() {
        return MessageResources.getString("ID_MENU_STRING_PAGE_SETUP");
    }
    
    /**
     * 메뉴 항목의 단축키 Ascii 값을 구한다.
     * 
     * @return Ascii 값
     */
    protected int getMnemonic() {
        return MessageResources.getString("ID_MNEMONIC_MENU_FILE_PAGESETUP").charAt(0);
    }
    
    /**
     * Action 실행기, 실제로 액션이 처리할 작업은 이 곳에서 실행된다.
     * 
     * @param ev	ActionEvent
     */
    public void actionPerformed(ActionEvent ev) {
        DocumentView view = ActiveFrameRegistry.getActiveView();

        if (null == view ) {
            return;
        }                
        
        // The default page comes from the printer job of the current sheet.
        PageFormat pageFormat = PrintJobManager.forSheet(view.getBook().getActiveSheet()).getPrinterJob().defaultPage();
        // A page with zero width and height is treated as page setup being unavailable, and the
        // action returns without showing anything.
        if (0 == pageFormat.getWidth() && 0 == pageFormat.getHeight()) {
            return;
        }
        
        // verbose is a static flag. Nothing here resets it, so it stays true for later print jobs.
        PrintJobManager.verbose = true;
        
        PageSetupDialog pageSetupDialog = createPageSetupDialog(view);
        
        pageSetupDialog.pack();
        pageSetupDialog.setLocationRelativeTo((Component) view);
        // dispose runs once setVisible returns, which relies on setVisible returning only after
        // the dialog closes.
        pageSetupDialog.setVisible(true);
        pageSetupDialog.dispose();
    }
    
    /**
     * Subclasses can override this to supply another dialog.
     */
    protected PageSetupDialog createPageSetupDialog(DocumentView view) {
        return new PageSetupDialog(view, true);
    }    
}
