/*
 * Ticket customization screen. Two wrapping counters index the parallel name and resource arrays.
 * Each arrow click moves one counter and redraws the preview through showTicket. On Back, the
 * chosen names go both to the static UserSettings and to the BingoSettings preferences, and the
 * screen then returns to Settings.
 */
package com.obneza.bingo_paid_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obneza.bingo_paid_app.R;
import com.obneza.bingo_paid_app.model.UserSettings;

import java.util.Arrays;

/**
 * Ticket customization: steps through the ticket backgrounds and fonts that GameActivity takes,
 * showing a line of numbers on the chosen background in the chosen font. Back saves the choice.
 */
public class BoardCustomizationActivity extends Activity implements View.OnClickListener {

    /**
     * boards and boardImages are parallel, and so are fonts and fontFiles: index i of a name array
     * matches index i of its resource array. The saved strings are the name entries, so the arrays
     * must keep the same length and order.
     */
    private static final String[] boards = {"board1", "board2", "board3", "board4", "board5", "board6", "board7"};
    private static final int[] boardImages = {R.drawable.board1, R.drawable.board2, R.drawable.board3,
            R.drawable.board4, R.drawable.board5, R.drawable.board6, R.drawable.board7};
    private static final String[] fonts = {"standard", "font1", "font2", "font3"};
    private static final String[] fontFiles = {"font.ttf", "font1.ttf", "font2.ttf", "font3.ttf"};

    private SharedPreferences bingoSettings;
    /**
     * boardCounter is always between 0 and boards.length - 1, and fontCounter between 0 and
     * fonts.length - 1. They start from the saved names and are changed only by onClick.
     */
    private int boardCounter;
    private int fontCounter;
    private TextView ticket;
    private String background;
    private View screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.board_customization);

        screen = findViewById(R.id.screenBoardCustomization);
        ticket = findViewById(R.id.ticketPreview);
        findViewById(R.id.boardPrevious).setOnClickListener(this);
        findViewById(R.id.boardNext).setOnClickListener(this);
        findViewById(R.id.fontPrevious).setOnClickListener(this);
        findViewById(R.id.fontNext).setOnClickListener(this);

        bingoSettings = getSharedPreferences("BingoSettings", Context.MODE_PRIVATE);
        // An unknown saved name opens on the first entry.
        boardCounter = Math.max(0, Arrays.asList(boards).indexOf(bingoSettings.getString("background", "board1")));
        // indexOf gives -1 for an unknown font name, and Math.max turns that into 0, which is
        // "standard".
        fontCounter = Math.max(0, Arrays.asList(fonts).indexOf(bingoSettings.getString("font", "standard")));
        background = bingoSettings.getString("appBackground", "background_wood.jpg");

        showTicket();
        refreshBackground();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.boardPrevious)
            boardCounter = (boardCounter + boards.length - 1) % boards.length;
        if (v.getId() == R.id.boardNext)
            boardCounter = (boardCounter + 1) % boards.length;
        if (v.getId() == R.id.fontPrevious)
            fontCounter = (fontCounter + fonts.length - 1) % fonts.length;
        if (v.getId() == R.id.fontNext)
            fontCounter = (fontCounter + 1) % fonts.length;
        showTicket();
    }

    /**
     * The typeface is loaded again from assets on every click. A fontFiles entry with no matching
     * asset file would fail here.
     */
    private void showTicket() {
        ticket.setBackgroundResource(boardImages[boardCounter]);
        ticket.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[fontCounter]));
    }

    public void refreshBackground() {
        if (background.equals("background_wood.jpg"))
            screen.setBackgroundResource(R.drawable.background_wood);

        if (background.equals("background_beach.jpg"))
            screen.setBackgroundResource(R.drawable.background_beach);

        if (background.equals("background_nature.jpg"))
            screen.setBackgroundResource(R.drawable.background_nature);

        screen.invalidate();
    }

    @Override
    public void onBackPressed() {
        // The static UserSettings is updated so the next GameActivity gets the choice without
        // reading the preferences. commit writes synchronously, so Settings, opened next, reads
        // the new names.
        UserSettings.setTicketBackground(boards[boardCounter]);
        UserSettings.setTicketFont(fonts[fontCounter]);
        SharedPreferences.Editor editor = bingoSettings.edit();
        editor.putString("background", boards[boardCounter]);
        editor.putString("font", fonts[fontCounter]);
        editor.commit();

        finish();
        // finish first, so Back from Settings does not land on this screen again.
        startActivity(new Intent(BoardCustomizationActivity.this, SettingsActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
