/*
 * Runs one bingo game of the player's card against a computer card. A repeating Runnable on the
 * activity's Handler draws a number every DRAW_INTERVAL ms, rolls it through the center ball and
 * three smaller balls, calls it aloud and stamps the matching computer cell. The player stamps
 * their own cells by tapping, and a tap only takes if its number is on one of the four balls
 * shown. Per-line counters for both cards decide who has bingo, the bingo button then opens the
 * won or lost screen, and win and loss counts go to SharedPreferences on each pause. onCreate
 * builds the views and the Runnable, onStart starts it, and onPause and onResume with the resume
 * overlay hold the draws.
 */
package com.obneza.bingo_paid_app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obneza.bingo_paid_app.R;
import com.obneza.bingo_paid_app.controller.BackgroundSoundService;
import com.obneza.bingo_paid_app.controller.PlayUISounds;
import com.obneza.bingo_paid_app.model.BingoDrawnNumbers;
import com.obneza.bingo_paid_app.model.BingoTicketNumbers;
import com.obneza.bingo_paid_app.model.UserSettings;

import java.io.InputStream;
import java.util.Locale;
import java.util.Vector;

public class GameActivity extends Activity implements MediaPlayer.OnCompletionListener
{
	/**
	 * Time between draws in milliseconds; the Runnable reposts itself with this delay, so 3000
	 * gives one ball every three seconds.
	 */
	private static long DRAW_INTERVAL = 3000L;

	/*
	 * Each of the actions through the program after the start of bingo are
	 * managed and executed through this runnable
	 */
	private static Runnable runnable;
	/**
	 * Indexed [x][y], where button n (1 to 25) sits at [(n-1) % 5][(n-1) / 5]; for example
	 * button13 lands at [2][2], the free center. The bingo counters use the first index for the
	 * row counters and the second for the column counters.
	 */
	private Button[][] humanCard = new Button[5][5];
	/**
	 * Same layout as humanCard, but no tap listener is attached, so only the draw Runnable stamps
	 * its cells.
	 */
	private Button[][] computerCard = new Button[5][5];

	private View playerCardView;
	private View computerCardView;

	private TextView ballOneText;
	private TextView ballTwoText;
	private TextView ballThreeText;
	private TextView centerBallText;
	private ImageButton bingoButton;
	private Button btnProceed;
	private Button btnResume;
	private View resumeOverlay;
	private LinearLayout ticket;

	private BingoDrawnNumbers drawnNum;
	/**
	 * Picks the stamp image asset, "dotter_" plus this name plus ".png"; defaults to "blue".
	 */
	private String activeDotters;

	private boolean background_music;
	private String background;
	private View screen;
	private Handler handler = new Handler();
	private Intent svc;
	/**
	 * Won or lost screen chosen by the bingo button and started by the proceed button; it stays
	 * null until a bingo press gets past the wrong-square case.
	 */
	private Intent nextIntent = null;

	private Typeface std, font1, font2, font3;
	/**
	 * MediaPlayers whose ball calls are still playing; each is added when started and removed and
	 * released in onCompletion.
	 */
	private Vector<MediaPlayer> soundQue = new Vector<>();
	private LinearLayout parent_container;
	private String font;
	/**
	 * Set by onPause while the game runs and cleared by the resume button; while true the Runnable
	 * keeps rescheduling but draws nothing.
	 */
	private boolean paused = false;
	/**
	 * Set once a bingo press is accepted; after that onPause no longer stops music or pauses, and
	 * a further computer bingo press adds no loss.
	 */
	private boolean gameOver = false;

	//	HUMAN
	int rowU1 = 0, rowU2 = 0, rowU3 = 0, rowU4 = 0, rowU5 = 0, colUB = 0, colUI = 0, colUN = 0, colUG = 0, colUO = 0,
			diaU1 = 0, diaU4 = 0;

	// COMPUTER
	int row1 = 0, row2 = 0, row3 = 0, row4 = 0, row5 = 0, colB = 0, colI = 0, colN = 0, colG = 0, colO = 0, dia1 = 0,
			dia4 = 0;

	private Drawable dotterImage;
	private int win = 0;
	private int lose = 0;

	private boolean doubleBackToExitPressedOnce = false;

	/**
	 * Holds "computer" once the delayed computer check finds a line and "user" once
	 * checkForUserBingo does; the bingo button tests for the computer first.
	 */
	private String whoCalledMe = "";
	/**
	 * Written only by the delayed check posted in checkForComputerBingo, and returned by that
	 * method.
	 */
	private boolean result_comp;
	private boolean result_human;

	private final PlayUISounds puis = new PlayUISounds(this);

