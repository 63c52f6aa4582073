/*
 * Holds the state of a flag quiz over 253 flags and keeps it in one SharedPreferences file: the
 * current flag, three wrong choices, which flags are seen and known, and the answer counters.
 * loadState restores that state and picks new wrong answers when the saved ones cannot be used.
 * nextQuestion and setActiveId move to another flag and choose its distractors through
 * chooseWrongAnswers, and saveState writes everything back. buildLayout must run before
 * updateTexts, because it creates the text blocks that updateTexts rewrites. Drawing and flag
 * names go through the FlagRenderer made in the constructor.
 */
package com.MiriDex.QaL_Flags;

import LorvaTia.AV_View2D;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import app.Logger;
import app.scroll.BoxContainer;
import app.scroll.ImageContent;
import app.scroll.ScrollController;
import app.scroll.TextBlock;
import bitmap.BitmapLoader;
import bitmap.ScaledTextPaint;

public final class QuizManager {
	private TextBlock widgetLink;
	private TextBlock dataLink;
	private TextBlock authorLink;
	private TextBlock scoreText;
	private TextBlock percentText;
	private TextBlock langInfoText;
	private TextBlock aboutText;
	private BoxContainer rootGroup;
	private BoxContainer languageGroup;
	private BoxContainer moreLanguagesGroup;
	/**
	 * Index of the flag being asked about; getAnswer index 0 resolves to it.
	 */
	public int currentId;
	/**
	 * wrong1..wrong3 are the distractor flag ids returned by getAnswer for indexes 1 to 3.
	 */
	private int wrong1;
	private int wrong2;
	private int wrong3;
	public FlagRenderer flagRenderer;
	Context context;
	/**
	 * seen and known have one slot per flag id, 0 to 252, and are saved as strings of '0' and '1'.
	 */
	boolean[] seen;
	boolean[] known;
	int launchCount;
	int correctCount;
	int wrongCount;
	/**
	 * Flags with an id below this value are the only ones nextQuestion can pick.
	 */
	int unlockedCount;
	int lastUnlocked;
	private boolean hasStartTime;
	private long startTime;
	public int previousId;
	int attempts;
	boolean widgetAdded;
	// 0 when started from the launcher, 1 from a widget
	int launchSource;
	private boolean completed;

