/*
 * Checks under Robolectric that IOSDialog's builder puts the title and message in their views. It
 * also checks that the cancel button is hidden when only a positive button is set, and that
 * clicking confirm runs the positive listener.
 */
package com.torlevia.commonlib.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.torlevia.commonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IOSDialogTest {

    @Test
    public void showsTextsAndRunsPositiveListener() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // An array lets the lambda set a flag through an effectively final variable.
        boolean[] clicked = {false};

        IOSDialog dialog = new IOSDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("确定要退出登录吗？")
                .setPositiveButton("退出", d -> clicked[0] = true)
                .show();

        assertTrue(dialog.isShowing());
        assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("确定要退出登录吗？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // No negative button was set, so the cancel view is expected to be gone.
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
        TextView confirm = dialog.findViewById(R.id.confirm);
        assertEquals("退出", confirm.getText().toString());
        confirm.performClick();
        assertTrue(clicked[0]);
    }
}
