/*
 * Tests PickerView's selection with simulated drags. drag() sends a down event, one move by dy,
 * and an up event. The test records each item passed to the select listener and checks the order.
 * That order covers the starting middle item, a one-item move, a drag far past the start, and a
 * short drag that snaps back.
 */
package com.torlevia.indescribable.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerViewTest {

    /**
     * Each drag starts at y = 100 and ends at 100 + dy, so a negative dy moves the finger up.
     */
    private static void drag(PickerView picker, float dy) {
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 100 + dy, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 100 + dy, 0));
    }

    @Test
    public void selectsTheMiddleThenTheItemDraggedToTheCentre() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        PickerView picker = new PickerView(parent.getContext(), null);
        parent.addView(picker);
        List<String> banks = new ArrayList<>(Arrays.asList("工商银行", "农业银行", "中国银行", "建设银行", "交通银行"));
        picker.setData(banks);
        // Clearing the caller's list after setData() checks that the picker keeps its own copy of
        // the five names.
        banks.clear();
        final List<String> picked = new ArrayList<>();
        picker.setOnSelectListener(picked::add);
        // The item height is taken as 40 dp converted to pixels, so the drags are measured in
        // whole items.
        float item = 40 * parent.getResources().getDisplayMetrics().density;

        // A zero drag selects the middle of five, index 2. Moving up one item gives index 3. Ten
        // items down stops at the first name. A drag of 0.4 of an item snaps back, yet it is still
        // reported a second time.
        drag(picker, 0);
        drag(picker, -item);
        drag(picker, item * 10);
        drag(picker, -item * 0.4f);

        assertEquals(Arrays.asList("中国银行", "建设银行", "工商银行", "工商银行"), picked);
    }
}
