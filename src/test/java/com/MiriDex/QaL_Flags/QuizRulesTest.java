/*
 * Checks quiz rules without drawing anything. It covers how wrong answers are chosen, moving on to
 * an unseen flag, saving and loading state (including damaged stored strings), flag names per
 * language, widget ids carried in intents, and the next alarm time. LocalizedStrings.language is
 * static, and these tests set it directly.
 */
package com.MiriDex.QaL_Flags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuizRulesTest {
	final Context context = RuntimeEnvironment.getApplication();

	static int wrong(QuizManager quiz, int k) {
		// Reads the private wrong1 to wrong3 answer ids by reflection.
		return (Integer) QuizHarness.field(quiz, "wrong" + k);
	}

	@Test
	public void wrongAnswersAreDistinctGroupMatesOfTheRightOne() {
		QuizManager quiz = new QuizManager(context);
		// Covers every flag id from 0 to 252.
		for (int id = 0; id < 253; id++) {
			quiz.setActiveId(id);
			Set<Integer> ids = new HashSet<>(Arrays.asList(id, wrong(quiz, 1), wrong(quiz, 2), wrong(quiz, 3)));
			assertEquals("flag " + id, 4, ids.size());
			for (int k = 1; k <= 3; k++) {
				// Groups are bit masks, so a nonzero AND means the wrong answer shares at least
				// one group with the right one.
				assertTrue((FlagRenderer.getFlagGroup(id) & FlagRenderer.getFlagGroup(wrong(quiz, k))) > 0);
			}
		}
		assertEquals("both Virgin Islands in the Americas", FlagRenderer.getFlagGroup(32), FlagRenderer.getFlagGroup(246));
	}

	@Test
	public void nextQuestionMovesOnToAnUnseenFlag() {
		QuizManager quiz = new QuizManager(context);
		quiz.loadState();
		for (int round = 0; round < 20; round++) {
			int current = quiz.currentId;
			// For rounds 0 to 19, 1 + 37 * round is never a multiple of 253. The unseen id
			// therefore never equals the current id, and steps of 37 spread it over the range.
			int unseen = (current + 1 + round * 37) % 253;
			Arrays.fill(quiz.seen, true);
			quiz.seen[unseen] = false;
			quiz.nextQuestion(null);
			assertEquals(unseen, quiz.currentId);
			assertEquals(current, quiz.previousId);
		}
	}

	@Test
	public void savedStateComesBackAndDamagedStringsStillLoad() {
		QuizManager quiz = new QuizManager(context);
		quiz.loadState();
		quiz.setActiveId(17);
		quiz.seen[3] = quiz.known[3] = quiz.seen[252] = true;
		quiz.correctCount = 4;
		quiz.wrongCount = 2;
		// The language is part of the saved state. It is set to 0 before loading so the load can
		// be seen to bring back 3.
		LocalizedStrings.language = 3;
		quiz.saveState();

		QuizManager loaded = new QuizManager(context);
		LocalizedStrings.language = 0;
		loaded.loadState();
		assertEquals(17, loaded.currentId);
		assertEquals(3, LocalizedStrings.language);
		assertEquals(4, loaded.correctCount);
		assertEquals(2, loaded.wrongCount);
		assertTrue(Arrays.equals(quiz.seen, loaded.seen) && Arrays.equals(quiz.known, loaded.known));
		for (int k = 1; k <= 3; k++) assertEquals(wrong(quiz, k), wrong(loaded, k));

		// Stores damaged values: a seen string with a non-1 character, an empty known string, and
		// two wrong answers equal to the current id 17.
		context.getSharedPreferences("com.MiriDex.QaL_Flags.IdiomWidget_Provider", 0).edit()
				.putString("QuizWidget_Flags_Seen", "1x1").putString("QuizWidget_Flags_Known", "")
				.putInt("QuizWidget_Flags_Wi1", 17).putInt("QuizWidget_Flags_Wi2", 17).commit();
		loaded.loadState();
		// The test expects '1' to read as seen and any other character or a missing position to
		// read as not seen.
		assertTrue(loaded.seen[0] && !loaded.seen[1] && loaded.seen[2] && !loaded.seen[3]);
		assertEquals(0, loaded.countKnown());
		Set<Integer> ids = new HashSet<>(Arrays.asList(17, wrong(loaded, 1), wrong(loaded, 2), wrong(loaded, 3)));
		// The wrong answers that clashed with the current id must be replaced, leaving four
		// distinct ids.
		assertEquals("fresh wrong answers", 4, ids.size());
	}

	@Test
	public void flagNamesFollowTheLanguageAndUnknownIdsGiveMinusOne() {
		FlagRenderer flags = new QuizManager(context).flagRenderer;
		String[] codes = { "en", "pl", "de", "fr" };
		for (int language = 0; language < 4; language++) {
			LocalizedStrings.language = language;
			int res = context.getResources().getIdentifier("flagName_" + codes[language] + "_83", "string",
					context.getPackageName());
			assertEquals(context.getString(res), flags.getFlagName(83));
			// Ids outside 0 to 252, on either side, give the string "-1".
			assertEquals("-1", flags.getFlagName(253));
			assertEquals("-1", flags.getFlagName(-1));
		}
		LocalizedStrings.language = 0;
		// Back on language 0, flag 83's name must differ from its German name.
		assertNotEquals(flags.getFlagName(83), context.getString(R.string.flagName_de_83));
	}

	@Test
	public void widgetIdTravelsInExtrasAndKeepsIntentsApart() {
		Intent first = new Intent(context, App.class);
		Intent second = new Intent(context, App.class);
		QuizTools.putWidgetId(first, 7);
		QuizTools.putWidgetId(second, 8);
		assertEquals(7, QuizTools.getWidgetId(first));
		assertEquals(8, QuizTools.getWidgetId(second));
		// filterEquals ignores extras, so this passes only if putWidgetId also changes a part of
		// the intent that filterEquals compares.
		assertFalse(first.filterEquals(second));
		// An intent with no widget id gives 0.
		assertEquals(0, QuizTools.getWidgetId(new Intent()));
	}

	@Test
	public void nextMidnightIsTheFirstOneOhOneUtcAfterNow() {
		long before = System.currentTimeMillis();
		long next = QuizTools.nextMidnight();
		// 3661000 ms is 1 h 1 min 1 s after UTC midnight, and a day is 86400000 ms. The result
		// must fall within one day after now.
		assertEquals(3661000L, next % 86400000L);
		assertTrue(next >= before);
		assertTrue(next - 86400000L < System.currentTimeMillis());
	}
}
