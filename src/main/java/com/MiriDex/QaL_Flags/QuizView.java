/*
 * Runs a four-choice flag quiz on a 2D canvas view. Touch input either picks an answer or taps the
 * flag area to flip the card, and each draw call advances a phase machine by the real time since
 * the previous frame. Phase 0 waits for a choice, 1 marks the chosen button right or wrong, 2
 * shrinks and fades the buttons and records the score in the QuizManager, 3 eases the correct
 * answer toward its target, 4 shows it with the wiki and next buttons, and 7 slides the old
 * question out and the new one in. initViews must run before any drawing or touch handling,
 * because it creates the manager, bitmaps and controls that every other method uses, and
 * layoutElements fills the rectangles that hit tests and drawing share. Menu and dialog selections
 * arrive through onSelect, which can open browser intents, switch language or start the next
 * question.
 */
package com.MiriDex.QaL_Flags;

import LorvaTia.AV_View2D;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.FloatMath;
import android.view.Display;

import app.InteractiveActivity;
import app.Logger;
import app.ScreenScaler;
import bitmap.BitmapLoader;
import bitmap.ScaledTextPaint;
import app.scroll.BoxContainer;
import app.scroll.ButtonResources;
import app.scroll.ImageContent;
import app.scroll.MenuContainer;
import app.scroll.ProgressBar;
import app.scroll.ScrollController;
import app.scroll.TextBlock;
import app.scroll.TextObject;
import util.RandomUtil;

/**
 * GUI canvas host: menu rendering, screen layout, and quiz animation state.
 */
public final class QuizView extends AV_View2D {
  /**
   * drawFrame compares this value, in seconds, with phaseTime and not with animTime. The flip
   * steps one frame per draw only once the current phase has lasted longer than this.
   */
  private static float flipFrameThreshold = 0.05f;
  /**
   * Created in initViews. It holds the current and previous question ids, the scores and the flag
   * renderer, and both touch handling and drawing read and change it.
   */
  public QuizManager game;

  /**
   * Length of the phase 7 slide in seconds. Progress is phaseTime divided by this, so 0.25 s into
   * the slide the content is halfway across.
   */
  private static float transitionDuration = 0.5f;
  // Wallpaper cropped to the screen size
  private Bitmap background;

  // Current frame of the flip animation
  private int frameIndex;
  /**
   * Shows game.countKnown() as its value and game.unlockedCount as its caption. The caption reads
   * "-1" until updateScore first runs.
   */
  private ProgressBar progressBar;
  /**
   * Answer buttons registered in controls. Each frame their image is switched among the blank,
   * touched, right and wrong bitmaps, depending on the phase.
   */
  private ImageContent buttonA;
  private ImageContent buttonB;
  private ImageContent buttonC;
  private ImageContent buttonD;
  /**
   * Per-label paints. Phase 2 lowers their alpha to fade the wrong answers and sets them back to
   * opaque when the fade ends.
   */
  private ScaledTextPaint paintA;
  private ScaledTextPaint paintB;
  private ScaledTextPaint paintC;
  private ScaledTextPaint paintD;
  private ImageContent minimizeButton;
  /**
   * Labels drawn 25 units right of their button's x. They hold the answer texts in the order given
   * by shuffledOrder.
   */
  private TextBlock answerA;
  private TextBlock answerB;
  private TextBlock answerC;
  private TextBlock answerD;
  /**
   * Its selection id 38 starts the next question in onSelect.
   */
  private TextObject nextButton;
  private ImageContent infoButton;
  /**
   * Receives every touch before the quiz hit tests and draws all registered items after the phase
   * drawing, so they appear on top.
   */
  private MenuContainer controls;
  /**
   * Scrollable menu built by game.buildLayout. showMenu shows it, and layoutElements lays out its
   * content again.
   */
  private ScrollController menuScreen;
  // Quiz state flags
  private boolean finished;
  /**
   * One-shot request. When set, the next onDrawContent clears it and opens a market intent;
   * onSelect id 21 clears it without opening anything.
   */
  private boolean openMarket;
  /**
   * Values handled are 0, 1, 2, 3, 4 and 7. Any other value is drawn the same way as phase 0.
   */
  private int phase;
  /**
   * Seconds since the current phase began. onDrawContent adds app.progress to it every frame, and
   * each phase change sets it back to 0.
   */
  private float phaseTime;
  /**
   * True while a phase 0 touch is inside that button's rectangle. It selects the touched image and
   * is cleared on release.
   */
  private boolean pressedA;
  private boolean pressedB;
  private boolean pressedC;
  private boolean pressedD;
  private boolean hasPending;
  /**
   * A permutation of 0..3. Entry i is the answer index shown on button i, and the slot holding 0
   * is treated as correct everywhere. For example, {2,0,3,1} puts the correct answer on button B.
   */
  private int[] shuffledOrder;
  private int lastAction;
  private float elapsed;
  private String message;
  // Positions for answer option buttons
  private int[] positionA;
  private int[] positionB;
  private int[] positionC;
  private int[] positionD;
  /**
   * A press and release inside this rectangle flips the card instead of choosing an answer.
   */
  private int[] flagArea;
  private int[] wikiPos;
  /**
   * Where correctAnswer ends up in phases 3 and 4. In phase 4 a press here also highlights the
   * wiki button.
   */
  private int[] selectedTarget;
  /**
   * Takes over the correct answer's text through swapContents. It is the only label that moves in
   * phases 3 and 4, and its id 36 starts the same search as the wiki button.
   */
  private TextBlock correctAnswer;
  /**
   * Button slot 0–3 chosen in phase 0, or -1 before any choice.
   */
  private int selectedIndex;
  private ScaledTextPaint shadowPaint;
  /**
   * Reused for each button during phase 2. It scales all four by the same fade progress.
   */
  private Matrix scaleMatrix;
  private boolean touchStartedOnFlag;
  /**
   * Raw pixel position of the press on the flag area. It is compared with the release position to
   * tell a tap from a drag.
   */
  private int downX;
  private int downY;
  // Flip animation: 0 idle, 1 forward, 2 backward
  private int animMode;
  private float animTime;
  private App app;
  // Flip animation frames
  private Bitmap[] animFrames;
  /**
   * Widget id from the launching intent. 0 means the app was started from the launcher.
   */
  public int widgetId;
  /**
   * True while the card shows its back. Drawing then uses updateView instead of drawView, each
   * finished flip toggles it, and the end of phase 7 and initTouch clear it.
   */
  private boolean reversed;
  private int[] nextPos;
  /**
   * Direction of the phase 7 slide. onSelect id 38 sets it false, so content moves to the left.
   */
  private boolean leftToRight;
  private ScaledTextPaint textPaint;
  private ScaledTextPaint smallPaint;
  /**
   * Each button has four bitmaps: blank, right, wrong and touched. All are loaded in initViews.
   */
  private Bitmap blankA;
  private Bitmap rightA;
  private Bitmap wrongA;
  private Bitmap touchedA;
  private Bitmap blankB;
  private Bitmap rightB;
  private Bitmap wrongB;
  private Bitmap touchedB;
  private Bitmap blankC;
  private Bitmap rightC;
  private Bitmap wrongC;
  private Bitmap touchedC;
  private Bitmap blankD;
  private Bitmap rightD;
  private Bitmap wrongD;
  private Bitmap touchedD;
  /**
   * Paint of correctAnswer. Phase 3 grows its text size from 15 to 20 as the label moves.
   */
  private ScaledTextPaint selectedPaint;
  private ScaledTextPaint titlePaint;
  private ImageContent wikiButton;

