/*
 * Robolectric tests that drive the Main activity as a user would. They read the card, the four
 * answer buttons and the counters off the screen, click answers and choose menu items, then check
 * the counters, dialogs, started intents, text-to-speech shadows and log. The helpers work out the
 * expected answer from the two string arrays and find a button by whether its text matches it, so
 * no test depends on which card is drawn. Most tests build a fresh activity with setup(), which
 * takes it through creation and resume before any click.
 */
package com.DalveVan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * choose passes these as menu item ids, so they must equal the ids Main gives its SwitchSet
	 * and LettersTable items.
	 */
	static final int SWITCH_SET = 0, LETTERS_TABLE = 1; // Main's menu items SwitchSet and LettersTable
	/**
	 * This order fixes the order of the list that answers returns, which the rotation test
	 * compares element by element.
	 */
	static final int[] BUTTONS = {R.id.imageButton1, R.id.imageButton2, R.id.imageButton3, R.id.imageButton4};

	/**
	 * Entry i of one array pairs with entry i of the other; rightAnswer and the letters-table test
	 * rely on that pairing, and the counters assume 29 cards.
	 */
	List<String> local = Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.localLanguage));
	List<String> foreign = Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.foreignLanguage));

	/**
	 * The cast also serves the answer buttons, since Button extends TextView.
	 */
	static String text(Main main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	// The answer that belongs to the card shown, read off the screen and the two arrays.
	String rightAnswer(Main main) {
		// Whichever array holds the card, the answer sits at the same index in the other, e.g. a
		// card at local index 3 gives foreign.get(3); a card in neither array makes indexOf return
		// -1 and get throw.
		String card = text(main, R.id.QuestionImageView);
		return local.contains(card) ? foreign.get(local.indexOf(card)) : local.get(foreign.indexOf(card));
	}

	/**
	 * Returns the first enabled button whose match with the right answer equals `right`, in
	 * BUTTONS order.
	 */
	Button answer(Main main, boolean right) {
		String rightAnswer = rightAnswer(main);
		for (int id : BUTTONS) {
			Button button = (Button) main.findViewById(id);
			// Disabled buttons are skipped, so a wrong answer already clicked on this card is
			// never picked again.
			if (button.isEnabled() && button.getText().toString().equals(rightAnswer) == right) {
				return button;
			}
		}
		// Reached when no enabled button fits, e.g. asking for a wrong answer once all three wrong
		// ones are disabled.
		throw new AssertionError("no enabled " + (right ? "right" : "wrong") + " answer");
	}

	List<String> answers(Main main) {
		String[] shown = new String[4];
		for (int i = 0; i < 4; i++) {
			shown[i] = text(main, BUTTONS[i]);
		}
		return Arrays.asList(shown);
	}

	// Plays a whole round, answering the first `wrongs` cards wrong before the right answer.
	AlertDialog playRound(Main main, int wrongs) {
		// Each pass answers one card, so a 29-card round needs 29 right clicks, and the last one
		// ends the round.
		for (int card = 0; card < foreign.size(); card++) {
			// With wrongs = 14, cards 0 to 13 each take one wrong click, leaving 15 of 29 scored.
			if (card < wrongs) {
				answer(main, false).performClick();
			}
			answer(main, true).performClick();
		}
		// Returns the dialog the last right click opened.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void assertCounters(Main main, String right, String wrong, String total) {
		assertEquals(right, text(main, R.id.correctTextView));
		assertEquals(wrong, text(main, R.id.wrongTextView));
		assertEquals(total, text(main, R.id.totalQuestionsTextView));
	}

	static void choose(Main main, int menuItem) {
		// Fires the item's selection directly, without opening the menu on screen.
		main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, menuItem, 0);
	}

	static void assertCup(AlertDialog dialog, int cup) {
		ImageView image = (ImageView) dialog.findViewById(R.id.image);
		// getCreatedFromResId gives the drawable resource the image was loaded from.
		assertEquals(cup, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void startShowsACardWithFourAnswersOneOfThemRight() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		assertTrue(local.contains(text(main, R.id.QuestionImageView)));
		List<String> answers = answers(main);
		// Four distinct texts mean no answer is shown twice.
		assertEquals(4, new HashSet<String>(answers).size());
		assertTrue(foreign.containsAll(answers));
		assertTrue(answers.contains(rightAnswer(main)));
		// The total counter shows the current card's number over the card count, so a new game
		// reads 1/29.
		assertCounters(main, "0", "0", "1/29");
	}

	@Test
	public void rightAnswerScoresAndMovesOn() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		answer(main, true).performClick();

		assertCounters(main, "1", "0", "2/29");
	}

	@Test
	public void wrongAnswersCountOncePerCardAndTheRightOneThenMovesOnWithoutAPoint() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Button wrong = answer(main, false);
		wrong.performClick();

		// A clicked wrong answer is disabled; the wrong count rises without moving to the next
		// card.
		assertFalse(wrong.isEnabled());
		assertCounters(main, "0", "1", "1/29");
		// A second wrong click on the same card leaves the wrong count at 1.
		answer(main, false).performClick();
		assertCounters(main, "0", "1", "1/29");

		answer(main, true).performClick();
		assertCounters(main, "0", "1", "2/29");
		// Moving to the next card re-enables the buttons.
		assertTrue(wrong.isEnabled());
	}

	@Test
	public void perfectRoundEndsWithTheGoldCupAndPlayAgainStartsANewRound() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		AlertDialog dialog = playRound(main, 0);

		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.Perfect), shadowOf(dialog).getTitle());
		assertEquals(main.getString(R.string.AllValuesCorrect), ((TextView) dialog.findViewById(R.id.text)).getText().toString());
		assertCup(dialog, R.drawable.goldcup);

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the click, so the finish and the started intent can be checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		Intent again = shadowOf(main).getNextStartedActivity();
		// Building Main from the started intent shows that play again begins a new game with
		// zeroed counters.
		Main next = Robolectric.buildActivity(Main.class, again).setup().get();
		assertCounters(next, "0", "0", "1/29");
	}

	@Test
	public void atMostHalfWrongEarnsSilverAndMoreEarnsBronze() {
		// 14 wrong cards leave 15 right, which earns silver; 15 wrong leave 14 right, which gives
		// bronze.
		AlertDialog silver = playRound(Robolectric.buildActivity(Main.class).setup().get(), 14);
		assertEquals("Almost there", shadowOf(silver).getTitle());
		assertEquals("You have answered 15/29 correctly. Just a little more remains.",
				((TextView) silver.findViewById(R.id.text)).getText().toString());
		assertCup(silver, R.drawable.silvercup);

		AlertDialog bronze = playRound(Robolectric.buildActivity(Main.class).setup().get(), 15);
		assertEquals("You can do better", shadowOf(bronze).getTitle());
		assertEquals("You have answered 14/29 correctly. Hard work will pay off.",
				((TextView) bronze.findViewById(R.id.text)).getText().toString());
		assertCup(bronze, R.drawable.bronzecup);
	}

	@Test
	public void switchingLanguagesTradesTheArraysAndStartsAgainEvenAfterAWrongAnswer() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// One right and one wrong click first, so the switch must also clear the score and the
		// disabled button.
		answer(main, true).performClick();
		answer(main, false).performClick();
		choose(main, SWITCH_SET);

		assertEquals(main.getString(R.string.LocalLanguage), text(main, R.id.firstLanguageTextView));
		assertEquals(main.getString(R.string.Turkish), text(main, R.id.secondLanguageTextView));
		assertTrue(foreign.contains(text(main, R.id.QuestionImageView)));
		assertTrue(local.containsAll(answers(main)));
		assertCounters(main, "0", "0", "1/29");
		// The switch resets the game in the same activity instead of starting a new one.
		assertNull(shadowOf(main).getNextStartedActivity());

		answer(main, true).performClick();
		assertCounters(main, "1", "0", "2/29");
	}

	@Test
	public void optionsMenuOpensTheLettersTable() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		choose(main, LETTERS_TABLE);
		assertEquals(main.getString(R.string.Turkish), text(main, R.id.firstLanguageTextView));

		Intent intent = shadowOf(main).getNextStartedActivity();
		ViewLettersTable table = Robolectric.buildActivity(ViewLettersTable.class, intent).setup().get();
		ListView letters = (ListView) ((ViewGroup) table.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(29, letters.getCount());
		for (int i = 0; i < letters.getCount(); i++) {
			assertEquals(foreign.get(i), letters.getItemAtPosition(i));
		}
	}

	@Test
	public void rotationKeepsTheGameAndItsDirection() {
		// The controller is kept so that configurationChange can recreate the activity.
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		choose(main, SWITCH_SET);
		answer(main, true).performClick();
		Button wrong = answer(main, false);
		wrong.performClick();
		String card = text(main, R.id.QuestionImageView);
		List<String> answers = answers(main);

		// The added landscape qualifier is the configuration change that makes configurationChange
		// rebuild the activity.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		// After the change, get returns the new instance, not main.
		Main turned = controller.get();

		assertEquals(card, text(turned, R.id.QuestionImageView));
		assertEquals(answers, answers(turned));
		// The button is looked up by id in the new activity, since the old button belongs to the
		// destroyed one.
		assertFalse(turned.findViewById(wrong.getId()).isEnabled());
		assertCounters(turned, "1", "1", "2/29");
		assertEquals(main.getString(R.string.LocalLanguage), text(turned, R.id.firstLanguageTextView));
		assertEquals(card, text(turned, R.id.pronunciationTextView));
		// Shown, and its options menu made again after the restore, as a window without an action bar first makes it when opened.
		controller.visible();
		turned.invalidateOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();

		// The wrong already given on this card survives the restore, so another wrong click leaves
		// the count at 1.
		answer(turned, false).performClick();
		assertCounters(turned, "1", "1", "2/29");
		answer(turned, true).performClick();
		assertCounters(turned, "1", "1", "3/29");
		// The next card still comes from the foreign array, so the switched direction was
		// restored.
		assertTrue(foreign.contains(text(turned, R.id.QuestionImageView)));
	}

	@Test
	public void speakButtonSaysTheTurkishItemWithATurkishVoiceAndEachEngineIsShutDown() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		main.findViewById(R.id.speakButton).performClick();
		// Turkish is made available before onInit runs, so setting the language succeeds.
		ShadowTextToSpeech.addLanguageAvailability(new Locale("tr", "TR"));
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The shadow does not call the init listener itself, so the test calls it.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

		assertEquals(new Locale("tr", "TR"), shadowOf(tts).getCurrentLanguage());
		assertEquals(rightAnswer(main), shadowOf(tts).getLastSpokenText());

		// A second click shuts down the first engine and creates another.
		main.findViewById(R.id.speakButton).performClick();
		assertTrue(shadowOf(tts).isShutdown());
		TextToSpeech second = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Destroying the activity must shut down the engine still open.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(second).isShutdown());
	}

	@Test
	public void withoutATurkishVoiceAnErrorIsLoggedAndNothingSpoken() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.speakButton).performClick();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// No Turkish availability was added, so initialization has to give up instead of speaking.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

		assertNull(shadowOf(tts).getLastSpokenText());
		assertEquals("This Language is not supported", ShadowLog.getLogsForTag("error").get(0).msg);
	}

	@Test
	public void holdingThePeekButtonShowsTheTurkishItem() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		View peek = main.findViewById(R.id.showPronounciationImageButton);
		View pronunciation = main.findViewById(R.id.pronunciationTextView);
		assertEquals(View.INVISIBLE, pronunciation.getVisibility());

		// The arguments are downTime, eventTime, action, x, y and metaState; only the action
		// matters here.
		peek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(View.VISIBLE, pronunciation.getVisibility());
		assertEquals(rightAnswer(main), text(main, R.id.pronunciationTextView));

		// Lifting the finger hides the item again.
		peek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(View.INVISIBLE, pronunciation.getVisibility());
	}
}
