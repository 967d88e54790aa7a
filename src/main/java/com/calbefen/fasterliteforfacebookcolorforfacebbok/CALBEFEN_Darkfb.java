package com.calbefen.fasterliteforfacebookcolorforfacebbok;

import android.os.Bundle;

/**
 * Dark mode: the coloured site with the dark style sheet, so its menu and saving work here too.
 */
public class CALBEFEN_Darkfb extends CALBEFEN_FbColor {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("FileName", "black.css");
        super.onCreate(savedInstanceState);
    }
}