  /**
   * Sets up only the paints, flags and arrays. game, controls and all bitmaps stay null until
   * initViews, so that call has to come before drawing or touch handling.
   */
  public QuizView(App app) {
    super(app);
    nextButton = null;
    leftToRight = false;
    textPaint = new ScaledTextPaint(3, (byte) 0);
    smallPaint = new ScaledTextPaint(3, (byte) 0);
    pressedA = false;
    pressedB = false;
    pressedC = false;
    pressedD = false;
    hasPending = false;
    shuffledOrder = new int[4];
    lastAction = -1;
    elapsed = 0f;
    message = "";
    openMarket = false;
    phase = 0;
    phaseTime = 0f;
    animMode = 0;
    animTime = 0f;
    selectedIndex = -1;
    finished = false;
    shadowPaint = new ScaledTextPaint(3, (byte) 0);
    scaleMatrix = new Matrix();
    touchStartedOnFlag = false;
    frameIndex = -1;
    downX = 0;
    downY = 0;
    setActivity(app);
    setFocusable(true);
    this.app = app;
    textPaint.setARGB(255, 255, 255, 255);
    textPaint.setTextSize(18f);
    textPaint.setFakeBoldText(true);
    textPaint.setAntiAlias(true);
    smallPaint.setARGB(255, 255, 255, 255);
    smallPaint.setTextSize(15f);
    smallPaint.setFakeBoldText(true);
    smallPaint.setAntiAlias(true);

    // Starts from the identity order so the result stays a permutation of 0..3, because
    // shuffleAnswers only swaps entries.
    shuffledOrder[0] = 0;
    shuffledOrder[1] = 1;
    shuffledOrder[2] = 2;
    shuffledOrder[3] = 3;

    shuffleAnswers();

    // Every rectangle starts as zeros and gets real values only from layoutElements.
    nextPos = new int[4];
    positionA = new int[4];
    positionB = new int[4];
    positionC = new int[4];
    positionD = new int[4];
    flagArea = new int[4];
    wikiPos = new int[4];
    selectedTarget = new int[4];
  }

  /**
   * Draws the current question image moved by offsetX and offsetY, the content area's origin. In
   * flip mode it draws one of the six animFrames and steps the frame index.
   */
  private void drawFrame(AV_View2D view, int offsetX, int offsetY) {
    // The matching negative translate at the end restores the origin, so controls drawn afterwards
    // are not shifted.
    view.translate(offsetX, offsetY, 100);
    switch (animMode) {
      case 0: // quiz
        // In idle mode, reversed chooses the card's back (updateView) or its front (drawView).
        if (reversed) {
          game.updateView(view, game.currentId);
        } else {
          game.drawView(view, game.currentId);
        }
        break;
      case 1: // animate forward
      case 2: // animate backward
        // Frames step once per drawn frame, and only while phaseTime is above flipFrameThreshold.
        // Below that, the same frame is drawn again.
        if (phaseTime > flipFrameThreshold) {
          switch (animMode) {
            case 1:
              frameIndex++;
              break;
            case 2:
              frameIndex--;
              break;
          }

          // Frames run 0..5, and stepping past either end finishes the flip. It then draws frame
          // 0, returns to idle and toggles reversed so the next tap flips the other way. Forward
          // example: the tap sets frame 0, the steps give 1 to 5, and the sixth step gives 6,
          // which ends the flip.
          if ((frameIndex < 0) || (frameIndex > 5)) {
            view.drawBitmapAt(animFrames[0], 0, 0, textPaint, 3);
            animMode = 0;
            animTime = 0f;
            reversed = !reversed;
          } else {
            view.drawBitmapAt(animFrames[frameIndex], 0, 0, textPaint, 3);
            animTime = 0f;
          }
        } else {
          view.drawBitmapAt(animFrames[frameIndex], 0, 0, textPaint, 3);
        }
        break;
    }
    view.translate(-offsetX, -offsetY, 100);
  }

  /**
   * Copies the rectangle {x, y, w, h} from source into target and shifts only y by offsetY. The
   * banner height is applied this way. Both arrays need at least four entries.
   */
  private static void offsetPosition(int[] target, int[] source, int offsetY) {
    target[0] = source[0];
    target[1] = source[1] + offsetY;
    target[2] = source[2];
    target[3] = source[3];
  }

  /**
   * Stores the launch source in game and restores the saved quiz state. Only then does it load the
   * flag for the restored currentId, so the renderer never holds a stale entry.
   */
  private void readWidgetId(InteractiveActivity activity) {
    widgetId = QuizTools.getWidgetId(activity.getIntent());
    if (widgetId == 0) {
      // Running from the application launcher, not from a widget.
      game.launchSource = 0;
    } else {
      // Running from a widget.
      game.launchSource = 1;
    }
    Logger.logUnleveled(this, "Aplication WidgetID=" + widgetId);
    // The saved state must be loaded before currentId is read, so the flag renderer loads the
    // restored entry.
    game.loadState();
    game.flagRenderer.loadFlag(game.currentId);
  }

  /**
   * The static language is set before the next button text is fetched, so the fetch sees the new
   * value.
   */
  private void setLanguage(int lang) {
    LocalizedStrings.language = lang;
    refreshAnswerLabels();
    nextButton.setText(LocalizedStrings.getNextButtonText(getContext()));
  }

  /**
   * Puts answer texts on the four labels in shuffled order. In phases 2 to 4 the correct text
   * belongs in correctAnswer, so it is swapped out of the label that received it.
   */
  private void refreshAnswerLabels() {
    // Example: with order {3,1,0,2}, A shows answer 3, B answer 1, C answer 0 (the correct one)
    // and D answer 2.
    answerA.setText(game.getAnswer(shuffledOrder[0]).toCharArray());
    answerB.setText(game.getAnswer(shuffledOrder[1]).toCharArray());
    answerC.setText(game.getAnswer(shuffledOrder[2]).toCharArray());
    answerD.setText(game.getAnswer(shuffledOrder[3]).toCharArray());

    // A relabel during the result phases, from a language change or updateScore, hands the fresh
    // correct text to correctAnswer. Without this swap that text would sit in a hidden answer
    // label.
    if ((phase == 4) || (phase == 3) || (phase == 2)) {
      if (shuffledOrder[0] == 0) {
        correctAnswer.swapContents(answerA);
      } else if (shuffledOrder[1] == 0) {
        correctAnswer.swapContents(answerB);
      } else if (shuffledOrder[2] == 0) {
        correctAnswer.swapContents(answerC);
      } else if (shuffledOrder[3] == 0) {
        correctAnswer.swapContents(answerD);
      }
    }
  }

