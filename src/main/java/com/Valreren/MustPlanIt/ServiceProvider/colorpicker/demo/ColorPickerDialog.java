/*
 * Shows a title-less grid of square colour swatches, four per row: the caller's initial colour
 * first, then a fixed twelve-colour palette. A tap on a swatch hands its colour as an ARGB int to
 * the listener given at construction, then dismisses the dialog.
 */
package com.Valreren.MustPlanIt.ServiceProvider.colorpicker.demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;

/**
 * Colour picker: a grid of swatches, the initial colour first. Tapping one reports it as an ARGB
 * int and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * The hex entries are opaque ARGB values (alpha FF) for colours that have no Color constant.
     */
    private static final int[] PALETTE = {Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN, 0xFF009688, Color.CYAN,
            Color.BLUE, 0xFF9C27B0, Color.MAGENTA, 0xFF795548, Color.GRAY, Color.BLACK};

    private final int initialColor;
    private final OnColorSelectedListener listener;

    public ColorPickerDialog(Context context, int initialColor, OnColorSelectedListener listener) {
        super(context);
        this.initialColor = initialColor;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(4);
        // Swatches are 56 dp: on a density-2.0 screen, 56 * 2.0 = 112 px, truncated to int.
        int size = (int) (56 * getContext().getResources().getDisplayMetrics().density);
        // Starting at -1 adds one extra cell for the initial colour, so the 13 swatches fill three
        // full rows of four plus one.
        for (int i = -1; i < PALETTE.length; i++) {
            final int color = i < 0 ? initialColor : PALETTE[i];
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(4, 4, 4, 4);
            grid.addView(swatch, params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onColorSelected(color);
                    dismiss();
                }
            });
        }
        setContentView(grid);
    }
}
