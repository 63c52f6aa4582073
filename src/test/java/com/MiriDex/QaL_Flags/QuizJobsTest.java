/*
 * Drives the whole quiz through App as a user would. Answer buttons are tapped by their layout
 * rectangles, and other controls are found by colour in the last drawn frame. Keys are pressed,
 * and the results are read from QuizManager's counters and from QuizView's private fields.
 * Answering moves QuizView's phase to 4 once the result shows, and next brings it back to 0. Some
 * tests destroy the activity and launch again to check what is kept.
 */
package com.MiriDex.QaL_Flags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.ScreenScaler;
import app.scroll.BaseObject;

public class QuizJobsTest extends QuizHarness {
	/**
	 * The order is A to D, so index k matches answer button k and the entries of shuffledOrder.
	 */
	static final int[][] PORTRAIT_KEYS = { LayoutRects.rectOption1, LayoutRects.rectOption2,
			LayoutRects.rectOption3, LayoutRects.rectOption4 };
	/**
	 * find compares pixels exactly, so each colour constant must equal the drawn colour exactly.
	 */
	static final int INFO = Color.rgb(30, 90, 170);
	static final int EXIT = Color.rgb(160, 40, 40);
	static final int PL_ICON = Color.rgb(200, 30, 50);
	static final int DE_ICON = Color.rgb(30, 30, 30);
	static final int TRANSLATE_ICON = Color.rgb(90, 60, 140);

	QuizManager game() {
		return app.quizView.game;
	}

	/** The text on answer button k (0 to 3). */
	String shown(int k) {
		// Builds the name of the private field answerA to answerD and reads its char array.
		return new String((char[]) field(field(app.quizView, "answer" + "ABCD".charAt(k)), "chars"));
	}

	String name(String language, int id) {
		// Flag names are resources named by language code and flag id.
		return app.getString(app.getResources().getIdentifier("flagName_" + language + "_" + id, "string",
				app.getPackageName()));
	}

	/** The button that holds the right answer, or else one that does not. */
	int button(boolean right) {
		int[] order = (int[]) field(app.quizView, "shuffledOrder");
		for (int k = 0; k < 4; k++) {
			// Slot 0 of shuffledOrder is the right answer, so the button whose entry is 0 holds
			// it.
			if ((order[k] == 0) == right) return k;
		}
		throw new AssertionError();
	}

	/** Closes the start-up dialog if open, picks an answer and draws until the result shows. */
	void answer(boolean right) {
		// The start-up dialog is closed first so that the answer tap reaches the buttons.
		if (app.quizView.listener != null) tapColour(OK_BAR);
		tap(PORTRAIT_KEYS[button(right)]);
		drawUntil(() -> phase() == 4);
		// One more frame so the result screen is in the bitmap before colours are searched.
		frame();
	}

	void next() {
		tapColour(OK_BAR);
		drawUntil(() -> phase() == 0);
		frame();
	}

	void saveSetting(String key, int value) {
		// This is the file the widget tests use. commit writes it synchronously, so a launch that
		// follows sees the value.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.MiriDex.QaL_Flags.IdiomWidget_Provider", 0)
				.edit().putInt(key, value).commit();
	}

	@Test
	public void startShowsAQuestionAndTheStartUpDialog() {
		launch();
		Set<String> labels = new HashSet<>();
		for (int k = 0; k < 4; k++) labels.add(shown(k));
		assertEquals(4, labels.size());
		assertTrue(labels.contains(name("en", game().currentId)));
		assertNotNull("start-up dialog", app.quizView.listener);
		tapColour(OK_BAR);
		assertNull(app.quizView.listener);
	}

	@Test
	public void rightAndWrongAnswersAreScored() {
		launch();
		int first = game().currentId;
		answer(true);
		assertEquals(1, game().correctCount);
		assertTrue(game().known[first] && game().seen[first]);
		// selectedTarget is in reference units. Scaled, its x must equal the pixel x the right
		// answer moved to.
		int[] resultPlace = (int[]) field(app.quizView, "selectedTarget");
		assertEquals((int) ScreenScaler.scaleByWidthKind(resultPlace[0], 0),
				((BaseObject) field(app.quizView, "correctAnswer")).getX());
		assertNotNull("wiki shown", find(WIKI));
		assertNotNull("next shown", find(OK_BAR));
		next();
		int second = game().currentId;
		answer(false);
		assertEquals(1, game().wrongCount);
		assertFalse(game().known[second]);
		assertTrue(game().seen[second]);
	}

	@Test
	public void nextBringsANewFlagWithThreeDistinctWrongAnswers() {
		launch();
		int first = game().currentId;
		answer(true);
		next();
		assertNotEquals(first, game().currentId);
		// next records the flag it left as previousId.
		assertEquals(first, game().previousId);
		Set<String> labels = new HashSet<>();
		for (int k = 0; k < 4; k++) labels.add(shown(k));
		assertEquals(4, labels.size());
		assertTrue(labels.contains(name("en", game().currentId)));
	}

	@Test
	public void tapOnTheFlagFlipsToTheGlobeAndBack() {
		launch();
		tapColour(OK_BAR);
		assertNull(find(GLOBE));
		tap(LayoutRects.rectPanelTall);
		// The flip runs over several frames, so frames are drawn until the globe colour appears.
		drawUntil(() -> find(GLOBE) != null);
		tap(LayoutRects.rectPanelTall);
		drawUntil(() -> find(GLOBE) == null);
	}

