// Stand-in for QMUI 1.x: QMUIDialogAction (a button of a QMUIDialog and its click callback).
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