	/**
	 * The renderer receives this manager and loads its icons right away, so drawing works as soon
	 * as construction ends.
	 */
	public QuizManager(Context context) {
		this.flagRenderer = null;
		this.seen = new boolean[253];
		this.known = new boolean[253];
		this.launchCount = 0;
		this.correctCount = 0;
		this.wrongCount = 0;
		this.unlockedCount = 0;
		this.lastUnlocked = 0;
		this.hasStartTime = false;
		this.startTime = 0L;
		this.previousId = 0;
		this.attempts = 0;
		this.widgetAdded = false;
		this.completed = false;
		this.context = context;
		this.flagRenderer = new FlagRenderer(context,this);
		this.flagRenderer.loadIcons();
	}
	// Picks three distinct wrong answers, preferring flags that share a group with the correct one.
	private void chooseWrongAnswers(int correctId) {
		// The first pass counts candidates so the array can be sized exactly; the second pass
		// fills it with the same test. Two flags count as related when their group masks share at
		// least one set bit.
		int candidateCount = 0;
		for (int i = 0; i < 253; ++i) {
			if (i != correctId && (FlagRenderer.getFlagGroup(correctId) & FlagRenderer.getFlagGroup(i)) > 0) {
				++candidateCount;
			}
		}
		// At least three related flags are needed for three distinct picks, or the retry loop
		// below could never end.
		if (candidateCount >= 3) {
			final int[] candidates = new int[candidateCount];
			int filled = 0;
			for (int j = 0; j < 253; ++j) {
				if (j != correctId && (FlagRenderer.getFlagGroup(correctId) & FlagRenderer.getFlagGroup(j)) > 0) {
					candidates[filled++] = j;
				}
			}
			int firstIndex;
			int secondIndex;
			int thirdIndex;
			do {
				// Rounding random times length can give length itself, so it is clamped to the
				// last index. Example with 5 candidates: 0.95 × 5 = 4.75 rounds to 5 and becomes
				// 4.
				firstIndex = (int)Math.round(Math.random() * candidates.length);
				secondIndex = (int)Math.round(Math.random() * candidates.length);
				thirdIndex = (int)Math.round(Math.random() * candidates.length);
				if (firstIndex >= candidates.length) {
					firstIndex = candidates.length - 1;
				}
				if (secondIndex >= candidates.length) {
					secondIndex = candidates.length - 1;
				}
				if (thirdIndex >= candidates.length) {
					thirdIndex = candidates.length - 1;
				}
			} while (firstIndex == secondIndex || firstIndex == thirdIndex || candidates[firstIndex] == correctId || secondIndex == thirdIndex || candidates[secondIndex] == correctId || candidates[thirdIndex] == correctId);
			this.wrong1 = candidates[firstIndex];
			this.wrong2 = candidates[secondIndex];
			this.wrong3 = candidates[thirdIndex];
			return;
		}
		// Fallback when too few flags share a group: any three distinct ids from 0 to 252 other
		// than the correct one, clamped the same way.
		int first;
		int second;
		int third;
		do {
			first = (int)Math.round(Math.random() * 253.0);
			second = (int)Math.round(Math.random() * 253.0);
			third = (int)Math.round(Math.random() * 253.0);
			if (first >= 253) {
				first = 252;
			}
			if (second >= 253) {
				second = 252;
			}
			if (third >= 253) {
				third = 252;
			}
		} while (first == second || first == third || first == correctId || second == third || second == correctId || third == correctId);
		this.wrong1 = first;
		this.wrong2 = second;
		this.wrong3 = third;
	}
	/**
	 * Builds the scrollable info page and returns its controller. It also stores each text block
	 * in a field, so updateTexts can change them later without rebuilding the page. Children show
	 * in the order they are added.
	 */
	public final ScrollController buildLayout(final AV_View2D view) {
		this.rootGroup = new BoxContainer((byte) 0);
		this.languageGroup = new BoxContainer((byte) 1);
		this.languageGroup.align = 1;
		this.moreLanguagesGroup = new BoxContainer((byte) 1);
		this.moreLanguagesGroup.align = 1;
		final ScrollController verticalScroll = new ScrollController(view,this.rootGroup);
		verticalScroll.applyPadding();
		final ScaledTextPaint textPaint = new ScaledTextPaint(3, (byte) 0);
		textPaint.setTextSize(18.0f);
		textPaint.setARGB(255, 255, 255, 255);
		textPaint.setAntiAlias(true);
		// scoreText and langInfoText share this paint, so a change to it affects both.
		this.scoreText = new TextBlock(-1,LocalizedStrings.getScoreText(this.context),textPaint, 200, (byte)0, 3);
		this.rootGroup.addChild(this.scoreText);
		final ScaledTextPaint percentPaint = new ScaledTextPaint(3, (byte) 0);
		percentPaint.setARGB(128, 0, 255, 0);
		percentPaint.setTextSize(20.0f);
		percentPaint.setFakeBoldText(true);
		percentPaint.setAntiAlias(true);
		this.percentText = new TextBlock(-1,"0 %",percentPaint, 200, (byte)0, 3);
		this.rootGroup.addChild(this.percentText);
		this.langInfoText = new TextBlock(-1,LocalizedStrings.getLangInfoText(this.context),textPaint, 200, (byte)1, 3);
		this.rootGroup.addChild(this.langInfoText);
		final ScaledTextPaint iconPaint = new ScaledTextPaint(3, (byte) 0);
		final BitmapLoader loader = BitmapLoader.getInstance();
		// The first argument of each ImageContent and TextBlock acts as an item id. Plain texts
		// use -1, and the underlined links get 10, 11 and 13.
		this.languageGroup.addChild(new ImageContent(1, loader.loadResource(this.context, R.drawable.ico_en, 3), iconPaint));
		this.languageGroup.addChild(new ImageContent(0, loader.loadResource(this.context, R.drawable.ico_pl, 3), iconPaint));
		this.languageGroup.addChild(new ImageContent(2, loader.loadResource(this.context, R.drawable.ico_de, 3), iconPaint));
		this.rootGroup.addChild(this.languageGroup);
		this.moreLanguagesGroup.addChild(new ImageContent(3, loader.loadResource(this.context, R.drawable.ico_fr, 3), iconPaint));
		this.moreLanguagesGroup.addChild(new ImageContent(14, loader.loadResource(this.context, R.drawable.mylang, 3), iconPaint));
		this.rootGroup.addChild(this.moreLanguagesGroup);

		final ScaledTextPaint linkPaint = new ScaledTextPaint(3, (byte) 0);
		linkPaint.setARGB(128, 255, 255, 255);
		linkPaint.setTextSize(12.0f);
		linkPaint.setFakeBoldText(true);
		linkPaint.setAntiAlias(true);
		this.aboutText = new TextBlock(-1,LocalizedStrings.getAboutText(this.context),linkPaint,200,(byte)0,3);
		this.rootGroup.addChild(this.aboutText);

		this.widgetLink = new TextBlock(10, LocalizedStrings.getWidgetInfoText(context), linkPaint, 200, (byte) 0, 3);
		this.widgetLink.underlined = true;
		this.rootGroup.addChild(this.widgetLink);
		this.dataLink = new TextBlock(11, LocalizedStrings.getDataCountryInfoText(context), linkPaint, 200, (byte) 0, 3);
		this.dataLink.underlined = true;
		this.rootGroup.addChild(this.dataLink);

		this.authorLink = new TextBlock(13, LocalizedStrings.getAuthorInfoText(context), linkPaint, 200, (byte) 0, 3);
		this.authorLink.underlined = true;
		this.rootGroup.addChild(this.authorLink);
		return verticalScroll;
	}
	public final void updateTexts() {
		this.scoreText.setText(LocalizedStrings.getScoreText(this.context).toCharArray());
		// The share of known flags is rounded to tenths of a percent. Example: 100 known gives 100
		// / 253 × 1000 = 395.26, which rounds to 395 and shows as "39.5 %".
		final float round = Math.round(this.countKnown() / 253.0f * 1000.0f);
		this.percentText.setText((round / 10.0f + " %").toCharArray());
		this.langInfoText.setText(LocalizedStrings.getLangInfoText(this.context).toCharArray());
		this.aboutText.setText(LocalizedStrings.getAboutText(this.context).toCharArray());
		this.widgetLink.setText(LocalizedStrings.getWidgetInfoText(this.context).toCharArray());
		this.dataLink.setText(LocalizedStrings.getDataCountryInfoText(this.context).toCharArray());
		this.authorLink.setText(LocalizedStrings.getAuthorInfoText(this.context).toCharArray());
		// Re-layout is needed because the new texts can change the block sizes.
		this.rootGroup.layout();
	}


