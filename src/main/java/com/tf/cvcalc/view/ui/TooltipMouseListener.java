package com.tf.cvcalc.view.ui;

import com.tf.common.control.ActionControl;
import com.tf.common.control.TFColorChooser;
import com.tf.cvcalc.base.AppPropertyChangeEvent;
import com.tf.cvcalc.ctrl.Disposable;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * One shared listener records which installed component the mouse is over and tells a document
 * window whenever that changes.
 */
public class TooltipMouseListener implements MouseListener, Disposable {

    /**
     * 마우스 리스너가 오버되어있는 component를 저장한다.
     */
    private Object hoveredComponent = null;

    /**
     * 현재 툴팁을 표시해야 하는 컴포넌트가 놓여있다고 현재 문서 윈도우에 알리기 위한 이벤트. this class는 singleton이기 때문에
     * 동일 이벤트를 재사용할 수 있다.
     */
    private static final PropertyChangeEvent cursorEvent = new AppPropertyChangeEvent(
            TooltipMouseListener.class, "compOnCursor", null, null);

    /**
     * 자체 인스턴스.
     */
    private static TooltipMouseListener instance = null;

    /**
     * 자체 인스턴스를 반환한다.
     * 
     * @return TooltipMouseListener 인스턴스
     */
    public static TooltipMouseListener getInstance() {
        // Created on first use; later calls return the same object, which is why the one
        // cursorEvent can be reused.
        if (instance == null) {
            instance = new TooltipMouseListener();
        }
        return instance;
    }

    /**
     * 생성자. 외부에서 직접 호출할 수 없음.
     */
    private TooltipMouseListener() {
    }

    /**
     * Component에 자체 마우스 리스너를 설치한다.
     * 
     * @param comp
     *            설치할 컴포넌트
     */
    public void install(Component comp) {
        comp.addMouseListener(this);
    }

    /**
     * 현재 마우스가 올라가있는 Component를 반환한다.
     * 
     * @return 현재 마우스가 올려져 있는 컴포넌트
     */
    public Component getHoveredComponent() {
        if (hoveredComponent == null) {
            return null;
        }
        return (Component) hoveredComponent;
    }

    /**
     * 주어진 Component에서 Action 속성의 툴팁을 반환한다.
     * 
     * @param comp
     *            Component
     * @return Action 속성의 툴팁 문자열
     */
    public static String getTooltipText(Component comp) {
        // Only the four control kinds below carry an action. Without one, the search climbs
        // through JComponent parents. An action without LongDescription yields null at once.
        Action action = null;
        if (comp instanceof AbstractButton) {
            action = ((AbstractButton) comp).getAction();
        } else if (comp instanceof JComboBox) {
            action = ((JComboBox) comp).getAction();
        } else if (comp instanceof TFColorChooser) {
            action = ((TFColorChooser) comp).getAction();
        } else if (comp instanceof ActionControl) {
            action = ((ActionControl) comp).getAction();
        }
        if (action != null) {
            Object value = action.getValue("LongDescription");
            if (value != null) {
                return value.toString();
            }
        } else {
            if (comp != null && comp instanceof JComponent) {
                return getTooltipText(comp.getParent());
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    public void mouseClicked(MouseEvent e) {
    }

    /** {@inheritDoc} */
    public void mousePressed(MouseEvent e) {
    }

    /** {@inheritDoc} */
    public void mouseReleased(MouseEvent e) {
    }

    /** {@inheritDoc} */
    public void mouseEntered(MouseEvent e) {
        // Stored before the window is notified, so a window reading getHoveredComponent during
        // propertyChange already sees the new component.
        hoveredComponent = e.getSource();
        // The source must be a JComponent or this cast throws. Windows other than a DocumentView
        // are not notified.
        Container topLevel = ((JComponent) hoveredComponent)
                .getTopLevelAncestor();
        if (topLevel instanceof DocumentView) {
            ((DocumentView) topLevel).propertyChange(cursorEvent);
        }
    }

    /** {@inheritDoc} */
    public void mouseExited(MouseEvent e) {
        // Cleared before notifying. The exit goes to the active frame from the registry, and
        // nothing is sent when there is none.
        hoveredComponent = null;
        DocumentView frame = ActiveFrameRegistry.getActiveView();
        if (frame != null) {
            frame.propertyChange(cursorEvent);
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * reference to the hovered component is released.
     */
    public void dispose() {
        // Only the reference is dropped; the listener stays installed on its components.
        hoveredComponent = null;
    }
}