	/**
	 * Removes only pending posts of the current static runnable; the bingo button also clears
	 * every other message on the handler.
	 */
	protected void closeHandler() {
		handler.removeCallbacks(runnable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Window features must be requested before any content is set, and createUI sets it below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// loadPrefs must run before createUI, since createUI reads background through
		// refreshBackground and then overwrites it.
		loadPrefs();
		createUI();

		drawnNum = new BingoDrawnNumbers();

		// The Runnable is only built here; onStart makes its first run.
		createRunnable();
	}

	private void loadPrefs() {
		SharedPreferences prefs = getSharedPreferences("BingoSettings", Context.MODE_PRIVATE);
		win = prefs.getInt("win", 0);
		lose = prefs.getInt("lose", 0);
		background_music = UserSettings.getMusicEnabled();
		background = prefs.getString("appBackground", "background_wood.jpg");
		activeDotters = prefs.getString("dots", "blue");
		// If the asset cannot be opened, the error is printed and dotterImage stays null.
		try {
			// get input stream
			InputStream ims = getAssets().open("dotter_" + activeDotters + ".png");
			// load image as Drawable
			dotterImage = Drawable.createFromStream(ims, null);
			ims.close();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	Resources resources;

	private void createUI()
	{
		// Prepare an inflater object that is used to inflate the ball and card
		// layouts
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		/*
		 * Root container for the entire Activity; every view built below is
		 * placed in it
		 */

		parent_container = new LinearLayout(this);
		resources = parent_container.getResources();

		parent_container.setOrientation(LinearLayout.VERTICAL);
		// Default backdrop; refreshBackground replaces it when the saved app background is one of
		// its three known names.
		parent_container.setBackgroundResource(R.drawable.wooden);

		RelativeLayout topBalls = new RelativeLayout(this);
		RelativeLayout.LayoutParams llparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		llparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		llparams.addRule(RelativeLayout.CENTER_VERTICAL);
		View threeBalls = inflater.inflate(R.layout.three_balls, null);
		topBalls.addView(threeBalls, llparams);

		LinearLayout cards_container = new LinearLayout(this);
		cards_container.setOrientation(LinearLayout.HORIZONTAL);

		computerCardView = inflater.inflate(R.layout.computer, null);
		// Both cards are filled before ticket and the fonts are set, since loadBackground and
		// setTicketFont need the ticket view and the human buttons.
		setCardButtons(computerCard, computerCardView, false);
		// Runs while background still holds the appBackground value from loadPrefs; it is
		// reassigned to a board name a few lines below.
		refreshBackground();
		playerCardView = inflater.inflate(R.layout.human, null);
		setCardButtons(humanCard, playerCardView, true);

		ticket = playerCardView.findViewById(R.id.humanCardButtons);

		View centerBall = inflater.inflate(R.layout.center_ball, null);

		centerBallText = centerBall.findViewById(R.id.centerBallText);
		// These dimension-based sizes are replaced by the screen-size branch further down.
		centerBallText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.big_ball));
		ballOneText = threeBalls.findViewById(R.id.ballOneText);
		ballOneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.small_ball));
		ballTwoText = threeBalls.findViewById(R.id.ballTwoText);
		ballTwoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.small_ball));
		ballThreeText = threeBalls.findViewById(R.id.ballThreeText);
		ballThreeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.small_ball));

		bingoButton = centerBall.findViewById(R.id.the_game_name);
		Typeface myFont = Typeface.createFromAsset(this.getAssets(), "font.ttf");

		SharedPreferences prefs = getSharedPreferences("BingoSettings", Context.MODE_PRIVATE);

		std = Typeface.createFromAsset(this.getAssets(), "font.ttf");
		font1 = Typeface.createFromAsset(this.getAssets(), "font1.ttf");
		font2 = Typeface.createFromAsset(this.getAssets(), "font2.ttf");
		font3 = Typeface.createFromAsset(this.getAssets(), "font3.ttf");

		// Same field, now the ticket board name, defaulting to "board1".
		background = prefs.getString("background", "board1");
		loadBackground(background);

		font = prefs.getString("font", "standard");
		loadTicketFont(font);

		btnProceed = centerBall.findViewById(R.id.btnProceedToGame);
		btnProceed.setTypeface(myFont);
		// Hidden until a bingo press ends the game.
		btnProceed.setVisibility(View.INVISIBLE);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Diagonal in inches from pixels over dpi per axis; 1080 px at 400 dpi and 1920 px at 400
		// dpi give sqrt(2.7² + 4.8²) ≈ 5.51, so the larger sizes apply.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);

		if (screenInches >= 5.0) {
			ballOneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			ballTwoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			ballThreeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

			centerBallText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);

		} else {
			ballOneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
			ballTwoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
			ballThreeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);

			centerBallText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		}

		btnProceed.setTypeface(myFont);
		btnProceed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				startActivity(nextIntent);
			}
		});

		bingoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A computer bingo always ends the game as a loss, even if the player's card is
				// also complete. A press after the game is over, or the runnable's click after a
				// restart, counts no second loss.
				if (whoCalledMe.equals("computer")) {
					nextIntent = new Intent(GameActivity.this, BingoLostActivity.class);
					if (!gameOver)
						lose++;
				} else if (checkForUserBingo()) {
					puis.PlaySound(PlayUISounds.soundNames.BingoWin);
					bingoButton.setBackgroundColor(Color.GREEN);
					nextIntent = new Intent(GameActivity.this, BingoWonActivity.class);
					win++;
				} else {
					// A press without a full line only plays the wrong-square sound and leaves the
					// game running.
					puis.PlaySound(PlayUISounds.soundNames.WrongSquare);
					return;
				}

				gameOver = true;

				// Stops the draws so no more numbers are called once the result is decided.
				closeHandler();
				handler.removeCallbacksAndMessages(null);
				btnProceed.setVisibility(View.VISIBLE);

				// After a player bingo this second call is true, so the won screen opens at once.
				// After a computer bingo it is true only if the player also has a full line, which
				// opens the lost screen at once; otherwise the player must press proceed.
				if (checkForUserBingo()) {
					btnProceed.setVisibility(View.INVISIBLE);
					startActivity(nextIntent);
					finish();
				}
			}
		});

		// Computer card, center column and player card take 40%, 20% and 40% of the screen width,
		// so on 1080 px they get 432, 216 and 432 px.
		int cardsWidth = getpercentageWidth(40, 100);
		int boardWidth = getpercentageWidth(20, 100);

		cards_container.addView(computerCardView);
		cards_container.addView(centerBall);
		cards_container.addView(playerCardView);

		// getLayoutParams is non-null here because addView gave each child default layout params.
		computerCardView.getLayoutParams().width = cardsWidth;
		centerBall.getLayoutParams().width = boardWidth;
		playerCardView.getLayoutParams().width = cardsWidth;

		ball_one = threeBalls.findViewById(R.id.ball_one);
		ball_two = threeBalls.findViewById(R.id.ball_two);
		ball_three = threeBalls.findViewById(R.id.ball_three);
		center_ball = centerBall.findViewById(R.id.seed);

		ball_one.setVisibility(View.VISIBLE);
		ball_two.setVisibility(View.VISIBLE);
		ball_three.setVisibility(View.VISIBLE);
		center_ball.setVisibility(View.VISIBLE);

		// 15% of the screen height, used as the strip's height and each small ball's width, which
		// keeps the balls square; 1920 px gives 288.
		int height = getpercentageHeight(15, 100);
		threeBalls.getLayoutParams().height = height;
		ball_one.getLayoutParams().width = height;
		ball_two.getLayoutParams().width = height;
		ball_three.getLayoutParams().width = height;

		resumeOverlay = inflater.inflate(R.layout.resume_overlay, null);

		btnResume = resumeOverlay.findViewById(R.id.btnResume);
		btnResume.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Swaps the overlay back for the game views; clearing paused lets the next tick
				// draw again.
				GameActivity.this.setContentView(parent_container);
				paused = false;
			}
		});

		parent_container.addView(topBalls);
		parent_container.addView(cards_container);

		setContentView(parent_container);
	}

	ImageView ball_one;
	ImageView ball_two;
	ImageView ball_three;
	ImageView center_ball;

	/**
	 * Binds the buttons named button1 to button25 in cardView into theCard and writes a fresh set
	 * of numbers from BingoTicketNumbers into them. Numbers fill theCard with x outer and y inner,
	 * so list positions 0 to 4 go to [0][0] through [0][4], that is button1, button6, button11,
	 * button16 and button21. The center cell is blanked and disabled, which is why lines through
	 * it need only four marks in the bingo tests.
	 */
	private void setCardButtons(Button[][] theCard, View cardView, boolean isUserCard)
	{
		final String PACKAGE_NAME = getPackageName();
		Resources resources = cardView.getResources();
		int xIndex = 0;
		int yIndex = 0;
		int buttonNumber = 0;

		// The generator returns a vector full of #'s that are to be assigned to
		// the ticket random & not in the correct order for the ticket.
		// These will need to be organized using the XY coordinates 0 - 4
		BingoTicketNumbers bingoTicketNumbers = new BingoTicketNumbers();
		bingoTicketNumbers.drawnTicketNumbers();

		// buttonX is the remainder of the current iteration # % 5;
		// buttonY is the current iteration # / 5, so every 5 iterations
		// move on to the next row of buttons
		for (int xAxis = 0; xAxis < 25; xAxis++)
		{
			xIndex = xAxis % 5;
			yIndex = xAxis / 5;
			buttonNumber = xAxis + 1;
			theCard[xIndex][yIndex] = cardView.findViewById(resources.getIdentifier("button" + buttonNumber,
					"id", PACKAGE_NAME));

			// if this ticket is a user's, they need to be able to press their
			// ticket this listener simply registers that event
			if (isUserCard)
				theCard[xIndex][yIndex].setOnClickListener(cardButtonsListener);
		}

		// index used to assign the proper XYcoords to each of the ticket
		// numbers from our ticket generator
		int numberIndex = 0;

		for (int x = 0; x < 5; x++)
		{
			for (int y = 0; y < 5; y++)
			{
				// Reads list indexes 0 to 24, so the generator's list must hold at least 25
				// numbers.
				theCard[x][y].setText(String.valueOf(bingoTicketNumbers.TicketNumbers().get(numberIndex)));
				numberIndex++;
			}
		}

		theCard[2][2].setText(""); // set center Button text to nothing at start
		theCard[2][2].setEnabled(false); // can't highlight center ,becuz it's a
											// freebie!

	}

	private View.OnClickListener cardButtonsListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Taps take the non-automatic path, so a match against any of the four balls shown is
			// accepted.
			checkNumberOnPressedButton((Button) v, false);
		}
	};

	private int getpercentageWidth(int percentage, int total)
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		// Returns width * percentage / total. For example, 1080 px with (40, 100) gives 432.
		return (int) (width * (percentage / (double) total));
	}

	/**
	 * Same as getpercentageWidth but on the height; (15, 100) on 1920 px gives 288.
	 */
	private int getpercentageHeight(int percentage, int total)
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		return (int) (height * (percentage / (double) total));
	}

	/**
	 * Tilts the computer card to 358 degrees, that is 2 degrees back, and the player card 2
	 * degrees forward, each about its own center. With a 10 ms duration and fillAfter the tilt
	 * shows at once and is kept.
	 */
	private void rotateCards() {
		if (playerCardView == null || computerCardView == null) {
			System.out.println(
					"Attempting to rotate cards when one or both are null in GameActivity.rotateCards()");
			return;
		}
		RotateAnimation anim = new RotateAnimation(0, 358, computerCardView.getWidth()/2, computerCardView.getHeight()/2);
		anim.setDuration(10);
		anim.setFillAfter(true);
		computerCardView.startAnimation(anim);

		anim = new RotateAnimation(0, 2, playerCardView.getWidth()/2, playerCardView.getHeight()/2);
		anim.setDuration(10);
		anim.setFillAfter(true);
		playerCardView.startAnimation(anim);
	}

	private void createRunnable()
	{
		// Stored in a static field, so a later onCreate replaces it for every instance, and
		// closeHandler removes whichever runnable is current.
		runnable = new Runnable()
		{
			// -----------------------------------------------------------

			boolean firstDraw = true;
			// Set from the previous tick's checkForComputerBingo result; when true the next tick
			// presses bingo instead of drawing.
			boolean computerHasBingo = false;

			@SuppressWarnings("deprecation")
			@Override
			public void run()
			{
				// Reposted before any early return, so ticks continue through the first run,
				// pauses and the final press until a handler removal stops them.
				handler.postDelayed(this, DRAW_INTERVAL); // repeats every DRAW_INTERVAL ms

				// -----------------------------------------------------------
				if (firstDraw) {
					// The run made from onStart only schedules, so the first ball appears one
					// interval, 3 s, later.
					firstDraw = false;
					return;
				}

				if (paused)
					return;

				if (computerHasBingo) {
					// The press goes down the computer path to the lost screen and clears this
					// handler's messages, which ends the ticks.
					bingoButton.performClick();
					return;
				}

				// -----------------------------------------------------------
				// draw the next number
				int currentDraw = 0;

				drawnNum.drawNumber();
				drawnNum.updateDrawnNumbers();

				currentDraw = drawnNum.getFirstNumber();

				// -----------------------------------------------------------
				// (1) Outside the ticket UI roll the new number up
				ballThreeText.setText(ballTwoText.getText());
				ballTwoText.setText(ballOneText.getText());
				ballOneText.setText(centerBallText.getText());

				// Copies run from the oldest ball up, so each text moves one place before it is
				// overwritten; the center then gets the new number, for example 42 as " N\n42".
				centerBallText.setText(getUIFriendlyNumber(currentDraw));

				// On large screens reveals at most one hidden ball image per draw: the first, in
				// order center, one, two, three, whose text is not empty.
				if (UserSettings.getDeviceHasLargeScreen()) {
					if (center_ball.getVisibility() != View.VISIBLE
							&& centerBallText.getText().length() != 0) {
						center_ball.setVisibility(View.VISIBLE);
					} else if (ball_one.getVisibility() != View.VISIBLE
							&& ballOneText.getText().length() != 0) {
						ball_one.setVisibility(View.VISIBLE);
					} else if (ball_two.getVisibility() != View.VISIBLE
							&& ballTwoText.getText().length() != 0) {
						ball_two.setVisibility(View.VISIBLE);
					} else if (ball_three.getVisibility() != View.VISIBLE
							&& ballThreeText.getText().length() != 0) {
						ball_three.setVisibility(View.VISIBLE);
					}
				}

				// (2) Say the column letter and number
				playBallSound(currentDraw);

				// (3) For each iteration click over the proper button if the
				// text within the
				// ButtonUI matches the current # drawn
				pickedNumbers(currentDraw, true);

				// Counts the drawn number against the computer card; the flag returned comes from
				// a check posted by an earlier call.
				computerHasBingo = checkForComputerBingo(String.valueOf(currentDraw));
			}
		};
	}

	private void playBallSound(int number) {
		if (!UserSettings.getVoiceAudioEnabled())
			return;
		// For 42 this builds "n42_" followed by the language from UserSettings; getIdentifier
		// gives 0 when no raw resource has that name, and the ball is then silent.
		String soundName = getColumnLetter(number).toLowerCase(Locale.getDefault()) + number + "_" + UserSettings.getLanguage();
		int id = resources.getIdentifier(soundName, "raw", getPackageName());
		if (id == 0) {
			return;
		}

		MediaPlayer mp = MediaPlayer.create(this, id);
		// create gives null when the clip cannot be prepared; the ball is then not called aloud.
		if (mp == null) {
			return;
		}
		// Completion releases the player; keeping it in soundQue holds a reference while it plays.
		mp.setOnCompletionListener(this);
		mp.start();
		soundQue.add(mp);
	}

	/**
	 * Offers all 25 cells of one card to checkNumberOnPressedButton, passing the card flag on as
	 * isAutomatic, so on the computer card only cells equal to the center ball are stamped.
	 */
	public void pickedNumbers(int numberToCheck, boolean isComputerTicket)
	{
		for (int xAxis = 0; xAxis < 25; xAxis++)
		{
			int xIndex = xAxis % 5;
			int yIndex = xAxis / 5;

			if (isComputerTicket) {
				checkNumberOnPressedButton(computerCard[xIndex][yIndex], isComputerTicket);
			} else {
				checkNumberOnPressedButton(humanCard[xIndex][yIndex], isComputerTicket);
			}
		}
	}

	/**
	 * Turns a cell's text into the ball format of getUIFriendlyNumber and compares it with the
	 * balls shown. Automatic checks accept only the center ball; taps accept the center or any of
	 * the three older balls, and an empty cell also counts as a match. A stamp sets the dotter
	 * background, makes the button unclickable and passes the number to updateUserBingo, which
	 * counts it only on human cells already stamped.
	 */
	@SuppressLint("NewApi")
	public void checkNumberOnPressedButton(Button btnToCheck, boolean isAutomatic)
	{
		int ticketNumber = 0;
		String formattedNumber = "";

		if (btnToCheck.getText().toString().compareTo("") != 0)
		{
			try {
				// A parse failure leaves 0, which formats as " \n 0" since 0 has no column letter.
				ticketNumber = Integer.parseInt(btnToCheck.getText().toString());
			} catch (Exception e) {
				System.out.println("\n\n\nException parsing: " + btnToCheck.getText().toString() + "\n\n\n");
			}
			formattedNumber = getUIFriendlyNumber(ticketNumber);
		}

		boolean matchesCenter = (formattedNumber.compareTo(centerBallText.getText().toString()) == 0);

		if (isAutomatic && !matchesCenter)
			return;

		// If the user presses on a ticketUI the table watches to see if it
		// matches any of the previously rolled #'s
		if (formattedNumber.compareTo("") == 0
				|| formattedNumber.compareTo(ballOneText.getText().toString()) == 0
				|| formattedNumber.compareTo(ballTwoText.getText().toString()) == 0
				|| formattedNumber.compareTo(ballThreeText.getText().toString()) == 0
				|| matchesCenter)
		{
			// assuming the test above is true, stamp that button with the
			// dotter image
			puis.PlaySound(PlayUISounds.soundNames.BingoStamp);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				btnToCheck.setBackground(dotterImage);
			} else {
				btnToCheck.setBackgroundDrawable(dotterImage);
			}
			// Being unclickable marks the cell as stamped: further taps are ignored, and
			// updateUserBingo counts only such cells.
			btnToCheck.setClickable(false);
			updateUserBingo(String.valueOf(ticketNumber));
		} else {
			puis.PlaySound(PlayUISounds.soundNames.WrongSquare);
		}
	}

	/**
	 * Adds the drawn number to the computer counters and reports a line. Within each first index
	 * the five cells are tested with else-if, so at most one cell per first index counts per call.
	 * Cell [2][2] is never tested, so row3 and colN need 4, as do dia1 ([0][0], [1][1], [3][3],
	 * [4][4]) and dia4 ([0][4], [1][3], [3][1], [4][0]); every other line needs 5. Counts rise on
	 * a text match alone, not on the stamp.
	 */
	public boolean checkForComputerBingo(String num)
	{

		// ROW
		if (computerCard[0][0].getText().equals(num))
		{
			row1++;
			colB++;
			dia1++;
		}
		else if (computerCard[0][1].getText().equals(num))
		{
			row1++;
			colI++;
		}
		else if (computerCard[0][2].getText().equals(num))
		{
			row1++;
			colN++;
		}
		else if (computerCard[0][3].getText().equals(num))
		{
			row1++;
			colG++;
		}
		else if (computerCard[0][4].getText().equals(num))
		{
			row1++;
			colO++;
			dia4++;
		}

		if (computerCard[1][0].getText().equals(num))
		{
			row2++;
			colB++;
		}
		else if (computerCard[1][1].getText().equals(num))
		{
			row2++;
			colI++;
			dia1++;
		}
		else if (computerCard[1][2].getText().equals(num))
		{
			row2++;
			colN++;
		}
		else if (computerCard[1][3].getText().equals(num))
		{
			row2++;
			colG++;
			dia4++;
		}
		else if (computerCard[1][4].getText().equals(num))
		{
			row2++;
			colO++;
		}

		if (computerCard[2][0].getText().equals(num))
		{
			row3++;
			colB++;
		}
		else if (computerCard[2][1].getText().equals(num))
		{
			row3++;
			colI++;
		}
		else if (computerCard[2][3].getText().equals(num))
		{
			row3++;
			colG++;
		}
		else if (computerCard[2][4].getText().equals(num))
		{
			row3++;
			colO++;
		}

		if (computerCard[3][0].getText().equals(num))
		{
			row4++;
			colB++;
		}
		else if (computerCard[3][1].getText().equals(num))
		{
			row4++;
			colI++;
			dia4++;
		}
		else if (computerCard[3][2].getText().equals(num))
		{
			row4++;
			colN++;
		}
		else if (computerCard[3][3].getText().equals(num))
		{
			row4++;
			colG++;
			dia1++;
		}
		else if (computerCard[3][4].getText().equals(num))
		{
			row4++;
			colO++;
		}

		if (computerCard[4][0].getText().equals(num))
		{
			row5++;
			colB++;
			dia4++;
		}
		else if (computerCard[4][1].getText().equals(num))
		{
			row5++;
			colI++;
		}
		else if (computerCard[4][2].getText().equals(num))
		{
			row5++;
			colN++;
		}
		else if (computerCard[4][3].getText().equals(num))
		{
			row5++;
			colG++;
		}
		else if (computerCard[4][4].getText().equals(num))
		{
			row5++;
			colO++;
			dia1++;
		}

		// The line test runs 1000 ms later on a new Handler, while the method returns result_comp
		// at once. It therefore returns the outcome of a test posted by an earlier call: with
		// draws 3000 ms apart, a line completed on one draw is reported on the next draw.
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{

				if ((row1 == 5) || (row2 == 5) || (row3 == 4) || (row4 == 5) || (row5 == 5) || (colB == 5) || (colI == 5) || (colN == 4)
						|| (colG == 5) || (colO == 5) || (dia1 == 4) || (dia4 == 4))
				{
					whoCalledMe = "computer";
					result_comp = true;
				}
				else
				{
					result_comp = false;
				}
			}
		}, 1000);

		return result_comp;

	}

	/**
	 * Mirror of checkForComputerBingo for the human counters, with the same free center and
	 * cell-to-line mapping, but a cell counts only when it is unclickable (stamped) and its text
	 * equals num. It is called on every stamp, from either card.
	 */
	private void updateUserBingo(String num)
	{

		// ROW
		if (!humanCard[0][0].isClickable() && humanCard[0][0].getText().equals(num))
		{
			rowU1++;
			colUB++;
			diaU1++;
		}
		else if (!humanCard[0][1].isClickable() && humanCard[0][1].getText().equals(num))
		{
			rowU1++;
			colUI++;
		}
		else if (!humanCard[0][2].isClickable() && humanCard[0][2].getText().equals(num))
		{
			rowU1++;
			colUN++;
		}
		else if (!humanCard[0][3].isClickable() && humanCard[0][3].getText().equals(num))
		{
			rowU1++;
			colUG++;
		}
		else if (!humanCard[0][4].isClickable() && humanCard[0][4].getText().equals(num))
		{
			rowU1++;
			colUO++;
			diaU4++;
		}

		if (!humanCard[1][0].isClickable() && humanCard[1][0].getText().equals(num))
		{
			rowU2++;
			colUB++;
		}
		else if (!humanCard[1][1].isClickable() && humanCard[1][1].getText().equals(num))
		{
			rowU2++;
			colUI++;
			diaU1++;
		}
		else if (!humanCard[1][2].isClickable() && humanCard[1][2].getText().equals(num))
		{
			rowU2++;
			colUN++;
		}
		else if (!humanCard[1][3].isClickable() && humanCard[1][3].getText().equals(num))
		{
			rowU2++;
			colUG++;
			diaU4++;
		}
		else if (!humanCard[1][4].isClickable() && humanCard[1][4].getText().equals(num))
		{
			rowU2++;
			colUO++;
		}

		if (!humanCard[2][0].isClickable() && humanCard[2][0].getText().equals(num))
		{
			rowU3++;
			colUB++;
		}
		else if (!humanCard[2][1].isClickable() && humanCard[2][1].getText().equals(num))
		{
			rowU3++;
			colUI++;
		}
		else if (!humanCard[2][3].isClickable() && humanCard[2][3].getText().equals(num))
		{
			rowU3++;
			colUG++;
		}
		else if (!humanCard[2][4].isClickable() && humanCard[2][4].getText().equals(num))
		{
			rowU3++;
			colUO++;
		}

		if (!humanCard[3][0].isClickable() && humanCard[3][0].getText().equals(num))
		{
			rowU4++;
			colUB++;
		}
		else if (!humanCard[3][1].isClickable() && humanCard[3][1].getText().equals(num))
		{
			rowU4++;
			colUI++;
			diaU4++;
		}
		else if (!humanCard[3][2].isClickable() && humanCard[3][2].getText().equals(num))
		{
			rowU4++;
			colUN++;
		}
		else if (!humanCard[3][3].isClickable() && humanCard[3][3].getText().equals(num))
		{
			rowU4++;
			colUG++;
			diaU1++;
		}
		else if (!humanCard[3][4].isClickable() && humanCard[3][4].getText().equals(num))
		{
			rowU4++;
			colUO++;
		}

		if (!humanCard[4][0].isClickable() && humanCard[4][0].getText().equals(num))
		{
			rowU5++;
			colUB++;
			diaU4++;
		}
		else if (!humanCard[4][1].isClickable() && humanCard[4][1].getText().equals(num))
		{
			rowU5++;
			colUI++;
		}
		else if (!humanCard[4][2].isClickable() && humanCard[4][2].getText().equals(num))
		{
			rowU5++;
			colUN++;
		}
		else if (!humanCard[4][3].isClickable() && humanCard[4][3].getText().equals(num))
		{
			rowU5++;
			colUG++;
		}
		else if (!humanCard[4][4].isClickable() && humanCard[4][4].getText().equals(num))
		{
			rowU5++;
			colUO++;
			diaU1++;
		}
	}

	/**
	 * Same thresholds as the computer test, evaluated at once; a true result also sets whoCalledMe
	 * to "user".
	 */
	public boolean checkForUserBingo()
	{

		if ((rowU1 == 5) || (rowU2 == 5) || (rowU3 == 4) || (rowU4 == 5) || (rowU5 == 5) || (colUB == 5) || (colUI == 5)
				|| (colUN == 4) || (colUG == 5) || (colUO == 5) || (diaU1 == 4) || (diaU4 == 4))
		{
			whoCalledMe = "user";
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Maps 1 to 15 to 0, 16 to 30 to 1, and so on up to 71 to 75, which give 4. The subtraction
	 * moves multiples of 15 into the column below, so 15 gives floor(1.0) - 1 = 0 and 16 gives 1;
	 * 0 gives -1.
	 */
	private int getNumberColumn(int number) {
		//	Math.floor returns largest double that isn't greater than the param
		return (int)Math.floor(number / 15.0 ) - ((number % 15 == 0) ? 1 : 0);
	}

	private String getColumnLetter(int number) {
		switch (getNumberColumn(number)) {
			case 0:
				return "B";
			case 1:
				return "I";
			case 2:
				return "N";
			case 3:
				return "G";
			case 4:
				return "O";
		}
		// Any column outside 0 to 4, as for 0 or for numbers above 75, gives an empty letter.
		return "";
	}

	// returns the number passed to it in a format eligible for display in the
	// new ticketUI
	private String getUIFriendlyNumber(int number)
	{

		// Leading space, letter, newline, then the number padded to two characters: 7 gives " B\n
		// 7" and 42 gives " N\n42". Ball texts and card checks both use this form, so matches
		// depend on it staying the same.
		String formatted = " ";

		formatted += getColumnLetter(number) + "\n";
		try {
			if (String.valueOf(number).length() == 1) {
				formatted += " ";
			}
		} catch(Exception e) {

		}

		formatted += number;

		return formatted;
	}

	/**
	 * Only the three asset names loadPrefs can default to are mapped; any other value keeps the
	 * current background.
	 */
	public void refreshBackground() {
		if (background.equals("background_wood.jpg"))
			parent_container.setBackgroundResource(R.drawable.background_wood);
		if (background.equals("background_beach.jpg"))
			parent_container.setBackgroundResource(R.drawable.background_beach);
		if (background.equals("background_nature.jpg"))
			parent_container.setBackgroundResource(R.drawable.background_nature);
		parent_container.invalidate();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		soundQue.remove(mp);
		mp.release();
	}

	@Override
	public void onUserLeaveHint() {
		// Restarts the music service when the player leaves the app with music enabled.
		if (background_music) {
			if (MainMenuActivity.svc != null) {
				startService(MainMenuActivity.svc);
			} else {
				System.out.println("BackgroundSoundService == null in GameActivity.onUserLeaveHint()");
			}

		}
	}

	@Override
	public void onPause() {
		// Prefs
		SharedPreferences prefs = getSharedPreferences("BingoSettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("win", win);
		edit.putInt("lose", lose);
		// Win and loss counts are saved on every pause, before the next screen is created, and
		// loadPrefs reads them back on the next game.
		edit.commit();

		// Once the game is over the music keeps playing and paused stays false, so returning shows
		// the game views, not the overlay.
		if (!gameOver) {
			if (MainMenuActivity.svc != null) {
				stopService(MainMenuActivity.svc);
			} else {
				System.out.println("BackgroundSoundService == null in GameActivity.onPause()");
			}
			paused = true;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (background_music) {
			if (MainMenuActivity.svc != null) {
				startService(MainMenuActivity.svc);
			} else {
				System.out.println("BackgroundSoundService == null in GameActivity.onResume()");
			}
		}
		// Shows the overlay instead of the game; draws stay held until btnResume clears paused.
		if (paused)
			this.setContentView(resumeOverlay);
		super.onResume();
	}

	@Override
	public void onStart()
	{
		// Each start runs the Runnable once directly; only the first run merely schedules, and
		// after an onStop the next run reaches the paused test at once.
		super.onStart();

		// Recreated on each start; onPause, onResume and onUserLeaveHint use this shared intent to
		// stop and start the music.
		MainMenuActivity.svc = new Intent(this, BackgroundSoundService.class);

		/*
		 * kick off the runnable that will draw the new numbers and mark the card
		 */
		runnable.run();
	}

	@Override
	public void onBackPressed() {
		// The first press only shows a toast and sets the flag; the second leaves for the main
		// menu with a fade.
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();

			// Draws are stopped right after the activity is finished by super, so no tick draws on
			// it later.
			closeHandler();
			startActivity(new Intent(this, MainMenuActivity.class));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else {
			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "Please press back once again to exit to main menu!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping removes pending draws; onStart posts them again.
		closeHandler();
	}

	/**
	 * Names other than standard and font1 to font3 leave the buttons in their inflated font.
	 */
	private void loadTicketFont(String font) {
		switch (font)
		{
			case "standard":
				setTicketFont(std);
				break;
			case "font1":
				setTicketFont(font1);
				break;
			case "font2":
				setTicketFont(font2);
				break;
			case "font3":
				setTicketFont(font3);
				break;

		}
	}

	/**
	 * Applies the font to all 25 human buttons, the blank center included.
	 */
	private void setTicketFont(Typeface font)
	{
		humanCard[0][0].setTypeface(font);
		humanCard[0][1].setTypeface(font);
		humanCard[0][2].setTypeface(font);
		humanCard[0][3].setTypeface(font);
		humanCard[0][4].setTypeface(font);

		humanCard[1][0].setTypeface(font);
		humanCard[1][1].setTypeface(font);
		humanCard[1][2].setTypeface(font);
		humanCard[1][3].setTypeface(font);
		humanCard[1][4].setTypeface(font);

		humanCard[2][0].setTypeface(font);
		humanCard[2][1].setTypeface(font);
		humanCard[2][2].setTypeface(font);
		humanCard[2][3].setTypeface(font);
		humanCard[2][4].setTypeface(font);

		humanCard[3][0].setTypeface(font);
		humanCard[3][1].setTypeface(font);
		humanCard[3][2].setTypeface(font);
		humanCard[3][3].setTypeface(font);
		humanCard[3][4].setTypeface(font);

		humanCard[4][0].setTypeface(font);
		humanCard[4][1].setTypeface(font);
		humanCard[4][2].setTypeface(font);
		humanCard[4][3].setTypeface(font);
		humanCard[4][4].setTypeface(font);
	}


	/**
	 * Any name outside board1 to board7 leaves the ticket's background as inflated.
	 */
	private void loadBackground(String background) {
		switch (background)
		{
			case "board1":
				ticket.setBackgroundResource(R.drawable.board1);
				break;
			case "board2":
				ticket.setBackgroundResource(R.drawable.board2);
				break;
			case "board3":
				ticket.setBackgroundResource(R.drawable.board3);
				break;
			case "board4":
				ticket.setBackgroundResource(R.drawable.board4);
				break;
			case "board5":
				ticket.setBackgroundResource(R.drawable.board5);
				break;
			case "board6":
				ticket.setBackgroundResource(R.drawable.board6);
				break;
			case "board7":
				ticket.setBackgroundResource(R.drawable.board7);
				break;
		}
	}
}