	/**
	 * Pairs with loadActiveId through the same file and key. commit writes synchronously.
	 */
	public final void saveActiveId(final int widgetId) {
		final SharedPreferences.Editor edit = this.context.getSharedPreferences("com.MiriDex.QaL_Flags.IdiomWidget_Provider", Context.MODE_PRIVATE).edit();
		edit.putInt("QuizWidget_Flags_ActiveID", widgetId);
		edit.commit();
	}
	public final void drawView(final AV_View2D view, final int flagId) {
		this.flagRenderer.drawFlag(view, flagId);
	}
	// Walks the unlocked flags from a random offset and takes the first unseen one;
	// when every flag has been seen, the completion handling runs once.
	public final void nextQuestion(App app) {
		this.previousId = this.currentId;
		int lastSeen = this.currentId;
		// The offset lies in 0..unlockedCount. Example: offset 250 visits 250, 251, 252, 0, 1 and
		// so on.
		final int offset = (int)Math.round(Math.random() * this.unlockedCount);
		int i = 0;
		int chosen;
		while (true) {
			if (i < 253) {
				final int candidate = (offset + i) % 253;
				chosen = candidate;
				if (candidate < this.unlockedCount && candidate != this.currentId) {
					lastSeen = candidate;
					if (!this.seen[candidate]) {
						break;
					}
				}
				++i;
			}
			else {
				chosen = lastSeen;
				break;
			}
		}
		// i reaches 253 only when no unseen flag was found. The completed flag lives only in
		// memory, so the dialog and notification fire at most once per manager.
		if (i == 253 && !this.completed) {
			this.completed = true;
			app.quizView.listener = app.quizView.createDialog(2);
			app.adController.notifyCompleted();
		}
		this.setActiveId(chosen);
	}
	/**
	 * Returns 0 when nothing has been saved yet.
	 */
	public final int loadActiveId() {
		return this.context.getSharedPreferences("com.MiriDex.QaL_Flags.IdiomWidget_Provider", Context.MODE_PRIVATE).getInt("QuizWidget_Flags_ActiveID", 0);
	}
	/**
	 * currentId keeps the raw value, while only the distractor choice uses the wrapped one.
	 * Example: -1 stays as currentId, but the wrong answers are picked against 252.
	 */
	public final void setActiveId(final int flagId) {
		this.currentId = flagId;
		int wrappedId;
		if (flagId >= 253) {
			wrappedId = 0;
		}
		else {
			wrappedId = flagId;
		}
		if (wrappedId < 0) {
			wrappedId = 252;
		}
		this.chooseWrongAnswers(wrappedId);
	}
	public final void updateView(final AV_View2D view, final int flagId) {
		this.flagRenderer.drawFlagPanel(view, flagId);
	}
	/**
	 * Index 0 is the correct flag and 1 to 3 are the distractors; any other index gives the text
	 * "Answer error".
	 */
	public final String getAnswer(final int index) {
		String flagName = null;
		switch (index) {
			default:
				flagName = "Answer error";
				break;
			case 0:
				flagName = this.flagRenderer.getFlagName(this.currentId);
				break;
			case 1:
				flagName = this.flagRenderer.getFlagName(this.wrong1);
				break;
			case 2:
				flagName = this.flagRenderer.getFlagName(this.wrong2);
				break;
			case 3:
				flagName = this.flagRenderer.getFlagName(this.wrong3);
				break;
		}
		return flagName;
	}

