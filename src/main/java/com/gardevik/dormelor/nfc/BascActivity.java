package com.gardevik.dormelor.nfc;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the NFC screens.
 */
public class BascActivity extends AppCompatActivity {
}
