package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.EditState;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.SheetChangeEvent;
import com.tf.cvcalc.view.ui.ActionBase;

import java.awt.event.ActionEvent;

/**
 * 이 액션은 현재 선택 영역에 새 범위를 추가하는 기능을 담당한다.
 * 
 * @see ActionBase
 */
public class AddSelectionAction extends ActionBase {
    
    /** Action Key */
    public final static String NAME = "addSelectionAction";

    /**
     * Single shared instance. The pending state lives in fields, so only one invoke call can be
     * in progress at a time.
     */
    public final static AddSelectionAction INSTANCE = new AddSelectionAction(null);
    
    /**
     * Set by invoke and cleared at the end of actionPerformed, also when it refuses. They are
     * meaningful only during one call.
     */
    private Sheet sheet;
    private CellBounds area;
    private CellRange selection;
    
    /**
     * 생성자
     * 
     * @param conditions 조건들의 배열
     */
    private AddSelectionAction(ActionCondition[] conditions) {
        super(NAME, conditions);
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
     * Action 실행기, 실제로 액션이 처리할 작업은 이 곳에서 실행된다.
     * 
     * @param evt ActionAvent
     */    
    public void actionPerformed(ActionEvent evt) {
    	
    	DocumentView view = ActiveFrameRegistry.getActiveView();
        if(view == null) {
            return;
        }
        // Direct calls with no pending state are rejected.
        if(area == null || selection == null) {
            throw new IllegalStateException("don't use actionPerformed directly. call invoke()");
        }
        
        // A copy is taken before the change so listeners get both the old and the new selection.
        CellRange oldRange = (CellRange)selection.clone();
        int activeRow = selection.getActiveRow();
        int activeColumn = selection.getActiveColumn();
        
        // Picks the corner of the area opposite the active cell. For rows 3 to 7, an active row of 7
        // gives 3, and any other row gives 7. Columns follow the same rule.
        int oppositeRow = activeRow == area.getLastRow() ? area.getFirstRow() : area.getLastRow();
        int oppositeColumn = activeColumn == area.getLastColumn() ? area.getFirstColumn() : area.getLastColumn();
        // Adding is refused while edits are blocked, or while a cell is being edited and the
        // opposite cell is locked.
        if ( EditState.INSTANCE.isReadOnly() ||
              (EditState.INSTANCE.isEditing() && sheet.getCell(oppositeRow, oppositeColumn).isLocked()) ) {
            sheet = null;
            selection = null;
            area = null;
            return;
        }

        // Editing is stopped before the selection changes.
        view.getBookView().stopEditing();

        // 새 범위를 선택 영역에 추가하고, 그 시작 셀과 마지막 범위를 활성으로 만든다.
        selection.addArea(area);
        selection.setActiveCell(area.getFirstRow(), area.getFirstColumn());
        // The added range is last, so its index is the count minus one.
        selection.setActiveIndex(selection.getCount() - 1);
        
        view.getBookView().getEventSupport().fireEvent(new SheetChangeEvent(
        		selection.getSheetIndex()));
        
        view.getBookView().changeSelection(oldRange, selection);
        
        // clean up variables
        sheet = null;
        selection = null;
        area = null;
    }
    
    /**
     * Passes a null event; actionPerformed does not read it.
     */
    public void invoke(Sheet sheet, CellRange selection, CellBounds area) {
        this.sheet = sheet;
        this.selection = selection;
        this.area = area;
        actionPerformed(null);
    }
}
