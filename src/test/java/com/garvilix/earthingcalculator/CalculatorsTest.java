/*
 * Drives each of the ten calculator screens through the real menu, as a user would. Each test
 * opens a screen with open(row) and sets the soil resistivity, either by picking a preset spinner
 * entry or by typing into the dialog that the "Enter Value" entry opens. It then fills the
 * screen's fields, checks the rounded result and sends the report by mail. The helpers share one
 * order of calls: a spinner pick or a dialog button must be followed by idle() before the next
 * check. The last four tests cover cancelled dialogs, empty or unreadable input and the way back
 * to the menu.
 */
package com.garvilix.earthingcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The ten calculators, opened from the menu and driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

	/**
	 * Typed into each screen's mail field, and expected back as the first recipient of the mail
	 * intent.
	 */
	private static final String MAIL = "site@example.com";

	/** Opens the calculator of a menu row the way the menu does. */
	private static Activity open(int row) throws Exception {
		// setup() takes the menu through create, start and resume, so its list has rows before the
		// click.
		list menu = Robolectric.buildActivity(list.class).setup().get();
		((ListView) menu.findViewById(android.R.id.list)).performItemClick(null, row, row);
		// Robolectric records the started activity instead of running it, so the screen is built
		// here from the recorded intent, keeping whatever the menu put into it.
		Intent next = shadowOf(menu).getNextStartedActivity();
		Class<? extends Activity> screen =
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private static void idle() {
		// Runs all work queued on the main looper, so whatever the views post, such as the
		// reaction to a spinner pick or a dialog button, has happened before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	private static void pick(Activity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position);
		idle();
	}

	private static String soilShown(Activity a) {
		// After a dialog entry is accepted, the spinner's selected item reads as the typed value,
		// which is what this returns.
		return ((Spinner) a.findViewById(R.id.sp_soil_resi)).getSelectedItem().toString();
	}

	/** Picks "Enter Value", types the resistivity in the dialog and presses OK. */
	private static void typeSoil(Activity a, String value) {
		// Position 1 is the entry that opens the value dialog; the dialog is found as the latest
		// one shown.
		pick(a, R.id.sp_soil_resi, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.et_dialog)).setText(value);
		dialog.findViewById(R.id.dialog_ok).performClick();
		// Lets the spinner take up the accepted value before callers read it back.
		idle();
	}

	private static void calculate(Activity a, String expected) {
		a.findViewById(R.id.bt_calculate).performClick();
		assertEquals(expected, text(a, R.id.et_calculate));
		// The result panel is shown only once a result exists; emptyOrUnreadableFieldShowsFillAll
		// checks that it stays GONE otherwise.
		assertEquals(View.VISIBLE, a.findViewById(R.id.dynamic_lin).getVisibility());
	}

	/** Sends the report and checks the mail and the given parts of its text. */
	private static void assertMailed(Activity a, String... parts) {
		type(a, R.id.et_email, MAIL);
		a.findViewById(R.id.bt_email).performClick();
		// The mail button starts a chooser, and the actual send intent travels inside it as
		// EXTRA_INTENT.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals(MAIL, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The body is passed as the failure message, so a failed check prints the whole report.
		for (String part : parts) assertTrue(body, body.contains(part));
	}

	@Test
	public void rodWithoutElectrolyte() throws Exception {
		Activity a = open(0);
		typeSoil(a, "100");
		assertEquals("100", soilShown(a));
		type(a, R.id.et_rod_lenght, "3");
		type(a, R.id.et_rod_diameter, "16");
		calculate(a, "33.51");
		assertMailed(a, "Soil Resistivity : 100 ", "\nRod Length : 3 m ", "\nRod Diameter : 16 mm ",
				"\nResistance : 33.51 ");
	}

	@Test
	public void rodWithElectrolyte() throws Exception {
		Activity a = open(1);
		typeSoil(a, "100");
		type(a, R.id.et_electrolyte_resis, "5");
		type(a, R.id.et_rod_diameter, "16");
		type(a, R.id.et_electrolyte_diameter, "20");
		type(a, R.id.et_rod_lenght, "3");
		calculate(a, "20.77");
		assertMailed(a, "\nElectrolyte Resistivity : 5 ", "\nElectrolyte Diameter : 20 cm ",
				"\nResistance : 20.77 ");
	}

	@Test
	public void shapedRods() throws Exception {
		Activity a = open(2);
		typeSoil(a, "100");
		type(a, R.id.et_rod_lenght, "3");
		type(a, R.id.et_rod_diameter, "16");
		type(a, R.id.et_rod_distance, "3");
		calculate(a, "14.11");
		assertMailed(a, "\nRods Distance: 3 m ", "\nResistance : 14.11 ");
	}

	/** A preset soil; two rods as in the file's example, then six with the factor 2.87. */
	@Test
	public void rodsInALine() throws Exception {
		Activity a = open(3);
		// Position 5 is a preset entry that reads "200", so no dialog opens and no idle is needed
		// after the value check.
		pick(a, R.id.sp_soil_resi, 5);
		assertEquals("200", soilShown(a));
		type(a, R.id.et_rods_length, "3");
		type(a, R.id.et_rods_diameter, "16");
		type(a, R.id.et_rod_distance, "3");
		calculate(a, "38.82");
		// At position 4 the mail reports six rods; in rodsAroundAHollowSquare, position 2 reports
		// four per line.
		pick(a, R.id.sp_rod_number, 4);
		calculate(a, "16.25");
		assertMailed(a, "Soil Resistivity : 200 ", "\nRods Number : 6 No. ", "\nResistance : 16.25 ");
	}

	@Test
	public void rodsAroundAHollowSquare() throws Exception {
		Activity a = open(4);
		typeSoil(a, "100");
		pick(a, R.id.sp_rod_number, 2);
		type(a, R.id.et_rods_length, "3");
		type(a, R.id.et_rods_diameter, "16");
		type(a, R.id.et_rod_distance, "6");
		calculate(a, "12.01");
		assertMailed(a, "\nRods Number in Each Line : 4 No. ", "\nResistance : 12.01 ");
	}

	@Test
	public void buriedMesh() throws Exception {
		Activity a = open(5);
		typeSoil(a, "100");
		type(a, R.id.et_array_lenght, "5");
		type(a, R.id.et_array_width, "4");
		type(a, R.id.et_no_array_lenght, "3");
		type(a, R.id.et_no_array_width, "2");
		calculate(a, "5.34");
		assertMailed(a, "\nLength of Each Cell : 5 m ", "\nNumber of Cells in a Row : 2No.",
				"\nResistance : 5.34 ");
	}

	@Test
	public void plate() throws Exception {
		Activity a = open(6);
		typeSoil(a, "100");
		type(a, R.id.et_lenght_plate, "60");
		type(a, R.id.et_width_plate, "60");
		calculate(a, "52.21");
		assertMailed(a, "\nPlate Lenght : 60 cm ", "\nResistance : 52.21 ");
	}

	@Test
	public void buriedWire() throws Exception {
		Activity a = open(7);
		typeSoil(a, "100");
		pick(a, R.id.sp_wire_size, 2);
		type(a, R.id.et_wire_depth, "50");
		type(a, R.id.et_wire_lenght, "10");
		calculate(a, "15.16");
		assertMailed(a, "\nWire Size : 50 mm2 ", "\nWire Depth : 50 cm ", "\nResistance : 15.16 ");
	}

	/** The depth is checked when its field loses focus, and is mailed in centimetres. */
	@Test
	public void buriedStrip() throws Exception {
		Activity a = open(8);
		typeSoil(a, "100");
		// The depth field gets focus first, so the later move to the length field is a loss of
		// focus, and that loss triggers the range check.
		a.findViewById(R.id.et_strip_depth).requestFocus();
		type(a, R.id.et_strip_depth, "30");
		a.findViewById(R.id.et_strip_lenght).requestFocus();
		// 30 is below the 50 to 200 range, so a toast appears and the field is emptied.
		assertEquals("Enter value 50 to 200 ", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(a, R.id.et_strip_depth));
		type(a, R.id.et_strip_depth, "50");
		type(a, R.id.et_strip_lenght, "10");
		calculate(a, "13.82");
		assertMailed(a, "\nStrip Width : 25 mm ", "\nStrip depth: 50 cm ", "\nResistance : 13.82 ");
	}

	/** The concrete resistivity must lie from 30 to 90; a rejected value keeps the dialog open. */
	@Test
	public void foundationConcrete() throws Exception {
		Activity a = open(9);
		pick(a, R.id.sp_soil_resi, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_dialog)).setText("25");
		// 25 is below 30, so OK is refused: the toast shows, the dialog stays open and its field
		// is cleared for the next try.
		dialog.findViewById(R.id.dialog_ok).performClick();
		assertEquals("You must enter value between 30 and 90", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals("", ((EditText) dialog.findViewById(R.id.et_dialog)).getText().toString());
		((EditText) dialog.findViewById(R.id.et_dialog)).setText("60");
		dialog.findViewById(R.id.dialog_ok).performClick();
		// 60 is in range, so once queued work runs the dialog is closed and the spinner shows 60.
		idle();
		assertFalse(dialog.isShowing());
		assertEquals("60", soilShown(a));
		type(a, R.id.et_l1, "50");
		type(a, R.id.et_l2, "40");
		type(a, R.id.et_l, "10");
		calculate(a, "9.52");
		assertMailed(a, "Concrete Resistivity : 60 ", "\nConcrete Height : 50 cm ", "\nResistance : 9.52 ");
	}

	/**
	 * Cancel, or the back key, returns the spinner to its blank entry, from which the dialog opens
	 * again; the calculation then has no resistivity.
	 */
	@Test
	public void cancelledDialogLeavesNoResistivity() throws Exception {
		for (int row = 0; row < 10; row++) {
			for (boolean backKey : new boolean[] {false, true}) {
				Activity a = open(row);
				// A valid value is set first, so the test shows that cancelling drops the earlier
				// value rather than merely leaving it unset.
				typeSoil(a, "60");
				pick(a, R.id.sp_soil_resi, 1);
				Dialog dialog = ShadowDialog.getLatestDialog();
				if (backKey) {
					// Back is sent as a down and up pair, like a real key press.
					dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				} else {
					dialog.findViewById(R.id.dialog_cancel).performClick();
				}
				idle();
				assertFalse(dialog.isShowing());
				// Position 0 is the blank entry; a dismissed dialog puts the spinner back there.
				assertEquals(0, ((Spinner) a.findViewById(R.id.sp_soil_resi)).getSelectedItemPosition());
				// Cleared so that the toast checked next can only come from this click.
				ShadowToast.reset();
				a.findViewById(R.id.bt_calculate).performClick();
				assertEquals("Please fill all !", ShadowToast.getTextOfLatestToast());
				// Because the spinner is back at the blank entry, picking "Enter Value" again is a
				// change of selection and reopens the dialog.
				pick(a, R.id.sp_soil_resi, 1);
				assertTrue(ShadowDialog.getLatestDialog().isShowing());
			}
		}
	}

	/** OK with an empty entry keeps the dialog open and sets no resistivity. */
	@Test
	public void emptyDialogEntryIsRefused() throws Exception {
		for (int row = 0; row < 9; row++) {
			Activity a = open(row);
			ShadowToast.reset();
			// An empty string makes typeSoil press OK with nothing entered; its own assertion only
			// checks that the dialog opened.
			typeSoil(a, "");
			assertEquals("Please fill all !", ShadowToast.getTextOfLatestToast());
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			assertEquals("Enter Value", soilShown(a));
		}
	}

	/** Empty fields, and a field that does not read as a number, give no result. */
	@Test
	public void emptyOrUnreadableFieldShowsFillAll() throws Exception {
		// Each of the ten screens, with no field filled and no resistivity chosen.
		for (int row = 0; row < 10; row++) {
			Activity a = open(row);
			ShadowToast.reset();
			a.findViewById(R.id.bt_calculate).performClick();
			assertEquals("Please fill all !", ShadowToast.getTextOfLatestToast());
			assertEquals("", text(a, R.id.et_calculate));
			assertEquals(View.GONE, a.findViewById(R.id.dynamic_lin).getVisibility());
		}
		Activity a = open(0);
		typeSoil(a, "100");
		// "." is accepted as typed text but does not read as a number, so the result is refused
		// like an empty field.
		type(a, R.id.et_rod_lenght, ".");
		type(a, R.id.et_rod_diameter, "16");
		ShadowToast.reset();
		a.findViewById(R.id.bt_calculate).performClick();
		assertEquals("Please fill all !", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(a, R.id.et_calculate));
	}

	@Test
	public void backButtonAndBackKeyReturnToMenu() throws Exception {
		for (int row = 0; row < 10; row++) {
			Activity a = open(row);
			// The on-screen back button starts the menu and finishes the calculator.
			a.findViewById(R.id.bt_back).performClick();
			assertEquals(list.class.getName(),
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			assertTrue(a.isFinishing());
			Activity b = open(row);
			// onKeyDown is called directly, so the activity's own back-key handling is tested
			// rather than the default finish.
			b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(list.class.getName(),
					shadowOf(b).getNextStartedActivity().getComponent().getClassName());
			assertTrue(b.isFinishing());
		}
	}
}
