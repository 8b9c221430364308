/*
 * Runs the in-app store, where hearts (the stored achievement total) are spent on dotters or
 * backgrounds. onCreate loads the total and the comma-separated bought lists from the
 * BingoSettings preferences and fills the catalogue lists. The show buttons pick a mode, and the
 * next and previous arrows then cycle through that mode's listing, each arrow first pruning bought
 * names from it. MODE, the two counters and the active names are shared by all listeners, so Buy
 * charges for and records whichever item the current mode last displayed. A purchase or the back
 * key saves to preferences, starts SettingsActivity and ends this activity.
 */
package com.obneza.bingo_paid_app.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obneza.bingo_paid_app.R;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class StoreActivity extends Activity {
    /*
     *
     * Activity mode, set if we are search for backgrounds or dotters
     *
     * */
    private String MODE;
    /**
     * MODE only ever holds one of these two constants; because they are compile-time constants
     * they also serve as the case labels in the Buy switch.
     */
    private static final String MODE_DOTTER = "DOTTER";
    private static final String MODE_BACKGROUND = "BACKGROUND";

    /*
     * Array of dotters that users can buy; each visit starts from the whole catalogue, as the
     * arrows narrow these to what is left
     * */
    public String[] storeDotters = {"red", "blue", "beach", "nature", "heart", "disk", "shake"};
    public String[] storeBackgrounds = {"background_beach.jpg", "background_nature.jpg"};
    /*
     * Counter values and drawable used in cycling the store to show dotters and backgrounds available
     * */
    private int backgroundCounter, dotterCounter;
    private Drawable activeDrawable;
    /**
     * Names of the item currently shown in each mode. Buy appends the one for the current mode to
     * the bought list, so they must match the spelling that the arrow switches and the catalogue
     * arrays use.
     */
    private String activeBackground, activeDotters;
    private ImageView btnNext, btnPrevious, imgShow;
    private Button btnBuy, btnShowBackground, btnShowDotters;
    private TextView txtAchivements, txtPrice;

    /**
     * Hearts loaded from preferences. A purchase lowers this value before commit writes it back.
     */
    private int totalAchivements;
    /**
     * Comma-terminated lists of bought names as stored, e.g. "red,blue,". Buy appends "name," so
     * the tokenizer can split them again.
     */
    private String boughtDotters, boughtBackgrounds;

    /*
     * Arraylists with list of dotters and backgrounds available in the store
     * */
    private ArrayList<String> dottersArray = new ArrayList<String>();
    /**
     * Bought names parsed from the stored strings. They are filled once in setSettings and used to
     * prune the catalogue lists next to them.
     */
    private ArrayList<String> dottersBoughtArray = new ArrayList<String>();
    private ArrayList<String> backgroundArray = new ArrayList<String>();
    private ArrayList<String> backgroundBoughtArray = new ArrayList<String>();

    private SharedPreferences bingoSettings;
    /*
     * Changable background
     * */
    private View screen;
    /**
     * Stored appBackground name, which refreshBackground applies to screen.
     */
    private String background;
    private Typeface digital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store);

        bingoSettings = getSharedPreferences("BingoSettings",MODE_PRIVATE);

        digital = Typeface.createFromAsset(getAssets(), "font.ttf");
        MODE = MODE_DOTTER;

        // Order matters here. initGui must find the views before setTotalAchivements writes the
        // text, setSettings must load the total before that text is written, and screen must be
        // found before refreshBackground uses it.
        initGui();
        setSettings();
        setTotalAchivements();
        initVariable();
        screen = findViewById(R.id.storeView);
        refreshBackground();

        /*
         * Cycle store for dotters and show first image
         * */
        btnShowDotters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MODE = MODE_DOTTER;
                // With no dotter left once the bought ones are taken out, the not-available image is
                // shown and the arrows and Buy are hidden, so nothing can be cycled or paid for.
                if (setActiveDotters(dottersBoughtArray).length != 0) {
                    // performClick runs the Next listener with MODE already set to dotter. The
                    // counter therefore advances from its current value, and a dotter image
                    // replaces whatever was shown before.
                    btnNext.performClick();
                    btnNext.setVisibility(View.VISIBLE);
                    btnPrevious.setVisibility(View.VISIBLE);
                    btnBuy.setVisibility(View.VISIBLE);
                } else {
                    activeDrawable = getResources().getDrawable(R.drawable.not_available_dooters_background);
                    imgShow.setImageDrawable(activeDrawable);
                    btnNext.setVisibility(View.GONE);
                    btnPrevious.setVisibility(View.GONE);
                    btnBuy.setVisibility(View.GONE);
                }
            }
        });

        /*
         * Cycle store for backgrounds and show first image
         * */
        btnShowBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MODE = MODE_BACKGROUND;
                // This is the same check for backgrounds: no background left once the bought ones
                // are taken out means nothing is left to sell.
                if (setActiveBackgrounds(backgroundBoughtArray).length != 0) {
                    btnNext.performClick();
                    btnNext.setVisibility(View.VISIBLE);
                    btnPrevious.setVisibility(View.VISIBLE);
                    btnBuy.setVisibility(View.VISIBLE);
                } else {
                    activeDrawable = getResources().getDrawable(R.drawable.not_available_dooters_background);
                    imgShow.setImageDrawable(activeDrawable);
                    btnNext.setVisibility(View.GONE);
                    btnPrevious.setVisibility(View.GONE);
                    btnBuy.setVisibility(View.GONE);
                }
            }
        });

        btnBuy.setTypeface(digital);
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                 *
                 * Check if the total achievements is higher than price
                 * If yes the asset can be bought
                 * If yes check for what mode it is
                 * */
                if (Integer.valueOf(txtPrice.getText().toString()) > Integer.valueOf(txtAchivements.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Not enough hearts, lets play more games.", Toast.LENGTH_SHORT).show();
                } else {
                    totalAchivements = Integer.valueOf(txtAchivements.getText().toString()) - Integer.valueOf(txtPrice.getText().toString());
                    txtAchivements.setText(String.valueOf(totalAchivements));
                    switch (MODE) {
                        case MODE_DOTTER:
                            // e.g. boughtDotters "red," with activeDotters "blue" becomes
                            // "red,blue,".
                            boughtDotters = boughtDotters + activeDotters + ",";
                            break;
                        case MODE_BACKGROUND:
                            boughtBackgrounds = boughtBackgrounds + activeBackground + ",";
                            break;
                    }
                    Toast.makeText(getApplicationContext(), "SUCCESSFULLY BOUGHT", Toast.LENGTH_SHORT).show();
                    // commit runs before leaving so that the new total and list are stored.
                    // Because the activity then finishes, the in-memory lists never need pruning
                    // again after a purchase.
                    commit();
                    Intent settings = new Intent(StoreActivity.this, SettingsActivity.class);
                    startActivity(settings);
                    finish();
                }
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Previous wraps backwards: with 3 items left the counter goes 2, 1, 0, then back
                // to 2.
                if (MODE.equals(MODE_BACKGROUND)) {
                    /*
                     * Set backgrounds values from AVAILABLE array left over
                     * Calculate what value has the active Background according to counter variable
                     * */
                    storeBackgrounds = setActiveBackgrounds(backgroundBoughtArray);
                    if (backgroundCounter > 0) {
                        backgroundCounter--;
                    } else {
                        backgroundCounter = storeBackgrounds.length - 1;
                    }

                    // With nothing left, the not-available drawable is chosen and activeBackground
                    // keeps its earlier value. The switch below only overrides the drawable when
                    // that value names a known background.
                    if (backgroundArray.size() != 0) {
                        activeBackground = storeBackgrounds[backgroundCounter];
                    } else {
                        activeDrawable = getResources().getDrawable(R.drawable.not_available_dooters_background);
                    }

                    switch (activeBackground) {
                        case "background_beach.jpg":
                            activeDrawable = getResources().getDrawable(R.drawable.background_beach);
                            break;
                        case "background_nature.jpg":
                            activeDrawable = getResources().getDrawable(R.drawable.background_nature);
                            break;
                    }
                    imgShow.setImageDrawable(activeDrawable);
                }
                if (MODE.equals(MODE_DOTTER)) {
                    /*
                     * Set dotters values from AVAILABLE array left over
                     * Calculate what value has the active dotters according to counter variable
                     * */
                    storeDotters = setActiveDotters(dottersBoughtArray);
                    if (dotterCounter > 0) {
                        dotterCounter--;
                    } else {
                        dotterCounter = storeDotters.length - 1;
                    }

                    if (dottersArray.size() != 0) {
                        activeDotters = storeDotters[dotterCounter];
                    } else {
                        activeDrawable = getResources().getDrawable(R.drawable.not_available_dooters_background);
                    }

                    switch (activeDotters) {
                        case "red":
                            activeDrawable = getResources().getDrawable(R.drawable.dotter_red);
                            break;
                        case "blue":
                            activeDrawable = getResources().getDrawable(R.drawable.dotter_blue);
                            break;
                        case "beach":
                            activeDrawable = getResources().getDrawable(R.drawable.dotter_beach);
                            break;
                        case "nature":
                            activeDrawable = getResources().getDrawable(R.drawable.dotter_nature);
                            break;
                        case "heart":
                            activeDrawable = getResources().getDrawable(R.drawable.heart);
                            break;
                        case "disk":
                            activeDrawable = getResources().getDrawable(R.drawable.dotter_disk);
                            break;
                        case "shake":
                            activeDrawable = getResources().getDrawable(R.drawable.dotter_shake);
                            break;
                    }

                    imgShow.setImageDrawable(activeDrawable);
                }
            }
        });


        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MODE.equals(MODE_BACKGROUND)) {
                    /*
                     * Set backgrounds values from AVAILABLE array left over
                     * Calculate what value has the active Background according to counter variable
                     * */
                    storeBackgrounds = setActiveBackgrounds(backgroundBoughtArray);

                    // Next wraps forwards: with 3 left the counter goes 0, 1, 2, then back to 0.
                    // With none left, length - 1 is -1, so the counter just increments and is
                    // never used as an index.
                    if (storeBackgrounds.length - 1 == backgroundCounter) {
                        backgroundCounter = 0;
                    } else {
                        backgroundCounter++;
                    }

                    if (backgroundArray.size() != 0) {
                        activeBackground = storeBackgrounds[backgroundCounter];
                    } else {
                        activeDrawable = getResources().getDrawable(R.drawable.not_available_dooters_background);
                    }
                    switch (activeBackground) {
                        case "background_beach.jpg":
                            activeDrawable = getResources().getDrawable(R.drawable.background_beach);
                            break;
                        case "background_nature.jpg":
                            activeDrawable = getResources().getDrawable(R.drawable.background_nature);
                            break;
                    }
                    imgShow.setImageDrawable(activeDrawable);
                }
                if (MODE.equals(MODE_DOTTER)) {
                    /*
                     * Set dotters values from AVAILABLE array left over
                     * Calculate what value has the active dotters according to counter variable
                     * */
                    storeDotters = setActiveDotters(dottersBoughtArray);

                    if (storeDotters.length - 1 == dotterCounter) {
                        dotterCounter = 0;
                    } else {
                        dotterCounter++;
                    }

                    // This is the same empty-list rule as for backgrounds: activeDotters keeps its
                    // last value, and the drawable stays not-available unless that value names a
                    // known dotter.
                    if (dottersArray.size() != 0) {
                        activeDotters = storeDotters[dotterCounter];
                    } else {
                        activeDrawable = getResources().getDrawable(R.drawable.not_available_dooters_background);
                    }
                    // Only the seven catalogue names have a case. Any other value, such as the
                    // empty string set by initVariable, leaves activeDrawable as it was.
                    switch (activeDotters) {
                        case "red":
                            activeDrawable = getResources().getDrawable(R.drawable.dotter_red);
                            break;
                        case "blue":
                            activeDrawable = getResources().getDrawable(R.drawable.dotter_blue);
                            break;
                        case "beach":
                            activeDrawable = getResources().getDrawable(R.drawable.dotter_beach);
                            break;
                        case "nature":
                            activeDrawable = getResources().getDrawable(R.drawable.dotter_nature);
                            break;
                        case "heart":
                            activeDrawable = getResources().getDrawable(R.drawable.heart);
                            break;
                        case "disk":
                            activeDrawable = getResources().getDrawable(R.drawable.dotter_disk);
                            break;
                        case "shake":
                            activeDrawable = getResources().getDrawable(R.drawable.dotter_shake);
                            break;
                    }

                    imgShow.setImageDrawable(activeDrawable);
                }

            }
        });

        /*
         * Start with showing dotter available
         * */
        btnShowDotters.performClick();
        try {
            btnNext.performClick();
        } catch (Exception e) {
        }
    }

    private void initVariable() {
        /*
         * Initial counter and text values
         * */
        backgroundCounter = 0;
        dotterCounter = 0;
        activeDotters = "";
        activeBackground = "";
    }

    private void parseAndFillBackgroundArray(String text) {
        /*
         * Fill backgroundBoughtArray with the values from local disk
         * Separator is ,
         * */
        StringTokenizer strtk = new StringTokenizer(text, ",");
        while (strtk.hasMoreElements()) {
            backgroundBoughtArray.add(String.valueOf(strtk.nextElement()));
        }
    }

    private void parseAndFillDottersArray(String text) {
        /*
         * Fill dottersBoughtArray with the values from local disk
         * Separator is ,
         * */
        StringTokenizer strtk = new StringTokenizer(text, ",");
        while (strtk.hasMoreElements()) {
            dottersBoughtArray.add(String.valueOf(strtk.nextElement()));
        }
    }

    private void findDotters(String text) {
        // Removes the catalogue entry equal to text. A name not in the list changes nothing, which
        // is what makes repeated pruning harmless.
        for (int i = 0; i < dottersArray.size(); i++) {
            if (text.equals(dottersArray.get(i))) {
                dottersArray.remove(i);
            }
        }
    }

    private void findBackgrounds(String text) {
        // This mirrors findDotters for the background list.
        for (int i = 0; i < backgroundArray.size(); i++) {
            if (text.equals(backgroundArray.get(i))) {
                backgroundArray.remove(i);
            }
        }
    }

    /**
     * Prunes dottersArray in place by every bought name, then copies what remains into a new array
     * in list order. An empty list yields an empty array, which the show listener treats as sold
     * out.
     */
    private String[] setActiveDotters(ArrayList<String> dottersArrayBought) {
        String[] active;
        for (int i = 0; i < dottersArrayBought.size(); i++) {
            findDotters(dottersArrayBought.get(i));
        }

        if (dottersArray.size() >= 1) {
            active = new String[dottersArray.size()];
        } else {
            active = new String[0];
        }


        for (int i = 0; i < dottersArray.size(); i++) {
            active[i] = dottersArray.get(i);
        }
        return active;
    }

    /**
     * This mirrors setActiveDotters: it mutates backgroundArray and returns a copy of the names
     * still for sale.
     */
    private String[] setActiveBackgrounds(ArrayList<String> backgroundArrayBought) {
        String[] active;
        for (int i = 0; i < backgroundArrayBought.size(); i++) {
            findBackgrounds(backgroundArrayBought.get(i));
        }

        if (backgroundArray.size() >= 1) {
            active = new String[backgroundArray.size()];
        } else {
            active = new String[0];
        }

        for (int i = 0; i < backgroundArray.size(); i++) {
            active[i] = backgroundArray.get(i);
        }
        return active;
    }

    private void initGui() {
        btnNext = findViewById(R.id.btnNext);
        btnPrevious = findViewById(R.id.btnPrevious);
        imgShow = findViewById(R.id.imgAvailableImage);

        btnBuy = findViewById(R.id.btnBuy);
        btnShowBackground = findViewById(R.id.btnStoreBackground);
        btnShowDotters = findViewById(R.id.btnStoreDotters);

        txtAchivements = findViewById(R.id.totalAchivements);
        txtPrice = findViewById(R.id.txtPrice);
    }

    /*
     * TOP GUI TEXTS
     * */
    private void setTotalAchivements() {
        txtAchivements.setText(String.valueOf(totalAchivements));
    }

    private void setSettings() {
        // Defaults apply on first run: 0 hearts, nothing bought and the wood background.
        totalAchivements = bingoSettings.getInt("totalAchivements", 0);
        boughtBackgrounds = bingoSettings.getString("boughtBackgrounds", "");
        boughtDotters = bingoSettings.getString("boughtDotters", "");
        background = bingoSettings.getString("appBackground", "background_wood.jpg");

        // The bought lists are only parsed here. The catalogue lists are filled from the full
        // arrays and pruned later, by the first setActive call.
        parseAndFillBackgroundArray(boughtBackgrounds);
        parseAndFillDottersArray(boughtDotters);
        initDotters(storeDotters);
        initBackgrounds(storeBackgrounds);
    }


    private void initDotters(String[] dotters) {
        // Clearing first keeps the list from doubling if this is called again with the same array.
        dottersArray.clear();
        for (int i = 0; i < dotters.length; i++) {
            dottersArray.add(dotters[i]);

        }
    }

    private void initBackgrounds(String[] backgrounds) {
        backgroundArray.clear();
        for (int i = 0; i < backgrounds.length; i++) {
            backgroundArray.add(backgrounds[i]);
        }
    }

    /**
     * Only the three known names change the background; any other stored value leaves the layout's
     * own background. invalidate requests a redraw.
     */
    public void refreshBackground() {
        if (background.equals("background_wood.jpg")) {
            screen.setBackgroundResource(R.drawable.background_wood);
        }
        if (background.equals("background_beach.jpg")) {
            screen.setBackgroundResource(R.drawable.background_beach);
        }

        if (background.equals("background_nature.jpg")) {
            screen.setBackgroundResource(R.drawable.background_nature);
        }
        screen.invalidate();
    }


    /*
     * Save local status for achievement and bought items
     * */
    private void commit() {
        SharedPreferences.Editor settings = bingoSettings.edit();
        // Saves all three values together, so the total and the bought lists are stored as one
        // change.
        settings.putInt("totalAchivements", totalAchivements);
        settings.putString("boughtBackgrounds", boughtBackgrounds);
        settings.putString("boughtDotters", boughtDotters);
        // commit writes synchronously, so the values are stored before the next activity is
        // started.
        settings.commit();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and the save and the switch to
        // SettingsActivity still run afterwards. commit writes the fields as they currently stand.
        super.onBackPressed();
        commit();
        Intent settings = new Intent(StoreActivity.this, SettingsActivity.class);
        startActivity(settings);
        finish();
    }

}
