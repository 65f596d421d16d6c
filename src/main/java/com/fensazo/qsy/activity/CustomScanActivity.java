package com.fensazo.qsy.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR code scanner: zxing's capture screen (the camera preview with its viewfinder), which
 * answers the scanned text as IntentIntegrator reads it.
 */
public class CustomScanActivity extends CaptureActivity {
}
