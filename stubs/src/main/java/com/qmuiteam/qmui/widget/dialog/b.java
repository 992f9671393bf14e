// Stand-in for QMUI's obfuscated QMUIBottomSheet as its list builder hands it out: wraps the served
// QMUIBottomSheet that the served BottomListSheetBuilder builds. e_2 is that builder under its
// obfuscated name, with its members a/b/c; e_2.c_2 is its item click listener.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class b {
    public final QMUIBottomSheet sheet;

    public b(QMUIBottomSheet sheet) {
        this.sheet = sheet;
    }

    public void show() {
        sheet.show();
    }

    public void dismiss() {
        sheet.dismiss();
    }

    public static class e_2 extends QMUIBottomSheet.BottomListSheetBuilder {

        public interface c_2 {
            void a(b dialog, View itemView, int position, String tag);
        }

        public e_2(Context context) {
            super(context);
        }

        public e_2 a(String text) {
            addItem(text);
            return this;
        }

        public e_2 a(f_2 item) {
            addItem(item);
            return this;
        }

        public e_2 a(CharSequence title) {
            setTitle(title);
            return this;
        }

        public e_2 a(boolean addCancelButton) {
            setAddCancelBtn(addCancelButton);
            return this;
        }

        public e_2 b(boolean allowDrag) {
            setAllowDrag(allowDrag);
            return this;
        }

        public e_2 c(boolean gravityCenter) {
            setGravityCenter(gravityCenter);
            return this;
        }

        public e_2 a(c_2 listener) {
            // Each click wraps the sheet in a new b, so the listener never receives the b that a()
            // returned. QMUI passes the sheet itself to the listener.
            setOnSheetItemClickListener((sheet, itemView, position, tag) ->
                    listener.a(new b(sheet), itemView, position, tag));
            return this;
        }

        public e_2 a(DialogInterface.OnDismissListener listener) {
            setOnBottomDialogDismissListener(listener);
            return this;
        }

        public b a() {
            return new b(build());
        }
    }
}
