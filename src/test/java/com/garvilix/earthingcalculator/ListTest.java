/*
 * Checks the menu screen, the About screen and the credits screen through their own views and
 * buttons. The menu has ten rows whose titles come from list.data, and each row starts its
 * calculator screen and finishes the menu. Taps on the About screen's two buttons lead to the
 * credits screen, and the back key goes from credits to About and from About to the menu.
 */
package com.garvilix.earthingcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The menu, About and credits screens, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ListTest {

	/** The start: the launcher is created and resumed and shows its ten rows. */
	@Test
	public void launcherStartsWithTenRows() {
		list menu = Robolectric.buildActivity(list.class).setup().get();
		ListView lv = menu.findViewById(android.R.id.list);
		assertEquals(10, lv.getAdapter().getCount());
		// A detached ListView builds row views only when laid out; the 4000-pixel height leaves
		// room for all ten rows, so getChildAt reaches each of them.
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 4000);
		for (int i = 0; i < 10; i++) {
			TextView title = lv.getChildAt(i).findViewById(R.id.text_list_img);
			ImageView icon = lv.getChildAt(i).findViewById(R.id.image_list);
			// Each row shows the "Title" value at the same index of list.data and has an icon
			// drawable set.
			assertEquals(list.data.get(i).get("Title"), title.getText().toString());
			assertNotNull(icon.getDrawable());
			// Prints the menu as numbered lines in the test output.
			System.out.println((i + 1) + ". " + title.getText());
		}
	}

	@Test
	public void eachRowOpensItsCalculatorAndFinishesMenu() {
		// The screen each row must start, in row order.
		Class<?>[] screens = {A1.class, A2.class, A3.class, A4.class, A5.class,
				A6.class, A7.class, A8.class, A9.class, A10.class};
		for (int i = 0; i < 10; i++) {
			list menu = Robolectric.buildActivity(list.class).setup().get();
			ListView lv = menu.findViewById(android.R.id.list);
			// Position and id are both the row index; the clicked view is null.
			lv.performItemClick(null, i, i);
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertTrue(menu.isFinishing());
		}
	}

	@Test
	public void aboutButtonOpensAbout() {
		list menu = Robolectric.buildActivity(list.class).setup().get();
		menu.findViewById(R.id.bt_about).performClick();
		assertEquals(About.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void fiveTapsOnEachAboutButtonOpenCredits() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		Button one = about.findViewById(R.id.bt_about_hamid_1);
		Button two = about.findViewById(R.id.bt_about_hamid_2);
		// Five taps on the first button and four on the second start nothing yet.
		for (int i = 0; i < 5; i++) one.performClick();
		for (int i = 0; i < 4; i++) two.performClick();
		assertEquals(null, shadowOf(about).getNextStartedActivity());
		// The fifth tap on the second button starts the credits screen and finishes About.
		two.performClick();
		assertEquals(Hamid.class.getName(),
				shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		assertTrue(about.isFinishing());
	}

	@Test
	public void backKeyLeadsFromCreditsToAboutToMenu() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(list.class.getName(),
				shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		assertTrue(about.isFinishing());

		// The controller is kept so that the same activity instance is read on each later call.
		ActivityController<Hamid> hamid = Robolectric.buildActivity(Hamid.class).setup();
		hamid.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(About.class.getName(),
				shadowOf(hamid.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(hamid.get().isFinishing());
	}
}
