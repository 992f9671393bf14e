// Stand-in for QMUI arch's obfuscated activity base (QMUIActivity), built on AppCompatActivity.
// Hooks: n() translucentFull, m() backViewInitOffset, t() onLastActivityFinish, v() canDragBack.
// The swipe-back drag gesture itself is not provided; n() makes the status bar translucent and
// t() is started when the last activity finishes.
package com.qmuiteam.qmui.arch;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class b extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (n()) {
            QMUIStatusBarHelper.translucent(this);
        }
    }

    protected boolean n() {
        return false;
    }

    protected int m() {
        return 0;
    }

    public Intent t() {
        return null;
    }

    protected boolean v() {
        return true;
    }

    @Override
    public void finish() {
        boolean last = d_2.activities.isEmpty()
                || (d_2.activities.size() == 1 && d_2.activities.get(0) == this);
        Intent next = last ? t() : null;
        if (next != null) {
            startActivity(next);
        }
        super.finish();
    }
}
