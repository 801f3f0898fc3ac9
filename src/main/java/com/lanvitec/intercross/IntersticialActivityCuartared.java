/*
 * Uses the same full-screen promotion layout as the other interstitial screens, but takes its
 * content from the map in CrossIntersticialFallo.app. onCreate sets up the bare full-screen
 * window, then findViews and bindContent fill the views. onClick reacts by view id: it closes the
 * screen, sends bundle_id to the store, or opens policy_url.
 */
package com.lanvitec.intercross;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class IntersticialActivityCuartared extends AppCompatActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView bodyView;
    private LinearLayout backgroundLayout;
    private ImageView imageView;
    private Button actionButton;
    private TextView adsLinkView;
    private HashMap<String, String> config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title removal must happen before the setContentView call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_intersticial);

        // Shared static map read by reference; it must be populated before launch, and every later
        // get in this class reads from it.
        this.config = CrossIntersticialFallo.app;
        // Order matters, because bindContent uses the views that findViews assigns.
        findViews();
        bindContent();
    }

    private void bindContent() {
        this.titleView.setText(this.config.get("titulo"));
        this.bodyView.setText(this.config.get("body"));

        // parseColor example: "#FFFFFF" gives opaque white (alpha 0xFF); strings it cannot read
        // throw IllegalArgumentException.
        this.titleView.setTextColor(Color.parseColor(this.config.get("fuenteColorTitulo")));
        this.bodyView.setTextColor(Color.parseColor(this.config.get("fuenteColorBody")));

        // Picasso fetches img_url in the background and fills the view when the load finishes.
        Picasso.with(this).load(this.config.get("img_url")).into(this.imageView);

        this.backgroundLayout.setBackgroundColor(Color.parseColor(this.config.get("fondoColor")));
        this.actionButton.setBackgroundColor(Color.parseColor(this.config.get("botonColor")));
        this.actionButton.setTextColor(Color.parseColor(this.config.get("letrasBotonColor")));
        this.actionButton.setText(this.config.get("botonText"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cerrar) {
            finish();
        } else if (id == R.id.boton) {
            try {
                // If the market scheme has no handler, the ActivityNotFoundException branch opens
                // the web listing for the same bundle_id instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.config.get("bundle_id"))));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.config.get("bundle_id"))));
            }
        } else if (id == R.id.adsLink) {
            // policy_url has no fallback, so a URL that no app handles makes startActivity throw.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.config.get("policy_url")));
            startActivity(browserIntent);
        }
    }


    private void findViews() {
        this.titleView = (TextView) findViewById(R.id.titulo);
        this.bodyView = (TextView) findViewById(R.id.body);
        this.backgroundLayout = (LinearLayout) findViewById(R.id.fondo);
        this.imageView = (ImageView) findViewById(R.id.imagen);
        this.actionButton = (Button) findViewById(R.id.boton);
        this.adsLinkView = (TextView) findViewById(R.id.adsLink);
    }
}