  /**
   * Hit tests use layout units converted from raw pixels, while tap distance uses raw pixels. Type
   * 0 starts a touch, 4 only refreshes highlights, and 1 ends the touch and commits a choice or a
   * flip.
   */
  @Override
  public final boolean onTouchAction(
      int pointerId, byte touchType, int rawX, int rawY) {
    // While input is disabled every touch is dropped, including the one the controls would
    // receive.
    if (!app.isInputEnabled()) {
      return false;
    }
    // Controls get the touch before any quiz logic, so menu buttons work in every phase.
    controls.handleTouch(pointerId, touchType, rawX, rawY);
    int x = (int) ScreenScaler.pixelsToWidthUnits(rawX);
    int y = (int) ScreenScaler.pixelsToHeightUnits(rawY);
    if (touchType == 0) {
      // While app.state equals 99999, any press opens a browser page and nothing else is done.
      if (app.state == 99999) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.android.quizmaker.example"));
        activity.startActivity(intent);
        return false;
      }
      // A press on the flag area is only recorded here. Its release, below, flips the card instead
      // of selecting an answer.
      if (isPointInRectArray(flagArea, x, y)) {
        touchStartedOnFlag = true;
        downX = rawX;
        downY = rawY;
        return true;
      }
    }
    switch (touchType) {
      case 0:
        // A press outside the flag area clears the flag marker, so the matching release cannot
        // trigger a flip.
        touchStartedOnFlag = false;
        switch (phase) {
          case 0:
            pressedA = isPointInRectArray(positionA, x, y);
            pressedB = isPointInRectArray(positionB, x, y);
            pressedC = isPointInRectArray(positionC, x, y);
            pressedD = isPointInRectArray(positionD, x, y);
            return true;
          // In phase 4 the wiki button shows as pressed when the touch is on its own rectangle or
          // on the correct answer's target.
          case 4:
            wikiButton.selected =
                isPointInRectArray(wikiPos, x, y) || isPointInRectArray(selectedTarget, x, y);
            return true;
        }
        // In the other phases a press is ignored and reported as unhandled.
        return false;
      case 4:
        switch (phase) {
          case 0:
            pressedA = isPointInRectArray(positionA, x, y);
            pressedB = isPointInRectArray(positionB, x, y);
            pressedC = isPointInRectArray(positionC, x, y);
            pressedD = isPointInRectArray(positionD, x, y);
            return true;
          case 4:
            wikiButton.selected =
                isPointInRectArray(wikiPos, x, y) || isPointInRectArray(selectedTarget, x, y);
            return true;
        }
        return true;
      case 1:
        // A release clears every highlight first, whatever the phase.
        pressedA = false;
        pressedB = false;
        pressedC = false;
        pressedD = false;
        wikiButton.selected = false;
        // A touch that began on the flag is ignored during the slide and the flip animation as
        // well.
        if (touchStartedOnFlag && (phase != 7) && (animMode != 1) && (animMode != 2)) {
          // A Manhattan distance of at most 10 raw pixels counts as a tap. Pressing at (100,200)
          // and releasing at (106,204) moves 10 and flips; releasing at (106,205) moves 11 and
          // does nothing.
          if (Math.abs(downX - rawX) + Math.abs(downY - rawY) <= 10) {
            // A tap on the flag area flips the card: forward from the front, backward from the back.
            animMode = reversed ? 2 : 1;
            // A forward flip starts at frame 0 and a backward one at frame 5, so drawFrame's first
            // step moves to frame 1 or frame 4.
            frameIndex = reversed ? 5 : 0;
          }
        } else {
          switch (phase) {
            case 0:
              // The release itself must land inside a rectangle. The first match in A to D order
              // wins, the phase moves to 1 and the timer restarts. A release outside all four
              // leaves phase 0 unchanged.
              if (isPointInRectArray(positionA, x, y)) {
                Logger.logUnleveled(this, "Wybrano A");
                selectedIndex = 0;
                phase = 1;
                phaseTime = 0f;
                break;
              }
              if (isPointInRectArray(positionB, x, y)) {
                Logger.logUnleveled(this, "Wybrano B");
                selectedIndex = 1;
                phase = 1;
                phaseTime = 0f;
                break;
              }
              if (isPointInRectArray(positionC, x, y)) {
                Logger.logUnleveled(this, "Wybrano C");
                selectedIndex = 2;
                phase = 1;
                phaseTime = 0f;
                break;
              }
              if (isPointInRectArray(positionD, x, y)) {
                Logger.logUnleveled(this, "Wybrano D");
                selectedIndex = 3;
                phase = 1;
                phaseTime = 0f;
                break;
              }
              break;
          }
        }
        touchStartedOnFlag = false;
        return false;
    }
    return false;
  }

  /**
   * Ids that return early skip the closing steps at the end. Ids that break fall through to them
   * and so close the current dialog or menu.
   */
  @Override
  public final void onSelect(int id) {
    int charIndex = 0;
    // -1 means nothing was chosen.
    if (id == -1) {
      return;
    }
    switch (id) {
      // 36 is the correctAnswer label and 37 the wiki button, both created in initViews. Either
      // one searches Wikipedia for the current flag name.
      case 36:
      case 37:
        {
        // Search Wikipedia for the current item.
        String baseUrl;
        // Language 1 picks a different search host. Language 2 and every other value share the
        // same one.
        switch (LocalizedStrings.language) {
          case 1:
            baseUrl = "http://pl.wikipedia.org/w/index.php?title=Specjalna%3ASzukaj&search=";
            break;
          case 2:
            baseUrl = "http://en.wikipedia.org/w/index.php?title=Specjalna%3ASzukaj&search=";
            break;
          default:
            baseUrl = "http://en.wikipedia.org/w/index.php?title=Specjalna%3ASzukaj&search=";
            break;
        }
        String name = game.flagRenderer.getFlagName(game.currentId);
        StringBuffer query = new StringBuffer();
        // Each space becomes '+' and other characters are copied unchanged, so "South Africa"
        // becomes "South+Africa". The guard skips the do-while for an empty name, which leaves the
        // query empty.
        if (charIndex < name.length()) {
          do {
            if (name.charAt(charIndex) == ' ') query.append('+');
            else query.append(name.charAt(charIndex));
          } while (++charIndex < name.length());
        }
        String url = baseUrl + query.toString();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        app.startActivity(intent);
        // Marking finished stops initTouch from showing the start-up dialog when the user returns
        // from the browser.
        app.quizView.finished = true;
        return;
        }
      // 38 is the id of nextButton.
      case 38:
        // Move on to the next question.
        paintA.setTextSize(15);
        paintB.setTextSize(15);
        paintC.setTextSize(15);
        paintD.setTextSize(15);
        answerA.paint.setTextSize(15);
        // The quiz state is reset, the order reshuffled and both flags reloaded before phase 7
        // starts. The slide then draws previousId on its way out and currentId coming in.
        game.nextQuestion(this.app);
        shuffleAnswers();
        game.flagRenderer.loadFlags();
        phase = 7;
        phaseTime = 0f;
        // The new question slides in from the right.
        leftToRight = false;
        // Phase is already 7 when this runs, so the phase 2–4 swap is skipped and all four labels
        // receive the new answers.
        refreshAnswerLabels();
        return;
      // Clears the listener without telling the ad controller.
      case 9999:
        listener = null;
        return;
      // 35 is the info button's id and 34 the minimize button's.
      case 35:
        // Open the scrollable in-game menu.
        showMenu();
        return;
      case 34:
        app.quitApp();
        return;
      // 20 is the OK id of dialogs 0 and 2. Like -2, it only closes.
      case -2:
      case 20:
        break;
      // Menu ids 0 to 3 map to languages 1, 0, 2 and 3, so ids 0 and 1 are swapped.
      case 0:
        setLanguage(1);
        break;
      case 1:
        setLanguage(0);
        break;
      case 2:
        setLanguage(2);
        break;
      case 3:
        setLanguage(3);
        break;
      // 21 is the OK id of dialog 1.
      case 21:
        openMarket = false;
        break;
      // Links opened from the menu.
      case 10:
        { Uri homeUri = Uri.parse("http://www.quizmaker.example/android"); Intent homeIntent = new Intent(Intent.ACTION_VIEW); homeIntent.setData(homeUri);
          app.quizView.finished = true; app.startActivity(homeIntent); } break;
      // Like case 10, each link case sets finished before leaving the app, so initTouch skips the
      // start-up dialog on return.
      case 11:
        { Uri updatesUri = Uri.parse(
                "http://android.quizmaker.example/widget/world-flags-quiz-and-learn"); Intent updatesIntent =
            new Intent(Intent.ACTION_VIEW); updatesIntent.setData(updatesUri);

          app.quizView.finished = true; app.startActivity(updatesIntent); } break;
      case 12:
        { Uri wikiUri = Uri.parse("http://wikipedia.org"); Intent wikiIntent = new Intent(Intent.ACTION_VIEW); wikiIntent.setData(wikiUri); app.quizView.finished = true;
          app.startActivity(wikiIntent); } break;
      case 13:
        { Uri mapsUri = Uri.parse("http://epsmapsfordesig.sourceforge.net"); Intent mapsIntent =
            new Intent(Intent.ACTION_VIEW); mapsIntent.setData(mapsUri);

          app.quizView.finished = true; app.startActivity(mapsIntent); } break;
      case 14:
        { Uri translationUri = Uri.parse(
                "http://www.android.quizmaker.example/widget/world-flags-quiz-and-learn/index.php#lang");
            Intent translationIntent = new Intent(Intent.ACTION_VIEW);
            translationIntent.setData(translationUri);
            app.quizView.finished = true;
            app.startActivity(translationIntent); } break;
    }
    // Reached only by ids that break out of the switch. It reports the dialog as closed to the ad
    // controller and drops the listener, which hides any open dialog or menu.
    app.adController.onDialogClosed();
    listener = null;
  }

  /**
   * Runs once per frame. It refreshes the banner, computes the card origin, advances the clock and
   * draws by phase, then draws the controls last so they sit on top.
   */
  @Override
  protected final void onDrawContent(AV_View2D view) {
    int left;
    int slideWidth;
    int top;
    app.bannerController.update();
    // Slide width and card origin are in unscaled units: landscape uses 480 and (80,22), portrait
    // uses 320 and (0,61).
    if (ScreenScaler.isLandscape()) {
      slideWidth = 480;
      left = 80;
      top = 22;
    } else {
      slideWidth = 320;
      top = 61;
      left = 0;
    }
    // Center the quiz illustration inside the current content area.
    int x = (int) ScreenScaler.scaleByWidthKind(left, 0);
    int y = (int) ScreenScaler.scaleByHeightKind(top, 0);
    // Adds half the difference between the frame width scaled by kind 0 and by kind 3, and
    // likewise for the height. For example, if those give 300 and 240, x moves right by 30.
    x += ((int) (ScreenScaler.scaleByWidthKind(animFrames[0].getWidth(), 0)
        - ScreenScaler.scaleByWidthKind(animFrames[0].getWidth(), 3))) >> 1;
    y += ((int) (ScreenScaler.scaleByHeightKind(animFrames[0].getHeight(), 0)
        - ScreenScaler.scaleByHeightKind(animFrames[0].getHeight(), 3))) >> 1;

    // Update time delta
    long currentTime = System.currentTimeMillis();
    // The milliseconds since the previous frame go into app.startTime and are converted to seconds
    // in app.progress, then the timestamp moves on. Frames 40 ms apart add 0.04 to phaseTime.
    app.startTime = currentTime - app.lastResumeTime;
    app.progress = app.startTime / 1000.0f;
    app.lastResumeTime = currentTime;

    if (openMarket) {
      openMarket = false;
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse("market://details?id=com.example.QAL_Countries"));
      activity.startActivity(intent);
    }
    // phaseTime grows before the early returns below. Time spent under the overlay therefore
    // counts toward the current phase, and a phase that has expired ends on the next full draw.
    phaseTime += app.progress;

    if (app.memoryOverlay != null && app.memoryOverlay.drawOverlay(view)) {
      // The memory overlay took this frame.
      return;
    }

    // Nothing at all is drawn while input is disabled.
    if (!app.isInputEnabled()) {
      return;
    } else {
      view.drawBitmapAt(background, 0, 0, textPaint, 100);
      view.drawDimmer();
      switch (phase) {
        // Covers phase 0 and any unlisted value. Result widgets are parked off-screen at -1000,
        // and buttons and labels are placed at their rectangles.
        default:
          drawFrame(view, x, y); // - quiz
          wikiButton.setPosition(-1000, -1000);
          correctAnswer.setPosition(-1000, -1000);
          nextButton.setPosition(-1000, -1000);
          if (pressedA) {
            buttonA.image = touchedA;
          } else {
            buttonA.image = blankA;
          }
          if (pressedB) {
            buttonB.image = touchedB;
          } else {
            buttonB.image = blankB;
          }
          if (pressedC) {
            buttonC.image = touchedC;
          } else {
            buttonC.image = blankC;
          }
          if (pressedD) {
            buttonD.image = touchedD;
          } else {
            buttonD.image = blankD;
          }
          buttonA.setPosition(positionA[0], positionA[1]);
          answerA.setPosition(positionA[0] + 25, positionA[1]);
          buttonB.setPosition(positionB[0], positionB[1]);
          answerB.setPosition(positionB[0] + 25, positionB[1]);
          buttonC.setPosition(positionC[0], positionC[1]);
          answerC.setPosition(positionC[0] + 25, positionC[1]);
          buttonD.setPosition(positionD[0], positionD[1]);
          answerD.setPosition(positionD[0] + 25, positionD[1]);
          break;
        case 4: // result shown
          drawFrame(view, x, y);
          // Phase 4 holds the result widgets at rest at their target positions.
          correctAnswer.setPosition(selectedTarget[0], selectedTarget[1]);
          wikiButton.setPosition(wikiPos[0], wikiPos[1]);
          nextButton.setPosition(nextPos[0], nextPos[1]);
          break;
        case 3:
          { // move the correct answer to its target
              drawFrame(view, x, y);
          // The motion starts at the correct answer's label spot, found by the slot that holds
          // answer 0.
          int correctX = 0;
          int correctY = 0;
          if (shuffledOrder[0] == 0) {
            correctX = positionA[0] + 25;
            correctY = positionA[1];
          } else if (shuffledOrder[1] == 0) {
            correctX = positionB[0] + 25;
            correctY = positionB[1];
          } else if (shuffledOrder[2] == 0) {
            correctX = positionC[0] + 25;
            correctY = positionC[1];
          } else if (shuffledOrder[3] == 0) {
            correctX = positionD[0] + 25;
            correctY = positionD[1];
          }

          int deltaX = selectedTarget[0] - correctX;
          int deltaY = selectedTarget[1] - correctY;
          // Clamped so the label stops at its target once one second has passed.
          float progress = phaseTime;
          if (progress > 1f) {
            progress = 1f;
          }
          // Cosine ease: eased = (1 - cos(πp)) / 2 runs from 0 to 1 and moves slowly at both ends.
          // At p = 0.5, eased is 0.5, the text size is 15 + 2 = 17 and the label is halfway.
          float eased = (FloatMath.cos(progress * (float) Math.PI) - 1.0f) * -0.5f;
          selectedPaint.setTextSize(15 + ((int) (eased * 5.0f)));
          correctAnswer.setPosition(
              correctX + ((int) (deltaX * eased)),
              correctY + ((int) (deltaY * eased)));
          // After one second, phase 4 takes over and keeps the label at its target.
          if (phaseTime >= 1.0f) {
            phaseTime = 0f;
            phase = 4;
          }
          break;
          }
        case 1: // answer chosen
          drawFrame(view, x, y);
          // Only the chosen button changes image: right if it holds the correct answer, wrong if
          // not.
          if (selectedIndex != 0) {
            buttonA.image = blankA;
          } else if (shuffledOrder[0] == 0) {
            buttonA.image = rightA;
          } else {
            buttonA.image = wrongA;
          }
          if (selectedIndex != 1) {
            buttonB.image = blankB;
          } else if (shuffledOrder[1] == 0) {
            buttonB.image = rightB;
          } else {
            buttonB.image = wrongB;
          }
          if (selectedIndex != 2) {
            buttonC.image = blankC;
          } else if (shuffledOrder[2] == 0) {
            buttonC.image = rightC;
          } else {
            buttonC.image = wrongC;
          }
          if (selectedIndex != 3) {
            buttonD.image = blankD;
          } else if (shuffledOrder[3] == 0) {
            buttonD.image = rightD;
          } else {
            buttonD.image = wrongD;
          }
          // After one second, the correct text moves into correctAnswer at its button's label spot and
          // that label is hidden, so phase 2 can fade the rest.
          if (phaseTime > 1.0f) {
            phaseTime = 0f;
            // selectedPaint is reset to opaque size 15, matching the answer paints, before
            // correctAnswer appears at the label spot.
            selectedPaint.setARGB(255, 255, 255, 255);
            selectedPaint.setTextSize(15);
            if (shuffledOrder[0] == 0) {
              correctAnswer.swapContents(answerA);
              correctAnswer.setPosition(positionA[0] + 25, positionA[1]);
              answerA.setPosition(-1000, -1000);
            } else if (shuffledOrder[1] == 0) {
              correctAnswer.swapContents(answerB);
              correctAnswer.setPosition(positionB[0] + 25, positionB[1]);
              answerB.setPosition(-1000, -1000);
            } else if (shuffledOrder[2] == 0) {
              correctAnswer.swapContents(answerC);
              correctAnswer.setPosition(positionC[0] + 25, positionC[1]);
              answerC.setPosition(-1000, -1000);
            } else if (shuffledOrder[3] == 0) {
              correctAnswer.swapContents(answerD);
              correctAnswer.setPosition(positionD[0] + 25, positionD[1]);
              answerD.setPosition(-1000, -1000);
            }
            phase = 2;
          }
          break;
        case 2: { // fade out
          drawFrame(view, x, y);
          // progress falls from 1 to 0 over one second and drives both alpha and button scale. At
          // 0.25 s it is 0.75, which gives alpha 191.
          float progress = 1.0f - phaseTime;
          if (progress < 0f) {
            progress = 0f;
          }
          int alpha = (int) (255f * progress);
          // Each button is parked off-screen while its x is still on screen, which keeps
          // controls.draw from drawing it. Each one is then drawn by hand below through
          // drawWithMatrix.
          if (buttonA.getX() >= 0) {
            buttonA.setPosition(-1000, -1000);
          }
          if (buttonB.getX() >= 0) {
            buttonB.setPosition(-1000, -1000);
          }
          if (buttonC.getX() >= 0) {
            buttonC.setPosition(-1000, -1000);
          }
          if (buttonD.getX() >= 0) {
            buttonD.setPosition(-1000, -1000);
          }
          // The correct slot keeps the right image, and correctAnswer stays pinned to its label
          // spot. A wrong slot shows the wrong image if it was chosen, otherwise blank, and its
          // text fades.
          if (shuffledOrder[0] == 0) {
            buttonA.image = rightA;
            correctAnswer.setPosition(positionA[0] + 25, positionA[1]);
          } else {
            if (selectedIndex == 0) {
              buttonA.image = wrongA;
            } else {
              buttonA.image = blankA;
            }
            paintA.setARGB(alpha, 255, 255, 255);
          }
          // The translate makes the scale matrix shrink the button toward its rectangle's corner.
          // The negative translate undoes it.
          view.translate(positionA[0], positionA[1], 0);
          scaleMatrix.setScale(progress, progress);
          buttonA.drawWithMatrix(view, scaleMatrix);
          view.translate(-positionA[0], -positionA[1], 0);
          if (shuffledOrder[1] == 0) {
            buttonB.image = rightB;
            correctAnswer.setPosition(positionB[0] + 25, positionB[1]);
          } else {
            if (selectedIndex == 1) {
              buttonB.image = wrongB;
            } else {
              buttonB.image = blankB;
            }
            paintB.setARGB(alpha, 255, 255, 255);
          }
          view.translate(positionB[0], positionB[1], 0);
          scaleMatrix.setScale(progress, progress);
          buttonB.drawWithMatrix(view, scaleMatrix);
          view.translate(-positionB[0], -positionB[1], 0);
          if (shuffledOrder[2] == 0) {
            buttonC.image = rightC;
            correctAnswer.setPosition(positionC[0] + 25, positionC[1]);
          } else {
            if (selectedIndex == 2) {
              buttonC.image = wrongC;
            } else {
              buttonC.image = blankC;
            }
            paintC.setARGB(alpha, 255, 255, 255);
          }
          view.translate(positionC[0], positionC[1], 0);
          scaleMatrix.setScale(progress, progress);
          buttonC.drawWithMatrix(view, scaleMatrix);
          view.translate(-positionC[0], -positionC[1], 0);
          if (shuffledOrder[3] == 0) {
            buttonD.image = rightD;
            correctAnswer.setPosition(positionD[0] + 25, positionD[1]);
          } else {
            if (selectedIndex == 3) {
              buttonD.image = wrongD;
            } else {
              buttonD.image = blankD;
            }
            paintD.setARGB(alpha, 255, 255, 255);
          }
          view.translate(positionD[0], positionD[1], 0);
          scaleMatrix.setScale(progress, progress);
          buttonD.drawWithMatrix(view, scaleMatrix);
          view.translate(-positionD[0], -positionD[1], 0);
          // Scoring happens once, when the fade ends. For example, selectedIndex 2 with
          // shuffledOrder[2] == 0 counts as correct and marks the item known; any other slot
          // counts as wrong and marks it unknown.
          if (phaseTime > 1.0f) {
            if (shuffledOrder[selectedIndex] == 0) {
              game.correctCount++;
              game.known[game.currentId] = true;
            } else {
              game.wrongCount++;
              game.known[game.currentId] = false;
            }
            game.seen[game.currentId] = true;
            if (progressBar != null) {
              progressBar.setValue(game.countKnown());
            }
            phase = 3;
            phaseTime = 0f;
            // Paints are restored to opaque and all four labels are hidden, so only correctAnswer
            // stays visible in phases 3 and 4.
            paintA.setARGB(255, 255, 255, 255);
            paintB.setARGB(255, 255, 255, 255);
            paintC.setARGB(255, 255, 255, 255);
            paintD.setARGB(255, 255, 255, 255);
            answerA.setPosition(-1000, -1000);
            answerB.setPosition(-1000, -1000);
            answerC.setPosition(-1000, -1000);
            answerD.setPosition(-1000, -1000);
          }
        }
        break;
        case 7: { // slide over to the next question
          // For example, 0.25 s in gives progress 0.5.
          float progress = phaseTime / transitionDuration;
          if (progress > 1.0f) {
            progress = 1.0f;
          }
          // Shift is in unscaled units. In portrait, progress 0.5 gives 160.
          int shift = Math.round(progress * slideWidth);
          // Both values are negated so content moves right. The button positions below then start
          // from the left side.
          if (leftToRight) {
            shift = -shift;
            slideWidth = -slideWidth;
          }
          // The canvas translation needs scaled units, while the widget positions below use the
          // unscaled shift, as the layout rectangles do.
          int scaledShift = (int) ScreenScaler.scaleByWidthKind(shift, 3);
          int scaledWidth = (int) ScreenScaler.scaleByWidthKind(slideWidth, 3);
          // The old question is drawn at the origin minus the shift and the new one a slide width
          // to its right. The last translate undoes the sum of both moves.
          view.translate(x - scaledShift, y, 100);
          if (reversed) {
            // Only the outgoing question can show its back. The incoming one always shows its
            // front.
            game.updateView(view, game.previousId);
          } else {
            game.drawView(view, game.previousId);
          }
          view.translate(scaledWidth, 0.0f, 100);
          game.drawView(view, game.currentId);
          view.translate(-(x - scaledShift + scaledWidth), -y, 100);
          // Result widgets leave with the old question. Answer buttons start one slide width away
          // and reach their rectangles when the shift equals the slide width.
          correctAnswer.setPosition(selectedTarget[0] - shift, selectedTarget[1]);
          wikiButton.setPosition(wikiPos[0] - shift, wikiPos[1]);
          nextButton.setPosition(nextPos[0] - shift, nextPos[1]);
          buttonA.image = blankA;
          buttonB.image = blankB;
          buttonC.image = blankC;
          buttonD.image = blankD;
          buttonA.setPosition(positionA[0] - shift + slideWidth, positionA[1]);
          answerA.setPosition(positionA[0] + 25 - shift + slideWidth, positionA[1]);
          buttonB.setPosition(positionB[0] - shift + slideWidth, positionB[1]);
          answerB.setPosition(positionB[0] + 25 - shift + slideWidth, positionB[1]);
          buttonC.setPosition(positionC[0] - shift + slideWidth, positionC[1]);
          answerC.setPosition(positionC[0] + 25 - shift + slideWidth, positionC[1]);
          buttonD.setPosition(positionD[0] - shift + slideWidth, positionD[1]);
          answerD.setPosition(positionD[0] + 25 - shift + slideWidth, positionD[1]);
          // Phase 0 resumes with the card's front side showing.
          if (phaseTime > transitionDuration) {
            phase = 0;
            phaseTime = 0f;
            reversed = false;
          }
        }
        break;
      }
      controls.draw(view);
    }
  }

  /**
   * Builds every resource in order: the wallpaper crop, the manager, bitmaps, controls and labels,
   * then layoutElements. That call needs the labels, nextButton, menuScreen and game to already
   * exist.
   */
  public final void initViews(Context context) {
    Display display = app.getWindowManager().getDefaultDisplay();
    Logger.logUnleveled(
        this,
        "Rozmiar aplikacji : "
            + display.getWidth()
            + ","
            + display.getHeight()
            + " - "
            + display.getOrientation());
    // The wallpaper is cropped from its top-left corner to at most the longer display side in each
    // dimension. A 480x800 display with a 960x800 wallpaper gives 800x800.
    Bitmap wallpaper = ((BitmapDrawable) app.getWallpaper()).getBitmap();
    Logger.logUnleveled(this, "wallpaper " + wallpaper.getWidth() + "," + wallpaper.getHeight());
    int maxSide;
    if (display.getWidth() > display.getHeight()) maxSide = display.getWidth();
    else maxSide = display.getHeight();
    background =
        Bitmap.createBitmap(
            wallpaper,
            0,
            0,
            wallpaper.getWidth() < maxSide ? wallpaper.getWidth() : maxSide,
            wallpaper.getHeight() < maxSide ? wallpaper.getHeight() : maxSide);
    game = new QuizManager(activity);
    BitmapLoader loader = BitmapLoader.getInstance();
    // Six flip frames. Frame 0 also gives the card size used to center it in onDrawContent.
    animFrames = new Bitmap[6];
    animFrames[0] = loader.loadResource(app, R.drawable.anim0, 3);
    animFrames[1] = loader.loadResource(app, R.drawable.anim1, 3);
    animFrames[2] = loader.loadResource(app, R.drawable.anim2, 3);
    animFrames[3] = loader.loadResource(app, R.drawable.anim3, 3);
    animFrames[4] = loader.loadResource(app, R.drawable.anim4, 3);
    animFrames[5] = loader.loadResource(app, R.drawable.anim5, 3);
    ButtonResources.loadMbResources(context, "");
    ButtonResources.loadBdResources(context, "");
    blankA = loader.loadResource(app, R.drawable.a1, 3);
    rightA = loader.loadResource(app, R.drawable.a2, 3);
    wrongA = loader.loadResource(app, R.drawable.a3, 3);
    touchedA = loader.loadResource(app, R.drawable.a4, 3);
    blankB = loader.loadResource(app, R.drawable.b1, 3);
    rightB = loader.loadResource(app, R.drawable.b2, 3);
    wrongB = loader.loadResource(app, R.drawable.b3, 3);
    touchedB = loader.loadResource(app, R.drawable.b4, 3);
    blankC = loader.loadResource(app, R.drawable.c1, 3);
    rightC = loader.loadResource(app, R.drawable.c2, 3);
    wrongC = loader.loadResource(app, R.drawable.c3, 3);
    touchedC = loader.loadResource(app, R.drawable.c4, 3);
    blankD = loader.loadResource(app, R.drawable.d1, 3);
    rightD = loader.loadResource(app, R.drawable.d2, 3);
    wrongD = loader.loadResource(app, R.drawable.d3, 3);
    touchedD = loader.loadResource(app, R.drawable.d4, 3);
    menuScreen = game.buildLayout(this);
    controls = new MenuContainer(this);
    progressBar =
        new ProgressBar(
            loader.loadResource(app, R.drawable.pasek_tlo, 3),
            loader.loadResource(app, R.drawable.pasek_1, 3),
            loader.loadResource(app, R.drawable.pasek_2, 3));
    progressBar.caption = "-1";
    progressBar.captionPaint = new ScaledTextPaint(3, (byte) 0);
    progressBar.captionPaint.setARGB(64, 255, 255, 255);
    progressBar.captionPaint.setTextSize(15f);
    progressBar.captionPaint.setAntiAlias(true);
    controls.addItem(progressBar, 0);
    ScaledTextPaint labelPaint = new ScaledTextPaint(3, (byte) 0);
    labelPaint.setARGB(255, 255, 204, 0);
    labelPaint.setTextSize(15f);
    labelPaint.setAntiAlias(true);
    ScaledTextPaint valuePaint = new ScaledTextPaint(3, (byte) 0);
    valuePaint.setARGB(255, 0, 0, 0);
    valuePaint.setTextSize(15f);
    valuePaint.setAntiAlias(true);
    progressBar.setLabelPaints(labelPaint, valuePaint);
    progressBar.setFullScale();
    // Button ids 30–33 have no case in onSelect. Answers are chosen in onTouchAction instead.
    buttonA = new ImageContent(30, blankA, textPaint);
    buttonB = new ImageContent(31, blankB, textPaint);
    buttonC = new ImageContent(32, blankC, textPaint);
    buttonD = new ImageContent(33, blankD, textPaint);
    controls.addItem(buttonA, 0);
    controls.addItem(buttonB, 0);
    controls.addItem(buttonC, 0);
    controls.addItem(buttonD, 0);
    infoButton =
        new ImageContent(
            35,
            loader.loadResource(app, R.drawable.info, 3),
            loader.loadResource(app, R.drawable.info_d, 3),
            textPaint);
    minimizeButton =
        new ImageContent(
            34,
            loader.loadResource(app, R.drawable.minim, 3),
            loader.loadResource(app, R.drawable.minim_d, 3),
            textPaint);
    controls.addItem(infoButton, 236);
    controls.addItem(minimizeButton, 278);
    paintA = new ScaledTextPaint(3, (byte) 0);
    paintA.setTextSize(15);
    paintA.setAntiAlias(true);
    paintA.setARGB(255, 255, 255, 255);
    paintB = new ScaledTextPaint(3, (byte) 0);
    paintB.setTextSize(15);
    paintB.setAntiAlias(true);
    paintB.setARGB(255, 255, 255, 255);
    paintC = new ScaledTextPaint(3, (byte) 0);
    paintC.setTextSize(15);
    paintC.setAntiAlias(true);
    paintC.setARGB(255, 255, 255, 255);
    paintD = new ScaledTextPaint(3, (byte) 0);
    paintD.setTextSize(15);
    paintD.setAntiAlias(true);
    paintD.setARGB(255, 255, 255, 255);
    selectedPaint = new ScaledTextPaint(3, (byte) 0);
    selectedPaint.setTextSize(15);
    selectedPaint.setAntiAlias(true);
    selectedPaint.setARGB(255, 255, 255, 255);
    // Label ids 1001–1004 start with placeholder text that refreshAnswerLabels replaces.
    answerA = new TextBlock(1001, "empty", paintA, 100, (byte) 0, 0);
    answerB = new TextBlock(1002, "empty", paintB, 100, (byte) 0, 0);
    answerC = new TextBlock(1003, "empty", paintC, 100, (byte) 0, 0);
    answerD = new TextBlock(1004, "empty", paintD, 100, (byte) 0, 0);
    // Id 36 shares the wiki search case with the wiki button's 37, so tapping the correct answer
    // also searches.
    correctAnswer = new TextBlock(36, "empty", selectedPaint, 100, (byte) 0, 0);
    controls.addItem(answerA, 0);
    controls.addItem(answerB, 0);
    controls.addItem(answerC, 0);
    controls.addItem(answerD, 0);
    controls.addItem(correctAnswer, 0);
    titlePaint = new ScaledTextPaint(3, (byte) 0);
    titlePaint.setTextSize(18f);
    titlePaint.setARGB(255, 255, 255, 255);
    titlePaint.setAntiAlias(true);
    ScaledTextPaint nextPaint = new ScaledTextPaint(3, (byte) 0);
    nextPaint.setTextSize(18f);
    nextPaint.setARGB(255, 0, 0, 0);
    nextPaint.setAntiAlias(true);
    wikiButton =
        new ImageContent(
            37,
            loader.loadResource(app, R.drawable.wiki, 3),
            loader.loadResource(app, R.drawable.wiki_down, 3),
            textPaint);
    controls.addItem(wikiButton, 0);
    // nextButton must exist before setLanguage runs, because setLanguage sets its text.
    nextButton = new TextObject(38, LocalizedStrings.getNextButtonText(getContext()), nextPaint);
    controls.addItem(nextButton, 0);

    layoutElements();
  }

  /**
   * Builds a box with a message and an OK button. The OK sends 20 for dialogs 0 and 2 and 21 for
   * dialog 1, and any other id returns null. Dialog 2 notifies the ad controller itself; for
   * dialog 0, initTouch does it.
   */
  public final ScrollController createDialog(int id) {
    ScrollController dialog = null;
    ScaledTextPaint okPaint = new ScaledTextPaint(3, (byte) 0);
    okPaint.setARGB(128, 0, 0, 0);
    okPaint.setTextSize(12f);
    okPaint.setFakeBoldText(true);
    okPaint.setAntiAlias(true);
    switch (id) {
      default:
        break;
      case 0:
        BoxContainer installBox = new BoxContainer((byte) 0);
        installBox.addChild(
            new TextBlock(
                -1,
                LocalizedStrings.getInstallWidgetText(app),
                titlePaint,
                220,
                (byte) 0,
                3));
        installBox.addChild(new TextObject(20, "OK", okPaint));
        dialog = new ScrollController(this, installBox);
        dialog.applyPadding();
        break;
      case 1:
        BoxContainer marketBox = new BoxContainer((byte) 0);
        marketBox.addChild(
            new TextBlock(
                -1,
                LocalizedStrings.getInstallWidgetText(app),
                titlePaint,
                220,
                (byte) 0,
                3));
        marketBox.addChild(new TextObject(21, "OK", okPaint));
        dialog = new ScrollController(this, marketBox);
        dialog.applyPadding();
        break;
      case 2:
        BoxContainer completedBox = new BoxContainer((byte) 0);
        completedBox.addChild(
            new TextBlock(
                -1,
                LocalizedStrings.getWarningText(app, game),
                titlePaint,
                220,
                (byte) 0,
                3));
        completedBox.addChild(new TextObject(20, "OK", okPaint));
        app.adController.onDialogShown();
        dialog = new ScrollController(this, completedBox);
        dialog.applyPadding();
        break;
    }
    return dialog;
  }

  /**
   * reversed is reset and saved state restored through readWidgetId. Dialog 0 is then shown unless
   * a widget was already added or the app was left through a link.
   */
  public final void initTouch() {
    reversed = false;
    widgetId = 0;
    readWidgetId(activity);
    if (!game.widgetAdded) {
      if (!finished) {
        // Show the start-up message.
        listener = createDialog(0);
        app.adController.onDialogShown();
      }
    }
  }

  /**
   * Reloads saved state, then refreshes the bar value, its caption and the answer labels.
   */
  public final void updateScore() {
    widgetId = 0;
    readWidgetId(activity);

    // Refresh displayed score values.
    progressBar.setValue(game.countKnown());
    progressBar.caption = "" + game.unlockedCount;
    refreshAnswerLabels();
  }

  /**
   * Picks rectangles by orientation and shifts each one's y by the banner offset. For example, a
   * rectangle with y 100 and a 50-unit banner gives y 150.
   */
  public final void layoutElements() {
    if (ScreenScaler.isLandscape()) {
      // The banner offset is derived from the scaled header height in landscape and from the title
      // height in portrait.
      int adHeight =
          app.bannerController.getTopOffset((int) ScreenScaler.scaleWidth(LayoutRects.rectHeader[3]));
      infoButton.setPosition(406, -3);
      minimizeButton.setPosition(448, -3);
      offsetPosition(nextPos, LayoutRects.rectNextWide, adHeight);
      offsetPosition(positionA, LayoutRects.rectKey1, adHeight);
      offsetPosition(positionB, LayoutRects.rectKey2, adHeight);
      offsetPosition(positionC, LayoutRects.rectKey3, adHeight);
      offsetPosition(positionD, LayoutRects.rectKey4, adHeight);
      offsetPosition(flagArea, LayoutRects.rectPanel, adHeight);
      offsetPosition(wikiPos, LayoutRects.rectWikiWide, adHeight);
      // Landscape reuses the flag panel rectangle as the correct answer's target, while portrait
      // uses the first key rectangle.
      offsetPosition(selectedTarget, LayoutRects.rectPanel, adHeight);
      if (progressBar != null) {
        progressBar.setPosition(9, 7);
      }
    } else {
      int adHeight =
          app.bannerController.getTopOffset((int) ScreenScaler.scaleHeight(LayoutRects.rectTitle[3]));
      infoButton.setPosition(236, 0);
      minimizeButton.setPosition(278, 0);
      offsetPosition(nextPos, LayoutRects.rectTitle, adHeight);
      offsetPosition(positionA, LayoutRects.rectOption1, adHeight);
      offsetPosition(positionB, LayoutRects.rectOption2, adHeight);
      offsetPosition(positionC, LayoutRects.rectOption3, adHeight);
      offsetPosition(positionD, LayoutRects.rectOption4, adHeight);
      offsetPosition(flagArea, LayoutRects.rectPanelTall, adHeight);
      offsetPosition(wikiPos, LayoutRects.rectHeader, adHeight);
      offsetPosition(selectedTarget, LayoutRects.rectKey1, adHeight);
      if (progressBar != null) {
        progressBar.setPosition(9, 9);
      }
    }
    // Label width is the rectangle width minus 30, which leaves room for the 25-unit indent. A
    // 200-wide rectangle gives a 170-wide label.
    answerA.setWidth(positionA[2] - 30);
    answerB.setWidth(positionB[2] - 30);
    answerC.setWidth(positionC[2] - 30);
    answerD.setWidth(positionD[2] - 30);
  // Labels are refreshed after their widths change, and the menu content is laid out for the new
  // orientation.
  refreshAnswerLabels();
    menuScreen.getContent().layout();
  }

  /**
   * Texts are updated before relayout, and scrolling is reset so the menu opens at its top.
   */
  public final void showMenu() {
    app.adController.onDialogShown();
    game.updateTexts();
    menuScreen.scrollY = 0;
    listener = menuScreen;
    listener.relayout();
  }

  /**
   * Drops references and the flag renderer's images. The view must not be drawn after this.
   */
  public final void release() {
    app = null;
    textPaint = null;
    minimizeButton = null;
    nextButton = null;
    infoButton = null;
    paintA = null;
    buttonA = null;
    paintB = null;
    buttonB = null;
    paintC = null;
    buttonC = null;
    paintD = null;
    buttonD = null;
    animFrames = null;
    // The renderer's images are cleared before its reference is dropped. A missing manager or
    // renderer is skipped.
    if (game != null) {
      if (game.flagRenderer != null) game.flagRenderer.clearImages();
      game.flagRenderer = null;
    }
  }

  /**
   * Makes 100 random swaps of two slots and skips a pick when both indices are equal. Swapping 0
   * and 3 in {0,1,2,3} gives {3,1,2,0}. It relies on nextRandomIndex returning indices within the
   * four entries.
   */
  private void shuffleAnswers() {
    for (int i = 0; i < 100; i++) {
      int j = RandomUtil.nextRandomIndex();
      int j2 = RandomUtil.nextRandomIndex();
      if (j2 != j) {
        int k = shuffledOrder[j2];
        shuffledOrder[j2] = shuffledOrder[j];
        shuffledOrder[j] = k;
      }
    }
  }
}
