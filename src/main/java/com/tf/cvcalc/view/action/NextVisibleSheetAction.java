package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.BookCondition;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.InverseStateAction;

import java.awt.event.ActionEvent;

/**
 * 이 액션은 현재 시트 다음의 보이는 시트를 활성화한다.
 * 
 * @see ActionBase
 */
public class NextVisibleSheetAction extends ActionBase {
    
    /** Action Key */
    public final static String NAME = "nextVisibleSheet";
    
    /** Action 실행기 */
    public final static NextVisibleSheetAction INSTANCE = new NextVisibleSheetAction(new ActionCondition[] { BookCondition.INSTANCE,
            InverseStateAction.instance });
    
    /**
     * 생성자
     * 
     * @param conditions 조건들의 배열
     */
    public NextVisibleSheetAction(ActionCondition[] conditions){
        super(NAME, conditions);        
    }

    /**
     * 실행 아이콘 위로 마우스 커서가 가져가면 나오는 텍스트를 구한다.
     * 
     * @return  아이콘 설명 Message 를 담고 있는 IResource key 값
     * 
     * @see com.tf.cvcalc.doc.MessageResources
     */
    protected String getTooltip() {
        return null;
    }

    /**
     * 도움말 패널에 나오는 설명을 구한다.
     * 
     * @return 도움말 설명 Message 를 담고 있는 IResource key 값
     * 
     * @see com.tf.cvcalc.doc.MessageResources
     */
    protected String getLongDescription() {
        return null;
    }

    /**
     * 아이콘의 이미지 경로를 구한다.
     * 
     * @return   이미지 파일의 경로
     */
    protected String getIconPath() {
        return null;
    }
    
    /**
     * Action 실행기, 실제로 액션이 처리할 작업은 이 곳에서 실행된다.
     * 
     * @param ev ActionAvent
     */
    public void actionPerformed(ActionEvent ev) {
        DocumentView view = ActiveFrameRegistry.getActiveView();

        // With no active window there is no sheet to move from.
        if (view == null) {
            return;
        }
        
        Workbook book = view.getBook();
        // The search starts one past the active sheet. A result of -1 means no visible sheet was
        // found, and the active sheet is kept.
        int visible_index = book.findVisibleSheetIndex(book.getActiveSheetIndex() + 1);

        if (-1 != visible_index) {
            // Both the book view and the workbook are updated, so the tab selection and the active
            // index agree.
            view.getBookView().selectSheet(visible_index);
            book.setActiveSheetIndex(visible_index);
        }
    }
}
