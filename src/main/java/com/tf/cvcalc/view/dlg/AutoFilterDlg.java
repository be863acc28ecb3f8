/*
 * Modal dialog for defining a custom filter of one or two conditions on a single auto-filter
 * column. The base constructor loads the UI resource and binds the controls. The constructor then
 * runs populateControls, which fills the operator lists and the column-value lists and restores
 * any custom criteria already set. On OK, list positions are turned into operator codes by
 * toFilterCode, the conditions are applied to the AutoFilterModel, and the combo box's text colour
 * is set from the result. toOperatorIndex and toFilterCode are inverse mappings, so both must
 * change together with the operator list.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.common.font.FontFactory;
import com.tf.cvcalc.base.AppPropertyChangeEvent;
import com.tf.cvcalc.doc.AutoFilterModel;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.FilterCondition;
import com.tf.cvcalc.doc.FilterCriteria;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.Alerts;
import com.tf.cvcalc.view.DocumentView;
import com.tf.cvcalc.view.ui.AutoFilterComboBox;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

public class AutoFilterDlg extends BaseOkCancelDlg
    implements KeyListener, ActionListener {

  /**
   * Bound by bindControls, which runs inside the super constructor before this class's field
   * initializers; these fields have no initializer, so the bound values survive.
   */
  JLabel sourceLabel;
  JRadioButton andRadio;
  JRadioButton orRadio;

  JComboBox firstOperatorBox;
  JComboBox firstOperandBox;
  JComboBox secondOperatorBox;
  JComboBox secondOperandBox;
  /**
   * Groups the two radios so that only one of AND and OR is selected; it is created after the
   * super constructor returns and before populateControls adds the radios.
   */
  ButtonGroup conditionGroup = new ButtonGroup();

  /**
   * Combo box whose filter model this dialog reads and edits, and whose text colour onOk sets.
   */
  private AutoFilterComboBox context;
  /**
   * Static, so it is built once and shared by every instance of the dialog.
   */
  private static List operatorNames;

  private DocumentView view;

  /**
   * The super constructor calls loadResources, bindButtons, addButtonListeners, bindControls and
   * initData in that order; context is assigned only after that, so all work that needs the filter
   * model waits until populateControls.
   */
  public AutoFilterDlg(DocumentView view, AutoFilterComboBox context) {
    super(view, true);
    this.context = context;
    this.view = view;
    populateControls();
    com.tf.common.util.ComponentUtils.installKeyListener(this, this);
    addWindowListener(new AutoFilterCloseAdapter(this));
  }

  /**
   * Lazily builds the shared list on the first call; toFilterCode returns its default while the
   * list is still null.
   */
  private List getOperatorNames() {
    if (operatorNames == null) {
      // 13 entries: index 0 is blank ("no operator"), and 1 to 12 are the operators. This order
      // must match toOperatorIndex and toFilterCode.
      operatorNames = new ArrayList(13);
      operatorNames.add("");
      operatorNames.add(getResources().getString("IDS_DLG_AUTOFILTER_DOPER_EQUAL"));
      operatorNames.add(getResources().getString("IDS_DLG_AUTOFILTER_DOPER_NOT_EQUAL"));
      operatorNames.add(getResources().getString("IDS_DLG_AUTOFILTER_DOPER_GREATER"));
      operatorNames.add(getResources().getString("IDS_DLG_AUTOFILTER_DOPER_GREATER_EQUAL"));
      operatorNames.add(getResources().getString("IDS_DLG_AUTOFILTER_DOPER_LESS"));
      operatorNames.add(getResources().getString("IDS_DLG_AUTOFILTER_DOPER_LESS_EQUAL"));
      operatorNames.add(getResources().getString("IDS_DLG_AUTOFILTER_DOPER_START_CHAR"));
      operatorNames.add(getResources().getString("IDS_DLG_AUTOFILTER_DOPER_EXCEPT_START_CHAR"));
      operatorNames.add(getResources().getString("IDS_DLG_AUTOFILTER_DOPER_END_CHAR"));
      operatorNames.add(getResources().getString("IDS_DLG_AUTOFILTER_DOPER_EXCEPT_END_CHAR"));
      operatorNames.add(getResources().getString("IDS_DLG_AUTOFILTER_DOPER_INCLUDE"));
      operatorNames.add(getResources().getString("IDS_DLG_AUTOFILTER_DOPER_NOT_INCLUDE"));
    }
    return operatorNames;
  }

  /**
   * Copies the column values into a new array; when there are no values it returns a single blank
   * entry, so the combo box still has one item.
   */
  private Object[] getOperandItems() {

    Object[] result;

    Object[] o = context.getFilterModel().getColumnValues().toArray();
    if (o != null && o.length > 0) {
      result = new Object[o.length];
      System.arraycopy(o, 0, result, 0, o.length);
    } else {
      result = new Object[1];
      result[0] = "";
    }
    return result;
  }

  /**
   * Each combo box gets its own DefaultComboBoxModel, because the model holds the selection; a
   * shared model would make the two boxes select together.
   */
  private void populateControls() {
    conditionGroup.add(andRadio);
    conditionGroup.add(orRadio);

    final Font FONT = FontFactory.createFont("Dialog", Font.PLAIN, 11.0F);

    firstOperatorBox.setFont(FONT);
    firstOperandBox.setFont(FONT);
    secondOperatorBox.setFont(FONT);
    secondOperandBox.setFont(FONT);

    firstOperatorBox.setModel(new DefaultComboBoxModel(getOperatorNames().toArray()));
    secondOperatorBox.setModel(new DefaultComboBoxModel(getOperatorNames().toArray()));
    firstOperandBox.setModel(new DefaultComboBoxModel(getOperandItems()));
    secondOperandBox.setModel(new DefaultComboBoxModel(getOperandItems()));

    // Editable so a value that is not in the column can be typed; onOk reads the editor text when
    // the selected index is 0 or below.
    firstOperandBox.setEditable(true);
    secondOperandBox.setEditable(true);

    AutoFilterModel book = context.getFilterModel();
    Sheet sheet = book.getOwner().getSheet();
    CellBounds extent = book.getCellBounds();

    // Shows the text of the top-left cell of the filter bounds.
    sourceLabel.setText(sheet.getCellText(extent.getFirstRow(), extent.getFirstColumn()));

    // Restores the saved criteria; an operand not found in the column values is put into the
    // editor as text instead of being selected.
    if (book.isCustomFilterSet()) {
      // populate and|or condition
      FilterCriteria criteria1 = book.getFirstCriteria();
      if (criteria1 != null) {
        int index = toOperatorIndex(criteria1.getOperator());
        firstOperatorBox.setSelectedIndex(index);
        index = indexOf(firstOperandBox.getModel(), criteria1.getValue());
        if (index == -1) {
          firstOperandBox.getEditor().setItem(criteria1.getValue());
        } else {
          firstOperandBox.setSelectedIndex(index);
        }
      }
      FilterCriteria criteria2 = book.getSecondCriteria();
      if (criteria2 != null) {
        int operator = toOperatorIndex(criteria2.getOperator());
        secondOperatorBox.setSelectedIndex(operator);
        int index = indexOf(secondOperandBox.getModel(), criteria2.getValue());
        if (index == -1) {
          secondOperandBox.getEditor().setItem(criteria2.getValue());
        } else {
          secondOperandBox.setSelectedIndex(index);
        }
      }
      if (book.isAndCondition()) {
        andRadio.setSelected(true);
      } else {
        orRadio.setSelected(true);
      }

    } else {
      // With no custom filter, the dialog starts on AND and "equal" with both operands cleared;
      // the second operator stays on the blank first entry that DefaultComboBoxModel selects by
      // default, so only one condition applies.
      andRadio.setSelected(true);
      firstOperatorBox.setSelectedIndex(1); // equal
      firstOperandBox.setSelectedIndex(-1);
      secondOperandBox.setSelectedIndex(-1);
    }

    firstOperandBox.requestFocusInWindow();

    addWindowListener(new AutoFilterFocusAdapter(this));
    setResizable(false);
  }

  /**
   * Linear scan using equals; returns the first matching position, or -1 when the value is absent.
   */
  private int indexOf(ComboBoxModel model, Object object) {

    int size = model.getSize();
    for (int i = 0; i < size; i++) {

      if (model.getElementAt(i).equals(object)) {
        return i;
      }
    }

    return -1;
  }

  /**
   * Escape closes without changing the model; Enter takes the same path as the OK button.
   */
  public void keyPressed(KeyEvent keyEvent) {

    if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
      setVisible(false);
      dispose();
    }
    if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
      onOk();
    }
  }

  public void keyTyped(KeyEvent keyEvent) {
  }

  public void keyReleased(KeyEvent keyEvent) {
  }

  /**
   * Passes the event to the base class, which routes OK and Cancel button clicks to onOk and
   * onCancel.
   */
  public void actionPerformed(ActionEvent actionEvent) {
    super.actionPerformed(actionEvent);
  }

  /**
   * The ids must match those in the dialog resource loaded by loadResources, which runs before
   * this.
   */
  protected void bindControls() {
    sourceLabel = (JLabel) lookupComponent("IDC_DLG_AUTOFILTER_LABEL_SOURCE");
    andRadio = (JRadioButton) lookupComponent("IDC_DLG_AUTOFILTER_RADIO_AND");
    orRadio = (JRadioButton) lookupComponent("IDC_DLG_AUTOFILTER_RADIO_OR");

    firstOperatorBox = (JComboBox) lookupComponent("IDC_DLG_AUTOFILTER_COMBO_FIRST_OPERATOR");
    firstOperandBox = (JComboBox) lookupComponent("IDC_DLG_AUTOFILTER_COMBO_FIRST_OPERAND");

    secondOperatorBox = (JComboBox) lookupComponent("IDC_DLG_AUTOFILTER_COMBO_SECOND_OPERATOR");
    secondOperandBox = (JComboBox) lookupComponent("IDC_DLG_AUTOFILTER_COMBO_SECOND_OPERAND");
  }

  protected void onCancel() {
    setVisible(false);
    dispose();
  }

  /**
   * A blank first operator shows a warning and returns early, leaving the dialog open and the
   * model unchanged.
   */
  protected void onOk() {
    AutoFilterModel book = context.getFilterModel();

    if (firstOperatorBox.getSelectedIndex() == 0) {
      Alerts.showMessage("ID_AUTOFILTER_CUSTOM_FILTER_ERROR", JOptionPane.WARNING_MESSAGE);
      return;
    }

    // Clears the old criteria before the new conditions are built and applied.
    book.resetCriteria();

    byte firstOperator = toFilterCode(firstOperatorBox.getSelectedIndex());
    FilterCondition condition1;

    // When the selected index is -1 or 0, the operand comes from the editor's text; otherwise it
    // comes from the selected item.
    if (firstOperandBox.getSelectedIndex() <= 0) {
      condition1 =
          AutoFilterModel.createCondition(firstOperandBox.getEditor().getItem(), firstOperator);
    } else {
      condition1 =
          AutoFilterModel.createCondition(firstOperandBox.getSelectedItem(), firstOperator);
    }

    // A blank second operator means a single condition; the combo box gets black text when
    // applyCondition returns false and blue text when it returns true.
    if (secondOperatorBox.getSelectedIndex() == 0) {
      // don't use the second criteria if the operator was set to blank.
      if (!book.applyCondition(condition1, firstOperator)) {
        context.useBlackText();
      } else {
        context.useBlueText();
      }
    } else {

      byte secondOperator =
          toFilterCode(secondOperatorBox.getSelectedIndex());

      FilterCondition condition2;
      if (secondOperandBox.getSelectedIndex() <= 0) {
        condition2 =
            AutoFilterModel.createCondition(secondOperandBox.getEditor()
                .getItem(), secondOperator);
      } else {
        condition2 =
            AutoFilterModel.createCondition(secondOperandBox.getSelectedItem(), secondOperator);
      }
      // An unselected AND radio means the two conditions are joined with OR.
      boolean and = andRadio.isSelected();
      if (!book.applyConditions(condition1, firstOperator, and, condition2, secondOperator)) {
        context.useBlackText();
      } else {
        context.useBlueText();
      }
    }

    // Notifies the view of the change, closes the dialog, and only then revalidates the book view.
    view.propertyChange(new AppPropertyChangeEvent(this, "sheetAutofilter", null, null));
    setVisible(false);
    dispose();
    view.getBookView().revalidate();
  }

  // maps a criteria operator code to its index in the operator list
  private int toOperatorIndex(int operator) {
    switch (operator) {
      case 1 :
        operator = 5;
        break;
      case 2 :
        operator = 1;
        break;
      case 3 :
        operator = 6;
        break;
      case 4 :
        operator = 3;
        break;
      case 5 :
        operator = 2;
        break;
      case 6 :
        operator = 4;
        break;
      case 7 :
        operator = 7;
        break;
      case 8 :
        operator = 8;
        break;
      case 9 :
        operator = 9;
        break;
      case 10 :
        operator = 10;
        break;
      case 11 :
        operator = 11;
        break;
      case 12 :
        operator = 12;
        break;
      default :
        operator = 1;
        break;
    }
    return operator;
  }

  // maps an index in the operator list to its criteria operator code
  private byte toFilterCode(int operator) {

    if (operatorNames == null) {
      return 2;
    }

    switch (operator) {
      case 1 :
        operator = 2;
        break;
      case 2 :
        operator = 5;
        break;
      case 3 :
        operator = 4;
        break;
      case 4 :
        operator = 6;
        break;
      case 5 :
        operator = 1;
        break;
      case 6 :
        operator = 3;
        break;
      case 7 :
        operator = 7;
        break;
      case 8 :
        operator = 8;
        break;
      case 9 :
        operator = 9;
        break;
      case 10 :
        operator = 10;
        break;
      case 11 :
        operator = 11;
        break;
      case 12 :
        operator = 12;
        break;
      default :
        operator = 2;
        break;
    }
    return (byte) operator;
  }

  /**
   * This runs inside the super constructor before context is set, so the controls are filled by
   * populateControls instead.
   */
  protected void initData() {
    // do nothing...
  }

  /**
   * Called first by setupDialog, so the components exist before bindButtons and bindControls look
   * them up.
   */
  protected void loadResources() {
    loadDialogResource("com/tf/cvcalc/view/resources/AutoFilterConditionDlg.ui",
        "com.tf.cvcalc.doc.resources.CVDlgResource",
        this.getClass().getClassLoader());
  }
}