	public final void saveState() {
		final SharedPreferences.Editor edit = this.context.getSharedPreferences("com.MiriDex.QaL_Flags.IdiomWidget_Provider", Context.MODE_PRIVATE).edit();
		// Wrong answers are saved with the id so a reload can show the same choices.
		edit.putInt("QuizWidget_Flags_ID", this.currentId);
		edit.putInt("QuizWidget_Flags_LANG", LocalizedStrings.language);
		edit.putInt("QuizWidget_Flags_Wi1", this.wrong1);
		edit.putInt("QuizWidget_Flags_Wi2", this.wrong2);
		edit.putInt("QuizWidget_Flags_Wi3", this.wrong3);
		edit.putInt("QuizWidget_Flags_C", this.correctCount);
		edit.putInt("QuizWidget_Flags_W", this.wrongCount);
		edit.putInt("QuizWidget_Flags_uruch", this.launchCount);
		// unlockedCount is stored under the key that loadState reads into lastUnlocked.
		edit.putInt("QuizWidget_Flags_lastunlocked", this.unlockedCount);
		// Each flag becomes one character, '1' or '0', in id order, giving a 253-character string.
		// The buffer is cleared and reused for the known flags.
		final StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < 253) {
			if (this.seen[i]) {
				sb.append('1');
			}
			else {
				sb.append('0');
			}
			++i;
		}
		edit.putString("QuizWidget_Flags_Seen", sb.toString());
		sb.delete(0, sb.length());
		for (int j = 0; j < 253; ++j) {
			if (this.known[j]) {
				sb.append('1');
			}
			else {
				sb.append('0');
			}
		}
		edit.putString("QuizWidget_Flags_Known", sb.toString());
		// The start time is written only when none was loaded or saved before, so later saves keep
		// the first value.
		if (!this.hasStartTime) {
			edit.putLong("QuizWidget_Flags_StartTime", System.currentTimeMillis());
			this.hasStartTime = true;
		}
		edit.commit();
	}


	public final int countKnown() {
		int count = 0;
		for (int i = 0; i < 253; ++i) {
			if (this.known[i]) {
				++count;
			}
		}
		return count;
	}
	/**
	 * Missing keys come back as -1, false or 0 defaults, and the code below turns those into
	 * usable state. The method always returns false.
	 */
	public final boolean loadState() {
		final SharedPreferences sharedPreferences = this.context.getSharedPreferences("com.MiriDex.QaL_Flags.IdiomWidget_Provider", Context.MODE_PRIVATE);
		final int savedId = sharedPreferences.getInt("QuizWidget_Flags_ID", -1);
		LocalizedStrings.language = sharedPreferences.getInt("QuizWidget_Flags_LANG", -1);
		this.wrong1 = sharedPreferences.getInt("QuizWidget_Flags_Wi1", -1);
		this.wrong2 = sharedPreferences.getInt("QuizWidget_Flags_Wi2", -1);
		this.wrong3 = sharedPreferences.getInt("QuizWidget_Flags_Wi3", -1);
		this.widgetAdded = sharedPreferences.getBoolean("QuizWidget_Flags_Added", false);
		this.launchCount = sharedPreferences.getInt("QuizWidget_Flags_uruch", 0);
		this.correctCount = sharedPreferences.getInt("QuizWidget_Flags_C", 0);
		this.wrongCount = sharedPreferences.getInt("QuizWidget_Flags_W", 0);
		this.startTime = sharedPreferences.getLong("QuizWidget_Flags_StartTime", -1L);
		// With no stored start time, every flag is unlocked.
		if (this.startTime < 0L) {
			this.hasStartTime = false;
			this.unlockedCount = 253;
		}
		else {
			this.hasStartTime = true;
			// Whole days since the start are counted, clamped to at least 0, then 253 is added and
			// the total is capped at 253. Example: 3 days gives 256, which is capped to 253.
			this.unlockedCount = (int)((System.currentTimeMillis() - this.startTime) / DateUtils.DAY_IN_MILLIS);
			if (this.unlockedCount < 0) {
				this.unlockedCount = 0;
			}
			this.unlockedCount += 253;
			if (this.unlockedCount > 253) {
				this.unlockedCount = 253;
			}
		}
		// Defaults to the value just computed when nothing was saved.
		this.lastUnlocked = sharedPreferences.getInt("QuizWidget_Flags_lastunlocked", this.unlockedCount);
		final String seenFlags = sharedPreferences.getString("QuizWidget_Flags_Seen", null);
		for (int i = 0; i < 253; ++i) {
			// A missing or too-short string leaves the remaining flags false, so older or partial
			// data loads without errors.
			if (seenFlags != null && seenFlags.length() > i && seenFlags.charAt(i) == '1') {
				this.seen[i] = true;
			}
			else {
				this.seen[i] = false;
			}
		}
		final String knownFlags = sharedPreferences.getString("QuizWidget_Flags_Known", null);
		for (int j = 0; j < 253; ++j) {
			if (knownFlags != null && knownFlags.length() > j && knownFlags.charAt(j) == '1') {
				this.known[j] = true;
			}
			else {
				this.known[j] = false;
			}
		}
		// A missing language key gives -1, which is replaced by 0.
		if (LocalizedStrings.language < 0) {
			LocalizedStrings.language = 0;
		}
		boolean needsNewAnswers;
		if (savedId >= 0) {
			this.currentId = savedId;
			// The saved wrong answers are kept only if all three are set, differ from each other
			// and differ from the current flag; otherwise new ones are chosen.
			if (this.wrong1 != -1 && this.wrong2 != -1 && this.wrong3 != -1 && this.wrong1 != this.wrong2 && this.wrong1 != this.wrong3 && this.wrong2 != this.wrong3 && this.wrong1 != this.currentId && this.wrong2 != this.currentId && this.wrong3 != this.currentId) {
				needsNewAnswers = false;
			}
			else {
				needsNewAnswers = true;
			}
			if (needsNewAnswers) {
				this.chooseWrongAnswers(this.currentId);
			}
		}
		else {
			// Without a saved id the quiz starts at flag 0 and gets new wrong answers.
			this.setActiveId(0);
		}
		Logger.logUnleveled("  QaL_Flags_Manager", "[" + this.currentId + "] - wrong : " + this.wrong1 + "," + this.wrong2 + "," + this.wrong3);
		return false;
	}
}