	@Test
	public void infoButtonAndMenuKeyOpenTheMenuAndBackClosesIt() {
		launch();
		answer(true);
		next();
		tapColour(INFO);
		assertNotNull(app.quizView.listener);
		// One known flag out of 253 is about 0.395 %, shown to one decimal as 0.4 %.
		assertEquals("0.4 %", new String((char[]) field(field(game(), "percentText"), "chars")));
		key(KeyEvent.KEYCODE_BACK);
		assertNull(app.quizView.listener);
		// Back closes an open menu and does not end the activity.
		assertFalse(app.isFinishing());
		key(KeyEvent.KEYCODE_MENU);
		assertNotNull(app.quizView.listener);
	}

	@Test
	public void languageIconsRelabelAndTheChoiceIsKept() {
		launch();
		tapColour(OK_BAR);
		key(KeyEvent.KEYCODE_MENU);
		frame();
		// Choosing a language closes the menu and relabels both the answers and the next button.
		tapColour(PL_ICON);
		assertNull("menu closed", app.quizView.listener);
		assertEquals(name("pl", game().currentId), shown(button(true)));
		assertEquals(app.getString(R.string.but_next_pl), field(field(app.quizView, "nextButton"), "text"));
		key(KeyEvent.KEYCODE_MENU);
		frame();
		tapColour(DE_ICON);
		assertEquals(name("de", game().currentId), shown(button(true)));
		controller.pause().stop().destroy();
		launch();
		// Index 2 is de in the order en, pl, de, fr, so the choice survived the destroy and new
		// launch.
		assertEquals(2, LocalizedStrings.language);
		assertEquals(name("de", game().currentId), shown(button(true)));
	}

	@Test
	public void wikiAndMenuLinksOpenTheirPages() {
		// The first question's flag (ID 6) and language (LANG 1, pl) are stored before launch. The
		// expected search link then carries that flag's Polish name.
		saveSetting("QuizWidget_Flags_ID", 6);
		saveSetting("QuizWidget_Flags_LANG", 1);
		launch();
		answer(true);
		tapColour(WIKI);
		Intent wiki = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, wiki.getAction());
		assertEquals("http://pl.wikipedia.org/w/index.php?title=Specjalna%3ASzukaj&search=Samoa+Amerykańskie",
				wiki.getDataString());
		key(KeyEvent.KEYCODE_MENU);
		frame();
		tapColour(TRANSLATE_ICON);
		Intent link = shadowOf(app).getNextStartedActivity();
		assertEquals("http://www.android.quizmaker.example/widget/world-flags-quiz-and-learn/index.php#lang",
				link.getDataString());
	}

	@Test
	public void exitButtonAndBackKeyQuit() {
		launch();
		tapColour(OK_BAR);
		frame();
		tapColour(EXIT);
		assertTrue(app.isFinishing());
		launch();
		key(KeyEvent.KEYCODE_BACK);
		// The first back only closes the start-up dialog; the second ends the activity.
		assertFalse("back first closes the start-up dialog", app.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(app.isFinishing());
	}

	@Test
	public void progressAndQuestionComeBackAfterANewLaunch() {
		launch();
		int first = game().currentId;
		answer(true);
		next();
		int current = game().currentId;
		controller.pause().stop().destroy();
		launch();
		assertEquals(1, game().correctCount);
		assertTrue(game().known[first] && game().seen[first]);
		assertEquals(current, game().currentId);
	}

	@Test
	public void completionNoticeShowsOnceWithTheUnlockedCount() {
		launch();
		// With every flag marked seen, the next question completes the set and brings up the
		// notice.
		Arrays.fill(game().seen, true);
		answer(true);
		next();
		assertNotNull("notice", app.quizView.listener);
		Object text = field(app.quizView.listener.getContent(), "first");
		assertTrue(new String((char[]) field(text, "chars")).contains(" 253 "));
		tapColour(OK_BAR);
		answer(true);
		next();
		// The notice does not come back on the round after it.
		assertNull(app.quizView.listener);
	}

	@Test
	public void answerButtonsStayOnScreenInLandscape() {
		launch();
		tapColour(OK_BAR);
		RuntimeEnvironment.setQualifiers("+land");
		// The +land qualifier alone changes nothing on screen. configurationChange makes App lay
		// out again for the 480x320 screen that the bounds below check.
		controller.configurationChange(app.getResources().getConfiguration());
		frame();
		for (String position : new String[] { "positionA", "positionB", "positionC", "positionD" }) {
			int[] r = (int[]) field(app.quizView, position);
			assertTrue(Arrays.toString(r), r[0] >= 0 && r[1] >= 0 && r[0] + r[2] <= 480 && r[1] + r[3] <= 320);
		}
		tap(LayoutRects.rectPanel);
		// reversed turns true once the flip to the globe has finished.
		drawUntil(() -> (Boolean) field(app.quizView, "reversed"));
		frame();
		float middle = ScreenScaler.scaleByWidthKind(LayoutRects.rectPanel[0] + LayoutRects.rectPanel[2] / 2f, 0);
		// The globe's centre must lie within 20 pixels of the panel's middle.
		assertEquals("the globe stands in the panel", middle, find(GLOBE).x, 20);
		tap(LayoutRects.rectKey1);
		// In landscape, tapping the first key rectangle picks an answer and gives phase 1.
		assertEquals(1, phase());
	}

	@Test
	public void key122ResetsTheLaunchCount() {
		launch();
		game().launchCount = 7;
		// Sends the raw key code 122 as a down and up pair.
		key(122);
		assertEquals(0, game().launchCount);
	}
}
