package com.tf.cvcalc.view.action;

import com.tf.common.manager.ProductStrings;
import com.tf.common.util.AboutBox;
import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.doc.MessageResources;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.ui.ActionBase;
import com.tf.cvcalc.view.ui.UiResources;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * About Dialog를 띄우는 액션
 * 
 * @see ActionBase
 */
public class AboutAction extends ActionBase {
    
    /** Action Key */
    public final static String NAME = "AboutAction";

    /** Action 실행기 */
    public final static AboutAction INSTANCE = new AboutAction(null);
    
    /**
     * 생성자
     * 
     * @param conditions 조건들의 배열
     */
    public AboutAction(ActionCondition[] conditions) {
        // conditions may be null, as INSTANCE passes; isAlwaysEnabled returns true.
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
     * Action 실행기, 실제로 액션이 처리할 작업은 이 곳에서 실행된다.
     * 
     * @param ev ActionAvent
     */
    public void actionPerformed(ActionEvent ev) {
        DocumentView view = ActiveFrameRegistry.getActiveView();
        // Without an active view no about box is shown.
        if( view == null ) {
            return ;    
        }

        // owner stays null when the view is not a Frame. The same owner is used for the image load
        // and the dialog.
        Frame owner = null;
        if (view instanceof Frame) {
            owner = (Frame) view;
        }
        // The product name comes from ProductStrings under the "@@TFCALC@@" key.
        AboutBox.show(owner,
                UiResources.loadImage("com/tf/cvcalc/view/images/calc_CalcViewerAbout.jpg", owner),
                Color.BLACK, ProductStrings.get("@@TFCALC@@"));
    }
    
    /**
     * 아이콘의 이미지 경로를 구한다.
     * 
     * @return   이미지 파일의 경로
     */
    @Override
    protected String getIconPath() {
        return "com/tf/cvcalc/view/images/calc_AboutIcon.gif";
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
        return MessageResources.getString("ID_LONG_DESCRIPTION_ABOUT");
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
        return MessageResources.getString("ID_TOOLTIP_ABOUT");
    }
}
