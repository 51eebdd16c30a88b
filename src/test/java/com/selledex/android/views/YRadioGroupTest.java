/*
 * Checks that YRadioGroup makes radio buttons exclusive even when each sits in its own
 * LinearLayout row. A click on one unchecks the other, getCheckedRadio returns the clicked button,
 * and setChecked with a view id checks that button and clears the rest.
 */
package com.selledex.android.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rating popup and the problem form rest on YRadioGroup: radio buttons at any depth form one group. */
@RunWith(RobolectricTestRunner.class)
public class YRadioGroupTest {

	@Test
	public void nestedButtonsAreOneGroup() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		YRadioGroup group = new YRadioGroup(activity, null);
		LinearLayout row1 = new LinearLayout(activity);
		LinearLayout row2 = new LinearLayout(activity);
		RadioButton a = new RadioButton(activity);
		RadioButton b = new RadioButton(activity);
		// The ids matter because setChecked selects by view id, so setChecked(1) below picks a.
		a.setId(1);
		b.setId(2);
		row1.addView(a);
		row2.addView(b);
		group.addView(row1);
		group.addView(row2);
		activity.setContentView(group);

		// Clicking a and then b must leave only b checked, although neither row is a RadioGroup of
		// its own.
		a.performClick();
		b.performClick();
		assertFalse(a.isChecked());
		assertTrue(b.isChecked());
		assertEquals(b, group.getCheckedRadio());

		group.setChecked(1);
		assertTrue(a.isChecked());
		assertFalse(b.isChecked());
	}
}
