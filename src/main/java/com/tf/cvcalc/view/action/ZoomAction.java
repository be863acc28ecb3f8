package com.tf.cvcalc.view.action;

import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.BookCondition;
import com.tf.cvcalc.ctrl.CalcControl;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.Alerts;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.dlg.ZoomDialog;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.BookFocusCheck;
import com.tf.cvcalc.view.ui.ChartStateCheck;
import com.tf.cvcalc.view.ui.ChartVisibleCheck;
import com.tf.cvcalc.view.ui.InverseStateAction;
import com.tf.cvcalc.view.ui.TimerStateAction;
import com.tf.cvcalc.view.ui.ZoomComboBox;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * 이 액션은 시트의 확대/축소 배율을 설정하는 기능을 담당한다.
 * 
 * @see ActionBase
 */
public class ZoomAction extends ActionBase {
    
    /** Action Key */
    public final static String NAME = "view/zoom";
    
    /** Action 실행기 */
    public final static ZoomAction INSTANCE = new ZoomAction(new ActionCondition[] { BookCondition.INSTANCE,
            InverseStateAction.instance, TimerStateAction.instance, BookFocusCheck.INSTANCE, TimerStateAction.instance,
            ChartVisibleCheck.INSTANCE, ChartStateCheck.INSTANCE, CalcControl.INSTANCE });
    
    /**
     * 생성자
     * 
     * @param conditions 조건들의 배열
     */
    protected ZoomAction(ActionCondition[] conditions){
        super(NAME, conditions);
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
     * 아이콘의 이미지 경로를 구한다.
     * 
     * @return   이미지 파일의 경로
     */
    @Override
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
    @Override
    protected String getLongDescription() {
        return MessageResources.getString("ID_LONG_DESCRIPTION_ZOOM");
    }
    
    /**
     * 실행 아이콘 위로 마우스 커서가 가져가면 나오는 텍스트를 구한다.
     * 
     * @return  아이콘 설명 Message 를 담고 있는 IResource key 값
     * 
     * @see com.tf.cvcalc.doc.MessageResources
     */
    @Override
    protected String getTooltip() {
        return MessageResources.getString("ID_TOOLTIP_ZOOM");
    }
    
    @Override
    protected String getMenuString() {
        return MessageResources.getString("ID_MENU_STRING_ZOOM");
    }
    
    /**
     * 메뉴 항목의 단축키 Ascii 값을 구한다.
     * 
     * @return Ascii 값
     */
    protected int getMnemonic(){
        return MessageResources.getString("ID_MNEMONIC_MENU_VIEW_ZOOMINOUT").charAt(0);
    }
    
    /**
     * Action 실행기, 실제로 액션이 처리할 작업은 이 곳에서 실행된다.
     * 
     * @param ev ActionAvent
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
        DocumentView view = ActiveFrameRegistry.getActiveView();
        if( view == null ) {
        	return;
        }

        Object src = ev.getSource();

        // A menu item opens the dialog, and the combo box applies its typed text. Other sources do
        // nothing.
        if( src instanceof JMenuItem ) {
            showZoomDialog(view);
        } else if( src instanceof ZoomComboBox ) {
            // 줌 콤보 박스에서 액션이 실행된 경우, 콤보박스에 입력된 줌 값을 적용합니다.
            BookView bookView = view.getBookView();            
            Sheet sheet = bookView.getSheet();
            ZoomComboBox zoomCombo = (ZoomComboBox) src;

            // Only edited text is applied.
            if (zoomCombo.isFireOnEnter()) {
                String values = zoomCombo.getDisplayText().trim();
                // A trailing "%" is stripped before parsing. If it is missing, it is added to the
                // display, e.g. "150" shows "150%".
                if (values.endsWith("%")) {
                    values = values.substring(0, values.length() - 1);
                } else {
                    zoomCombo.setDisplayText(values + "%");
                }

                // 현재 줌 값을 가져옵니다.
                float zoomValue = sheet.getZoom();

                try {
                    // Fractions are truncated, e.g. "150.7" gives 150.
                    int value = (int) Float.parseFloat(values);
                    // 범위를 벗어난 값이면 경고하고 현재 배율을 다시 보여줍니다.
                    if (value < 10 || value > 400) {
                        Alerts.showMessage("ID_MSG_NUMBER_BETWEEN_10AND400", JOptionPane.WARNING_MESSAGE);
    
                        // The display is rebuilt from the stored zoom, e.g. 1.25 shows "125%".
                        String message = (int) (zoomValue * 100) + "%";
                        zoomCombo.setDisplayText(message);
                        return;
                    }
                    
                    // Zoom is stored as a fraction, e.g. 150 becomes 1.5.
                    final float zoom = value / 100f;
                    // An unchanged value only normalizes the displayed text.
                    if (zoomValue != zoom) {
                        sheet.setZoom(zoom);
                    } else {
                        String message = (int) (zoomValue * 100) + "%";
                        zoomCombo.setDisplayText(message);
                    }
                } catch (NumberFormatException e) {
                    // Text that is not a number is replaced by the current zoom.
                    String message = (int) (zoomValue * 100) + "%";
                    zoomCombo.setDisplayText(message);
                } finally {
                    // Focus returns to the book view on every path.
                    bookView.requestFocus();
                }
            }
        }
    }

    /**
     * The dialog starts at the active sheet's zoom. The new value is applied only when the user
     * confirms.
     */
    private void showZoomDialog(DocumentView view) {
        ZoomDialog dlg = new ZoomDialog(view, view.getApplicationName());
        dlg.pack();
        dlg.setLocationRelativeTo((Component) view);
        
        BookView bookView = view.getBookView();
        Sheet sheet = bookView.getSheet();
    
        dlg.setZoom(sheet.getZoom());
        dlg.setVisible(true);
    
        if (dlg.isConfirmed()) {
            float zoomRate = dlg.getZoom();
            bookView.getSheet().setZoom(zoomRate);
        }
    }
}
