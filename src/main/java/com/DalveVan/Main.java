/*
 * Runs a multiple-choice letter quiz in which each card shows a letter from one language and four
 * buttons offer candidates from the other. `randomAlphabets` fixes the card order for a whole
 * round. `nextSet` draws each card together with three distractors and shuffles them onto the
 * buttons. The four click listeners score an answer and call `nextSet` again, and the menu can
 * switch the quiz direction or open `ViewLettersTable`. The quiz state is written to the
 * saved-instance `Bundle` and read back on recreation; `isRestored` then makes `nextSet` redraw
 * the saved card instead of drawing a new one. When the last card is passed, a result dialog shows
 * a gold, silver or bronze cup, and a speak button reads the current letter aloud through
 * `TextToSpeech`.
 */
package com.DalveVan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class Main extends Activity {
    /**
     * Foreign-language text of the card on screen, read aloud by `ConvertTextToSpeech`; it is set
     * from `foreignLanguageArray` whichever direction the quiz runs.
     */
    String currentText = "";
    private AdView mAdView;
    ImageButton showPronunciationImageButton;
    ImageButton speakButton;
    /**
     * When true, the next `nextSet` call shows `savedCard` and the saved button order instead of
     * drawing a new set; a click that moves to the next card clears it first.
     */
    boolean isRestored = false;
    /**
     * Stays 0 while field initializers run, and becomes the number of letters once `onCreate`
     * reads the resource arrays.
     */
    int alphabetCount = 0;
    
    String []localLanguageArray;
    String []foreignLanguageArray;
	TextToSpeech tts;
	/**
	 * Item ids passed to `menu.add` and matched in the `onOptionsItemSelected` switch.
	 */
	private static final int SwitchSet = 0 ;
	private static final int LettersTable = 1 ;
	/**
	 * Both arrays are sized with `alphabetCount` while it is still 0, so they are empty until
	 * `onCreate` points them at the two resource arrays.
	 */
	String []cardsArray = new String[alphabetCount];
    String []buttonsArray = new String[alphabetCount];
    TextView CorrectTextView, WrongTextView, totalQuestionsTextView, cardView, pronunciationTextView;
    Button button1,button2,button3,button4;
    /**
     * Per-button marks for a wrong pick on the current card; `nextSet` reads them to keep those
     * buttons disabled and red after a restore, and `resetButtonStates` clears them.
     */
    boolean button1IsWrong,button2IsWrong,button3IsWrong,button4IsWrong;
	Typeface font;
	/**
	 * `randomAlphabets` is a permutation of letter indices that gives the card order for a round,
	 * and `currentLocation` indexes into it.
	 */
	ArrayList<Integer> randomAlphabets = new ArrayList<Integer>();
	/**
	 * Permutation of 0..3 that maps each button to a slot of `buttonSet`; button N shows
	 * `buttonSet.get(randomButtons.get(N-1))`.
	 */
	ArrayList<Integer> randomButtons = new  ArrayList<Integer>();
	/**
	 * The four candidate answers for the current card: three distractors in slots 0 to 2 and the
	 * correct answer in slot 3, before the buttons shuffle them.
	 */
	ArrayList <String> buttonSet;
	boolean cardIsLocalLanguage = true;
	/**
	 * Set after a wrong pick on the current card, so further wrong picks are not counted again and
	 * a later correct pick advances without adding to `rightCounter`.
	 */
	boolean isAnsweredWrong;
	ProgressBar rightAnswersProgress, wrongAnswersProgress;
	/**
	 * `savedCard` and `savedButton1` to `savedButton4` record the shown card index and each
	 * button's `buttonSet` slot, so a recreated activity can redraw the same screen.
	 */
	int currentLocation = 0,
	    randomButton1,
	    randomButton2,
	    randomButton3,
	    savedCard,
	    savedButton1,
	    savedButton2,
	    savedButton3,
	    savedButton4,
	    wrongCounter = 0,
	    rightCounter = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		buttonSet = new ArrayList<String>();
		showPronunciationImageButton = (ImageButton) findViewById(R.id.showPronounciationImageButton);
		// Shows the pronunciation text only while the button is held down.
		showPronunciationImageButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true on `ACTION_DOWN` claims the gesture, which is what lets the
				// listener receive the matching `ACTION_UP`.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					pronunciationTextView.setVisibility(View.VISIBLE);
					return true;
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					pronunciationTextView.setVisibility(View.INVISIBLE);
					return true;
				}
				return false;
			}
		});
		speakButton = (ImageButton) findViewById(R.id.speakButton);
		speakButton.setOnClickListener(onSpeakButtonClicked);
		localLanguageArray = getResources().getStringArray(R.array.localLanguage);
		foreignLanguageArray = getResources().getStringArray(R.array.foreignLanguage);
		// Sets the round length from the foreign array, so both resource arrays are expected to
		// have the same length.
		alphabetCount = foreignLanguageArray.length;

		// On recreation, every quiz field is read back from the `Bundle` using the keys written in
		// `onSaveInstanceState`.
		if (savedInstanceState != null) {
			isRestored = true;
			isAnsweredWrong = savedInstanceState.getBoolean("savedWrongFlag");
			currentLocation = savedInstanceState.getInt("currentLocation");
			randomButtons = savedInstanceState.getIntegerArrayList("randomButtons");
			alphabetCount = savedInstanceState.getInt("alphabetCount");
			buttonSet = savedInstanceState.getStringArrayList("buttonSet");
			wrongCounter = savedInstanceState.getInt("wrongCounter");
			rightCounter = savedInstanceState.getInt("rightCounter");
			cardIsLocalLanguage = savedInstanceState.getBoolean("cardIsLocalLanguage");
			randomButton1 = savedInstanceState.getInt("button1");
			randomButton2 = savedInstanceState.getInt("button2");
			randomButton3 = savedInstanceState.getInt("button3");
			button1IsWrong = savedInstanceState.getBoolean("button1State");
			button2IsWrong = savedInstanceState.getBoolean("button2State");
			button3IsWrong = savedInstanceState.getBoolean("button3State");
			button4IsWrong = savedInstanceState.getBoolean("button4State");
			savedCard = savedInstanceState.getInt("savedCard");
			savedButton1 = savedInstanceState.getInt("savedButton1");
			savedButton2 = savedInstanceState.getInt("savedButton2");
			savedButton3 = savedInstanceState.getInt("savedButton3");
			savedButton4 = savedInstanceState.getInt("savedButton4");
			randomAlphabets = savedInstanceState.getIntegerArrayList("randomAlphabets");
			// `localLanguageArray` is not stored in the `Bundle`; it comes from resources again
			// above.
			foreignLanguageArray = savedInstanceState.getStringArray("foreignLanguageArray");

			// Points the card and button arrays at the right languages and sets the two header
			// labels to match the restored direction.
			if (cardIsLocalLanguage == false) {
				cardsArray = foreignLanguageArray;
				buttonsArray = localLanguageArray;
				TextView lang1 = (TextView) findViewById(R.id.firstLanguageTextView);
				lang1.setText(R.string.LocalLanguage);
				TextView lang2 = (TextView) findViewById(R.id.secondLanguageTextView);
				lang2.setText(R.string.Turkish);
			}
			else if (cardIsLocalLanguage == true) {
				cardsArray = localLanguageArray;
				buttonsArray = foreignLanguageArray;
				TextView lang1 = (TextView) findViewById(R.id.firstLanguageTextView);
				lang1.setText(R.string.Turkish);
				TextView lang2 = (TextView) findViewById(R.id.secondLanguageTextView);
				lang2.setText(R.string.LocalLanguage);
			}
		}
		else {
			// A fresh start gets a new card order and begins with local-language cards and
			// foreign-language answers.
			randomAlphabets = generateRandomList(alphabetCount); 
			buttonsArray = foreignLanguageArray;
			cardsArray = localLanguageArray;
		}

		font = Typeface.createFromAsset(getAssets(), "sbl.ttf");
		pronunciationTextView = (TextView) findViewById(R.id.pronunciationTextView);
		pronunciationTextView.setVisibility(View.INVISIBLE);
		cardView = (TextView) findViewById(R.id.QuestionImageView);
		cardView.setTypeface(font);
		button1 = (Button) findViewById(R.id.imageButton1);
		button1.setTypeface(font);
		button1.setOnClickListener(onButton1Clicked);
		button2 = (Button) findViewById(R.id.imageButton2);
		button2.setTypeface(font);
		button2.setOnClickListener(onButton2Clicked);
		button3 = (Button) findViewById(R.id.imageButton3);
		button3.setTypeface(font);
		button3.setOnClickListener(onButton3Clicked);
		button4 = (Button) findViewById(R.id.imageButton4);
		button4.setTypeface(font);
		button4.setOnClickListener(onButton4Clicked);
		CorrectTextView = (TextView) findViewById(R.id.correctTextView);
		WrongTextView = (TextView) findViewById(R.id.wrongTextView);
		totalQuestionsTextView = (TextView) findViewById(R.id.totalQuestionsTextView);
		rightAnswersProgress = (ProgressBar) findViewById(R.id.rightProgressBar);
		wrongAnswersProgress = (ProgressBar) findViewById(R.id.wrongProgressBar);
		rightAnswersProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_green));
		wrongAnswersProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_red));
		// `setRotation` exists only from this API level on; turning each bar by 180 degrees makes
		// it fill from the opposite end.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			rightAnswersProgress.setRotation(180);
			wrongAnswersProgress.setRotation(180);
		}
		
		// Each bar's maximum is the round length, so a bar is full when every card is counted on
		// it.
		rightAnswersProgress.setMax(alphabetCount);
		wrongAnswersProgress.setMax(alphabetCount);
		// Needs the views, listeners and arrays above to be ready, because it writes to all of
		// them.
		nextSet();
		
		// Initialize the Mobile Ads SDK, then load the banner once it is ready.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				// The banner is looked up and loaded only once the SDK reports that initialization
				// is complete.
				mAdView = (AdView) findViewById(R.id.adView);

				AdRequest adRequest = new AdRequest.Builder()
						.build();

				// Start loading the ad in the background.
				mAdView.loadAd(adRequest);
			}
		});

	}
	
	/**
	 * Compares the text on button 1 with the correct answer for the current card; buttons 2 to 4
	 * repeat this logic with their own `randomButtons` slot.
	 */
	View.OnClickListener onButton1Clicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// The correct answer is `buttonsArray` at the current card index, and the button's
			// text is the `buttonSet` slot that `randomButtons.get(0)` points to.
			if (buttonsArray[randomAlphabets.get(currentLocation)].equals
					(buttonSet.get(randomButtons.get(0)))) {
				
				// Correct on the first try: count it, update the label and bar, then move on. With
				// `currentLocation` 0 and 29 letters, the label reads "1/29" before `nextSet`
				// advances it.
				if (isAnsweredWrong == false) {	
					System.out.println("correct1!");
					System.out.println("right counter"+rightCounter);
					button1.setBackgroundResource(R.drawable.border_button_right);
					isRestored = false;
					rightCounter++;
					String rightCounterString = ""+rightCounter;
					CorrectTextView.setText(rightCounterString);
					rightAnswersProgress.setProgress(rightCounter);
					String totalQuestionsString = ""+(currentLocation+1)+"/"+alphabetCount;
					totalQuestionsTextView.setText(totalQuestionsString);
					currentLocation++;
					nextSet();
				}
				else {
					// Correct after an earlier wrong pick: the flag is cleared so the next card
					// starts fresh, and nothing is added to `rightCounter`.
					isAnsweredWrong = false;
					isRestored = false;
					currentLocation++;
					nextSet();
				}
			}
			else {
				
				// Only the first wrong pick per card adds to `wrongCounter`, so a card can add at
				// most one to it.
				if (isAnsweredWrong == false) {
					wrongCounter++;
					String wrongCounterString = ""+wrongCounter;
					wrongAnswersProgress.setProgress(wrongCounter);
					WrongTextView.setText(wrongCounterString);
				}
				
				System.out.println("wrong1!");
				String totalQuestionsString = ""+(currentLocation+1)+"/"+alphabetCount;
				totalQuestionsTextView.setText(totalQuestionsString);
				// A disabled wrong button cannot be picked again for this card;
				// `resetButtonStates` enables it again on the next new set.
				button1.setEnabled(false);
				button1IsWrong = true;
				button1.setBackgroundResource(R.drawable.border_button_wrong);
				isAnsweredWrong = true;

			}
		}
	};
	
	/**
	 * Same scoring as button 1, using `randomButtons` slot 1.
	 */
	View.OnClickListener onButton2Clicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (buttonsArray[randomAlphabets.get(currentLocation)].equals
				(buttonSet.get(randomButtons.get(1)))) {
				// button has a correct value
				
				if (isAnsweredWrong == false) {
					button2.setBackgroundResource(R.drawable.border_button_right);
					System.out.println("correct!");
					isRestored = false;
					rightCounter++;
					String rightCounterString = ""+rightCounter;
					CorrectTextView.setText(rightCounterString);
					rightAnswersProgress.setProgress(rightCounter);
					String totalQuestionsString = ""+(currentLocation+1)+"/"+alphabetCount;
					totalQuestionsTextView.setText(totalQuestionsString);
					currentLocation++;
					nextSet();
				}

				else {
					isAnsweredWrong = false;
					isRestored = false;
					currentLocation++;
					nextSet();
				}
			}
			else {
				// button has a wrong value

				if (isAnsweredWrong == false) {
					wrongCounter++;
					String wrongCounterString = ""+wrongCounter;
					wrongAnswersProgress.setProgress(wrongCounter);
					WrongTextView.setText(wrongCounterString);
				}

				System.out.println("wrong!");
				String totalQuestionsString = ""+(currentLocation+1)+"/"+alphabetCount;
				totalQuestionsTextView.setText(totalQuestionsString);

				button2.setBackgroundResource(R.drawable.border_button_wrong);
				button2.setEnabled(false);
				button2IsWrong = true;
				isAnsweredWrong = true;
			}
		}
	};
	
	/**
	 * Same scoring as button 1, using `randomButtons` slot 2.
	 */
	View.OnClickListener onButton3Clicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (buttonsArray[randomAlphabets.get(currentLocation)].equals
					(buttonSet.get(randomButtons.get(2)))) {
				// button has a correct value
				
				if (isAnsweredWrong == false) {
					button3.setBackgroundResource(R.drawable.border_button_right);
					System.out.println("correct!");
					isRestored = false;
					rightCounter++;
					String rightCounterString = ""+rightCounter;
					CorrectTextView.setText(rightCounterString);
					rightAnswersProgress.setProgress(rightCounter);
					String totalQuestionsString = ""+(currentLocation+1)+"/"+alphabetCount;
					totalQuestionsTextView.setText(totalQuestionsString);
					currentLocation++;
					nextSet();
				}
				else {
					isAnsweredWrong = false;
					isRestored = false;
					currentLocation++;
					nextSet();
				}
			}
			else {
				
				// button has a wrong value
				if (isAnsweredWrong == false) {
					wrongCounter++;
					String wrongCounterString = ""+wrongCounter;
					wrongAnswersProgress.setProgress(wrongCounter);
					WrongTextView.setText(wrongCounterString);
				}
				System.out.println("wrong!");
				String totalQuestionsString = ""+(currentLocation+1)+"/"+alphabetCount;
				totalQuestionsTextView.setText(totalQuestionsString);
				
				button3.setBackgroundResource(R.drawable.border_button_wrong);
				button3.setEnabled(false);
				button3IsWrong = true;
				isAnsweredWrong = true;
			}
		}
	};

	/**
	 * Same scoring as button 1, using `randomButtons` slot 3.
	 */
	View.OnClickListener onButton4Clicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (buttonsArray[randomAlphabets.get(currentLocation)].equals
					(buttonSet.get(randomButtons.get(3)))) {
				// button has a correct value
				
				if (isAnsweredWrong == false) {
					button4.setBackgroundResource(R.drawable.border_button_right);
					System.out.println("correct!");
					isRestored = false;
					rightCounter++;
					String rightCounterString = ""+rightCounter;
					CorrectTextView.setText(rightCounterString);
					rightAnswersProgress.setProgress(rightCounter);
					String totalQuestionsString = ""+(currentLocation+1)+"/"+alphabetCount;
					totalQuestionsTextView.setText(totalQuestionsString);
					currentLocation++;
					nextSet();
				}
				
				else {
					isAnsweredWrong = false;
					isRestored = false;
					currentLocation++;
					nextSet();
				}
			}
			else {
				// button has a wrong value
				
				if (isAnsweredWrong == false) {
					wrongCounter++;
					String wrongCounterString = ""+wrongCounter;
					wrongAnswersProgress.setProgress(wrongCounter);
					WrongTextView.setText(wrongCounterString);
				}
				System.out.println("wrong!");
				String totalQuestionsString = ""+(currentLocation+1)+"/"+alphabetCount;
				totalQuestionsTextView.setText(totalQuestionsString);
				
				button4.setBackgroundResource(R.drawable.border_button_wrong);
				button4.setEnabled(false);
				button4IsWrong = true;
				isAnsweredWrong = true;
			}
		}
	};
	
	
	/**
	 * Returns the integers 0 to `alphabets`-1 in random order. It draws an element from a
	 * shrinking pool and removes it each time, so no value repeats. With 3, the pool [0,1,2] might
	 * give 1, then 0 from [0,2], then 2, which yields [1,0,2]. With 0 or a negative count, the
	 * result is empty.
	 */
	public ArrayList<Integer> generateRandomList(int alphabets){
		List<Integer> emptyList = new ArrayList<Integer>();
		for (int i=0; i < alphabets; i++) {
			emptyList.add(i, i);
		}
		Random random = new Random();
		ArrayList<Integer> finalList = new ArrayList<Integer>();
		int num = emptyList.size();
		for (int i=0; i < alphabets; i++) {
				Log.d("num", ""+num);
				Log.d("i", ""+i);
				// `num` always equals the pool size, so the random index stays within range as the
				// pool shrinks.
				int index = random.nextInt(num);
				finalList.add(i, emptyList.get(index));
				emptyList.remove(index);
				num=num-1;
			} 
		return finalList;
	}
	
	// ------------- MENU methods start here -----------------//
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the two menu entries, whose ids come back in `onOptionsItemSelected`.
		menu.add(0, SwitchSet, 0, getResources().getString(R.string.SwitchLanguages));
		menu.add(0, LettersTable, 0, getResources().getString(R.string.LettersTable));
		
		// Re-derives the card and button arrays from the current direction flag.
		cardsArray = cardIsLocalLanguage ? localLanguageArray : foreignLanguageArray;
		buttonsArray = cardIsLocalLanguage ? foreignLanguageArray : localLanguageArray;
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
		// Opens the letters table on top of the quiz; the quiz state is left as it is.
		case LettersTable:
			startActivity(new Intent(this, ViewLettersTable.class));
			break;
		// Switches which language is on the cards and which is on the buttons, and swaps the
		// header labels to match.
		case SwitchSet:
			if (cardIsLocalLanguage == true) {
				cardsArray = foreignLanguageArray;
				buttonsArray = localLanguageArray;
				TextView lang1 = (TextView) findViewById(R.id.firstLanguageTextView);
				lang1.setText(R.string.LocalLanguage);
				TextView lang2 = (TextView) findViewById(R.id.secondLanguageTextView);
				lang2.setText(R.string.Turkish);
				cardIsLocalLanguage = false;
			}
			else if (cardIsLocalLanguage == false) {
				cardsArray = localLanguageArray;
				buttonsArray = foreignLanguageArray;
				TextView lang1 = (TextView) findViewById(R.id.firstLanguageTextView);
				lang1.setText(R.string.Turkish);
				TextView lang2 = (TextView) findViewById(R.id.secondLanguageTextView);
				lang2.setText(R.string.LocalLanguage);
				cardIsLocalLanguage = true;
			}
			// Switching restarts the round at card 0 with zeroed counters and cleared buttons.
			// `randomAlphabets` is kept, so the same card order is replayed in the other
			// direction.
			isRestored = false;
			isAnsweredWrong = false;
			resetButtonStates();
			currentLocation = 0;
			wrongCounter = 0;
			rightCounter = 0;
			nextSet();
		}
		return false;
	}
	
	// ------------- MENU methods end here -----------------//
	
	// --------- Methods to save the match data on rotation starts here ------------//
	
	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Saves all quiz state needed to redraw the same card, button order, wrong marks and
		// scores after the activity is recreated.
		outState.putIntegerArrayList("randomButtons", randomButtons);
		outState.putStringArrayList("buttonSet", buttonSet);
		outState.putInt("alphabetCount", alphabetCount);
		outState.putInt("wrongCounter", wrongCounter);
		outState.putInt("rightCounter", rightCounter);
		outState.putInt("currentLocation", currentLocation);
		outState.putBoolean("cardIsLocalLanguage", cardIsLocalLanguage);
		outState.putInt("button1", randomButton1);
		outState.putInt("button2", randomButton2);
		outState.putInt("button3", randomButton3);
		outState.putBoolean("button1State", button1IsWrong);
		outState.putBoolean("button2State", button2IsWrong);
		outState.putBoolean("button3State", button3IsWrong);
		outState.putBoolean("button4State", button4IsWrong);
		outState.putInt("savedCard", savedCard);
		outState.putInt("savedButton1", savedButton1);
		outState.putInt("savedButton2", savedButton2);
		outState.putInt("savedButton3", savedButton3);
		outState.putInt("savedButton4", savedButton4);
		outState.putIntegerArrayList("randomAlphabets", randomAlphabets);
		outState.putBoolean("savedWrongFlag",isAnsweredWrong);
		// The foreign array is stored along with the rest; the local array is reloaded from
		// resources in `onCreate`.
		outState.putStringArray("foreignLanguageArray",foreignLanguageArray);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

		// Runs after `onCreate` has already restored these fields and called `nextSet`; it sets
		// the same values again and reselects the card and button arrays and labels.
		super.onRestoreInstanceState(savedInstanceState);

		isRestored = true;
		isAnsweredWrong = savedInstanceState.getBoolean("savedWrongFlag");
		currentLocation = savedInstanceState.getInt("currentLocation");
		randomButtons = savedInstanceState.getIntegerArrayList("randomButtons");
		buttonSet = savedInstanceState.getStringArrayList("buttonSet");
		alphabetCount = savedInstanceState.getInt("alphabetCount");
		wrongCounter = savedInstanceState.getInt("wrongCounter");
		rightCounter = savedInstanceState.getInt("rightCounter");
		cardIsLocalLanguage = savedInstanceState.getBoolean("cardIsLocalLanguage");
		randomButton1 = savedInstanceState.getInt("button1");
		randomButton2 = savedInstanceState.getInt("button2");
		randomButton3 = savedInstanceState.getInt("button3");
		button1IsWrong = savedInstanceState.getBoolean("button1State");
		button2IsWrong = savedInstanceState.getBoolean("button2State");
		button3IsWrong = savedInstanceState.getBoolean("button3State");
		button4IsWrong = savedInstanceState.getBoolean("button4State");
		savedCard = savedInstanceState.getInt("savedCard");
		savedButton1 = savedInstanceState.getInt("savedButton1");
		savedButton2 = savedInstanceState.getInt("savedButton2");
		savedButton3 = savedInstanceState.getInt("savedButton3");
		savedButton4 = savedInstanceState.getInt("savedButton4");
		randomAlphabets = savedInstanceState.getIntegerArrayList("randomAlphabets");
		foreignLanguageArray = savedInstanceState.getStringArray("foreignLanguageArray");

		if (cardIsLocalLanguage == false) {
			cardsArray = foreignLanguageArray;
			buttonsArray = localLanguageArray;
			TextView lang1 = (TextView) findViewById(R.id.firstLanguageTextView);
			lang1.setText(R.string.LocalLanguage);
			TextView lang2 = (TextView) findViewById(R.id.secondLanguageTextView);
			lang2.setText(R.string.Turkish);
		}
		else if (cardIsLocalLanguage == true) {
			cardsArray = localLanguageArray;
			buttonsArray = foreignLanguageArray;
			TextView lang1 = (TextView) findViewById(R.id.firstLanguageTextView);
			lang1.setText(R.string.Turkish);
			TextView lang2 = (TextView) findViewById(R.id.secondLanguageTextView);
			lang2.setText(R.string.LocalLanguage);
		}

	}

	/**
	 * Shows the card at `currentLocation`, or the end-of-round dialog once every card has been
	 * answered. The counters, labels and bars are rewritten on every call, so a restore or a
	 * language switch shows the current scores.
	 */
	public void nextSet(){

		if(currentLocation<alphabetCount) {
			String rightCounterString = ""+rightCounter;
			CorrectTextView.setText(rightCounterString);
			rightAnswersProgress.setProgress(rightCounter);
			String wrongCounterString = ""+wrongCounter;
			wrongAnswersProgress.setProgress(wrongCounter);
			WrongTextView.setText(wrongCounterString);
			String totalQuestionsString = ""+(currentLocation+1)+"/"+alphabetCount;
			totalQuestionsTextView.setText(totalQuestionsString);

			// Maps the position in the round to a letter index. This index serves as the card in
			// `cardsArray` and as the correct answer in `buttonsArray`.
			int randomImage = randomAlphabets.get(currentLocation);
			System.out.println("random image =  "+randomImage);

			// A new set is drawn only when not restoring; a restore keeps the button layout that
			// was saved.
			if (isRestored == false) {
				resetButtonStates();
				// The first three indices of a fresh permutation serve as distractors, and the
				// fourth is a spare. `alphabetCount` must be at least 4 for `get(3)` to exist.
				ArrayList<Integer> alphArrayList = generateRandomList(alphabetCount);
				randomButton1 = alphArrayList.get(0);
				randomButton2 = alphArrayList.get(1);
				randomButton3 = alphArrayList.get(2);

				// If a distractor's text equals the correct answer, the spare replaces it. Only
				// the first match in this chain is replaced.
				if (buttonsArray[randomImage].equals(buttonsArray[randomButton1])) {
					randomButton1 = alphArrayList.get(3);
				}
				else if (buttonsArray[randomImage].equals(buttonsArray[randomButton2])) {
					randomButton2 = alphArrayList.get(3);
				}
				else if (buttonsArray[randomImage].equals(buttonsArray[randomButton3])) {
					randomButton3 = alphArrayList.get(3);
				}
				
				// Slots 0 to 2 hold the distractors and slot 3 the correct answer; `randomButtons`
				// then decides which button shows each slot.
				buttonSet.clear();
				buttonSet.add(0,buttonsArray[randomButton1]);
				buttonSet.add(1,buttonsArray[randomButton2]);
				buttonSet.add(2,buttonsArray[randomButton3]);
				buttonSet.add(3,buttonsArray[randomImage]);

				// Shuffles the four slots onto the buttons. For [2,3,0,1], button 2 shows slot 3,
				// so button 2 holds the correct answer.
				randomButtons = generateRandomList(4); 
				cardView.setText(cardsArray[randomImage]);
				pronunciationTextView.setText(foreignLanguageArray[randomImage]);
				currentText = foreignLanguageArray[randomImage];
				button1.setText(buttonSet.get(randomButtons.get(0)));
				button2.setText(buttonSet.get(randomButtons.get(1)));
				button3.setText(buttonSet.get(randomButtons.get(2)));
				button4.setText(buttonSet.get(randomButtons.get(3)));

			}
			else if (isRestored == true) {
				// Redraws the saved card, and redraws each button from its saved `buttonSet` slot,
				// so the screen looks as it did before recreation.
				cardView.setText(cardsArray[savedCard]);
				pronunciationTextView.setText(foreignLanguageArray[savedCard]);
				currentText = foreignLanguageArray[savedCard];
				button1.setText(buttonSet.get(savedButton1));
				button2.setText(buttonSet.get(savedButton2));
				button3.setText(buttonSet.get(savedButton3));
				button4.setText(buttonSet.get(savedButton4));
			}

			// Records the shown card and button slots for `onSaveInstanceState`; `randomButtons`
			// here is either newly drawn or restored.
			savedCard = randomImage;
			savedButton1 = randomButtons.get(0);
			savedButton2 = randomButtons.get(1);
			savedButton3 = randomButtons.get(2);
			savedButton4 = randomButtons.get(3);

			// Applies the wrong marks again; after a fresh draw they were cleared by
			// `resetButtonStates`, so this matters only on a restore.
			if (button1IsWrong) {
				button1.setEnabled(false);
				button1.setBackgroundResource(R.drawable.border_button_wrong);
			}
			if ( button2IsWrong) {
				button2.setEnabled(false);
				button2.setBackgroundResource(R.drawable.border_button_wrong);
			}
			if (button3IsWrong) {
				button3.setEnabled(false);
				button3.setBackgroundResource(R.drawable.border_button_wrong);
			}
			if (button4IsWrong) {
				button4.setEnabled(false);
				button4.setBackgroundResource(R.drawable.border_button_wrong);
			}
		} 
		else {
			// Picks the result dialog from `wrongCounter`: zero wrong answers gives cup 1 (gold).
			int cupInt=0;
			String dialogMessage="";
			String dialogTitle="";

			if (wrongCounter==0) {
				dialogMessage = getString(R.string.AllValuesCorrect);
				dialogTitle = getString(R.string.Perfect);
				cupInt = 1;
			} 
			else {
				// The half uses integer division. With 29 letters the limit is 14: 15 wrong gives
				// cup 3 (bronze), while 1 to 14 wrong gives cup 2 (silver). The two conditions
				// exclude each other, so only one applies.
				if (wrongCounter > alphabetCount/2) {
					dialogMessage = getString(R.string.YouHaveAnswered)+" "+rightCounter+"/"+alphabetCount+" "+getString(R.string.hardWorkWillPayOff);
					dialogTitle = getString(R.string.YouCanDoBetter);
					cupInt = 3;
				} 

				if (wrongCounter<=alphabetCount/2) {
					dialogMessage = getString(R.string.YouHaveAnswered)+" "+rightCounter+"/"+alphabetCount+" "+getString(R.string.CorrectlyJustALittleRemain);
					dialogTitle = getString(R.string.AlmostThere);
					cupInt = 2;
				}
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			// The dialog cannot be dismissed except by its button, so the round can only end by
			// restarting.
			builder.setCancelable(false)

			.setPositiveButton("Play Again", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					// Finishes this activity and starts it again with its own intent, which begins
					// with no saved state and so gets a new card order and zeroed scores.
					Intent intent = getIntent();
					finish();
					startActivity(intent);
				}
			});

			// Inflates the dialog body, fills its text with the result message, and picks the cup
			// image from `cupInt`.
			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.dialog, (ViewGroup) findViewById(R.id.layout_root));
			builder.setView(layout);
			builder.setTitle(dialogTitle);

			TextView text = (TextView) layout.findViewById(R.id.text);
			text.setText(dialogMessage);

			ImageView image = (ImageView) layout.findViewById(R.id.image);
			if (cupInt==1) {
				image.setImageResource(R.drawable.goldcup);
			}
			if (cupInt==2) {
				image.setImageResource(R.drawable.silvercup);
			}
			if (cupInt==3) {
				image.setImageResource(R.drawable.bronzecup);
			}

			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Builds a new `TextToSpeech` engine on each click and speaks `currentText` once
	 * initialization succeeds.
	 */
	View.OnClickListener onSpeakButtonClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Shuts down any engine from an earlier click before replacing it.
			if (tts != null) {
				tts.shutdown();
			}
			tts = new TextToSpeech(Main.this, new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int status) {
					if (status == TextToSpeech.SUCCESS) {
						// Speaks with the Turkish locale; if the voice data is missing or the
						// locale is not supported, it only logs an error and says nothing.
						Locale loc = new Locale("tr","TR");
						int result = tts.setLanguage(loc);
						if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
							Log.e("error", "This Language is not supported");
						}
						else {
							ConvertTextToSpeech();
						}
					}
					else
						Log.e("error", "Initilization Failed!");
				}
			});
		}
	};

	@Override
	public void onDestroy() {
		// Releases the speech engine, if one was created, when the activity is destroyed.
		if (tts != null) {
			tts.shutdown();
		}
		super.onDestroy();
	}

	/**
	 * Speaks the current letter and flushes anything still queued; null or empty text speaks a
	 * fixed fallback phrase instead.
	 */
	private void ConvertTextToSpeech() {
		if(currentText==null || "".equals(currentText))
		{
			tts.speak("Content not available", TextToSpeech.QUEUE_FLUSH, null);
		}
		else {
			tts.speak(currentText, TextToSpeech.QUEUE_FLUSH, null);
		}
	}
	
	/**
	 * Clears every wrong mark and returns all four buttons to enabled with the transparent border,
	 * ready for a new card.
	 */
	public void resetButtonStates() {
		button1IsWrong = false;
		button2IsWrong = false;
		button3IsWrong = false;
		button4IsWrong = false;
		button1.setEnabled(true);
		button1.setBackgroundResource(R.drawable.border_button_transparent);
		button2.setEnabled(true);
		button2.setBackgroundResource(R.drawable.border_button_transparent);
		button3.setEnabled(true);
		button3.setBackgroundResource(R.drawable.border_button_transparent);
		button4.setEnabled(true);
		button4.setBackgroundResource(R.drawable.border_button_transparent);
	}
}
